/*
 * Checks the two archiving tools end to end. Each runs in a child JVM whose working directory
 * holds sample files, and the test then reads back the zip it wrote. Only the .java, .c, .cpp and
 * .class files are expected inside; the .txt files must be left out.
 */
package com.quavaza.archivalSoftware;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.quavaza.babelFlashcards.ToolProcess;

import java.io.File;
import java.nio.file.Files;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 20: JarSource and JarAll archive the files with their endings into a zip. */
class JarFilesTest {
    @TempDir
    File dir;

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

    /**
     * A TreeSet of names makes the comparison with Set.of independent of entry order. Any
     * directory entries would show up as names too, so equality also shows that none were written.
     */
    private static Set<String> entries(File zip) throws Exception {
        Set<String> names = new TreeSet<String>();
        try (ZipFile zipFile = new ZipFile(zip)) {
            zipFile.stream().forEach(entry -> names.add(entry.getName()));
        }
        return names;
    }

    @Test
    void jarSourceArchivesTheSourcesUnderTheWorkingDirectoryIntoArchive() throws Exception {
        File project = new File(dir, "project");
        write(new File(project, "src/Card.java"), "class Card {}");
        write(new File(project, "src/native/glyphs.c"), "int glyphs;");
        write(new File(project, "notes.txt"), "not a source file");

        // The project folder is the working directory, and the expected entry names begin with its
        // name.
        assertEquals(0, ToolProcess.run(project, dir, dir, JarSource.class.getName()).exitCode());

        File[] archives = new File(project, "Archive").listFiles();
        assertEquals(1, archives.length);
        assertEquals(Set.of("project/src/Card.java", "project/src/native/glyphs.c"), entries(archives[0]));
    }

    @Test
    void jarAllArchivesItsFolderIntoTheNamedZip() throws Exception {
        String folder = "C:\\Users\\someuser\\Documents\\OliveTree2009";
        write(new File(dir, folder + "/main.cpp"), "int main() { return 0; }");
        write(new File(dir, folder + "/build/Main.class"), "compiled");
        write(new File(dir, folder + "/readme.txt"), "not archived");

        // JarAll runs with dir as its working directory and the zip name as its argument; its
        // entries keep the folder string as written.
        assertEquals(0, ToolProcess.run(dir, dir, dir, JarAll.class.getName(), "all.zip").exitCode());

        assertEquals(Set.of(folder + "/build/Main.class", folder + "/main.cpp"), entries(new File(dir, "all.zip")));
    }
}
