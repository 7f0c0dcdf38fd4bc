package cz.dp.datastructure;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

/**
 * Trida HilberCurveMain nasstavi si seznam bodu, ze ktereho se provadi
 * transformace, a nasledne provede transformaci.
 */
public class HilberCurveMain {
    /**
     * Runs the same four points through each encoder and decoder and prints the results. The last
     * argument 10 is a bit count in encode and decode but a side length in hindex2xy and xy2d.
     */
    public static void main(String[] args) {
        List<Point> listP = new ArrayList<>();
        listP.add(new Point(10, 10));
        listP.add(new Point(5, 5));
        listP.add(new Point(45, 50));
        listP.add(new Point(640, 790));

        /*  Vypocet Hilbert */
        List<Integer> hIndex = new ArrayList<Integer>();
        for (Point point : listP) {
            int i = encode(point.x, point.y, 10);
            System.out.println("Point: " + point.toString() + " hilbert value : " + i);
            hIndex.add(i);
        }

        /*  Vypocet bod z Hilber indexu */
        System.out.println("===");
        for (Integer integer : hIndex) {
            System.out.println("points : " + hindex2xy(integer, 10).toString());
        }

        System.out.println("===");
        for (Point point : listP) {
            int i = HilberCurveMain.xy2d(10, point.x, point.y);
            System.out.println("Point: " + point.toString() + " hilbert value : " + i);
        }

        List<Integer> listD = new ArrayList<Integer>();
        System.out.println("===");
        for (Point point : listP) {
            int i = HilberCurveMain.encode(10, point);
            listD.add(i);
            System.out.println("Point: " + point.toString() + " hilbert value : " + i);
        }

        System.out.println("===");
        for (Integer integer : listD) {
            System.out.println("Decode point: " + HilberCurveMain.decode(10, integer).toString());
        }

    }

    public static int encode(int x, int y, int r) {
        // With r = 10 the mask is 1023, so ~x and ~y keep only the low 10 bits. Coordinates are
        // expected to be below 2^r.
        int mask = (1 << r) - 1;    // maska s r nejnizsimi bity nastavenymi na 1
        int hodd = 0;
        int heven = x ^ y;
        int notx = ~x & mask;
        int noty = ~y & mask;
        int temp = notx ^ y;

        int v0 = 0;
        int v1 = 0;
        // prochazi bity 1 az r-1
        for (int k = 1; k < r; k++) {
            v1 = ((v1 & heven) | ((v0 ^ noty) & temp)) >> 1;
            v0 = ((v0 & (v1 ^ notx)) | (~v0 & (v1 ^ noty))) >> 1;
        }
        hodd = (~v0 & (v1 ^ x)) | (v0 & (v1 ^ noty));

        // Puts the hodd bits in the odd positions and the heven (x xor y) bits in the even
        // positions of the result.
        return interleaveBits(hodd, heven);
    }

    /**
     * Metoda pro propojeni dvou bitu.
     *
     * @param odd
     * @param even
     * @return
     */
    private static int interleaveBits(int odd, int even) {
        // Bit i of even goes to position 2i and bit i of odd to position 2i+1; for example odd = 1
        // and even = 1 give 0b11 = 3. Both inputs must be below 2^16 so that 2i+1 stays within an
        // int.
        int val = 0;
        int max = Math.max(odd, even);
        int n = 0;
        // n is the bit length of the larger input; for max = 5 (101) n is 3. If both inputs are 0
        // or negative, n is 0 and the result is 0.
        while (max > 0) {
            n++;
            max >>= 1;
        }
        for (int i = 0; i < n; i++) {
            int bitMask = 1 << i;
            int a = (even & bitMask) > 0 ? 1 << (2 * i) : 0;
            int b = (odd & bitMask) > 0 ? 1 << (2 * i + 1) : 0;
            // a and b never share a bit, so the + here acts as a bitwise or.
            val += a + b;
        }
        return val;
    }

    /**
     * Metoda vraci posledni dva bity predaneho cisla.
     *
     * @param x
     * @return
     */
    public static int last2bits(int x) {
        // The result is always 0 to 3, even for negative x.
        return x & 3;
    }

