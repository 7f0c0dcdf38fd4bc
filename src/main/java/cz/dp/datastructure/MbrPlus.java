/*
 * Extends Mbr with a bound coordinate and a direction: once a direction is set, one of the four
 * extent getters returns bound instead of the inherited edge, moving that side of the rectangle.
 * The overlap, containment, area, equality and drawing methods read extent through these
 * overridden getters, so they all see the moved edge. intersectionMbrPlus and
 * intersectionMBR2DirectMbrPlus instead read the stored corner points from getPoints(), which
 * ignore bound and direction. The type field is only stored, copied and printed by the code shown.
 */
package cz.dp.datastructure;

import cz.dp.geometrics.Point;
import cz.dp.geometrics.Rectangle;

import java.awt.Graphics;
import java.io.Serializable;

/**
 * MbrPlus is an addition on Mbr that can be of a different type: Axis X, Axis Y
 */
public class MbrPlus extends Mbr implements Serializable, IMbr {

    /**
     * Replacement coordinate for one edge, chosen by direction: UP sets maxY, DOWN sets minY, LEFT
     * sets maxX, RIGHT sets minX.
     */
    private int bound;
    private Type type;
    private Direction direction;

    void refreshMbr() {
        calculatePointsOfMBR();
    }

    /**
     * Direction of inclined Mbr rectangle
     */
    public enum Direction {UP, DOWN, LEFT, RIGHT}

    /**
     * Type of Mbr AXIS_X oriented in AXIS X and AXIS_Y in oriented AXIS Y.
     */
    public enum Type {AXIS_X, AXIS_Y}


    /**
     * Takes effect on the next getter call. Bound is not compared with the opposite edge, so UP
     * with bound 2 over a rectangle with minY 5 reports maxY 2, below minY.
     */
    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public MbrPlus(int bound, Type type, Direction direction) {
        this.bound = bound;
        this.type = type;
        this.direction = direction;
    }

    /**
     * Geometry comes from r via super(r); bound, type and direction come from the arguments.
     */
    public MbrPlus(int bound, Type type, Direction direction, Mbr r) {
        super(r);
        this.bound = bound;
        this.type = type;
        this.direction = direction;
    }

    /**
     * Bound stays 0 and type and direction stay null, so every getter returns the plain extent.
     */
    public MbrPlus(int x, int y, int width, int height, String idMBR) {
        super(x, y, width, height, idMBR);
    }

    public MbrPlus() {
    }

    /**
     * Keeps the id of r. Direction stays null here, so every getter returns the plain Mbr extent
     * until setDirection is called.
     */
    public MbrPlus(Mbr r) {
        super(r);
        this.idMBR = r.getIdMBR();
    }

    /**
     * All three extension fields are carried over, so the copy reports the same adjusted extent as
     * r.
     */
    public MbrPlus(MbrPlus r) {
        super(r);
        this.bound = r.getBound();
        this.type = r.getType();
        this.direction = r.getDirection();
    }

    public int getBound() {
        return bound;
    }

    public void setBound(int bound) {
        this.bound = bound;
    }

    public Direction getDirection() {
        return direction;
    }

    public Type getType() {

        return type;
    }

    @Override
    public int getMaxY() {
        // The null check runs before equals, so an unset direction falls through to the inherited
        // value. Example: direction UP, bound 10, stored maxY 4 gives 10.
        if (direction != null && direction.equals(Direction.UP)) {
            return bound;
        }
        return super.getMaxY();
    }

    @Override
    public int getMaxX() {
        // LEFT replaces the right edge (maxX) with bound.
        if (direction != null && direction.equals(Direction.LEFT)) {
            return bound;
        }
        return super.getMaxX();
    }

    @Override
    public int getMinX() {
        // RIGHT replaces the left edge (minX) with bound.
        if (direction != null && direction.equals(Direction.RIGHT)) {
            return bound;
        }
        return super.getMinX();
    }

