/*
 * Orders records ascending by the minY of their MBRs, returning 1, 0 or -1; equal minY values
 * compare as equal.
 */
package cz.dp.datastructure.comporator;

import cz.dp.rtree.dataobjects.IRecord;

import java.util.Comparator;

public class ComparatorAxisMinY implements Comparator<IRecord>{

	@Override
	public int compare(IRecord o1, IRecord o2) {
		if(o1.getMbr().getMinY() > o2.getMbr().getMinY())
			return 1;
		else if(o1.getMbr().getMinY() == o2.getMbr().getMinY())
			return 0;
		else 
			return -1;
	}

}
