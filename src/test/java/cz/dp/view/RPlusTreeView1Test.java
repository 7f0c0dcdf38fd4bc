/*
 * Drives the R+-tree editor window as a user would: every step runs on the event dispatch thread
 * and is waited for, private components are read by reflection, and synthetic mouse events go
 * straight to the drawing panel. The one test clicks nine centres into the panel and checks the
 * tree's leaves and the editor's records. It then checks the coordinate readout after a mouse
 * move, the lines that two buttons print, a rejected click with a non-numeric radius, and a button
 * that empties the records. Errors from other threads are collected by a temporary default
 * handler.
 */
package cz.dp.view;

import cz.dp.datastructure.RPlusTreeTest;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The R+-tree editor, clicked as a user would, on the event thread under Xvfb.
 */
public class RPlusTreeView1Test {

    /**
     * Returns the task's value through a one-element array, because the lambda cannot assign a
     * local. Checked exceptions are wrapped in RuntimeException, and invokeAndWait hands any of
     * them to the caller as an InvocationTargetException. This must not be called from the event
     * thread itself, where invokeAndWait throws an Error.
     */
    static <T> T onEdt(Callable<T> task) throws Exception {
        Object[] result = new Object[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = task.call();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // Drawing posted with invokeLater by the task has run once this returns.
        SwingUtilities.invokeAndWait(() -> { });
        return (T) result[0];
    }

    /** Makes the window, shows it and waits until its first painting is over. */
    static <T extends Window> T show(Callable<T> make) throws Exception {
        T window = onEdt(make);
        onEdt(() -> {
            window.setVisible(true);
            return null;
        });
        // The sleep gives the native window time to appear and paint, and the empty task after it
        // waits out any paint events queued meanwhile.
        Thread.sleep(1000);
        onEdt(() -> null);
        return window;
    }

    /**
     * getDeclaredField searches only the owner's own class, so an inherited field throws
     * NoSuchFieldException. The cast is unchecked, so a wrong type shows up as a
     * ClassCastException at the caller.
     */
    static <T> T field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    static void mouse(Component component, int id, int x, int y) throws Exception {
        onEdt(() -> {
            // Coordinates are relative to the component, with no modifiers, one click and no
            // popup. The listeners run before onEdt returns.
            component.dispatchEvent(new MouseEvent(component, id, System.currentTimeMillis(), 0, x, y, 1, false));
            return null;
        });
    }

    @Test
    public void clicksInsertCirclesThatAreDrawnAndKeptInTheTree() throws Exception {
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions from other threads are collected here and must all be absent later, so they
        // fail the test instead of only being printed.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        try {
            RPlusTreeView1 view = show(RPlusTreeView1::new);
            JPanel panel = field(view, "jPanel2");
            for (int[] centre : RPlusTreeTest.NINE) {
                mouse(panel, MouseEvent.MOUSE_CLICKED, centre[0], centre[1]);
            }
            assertEquals(9, RPlusTreeTest.leafEntries(view.rPlusTree.getRoot()).size());
            assertEquals(9, view.records.size());

            mouse(panel, MouseEvent.MOUSE_MOVED, 123, 45);
            assertEquals("123:45", ((JTextField) field(view, "jTextFieldCoordinates")).getText());

            PrintStream out = System.out;
            ByteArrayOutputStream printed = new ByteArrayOutputStream();
            System.setOut(new PrintStream(printed, true));
            try {
                onEdt(() -> {
                    ((JButton) field(view, "jButton1")).doClick();
                    ((JButton) field(view, "jButton3")).doClick();
                    return null;
                });
            } finally {
                System.setOut(out);
            }
            // The two clicks together must print exactly four lines. trim removes the final line
            // break.
            assertEquals(4, printed.toString().trim().split("\n").length);
            assertTrue(uncaught.toString(), uncaught.isEmpty());

            ((JTextField) field(view, "jTextField1")).setText("abc");
            try {
                // The non-numeric radius makes the click listener throw NumberFormatException.
                // onEdt rethrows it unwrapped, and invokeAndWait reports it as the cause of an
                // InvocationTargetException.
                mouse(panel, MouseEvent.MOUSE_CLICKED, 400, 400);
                fail("a radius that is not a number");
            } catch (InvocationTargetException e) {
                assertTrue(e.getCause() instanceof NumberFormatException);
            }
            // The failed click must leave the tree with its nine entries.
            assertEquals(9, RPlusTreeTest.leafEntries(view.rPlusTree.getRoot()).size());

            onEdt(() -> {
                ((JButton) field(view, "jButton2")).doClick();
                return null;
            });
            assertTrue(view.records.isEmpty());
            onEdt(() -> {
                view.dispose();
                return null;
            });
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
