/*
 * Drives the main window through its deck jobs from the tree and menus: derivative decks, removal,
 * installation and activation, the help pages and About. A one-time setup points the home
 * directory and the preferences root at a new temporary directory, so the application's datasets
 * folder and a separate downloads folder both live there, and seeds the Hebrew sample deck that
 * every test can see. Decks a test adds stay for the tests after it. Helpers post clicks with
 * later so that a modal dialog they open cannot block the test thread; answer, input and install
 * then find that dialog and drive it. derivative, read and rewriteHeader write and inspect deck
 * files directly, without the GUI.
 */
package com.quavaza.babelFlashcards.gui.frames;

import static com.quavaza.babelFlashcards.SwingTestSupport.awaitDialog;
import static com.quavaza.babelFlashcards.SwingTestSupport.click;
import static com.quavaza.babelFlashcards.SwingTestSupport.find;
import static com.quavaza.babelFlashcards.SwingTestSupport.onEdt;
import static com.quavaza.babelFlashcards.SwingTestSupport.onEdtRun;
import static com.quavaza.babelFlashcards.SwingTestSupport.selectTreeNode;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.centerkey.utils.BareBonesBrowserLaunch;
import com.quavaza.babelFlashcards.Main;
import com.quavaza.babelFlashcards.TestDecks;
import com.quavaza.babelFlashcards.data.DerivativeDatasetHeaderInfo;
import com.quavaza.babelFlashcards.data.DerivativeDatasetInfo;
import com.quavaza.babelFlashcards.data.LexemeInfo;
import com.quavaza.babelFlashcards.data.MainDatasetHeaderInfo;
import com.quavaza.babelFlashcards.data.builder.MainDatasetGrammarFileBuilder;
import com.quavaza.babelFlashcards.platforms.PlatformManager;
import com.quavaza.io.Logging;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.event.KeyEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Jobs 7, 8, 9, 11 and 12 in the main window on sample decks in a data directory of this class's
 * own: derivative decks, Remove, Install/Activate (and the refusal of a locked deck), the browser
 * pages and About; and Remove of a deck that needs a newer application, and psi typed in a Greek
 * lexeme search.
 */
public class DeckJobsTest {
    /**
     * Tree label of the sample deck seeded in decks(), used to select it and as the parent part of
     * the paths tree() returns.
     */
    static final String HEBREW = "Hebrew Test (Sample)";
    /**
     * Resolved only after user.home is redirected, so it lies inside the temporary home.
     */
    static File datasets;
    /**
     * A folder apart from the datasets directory, holding the decks the install tests pick with
     * the file chooser, so installing has to bring them in.
     */
    static File outside;
    /**
     * Set by start, or directly by the out-of-date test, and disposed after each test by close.
     */
    MainFrame frame;

    @BeforeAll
    static void decks() throws Exception {
        // Read before user.home is replaced below, so the temporary home is made under the real
        // one.
        File scratch = new File(System.getProperty("user.home"));
        scratch.mkdirs();
        File home = Files.createTempDirectory(scratch.toPath(), "decks").toFile();
        // Set before the platform is initialized and the datasets directory is asked for, so that
        // directory comes out under the temporary home.
        System.setProperty("user.home", home.getPath());
        // Sends the Preferences user root into the temporary home, so options the frames save do
        // not touch the running user's own preferences.
        System.setProperty("java.util.prefs.userRoot", new File(home, "prefs").getPath());
        PlatformManager.initialize(PlatformManager.J2SE);
        datasets = PlatformManager.getInstance().getFileManager().getDatasetsDirectory();
        outside = new File(home, "downloads");
        outside.mkdirs();
        // Seeded once for the whole class, so every test can find the Hebrew sample in the tree.
        TestDecks.hebrew(datasets);
    }

    @AfterEach
    void close() throws Exception {
        // frame is still null when a test fails before start, and disposal must run on the event
        // thread.
        if (frame != null) onEdtRun(frame::dispose);
    }

    void start() throws Exception {
        // The frame is built on the event thread, as Swing requires; onEdt waits for it and hands
        // it back.
        frame = onEdt(() -> new MainFrame(new Logging()));
        onEdtRun(() -> frame.setVisible(true));
    }

