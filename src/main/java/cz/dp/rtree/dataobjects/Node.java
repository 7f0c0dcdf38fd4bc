/*
 * Holds one tree node: an insertion-ordered set of child records, a capacity range, a bounding
 * box, a kind, a parent link and a name built from the counter. addRecord admits a child only
 * while the node holds fewer than maxEntry children and then rebuilds the box from every child.
 * setDescendant swaps in a whole set and rebuilds the box unless that set is empty. Name and id
 * come from createName, which the kind-setting constructors, setCounter and setNodeKind all call,
 * so set kind and counter before relying on either.
 */
package cz.dp.rtree.dataobjects;

import cz.dp.datastructure.Mbr;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Collectors;

public class Node implements INode, Serializable {

    /**
     * Keeps children in insertion order; adding a record that is already present leaves the set
     * unchanged.
     */
    private Set<IRecord> descendant;
    private int minEntry;
    private int maxEntry;
    private Mbr mbr;
    private NodeKind kind;
    private INode parent;
    private Integer counter;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Integer getCounter() {
        return counter;
    }

    @Override
    public void setCounter(Integer counter) {
        this.counter = counter;

        // Renames the node, so a LEAF with counter 4 becomes "leaf4", and also takes a new id.
        this.createName();
    }

    public void setName(String name) {
        this.name = name;
    }

    private String name;
    private static long id = 0;
    private long _id;

    /**
     * createName is not called here, so name stays null and _id stays 0 until setCounter or
     * setNodeKind runs.
     */
    public Node() {
        this.descendant = new LinkedHashSet<>();
    }

    public Node(int minEntry, int maxEntry, Mbr mbr, NodeKind kind, INode parent) {
        this.descendant = new LinkedHashSet<>();
        this.minEntry = minEntry;
        this.maxEntry = maxEntry;
        this.mbr = mbr;
        this.kind = kind;
        this.parent = parent;
        createName();
    }

    /**
     * Kind stays null in this form, so createName sets no name, and calculateLevelOfNode throws
     * NullPointerException until setNodeKind is called.
     */
    public Node(int minEntry, int maxEntry, INode parent) {
        this.descendant = new LinkedHashSet<>();
        this.minEntry = minEntry;
        this.maxEntry = maxEntry;
        this.parent = parent;
        createName();
    }

    public Node(int minEntry, int maxEntry, NodeKind kind) {
        this.descendant = new LinkedHashSet<>();
        this.minEntry = minEntry;
        this.maxEntry = maxEntry;
        this.kind = kind;
        this.parent = null;
        createName();
    }

    public Node(int minEntry, int maxEntry, NodeKind kind, INode parent) {
        this.descendant = new LinkedHashSet<>();
        this.minEntry = minEntry;
        this.maxEntry = maxEntry;
        this.kind = kind;
        this.parent = parent;
        createName();
    }

    public int getMinEntry() {
        return minEntry;
    }

    public int getMaxEntry() {
        return maxEntry;
    }

    @Override
    public INode getParent() {
        return this.parent;
    }

    @Override
    public Set<IRecord> getDescendant() {
        // Returns the live set, so adding through it skips the capacity check and the box rebuild
        // that addRecord performs.
        return this.descendant;
    }

    @Override
    public Mbr getMbr() {
        return this.mbr;
    }

    @Override
    public void setMbr(Mbr mbr) {
        this.mbr = mbr;
    }

    @Override
    public int getSize() {
        return this.descendant.size();
    }

    @Override
    public boolean deleteRecord(IRecord record) {
        // Removes the child only; the node's box is not recomputed until the next addRecord or
        // setDescendant.
        return this.descendant.remove(record);
    }

    @Override
    public NodeKind getNodeKind() {
        return this.kind;
    }

    @Override
    public void setNodeKind(NodeKind kind) {
        this.kind = kind;
        createName();
    }

    @Override
    public void addRecord(IRecord record) {
        // A full node drops the record without error, so callers must compare getSize with
        // getMaxEntry and split the node first.
        if (this.getDescendant().size() < getMaxEntry()) {
            this.getDescendant().add(record);
            // The box is rebuilt from every child by Mbr.add rather than grown by the new one
            // alone, so earlier removals are reflected too.
            Mbr tmpMbr = new Mbr();
            for (IRecord iRecord : this.getDescendant()) {
                tmpMbr.add(iRecord.getMbr());
            }
            this.setMbr(tmpMbr);
        }
    }

    @Override
    public void setDescendant(Set<IRecord> descendant) {
        // Takes the given set itself and does no capacity check.
        this.descendant = descendant;
        Mbr tmpMbr;
        // An empty set keeps the previous box instead of resetting it.
        if (!descendant.isEmpty()) {
            tmpMbr = new Mbr();
            for (IRecord iRecord : descendant) {
                tmpMbr.add(iRecord.getMbr());
            }
            this.mbr = tmpMbr;
        }
    }

    @Override
    public void setParent(INode parent) {
        this.parent = parent;
    }

    // Names the node by its kind and counter and assigns it a fresh id
    private void createName() {
        // ROOT gives "root", while LEAF and NODE append the counter, as in "node7", or give
        // "leafnull" when no counter is set; INDEXRECORD or a null kind keeps the old name.
        if (NodeKind.ROOT.equals(this.getNodeKind())) {
            this.setName("root");
        } else if (NodeKind.LEAF.equals(this.getNodeKind())) {
            this.setName("leaf" + this.getCounter());
        } else if (NodeKind.NODE.equals(this.getNodeKind())) {
            this.setName("node" + this.getCounter());
        }
        // Every call takes a new id, so getId changes after setCounter or setNodeKind.
        this._id = id++;
    }

    @Override
    public Integer calculateLevelOfNode() {
        int tempLevel = 0;
        if (this.getNodeKind().equals(NodeKind.ROOT)) {
            return tempLevel;
        }
        // Counts parent links up to the top, so a leaf under a node under the root gives 2, and a
        // non-root node without a parent gives 0.
        for (INode parent = this.getParent(); parent != null; parent = parent.getParent()) {
            tempLevel++;
        }


        return tempLevel;
    }


    @Override
    public String getId() {
        return String.valueOf(_id);
    }

    public String printDescendats() {
        // Concatenates the children's box ids in insertion order, with no separator between them.
        String s = this.getDescendant().stream().map((r) -> {
            return r.getMbr().getIdMBR();
        }).collect(Collectors.joining());

        return s;
    }
}
