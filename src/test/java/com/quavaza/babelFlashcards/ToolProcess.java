package com.quavaza.babelFlashcards;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs a tool's {@code main} in a child JVM, the way its users run it: in a working directory of
 * its own (the tools read and write files relative to it), with the test classpath, and with
 * user.home and the preferences root in the given scratch folders.
 */
public final class ToolProcess {
    /** The exit code and the joined standard output and error of a run. */
    public record Result(int exitCode, String output) {
    }

    private ToolProcess() {
    }

    public static Result run(File workDir, File home, File prefs, String mainClass, String... args) throws Exception {
        List<String> command = new ArrayList<String>(Arrays.asList(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Djava.util.prefs.userRoot=" + prefs.getAbsolutePath(),
                "-Duser.home=" + home.getAbsolutePath(),
                "-cp", System.getProperty("java.class.path"), mainClass));
        command.addAll(Arrays.asList(args));
        File log = File.createTempFile("tool", ".out");
        try {
            Process process = new ProcessBuilder(command).directory(workDir).redirectErrorStream(true)
                    .redirectOutput(log).start();
            boolean ended = process.waitFor(120, TimeUnit.SECONDS);
            String output = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
            if (!ended) {
                process.destroyForcibly();
                throw new AssertionError("Timed out: " + mainClass + "\n" + output);
            }
            return new Result(process.exitValue(), output);
        } finally {
            log.delete();
        }
    }
}
