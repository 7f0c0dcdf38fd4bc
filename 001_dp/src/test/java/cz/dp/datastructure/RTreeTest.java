package cz.dp.datastructure;

import cz.dp.geometrics.Point;
import cz.dp.rtree.dataobjects.INode;
import cz.dp.rtree.dataobjects.IRecord;
import cz.dp.rtree.dataobjects.IndexRecord;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.IntSupplier;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 5 and 6: the R-tree and the R*-tree of points, used from a caller's code, and their graphs.
 */
public class RTreeTest {

    /** Covers 100..300 on both axes. */
    private static final Mbr RANGE = new Mbr(100, 100, 200, 200, "range");

    private final List<IndexRecord> points = new ArrayList<>();

    public RTreeTest() {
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
            if (point.getX() >= 100 && point.getX() <= 300 && point.getY() >= 100 && point.getY() <= 300) {
                inside.add(record);
            }
        }
        return inside;
    }

    /** A node never keeps more than maxEntries (4) entries after its splits. */
    private static void assertNodesHoldAtMostFour(INode node) {
        assertTrue(node.getSize() <= 4);
        for (IRecord entry : node.getDescendant()) {
            if (entry instanceof INode) {
                assertNodesHoldAtMostFour((INode) entry);
            }
        }
    }

    private void insertSearchAndDelete(Consumer<IRecord> insert, BiConsumer<Mbr, List<IRecord>> rangeSearch,
                                       Consumer<IRecord> delete, IntSupplier count) {
        points.forEach(insert);
        assertEquals(40, count.getAsInt());
        List<IRecord> found = new ArrayList<>();
        rangeSearch.accept(RANGE, found);
        assertTrue(inRange(points).size() > 2);
        assertEquals(inRange(points), new HashSet<>(found));
        assertEquals(found.size(), new HashSet<>(found).size());

        points.subList(0, 20).forEach(delete);
        assertEquals(20, count.getAsInt());
        found.clear();
        rangeSearch.accept(RANGE, found);
        assertEquals(inRange(points.subList(20, 40)), new HashSet<>(found));
    }

    @Test
    public void rTreeFindsExactlyThePointsInARangeAndDeletes() {
        RTree tree = new RTree(2, 4, "root");
        insertSearchAndDelete(r -> tree.insert(tree.getRoot(), r), (range, found) -> tree.rangeSearch(tree.getRoot(), range, found),
                r -> tree.deleteObject(tree.getRoot(), r), tree::countAddRecords);
        assertNodesHoldAtMostFour(tree.getRoot());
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
