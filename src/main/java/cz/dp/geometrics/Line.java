/*
 * Draws an open polyline through an ordered array of points and labels it with its id, keeping a
 * bounding box built from the same points. Both constructors build the Mbr once from the points,
 * and setPoints swaps the array but leaves that box as it was. The stored colour is applied only
 * by the one-argument draw, while the two-argument draw always uses the colour it is given.
 */
package cz.dp.geometrics;

import cz.dp.datastructure.Mbr;

import java.awt.Color;
import java.awt.Graphics;
import java.io.Serializable;

public class Line extends DrawingObjectAbstract implements IGeomtricsObject, Serializable {

    private Point[] points;
    private String id;
    private Mbr mbr;
    private Color c;

    public Line(Point[] points, String id) {
        this.points = points;
        this.id = id;
        // Without a colour, c stays null, so the one-argument draw keeps whatever colour the
        // Graphics already has.
        this.mbr = new Mbr(points, "m" + id);
    }

    public Line(Point[] points, String id, Color c) {
        this.points = points;
        this.id = id;
        this.mbr = new Mbr(points, "m" + id, c);
        this.c = c;
    }

    @Override
    public void drawingObjects(Graphics g) {
        if (c != null) {
            g.setColor(c);
        }
        // Joins each point to the next one, so n points give n-1 segments and a single point draws
        // no segment.
        for (int i = 0; i < getPoints().length - 1; i++) {
            g.drawLine(getPoints()[i].getX(), getPoints()[i].getY(), getPoints()[i + 1].getX(), getPoints()[i + 1].getY());
        }
        // The label sits 5 px right of and 10 px below the first point, so a first point at
        // (20,30) puts it at (25,40); an empty array throws ArrayIndexOutOfBoundsException here.
        g.drawString(getId(), getPoints()[0].getX() + 5, getPoints()[0].getY() + 10);

    }

    @Override
    public void drawingObjects(Graphics g, Color c) {
        g.setColor(c);
        for (int i = 0; i < getPoints().length - 1; i++) {
            g.drawLine(getPoints()[i].getX(), getPoints()[i].getY(), getPoints()[i + 1].getX(), getPoints()[i + 1].getY());
        }
        g.drawString(getId(), getPoints()[0].getX() + 5, getPoints()[0].getY() + 10);
    }


    public Point[] getPoints() {
        return points;
    }

    public void setPoints(Point[] points) {
        this.points = points;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // The array is appended through its default Object string, not element by element.
        return "Line{" +
                "points=" + points +
                ", id=" + id +
                '}';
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
