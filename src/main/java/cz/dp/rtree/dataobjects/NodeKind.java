/*
 * Lists the four kinds that Node naming and tree records use: ROOT, LEAF, NODE and INDEXRECORD.
 */
package cz.dp.rtree.dataobjects;

import java.io.Serializable;

public enum NodeKind implements Serializable {
    ROOT, LEAF, NODE, INDEXRECORD;
}
