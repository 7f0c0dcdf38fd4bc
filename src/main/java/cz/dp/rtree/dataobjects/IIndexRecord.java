/*
 * Extends IRecord without adding any member to its contract.
 */
package cz.dp.rtree.dataobjects;

public interface IIndexRecord extends IRecord {
}
