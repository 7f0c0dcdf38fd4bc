/*
 * Declares a class that has no fields, constructors or methods.
 */
package cz.dp.rtree.dataobjects;

public class HilbertNode {
}
