/*
 * Declares an empty public class with no fields or methods.
 */
package cz.dp.datastructure;

public class Morton {
}
