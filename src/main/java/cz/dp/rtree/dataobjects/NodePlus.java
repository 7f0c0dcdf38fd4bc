package cz.dp.rtree.dataobjects;

import cz.dp.datastructure.Mbr;
import cz.dp.datastructure.MbrPlus;

import java.io.Serializable;

/**
 * Node of the R+ tree. Its box is always an MbrPlus, so the bound and direction set on
 * getMbrPlus() are what getMbr() reports too.
 */
public class NodePlus extends Node implements INodePlus, Serializable {

    /**
     * Taken once at creation; a copy keeps the id of its original.
     */
    private String id = super.getId();

    public NodePlus() {
    }

    public NodePlus(int minEntry, int maxEntry, NodeKind kind) {
        super(minEntry, maxEntry, kind);
    }

    public NodePlus(int minEntry, int maxEntry, NodeKind kind, INode parent) {
        super(minEntry, maxEntry, kind, parent);
    }

    /**
     * Copy with the same id and entries and its own copy of the box.
     */
    public NodePlus(NodePlus node) {
        super(node.getMinEntry(), node.getMaxEntry(), node.getNodeKind(), node.getParent());
        this.id = node.getId();
        getDescendant().addAll(node.getDescendant());
        setMbr(new MbrPlus(node.getMbrPlus()));
    }

    public MbrPlus getMbrPlus() {
        return (MbrPlus) getMbr();
    }

    @Override
    public void setMbr(Mbr mbr) {
        super.setMbr(mbr instanceof MbrPlus ? mbr : new MbrPlus(mbr));
    }

    /**
     * Takes the record even past maxEntries (the tree splits afterwards) and widens the box.
     */
    @Override
    public void addRecord(IRecord record) {
        getDescendant().add(record);
        if (getMbr() == null) {
            setMbr(new MbrPlus());
        }
        getMbrPlus().add(record.getMbr());
    }

    @Override
    public String getId() {
        return id;
    }

    public boolean sameObject(NodePlus node) {
        return getId().equals(node.getId());
    }
}
