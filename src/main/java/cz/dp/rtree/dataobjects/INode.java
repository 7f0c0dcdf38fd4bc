/*
 * Contract for tree nodes: a parent link narrowed to INode, a set of child records, size, add and
 * delete, and the node's level counted from the root.
 */
package cz.dp.rtree.dataobjects;

import java.util.Set;

public interface INode extends IRecord {

    @Override
    INode getParent();

    void setParent(INode parent);

    Set<IRecord> getDescendant();

    void setDescendant(Set<IRecord> descendant);

    int getSize();

    boolean deleteRecord(IRecord record);

    @Override
    void setNodeKind(NodeKind kind);

    void addRecord(IRecord record);

    @Override
    Integer getCounter();

    @Override
    void setCounter(Integer counter);

    Integer calculateLevelOfNode();
}