    @Override
    public int getMinY() {
        // DOWN replaces the bottom edge (minY) with bound.
        if (direction != null && direction.equals(Direction.DOWN)) {
            return bound;
        }
        return super.getMinY();
    }

    @Override
    public void drawingObjects(Graphics g) {
        // Corners come from the adjusted getters, so the drawn rectangle shows the moved edge, not
        // the stored points.
        Point[] points = new Point[2];
        points[0] = new Point(getMinX(), getMinY());
        points[1] = new Point(getMaxX(), getMaxY());
        Rectangle rect = new Rectangle(points, this.getIdMBR(), g);
        rect.drawingObjects(g);
    }

    @Override
    public String toString() {
        // Appends the three extension fields after Mbr's own text.
        return super.toString() + " MbrPlus{" +
                "bound=" + bound +
                ", type=" + type +
                ", direction=" + direction +
                '}';
    }

    /**
     * Return a copy of MbrPlus Object
     *
     * @param mbrPlus Object MbrPlus
     * @return new MbrPlus
     */
    public MbrPlus copyMbrPlus(MbrPlus mbrPlus) {
        // Ignores this object and copies the argument through the copy constructor.
        return new MbrPlus(mbrPlus);
    }


    public boolean overlapMbrPlus(MbrPlus r) {
        // Strict comparisons, so rectangles that only share an edge give false: x ranges 0..5 and
        // 5..9 fail on 0 < 5 && 5 > 5.
        return this.getMinX() < r.getMaxX() && this.getMaxX() > r.getMinX() &&
                this.getMinY() < r.getMaxY() && this.getMaxY() > r.getMinY();
    }

    public boolean intersectionMbrPlus(MbrPlus r) {

        // Passes only if either stored corner of r lies inside this rectangle, edges included; min
        // and max make corner order irrelevant. Crossing rectangles with no corner of r inside
        // this, or r fully covering this, give false.
        Point a = this.getPoints()[0];
        Point b = this.getPoints()[1];

        Point rA = r.getPoints()[0];
        Point rB = r.getPoints()[1];

        if (rA.getX() >= Math.min(a.getX(), b.getX()) && rA.getX() <= Math.max(a.getX(), b.getX()) &&
                rA.getY() >= Math.min(a.getY(), b.getY()) && rA.getY() <= Math.max(a.getY(), b.getY())
                ||
                rB.getX() >= Math.min(a.getX(), b.getX()) && rB.getX() <= Math.max(a.getX(), b.getX()) &&
                        rB.getY() >= Math.min(a.getY(), b.getY()) && rB.getY() <= Math.max(a.getY(), b.getY())
        ) {
            return true;
        } else return false;

    }

    /**
     * Intersection MbrPlus where a corner of r lies strictly inside this rectangle (edges excluded)
     *
     * @param r other MbrPlus rectangle
     * @return if intersection than true otherwise false
     */
    public boolean intersectionMBR2DirectMbrPlus(MbrPlus r) {

        // Same corner test as intersectionMbrPlus, but a corner lying exactly on an edge gives
        // false.
        Point a = this.getPoints()[0];
        Point b = this.getPoints()[1];

        Point rA = r.getPoints()[0];
        Point rB = r.getPoints()[1];

        if (rA.getX() > Math.min(a.getX(), b.getX()) && rA.getX() < Math.max(a.getX(), b.getX()) &&
                rA.getY() > Math.min(a.getY(), b.getY()) && rA.getY() < Math.max(a.getY(), b.getY())
                ||
                rB.getX() > Math.min(a.getX(), b.getX()) && rB.getX() < Math.max(a.getX(), b.getX()) &&
                        rB.getY() > Math.min(a.getY(), b.getY()) && rB.getY() < Math.max(a.getY(), b.getY())
        ) {
            return true;
        } else return false;

    }


