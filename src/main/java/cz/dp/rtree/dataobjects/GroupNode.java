/*
 * Node variant whose addRecord appends a child while the node is below its maximum but, unlike
 * Node.addRecord, leaves the node's bounding box unchanged.
 */
package cz.dp.rtree.dataobjects;

import cz.dp.datastructure.Mbr;

import java.io.Serializable;
import java.util.Set;

public class GroupNode extends Node implements Serializable {

    @Override
    public void addRecord(IRecord record) {
        Set<IRecord> descendant = getDescendant();
        // A full node ignores the record silently.
        if (descendant.size() < getMaxEntry()) {
            descendant.add(record);
        }
    }

    @Override
    public void setMbr(Mbr mbr) {
        super.setMbr(mbr);
    }


}
