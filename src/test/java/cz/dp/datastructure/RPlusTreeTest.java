/*
 * Drives RPlusTree the way the editor does: each circle becomes an IndexRecord whose MbrPlus wraps
 * an Mbr, and newInsert is called from the current root. Results are checked through leaf
 * contents, the GraphStream graph built by buildGraph, search, delete and the step folders that
 * tree operations fill under src/resources. NINE, insertAsTheEditor and leafEntries are public so
 * that RPlusTreeNewTest and SaveServiceTest can reuse them.
 */
package cz.dp.datastructure;

import cz.dp.geometrics.Circle;
import cz.dp.rtree.dataobjects.INode;
import cz.dp.rtree.dataobjects.INodePlus;
import cz.dp.rtree.dataobjects.IRecord;
import cz.dp.rtree.dataobjects.IndexRecord;
import cz.dp.rtree.dataobjects.NodeKind;
import cz.dp.rtree.dataobjects.NodePlus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The R+-tree as the editor drives it, and the steps it records. Needs a display
 * (Xvfb), since the tree opens its GraphStream window.
 */
public class RPlusTreeTest {

    /** Nine circles spread over the editor's panel: a two-level tree. */
    public static final int[][] NINE = {{100, 100}, {180, 150}, {300, 100}, {500, 150}, {700, 120},
            {150, 190}, {900, 180}, {60, 400}, {120, 600}};

    /** Inserts circles of radius 20 the way RPlusTreeView1 does on each click. */
    public static List<IndexRecord> insertAsTheEditor(RPlusTree tree, int[][] centres) throws Exception {
        // Records are returned in insertion order and named "Circle<i>" and "mb<i>" after their
        // index.
        List<IndexRecord> records = new ArrayList<>();
        for (int i = 0; i < centres.length; i++) {
            Circle circle = new Circle(centres[i][0], centres[i][1], 20, "Circle" + i);
            IndexRecord index = new IndexRecord(circle, new MbrPlus(new Mbr(circle.getPoints(), "mb" + i)));
            records.add(index);
            tree.newInsert(tree.getRoot(), index);
        }
        return records;
    }

    /** Every entry held by a leaf (or by a root that holds records). */
    public static Set<IRecord> leafEntries(INode root) {
        // Walks breadth-first from the root; any entry that is not an IndexRecord is taken to be a
        // node and queued. The set drops records copied into several leaves.
        Set<IRecord> entries = new HashSet<>();
        Queue<INode> queue = new LinkedList<>();
        queue.add(root);
        while (!queue.isEmpty()) {
            for (IRecord entry : queue.poll().getDescendant()) {
                if (entry instanceof IndexRecord) {
                    entries.add(entry);
                } else {
                    queue.add((INode) entry);
                }
            }
        }
        return entries;
    }

    @Test
    public void insertSearchDeleteAndGraphAsTheEditorDoes() throws Exception {
        RPlusTree tree = new RPlusTree(2, 4, "root");
        List<IndexRecord> records = insertAsTheEditor(tree, NINE);

        assertEquals(new HashSet<>(records), leafEntries(tree.getRoot()));
        for (int i = 0; i < records.size(); i++) {
            // The record's box and its plus-box must be one object, and the box keeps the id it
            // was given.
            assertSame(records.get(i).getMbrPlus(), records.get(i).getMbr());
            assertEquals("mb" + i, records.get(i).getMbr().getIdMBR());
        }

        tree.buildGraph();
        int leaves = 0;
        int leafEntries = 0;
        for (IRecord leaf : tree.getRoot().getDescendant()) {
            assertEquals(NodeKind.LEAF, leaf.getNodeKind());
            leaves++;
            leafEntries += ((INode) leaf).getSize();
        }
        // One vertex for the root, one per leaf and one per leaf entry.
        assertEquals(1 + leaves + leafEntries, tree.graph.getNodeCount());
        // The root's vertex is looked up by the root's id and must carry the name given to the
        // constructor as its label.
        assertEquals("root", tree.graph.getNode(tree.getRoot().getId()).getAttribute("ui.label"));

        IndexRecord seventh = records.get(7);
        List<IRecord> found = new ArrayList<>();
        // search fills found with nodes; the cast assumes so, and at least one of them must hold
        // the record.
        tree.search(tree.getRoot(), seventh, found);
        assertTrue(found.stream().anyMatch(leaf -> ((INode) leaf).getDescendant().contains(seventh)));

        tree.delete(tree.getRoot(), seventh);
        assertFalse(leafEntries(tree.getRoot()).contains(seventh));
        // Nine records inserted, one deleted.
        assertEquals(8, leafEntries(tree.getRoot()).size());

        for (String step : new String[]{"sweep", "partition", "split", "choose"}) {
            // File.list returns null for a missing folder, which fails the test, so each of the
            // four step folders must exist and hold at least one entry.
            assertTrue(step, new File("src/resources/" + step).list().length > 0);
        }
    }

