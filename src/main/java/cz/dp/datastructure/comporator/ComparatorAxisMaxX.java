/*
 * Orders records ascending by the maxX of their MBRs, returning 1, 0 or -1; equal maxX values
 * compare as equal.
 */
package cz.dp.datastructure.comporator;

import cz.dp.rtree.dataobjects.IRecord;

import java.util.Comparator;

public class ComparatorAxisMaxX implements Comparator<IRecord> {

	@Override
	public int compare(IRecord o1, IRecord o2) {
		if (o1.getMbr().getMaxX() > o2.getMbr().getMaxX())
			return 1;
		else if (o1.getMbr().getMaxX() == o2.getMbr().getMaxX())
			return 0;
		else
			return -1;
	}

}
