/*
 * Draws a closed outline through an array of points and labels it with its id. The Point array is
 * mirrored into parallel int arrays of x and y values, the form Graphics.drawPolygon takes. The
 * constructors and setPoints allocate those arrays at the point count and then fill them with
 * setPointsXY. The Mbr is built once in the constructor from the points, and setPoints does not
 * rebuild it.
 */
package cz.dp.geometrics;

import cz.dp.datastructure.Mbr;

import java.awt.Color;
import java.awt.Graphics;
import java.io.Serializable;

public class Polygon extends DrawingObjectAbstract implements IGeomtricsObject, Serializable {

    private Point[] points;
    private int[] pointsX;
    private int[] pointsY;
    private String id;
    private Mbr mbr;
    private Color c;

    public Polygon(Point[] points, String id) {
        this.points = points;
        this.id = id;
        this.pointsX = new int[points.length];
        this.pointsY = new int[points.length];
        // This call must follow the allocation above, because setPointsXY writes into pointsX and
        // pointsY by index.
        setPointsXY();
        this.mbr = new Mbr(points, "mbr" + id);
    }

    public Polygon(Point[] points, String id, Color c) {
        this.points = points;
        this.id = id;
        this.pointsX = new int[points.length];
        this.pointsY = new int[points.length];
        setPointsXY();
        this.mbr = new Mbr(points, "mbr" + id, c);
        this.c = c;
    }

    public Point[] getPoints() {
        return points;
    }

    /**
     * Refreshes pointsX/pointsY, so drawing follows the new points.
     */
    public void setPoints(Point[] points) {
        this.points = points;
        this.pointsX = new int[points.length];
        this.pointsY = new int[points.length];
        setPointsXY();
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
        // drawPolygon joins the last point back to the first, so three points give a triangle; the
        // count comes from points, so pointsX and pointsY must be at least that long.
        g.drawPolygon(getPointsX(), getPointsY(), getPoints().length);
        g.drawString(getId(), getPoints()[0].getX() + 5, getPoints()[0].getY() + 10);
    }

    @Override
    public void drawingObjects(Graphics g, Color c) {
        g.setColor(c);
        g.drawPolygon(getPointsX(), getPointsY(), getPoints().length);
        g.drawString(getId(), getPoints()[0].getX() + 5, getPoints()[0].getY() + 10);
    }

    private void setPointsXY() {
        // Copies the coordinates as they are at the time of the call; moving a Point later does
        // not reach the arrays until setPoints runs again.
        for (int i = 0; i < getPoints().length; i++) {
            Point point = getPoints()[i];
            getPointsX()[i] = point.getX();
            getPointsY()[i] = point.getY();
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

    public int[] getPointsX() {
        return pointsX;
    }

    /**
     * Replaces the x array alone and leaves points and pointsY as they were.
     */
    public void setPointsX(int[] pointsX) {
        this.pointsX = pointsX;
    }

    public int[] getPointsY() {
        return pointsY;
    }

    public void setPointsY(int[] pointsY) {
        this.pointsY = pointsY;
    }

}
