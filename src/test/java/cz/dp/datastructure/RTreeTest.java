/*
 * Runs one insert, range-search and delete scenario against both RTree and RStarTree. The trees
 * are passed in as lambdas, so insertSearchAndDelete is written once for both classes. The 40
 * points come from Random(3) in the constructor; JUnit makes a new instance for each test, so each
 * test gets its own list. Further tests cover node capacity, how splits part clusters, root
 * collapse after deletes, Mbr intersection and the axis comparators, and each tree's graph is
 * built at the end.
 */
package cz.dp.datastructure;

import cz.dp.datastructure.comporator.ComparatorAxisMaxX;
import cz.dp.datastructure.comporator.ComparatorAxisMaxY;
import cz.dp.datastructure.comporator.ComparatorAxisMinX;
import cz.dp.datastructure.comporator.ComparatorAxisMinY;
import cz.dp.geometrics.Point;
import cz.dp.rtree.dataobjects.INode;
import cz.dp.rtree.dataobjects.IRecord;
import cz.dp.rtree.dataobjects.IndexRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.IntSupplier;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The R-tree and the R*-tree of points, used from a caller's code, and their graphs.
 */
public class RTreeTest {

    /** Covers 100..300 on both axes. */
    private static final Mbr RANGE = new Mbr(100, 100, 200, 200, "range");

    /**
     * Filled once per test instance and never changed, so tests can pick points by index.
     */
    private final List<IndexRecord> points = new ArrayList<>();

    public RTreeTest() {
        // A fixed seed gives the same 40 points, each coordinate in 0..499, on every run.
        Random random = new Random(3);
        for (int i = 0; i < 40; i++) {
            Point point = new Point(random.nextInt(500), random.nextInt(500), "p" + i);
            points.add(new IndexRecord(point, point.getMbr()));
        }
    }

    private static Set<IRecord> inRange(List<IndexRecord> records) {
        Set<IRecord> inside = new HashSet<>();
        for (IndexRecord record : records) {
            Point point = (Point) record.getDataObject();
            // Both ends are inclusive, so a point exactly at 100 or 300 counts as inside, and the
            // tree's range search must agree on those borders.
            if (point.getX() >= 100 && point.getX() <= 300 && point.getY() >= 100 && point.getY() <= 300) {
                inside.add(record);
            }
        }
        return inside;
    }

    /** A node never keeps more than maxEntries (4) entries after its splits. */
    private static void assertNodesHoldAtMostFour(INode node) {
        // Recurses only into entries that are nodes, so the check stops at the leaves.
        assertTrue(node.getSize() <= 4);
        for (IRecord entry : node.getDescendant()) {
            if (entry instanceof INode) {
                assertNodesHoldAtMostFour((INode) entry);
            }
        }
    }

    /**
     * insert, rangeSearch and delete adapt a tree to the scenario, and count must return the
     * number of records the tree holds.
     */
    private void insertSearchAndDelete(Consumer<IRecord> insert, BiConsumer<Mbr, List<IRecord>> rangeSearch,
                                       Consumer<IRecord> delete, IntSupplier count) {
        points.forEach(insert);
        assertEquals(40, count.getAsInt());
        List<IRecord> found = new ArrayList<>();
        rangeSearch.accept(RANGE, found);
        // Makes sure the seed puts some points in range, so the set comparison below checks
        // something.
        assertTrue(inRange(points).size() > 2);
        assertEquals(inRange(points), new HashSet<>(found));
        // A list with no duplicates is exactly as long as its set.
        assertEquals(found.size(), new HashSet<>(found).size());
        // Every point is found again by the range of its own box, whatever leaf it went into.
        for (IndexRecord point : points) {
            List<IRecord> itself = new ArrayList<>();
            rangeSearch.accept(point.getMbr(), itself);
            assertTrue(point.getName(), itself.contains(point));
        }

        // Deletes the first 20 points; afterwards only the last 20 may still be found in range.
        points.subList(0, 20).forEach(delete);
        assertEquals(20, count.getAsInt());
        found.clear();
        rangeSearch.accept(RANGE, found);
        assertEquals(inRange(points.subList(20, 40)), new HashSet<>(found));
    }

    private static IndexRecord point(int x, int y) {
        // The name comes from the coordinates, so two calls with the same point give two separate
        // records with equal names.
        Point point = new Point(x, y, "p" + x + "_" + y);
        return new IndexRecord(point, point.getMbr());
    }

    /** The boxes of the root's children, as text, in any order. */
    private static Set<String> childBoxes(INode root) {
        // Boxes are compared through toString, and the set makes the order of the children
        // irrelevant.
        Set<String> boxes = new HashSet<>();
        for (IRecord child : root.getDescendant()) {
            boxes.add(child.getMbr().toString());
        }
        return boxes;
    }