    /**
     * Metoda hindex2xy prevadi hilbertuv index na bod se souradnicemi x a y,
     * ktere jsou podle potreby v urcite kombinaci roztoceny.
     *
     * @param N
     * @param hIndex
     * @return
     */
    public static Point hindex2xy(int hIndex, int N) {
        // The lowest two bits choose a cell of the 2x2 base square. Each later pair of bits places
        // the square built so far into one quadrant of an i-wide square, with i = 4, 8, ... up to
        // N. With N = 10 only i = 4 and 8 run, so 6 bits are read.
        Point[] positions = new Point[4];
        positions[0] = new Point(0, 0);
        positions[1] = new Point(0, 1);
        positions[2] = new Point(1, 1);
        positions[3] = new Point(1, 0);
        Point tmp = positions[last2bits(hIndex)];
        hIndex = hIndex >> 2;
        int x = (int) tmp.getX();
        int y = (int) tmp.getY();
        for (int i = 4; i <= N; i *= 2) {
            int n2 = i / 2;
            switch (last2bits(hIndex)) {
                case 0:
                    int x1 = x;
                    x = y;
                    y = x1;
                    break;
                case 1:
                    y = y + n2;
                    break;
                case 2:
                    x = x + n2;
                    y = y + n2;
                    break;
                case 3:
                    int y1 = y;
                    // Mirrors across the anti-diagonal and then shifts into the right half. For n2
                    // = 2, the point (0,1) becomes (0,1) and then (2,1).
                    y = n2 - 1 - x;
                    x = n2 - 1 - y1;
                    x += n2;
                    break;

            }
            hIndex = hIndex >> 2;
        }
        return new Point(x, y);
    }

    /**
     * Metoda xy2d vrati hilbert index pro predanou dvojici bodu.
     *
     * @param n
     * @param x
     * @param y
     * @return
     */
    public static int xy2d(int n, int x, int y) {
        // s halves by integer division, so n = 10 gives s = 5, 2, 1. Each level adds s*s times the
        // quadrant code: (0,0)->0, (0,1)->1, (1,1)->2, (1,0)->3.
        int rx, ry, s, d = 0;
        for (s = n / 2; s > 0; s /= 2) {
            rx = ((x & s) > 0) ? 1 : 0;
            ry = ((y & s) > 0) ? 1 : 0;
            d += s * s * ((3 * rx) ^ ry);
            Point p = rot(s, x, y, rx, ry);
            x = p.x;
            y = p.y;
        }
        return d;
    }

    /**
     * Metoda pro rovnani hilbertovy kriovky v danem pripade.
     *
     * @param n
     * @param x
     * @param y
     * @param rx
     * @param ry
     * @return the rotated point
     */
    public static Point rot(int n, int x, int y, int rx, int ry) {
        int t;
        if (ry == 0) {
            if (rx == 1) {
                x = n - 1 - x;
                y = n - 1 - y;
            }
            // transponovat x a y
            t = x;
            x = y;
            y = t;
        }
        return new Point(x, y);
    }

    /**
     * Metoda pro nasledni prevod hilbertova indexu na hilber krivku.
     *
     * @param n
     * @param d
     * @param x
     * @param y
     * @return the point of index d
     */
    public static Point d2xy(int n, int d, int x, int y) {
        int rx, ry, s, t = d;
        x = y = 0;
        for (s = 1; s < n; s *= 2) {
            rx = 1 & (t / 2);
            ry = 1 & (t ^ rx);
            Point p = rot(s, x, y, rx, ry);
            x = p.x;
            y = p.y;
            x += s * rx;
            y += s * ry;
            t /= 4;
        }
        return new Point(x, y);
    }

    /**
     * Metoda pro zakodovani dvojice objektu point, na hilber data.
     *
     * @param bits
     * @param pt
     * @return
     */
    public static int encode(int bits, Point pt) {
        int d = 0;
        int x = pt.x;
        int y = pt.y;
        // For bits = 10, s starts at 512. For bits = 1, the point (1,0) gives d = 1*1*(3^0) = 3.
        for (int s = (1 << bits) / 2; s > 0; s /= 2) {
            int rx = 0, ry = 0;
            if ((x & s) > 0) {
                rx = 1;
            }
            if ((y & s) > 0) {
                ry = 1;
            }

            if (ry == 0) {
                if (rx == 1) {
                    // Reflects within the current s-wide square, so only the lower bits that still
                    // need processing are mirrored.
                    x = (s - 1) - x;
                    y = (s - 1) - y;
                }
                int tmp = x;
                x = y;
                y = tmp;
            }
            d += s * s * ((3 * rx) ^ ry);
        }
        return d;
    }

    /**
     * Metoda pro prevedeni hilberova indexu zpet pres byty na x-ovou a y-novu
     * souradnici.
     *
     * @param bits
     * @param d
     * @return
     */
    public static Point decode(int bits, int d) {
        int x = 0;
        int y = 0;

        int n = 1 << bits;
        // Reads d two bits at a time, starting from the lowest. rx is bit 1 of t and ry is bit 0
        // xor rx. For bits = 1, d = 3 gives rx = 1 and ry = 0, which decodes to (1,0), the inverse
        // of the encode example.
        for (int i = 1, rx, ry, t = d; i < n; i *= 2) {
            rx = 1 & (t / 2);
            ry = 1 & (t ^ rx);
            if (ry == 0) {
                if (rx == 1) {
                    // rot
                    x = i - 1 - x;
                    y = i - 1 - y;
                }
                int tmp = x;
                x = y;
                y = tmp;
            }
            x += i * rx;
            y += i * ry;
            t /= 4;
        }
        return new Point(x, y);
    }

}
