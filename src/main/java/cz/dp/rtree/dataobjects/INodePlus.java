/*
 * Extends INode without adding any method of its own.
 */
package cz.dp.rtree.dataobjects;

public interface INodePlus extends INode {
}
