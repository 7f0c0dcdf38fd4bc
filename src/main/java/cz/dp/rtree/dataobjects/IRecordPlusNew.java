/*
 * Standalone record contract built on an MbrPlusNew box, with kind, name, counter and string id,
 * and a parent link whose setter may throw a checked exception.
 */
package cz.dp.rtree.dataobjects;

import cz.dp.datastructure.MbrPlusNew;

public interface IRecordPlusNew {

    MbrPlusNew getMbrPlus();

    void setMbrPlus(MbrPlusNew mbrPlus);

    NodeKind getNodeKind();

    void setNodeKind(NodeKind kind);

    String getName();

    Integer getCounter();

    void setCounter(Integer counter);

    IRecordPlusNew getParent();

    void setParent(IRecordPlusNew parent) throws Exception;

    String getId();
}
