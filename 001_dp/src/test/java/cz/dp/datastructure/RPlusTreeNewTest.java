package cz.dp.datastructure;

import cz.dp.geometrics.Circle;
import cz.dp.rtree.dataobjects.INodePlusNew;
import cz.dp.rtree.dataobjects.IRecordPlusNew;
import cz.dp.rtree.dataobjects.IndexRecordPlus;
import cz.dp.rtree.dataobjects.NodeKind;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 8: the new R+-tree of circles, used from a caller's code, and its graph.
 */
public class RPlusTreeNewTest {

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
        for (IRecordPlusNew leaf : tree.getRoot().getDescendant()) {
            assertEquals(NodeKind.LEAF, leaf.getNodeKind());
            assertEquals(tree.getRoot(), leaf.getParent());
            leaves++;
            leafEntries += ((INodePlusNew) leaf).getSize();
        }
        assertTrue(leaves > 1);
        for (IndexRecordPlus record : records) {
            List<IRecordPlusNew> found = new ArrayList<>();
            tree.rangeSearch(tree.getRoot(), new MbrPlusNew(record.getDataObject().getMbr().getPoints(), "q"), found);
            assertTrue(record.getName(), found.contains(record));
        }

        RPlusTreeBuildGraph graph = new RPlusTreeBuildGraph();
        graph.buildGraph(tree.getRoot());
        assertEquals(1 + leaves + leafEntries, graph.graph.getNodeCount());

        tree.delete(tree.getRoot(), records.get(7));
        List<IRecordPlusNew> all = new ArrayList<>();
        tree.rangeSearch(tree.getRoot(), new MbrPlusNew(0, 0, 1000, 1000, "all"), all);
        assertFalse(all.contains(records.get(7)));
        assertTrue(all.containsAll(records.subList(0, 7)));
    }
}
