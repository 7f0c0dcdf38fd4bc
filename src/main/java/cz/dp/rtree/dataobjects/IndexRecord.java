/*
 * Wraps one drawable geometry object as a leaf entry of the tree, pairing it with its bounding box
 * and the INDEXRECORD kind. Each constructor takes the next value of a class-wide counter as the
 * record's id, so ids are unique only among IndexRecord objects created in the same JVM. The
 * MbrPlus constructor stores one box under both fields, while the Mbr constructor leaves mbrPlus
 * null. Records have no parent link, and the counter is null until setCounter is called.
 */
package cz.dp.rtree.dataobjects;

import cz.dp.datastructure.Mbr;
import cz.dp.datastructure.MbrPlus;
import cz.dp.geometrics.IGeomtricsObject;

import java.io.Serializable;

public class IndexRecord implements IRecord, Serializable, IRecordPlus {

    private IGeomtricsObject dataObject;
    private Mbr mbr;
    private NodeKind kind;
    private Integer counter;
    /**
     * This counter is shared by all instances and, being static, is not serialized, so
     * deserialized records keep their _id while new ones continue from the current JVM's counter.
     */
    private static long id = 100000;
    private long _id;
    private MbrPlus mbrPlus;

    public IndexRecord(IGeomtricsObject dataObject, Mbr mbr) {
        this.dataObject = dataObject;
        this.mbr = mbr;
        this.kind = NodeKind.INDEXRECORD;
        // Post-increment means the first record gets 100000 and the next gets 100001.
        this._id = id++;
    }

    /**
     * The MbrPlus box is also the record's Mbr, so getMbr and getMbrPlus return the same object.
     */
    public IndexRecord(IGeomtricsObject dataObject, MbrPlus mbrPlus) {
        this.dataObject = dataObject;
        this.mbr = mbrPlus;
        this.kind = NodeKind.INDEXRECORD;
        this._id = id++;
        this.mbrPlus = mbrPlus;
    }

    /**
     * Reuses this record for another object and box without taking a new id; mbrPlus is left as it
     * was.
     */
    public void addIndexRecord(IGeomtricsObject dataObject, Mbr mbr) {
        this.dataObject = dataObject;
        this.mbr = mbr;
        this.kind = NodeKind.INDEXRECORD;
    }

    @Override
    public Mbr getMbr() {
        return this.mbr;
    }

    @Override
    public void setMbr(Mbr mbr) {
        this.mbr = mbr;
    }

    public IGeomtricsObject getDataObject() {
        return dataObject;
    }

    public void setDataObject(IGeomtricsObject dataObject) {
        this.dataObject = dataObject;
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
        // Delegates to the wrapped object, so a record with a null dataObject throws
        // NullPointerException here.
        return this.dataObject.getName();
    }

    @Override
    public Integer getCounter() {
        return counter;
    }

    @Override
    public void setCounter(Integer counter) {
        this.counter = counter;
    }

    @Override
    public IRecord getParent() {
        // Always null, because records keep no link to the node that contains them.
        return null;
    }

    @Override
    public String getId() {
        return String.valueOf(_id);
    }

    @Override
    public MbrPlus getMbrPlus() {
        return mbrPlus;
    }

    @Override
    public void setMbrPlus(MbrPlus mbrPlus) {
        this.mbrPlus = mbrPlus;
    }


}
