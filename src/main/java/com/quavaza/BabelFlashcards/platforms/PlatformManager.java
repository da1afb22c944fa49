/*
 * Creates, once per process, the platform objects the program uses, chosen by the platform code
 * passed to initialize; getInstance then hands that single instance to callers. The J2SE code
 * builds all three objects, while the Android code builds only the base quiz options and leaves
 * the dialog and file manager null.
 */
package com.quavaza.babelFlashcards.platforms;

import com.quavaza.babelFlashcards.gui.dialogs.BasicDialog;
import com.quavaza.babelFlashcards.gui.dialogs.BasicDialogJ2SE;
import com.quavaza.babelFlashcards.io.FileManager;
import com.quavaza.babelFlashcards.io.FileManagerJ2SE;
import com.quavaza.babelFlashcards.options.QuizOptions;
import com.quavaza.babelFlashcards.options.QuizOptionsJ2SE;

/**
 * Singleton holding the platform-specific dialog, quiz options and file manager
 * chosen when it is initialized.
 */
public class PlatformManager
{

    public static final int J2SE = 0;
    public static final int ANDROID = 1;

    private static PlatformManager instance = null;

    private BasicDialog basicDialog;
    private QuizOptions quizOptions;
    private FileManager fileManager;

    /**
     * Any platform code other than the two constants leaves all three fields null.
     */
    private PlatformManager(int platform)
    {
        switch(platform)
        {
            case J2SE :
                basicDialog = new BasicDialogJ2SE();
                quizOptions = new QuizOptionsJ2SE();
                fileManager = new FileManagerJ2SE();
            break;

            case ANDROID:
                quizOptions = new QuizOptions();
            break;
        }
    }

    /**
     * Must be called exactly once, before getInstance is used. A second call throws
     * RuntimeException from whichever check sees the existing instance, and the re-check inside
     * the synchronized block stops two simultaneous first calls from both creating an instance.
     */
    public static void initialize(int platform)
    {
        if (PlatformManager.instance == null)
        {
            synchronized (PlatformManager.class)
            {
                if (PlatformManager.instance == null)
                    PlatformManager.instance = new PlatformManager(platform);
                else
                    throw new RuntimeException("Error: attempt to initalize PlatformManager a second time");
            }
        }
        else
            throw new RuntimeException("Error: attempt to initalize PlatformManager a second time");
    }

    /**
     * Returns null until initialize has run.
     */
    public static PlatformManager getInstance()
    {
        return instance;
    }

    public BasicDialog getBasicDialog()
    {
        return basicDialog;
    }

    public QuizOptions getQuizOptions()
    {
        return quizOptions;
    }

    public FileManager getFileManager()
    {
        return fileManager;
    }
}
