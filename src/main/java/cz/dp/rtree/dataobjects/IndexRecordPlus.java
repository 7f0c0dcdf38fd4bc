/*
 * Wraps a drawable geometry object as a leaf entry of the MbrPlusNew-based tree, holding its box,
 * kind, counter, parent link and a cached name. Ids come from a counter of this class's own that
 * also starts at 100000, so they can equal IndexRecord ids. The copy constructor builds a separate
 * box but keeps the source's id, parent and data object, so the copy and the source return the
 * same getId.
 */
package cz.dp.rtree.dataobjects;

import cz.dp.datastructure.MbrPlusNew;
import cz.dp.geometrics.IGeomtricsObject;

import java.io.Serializable;

public class IndexRecordPlus implements Serializable, IRecordPlusNew {

    private IGeomtricsObject dataObject;
    private NodeKind kind;
    private Integer counter;
    private static long id = 100000;
    private long _id;
    private MbrPlusNew mbrPlus;
    private IRecordPlusNew parent;
    private String name;

    public IndexRecordPlus(IGeomtricsObject dataObject, MbrPlusNew mbrPlus) {
        this.dataObject = dataObject;
        this.kind = NodeKind.INDEXRECORD;
        this._id = id++;
        // The name is read once here, so a later setDataObject does not change it.
        this.name = dataObject.getName();
        this.mbrPlus = mbrPlus;
    }

    /**
     * Kind and counter are not copied, so the copy returns null from getNodeKind and getCounter
     * until they are set.
     */
    public IndexRecordPlus(IndexRecordPlus r) {
        this.dataObject = r.getDataObject();
        // A new MbrPlusNew is built from the source's box instead of sharing the source's object.
        this.mbrPlus = new MbrPlusNew(r.getMbrPlus());
        this._id = r._id;
        this.name = this.dataObject.getName();
        this.parent = r.getParent();
    }

    @Override
    public MbrPlusNew getMbrPlus() {
        return this.mbrPlus;
    }

    @Override
    public void setMbrPlus(MbrPlusNew mbr) {
        this.mbrPlus = mbr;
    }

    @Override
    public NodeKind getNodeKind() {
        return this.kind;
    }

    @Override
    public void setNodeKind(NodeKind kind) {
        this.kind = kind;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Integer getCounter() {
        return this.counter;
    }

    @Override
    public void setCounter(Integer counter) {
        this.counter = counter;
    }

    @Override
    public IRecordPlusNew getParent() {
        return this.parent;
    }

    @Override
    public String getId() {
        return String.valueOf(_id);
    }

    /**
     * This override declares no checked exception, unlike the interface method.
     */
    @Override
    public void setParent(IRecordPlusNew parent) {
        this.parent = parent;
    }

    public IGeomtricsObject getDataObject() {
        return dataObject;
    }

    public void setDataObject(IGeomtricsObject dataObject) {
        this.dataObject = dataObject;
    }

    @Override
    public String toString() {
        return "IndexRecordPlus{" +
                "dataObject=" + dataObject.toString() +
                ", kind=" + kind +
                ", counter=" + counter +
                ", _id=" + _id +
                ", mbrPlus=" + mbrPlus +
                ", parent=" + parent +
                ", name=" + name +
                '}';
    }
}