    @Test
    public void splitsKeepEveryPointAndPartTwoClusters() {
        RTree line = new RTree(2, 4, "root");
        for (int x = 0; x < 50; x += 10) {
            line.insert(line.getRoot(), point(x, 50));
        }
        // Five points on y 50, x 0..40, exceed the 4 entries a node may hold, so a split must
        // occur and all five must still be counted.
        assertEquals(5, line.countAddRecords());

        RStarTree starTree = new RStarTree(2, 4, "root");
        for (int[] xy : new int[][]{{0, 0}, {10, 10}, {20, 0}, {400, 100}, {410, 110}}) {
            starTree.insert(starTree.getRoot(), point(xy[0], xy[1]));
        }
        // Three points lie within x 0..20 and y 0..10, and two within x 400..410 and y 100..110;
        // the R* split must make exactly these two boxes the root's children.
        Set<String> clusters = new HashSet<>(Arrays.asList(new Mbr(0, 0, 20, 10, "a").toString(),
                new Mbr(400, 100, 10, 10, "b").toString()));
        assertEquals(clusters, childBoxes(starTree.getRoot()));
    }

    @Test
    public void aRootLeftWithOneChildGivesWayToItAndTheTreeGrowsOn() {
        // A minimum of 1 lets a node keep a single child, so deletes can leave the root with one
        // child.
        RTree tree = new RTree(1, 4, "root");
        RStarTree starTree = new RStarTree(1, 4, "root");
        List<IndexRecord> kept = new ArrayList<>();
        for (int[] xy : new int[][]{{0, 0}, {10, 10}, {20, 0}, {400, 100}, {410, 110}}) {
            kept.add(point(xy[0], xy[1]));
        }
        for (IndexRecord record : kept) {
            tree.insert(tree.getRoot(), record);
            starTree.insert(starTree.getRoot(), record);
        }
        // Deletes (400, 100) and (410, 110), emptying the far cluster.
        for (IndexRecord record : kept.subList(3, 5)) {
            tree.deleteObject(tree.getRoot(), record);
            starTree.deleteObject(starTree.getRoot(), record);
        }
        // The remaining root has no parent, whether it is the original root or its child.
        assertNull(tree.getRoot().getParent());
        assertNull(starTree.getRoot().getParent());

        kept = new ArrayList<>(kept.subList(0, 3));
        for (int i = 0; i < 10; i++) {
            // Ten more points run from (50, 0) to (410, 180), which makes the collapsed tree split
            // and grow again.
            IndexRecord record = point(50 + 40 * i, 20 * i);
            kept.add(record);
            tree.insert(tree.getRoot(), record);
            starTree.insert(starTree.getRoot(), record);
        }
        // The box 0..1000 covers every point kept.
        Mbr all = new Mbr(0, 0, 1000, 1000, "all");
        List<IRecord> found = new ArrayList<>();
        tree.rangeSearch(tree.getRoot(), all, found);
        assertEquals(new HashSet<>(kept), new HashSet<>(found));
        found.clear();
        starTree.rangeSearch(starTree.getRoot(), all, found);
        assertEquals(new HashSet<>(kept), new HashSet<>(found));
    }

    @Test
    public void boxesIntersectAndCompareByTheirBounds() {
        Mbr box = new Mbr(0, 0, 10, 10, "a");
        assertTrue(box.isIntersect(new Mbr(5, 5, 10, 10, "b")));
        assertFalse(box.isIntersect(new Mbr(20, 0, 10, 10, "c")));
        // Box d spans y 20..30, above box a's 0..10, with the same x range.
        assertFalse(box.isIntersect(new Mbr(0, 20, 10, 10, "d")));

        Mbr fromPoints = new Mbr(new Point[]{new Point(0, 0), new Point(4, 4)}, "e");
        // The box (0,0)..(4,4) lies inside the square 0..10, and the four values returned for that
        // pair must all be zero.
        assertArrayEquals(new double[4], fromPoints.calculateDistaneBetween2MBR(box), 0);

        IndexRecord left = point(5, 7);
        IndexRecord same = point(5, 7);
        // Two records at the same point must compare as equal under all four axis comparators.
        for (Comparator<IRecord> axis : Arrays.<Comparator<IRecord>>asList(new ComparatorAxisMinX(),
                new ComparatorAxisMaxX(), new ComparatorAxisMinY(), new ComparatorAxisMaxY())) {
            assertEquals(0, axis.compare(left, same));
        }
    }

    @Test
    public void rTreeFindsExactlyThePointsInARangeAndDeletes() {
        RTree tree = new RTree(2, 4, "root");
        insertSearchAndDelete(r -> tree.insert(tree.getRoot(), r), (range, found) -> tree.rangeSearch(tree.getRoot(), range, found),
                r -> tree.deleteObject(tree.getRoot(), r), tree::countAddRecords);
        assertNodesHoldAtMostFour(tree.getRoot());
        // The graph is only built; the test passes if building it throws nothing.
        new RTreeGraph().buildGraph(tree.getRoot());
    }

    @Test
    public void rStarTreeFindsExactlyThePointsInARangeAndDeletes() {
        RStarTree tree = new RStarTree(2, 4, "root");
        insertSearchAndDelete(r -> tree.insert(tree.getRoot(), r), (range, found) -> tree.rangeSearch(tree.getRoot(), range, found),
                r -> tree.deleteObject(tree.getRoot(), r), tree::countAddRecords);
        assertNodesHoldAtMostFour(tree.getRoot());
        new RStarTreeGraph().buildGraph(tree.getRoot());
    }
}
