/*
 * Converts points on a square grid of side 2^countBits to their distance along a Hilbert curve and
 * back. encode reads one bit of x and y per round, from the top bit down, and adds that round's
 * quadrant number times i*i to the distance. It then rotates or mirrors the coordinates into that
 * quadrant's frame. decode takes two index bits per round, from the lowest up, and undoes the same
 * steps. Both methods are static and share no state.
 */
package cz.dp.datastructure;

import cz.dp.geometrics.Point;

/**
 * Trida HilbertCurve zajisti zakodovani bodu do hilbertova indexu a take
 * zajisti dekodovani hilber indexu na souradnicove urceni bodu.
 */
public class HilbertCurve {

    public static int encode(int countBits, Point point) {
        int x = point.getX();
        int y = point.getY();

        int newX, newY;
        int d = 0;

        // (3*newX)^newY numbers the quadrants (0,0)=0, (0,1)=1, (1,1)=2, (1,0)=3; with
        // countBits=1, point (1,0) gives d=3.
        for (int i = (1 << countBits) / 2; i > 0; i /= 2) {
            newX = 0;
            newY = 0;
            if ((x & i) > 0) {
                newX = 1;
            }
            if ((y & i) > 0) {
                newY = 1;
            }

            // Calculate distance
            d += i * i * ((3 * newX) ^ newY);

            // Rotating
            if (newY == 0) {
                if (newX == 1) {
                    int temp1 = i - 1;
                    x = temp1 - x;
                    y = temp1 - y;
                }
                int tmp = x;
                x = y;
                y = tmp;
            }
        }

        return d;
    }

    public static Point decode(int countBits, int numberH) {
        int tempBits = 1 << countBits;
        int x = 0;
        int y = 0;
        int newX, newY;
        int tempNumber;

        // Each round takes the two lowest bits of numberH, and numberH /= 4 moves to the next
        // pair; with countBits=1, numberH=3 gives newX=1, newY=0, so the point is (1,0).
        for (int i = 1; i < tempBits; i *= 2) {
            newX = 1 & (numberH / 2);
            newY = 1 & (numberH ^ newX);

            // Rotating
            if (newY == 0) {
                if (newX == 1) {
                    x = (i - 1) - x;
                    y = (i - 1) - y;
                }
                tempNumber = x;
                x = y;
                y = tempNumber;
            }

            x += i * newX;
            y += i * newY;
            numberH /= 4;
        }
        return new Point(x, y);
    }

}
