package cz.dp.view;

import cz.dp.datastructure.RTree;
import cz.dp.geometrics.Point;
import cz.dp.rtree.dataobjects.IndexRecord;

import java.awt.Color;

import javax.swing.JFrame;

import org.junit.Test;

import static cz.dp.view.RPlusTreeView1Test.onEdt;
import static cz.dp.view.RPlusTreeView1Test.show;
import static cz.dp.view.VierSeriazableStepsTest.pixels;
import static org.junit.Assert.assertTrue;

/**
 * The panel that draws an RTree, put into a window by a caller.
 */
public class TreePaintTest {

    @Test
    public void theShownPanelDrawsTheBoxesOfTheRootEntries() throws Exception {
        RTree tree = new RTree(2, 4, "root");
        for (int i = 0; i < 10; i++) {
            Point point = new Point(20 + 30 * i, 20 + 25 * i, "p" + i);
            tree.insert(tree.getRoot(), new IndexRecord(point, point.getMbr()));
        }
        JFrame frame = show(() -> {
            JFrame window = new JFrame();
            window.add(new TreePaint(tree));
            window.pack();
            return window;
        });
        TreePaint panel = (TreePaint) frame.getContentPane().getComponent(0);
        assertTrue(pixels(panel, Color.green) > 0);
        // Covering the panel and showing it again repaints it, and the boxes come back.
        onEdt(() -> {
            panel.repaint();
            return null;
        });
        assertTrue(pixels(panel, Color.green) > 0);
        onEdt(() -> {
            frame.dispose();
            return null;
        });
    }
}
