/*
 * Base class for serializable shapes that can draw themselves, either in their own colour or in a
 * colour the caller passes in.
 */
package cz.dp.geometrics;

import java.awt.Color;
import java.awt.Graphics;
import java.io.Serializable;

public abstract class DrawingObjectAbstract implements Serializable {

    public abstract void drawingObjects(Graphics g);

    public abstract void drawingObjects(Graphics g, Color color);
}
