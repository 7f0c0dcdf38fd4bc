/*
 * Declares a public interface with no methods, which Mbr implements.
 */
package cz.dp.datastructure;

public interface IMbr {
}
