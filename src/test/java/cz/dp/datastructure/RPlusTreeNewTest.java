/*
 * Builds RPlusTreeNew trees of circles with newInsert and inspects them by walking getDescendant
 * down from the root. Results are cross-checked with range searches over MbrPlusNew boxes, with
 * delete, and with the vertex count of RPlusTreeBuildGraph. The helpers insertCircles, leaves and
 * leafEntries are shared by the tests, and the centres come from RPlusTreeTest.NINE or from seeded
 * Random instances, so tree shapes repeat from run to run. All trees allow 4 entries per node; one
 * allows a minimum of 1, so that a root can collapse.
 */
package cz.dp.datastructure;

import cz.dp.geometrics.Circle;
import cz.dp.rtree.dataobjects.INodePlusNew;
import cz.dp.rtree.dataobjects.IRecordPlusNew;
import cz.dp.rtree.dataobjects.IndexRecordPlus;
import cz.dp.rtree.dataobjects.NodeKind;
import cz.dp.rtree.dataobjects.NodePlusNew;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The new R+-tree of circles, used from a caller's code, and its graph.
 */
public class RPlusTreeNewTest {

    /**
     * Every circle has radius 20 and is named from its position ("Circle3", "mb3"), and the
     * records are returned in insertion order so tests can pick one by index. The root is read
     * anew for each insert in case an earlier insert replaced it.
     */
    static List<IndexRecordPlus> insertCircles(RPlusTreeNew tree, int[][] centres) throws Exception {
        List<IndexRecordPlus> records = new ArrayList<>();
        for (int i = 0; i < centres.length; i++) {
            Circle circle = new Circle(centres[i][0], centres[i][1], 20, "Circle" + i);
            IndexRecordPlus record = new IndexRecordPlus(circle, new MbrPlusNew(circle.getPoints(), "mb" + i));
            records.add(record);
            tree.newInsert(tree.getRoot(), record);
        }
        return records;
    }

    @Test
    public void circlesGoIntoATwoLevelTreeAreFoundAndDeleted() throws Exception {
        RPlusTreeNew tree = new RPlusTreeNew(2, 4, "root");
        List<IndexRecordPlus> records = insertCircles(tree, RPlusTreeTest.NINE);

        int leaves = 0;
        int leafEntries = 0;
        // With nine circles the test expects every child of the root to be a leaf that points back
        // to the root. The entries are summed per leaf, so a record copied into two leaves counts
        // twice.
        for (IRecordPlusNew leaf : tree.getRoot().getDescendant()) {
            assertEquals(NodeKind.LEAF, leaf.getNodeKind());
            assertEquals(tree.getRoot(), leaf.getParent());
            leaves++;
            leafEntries += ((INodePlusNew) leaf).getSize();
        }
        // Nine circles cannot fit one leaf of 4, so at least one split must have happened.
        assertTrue(leaves > 1);
        for (IndexRecordPlus record : records) {
            List<IRecordPlusNew> found = new ArrayList<>();
            // Each record's own box is the query, so every leaf that holds the record must be
            // reached.
            tree.rangeSearch(tree.getRoot(), new MbrPlusNew(record.getDataObject().getMbr().getPoints(), "q"), found);
            assertTrue(record.getName(), found.contains(record));
        }

        RPlusTreeBuildGraph graph = new RPlusTreeBuildGraph();
        graph.buildGraph(tree.getRoot());
        // One vertex for the root, one per leaf and one per leaf entry, so a record held by two
        // leaves must show up as two vertices.
        assertEquals(1 + leaves + leafEntries, graph.graph.getNodeCount());

        tree.delete(tree.getRoot(), records.get(7));
        List<IRecordPlusNew> all = new ArrayList<>();
        // The box 0..1000 covers every NINE circle, whose extremes are x 40..920 and y 80..620, so
        // only the deleted record may be missing.
        tree.rangeSearch(tree.getRoot(), new MbrPlusNew(0, 0, 1000, 1000, "all"), all);
        assertFalse(all.contains(records.get(7)));
        assertTrue(all.containsAll(records.subList(0, 7)));
    }

    private static IndexRecordPlus circle(int x, int y, int radius) {
        Circle circle = new Circle(x, y, radius, "c");
        return new IndexRecordPlus(circle, new MbrPlusNew(circle.getPoints(), "m"));
    }