    public int calculateOverlapAreaMbrPlus(MbrPlus mbr) {

        // Example: x ranges 0..5 and 3..8 give min(5,8) - max(0,3) = 2; disjoint ranges give a
        // negative value, which Math.max clamps to 0.
        int overlapX = Math.max(0, Math.min(this.getMaxX(), mbr.getMaxX()) - Math.max(this.getMinX(), mbr.getMinX()));
        int overlapY = Math.max(0, Math.min(this.getMaxY(), mbr.getMaxY()) - Math.max(this.getMinY(), mbr.getMinY()));

        if (overlapX < 0 || overlapY < 0) { // no intersection
            return 0;
        } else return overlapX * overlapY;
    }

    public boolean isOverlappingMbrPlus(MbrPlus r) {
        // Inclusive comparisons, so rectangles touching at an edge or a single corner count as
        // overlapping.
        if (this.getMaxX() >= r.getMinX() && this.getMinX() <= r.getMaxX() &&
                this.getMinY() <= r.getMaxY() && this.getMaxY() >= r.getMinY()) {
            return true;
        } else return false;
    }

    public boolean containsMBRPlus(Mbr r) {
        return (this.getMaxX() >= r.getMaxX() && this.getMinX() <= r.getMinX()
                && this.getMinY() <= r.getMinY() && this.getMaxY() >= r.getMaxY());
    }

    public boolean doOverlap(MbrPlus r) {
        // Each rectangle becomes a (minX, maxY) corner and a (maxX, minY) corner. Touching edges
        // pass both tests, so they return true.
        Point l1 = new Point(this.getMinX(), this.getMaxY());
        Point r1 = new Point(this.getMaxX(), this.getMinY());
        Point l2 = new Point(r.getMinX(), r.getMaxY());
        Point r2 = new Point(r.getMaxX(), r.getMinY());

        // If one rectangle is on left side of other
        if (l1.getX() > r2.getX() || l2.getX() > r1.getX())
            return false;

        // If one rectangle is above other
        if (l1.getY() < r2.getY() || l2.getY() < r1.getY())
            return false;

        return true;
    }

    public boolean isIntersectMbrPlus(MbrPlus r) {
        Point l1 = new Point(this.getMinX(), this.getMaxY());
        Point r1 = new Point(this.getMaxX(), this.getMinY());
        Point l2 = new Point(r.getMinX(), r.getMaxY());
        Point r2 = new Point(r.getMaxX(), r.getMinY());

        // Gives the same result as doOverlap, with both separation tests in one condition.
        if ((l1.getX() > r2.getX() || r1.getX() < l2.getX()) ||
                (l1.getY() < r2.getY() || r1.getY() > l2.getY())) {
            return false;
        } else return true;
    }

    public boolean newOverlaps(MbrPlus r) {
        // Same strict test as overlapMbrPlus: edge contact alone gives false.
        if (this.getMinX() < r.getMaxX() && this.getMaxX() > r.getMinX() &&
      this.getMinY() < r.getMaxY() && this.getMaxY() > r.getMinY())
            return true;
        return false;
    }


    /**
     * Both rectangles start at their min corner. Math.abs keeps width and height non-negative. A
     * zero width or height, or edges that only touch, give false.
     */
    public boolean intersectionMBRPlusAwt(MbrPlus r) {
        java.awt.Rectangle rec1 = new java.awt.Rectangle(this.getMinX(), this.getMinY(), Math.abs(this.getMaxX() - this.getMinX()),
                Math.abs(this.getMaxY() - this.getMinY()));
        java.awt.Rectangle rec2 = new java.awt.Rectangle(r.getMinX(), r.getMinY(), Math.abs(r.getMaxX() - r.getMinX()),
                Math.abs(r.getMaxY() - r.getMinY()));

        return rec1.intersects(rec2);
    }


