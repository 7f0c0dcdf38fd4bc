/*
 * IRecord that also carries a box of type MbrPlus.
 */
package cz.dp.rtree.dataobjects;

import cz.dp.datastructure.MbrPlus;

public interface IRecordPlus extends IRecord {

    MbrPlus getMbrPlus();

    void setMbrPlus(MbrPlus mbrPlus);
}
