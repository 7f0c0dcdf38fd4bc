/*
 * Names the two coordinate axes, x and y, as serializable constants.
 */
package cz.dp.rtree.dataobjects;

import java.io.Serializable;

public enum Axis implements Serializable {
    AXISX, AXISY;
}
