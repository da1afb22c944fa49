package com.quavaza.babelFlashcards.gui.frames;

import static com.quavaza.babelFlashcards.SwingTestSupport.onEdt;
import static com.quavaza.babelFlashcards.SwingTestSupport.onEdtRun;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quavaza.babelFlashcards.TestDecks;
import com.quavaza.babelFlashcards.ToolProcess;
import com.quavaza.babelFlashcards.data.MainDatasetCardStatusInfo;
import com.quavaza.babelFlashcards.platforms.PlatformManager;
import com.quavaza.io.Logging;

import java.awt.event.WindowEvent;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * Job 13: File > Exit and the window's close button, in the middle of a quiz, save the options and
 * the card status and end the program. The program runs in a JVM of its own, which must end by
 * itself.
 */
class ExitJobTest {
    @Test
    void fileExitInAutoModeEndsTheProgram() throws Exception {
        exitBy("menu");
    }

    @Test
    void closeButtonEndsTheProgram() throws Exception {
        exitBy("close");
    }

    private static void exitBy(String way) throws Exception {
        File home = Files.createTempDirectory(new File(System.getProperty("user.home")).toPath(), "exit").toFile();
        ToolProcess.Result result = ToolProcess.run(home, home, new File(home, "prefs"), Program.class.getName(), way);
        assertEquals(0, result.exitCode(), result.output());

        MainDatasetCardStatusInfo saved = new MainDatasetCardStatusInfo();
        try (DataInputStream in = new DataInputStream(new FileInputStream(new File(home, "Miklal/BabelFlashcards/datasets/020001/cardStatus.cdb")))) {
            saved.read(in);
        }
        assertEquals(1, Arrays.stream(saved.getCardStatus()).filter(s -> s.getLastTimeAttempted() > 0).count());
        String options = Files.readString(new File(home, "prefs/.java/.userPrefs/com/quavaza/babelFlashcards/options/prefs.xml").toPath());
        assertTrue(options.contains("<entry key=\"QuizOptions.autoTimerSpeedSeconds\" value=\"3.5\"/>"), options);
    }

    /** The program: a quiz with one card missed and the auto speed changed, then the exit. */
    public static class Program {
        public static void main(String[] args) throws Exception {
            PlatformManager.initialize(PlatformManager.J2SE);
            TestDecks.hebrew(PlatformManager.getInstance().getFileManager().getDatasetsDirectory());
            MainFrame frame = onEdt(() -> new MainFrame(new Logging()));
            QuizJobsTest.frame = frame;
            onEdtRun(() -> frame.setVisible(true));
            frame.options.getQuizOptions().setAutoTimerSpeedSeconds(3.5f);
            QuizJobsTest.select(QuizJobsTest.HEBREW);
            QuizJobsTest.press("Quiz deck");
            QuizJobsTest.type('a');
            QuizJobsTest.type('w');
            if (args[0].equals("menu")) {
                QuizJobsTest.press("Auto");
                QuizJobsTest.menu("File", "Exit");
                // A running Swing timer keeps posting events, which can keep the JVM alive for long.
                if (onEdt(() -> frame.timer.isRunning() || frame.autoTimer.isRunning())) {
                    System.out.println("A timer still runs after Exit");
                    System.exit(3);
                }
            } else {
                onEdtRun(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
            }
        }
    }
}
