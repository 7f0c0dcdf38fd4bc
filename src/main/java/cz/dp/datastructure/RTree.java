/*
 * An in-memory R-tree indexes records by bounding rectangle. insert picks the leaf whose box grows
 * least and adds the record there. Overfull nodes are split with a quadratic seed-and-assign
 * scheme, and rTreeAdjustTree carries refreshed boxes and splits upward, replacing the root when
 * the top node splits. rangeSearch descends only into subtrees whose boxes collide with the query,
 * and deleteObject removes a record, drops underfull nodes and re-inserts their records. The root
 * field and the uid counter are shared by all of these, and splits and deletes can replace root,
 * so callers should pass the current getRoot value to the methods that take a node.
 */
package cz.dp.datastructure;

import cz.dp.rtree.dataobjects.INode;
import cz.dp.rtree.dataobjects.IRecord;
import cz.dp.rtree.dataobjects.IndexRecord;
import cz.dp.rtree.dataobjects.Node;
import cz.dp.rtree.dataobjects.NodeKind;

import java.io.Serializable;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;

public class RTree implements Serializable {

    /**
     * Written to only by deleteObject; the other methods print stack traces instead.
     */
    final static Logger logger = Logger.getLogger(RTree.class);

    /**
     * Handed to every new Node; pickNext uses it to fill a group early, and rTreeConsendense uses
     * it to drop underfull nodes.
     */
    private int minEntries;
    /**
     * A node already holding this many entries is split rather than appended to, both in insert
     * and when rTreeAdjustTree places a new sibling.
     */
    private int maxEntries;
    /**
     * Starts at 0 and incrementAndGet yields 1, 2, 3 and so on, so a counter of null or 0 means
     * the node has not been numbered yet.
     */
    private AtomicInteger uid;
    /**
     * Replaced by rTreeAdjustTree when the top node splits, and by deleteObject when the root is
     * left with a single child node.
     */
    private INode root;
    private int levelRoot = 0;
    private Set<IndexRecord> records;

    public RTree(final int minEntries, final int maxEntries, final String nodeID) {
        this.minEntries = minEntries;
        this.maxEntries = maxEntries;
        // The tree starts as one empty ROOT node that holds records directly until its first
        // split.
        this.root = new Node(minEntries, maxEntries, NodeKind.ROOT);
        this.records = new HashSet<>();
        this.uid = new AtomicInteger();
    }

    public INode getRoot() {
        return root;
    }