    /** Runs the code on the event thread without waiting out a modal dialog it opens. */
    static void later(Runnable code) throws Exception {
        // invokeLater returns at once, so a click that opens a modal dialog cannot block the test
        // thread.
        SwingUtilities.invokeLater(code);
        // The empty task queues behind the posted code, so waiting for it means that code has run,
        // or is inside a modal dialog's own event loop, which keeps serving the queue.
        onEdtRun(() -> { });
    }

    void press(String text) throws Exception {
        // Only a showing button matches, so a hidden button with the same text elsewhere in the
        // frame is not picked.
        AbstractButton button = onEdt(() -> find(frame, AbstractButton.class, b -> b.isShowing() && b.getText().equals(text)));
        later(button::doClick);
    }

    void menu(String menuText, String itemText) throws Exception {
        for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
            if (frame.getJMenuBar().getMenu(i).getText().equals(menuText)) {
                // Items are searched in the menu's popup menu, which holds them even while the
                // menu is closed; later is used because items such as Install open modal dialogs.
                AbstractButton item = find(frame.getJMenuBar().getMenu(i).getPopupMenu(), AbstractButton.class, b -> b.getText().equals(itemText));
                later(item::doClick);
            }
        }
    }

    /** Each tree node as "parent/name". */
    List<String> tree() throws Exception {
        return onEdt(() -> {
            List<String> nodes = new ArrayList<String>();
            // Walks the whole tree in preorder; the root is left out because it has no parent, and
            // each label comes from the node's toString, so a derivative "Two words" saved under
            // the Hebrew sample reads "Hebrew Test (Sample)/Two words".
            Enumeration<TreeNode> all = ((DefaultMutableTreeNode) find(frame, JTree.class, t -> true).getModel().getRoot()).preorderEnumeration();
            while (all.hasMoreElements()) {
                TreeNode node = all.nextElement();
                if (node.getParent() != null) nodes.add(node.getParent() + "/" + node);
            }
            return nodes;
        });
    }

    void select(String name) throws Exception {
        selectTreeNode(frame, name);
    }

    static String message(Dialog dialog) throws Exception {
        // String.valueOf turns any message object into text, so the contains checks in answer work
        // whatever type the message is.
        return onEdt(() -> String.valueOf(find(dialog, JOptionPane.class, p -> true).getMessage()));
    }

    /**
     * Waits for the dialog, checks that its message contains the text and presses its button, then
     * waits for the code that showed the dialog to go on.
     */
    static void answer(String title, String text, String button) throws Exception {
        Dialog dialog = awaitDialog(title);
        // The message is also the failure text, so a mismatch shows what the dialog actually said.
        assertTrue(message(dialog).contains(text), message(dialog));
        click(dialog, button);
        // Waits for the events the click queued, so the code that showed the dialog has gone on
        // before the caller's next assertion.
        onEdtRun(() -> { });
    }

    /** Types the answer into the input dialog and presses OK. */
    static void input(String title, String typed) throws Exception {
        Dialog dialog = awaitDialog(title);
        // The first text field found in the dialog is the one that receives the answer.
        onEdtRun(() -> find(dialog, JTextField.class, f -> true).setText(typed));
        click(dialog, "OK");
        onEdtRun(() -> { });
    }

    void install(File file) throws Exception {
        menu("File", "Install/Activate deck");
        // The chooser is modal, which is why menu posts the click; approveSelection then closes it
        // as if the user had picked the file.
        Dialog chooser = awaitDialog("Install");
        onEdtRun(() -> {
            JFileChooser fileChooser = find(chooser, JFileChooser.class, c -> true);
            fileChooser.setSelectedFile(file);
            fileChooser.approveSelection();
        });
    }

    /** The components of the type under root, top to bottom and left to right, as a user reads them. */
    static <T extends Component> List<T> all(Container root, Class<T> type) throws Exception {
        return onEdt(() -> {
            List<T> found = new ArrayList<T>();
            collect(root, type, found);
            // Screen order is what the tests' fixed indices rely on, such as get(1) for the gloss
            // field; getLocationOnScreen needs a showing component, which collect ensures.
            found.sort(Comparator.<T>comparingInt(c -> c.getLocationOnScreen().y).thenComparingInt(c -> c.getLocationOnScreen().x));
            return found;
        });
    }

    static <T extends Component> void collect(Container root, Class<T> type, List<T> found) {
        for (Component child : root.getComponents()) {
            // The search goes into every container, matching or not, and keeps only showing
            // components.
            if (type.isInstance(child) && child.isShowing()) found.add(type.cast(child));
            if (child instanceof Container) collect((Container) child, type, found);
        }
    }

    static File deckDirectory(long deckId) throws IOException {
        // A main deck's id becomes a UUID with zero high bits, the same form derivative puts in
        // its headers; 20001 is the Hebrew sample, where Save as writes "Two words.ddb".
        return PlatformManager.getInstance().getFileManager().getDerivativeDatasetsDirectory(new UUID(0, deckId), true);
    }

    /** Writes a derivative deck of the main deck deckId, as Save as in CreateDatasetDialog writes one. */
    static File derivative(File folder, long deckId, String name, int... indices) throws IOException {
        DerivativeDatasetHeaderInfo header = new DerivativeDatasetHeaderInfo();
        // Ties the derivative to its main deck by id and to version 1 of it; without the matching
        // main deck, installing is refused.
        header.setMainResourceID(new UUID(0, deckId));
        header.setMainResourceVersionNumber(1);
        // The lexeme count must agree with the indices written, for example two for indices 0 and
        // 1.
        header.setNumLexemes(indices.length);
        header.setHeaderVersionNumber(1);
        header.setResourceID(UUID.randomUUID());
        header.setResourceVersionNumber(1);
        header.setResourceName(name);
        header.setResourceShortName(name);
        header.setResourceSource(1);
        // derivative(outside, 20013, "Chosen", 1, 2) writes outside/Chosen.ddb with two indices.
        File file = new File(folder, name + ".ddb");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            new DerivativeDatasetInfo(header, indices).write(out);
        }
        return file;
    }

    static DerivativeDatasetInfo read(File file) throws IOException {
        DerivativeDatasetInfo info = new DerivativeDatasetInfo();
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            info.read(in);
        }
        return info;
    }

    /** Changes the header of a built deck in place, as Installation writes a product key. */
    static void rewriteHeader(File deck, Consumer<MainDatasetHeaderInfo> change) throws IOException {
        // Only the header is read from the start of the deck; the lexeme data after it is never
        // parsed.
        MainDatasetHeaderInfo header = new MainDatasetHeaderInfo();
        try (DataInputStream in = new DataInputStream(new FileInputStream(deck))) {
            header.read(in);
        }
        change.accept(header);
        // RandomAccessFile in "rw" mode starts at offset zero and does not truncate, so the
        // header's bytes are overwritten in place and the rest of the deck stays.
        try (RandomAccessFile out = new RandomAccessFile(deck, "rw")) {
            header.write(out);
        }
    }

    @Test
    void derivativeDeckIsMadeWithTheFiltersListedUnderItsMainDeckQuizzedAndSaved() throws Exception {
        // A second main deck, id 20011, with three lexemes, is built into the datasets directory
        // before start so the tree lists it at startup.
        new MainDatasetGrammarFileBuilder(new LexemeInfo[] {
                new LexemeInfo("\u05d0\u05de\u05e8", "say", 5, 0x20, 1, null),
                new LexemeInfo("\u05de\u05dc\u05da", "king", 4, 2, 2, null),
                new LexemeInfo("\u05d9\u05d5\u05dd", "day", 3, 2, 3, null)},
                new UUID(0, 20011), "Grammar Test (Sample)", "Gra", 1, 2, 1, true, true, true, false, "Test deck", true,
                new File(datasets, "Grammar.fdb")).buildFile();
        start();
        select(HEBREW);
        press("Create derivative deck");
        Dialog dialog = awaitDialog("Create new deck");
        List<JTextField> fields = all(dialog, JTextField.class); // lexeme, gloss, frequency min and max, chapter min and max
        List<JTable> tables = all(dialog, JTable.class); // Available, Include
        List<JComboBox> location = all(dialog, JComboBox.class); // from book, chapter, verse; to book, chapter, verse
        // Index 1 is the gloss field, per the list above; a gloss filter of "qal" leaves two rows
        // in Available.
        onEdtRun(() -> fields.get(1).setText("qal"));
        click(dialog, "Filter");
        assertEquals(2, tables.get(0).getRowCount());
        onEdtRun(() -> {
            fields.get(1).setText("");
            fields.get(0).setText("\u05d4*"); // lexemes starting with he
        });
        click(dialog, "Filter");
        // Column 0 holds the lexeme; both rows must come back in this order.
        assertEquals(List.of("\u05d4\u05d5\u05bc\u05d0", "\u05d4\u05dc\u05da"), List.of(tables.get(0).getValueAt(0, 0).toString(), tables.get(0).getValueAt(1, 0).toString()));
        onEdtRun(() -> fields.get(0).setText(""));
        click(dialog, "Frequency");
        click(dialog, "Part of speech");
        click(dialog, "Common noun");
        onEdtRun(() -> {
            // A frequency range of 5 to 8 together with the Common noun part of speech leaves two
            // rows, checked by their glosses in column 1.
            fields.get(2).setText("5");
            fields.get(3).setText("8");
        });
        click(dialog, "Filter");
        assertEquals(List.of("earth, land", "king"), List.of(tables.get(0).getValueAt(0, 1), tables.get(0).getValueAt(1, 1)));
        onEdtRun(() -> tables.get(0).selectAll());
        // Moves both selected rows from Available into Include.
        click(dialog, "Add ->");
        click(dialog, "Frequency");
        click(dialog, "Part of speech");
        click(dialog, "Location");
        onEdtRun(() -> {
            // Indices 1 and 2 are the "from" chapter and verse, per the list above; this location
            // filter leaves a single row, glossed "God".
            location.get(1).setSelectedItem("3");
            location.get(2).setSelectedItem("9");
        });
        click(dialog, "Filter");
        assertEquals(1, tables.get(0).getRowCount());
        assertEquals("God", tables.get(0).getValueAt(0, 1));
        onEdtRun(() -> tables.get(0).selectAll());
        click(dialog, "Add ->");
        // Two rows added earlier plus this one make three in Include; removing the first row then
        // leaves two.
        assertEquals(3, tables.get(1).getRowCount());
        onEdtRun(() -> tables.get(1).setRowSelectionInterval(0, 0));
        click(dialog, "<- Remove");
        assertEquals(2, tables.get(1).getRowCount());

        AbstractButton saveAs = find(dialog, AbstractButton.class, b -> b.getText().equals("Save as"));
        // Save as opens a modal input dialog for the deck's name, so the click is posted rather
        // than waited on.
        later(saveAs::doClick);
        input("Input", "Two words");
        // The deck lands in the folder of the Hebrew sample's id, and holds the two included
        // lexemes.
        File saved = new File(deckDirectory(20001), "Two words.ddb");
        assertEquals(2, read(saved).getIndices().length);
        click(dialog, "Close and quiz");
        JProgressBar bar = onEdt(() -> find(frame, JProgressBar.class, b -> true));
        // Close and quiz starts a quiz on the new deck, so the progress bar counts its two cards,
        // none answered yet.
        assertEquals("0/2 (0 correct; 0 incorrect)", onEdt(bar::getString));

        // Goes back from the quiz view to the deck tree.
        menu("File", "Quiz a deck");
        assertTrue(tree().contains(HEBREW + "/Two words"), tree().toString());
        select("Two words");
        press("Create derivative deck");
        Dialog again = awaitDialog("Create new deck");
        JTable available = all(again, JTable.class).get(0);
        onEdtRun(available::selectAll);
        click(again, "Add ->");
        // Save, unlike Save as, rewrites the selected derivative's own file: its indices go from 2
        // to 8 and its resource version from 1 to 2.
        click(again, "Save");
        assertEquals(8, read(saved).getIndices().length);
        assertEquals(2, read(saved).getDerivativeDatasetHeaderInfo().getResourceVersionNumber());
        click(again, "Close");

        select("Grammar Test (Sample)");
        press("Create derivative deck");
        Dialog grammar = awaitDialog("Create new deck");
        click(grammar, "Chapter");
        // Index 4 is the minimum chapter field, showing only after the Chapter filter is chosen.
        JTextField minimumChapter = all(grammar, JTextField.class).get(4);
        onEdtRun(() -> minimumChapter.setText("2"));
        click(grammar, "Filter");
        // Two of the grammar deck's three lexemes pass a minimum chapter of 2.
        assertEquals(2, all(grammar, JTable.class).get(0).getRowCount());
        click(grammar, "Close");
    }

    @Test
    void keyCTypesPsiInTheGreekLexemeSearch() throws Exception {
        // A Greek deck whose only entry has the gloss "soul", so a successful search shows exactly
        // one row.
        TestDecks.deck(datasets, "Soul.fdb", "Soul Test (Sample)", 1, 20019, "\u03c8\u03c5\u03c7\u03ae|soul|n-1b|3", TestDecks.GREEK[1]);
        start();
        select("Soul Test (Sample)");
        press("Create derivative deck");
        Dialog dialog = awaitDialog("Create new deck");
        JTextField lexeme = all(dialog, JTextField.class).get(0);
        for (char key : "c*".toCharArray()) {
            // Each character goes to the field as a KEY_TYPED event, as the keyboard would send
            // it; per the test's name, the field must turn c into psi before the filter runs.
            onEdtRun(() -> lexeme.dispatchEvent(new KeyEvent(lexeme, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, key)));
        }
        click(dialog, "Filter");
        JTable available = all(dialog, JTable.class).get(0);
        assertEquals(1, available.getRowCount());
        assertEquals("soul", available.getValueAt(0, 1));
        click(dialog, "Close");
    }

    @Test
    void removeTakesOneDerivativeOrAMainDeckWithItsDerivatives() throws Exception {
        File greek = TestDecks.greek(datasets);
        // Two derivatives of the Greek sample, id 20003, are written into its folder before start
        // so the tree shows them under it.
        File first = derivative(deckDirectory(20003), 20003, "First", 0, 1);
        File second = derivative(deckDirectory(20003), 20003, "Second", 2);
        start();
        select("First");
        press("Remove deck");
        // Removing a derivative asks for this confirmation and deletes only its own file.
        answer("Confirm", "remove this deck permanently", "Yes");
        assertFalse(first.exists());
        assertTrue(second.exists());
        assertFalse(tree().contains("Greek Test (Sample)/First"));

        select("Greek Test (Sample)");
        press("Remove deck");
        // Removing a main deck warns that its derivatives go too; the remaining derivative is
        // deleted along with it.
        answer("Confirm", "All derivative decks will also be removed", "Yes");
        assertFalse(greek.exists());
        assertFalse(second.exists());
        assertFalse(tree().stream().anyMatch(node -> node.contains("Greek Test")), tree().toString());
    }

    @Test
    void removeTakesADeckThatNeedsANewerApplication() throws Exception {
        File newer = TestDecks.deck(datasets, "Newer.fdb", "Newer Test (Sample)", 1, 20009, TestDecks.GREEK);
        // A minimum build number one past the running build marks the deck as needing a newer
        // application.
        rewriteHeader(newer, header -> header.setMinimumBuildNumber(Main.buildNumber + 1));
        AtomicReference<MainFrame> made = new AtomicReference<MainFrame>();
        // Building the frame itself shows a modal warning about that deck, so construction is
        // posted with later and the warning answered first.
        later(() -> made.set(new MainFrame(new Logging())));
        answer("Application out of date", "requires a newer version", "OK");
        onEdtRun(() -> made.get().setVisible(true));
        // Set only now, so close still disposes this frame after the test.
        frame = made.get();

        // Such a deck stays in the tree, its label carrying the out-of-date suffix.
        select("Newer Test (Sample) (Application out of date)");
        press("Remove deck");
        answer("Confirm", "remove this main deck", "Yes");
        assertFalse(newer.exists());
        assertFalse(tree().stream().anyMatch(node -> node.contains("Newer")), tree().toString());
    }

    @Test
    void installTakesASampleDeckItsDerivativeAndAZipOfBoth() throws Exception {
        // A sample main deck, id 20013, and a derivative of it, both outside the datasets
        // directory.
        File aramaic = TestDecks.deck(outside, "Aramaic.fdb", "Aramaic Test (Sample)", 2, 20013, TestDecks.HEBREW);
        File chosen = derivative(outside, 20013, "Chosen", 1, 2);
        start();
        install(chosen);
        // The derivative is refused while its main deck is missing, and its file is not copied in.
        answer("Error installing derivative deck", "do not have the corresponding main deck", "OK");
        assertFalse(new File(deckDirectory(20013), "Chosen.ddb").exists());

        install(aramaic);
        // A sample deck installs without asking for a product key.
        answer("File", "already unlocked and has been successfully installed", "OK");
        install(chosen);
        answer("Success", "successfully installed", "OK");
        assertTrue(new File(datasets, "Aramaic.fdb").exists());
        assertTrue(tree().contains("Aramaic Test (Sample)/Chosen"), tree().toString());

        // A zip as the zip tool writes it, each entry's size in its header.
        File zip = new File(outside, "both.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (File file : new File[] {
                    TestDecks.deck(outside, "Bundled.fdb", "Bundled Test (Sample)", 1, 20015, TestDecks.GREEK),
                    derivative(outside, 20015, "Zipped", 0)}) {
                byte[] bytes = Files.readAllBytes(file.toPath());
                ZipEntry entry = new ZipEntry("decks/" + file.getName());
                CRC32 crc = new CRC32();
                crc.update(bytes);
                // STORED entries need their size and CRC set before putNextEntry, or
                // ZipOutputStream throws; both files go under a "decks/" folder inside the zip.
                entry.setMethod(ZipEntry.STORED);
                entry.setSize(bytes.length);
                entry.setCrc(crc.getValue());
                out.putNextEntry(entry);
                out.write(bytes);
            }
        }
        install(zip);
        // A zip holding both kinds gives two reports in turn: the main deck's, then a count of
        // derivatives.
        answer("File", "Bundled Test (Sample) is already unlocked and has been successfully installed", "OK");
        answer("Derivative decks", "1 derivative deck was installed successfully", "OK");
        assertTrue(tree().contains("Bundled Test (Sample)/Zipped"), tree().toString());
        // The installer must have let go of the zip by the time it reports success.
        assertFalse(TestDecks.heldOpen(zip), "zip still open");
    }

    @Test
    void lockedDeckAsksForItsKeyAndIsRefusedWithAWrongOrAnEmptyOne() throws Exception {
        // Not a sample: the builder's key is replaced by the one of a deck not yet activated.
        File locked = TestDecks.deck(outside, "Locked.fdb", "Locked Test", 2, 20017, TestDecks.HEBREW);
        // The product key in the header is replaced, so installing asks the user for one.
        rewriteHeader(locked, header -> header.setProductKey("000000000000000"));
        start();
        // A key in the wrong form and an empty key are both refused, and after each the deck is
        // neither copied in nor listed.
        for (String key : new String[] {"ABCDE-FGHIJ-KLMNO", ""}) {
            install(locked);
            input("Enter product key", key);
            answer("Product key invalid", "The product key you entered is invalid", "OK");
            assertFalse(new File(datasets, "Locked.fdb").exists());
            assertFalse(tree().stream().anyMatch(node -> node.contains("Locked")), tree().toString());
        }
    }

    @Test
    void helpContentsAndPurchaseDeckHandTheirPagesToTheBrowser() throws Exception {
        start();
        menu("Help", "Contents");
        // Checked through the last address recorded by the launcher.
        assertEquals("http://www.babel-help.example/BabelFlashcards/help/index.html", BareBonesBrowserLaunch.lastURL);
        press("Purchase deck");
        assertEquals("http://www.flashcard-vendor.example/products-page/", BareBonesBrowserLaunch.lastURL);
    }

    @Test
    void aboutShowsVersionJavaSystemAndDataDirectory() throws Exception {
        start();
        menu("Help", "About");
        Dialog about = awaitDialog("About Babel Flashcards");
        String text = onEdt(() -> find(about, JTextArea.class, area -> true).getText());
        // The text joins its lines with the platform's separator, so the expected text does too.
        String separator = System.getProperty("line.separator");
        assertEquals("Babel Flashcards version " + Main.version + separator
                + "Java version: " + System.getProperty("java.version") + separator
                + "Operating system: " + System.getProperty("os.name") + " version " + System.getProperty("os.version") + separator
                + "Application data directory: " + datasets.getParentFile(), text);
        click(about, "Ok");
        // Ok must close the dialog.
        assertFalse(onEdt(about::isShowing));
        assertNotNull(frame);
    }
}