    /**
     * A set, so a record copied into several leaves is counted once.
     */
    private static Set<IRecordPlusNew> leafEntries(INodePlusNew root) {
        Set<IRecordPlusNew> entries = new HashSet<>();
        for (INodePlusNew leaf : leaves(root)) {
            entries.addAll(leaf.getDescendant());
        }
        return entries;
    }

    /**
     * Recurses through inner nodes, and lists a node as a leaf as soon as one of its entries is
     * not a node. A node with no entries is never listed.
     */
    private static List<INodePlusNew> leaves(INodePlusNew node) {
        List<INodePlusNew> leaves = new ArrayList<>();
        for (IRecordPlusNew entry : node.getDescendant()) {
            if (entry instanceof INodePlusNew) {
                leaves.addAll(leaves((INodePlusNew) entry));
            } else if (!leaves.contains(node)) {
                leaves.add(node);
            }
        }
        return leaves;
    }

    /** Circles of radius 20 at random centres on the editor's panel. */
    private static List<IndexRecordPlus> randomCircles(RPlusTreeNew tree, int seed, int count) throws Exception {
        // The fixed seed makes the centres, and so the tree shape, the same on every run.
        Random random = new Random(seed);
        int[][] centres = new int[count][];
        for (int i = 0; i < count; i++) {
            // Centres span x 30..929 and y 30..729, so every circle of radius 20 lies within
            // 10..949 by 10..749.
            centres[i] = new int[]{30 + random.nextInt(900), 30 + random.nextInt(700)};
        }
        return insertCircles(tree, centres);
    }

    @Test
    public void everyRecordStaysInTreesOfThreeLevels() throws Exception {
        int deeper = 0;
        for (int seed = 0; seed < 10; seed++) {
            RPlusTreeNew tree = new RPlusTreeNew(2, 4, "root");
            List<IndexRecordPlus> records = randomCircles(tree, seed, 14);
            // Set equality: every inserted record sits in some leaf, and no leaf holds anything
            // else.
            assertEquals(new HashSet<>(records), leafEntries(tree.getRoot()));
            // Only the root's first child is looked at; if it is an inner node, the tree has three
            // levels. Fourteen records need at least 4 leaves of 4, and a fifth leaf overfills a
            // root of 4, but a fully packed 4, 4, 4, 2 fits, so not every seed must grow deeper.
            if (tree.getRoot().getDescendant().iterator().next().getNodeKind() == NodeKind.NODE) {
                deeper++;
            }
        }
        // More than half of the ten seeds must have produced a third level.
        assertTrue(deeper > 5);

        // Circles in a column split along Y into two leaves, none of them copied into both.
        RPlusTreeNew column = new RPlusTreeNew(2, 4, "root");
        insertCircles(column, new int[][]{{100, 50}, {100, 150}, {100, 250}, {100, 350}, {100, 450}});
        // Five circles stacked at x 100, y 50..450; the sizes summing to exactly 5 shows that no
        // circle was put into both leaves.
        assertEquals(2, leaves(column.getRoot()).size());
        assertEquals(5, leaves(column.getRoot()).stream().mapToInt(INodePlusNew::getSize).sum());

        // A wide circle below two leaves that it overlaps neither of, and that no free leaf takes.
        RPlusTreeNew twoLeaves = new RPlusTreeNew(2, 4, "root");
        // Three circles cluster near x 30..110 and two near x 230..310, all at y 10..90.
        for (int[] centre : new int[][]{{50, 50}, {90, 70}, {70, 30}, {250, 50}, {290, 70}}) {
            twoLeaves.newInsert(twoLeaves.getRoot(), circle(centre[0], centre[1], 20));
        }
        // Radius 90 at (170, 320) spans x 80..260 and y 230..410, below both clusters, and the
        // test only requires that some leaf ends up holding it.
        IndexRecordPlus wide = circle(170, 320, 90);
        twoLeaves.newInsert(twoLeaves.getRoot(), wide);
        assertTrue(leafEntries(twoLeaves.getRoot()).contains(wide));
    }