    @Test
    public void aRecordThatNoLeafTakesWithoutOverlapGoesToTheLeafGrowingLeast() throws Exception {
        RPlusTree tree = new RPlusTree(2, 4, "root");
        // The last circle (696, 487) overlaps no leaf when inserted; the fifth (704, 433) lies 54
        // units above it.
        int[][] six = {{689, 101}, {712, 364}, {353, 296}, {306, 200}, {704, 433}, {696, 487}};
        List<IndexRecord> records = insertAsTheEditor(tree, six);

        assertEquals(new HashSet<>(records), leafEntries(tree.getRoot()));
        // Finds the root child holding the last record; the cast assumes every root child is a
        // node, and get fails if none holds it.
        INode leaf = (INode) tree.getRoot().getDescendant().stream()
                .filter(n -> ((INode) n).getDescendant().contains(records.get(5))).findFirst().get();
        // The last record must share a leaf with the fifth.
        assertTrue(leaf.getDescendant().contains(records.get(4)));
    }

    @Test
    public void aRecordGoesOnlyIntoTheSubtreesItOverlaps() throws Exception {
        RPlusTree tree = new RPlusTree(2, 4, "root");
        INodePlus root = tree.getRoot();
        List<NodePlus> leaves = new ArrayList<>();
        for (int x : new int[]{0, 500}) {
            // Same hand-built layout as in RPlusTreeNewTest, here with NodePlus and boxes wrapped
            // as MbrPlus over Mbr; the leaves list is (0,0), (0,200), (500,0), (500,200).
            NodePlus node = new NodePlus(2, 4, NodeKind.NODE, root);
            for (int y : new int[]{0, 200}) {
                NodePlus leaf = new NodePlus(2, 4, NodeKind.LEAF, node);
                for (int[] centre : new int[][]{{x + 50, y + 50}, {x + 150, y + 100}}) {
                    Circle circle = new Circle(centre[0], centre[1], 20, "c");
                    leaf.addRecord(new IndexRecord(circle, new MbrPlus(new Mbr(circle.getPoints(), "m"))));
                }
                node.addRecord(leaf);
                leaves.add(leaf);
            }
            root.addRecord(node);
        }

        // The circle at (60, 60) spans 40..80, inside only the first leaf's area.
        List<IndexRecord> added = insertAsTheEditor(tree, new int[][]{{60, 60}});
        assertTrue(leaves.get(0).getDescendant().contains(added.get(0)));
        for (NodePlus leaf : leaves.subList(1, 4)) {
            assertFalse(leaf.getDescendant().contains(added.get(0)));
        }
    }

    @Test
    public void overlappingBoxesAreTestedFromTheirMinCorner() {
        MbrPlus tall = new MbrPlus(0, 0, 10, 10, "tall");
        MbrPlus flat = new MbrPlus(5, 8, 10, 1, "flat");
        assertTrue(tall.isOverlappingMbrPlus(flat));
        assertFalse(tall.isOverlappingMbrPlus(new MbrPlus(20, 0, 10, 10, "apart")));
        assertTrue(tall.intersectionMBRPlusAwt(flat));
        // intersectionMBRPlusAwt also accepts a plain Mbr with the same bounds.
        assertTrue(tall.intersectionMBRPlusAwt(new Mbr(5, 8, 10, 1, "flat")));
        assertFalse(tall.intersectionMBRPlusAwt(new MbrPlus(5, 12, 10, 1, "above")));
    }
}
