/*
 * Draws the outline of an axis-aligned rectangle from two corner points: the first gives the
 * top-left corner and the second the opposite corner. Width and height are the coordinate
 * differences between those two points, so the pair must be ordered to give positive sizes. p1 and
 * p2 refer to the same Point objects as the first two array entries. Unlike Line and Polygon, it
 * draws no id label.
 */
package cz.dp.geometrics;

import cz.dp.datastructure.Mbr;

import java.awt.Color;
import java.awt.Graphics;
import java.io.Serializable;

public class Rectangle extends DrawingObjectAbstract implements IGeomtricsObject, Serializable {

    private Point[] points;
    private String id;
    private Point p1;
    private Point p2;
    private Mbr mbr;
    private Color c;

    public Rectangle(Point[] points, String id) {
        this.points = points;
        this.id = id;
        // At least two points are needed; extra entries stay in points but drawing ignores them.
        this.p1 = points[0];
        this.p2 = points[1];
        this.mbr = new Mbr(points, "mbr" + id);
    }

    public Rectangle(Point[] points, String id, Color c) {
        this.points = points;
        this.id = id;
        this.p1 = points[0];
        this.p2 = points[1];
        this.mbr = new Mbr(points, "mbr" + id, c);
        this.c = c;
    }


    /**
     * This form does not use the Graphics it is given and builds no Mbr, so getMbr returns null
     * until setMbr is called.
     */
    public Rectangle(Point[] points, String id, Graphics g) {
        this.points = points;
        this.id = id;
        this.p1 = points[0];
        this.p2 = points[1];
    }

    public Point[] getPoints() {
        return points;
    }

    public void setPoints(Point[] points) {
        // Replaces the array only; p1, p2 and mbr still refer to the old corners.
        this.points = points;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void drawingObjects(Graphics g) {
        if (c != null) {
            g.setColor(c);
        }
        // For example, corners (10,20) and (40,60) give drawRect(10, 20, 30, 40).
        g.drawRect(getPoints()[0].getX(), getPoints()[0].getY(), getPoints()[1].getX() - getPoints()[0].getX(), getPoints()[1].getY() - getPoints()[0].getY());
    }

    @Override
    public void drawingObjects(Graphics g, Color c) {
        g.setColor(c);
        g.drawRect(getPoints()[0].getX(), getPoints()[0].getY(), getPoints()[1].getX() - getPoints()[0].getX(), getPoints()[1].getY() - getPoints()[0].getY());
    }

    @Override
    public String toString() {
        return "Rectangle{" +
                "points=" + points +
                ", id=" + id +
                '}';
    }

    private void setGeneralPoints() {
        for (int i = 0; i < points.length; i++) {
            Point point = points[i];
            if (p1.getX() > point.getX()) {
                p1.setX(point.getX());
            }
            if (p1.getX() > point.getY()) {
                p1.setX(point.getY());
            }
            if (p2.getX() < point.getX()) {
                p2.setX(point.getX());
            }
            if (p2.getX() < point.getY()) {
                p2.setX(point.getY());
            }
        }
    }

    @Override
    public Mbr getMbr() {
        return mbr;
    }

    @Override
    public void setMbr(Mbr mbr) {
        this.mbr = mbr;
    }

    @Override
    public String getName() {
        return getId();
    }

}
