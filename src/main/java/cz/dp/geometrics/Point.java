/*
 * Represents a single labelled coordinate that draws itself with the same segment-and-label
 * routine as Line. getPoints builds a fresh two-element array of new Point copies on every call,
 * so drawing runs its loop once and draws a zero-length segment at (x, y). Only the constructors
 * that take an id build a bounding box, and setX or setY moves the point without touching that
 * box.
 */
package cz.dp.geometrics;

import cz.dp.datastructure.Mbr;

import java.awt.Color;
import java.awt.Graphics;
import java.io.Serializable;

public class Point extends DrawingObjectAbstract implements IGeomtricsObject, Serializable {
    private int x;
    private int y;
    private String id;
    private Point[] points;
    private Mbr mbr;
    private Color c;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
        // This form is used for the copies that getPoints returns; it leaves id, mbr and colour
        // null, and getPoints never reads its one-slot array because it uses a local array of its
        // own.
        this.points = new Point[1];
    }


    public Point(int x, int y, String id) {
        this.x = x;
        this.y = y;
        this.id = id;
        // The box is built from x, y and two zeros, and its id is the point id prefixed with
        // "mbr".
        this.mbr = new Mbr(x, y, 0, 0, "mbr" + id);
    }

    public Point(int x, int y, String id, Color c) {
        this.x = x;
        this.y = y;
        this.id = id;
        this.mbr = new Mbr(x, y, 0, 0, "mbr" + id, c);
        this.c = c;
    }


    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void drawingObjects(Graphics g) {
        getPoints();
        if (c != null) {
            g.setColor(c);
        }
        for (int i = 0; i < getPoints().length - 1; i++) {
            g.drawLine(getPoints()[i].getX(), getPoints()[i].getY(), getPoints()[i + 1].getX(), getPoints()[i + 1].getY());
        }
        // Graphics.drawString throws NullPointerException on a null string, so a point made with
        // the two-argument constructor cannot be drawn.
        g.drawString(getId(), getPoints()[0].getX() + 5, getPoints()[0].getY() + 10);
    }

    @Override
    public void drawingObjects(Graphics g, Color c) {
        getPoints();
        g.setColor(c);
        for (int i = 0; i < getPoints().length - 1; i++) {
            g.drawLine(getPoints()[i].getX(), getPoints()[i].getY(), getPoints()[i + 1].getX(), getPoints()[i + 1].getY());
        }
        g.drawString(getId(), getPoints()[0].getX() + 5, getPoints()[0].getY() + 10);
    }

    @Override
    public String toString() {
        return "Point{" +
                "x=" + x +
                ", y=" + y +
                ", id=" + id +
                '}';
    }

    // A point is drawn as a zero-length segment between two identical points
    public Point[] getPoints() {
        // New objects are made on each call, so editing the returned copies never moves this
        // point.
        Point p2 = new Point(this.x, this.y);
        Point p1 = new Point(this.x, this.y);
        Point[] points = new Point[2];
        points[0] = p1;
        points[1] = p2;
        return points;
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