    public boolean intersection2(MbrPlus r) {
        // Float holds these int extents; the y range is computed only when the x ranges overlap by
        // a positive amount.
        float xmin = Math.max(this.getMinX(), r.getMinX());
        float xmax = Math.min(this.getMaxX(), r.getMaxX());

        if (xmax > xmin) {
            float ymin = Math.max(this.getMinY(), r.getMinY());
            float ymax = Math.min(this.getMaxY(), r.getMaxY());

            if (ymax > ymin) {
                return true;
            }
        }
        return false;
    }

    public boolean collision(MbrPlus r) {
        // Inclusive form of the test, so touching edges collide.
        return this.getMinX() <= r.getMaxX() && this.getMaxX() >= r.getMinX() &&
                this.getMinY() <= r.getMaxY() && this.getMaxY() >= r.getMinY();
    }


    /**
     * Overload for a plain Mbr. If r is at run time an MbrPlus, its overridden getters still apply
     * through dynamic dispatch.
     */
    public boolean intersectionMBRPlusAwt(Mbr r) {
        java.awt.Rectangle rec1 = new java.awt.Rectangle(this.getMinX(), this.getMinY(), Math.abs(this.getMaxX() - this.getMinX()),
                Math.abs(this.getMaxY() - this.getMinY()));
        java.awt.Rectangle rec2 = new java.awt.Rectangle(r.getMinX(), r.getMinY(), Math.abs(r.getMaxX() - r.getMinX()),
                Math.abs(r.getMaxY() - r.getMinY()));

        return rec1.intersects(rec2);
    }


    /**
     * Mbr overload of intersection2, with the same strict positive-overlap rule.
     */
    public boolean intersection2(Mbr r) {
        float xmin = Math.max(this.getMinX(), r.getMinX());
        float xmax = Math.min(this.getMaxX(), r.getMaxX());

        if (xmax > xmin) {
            float ymin = Math.max(this.getMinY(), r.getMinY());
            float ymax = Math.min(this.getMaxY(), r.getMaxY());

            if (ymax > ymin) {
                return true;
            }
        }
        return false;
    }

    /**
     * Mbr overload of collision; touching edges count.
     */
    public boolean collision(Mbr r) {
        return this.getMinX() <= r.getMaxX() && this.getMaxX() >= r.getMinX() &&
                this.getMinY() <= r.getMaxY() && this.getMaxY() >= r.getMinY();
    }

    public boolean sameMbrPlus(MbrPlus r) {

        // Compares only the adjusted extents, not id, type, bound or direction. Two objects with
        // different bounds but the same effective edges are equal.
        if (getMinX() == r.getMinX() && getMinY() == r.getMinY() && getMaxX() == r.getMaxX() &&
                getMaxY() == r.getMaxY())
            return true;
        return false;

    }

    /**
     * Intersection between two MbrPlus
     *
     * @param r1 MbrPlus
     * @return true if the intersection area is valid otherwise false
     */
    public boolean intersectionMbrPlus2(MbrPlus r1) {

        // Same rule as intersection2(MbrPlus): both overlap lengths must be strictly positive.
        float xmin = Math.max(r1.getMinX(), this.getMinX());
        float xmax = Math.min(r1.getMaxX(), this.getMaxX());

        if (xmax > xmin) {
            float ymin = Math.max(r1.getMinY(), this.getMinY());
            float ymax = Math.min(r1.getMaxY(), this.getMaxY());

            if (ymax > ymin) {
                return true;
            } else return false;
        } else return false;
    }

    /**
     * Return if r lies inside this MbrPlus
     *
     * @param r MbrPlus Object r
     * @return boolean value
     */
    public boolean containsMBRPlus(MbrPlus r) {
        // Inclusive, so equal rectangles contain each other. With an MbrPlus argument the compiler
        // picks this overload over containsMBRPlus(Mbr); both bodies give the same result.
        return (this.getMaxX() >= r.getMaxX() && this.getMinX() <= r.getMinX()
                && this.getMinY() <= r.getMinY() && this.getMaxY() >= r.getMaxY());
    }
}