    /**
     * Appends matches to searchObjects instead of returning them; an exception is printed and
     * swallowed, so a failure can leave a partial list.
     */
    public void rangeSearch(INode root, Mbr range, List<IRecord> searchObjects) {

        try {
            // ROOT counts as non-leaf here, so a root that still holds records directly reaches
            // the record branch below for each entry.
            if (!root.getNodeKind().equals(NodeKind.LEAF)) {
                for (IRecord entry : root.getDescendant()) {
                    if (entry instanceof INode) {
                        if (entry.getMbr().rectangle_collision(range)) {
                            rangeSearch((INode)entry, range, searchObjects);
                        }
                    } else {
                        if (entry.getMbr().rectangle_collision(range)) {
                            searchObjects.add(entry);
                        }
                    }
                }
            } else {
                for (IRecord entry : root.getDescendant()) {
                    // Every entry of a LEAF is cast to IndexRecord; any other type throws
                    // ClassCastException, which is caught below.
                    IndexRecord indexRecord = (IndexRecord) entry;
                    if (indexRecord.getMbr().rectangle_collision(range)) {
                        searchObjects.add(entry);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void insert(INode root, IRecord addRecord) {

        // A null result, when no leaf is found, makes the getNodeKind call below throw; the catch
        // at the end swallows it and nothing is inserted.
        INode rTreeChooseLeaf = rTreeChooseLeaf(root, addRecord);
        INode splitNodes[] = null;
        try {
            if (rTreeChooseLeaf.getNodeKind().equals(NodeKind.LEAF)) {
                // Example with maxEntries 4: a leaf holding 3 entries takes the record directly;
                // one holding 4 is split, and its 5 entries are shared between two nodes.
                if (rTreeChooseLeaf.getDescendant().size() < maxEntries) {
                    if (addRecord instanceof INode) {
                        INode tempNode = (INode) addRecord;
                        tempNode.setParent(rTreeChooseLeaf);
                    }
                    rTreeChooseLeaf.addRecord(addRecord);
                    // The boxes of the leaf's ancestors grow with it.
                    rTreeAdjustTree(rTreeChooseLeaf, null);
                    // A node is numbered only once, so one that already has a counter keeps it.
                    if (rTreeChooseLeaf.getCounter() == null || rTreeChooseLeaf.getCounter().equals(0)) {
                        rTreeChooseLeaf.setCounter(uid.incrementAndGet());
                    }

                } else {
                    splitNodes = rTreeSplitNode(rTreeChooseLeaf, addRecord);
                    rTreeAdjustTree(splitNodes[0], splitNodes[1]);
                }
            }
            // A node has a single kind, so at most one of the LEAF and ROOT blocks runs for a
            // given call.
            if (rTreeChooseLeaf.getNodeKind().equals(NodeKind.ROOT)) {
                if (rTreeChooseLeaf.getDescendant().size() < maxEntries) {
                    // A root holding records has no parent, so no box adjustment is needed after a
                    // plain append.
                    rTreeChooseLeaf.addRecord(addRecord);
                    if (rTreeChooseLeaf.getCounter() == null || rTreeChooseLeaf.getCounter().equals(0)) {
                        rTreeChooseLeaf.setCounter(uid.incrementAndGet());
                    }
                    if (addRecord instanceof INode) {
                        INode tempNode = (INode) addRecord;
                        tempNode.setParent(rTreeChooseLeaf);
                    }

                } else {
                    // With a full root, rTreeAdjustTree finds no parent and builds a new root
                    // above the two halves.
                    splitNodes = rTreeSplitNode(rTreeChooseLeaf, addRecord);
                    rTreeAdjustTree(splitNodes[0], splitNodes[1]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends straight into the node's entries, bypassing box updates, parent links, counters and
     * splits.
     */
    public void addObjectTest(INode root, IRecord addRecord) {

        root.getDescendant().add(addRecord);

    }

    /**
     * Instead of descending level by level, this scans every LEAF in the subtree breadth-first and
     * returns the one whose area grows least when it takes the record. Ties keep the first leaf
     * found. Example: a leaf of area 10 that grows to 14 scores 4, and one of area 12 that grows
     * to 13 scores 1, so the second wins.
     */
    private INode rTreeChooseLeaf(INode entryNode, IRecord addRecord) {

        INode tempLeaf = null;

        try {
            if (entryNode.getNodeKind().equals(NodeKind.ROOT)) {
                // An empty root, or one whose first entry is a record, is itself the target.
                if (entryNode.getDescendant().isEmpty() || entryNode.getDescendant().iterator().next() instanceof IndexRecord) {
                    return entryNode;
                }
            }

            // Any leaf's enlargement is below this start value, so the first leaf seen becomes the
            // candidate.
            double delta = Integer.MAX_VALUE;
            Queue<IRecord> queue = new LinkedList<IRecord>();
            queue.addAll(entryNode.getDescendant());

            while (!queue.isEmpty()) {
                IRecord poll = queue.poll();
                if (poll instanceof INode) {
                    INode tempNode = (INode) poll;
                    if (tempNode.getNodeKind().equals(NodeKind.LEAF)) {
                        Mbr mbr = new Mbr(tempNode.getMbr());
                        mbr.add(addRecord.getMbr());
                        double area = Math.abs(mbr.getArea() - tempNode.getMbr().getArea());
                        if (area < delta) {
                            delta = area;
                            tempLeaf = tempNode;
                        }
                    } else {
                        queue.addAll(tempNode.getDescendant());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // Null when the subtree has no LEAF nodes.
        return tempLeaf;

    }

    /**
     * Returns {oldNode, new node}. The new node is not linked into the parent here;
     * rTreeAdjustTree does that. The boxes of the two halves are not recomputed in this method.
     */
    private INode[] rTreeSplitNode(INode oldNode, IRecord addRecord) {

        // Created with ROOT kind and oldNode's parent; the kind is overwritten below with
        // oldNode's kind.
        INode nodeLeafNew = new Node(minEntries, maxEntries, NodeKind.ROOT, oldNode.getParent());
        try {
            // pickSeeds and pickNext remove entries from this set as they assign them.
            Set<IRecord> setDescendant = oldNode.getDescendant();
            setDescendant.add(addRecord);

            // vyber párů
            IRecord[] badPair = pickSeeds(setDescendant);

            Set<IRecord> oldSet = new LinkedHashSet<>();
            Set<IRecord> newSet = new LinkedHashSet<>();
            oldSet.add(badPair[0]);
            newSet.add(badPair[1]);

            // vyber další
            pickNext(oldSet, newSet, setDescendant);

            // oldNode keeps the first group and the new node takes the second.
            oldNode.setDescendant(oldSet);
            nodeLeafNew.setDescendant(newSet);

            NodeKind kind = oldNode.getNodeKind();

            nodeLeafNew.setNodeKind(kind);

            if (nodeLeafNew.getCounter() == null || nodeLeafNew.getCounter().equals(0)) {
                nodeLeafNew.setCounter(uid.incrementAndGet());
            }

            if (oldNode.getCounter() == null || oldNode.getCounter().equals(0)) {
                oldNode.setCounter(uid.incrementAndGet());
            }

            // Entries left in oldNode already point to it, so only the entries that moved need a
            // new parent.
            for (IRecord entry : nodeLeafNew.getDescendant()) {
                if (entry instanceof INode) {
                    INode tempNode = (INode) entry;
                    if (!tempNode.getParent().equals(nodeLeafNew)) {
                        tempNode.setParent(nodeLeafNew);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return new INode[]{oldNode, nodeLeafNew};
    }

    /**
     * Picks the pair that wastes most area together: |compareBadPairMBR - area0 - area1|. For
     * example, 20 with areas 6 and 5 scores 9. Every ordered pair is tried, so n entries cost
     * n*(n-1) comparisons. With all pairs scoring 0, such as points on one line, the first pair is
     * taken. With fewer than two entries both slots stay null.
     */
    private IRecord[] pickSeeds(Set<IRecord> descendant) {

        IRecord[] badPair = new IRecord[2];
        double area = -1, tempArea;

        try {
            for (IRecord entry0 : descendant) {
                for (IRecord entry1 : descendant) {
                    if (!entry0.equals(entry1)) {
                        tempArea = Math.abs(entry0.getMbr().compareBadPairMBR(entry1.getMbr()) - entry0.getMbr().getArea() - entry1.getMbr().getArea());
                        if (tempArea > area) {
                            area = tempArea;
                            badPair[0] = entry0;
                            badPair[1] = entry1;
                        }
                    }
                }
            }
            descendant.remove(badPair[0]);
            descendant.remove(badPair[1]);

            return badPair;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Moves the remaining entries into oldSet or newSet one per round until setDescendant is
     * empty. In each round the entry with the largest |di1 - di2| is taken, where each di is the
     * compareBadPairMBR value against that group's MBR minus the entry's own area. The entry goes
     * to the group with the smaller di, newSet on a tie, and that group's MBR is widened.
     */
    private void pickNext(Set<IRecord> oldSet, Set<IRecord> newSet, Set<IRecord> setDescendant) {

        Mbr mbrNew, mbrOld;
        // Any |di1 - di2| is at least 0, so the -10 sentinel lets the first entry of each round
        // become the candidate.
        double di1, di2, deltaDAbs = -10, deltaD = -10;
        IRecord tempRecord = null;

        mbrNew = new Mbr();
        mbrOld = new Mbr();

        try {
            for (IRecord entry : oldSet) {
                mbrOld.add(entry.getMbr());
            }

            for (IRecord entry : newSet) {
                mbrNew.add(entry.getMbr());
            }

            while (!setDescendant.isEmpty()) {
                deltaDAbs = -10;
                deltaD = -10;

                // Once a group can reach minEntries only by taking every remaining entry, it gets
                // all of them. Example with minEntries 2: newSet holds 1, one entry is left and
                // oldSet holds 2, so that entry goes to newSet.
                if (newSet.size() == minEntries - setDescendant.size() && oldSet.size() >= minEntries) {
                    newSet.addAll(setDescendant);
                    setDescendant.clear();
                } else if ((oldSet.size() == minEntries - setDescendant.size()) && newSet.size() >= minEntries) {
                    oldSet.addAll(setDescendant);
                    setDescendant.clear();
                } else {
                    for (IRecord entry : setDescendant) {
                        assert entry.getMbr() != null;
                        di1 = mbrNew.compareBadPairMBR(entry.getMbr()) - entry.getMbr().getArea();
                        di2 = mbrOld.compareBadPairMBR(entry.getMbr()) - entry.getMbr().getArea();

                        if (Math.abs(di1 - di2) > deltaDAbs) {
                            deltaDAbs = Math.abs(di1 - di2);
                            deltaD = di1 - di2;
                            tempRecord = entry;
                        }
                    }
                    // A deltaD of 0 or less means di1 <= di2, so the new group costs no more and
                    // takes the entry.
                    if (deltaD <= 0) {
                        mbrNew.add(tempRecord.getMbr());
                        newSet.add(tempRecord);
                        setDescendant.remove(tempRecord);
                    } else {
                        mbrOld.add(tempRecord.getMbr());
                        oldSet.add(tempRecord);
                        setDescendant.remove(tempRecord);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks from n to the top. At each level it refits n's box inside its parent from n's
     * children. If a split sibling nn is pending, it either splits a full parent and carries on
     * with the halves, or wraps nn's entries in a fresh node under the parent. When a split
     * reaches the top, a new root is built over both halves.
     */
    private void rTreeAdjustTree(INode n, INode nn) {
        INode parentP;
        Mbr tempMbr1;

        try {
            while (n.getParent() != null) {
                parentP = n.getParent();
                // Every entry of the parent is cast to INode, and the one equal to n gets its box
                // rebuilt from n's entries.
                for (IRecord iRecord : parentP.getDescendant()) {
                    INode tempNode = (INode) iRecord;
                    if (tempNode.equals(n)) {
                        tempMbr1 = new Mbr();
                        for (IRecord iRecord0 : n.getDescendant()) {
                            if (iRecord0 instanceof IndexRecord) {
                                IndexRecord record = (IndexRecord) iRecord0;
                                tempMbr1.add(record.getMbr());
                            } else if (iRecord0 instanceof INode) {
                                INode nonLeafRecord = (INode) iRecord0;
                                tempMbr1.add(nonLeafRecord.getMbr());
                            }
                        }

                        tempNode.setMbr(tempMbr1);
                    }
                }
                if (nn != null) {
                    // A parent at capacity cannot take another child, so nn enters through a split
                    // of the parent; continue skips the n = parentP step and climbs with the two
                    // halves.
                    if (parentP.getDescendant().size() >= maxEntries) {
                        // the parent was split too; keep propagating the split upwards
                        INode rTreeSplitNode[] = rTreeSplitNode(parentP, nn);
                        n = rTreeSplitNode[0];
                        nn = rTreeSplitNode[1];
                        continue;
                    } else {
                        tempMbr1 = new Mbr();
                        // For child nodes this unions the boxes of their own entries, one level
                        // down, rather than the child's own box.
                        for (IRecord iRecord : nn.getDescendant()) {
                            if (iRecord instanceof IndexRecord) {
                                IndexRecord record = (IndexRecord) iRecord;
                                tempMbr1.add(record.getMbr());
                            } else if (iRecord instanceof INode) {
                                INode nonLeafRecord = (INode) iRecord;
                                for (IRecord iRecord0 : nonLeafRecord.getDescendant()) {
                                    tempMbr1.add(iRecord0.getMbr());
                                }
                            }
                        }

                        NodeKind kind = NodeKind.NODE;
                        // The kind follows the first entry: records make the wrapper a LEAF, and
                        // nodes make it a NODE.
                        if (nn.getDescendant().iterator().next() instanceof IndexRecord) {
                            kind = NodeKind.LEAF;
                        }

                        // The parent gets this new wrapper holding nn's entries, not nn itself.
                        INode nonRecord = new Node(minEntries, maxEntries, tempMbr1, kind, parentP);
                        nonRecord.setDescendant(nn.getDescendant());

                        if (nonRecord.getCounter() == null || nonRecord.getCounter().equals(0)) {
                            nonRecord.setCounter(uid.incrementAndGet());
                        }

                        for (IRecord iRecord : nonRecord.getDescendant()) {
                            if (iRecord instanceof INode) {
                                INode tempNode = (INode) iRecord;
                                tempNode.setParent(nonRecord);
                            }
                        }

                        parentP.getDescendant().add(nonRecord);
                        // With the split absorbed, higher levels only need their boxes refitted.
                        nn = null;
                    }
                }
                n = parentP;
            }

            // Reached with a pending sibling when the old root itself was split; both halves still
            // have no parent.
            if (null == n.getParent() && nn != null && null == nn.getParent()) {
                INode root = new Node(minEntries, maxEntries, NodeKind.ROOT);
                root.addRecord(n);
                root.addRecord(nn);

                n.setParent(root);
                nn.setParent(root);
                this.root = root;

                tempMbr1 = new Mbr();
                INode nonLeafDescendant;

                for (IRecord iRecord : root.getDescendant()) {
                    nonLeafDescendant = (INode) iRecord;
                    tempMbr1.add(nonLeafDescendant.getMbr());
                }

                // The old root was ROOT; both halves take LEAF or NODE from n's first entry, and
                // only the new node above them is ROOT.
                NodeKind kind = NodeKind.NODE;
                if (n.getDescendant().iterator().next() instanceof IndexRecord) {
                    kind = NodeKind.LEAF;
                }

                for (IRecord iRecord : n.getDescendant()) {
                    if (iRecord instanceof INode) {
                        INode tempNode = (INode) iRecord;
                        tempNode.setParent(n);
                    }
                }

                for (IRecord iRecord : nn.getDescendant()) {
                    if (iRecord instanceof INode) {
                        INode tempNode = (INode) iRecord;
                        tempNode.setParent(nn);
                    }
                }

                if (n.getCounter() == null || n.getCounter().equals(0)) {
                    n.setCounter(uid.incrementAndGet());
                }

                if (nn.getCounter() == null || nn.getCounter().equals(0)) {
                    nn.setCounter(uid.incrementAndGet());
                }

                n.setNodeKind(kind);
                nn.setNodeKind(kind);
                // The new root's box is the union of the halves' boxes as they stand; the halves
                // themselves are not refitted here.
                root.setMbr(tempMbr1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other methods, this logs the record name and rethrows. If no leaf holds the
     * record, findLeaf is null and the deleteRecord call throws NullPointerException.
     */
    public void deleteObject(INode root, IRecord record) {

        INode findLeaf = rTreeFindLeaf(root, record);

        try {
            findLeaf.deleteRecord(record);
            logger.debug("delete : " + record.getName());
            // Condensing may re-insert records through insert, which targets the root field.
            rTreeConsendense(findLeaf);

            // A root left with a single child node is collapsed: that child becomes the root with
            // no parent and ROOT kind.
            if (root.getDescendant().size() == 1 && root.getDescendant().iterator().next() instanceof INode) {
                this.root = (INode) root.getDescendant().iterator().next();
                this.root.setParent(null);
                this.root.setNodeKind(NodeKind.ROOT);
            }

        } catch (Exception e) {
            logger.error("record : " + record.getName());
            throw e;
        }

    }

    /**
     * Returns the node holding an entry equal to record, or null. A root holding records is
     * searched directly; otherwise every LEAF is scanned breadth-first.
     */
    private INode rTreeFindLeaf(INode root, IRecord record) {

        INode findLeaf = null;

        try {
            // An empty root makes iterator().next() throw NoSuchElementException, which is caught
            // and gives null.
            if (root.getNodeKind().equals(NodeKind.ROOT) && root.getDescendant().iterator().next() instanceof IndexRecord) {
                for (IRecord entry : root.getDescendant()) {
                    IndexRecord indexRecord = (IndexRecord) entry;
                    if (indexRecord.equals(record)) {
                        return root;
                    }
                }
            } else {
                Queue<IRecord> queue = new LinkedList<IRecord>();
                queue.addAll(root.getDescendant());

                while (!queue.isEmpty()) {
                    IRecord poll = queue.poll();
                    if (poll instanceof INode) {
                        INode tempNode = (INode) poll;
                        if (tempNode.getNodeKind().equals(NodeKind.LEAF)) {
                            for (IRecord entry : tempNode.getDescendant()) {
                                IndexRecord indexRecord = (IndexRecord) entry;
                                if (indexRecord.equals(record)) {
                                    findLeaf = tempNode;
                                    // break leaves only the loop over this leaf's entries; the
                                    // scan goes on, so a later leaf holding an equal entry
                                    // replaces the earlier one.
                                    break;
                                }
                            }
                        } else {
                            queue.addAll(tempNode.getDescendant());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return findLeaf;
    }

    /**
     * Climbs from the leaf to the top. Each node below minEntries is removed from its parent, and
     * every record beneath it is gathered into setQ, including records in leaves under inner
     * nodes. Each node that stays gets its box refitted. An underfull root is emptied the same
     * way, and then every gathered record goes back in through insert. Example with minEntries 2:
     * a leaf left with 1 record is dropped and that record is re-inserted.
     */
    private void rTreeConsendense(INode nodeL) {

        Set<IRecord> setQ = new HashSet<>();
        INode parentP;

        while (nodeL.getParent() != null) {
            parentP = nodeL.getParent();
            INode nodeEx = null;
            for (IRecord entry : parentP.getDescendant()) {
                if (entry.equals(nodeL)) {
                    nodeEx = (INode) entry;
                    break;
                }
            }

            if (nodeL.getSize() < minEntries) {
                parentP.getDescendant().remove(nodeEx);
                // A node whose first entry is a record is a leaf, so its entries are the records
                // themselves; any other node is searched breadth-first down to its leaves.
                if ((nodeL.getDescendant().size() > 0) && (nodeL.getDescendant().iterator().next() instanceof IndexRecord)) {
                    for (IRecord entry1 : nodeL.getDescendant()) {
                        setQ.add(entry1);
                    }
                } else {
                    Queue<IRecord> queue1 = new LinkedList<IRecord>();
                    queue1.addAll(nodeL.getDescendant());

                    while (!queue1.isEmpty()) {
                        IRecord poll1 = queue1.poll();
                        if (poll1 instanceof INode) {
                            INode tempNode = (INode) poll1;
                            if (tempNode.getNodeKind().equals(NodeKind.LEAF)) {
                                for (IRecord entry1 : tempNode.getDescendant()) {
                                     setQ.add(entry1);
                                }
                            } else {
                                queue1.addAll(tempNode.getDescendant());
                            }
                        }
                    }
                }
            }
            // A node that stays in its parent gets a box fitted to its remaining entries.
            if (parentP.getDescendant().contains(nodeL)) {
                Mbr tempMbr = new Mbr();
                for (IRecord iRecord : nodeL.getDescendant()) {
                    tempMbr.add(iRecord.getMbr());
                }
                nodeL.setMbr(tempMbr);
            }
            nodeL = parentP;
        }

        // A root below minEntries gives up all its records and is cleared, so the re-inserts below
        // rebuild the tree from scratch.
        if (nodeL.getNodeKind().equals(NodeKind.ROOT) && nodeL.getDescendant().size() < minEntries) {
            if ((nodeL.getDescendant().size() > 0) && (nodeL.getDescendant().iterator().next() instanceof IndexRecord)) {
                for (IRecord entry1 : nodeL.getDescendant()) {
                    setQ.add(entry1);
                }
            } else {
                Queue<IRecord> queue1 = new LinkedList<IRecord>();
                queue1.addAll(nodeL.getDescendant());

                while (!queue1.isEmpty()) {
                    IRecord poll1 = queue1.poll();
                    if (poll1 instanceof INode) {
                        INode tempNode = (INode) poll1;
                        if (tempNode.getNodeKind().equals(NodeKind.LEAF)) {
                            for (IRecord entry1 : tempNode.getDescendant()) {
                                setQ.add(entry1);
                            }
                        } else {
                            queue1.addAll(tempNode.getDescendant());
                        }
                    }
                }
            }
            nodeL.getDescendant().clear();
        }

        // setQ is a HashSet, so the order of re-insertion is not specified; insert uses the root
        // field, which may differ from the node passed to deleteObject.
        for (IRecord record : setQ) {
            insert(root, record);
        }
    }

    /**
     * Widens the node's current box in place with each record entry's box, without resetting it
     * first; child node entries are ignored.
     */
    private void calculateMbrRectangle(INode node) {

        for (IRecord entry : node.getDescendant()) {
            if (entry instanceof IndexRecord) {
                IndexRecord indexRecord = (IndexRecord) entry;
                node.getMbr().add(indexRecord.getMbr());
            }
        }
    }

    /**
     * Counts every entry that is not an INode, reached breadth-first from the root. Both branches
     * enqueue children, so node kind does not change the count. An empty root gives 0.
     */
    public int countAddRecords() {

        int count = 0;

        if (root.getDescendant().size() > 0) {
            Queue<IRecord> queue = new LinkedList<IRecord>();
            queue.addAll(root.getDescendant());

            while (!queue.isEmpty()) {
                IRecord poll = queue.poll();
                if (poll instanceof INode) {
                    INode tempNode = (INode) poll;
                    if (tempNode.getNodeKind().equals(NodeKind.LEAF)) {
                        queue.addAll(tempNode.getDescendant());
                    } else {
                        queue.addAll(tempNode.getDescendant());
                    }
                } else {
                    count++;
                }
            }
        }
        return count;
    }

}
