/*
 * Converts between grid points and positions along a Hilbert curve, using static methods that
 * share no state. encode(x, y, r) builds the index bitwise and merges its two halves with
 * interleaveBits. hindex2xy walks an index back to a point two bits at a time, starting from the
 * lowest digit. xy2d and d2xy form a second pair that apply rot at each level, and
 * encode(countBits, Point) and decode repeat those same two computations inline with a side of 1
 * << countBits.
 */
package cz.dp.datastructure;

import cz.dp.geometrics.Point;

public class tempHilbert {

    public static int encode(int x, int y, int r)
    {
        int hodd, heven, notx, noty, temp, v0, v1, i;
        // mask keeps the low r bits, so notx and noty are the complements of x and y within an
        // r-bit grid.
        int mask = (1<<r) - 1;
        hodd = 0;
        heven = x ^ y;
        notx = ~x & mask;
        noty = ~y & mask;
        temp = notx ^ y;
        v0 = 0;
        v1 = 0;

        // The loop runs r - 1 times, so for r = 1 hodd is just x and heven is x ^ y: (0,0), (0,1),
        // (1,1), (1,0) encode to 0, 1, 2, 3.
        for (i = 1; i < r; i++) {
            v1 = ((v1 & heven) | ((v0 ^ noty) & temp)) >> 1;
            v0 = ((v0 & (v1 ^ notx)) | (~v0 & (v1 ^ noty))) >> 1;
        }

        hodd = (~v0 & (v1 ^ x)) | (v0 & (v1 ^ noty));
        return interleaveBits(hodd, heven);
    }
    
    /**
     * Places bit i of even at position 2i and bit i of odd at 2i + 1, over as many bits as the
     * larger input has; odd 1 and even 1 give 3.
     */
    private static int interleaveBits(int odd, int even) {
       int val = 0;
        int max = Math.max(odd, even);
        int n = 0;
        while (max > 0) {
            n++;
            max >>= 1;
        }

        for (int i = 0; i < n; i++) {
            int bitMask = 1 << i;
            int a = (even & bitMask) > 0 ? (1 << (2 * i)) : 0;
            int b = (odd & bitMask) > 0 ? (1 << (2 * i + 1)) : 0;
            val += a + b;
        }
        return val;
    }
   
    
    public static int last2bits(int x)
    {
        return (x & 3);
    }

    /**
     * The lowest two bits pick a cell of the 2x2 base pattern. Each further pair of bits then
     * places that shape in one quadrant of a grid whose side doubles until n passes N. E.g. hIndex
     * 4 with N 4 gives (0,0), then quadrant 1 moves it to (0,2).
     */
    public static Point hindex2xy(int hIndex, int N)
    {
        int n = 2;
        int tmp, x, y, n2;
        Point[] positions = new Point[4];
                
        positions[0] = new Point(0, 0);
        positions[1] = new Point(0, 1);
        positions[2] = new Point(1, 1);
        positions[3] = new Point(1, 0);

        tmp = last2bits(hIndex);
        Point temp = positions[tmp];
        hIndex >>= 2;
        x = temp.getX();
        y = temp.getY();
        n = 4;
        while (n <= N) {
            n2 = n / 2;
            tmp = last2bits(hIndex);
            switch (tmp) {
                case 0:
                    //swap x,y
                    int tmpX = x;
                    x = y;
                    y = tmpX;
                    break;
                case 1:
                    y = y + n2;
                    break;
                case 2:
                    x += n2;
                    y += n2;
                    break;
                case 3:
                    int tmpY = y;
                    y = n2 - 1 - x;
                    x = n2 - 1 - tmpY;
                    x += n2;
                    break;
            }
            hIndex = hIndex >> 2;
            n *= 2;
        }

        return new Point(x, y);
    }
    
    
    public static int xy2d (int n, int x, int y) {
        int rx, ry, s, d=0;
        for (s=n/2; s>0; s/=2) {
            if ((x & s) > 0)
                rx = 1;
            else
                rx = 0;
            if ((y & s) > 0)
                ry = 1;
            else
                ry = 0;
            // (3 * rx) ^ ry numbers the quadrants (0,0), (0,1), (1,1), (1,0) as 0 to 3, and each
            // is weighted by its s * s cells; x 0, y 2 at n 4 gives 4.
            d += s * s * ((3 * rx) ^ ry);
            Point p = rot(s, x, y, rx, ry);
            x = p.getX();
            y = p.getY();
        }
        return d;
    }

    /**
     * The x and y arguments are reset to 0 and do not affect the result. n is the grid side, and d
     * is read two bits per level.
     */
    public static Point d2xy(int n, int d, int x, int y) {
        int rx, ry, s, t=d;
        x = y = 0;
        for (s=1; s<n; s*=2) {
            rx = 1 & (t/2);
            ry = 1 & (t ^ rx);
            Point p = rot(s, x, y, rx, ry);
            x = p.getX();
            y = p.getY();
            x += s * rx;
            y += s * ry;
            t /= 4;
        }
        return new Point(x, y);
    }

    //rotate/flip a quadrant appropriately
    public static Point rot(int n, int x, int y, int rx, int ry) {
        if (ry == 0) {
            if (rx == 1) {
                x = n-1 - x;
                y = n-1 - y;
            }

            //Swap x and y
            int t  = x;
            x = y;
            y = t;
        }
        return new Point(x, y);
    }

    public static int encode(int countBits, Point point){
        int x = point.getX();
        int y = point.getY();
        int d = 0;
            for (int i = (1 << countBits)/2; i > 0; i /= 2)
        {
            int newX = 0;
            int newY = 0;
            if((x & i) > 0)
                newX = 1;

            if((y & i) > 0)
                newY = 1;
            d += i * i * ((3 * newX) ^ newY);
            if (newY == 0)
            {
                if (newX == 1)
                {
                    x = i -1 - x;
                    y = i - 1 - y;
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
        for (int i = 1; i < tempBits; i *= 2)
        {
            int newX = 1 & (numberH / 2);
            int newY = 1 & (numberH ^ newX);

            if (newY == 0)
            {
                if (newX == 1)
                {
                    x = (i - 1) - x;
                    y = (i - 1) - y;
                }
                int tempNumber = x;
                x = y;
                y = tempNumber;
            }
            x += (i * newX);
            y += (i * newY);
            numberH /= 4;
        }
        return new Point(x, y);
    }
    
}
