/*
 * Holds one candidate split of leftover entries into two INodePlusNew groups, with the area,
 * margin area and overlap of their MbrPlusNew boxes computed once at construction so splits can be
 * compared. Unlike SeparateGroupsPlus it does not extend SeparateGroups, and getArea returns the
 * stored value instead of recomputing it from the subsets. maxValue and count are plain holders
 * that only their setters change.
 */
package cz.dp.datastructure;

import cz.dp.rtree.dataobjects.INodePlusNew;

import java.io.Serializable;

public class SeparateGroupsPlusNew implements Serializable {

    /**
     * plocha
     */
    private int area;
    /**
     * Marginální plocha
     */
    private int marginArea;
    /**
     * Mezi prekryva
     */
    private int overlap;
    /**
     * Pocet rozdeleni
     */
    private int countSplits;
    /**
     * Pro ukladani maximání hrance rozdelení zbylých prívku
     */
    private int largestX;
    /**
     * Pro ukladani maximální hranice rozdelení zbylých prívku
     */
    private int largestY;

    private int maxValue;

    private int count;
    

    /**
     * Pro nesení prvni skupiny zbylych objektu po rozdelení overflow Mbr
     */
    private INodePlusNew group1;
    /**
     * Pro nesení druhé skupiny zbylych objektu po rozdelení overflow Mbr
     */
    private INodePlusNew group2;
    
    /**
     * These boxes are separate from the groups' own. The group constructor starts them as new
     * empty MbrPlusNew objects, and setting them later does not refresh area, marginArea or
     * overlap.
     */
    private MbrPlusNew subsetS1;

    private MbrPlusNew subsetS2;


    public MbrPlusNew getSubsetS1() {
        return subsetS1;
    }

    public void setSubsetS1(MbrPlusNew subsetS1) {
        this.subsetS1 = subsetS1;
    }

    public MbrPlusNew getSubsetS2() {
        return subsetS2;
    }

    public void setSubsetS2(MbrPlusNew subsetS2) {
        this.subsetS2 = subsetS2;
    }

    /**
     * Every metric is read from each group's MbrPlus, so both groups must be non-null. largestX
     * and largestY take the larger of the two maxima, e.g. maxX 5 and 8 give largestX 8.
     */
    public SeparateGroupsPlusNew(INodePlusNew group1, INodePlusNew group2) {
        this.area = group1.getMbrPlus().calculateArea(group2.getMbrPlus());
        this.marginArea = group1.getMbrPlus().calculateMarginArea(group2.getMbrPlus());
        this.overlap = group1.getMbrPlus().calculateOverlapArea(group2.getMbrPlus());
        this.group1 = group1;
        this.group2 = group2;
        this.largestX = Math.max(group1.getMbrPlus().getMaxX(), group2.getMbrPlus().getMaxX());
        this.largestY = Math.max(group1.getMbrPlus().getMaxY(), group2.getMbrPlus().getMaxY());
        this.subsetS1 = new MbrPlusNew();
        this.subsetS2 = new MbrPlusNew();
    }

    /**
     * Metrics come from the given subsets rather than the groups' boxes, and largestX and largestY
     * stay 0.
     */
    public SeparateGroupsPlusNew(MbrPlusNew subsetS1, MbrPlusNew subsetS2, INodePlusNew group1, INodePlusNew group2) {
        this.area = subsetS1.calculateArea(subsetS2);
        this.marginArea = subsetS1.calculateMarginArea(subsetS2);
        this.overlap = subsetS1.calculateOverlapArea(subsetS2);
        this.group1 = group1;
        this.group2 = group2;
        this.subsetS1 = subsetS1;
        this.subsetS2 = subsetS2;
    }

    /**
     * Leaves groups and subsets null and every number 0, so the getters return those until setters
     * run.
     */
    public SeparateGroupsPlusNew() {
        
    }
    public int getLargestX() {
        return largestX;
    }

    public void setLargestX(int largestX) {
        this.largestX = largestX;
    }

    public int getLargestY() {
        return largestY;
    }

    public void setLargestY(int largestY) {
        this.largestY = largestY;
    }

    public int getCountSplits() {
        return countSplits;
    }

    public INodePlusNew getGroup1() {
        return group1;
    }

    public INodePlusNew getGroup2() {
        return group2;
    }


    /**
     * Fixed at construction; it does not follow later changes to the groups or subsets.
     */
    public int getArea() {
        return area;
    }

    public int getMarginArea() {
        return marginArea;
    }

    public int getOverlap() {
        return overlap;
    }


    public void setGroup1(INodePlusNew group1) {
        this.group1 = group1;
    }

    public void setGroup2(INodePlusNew group2) {
        this.group2 = group2;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }
    

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    

    /**
     * Leaves out the subsets, maxValue and count.
     */
    @Override
    public String toString() {
        return "SeparateGroupsPlusNew{" + "area=" + area + ", marginArea=" + marginArea + ", overlap=" + overlap + ", countSplits=" + countSplits + ", largestX=" + largestX + ", largestY=" + largestY + ", group1=" + group1 + ", group2=" + group2 + '}';
    }
}
