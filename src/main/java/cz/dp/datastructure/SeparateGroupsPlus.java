/*
 * Extends SeparateGroups with two MbrPlus subsets and free maxValue and count fields, which only
 * setters change. Area is recomputed from the subsets on each call. Margin, overlap and the
 * largest bounds keep the values the superclass computed from the two groups.
 */
package cz.dp.datastructure;

import cz.dp.rtree.dataobjects.INode;

import java.io.Serializable;

public class SeparateGroupsPlus extends SeparateGroups implements Serializable{
    
    private MbrPlus subsetS1;
    
    private MbrPlus subsetS2;
    
    private int maxValue;
    
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
    
    public SeparateGroupsPlus(INode group1, INode group2) {
        super(group1, group2);
        this.subsetS1 = new MbrPlus();
        this.subsetS2 = new MbrPlus();
    }

    /**
     * Area, margin and overlap come from the groups' own Mbrs, not from mbr1 and mbr2. Both must
     * be MbrPlus instances or the casts throw ClassCastException.
     */
    public SeparateGroupsPlus(Mbr mbr1, Mbr mbr2, INode group1, INode grou) {
        super(group1, grou);
        this.subsetS1 = (MbrPlus) mbr1;
        this.subsetS2 = (MbrPlus) mbr2;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    
    public SeparateGroupsPlus() {
        this.subsetS1 = new MbrPlus();
        this.subsetS2 = new MbrPlus();
    }
    

    public MbrPlus getSubsetS1() {
        return subsetS1;
    }

    public void setSubsetS1(MbrPlus subsetS1) {
        this.subsetS1 = subsetS1;
    }

    public MbrPlus getSubsetS2() {
        return subsetS2;
    }

    public void setSubsetS2(MbrPlus subsetS2) {
        this.subsetS2 = subsetS2;
    }

    /**
     * Replaces the stored area, so the result follows later setSubsetS1 and setSubsetS2 calls.
     */
    @Override
    public int getArea() {
        return this.getSubsetS1().calculateArea(this.getSubsetS2());
    }
    
}
