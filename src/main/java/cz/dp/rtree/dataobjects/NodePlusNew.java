package cz.dp.rtree.dataobjects;

import cz.dp.datastructure.MbrPlusNew;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Node of the R+ tree built on MbrPlusNew boxes, the INodePlusNew counterpart of Node. Children are
 * kept in insertion order and the id is fixed when the node is made.
 */
public class NodePlusNew implements INodePlusNew, Serializable {

    private Set<IRecordPlusNew> descendant;
    private int minEntry;
    private int maxEntry;
    private MbrPlusNew mbrPlus;
    private NodeKind kind;
    private IRecordPlusNew parent;
    private Integer counter;
    private String name;
    /**
     * Shared id counter that starts at 0 and is not serialized.
     */
    private static long id = 0;
    private long _id;

    public NodePlusNew() {
        this.descendant = new LinkedHashSet<>();
        this._id = id++;
    }

    public NodePlusNew(int minEntry, int maxEntry, NodeKind kind) {
        this(minEntry, maxEntry, null, kind, null);
    }

    public NodePlusNew(int minEntry, int maxEntry, NodeKind kind, IRecordPlusNew parent) {
        this(minEntry, maxEntry, null, kind, parent);
    }

    public NodePlusNew(int minEntry, int maxEntry, MbrPlusNew mbrPlus, NodeKind kind, IRecordPlusNew parent) {
        this();
        this.minEntry = minEntry;
        this.maxEntry = maxEntry;
        this.mbrPlus = mbrPlus;
        this.parent = parent;
        setNodeKind(kind);
    }

    /**
     * Copy with the same id, kind, parent and entries and its own copy of the box.
     */
    public NodePlusNew(NodePlusNew node) {
        this(node.minEntry, node.maxEntry, new MbrPlusNew(node.getMbrPlus()), node.getNodeKind(), node.getParent());
        this._id = node._id;
        this.descendant.addAll(node.getDescendant());
    }

    @Override
    public Set<IRecordPlusNew> getDescendant() {
        return descendant;
    }

    /**
     * Rebuilds the box from the new children; an empty set keeps the previous box.
     */
    @Override
    public void setDescendant(Set<IRecordPlusNew> descendant) {
        this.descendant = descendant;
        if (!descendant.isEmpty()) {
            MbrPlusNew tmpMbr = new MbrPlusNew();
            for (IRecordPlusNew iRecord : descendant) {
                tmpMbr.add(iRecord.getMbrPlus());
            }
            this.mbrPlus = tmpMbr;
        }
    }

    @Override
    public int getSize() {
        return descendant.size();
    }

    @Override
    public boolean deleteRecord(IRecordPlusNew record) {
        return descendant.remove(record);
    }

    /**
     * Takes the record even past maxEntries (the tree splits afterwards) and widens the box.
     */
    @Override
    public void addRecord(IRecordPlusNew record) {
        descendant.add(record);
        if (mbrPlus == null) {
            mbrPlus = new MbrPlusNew();
        }
        mbrPlus.add(record.getMbrPlus());
    }

    @Override
    public Integer calculateLevelOfNode() {
        int tempLevel = 0;
        if (NodeKind.ROOT.equals(kind)) {
            return tempLevel;
        }
        for (IRecordPlusNew p = parent; p != null; p = p.getParent()) {
            tempLevel++;
        }
        return tempLevel;
    }

    @Override
    public MbrPlusNew getMbrPlus() {
        return mbrPlus;
    }

    @Override
    public void setMbrPlus(MbrPlusNew mbrPlus) {
        this.mbrPlus = mbrPlus;
    }

    @Override
    public NodeKind getNodeKind() {
        return kind;
    }

    @Override
    public void setNodeKind(NodeKind kind) {
        this.kind = kind;
        createName();
    }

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
        createName();
    }

    @Override
    public IRecordPlusNew getParent() {
        return parent;
    }

    @Override
    public void setParent(IRecordPlusNew parent) {
        this.parent = parent;
    }

    @Override
    public String getId() {
        return String.valueOf(_id);
    }

    public boolean sameObject(NodePlusNew node) {
        return _id == node._id;
    }

    // Names the node by its kind and counter, as Node does
    private void createName() {
        if (NodeKind.ROOT.equals(kind)) {
            name = "root";
        } else if (NodeKind.LEAF.equals(kind)) {
            name = "leaf" + counter;
        } else if (NodeKind.NODE.equals(kind)) {
            name = "node" + counter;
        }
    }
}
