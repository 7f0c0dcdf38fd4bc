package cz.dp.geometrics;

import cz.dp.datastructure.Mbr;

import java.awt.Color;
import java.awt.Graphics;
import java.io.Serializable;

/**
 * Circle centred on (x, y) with radius r, labelled with its id 5 px right of and 10 px below the
 * top-left corner of its bounding square, as the other shapes label their first point.
 */
public class Circle extends DrawingObjectAbstract implements IGeomtricsObject, Serializable {

    private int x;
    private int y;
    private int r;
    private String id;
    private Mbr mbr;

    public Circle(int x, int y, int r, String id) {
        this.x = x;
        this.y = y;
        this.r = r;
        this.id = id;
        this.mbr = new Mbr(getPoints(), "mbr" + id);
    }

    /**
     * The two corners of the bounding square: (x - r, y - r) and (x + r, y + r).
     */
    public Point[] getPoints() {
        return new Point[]{new Point(x - r, y - r), new Point(x + r, y + r)};
    }

    @Override
    public void drawingObjects(Graphics g) {
        g.drawOval(x - r, y - r, 2 * r, 2 * r);
        g.drawString(id, x - r + 5, y - r + 10);
    }

    @Override
    public void drawingObjects(Graphics g, Color c) {
        g.setColor(c);
        drawingObjects(g);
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
        return id;
    }
}
