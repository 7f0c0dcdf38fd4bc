/*
 * Orders records ascending by the minX of their MBRs, returning 1, 0 or -1; equal minX values
 * compare as equal.
 */
package cz.dp.datastructure.comporator;

import cz.dp.rtree.dataobjects.IRecord;

import java.util.Comparator;

public class ComparatorAxisMinX implements Comparator<IRecord>{

	@Override
	public int compare(IRecord o1, IRecord o2) {
		if(o1.getMbr().getMinX() > o2.getMbr().getMinX())
			return 1;
		else if(o1.getMbr().getMinX() == o2.getMbr().getMinX())
			return 0;
		else 
			return -1;
	}

}
