/*
 * Common contract for every tree entry: bounding box, kind, name, counter, parent and string id.
 */
package cz.dp.rtree.dataobjects;

import cz.dp.datastructure.Mbr;

public interface IRecord {

    Mbr getMbr();

    void setMbr(Mbr mbr);

    NodeKind getNodeKind();

    void setNodeKind(NodeKind kind);

    String getName();

    Integer getCounter();

    void setCounter(Integer counter);

    IRecord getParent();

    String getId();


}
