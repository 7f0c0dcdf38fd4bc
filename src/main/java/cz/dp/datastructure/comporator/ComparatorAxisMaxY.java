/*
 * Orders records ascending by the maxY of their MBRs, returning 1, 0 or -1; equal maxY values
 * compare as equal.
 */
package cz.dp.datastructure.comporator;

import cz.dp.rtree.dataobjects.IRecord;

import java.util.Comparator;

public class ComparatorAxisMaxY implements Comparator<IRecord> {

	@Override
	public int compare(IRecord o1, IRecord o2) {
		if (o1.getMbr().getMaxY() > o2.getMbr().getMaxY())
			return 1;
		else if (o1.getMbr().getMaxY() == o2.getMbr().getMaxY())
			return 0;
		else
			return -1;
	}
}
