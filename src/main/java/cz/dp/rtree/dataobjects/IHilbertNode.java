/*
 * Declares an interface that has no methods of its own.
 */
package cz.dp.rtree.dataobjects;

public interface IHilbertNode {
}
