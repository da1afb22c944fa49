package com.quavaza.babelFlashcards;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Test support for Swing: work on the event dispatch thread, and find the windows, dialogs and
 * components that the program shows.
 */
public final class SwingTestSupport {
    private SwingTestSupport() {}

    /**
     * Empties the test JVM's home and preferences folders, which all test classes share, so that
     * the program starts as it does for a new user. Call it before the program reads either.
     */
    public static void freshUser() throws IOException {
        for (String property : new String[] {"user.home", "java.util.prefs.userRoot"}) {
            Path folder = Paths.get(System.getProperty(property));
            if (Files.exists(folder)) {
                try (Stream<Path> paths = Files.walk(folder)) {
                    paths.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(folder)).forEach(p -> p.toFile().delete());
                }
            }
            Files.createDirectories(folder);
        }
    }

    /** Runs the code on the event dispatch thread, waits for it and returns its result. */
    public static <T> T onEdt(Callable<T> code) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(code.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) throw failure.get();
        return result.get();
    }

    /** Runs the code on the event dispatch thread and waits for it. */
    public static void onEdtRun(Runnable code) throws Exception {
        SwingUtilities.invokeAndWait(code);
    }

    /** Waits up to ten seconds for a showing window that matches, and returns it. */
    public static Window awaitWindow(Predicate<Window> matches) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Window found = onEdt(() -> {
                for (Window window : Window.getWindows()) {
                    if (window.isShowing() && matches.test(window)) return window;
                }
                return null;
            });
            if (found != null) return found;
            Thread.sleep(50);
        }
        throw new AssertionError("No such window showed");
    }

    /** Waits for a showing dialog whose title contains the given text. */
    public static Dialog awaitDialog(String titlePart) throws Exception {
        return (Dialog) awaitWindow(w -> w instanceof Dialog && ((Dialog) w).getTitle() != null
                && ((Dialog) w).getTitle().contains(titlePart));
    }

    /** Finds the first component of the type under root that matches, or null. */
    public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> matches) {
        for (Component child : root.getComponents()) {
            if (type.isInstance(child) && matches.test(type.cast(child))) return type.cast(child);
            if (child instanceof Container) {
                T found = find((Container) child, type, matches);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Selects the node that reads name in the first tree under root, on the event dispatch thread. */
    public static void selectTreeNode(Container root, String name) throws Exception {
        onEdtRun(() -> {
            JTree tree = find(root, JTree.class, t -> true);
            Enumeration<TreeNode> nodes = ((DefaultMutableTreeNode) tree.getModel().getRoot()).preorderEnumeration();
            while (nodes.hasMoreElements()) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
                if (node.toString().equals(name)) tree.setSelectionPath(new TreePath(node.getPath()));
            }
        });
    }

    /** Presses the button with this text under root, on the event dispatch thread. */
    public static void click(Container root, String text) throws Exception {
        AbstractButton button = find(root, AbstractButton.class, b -> text.equals(b.getText()));
        if (button == null) throw new AssertionError("No button " + text);
        onEdtRun(button::doClick);
    }
}
