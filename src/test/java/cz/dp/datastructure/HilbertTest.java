/*
 * Checks that several Hilbert-curve implementations agree on every cell of small grids:
 * HilbertCurve, tempHilbert and HilberCurveMain must map each cell to the same index and back
 * again. An order of 4 means a 16x16 grid with 256 indices, and an order of 3 means an 8x8 grid.
 * The last test runs HilberCurveMain.main with standard output captured and searches the printed
 * text.
 */
package cz.dp.datastructure;

import cz.dp.geometrics.Point;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Hilbert encoding and decoding, and the console demo.
 */
public class HilbertTest {

    @Test
    public void decodeGivesBackEveryEncodedPointOfTheGrid() {
        // One slot per index of the order-4 curve. If all 256 cells are encoded and every slot
        // ends up true, no two cells shared an index. An index outside 0..255 would throw when it
        // is stored.
        boolean[] seen = new boolean[256];
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                int d = HilbertCurve.encode(4, new Point(x, y));
                // tempHilbert.encode takes the same order and point and must give the identical
                // index.
                assertEquals(d, tempHilbert.encode(4, new Point(x, y)));
                seen[d] = true;
                Point back = HilbertCurve.decode(4, d);
                Point backTemp = tempHilbert.decode(4, d);
                // Comparing "x:y" text needs only the getters, and a failure message shows both
                // coordinates.
                assertEquals(x + ":" + y, back.getX() + ":" + back.getY());
                assertEquals(x + ":" + y, backTemp.getX() + ":" + backTemp.getY());
            }
        }
        for (boolean index : seen) {
            assertTrue(index);
        }
    }

    @Test
    public void xy2dAndItsDecodersWalkTheCurveThatEncodeWalks() {
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                int d = HilbertCurve.encode(3, new Point(x, y));
                // xy2d takes the side length (8) where encode takes the order (3), so the same
                // grid is given in two forms.
                assertEquals(d, HilberCurveMain.xy2d(8, x, y));
                assertEquals(d, tempHilbert.xy2d(8, x, y));
                // HilberCurveMain returns java.awt.Point, whose equals compares x and y, so its
                // results are checked directly rather than as text.
                assertEquals(new java.awt.Point(x, y), HilberCurveMain.d2xy(8, d, 0, 0));
                assertEquals(new java.awt.Point(x, y), HilberCurveMain.hindex2xy(d, 8));
                Point back = tempHilbert.d2xy(8, d, 0, 0);
                Point backIndex = tempHilbert.hindex2xy(d, 8);
                assertEquals(x + ":" + y, back.getX() + ":" + back.getY());
                assertEquals(x + ":" + y, backIndex.getX() + ":" + backIndex.getY());
            }
        }
    }

    @Test
    public void theDemoPrintsFourHilbertValuesAndDecodesThemBack() {
        // System.out is restored in finally so that a failing main does not leave later tests
        // printing into this buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush is on, so text printed by main reaches the buffer before it is read.
        System.setOut(new PrintStream(printed, true));
        try {
            HilberCurveMain.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String text = printed.toString();
        assertTrue(text.contains("Point: java.awt.Point[x=640,y=790] hilbert value : 649622"));
        for (String point : new String[]{"x=10,y=10", "x=5,y=5", "x=45,y=50", "x=640,y=790"}) {
            // Each of the four demo points must appear again as a decoded java.awt.Point.
            assertTrue(point, text.contains("Decode point: java.awt.Point[" + point + "]"));
        }
    }
}