    @Test
    public void aRecordGoesOnlyIntoTheSubtreesItOverlaps() throws Exception {
        RPlusTreeNew tree = new RPlusTreeNew(2, 4, "root");
        INodePlusNew root = tree.getRoot();
        List<NodePlusNew> leaves = new ArrayList<>();
        for (int x : new int[]{0, 500}) {
            // Hand-built tree: two inner nodes at x offsets 0 and 500, each with leaves at y
            // offsets 0 and 200, so the leaves list holds (0,0), (0,200), (500,0), (500,200) in
            // that order.
            NodePlusNew node = new NodePlusNew(2, 4, NodeKind.NODE, root);
            for (int y : new int[]{0, 200}) {
                NodePlusNew leaf = new NodePlusNew(2, 4, NodeKind.LEAF, node);
                leaf.addRecord(circle(x + 50, y + 50, 20));
                leaf.addRecord(circle(x + 150, y + 100, 20));
                node.addRecord(leaf);
                leaves.add(leaf);
            }
            root.addRecord(node);
        }

        // The circle at (60, 60) spans 40..80 on both axes, so it lies in the first leaf's area
        // (circles at (50,50) and (150,100)) and far from the other three.
        IndexRecordPlus record = circle(60, 60, 20);
        tree.newInsert(root, record);
        assertTrue(leaves.get(0).getDescendant().contains(record));
        for (NodePlusNew leaf : leaves.subList(1, 4)) {
            assertFalse(leaf.getDescendant().contains(record));
        }
    }

    @Test
    public void deleteTakesARecordOutOfEveryLeafAndLeavesOthersAlone() throws Exception {
        RPlusTreeNew tree = new RPlusTreeNew(2, 4, "root");
        List<IndexRecordPlus> records = randomCircles(tree, 6, 6);
        // Picks the first record found in more than one leaf; get throws if seed 6 yields no such
        // record, so the test depends on that seed.
        IndexRecordPlus shared = records.stream()
                .filter(r -> leaves(tree.getRoot()).stream().filter(l -> l.getDescendant().contains(r)).count() > 1)
                .findFirst().get();
        tree.delete(tree.getRoot(), shared);
        assertFalse(leafEntries(tree.getRoot()).contains(shared));

        // A circle that was never inserted; deleting it must leave the five remaining records
        // untouched.
        tree.delete(tree.getRoot(), circle(10, 10, 5));
        assertEquals(records.size() - 1, leafEntries(tree.getRoot()).size());

        // With one entry allowed a node, a root left with one leaf gives way to it.
        RPlusTreeNew small = new RPlusTreeNew(1, 4, "root");
        insertCircles(small, Arrays.copyOf(RPlusTreeTest.NINE, 5));
        // The leaf with the fewest entries is the one that is emptied.
        INodePlusNew fewer = leaves(small.getRoot()).stream().min(Comparator.comparingInt(INodePlusNew::getSize)).get();
        // Iterates over a copy, since each delete removes the record from this leaf's own list.
        for (IRecordPlusNew record : new ArrayList<>(fewer.getDescendant())) {
            small.delete(small.getRoot(), record);
        }
        // Whatever node is now the root has no parent.
        assertNull(small.getRoot().getParent());
        Set<IRecordPlusNew> kept = leafEntries(small.getRoot());
        // The last four NINE circles go into the shrunken tree, and the expected set is the
        // survivors plus the new records.
        kept.addAll(insertCircles(small, Arrays.copyOfRange(RPlusTreeTest.NINE, 5, 9)));
        assertEquals(kept, leafEntries(small.getRoot()));
    }

    @Test
    public void overlappingBoxesAreTestedFromTheirMinCorner() {
        MbrPlusNew tall = new MbrPlusNew(0, 0, 10, 10, "tall");
        MbrPlusNew flat = new MbrPlusNew(5, 8, 10, 1, "flat");
        // The box at (5, 8), 10 wide and 1 high, crosses the 0..10 square; the one starting at x
        // 20 lies apart.
        assertTrue(tall.isOverlappingMbrPlus(flat));
        assertFalse(tall.isOverlappingMbrPlus(new MbrPlusNew(20, 0, 10, 10, "apart")));
        assertTrue(tall.intersectionMBRPlusAwt(flat));
        // The box at y 12..13 lies above the square's top at 10, so it does not intersect.
        assertFalse(tall.intersectionMBRPlusAwt(new MbrPlusNew(5, 12, 10, 1, "above")));
    }
}
