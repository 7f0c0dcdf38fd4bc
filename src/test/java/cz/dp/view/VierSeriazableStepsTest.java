/*
 * Opens the step viewer over steps recorded by an R+-tree filled through the editor's insert path,
 * and checks both what it draws and how two list iterators move, one for sweep steps and one for
 * partition steps. pixels takes a Robot screen capture of a component's area, so it works only on
 * a shown, painted window. press and clickRow reach private buttons and lists by reflection and
 * act on the event thread through the editor test's helpers. The first test uses nine circles. The
 * second uses five, deletes one of the two recorded sweep files, and checks that the buttons stay
 * on the single step left.
 */
package cz.dp.view;

import cz.dp.datastructure.RPlusTree;
import cz.dp.datastructure.RPlusTreeTest;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JTextArea;

import org.junit.Test;

import static cz.dp.view.RPlusTreeView1Test.field;
import static cz.dp.view.RPlusTreeView1Test.mouse;
import static cz.dp.view.RPlusTreeView1Test.onEdt;
import static cz.dp.view.RPlusTreeView1Test.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The viewer of the steps that the editor's tree recorded, driven on the event thread under
 * Xvfb.
 */
public class VierSeriazableStepsTest {

    /** How many pixels of the component, as on the screen, have exactly this colour. */
    static int pixels(Component component, Color colour) throws Exception {
        // sync flushes pending drawing to the display, and the pause lets the window system show
        // it; without these the capture can miss the last paint.
        Toolkit.getDefaultToolkit().sync();
        Thread.sleep(300);
        Rectangle area = new Rectangle(component.getLocationOnScreen(), component.getSize());
        BufferedImage shot = new Robot().createScreenCapture(area);
        int count = 0;
        for (int x = 0; x < shot.getWidth(); x++) {
            for (int y = 0; y < shot.getHeight(); y++) {
                // Packed ARGB ints are compared, and Color.getRGB carries full alpha. Only pixels
                // of exactly this colour count, so blended edge pixels are left out.
                count += shot.getRGB(x, y) == colour.getRGB() ? 1 : 0;
            }
        }
        return count;
    }

    private static void press(VierSeriazableSteps viewer, String button) throws Exception {
        onEdt(() -> {
            ((JButton) field(viewer, button)).doClick();
            return null;
        });
    }

    /**
     * setSelectedIndex picks the step. The click at a fixed point near the top-left corner then
     * fires the list's mouse listeners, whatever row lies under that point.
     */
    private static void clickRow(VierSeriazableSteps viewer, String list, int row) throws Exception {
        JList<String> steps = field(viewer, list);
        onEdt(() -> {
            steps.setSelectedIndex(row);
            return null;
        });
        mouse(steps, MouseEvent.MOUSE_CLICKED, 5, 5);
    }

    @Test
    public void aClickedStepStaysDrawnAndTheButtonsStepOnFromIt() throws Exception {
        RPlusTreeTest.insertAsTheEditor(new RPlusTree(2, 4, "root"), RPlusTreeTest.NINE);
        VierSeriazableSteps viewer = show(VierSeriazableSteps::new);
        Component partition = field(viewer, "panelPartition");
        Component sweep = field(viewer, "panelSweep");
        // Both grids are drawn in the panels' own foreground colour.
        assertTrue(pixels(sweep, sweep.getForeground()) > 0);
        assertTrue(pixels(partition, partition.getForeground()) > 0);

        // A clicked partition step replaces the one drawn before it.
        clickRow(viewer, "list1Partition", 1);
        // This is the red-plus-green count with step 1 shown. Showing step 0 and then step 1 again
        // must give the same count, which proves step 0's boxes were cleared rather than left
        // underneath.
        int alone = pixels(partition, Color.red) + pixels(partition, Color.green);
        clickRow(viewer, "list1Partition", 0);
        clickRow(viewer, "list1Partition", 1);
        assertEquals(alone, pixels(partition, Color.red) + pixels(partition, Color.green));

        clickRow(viewer, "list1Sweep", 1);
        assertTrue(((JTextArea) field(viewer, "jTextArea1")).getText().startsWith("Subset S1"));
        Component panel = field(viewer, "panelSweep");
        assertTrue(pixels(panel, Color.red) + pixels(panel, Color.green) > 0);

        press(viewer, "butSweepNext");
        // With sweep row 1 shown, Next moves nextIndex to 2 and Prev brings it back to 1.
        assertEquals(2, viewer.iteratorSweep.nextIndex());
        press(viewer, "butSweepPrev");
        assertEquals(1, viewer.iteratorSweep.nextIndex());

        clickRow(viewer, "list1Partition", 0);
        assertTrue(((JTextArea) field(viewer, "jTextArea2")).getText().startsWith("Subset S1"));
        press(viewer, "butPartitionNext");
        // From partition row 0, Next gives nextIndex 1 and Prev gives 0.
        assertEquals(1, viewer.iteratorPartition.nextIndex());
        press(viewer, "butPartitionPrev");
        assertEquals(0, viewer.iteratorPartition.nextIndex());
        onEdt(() -> {
            viewer.dispose();
            return null;
        });
    }

    @Test
    public void theButtonsStepThroughASingleRecordedStep() throws Exception {
        // Five circles split the root once: two sweep steps and one partition step.
        RPlusTreeTest.insertAsTheEditor(new RPlusTree(2, 4, "root"), Arrays.copyOf(RPlusTreeTest.NINE, 5));
        // The path is relative, so the test must run from the project root; if the folder is
        // missing, listFiles returns null and the length check throws. The files come back in no
        // fixed order, so it does not matter which one is deleted.
        File[] sweeps = new File("src/resources/sweep").listFiles();
        assertEquals(2, sweeps.length);
        assertTrue(sweeps[0].delete());
        // The viewer is created after the deletion, so it loads only the one sweep step left.
        VierSeriazableSteps viewer = show(VierSeriazableSteps::new);

        press(viewer, "butSweepNext");
        press(viewer, "butSweepPrev");
        // With a single step, Next followed by Prev ends at nextIndex 0, with that step's text
        // still shown.
        assertEquals(0, viewer.iteratorSweep.nextIndex());
        assertTrue(((JTextArea) field(viewer, "jTextArea1")).getText().startsWith("Subset S1"));

        press(viewer, "butPartitionPrev");
        press(viewer, "butPartitionNext");
        // Prev at the start followed by Next also ends at 0, so neither button moves past the only
        // partition step.
        assertEquals(0, viewer.iteratorPartition.nextIndex());
        assertTrue(((JTextArea) field(viewer, "jTextArea2")).getText().startsWith("Subset S1"));
        onEdt(() -> {
            viewer.dispose();
            return null;
        });
    }
}
