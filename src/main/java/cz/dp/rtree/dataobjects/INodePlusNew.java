/*
 * Node contract over IRecordPlusNew children: a descendant set, its size, adding and deleting
 * children, and the node's level.
 */
package cz.dp.rtree.dataobjects;

import java.util.Set;

public interface INodePlusNew extends IRecordPlusNew {

    Set<IRecordPlusNew> getDescendant();

    void setDescendant(Set<IRecordPlusNew> descendant);

    int getSize();

    boolean deleteRecord(IRecordPlusNew nodePlus);

    void addRecord(IRecordPlusNew nodePlus);

    Integer calculateLevelOfNode();
}
