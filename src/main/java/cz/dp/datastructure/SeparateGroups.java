package cz.dp.datastructure;

import cz.dp.rtree.dataobjects.INode;

import java.io.Serializable;

/**
 * Struktura pro ukladani rozdelenych zbylych entries prvku do dvou Mbr objektu
 *
 */
public class SeparateGroups implements Serializable {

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
    
    /**
     * Pro nesení prvni skupiny zbylych objektu po rozdelení overflow Mbr
     */
    private INode group1;
    /**
     * Pro nesení druhé skupiny zbylych objektu po rozdelení overflow Mbr
     */
    private INode group2;
    
    /**
     * Takes the area, margin and overlap from the two groups' Mbrs, plus the largest X and Y edge
     * of both. Both groups must be non-null and have an Mbr.
     */
    public SeparateGroups(INode group1, INode group2) {
        this.area = group1.getMbr().calculateArea(group2.getMbr());
        this.marginArea = group1.getMbr().calculateMarginArea(group2.getMbr());
        this.overlap = group1.getMbr().calculateOverlapArea(group2.getMbr());
        this.group1 = group1;
        this.group2 = group2;
        // This is the greater right edge of the two boxes: boxes ending at x=7 and x=12 give 12.
        this.largestX = Math.max(group1.getMbr().getMaxX(), group2.getMbr().getMaxX());
        this.largestY = Math.max(group1.getMbr().getMaxY(), group2.getMbr().getMaxY());
    }

    /**
     * The metrics come from the given Mbrs, not from the groups' own boxes, so the groups may be
     * filled later. largestX and largestY stay 0.
     */
    public SeparateGroups(Mbr mbr1, Mbr mbr2, INode group1, INode group2) {
        this.area = mbr1.calculateArea(mbr2);
        this.marginArea = mbr1.calculateMarginArea(mbr2);
        this.overlap = mbr1.calculateOverlapArea(mbr2);
        this.group1 = group1;
        this.group2 = group2;
    }

    /**
     * All metrics stay 0 and both groups stay null.
     */
    public SeparateGroups() {
        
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

    /**
     * Only group1 is set. group2 stays null and every metric stays 0.
     */
    public SeparateGroups(INode group1) {
        this.group1 = group1;
    }


    public int getCountSplits() {
        return countSplits;
    }

    public INode getGroup1() {
        return group1;
    }

    public INode getGroup2() {
        return group2;
    }


    public int getArea() {
        return area;
    }

    public int getMarginArea() {
        return marginArea;
    }

    public int getOverlap() {
        return overlap;
    }


    public void setGroup1(INode group1) {
        this.group1 = group1;
    }

    public void setGroup2(INode group2) {
        this.group2 = group2;
    }

}
