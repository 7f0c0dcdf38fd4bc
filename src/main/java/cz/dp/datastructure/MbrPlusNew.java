/*
 * Models an axis-aligned integer bounding box and offers overlap, containment, area, perimeter and
 * distance tests between two boxes. The extents are read through getters, and each getter returns
 * a side bound instead of the stored value when that side's direction is non-null and its bound is
 * positive. So every geometric method sees the effective box, while toString prints the raw
 * fields. A two-entry points array holds the effective lower and upper corners as of the last
 * calculatePointsOfMBR or refreshMbr call. The point-based intersection tests read that snapshot,
 * so a caller that uses the setters must refresh it before relying on them.
 */
package cz.dp.datastructure;

import cz.dp.geometrics.Point;
import cz.dp.geometrics.Rectangle;

import java.awt.Graphics;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MbrPlusNew implements Serializable
{
    /**
     * Leaves the four extents at their sentinel values and both points entries null until
     * calculatePointsOfMBR or refreshMbr fills them.
     */
    public MbrPlusNew()
    {
        points = new Point[2];
    }
    /**
     * Reads r through its getters, so an active side bound on r becomes a plain stored extent
     * here, and min/max swap any inverted pair; r's side bounds, directions and listPoitMBR are
     * not carried over.
     */
    public MbrPlusNew(MbrPlusNew r)
    {
        this.minX = Math.min(r.getMaxX(), r.getMinX());
        this.minY = Math.min(r.getMaxY(), r.getMinY());
        this.maxX = Math.max(r.getMaxX(), r.getMinX());
        this.maxY = Math.max(r.getMaxY(), r.getMinY());
        this.points = new Point[2];
        this.points[0] = new Point(this.getMinX(), this.getMinY());
        this.points[1] = new Point(this.getMaxX(), this.getMaxY());
        this.type = r.getType();
        this.bound=r.getBound();
        this.idMBR=r.getIdMBR();
        calculatePointsOfMBR();
    }
    /**
     * Starting from the sentinels, the first point sets all four extents; e.g. (3,7) and (1,9)
     * give minX 1, minY 7, maxX 3, maxY 9. An empty array leaves MAX_VALUE/MIN_VALUE extents and
     * corners built from them, and listPoitMBR stays null.
     */
    public MbrPlusNew(Point[] points, String id) {
        this.idMBR = id;

        for (int i = 0; i < points.length; i++) {
            Point point = points[i];
            if (point.getX() < minX) minX = point.getX();
            if (point.getY() < minY) minY = point.getY();

            if (point.getX() > maxX) maxX = point.getX();
            if (point.getY() > maxY) maxY = point.getY();
        }
        this.points = new Point[2];
        this.points[0] = new Point(this.getMinX(), this.getMinY());
        this.points[1] = new Point(this.getMaxX(), this.getMaxY());
    }
    /**
     * Width or height may be negative: x=10, width=-4 first gives maxX 6, then minX = min(6,10) =
     * 6 and maxX = max(6,10) = 10.
     */
    public MbrPlusNew(int x, int y, int width, int height, String idMBR) {
        this.maxX = x + width;
        this.maxY = y + height;
        this.minX = Math.min(maxX,x);
        this.minY = Math.min(maxY,y);
        this.maxX = Math.max(maxX, x);
        this.maxY = Math.max(maxY,y);
        this.listPoitMBR = new ArrayList<>();
        this.idMBR = idMBR;
        this.points = new Point[2];
        calculatePointsOfMBR();
    }

    /**
     * Reinitializes this instance as the constructor of the same arguments would, and leaves
     * bound, type, direction and the side bounds as they were.
     */
    public void reset(int x, int y, int width, int height, String idMBR) {
        this.maxX = x + width;
        this.maxY = y + height;
        this.minX = Math.min(maxX,x);
        this.minY = Math.min(maxY,y);
        this.maxX = Math.max(maxX, x);
        this.maxY = Math.max(maxY,y);
        this.listPoitMBR = new ArrayList<>();
        this.idMBR = idMBR;
        this.points = new Point[2];
        calculatePointsOfMBR();
    }
    /**
     * Same as the five-argument reset, plus direction and type; bound and the side bounds keep
     * their values.
     */
    public void reset(int x, int y, int width, int height, String idMBR,  Type  type, Direction direction) {
        this.maxX = x + width;
        this.maxY = y + height;
        this.minX = Math.min(maxX,x);
        this.minY = Math.min(maxY,y);
        this.maxX = Math.max(maxX, x);
        this.maxY = Math.max(maxY,y);
        this.listPoitMBR = new ArrayList<>();
        this.idMBR = idMBR;
        this.points = new Point[2];
        this.direction = direction;

        this.type = type;
        calculatePointsOfMBR();
    }
    /**
     * Takes r's extents as the copy constructor does, but keeps this instance's idMBR.
     */
    public void reset(MbrPlusNew r)
    {
        this.minX = Math.min(r.getMaxX(), r.getMinX());
        this.minY = Math.min(r.getMaxY(), r.getMinY());
        this.maxX = Math.max(r.getMaxX(), r.getMinX());
        this.maxY = Math.max(r.getMaxY(), r.getMinY());
        this.points = new Point[2];
        this.points[0] = new Point(this.getMinX(), this.getMinY());
        this.points[1] = new Point(this.getMaxX(), this.getMaxY());
        this.type = r.getType();
        this.bound=r.getBound();
        calculatePointsOfMBR();
    }

   
    
    /**
     * Enlarges this MBR so that it covers the other rectangle's area.
     * Also takes over the other rectangle's bound, direction and type when set.
     * @param r The other rectangle.
     */
    public void add(MbrPlusNew r) {
        // Compares effective extents, but the setters write only the stored fields, so while a
        // side override is active on this box its getter keeps returning the side bound and the
        // widened value stays hidden.
        if(r.getMinX() < this.getMinX()) this.setMinX(r.getMinX());
        if(r.getMaxX() > this.getMaxX()) this.setMaxX(r.getMaxX());
        if(r.getMinY() < this.getMinY()) this.setMinY(r.getMinY());
        if(r.getMaxY() > this.getMaxY()) this.setMaxY(r.getMaxY());

        // A zero or negative bound, or a null direction or type, on r leaves this instance's value
        // in place.
        if(r.getBound() > 0) this.setBound(r.getBound());
        if(r.getDirection() != null) this.setDirection(r.getDirection());
        if(r.getType() != null) this.setType(r.getType());

        // Re-syncs the points snapshot with the grown extents.
        calculatePointsOfMBR();
    }

    /**
     * The extent getters only test a side's direction for null; no code here compares the specific
     * constant.
     */
    public enum Direction{
        UP,
        DOWN,
        LEFT,
        RIGHT
    }

    /**
     * Stored, copied and taken over by add, but no method here branches on its value.
     */
    public enum Type{
        AXIS_X,
        AXIS_Y
    }

    /**
     * Extreme sentinels let the first point scanned in the array constructor replace all four
     * extents.
     */
    private int minX = Integer.MAX_VALUE;

    private int minY = Integer.MAX_VALUE;

    private int maxX = Integer.MIN_VALUE;

    private int maxY = Integer.MIN_VALUE;

    /**
     * No constructor or reset derives width or height from the extents; they stay 0 unless set
     * through their setters.
     */
    private int width;

    private int height;

    /**
     * Created empty by the int-argument constructor and resets; the other constructors leave it
     * null.
     */
    List<Point> listPoitMBR;

    String idMBR;

    /**
     * Entry 0 is (minX,minY) and entry 1 is (maxX,maxY), both effective values at the last
     * refresh; setters do not update it.
     */
    Point[] points;

    /**
     * Only set through setBound, the copy paths and add, which accepts r's value only when it is
     * positive.
     */
    private int bound;

    private Type type;

    /**
     * Each side direction pairs with the side bound of the same name below; when the direction is
     * non-null and the bound positive, the matching extent getter returns the bound.
     */
    private Direction directionLeftX;

    private Direction directionRightX;

    private Direction directionUpY;

    private Direction directionDownY;

    private Direction direction;

    private int boundLeftX;

    private int boundRightX;

    private int boundUpY;

    private int boundDownY;

    public Direction getDirection(){return direction;}
    public void setDirection(Direction direction){ this.direction = direction;}
    public int getBound(){return bound;}
    public void setBound(int bound){this.bound = bound;}
    public Type getType(){ return type;}
    public void setType(Type type){this.type = type;}

    /**
     * Writes the stored field only: points stays stale until refreshMbr, and getMinX ignores this
     * value while the RightX override is active.
     */
    public void setMinX(int minX) {
        this.minX = minX;
    }

    public void setMinY(int minY) {
        this.minY = minY;
    }

    public void setMaxX(int maxX) {
        this.maxX = maxX;
    }

    public void setMaxY(int maxY) {
        this.maxY = maxY;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public List<Point> getListPoitMBR() {
        return listPoitMBR;
    }

    public void setListPoitMBR(List<Point> listPoitMBR) {
        this.listPoitMBR = listPoitMBR;
    }

    public String getIdMBR() {
        return idMBR;
    }

    public void setIdMBR(String idMBR) {
        this.idMBR = idMBR;
    }

    public Point[] getPoints() {
        return points;
    }

    public void setPoints(Point[] points) {
        this.points = points;
    }

    /**
     * Replaces points with a new array whose entries stay null until refreshed.
     */
    public void reset(){
        this.points = new Point[2];
    }

    /**
     * Uses the getters, so the snapshot records overrides; writes into the current array, which
     * every constructor allocates with length 2, but setPoints can replace it.
     */
    protected void calculatePointsOfMBR() {
        getPoints()[0] = new Point(getMinX(), getMinY());
        getPoints()[1] = new Point(getMaxX(), getMaxY());
    }

    public Direction getDirectionLeftX() {
        return directionLeftX;
    }

    public void setDirectionLeftX(Direction directionLeftX) {
        this.directionLeftX = directionLeftX;
    }

    public Direction getDirectionRightX() {
        return directionRightX;
    }

    public void setDirectionRightX(Direction directionRightX) {
        this.directionRightX = directionRightX;
    }

    public Direction getDirectionUpY() {
        return directionUpY;
    }

    public void setDirectionUpY(Direction directionUpY) {
        this.directionUpY = directionUpY;
    }

    public Direction getDirectionDownY() {
        return directionDownY;
    }

    public void setDirectionDownY(Direction directionDownY) {
        this.directionDownY = directionDownY;
    }

    public int getBoundLeftX() {
        return boundLeftX;
    }

    public void setBoundLeftX(int boundLeftX) {
        this.boundLeftX = boundLeftX;
    }

    public int getBoundRightX() {
        return boundRightX;
    }

    public void setBoundRightX(int boundRightX) {
        this.boundRightX = boundRightX;
    }

    public int getBoundUpY() {
        return boundUpY;
    }

    public void setBoundUpY(int boundUpY) {
        this.boundUpY = boundUpY;
    }

    public int getBoundDownY() {
        return boundDownY;
    }

    public void setBoundDownY(int boundDownY) {
        this.boundDownY = boundDownY;
    }



    /**
     * A side bound replaces the stored value only while its direction is non-null and the bound is
     * positive, so a zero bound acts as unset. maxY reads the UpY pair.
     */
    public int getMaxY() {
        if(this.getDirectionUpY() != null && this.getBoundUpY() > 0){
            return boundUpY;
        }
        return maxY;
    }

    /**
     * The LeftX pair overrides maxX, under the same rule as getMaxY.
     */
    public int getMaxX() {
        if(this.getDirectionLeftX() != null && this.getBoundLeftX() > 0){
            return boundLeftX;
        }
        return maxX;
    }
    /**
     * The RightX pair overrides minX.
     */
    public int getMinX() {
        if(this.getDirectionRightX() != null && this.getBoundRightX() > 0){
            return boundRightX;
        }
        return minX;
    }

    /**
     * minY reads the DownY pair under the same rule.
     */
    public int getMinY() {
        if(this.getDirectionDownY() != null && this.getBoundDownY() > 0){
            return boundDownY;
        }
        return minY;
    }

    /**
     * Builds fresh corners from the getters instead of reading points, so it draws the current
     * extents even if the snapshot is stale, then hands them with the id to Rectangle for drawing.
     */
    public void drawingObjects(Graphics g){
        Point[] points = new Point[2];
        points[0] = new Point(this.getMinX(), this.getMinY());
        points[1] = new Point(this.getMaxX(), this.getMaxY());
        Rectangle rect = new Rectangle(points, this.getIdMBR(), g);
        rect.drawingObjects(g);
    }

    /**
     * Strict comparisons, so boxes that only share an edge do not overlap: x ranges [0,10] and
     * [10,20] fail on 10 > 10.
     */
    public boolean overlapMbrPlus(MbrPlusNew r) {
        return  (this.getMinX() < r.getMaxX()) && (this.getMaxX() > r.getMinX()) &&
                (this.getMinY() < r.getMaxY()) && (this.getMaxY() > r.getMinY());
    }

    /**
     * Tests only whether either of r's two snapshot corners lies inside this snapshot, edges
     * included. So this [0,10]x[0,10] and r [-5,15]x[4,6] give false, because neither (-5,4) nor
     * (15,6) is inside.
     */
    public boolean intersectionMbrPlus(MbrPlusNew r) {
        Point a = this.getPoints()[0];
        Point b = this.getPoints()[1];
        Point rA = r.getPoints()[0];
        Point rB = r.getPoints()[1];

        if (rA.getX() >= Math.min(a.getX(), b.getX()) && rA.getX() <= Math.max(a.getX(), b.getX())
                && rA.getY() >= Math.min(a.getY(), b.getY()) && rA.getY() <= Math.max(a.getY(), b.getY())
                || rB.getX() >= Math.min(a.getX(), b.getX()) && rB.getX() <= Math.max(a.getX(), b.getX())
                && rB.getY() >= Math.min(a.getY(), b.getY()) && rB.getY() <= Math.max(a.getY(), b.getY())) {
            return true;
        }
        return false;
    }
    /**
     * Same corner test with open intervals: r's corner at (10,5) on box [0,10]x[0,10] is true in
     * intersectionMbrPlus but false here.
     */
    public boolean intersectionMBR2DirectMbrPlus(MbrPlusNew r) {
        Point a = this.getPoints()[0];
        Point b = this.getPoints()[1];
        Point rA = r.getPoints()[0];
        Point rB = r.getPoints()[1];

        if (rA.getX() > Math.min(a.getX(), b.getX()) && rA.getX() < Math.max(a.getX(), b.getX())
                && rA.getY() > Math.min(a.getY(), b.getY()) && rA.getY() < Math.max(a.getY(), b.getY())
                || rB.getX() > Math.min(a.getX(), b.getX()) && rB.getX() < Math.max(a.getX(), b.getX())
                && rB.getY() > Math.min(a.getY(), b.getY()) && rB.getY() < Math.max(a.getY(), b.getY())) {
            return true;
        }
        return false;
    }
    /**
     * Overlap length per axis is clamped at 0; e.g. [0,10]x[0,10] against [5,15]x[8,20] gives
     * overlapX 5 and overlapY 2, so area 10.
     */
    public int calculateOverlapAreaMbrPlus(MbrPlusNew mbr) {
        int overlapX = Math.max(0, Math.min(this.getMaxX(), mbr.getMaxX()) - Math.max(this.getMinX(), mbr.getMinX()));
        int overlapY = Math.max(0, Math.min(this.getMaxY(), mbr.getMaxY()) - Math.max(this.getMinY(), mbr.getMinY()));

        return overlapX >= 0 && overlapY >= 0 ? overlapX * overlapY : 0;
    }

    /**
     * Inclusive comparisons, so boxes touching along an edge or at a corner count as overlapping.
     */
    public boolean isOverlappingMbrPlus(MbrPlusNew r) {
        if (this.getMaxX() >= r.getMinX() && this.getMinX() <= r.getMaxX()) {
            if (this.getMinY() <= r.getMaxY() && this.getMaxY() >= r.getMinY()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Inclusive on all sides, so two identical boxes each contain the other.
     */
    public boolean containsMBRPlus(MbrPlusNew r) {
        return this.getMaxX() >= r.getMaxX() && this.getMinX()  <= r.getMinX() && this.getMinY() <= r.getMinY() && this.getMaxY() >= r.getMaxY();
    }

    /**
     * Compares top-left and bottom-right corners with inclusive bounds, which gives the same
     * result as isOverlappingMbrPlus.
     */
    public boolean doOverlap(MbrPlusNew r) {
        Point l1 = new Point(this.getMinX(), this.getMaxY());
        Point r1 =  new Point(this.getMaxX(), this.getMinY());


        Point  l2 = new Point(r.getMinX(),r.getMaxY());
        Point  r2 = new Point(r.getMaxX(), r.getMinY());

        // If one rectangle is on left side of other
        if (l1.getX() > r2.getX() || l2.getX() > r1.getX()) {
            return false;
        }

        // If one rectangle is above other
        if (l1.getY() < r2.getY() || l2.getY() < r1.getY()) {
            return false;
        }

        return true;
    }

    /**
     * The same inclusive test as doOverlap, folded into one condition.
     */
    public boolean isIntersectMbrPlus(MbrPlusNew r) {
        Point l1 = new Point(this.getMinX(), this.getMaxY()); // top-left corner of the first rectangle
        Point r1 = new Point(this.getMaxX(), this.getMinY()); // bottom-right corner of the first rectangle

        Point l2 = new Point(r.getMinX(), r.getMaxY()); // top-left corner of the second rectangle
        Point r2 = new Point(r.getMaxX(), r.getMinY()); // bottom-right corner of the second rectangle

        if (l1.getX() > r2.getX() || r1.getX() < l2.getX() || l1.getY() < r2.getY() || r1.getY() > l2.getY()) {
            return false;
        }

        return true;
    }

    /**
     * Strict test, the same result as overlapMbrPlus.
     */
    public boolean newOverlaps(MbrPlusNew r)
    {
        if((this.getMinX() < r.getMaxX()) && (this.getMaxX() > r.getMinX()) && (this.getMinY() < r.getMaxY()) && (this.getMaxY() > r.getMinY()))
        {
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Builds java.awt.Rectangle instances from the min corner and absolute extents.
     * Rectangle.intersects returns false when either rectangle has a width or height of 0 or less,
     * so a line-shaped box never intersects here. Edge contact does not count.
     */
    public boolean intersectionMBRPlusAwt(MbrPlusNew r){
        java.awt.Rectangle rec1 =
                new java.awt.Rectangle(this.getMinX(),this.getMinY(),
                        Math.abs(this.getMaxX()-this.getMinX()),Math.abs(this.getMaxY()-this.getMinY()));
        java.awt.Rectangle rec2 = new java.awt.Rectangle(r.getMinX(),r.getMinY(),
                Math.abs(r.getMaxX()-r.getMinX()),Math.abs(r.getMaxY()-r.getMinY()));
        return rec1.intersects(rec2);
    }

    /**
     * Strict test on the shared interval per axis, checking y only when x overlaps; float holds
     * the int values exactly for ordinary coordinates.
     */
    public boolean intersection2(MbrPlusNew r) {
        float xmin, ymin, xmax, ymax;

        xmin = Math.max(this.getMinX(), r.getMinX());
        xmax = Math.min(this.getMaxX(), r.getMaxX());
        if (xmax > xmin) {
            ymin = Math.max(this.getMinY(), r.getMinY());
            ymax = Math.min(this.getMaxY(), r.getMaxY());
            if (ymax > ymin) {
                return true;
            }
        }
        return false;
    }

    /**
     * Inclusive test, equivalent to isOverlappingMbrPlus.
     */
    public boolean collision(MbrPlusNew r){
        if(this.getMinX() > r.getMaxX()) return false;
        if(this.getMaxX() < r.getMinX()) return false;
        if(this.getMinY() > r.getMaxY()) return false;
        if(this.getMaxY() < r.getMinY()) return false;
        return true;
    }

    /**
     * Compares effective extents only; id, type and bound are ignored.
     */
    public boolean sameMbrPlus(MbrPlusNew r)
    {
        if(this.getMinX() == r.getMinX() && (this.getMinY() == r.getMinY()) && (this.getMaxX() == r.getMaxX())&& (this.getMaxY()==r.getMaxY()))
        {
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Strict test that returns as soon as the x overlap is empty.
     */
    public boolean intersectionMbrPlus2(MbrPlusNew r1) {
        float ox1, ox2, oy1, oy2;

        ox1 = Math.max(this.getMinX(), r1.getMinX());
        ox2 = Math.min(this.getMaxX(), r1.getMaxX());
        if (ox2 <= ox1) {
            return false;
        }

        oy1 = Math.max(this.getMinY(), r1.getMinY());
        oy2 = Math.min(this.getMaxY(), r1.getMaxY());
        if (oy2 <= oy1) {
            return false;
        }
        return true;
    }

    /**
     * Call after any setter or side-bound change so the point-based tests see the current extents.
     */
    public void refreshMbr()
    {
        calculatePointsOfMBR();
    }
    /**
     * Inclusive test, the same result as collision.
     */
    public boolean rectangle_collision(MbrPlusNew r) {

        float x_1, y_1, xmax_1, ymax_1;
        float x_2, y_2, xmax_2, ymax_2;

        x_1 = this.getMinX();
        y_1 = this.getMinY();
        xmax_1 = this.getMaxX();
        ymax_1 = this.getMaxY();

        x_2 = r.getMinX();
        y_2 = r.getMinY();
        xmax_2 = r.getMaxX();
        ymax_2 = r.getMaxY();

        if (x_1 > xmax_2) {
            return false;
        }
        if (xmax_1 < x_2) {
            return false;
        }
        if (y_1 > ymax_2) {
            return false;
        }
        if (ymax_1 < y_2) {
            return false;
        }
        return true;
    }

    /**
     * True when any one coordinate matches, even without overlap: [0,5]x[0,5] and [0,5]x[20,30]
     * match on minX.
     */
    public boolean overlapEdge(MbrPlusNew r)
    {
        return (this.getMinX() == r.getMinX() || (this.getMaxX() == r.getMaxX()) || (this.getMinY() == r.getMinY()) || (this.getMaxY() == r.getMaxY()));
    }
    /**
     * Strict test, the same result as overlapMbrPlus.
     */
    public boolean overlapWithMbr(MbrPlusNew r) {
        return this.getMinX() < r.getMaxX() && this.getMaxX() > r.getMinX() && this.getMinY() < r.getMaxY() && this.getMaxY() > r.getMinY();
    }

    @Override
    public String toString() {
        // Prints the raw stored fields, not the getters, so active overrides appear only through
        // the side-bound fields; points prints the array reference.
        return "MbrPlusNew{" +
                "minX=" + minX +
                ", minY=" + minY +
                ", maxX=" + maxX +
                ", maxY=" + maxY +
                ", width=" + width +
                ", height=" + height +
                ", listPoitMBR=" + listPoitMBR +
                ", idMBR=" + idMBR +
                ", points=" + points +
                ", bound=" + bound +
                ", type=" + type +
                ", directionLeftX=" + directionLeftX +
                ", directionRightX=" + directionRightX +
                ", directionUpY=" + directionUpY +
                ", directionDownY=" + directionDownY +
                ", boundLeftX=" + boundLeftX +
                ", boundRightX=" + boundRightX +
                ", boundUpY=" + boundUpY +
                ", boundDownY=" + boundDownY +
                '}';
    }



    public String formatString(){
        // Unlike toString, prints effective values, in the order minX, minY, maxX, maxY.
        return "MbrPlus [minX,minY,maxY,maxY] : [" + getMinX() + "," + getMinY()
                + "," + getMaxX() + "," + getMaxY() + "]";
    }

    /**
     * Effective width times height; e.g. [0,4]x[0,3] gives 12.
     */
    public int getArea(){
        return  (this.getMaxX() - this.getMinX()) * (this.getMaxY() - this.getMinY());
    }


    /**
     * Same result as sameMbrPlus.
     */
    public boolean compareMBR(MbrPlusNew mbr){
        return this.getMaxX() == mbr.getMaxX() && this.getMaxY() == mbr.getMaxY() &&
                this.getMinX() == mbr.getMinX() && this.getMinY() == mbr.getMinY();
    }

    /**
     * Euclidean distance between truncated centroids, cut to int: centroids (0,0) and (3,4) give
     * 5, and (0,0) and (1,1) give 1.
     */
    public int calculateDistance(MbrPlusNew mbr){
        Point cnt1 = this.centroid();
        Point cnt2 = mbr.centroid();

        double pow1 = Math.pow(cnt1.getX() - cnt2.getX(),2);
        double pow2 = Math.pow(cnt1.getY() - cnt2.getY(),2);


        return (int)Math.sqrt(pow1 + pow2);
    }

    public int calculateOverlapArea(MbrPlusNew mbr){
        int overlapX = Math.max(0, Math.min(this.getMaxX(), mbr.getMaxX()) - Math.max(this.getMinX(), mbr.getMinX()));
        int overlapY = Math.max(0, Math.min(this.getMaxY(), mbr.getMaxY()) - Math.max(this.getMinY(), mbr.getMinY()));

        return overlapX >= 0 && overlapY >= 0 ? overlapX * overlapY : 0;
    }

    /**
     * Sum of both perimeters: a 4x3 box and a 2x2 box give 14 + 8 = 22.
     */
    public int calculateMarginArea(MbrPlusNew mbr){
        int margin1 = 2 * ((this.getMaxX() - this.getMinX()) + (this.getMaxY() - this.getMinY()));
        int margin2 = 2 * ((mbr.getMaxX() - mbr.getMinX()) + (mbr.getMaxY() - mbr.getMinY()));
        return  margin1 + margin2;
    }
    /**
     * Sum of both areas; any shared region is counted twice.
     */
    public int calculateArea(MbrPlusNew mbr){
        return this.getArea() + mbr.getArea();
    }


    /**
     * Integer division truncates toward zero: (1+4)/2 = 2 and (-1-4)/2 = -2.
     */
    public Point centroid(){
        return new Point((this.getMinX() + this.getMaxX()) / 2, (this.getMinY() + this.getMaxY()) / 2);
    }

    /**
     * Identical to containsMBRPlus.
     */
    public boolean containsMBR2(MbrPlusNew r) {
        return (this.getMaxX() >= r.getMaxX() && this.getMinX()  <= r.getMinX() && this.getMinY() <= r.getMinY() && this.getMaxY() >= r.getMaxY());
    }

    /**
     * Identical to intersectionMbrPlus, reading the points snapshots.
     */
    public boolean intersectionMBR2(MbrPlusNew r) {
        Point a = this.getPoints()[0];
        Point b = this.getPoints()[1];
        Point rA = r.getPoints()[0];
        Point rB = r.getPoints()[1];

        if (rA.getX() >= Math.min(a.getX(), b.getX()) && rA.getX() <= Math.max(a.getX(), b.getX())
                && rA.getY() >= Math.min(a.getY(), b.getY()) && rA.getY() <= Math.max(a.getY(), b.getY())
                || rB.getX() >= Math.min(a.getX(), b.getX()) && rB.getX() <= Math.max(a.getX(), b.getX())
                && rB.getY() >= Math.min(a.getY(), b.getY()) && rB.getY() <= Math.max(a.getY(), b.getY())) {
            return true;
        }
        return false;
    }

    /**
     * Containment in the reverse direction: true when this box lies within r, edges included.
     */
    public boolean actualMBRInMBR(MbrPlusNew r) {
        return r.getMaxX() >= this.getMaxX() && r.getMinX()  <= this.getMinX() && r.getMaxY() >= this.getMaxY() &&  r.getMinY() <= this.getMinY();
    }
}
