/*
 * Declares a public class that has no fields or methods.
 */
package cz.dp.datastructure;

public class HilbertRtree {
}
