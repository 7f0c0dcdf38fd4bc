/*
 * Contract for drawable shapes kept in the tree: draw with an optional colour, read and replace
 * the bounding box, and give a name.
 */
package cz.dp.geometrics;

import cz.dp.datastructure.Mbr;

import java.awt.Color;
import java.awt.Graphics;

public interface IGeomtricsObject {

    public void drawingObjects(Graphics g);

    public void drawingObjects(Graphics g, Color color);

    public Mbr getMbr();

    public void setMbr(Mbr mbr);

    public String getName();
}
