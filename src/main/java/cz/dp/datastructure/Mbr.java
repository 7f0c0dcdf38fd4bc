package cz.dp.datastructure;

import cz.dp.geometrics.DrawingObjectAbstract;
import cz.dp.geometrics.Point;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Třída pro ucelení a správu dat stromu MBR (R-strom)
 *
 */
public class Mbr extends DrawingObjectAbstract implements Serializable, IMbr {

    // Nejmensi souradnice
    private int minX = Integer.MAX_VALUE;
    /**
     * The bounds start at extreme values so the first point in the Point[] constructors always
     * replaces them. An empty array leaves the bounds inverted, with min greater than max.
     */
    private int minY = Integer.MAX_VALUE;
    // Nejvetsi souradnice
    private int maxX = Integer.MIN_VALUE;
    private int maxY = Integer.MIN_VALUE;
    /**
     * No constructor sets width or height, so they stay 0 unless the setters are called.
     */
    private int width;
    private int height;
    //Body mbr
    List<Point> listPoitMBR = new ArrayList<Point>();
    // id Mbr
    String idMBR;
    /**
     * points[0] is (minX, minY) and points[1] is (maxX, maxY). The bound setters do not refresh
     * them; add and calculatePointsOfMBR do.
     */
    Point[] points;
    // barva pro vykreslovani Mbr v drawingObjects(Graphics g)
    private Color c;

    /**
     * Konstruktor pro Mbr, kterému jsou předávána data polohy čidla
     *
     * @param x je práv pozice či origin v ose x
     * @param y je práv pozice či origin v ose y
     * @param width šířka mbr
     * @param height výška mbr
     */
    public Mbr(int x, int y, int width, int height, String idMBR) {
        // min and max handle a negative width or height. For example, x = 10 and width = -4 give
        // minX = 6 and maxX = 10.
        maxX = x + width;
        maxY = y + height;
        this.minX = Math.min(maxX, x);
        this.minY = Math.min(maxY, y);
        this.maxX = Math.max(maxX, x);
        this.maxY = Math.max(maxY, y);
        listPoitMBR = new ArrayList<Point>();
        this.idMBR = idMBR;
        // The array must exist before calculatePointsOfMBR, which writes into it.
        points = new Point[2];
        // calculate the rest of 2 points
        calculatePointsOfMBR();
    }

    public Mbr(int x, int y, int width, int height, String idMBR, Color c) {
        maxX = x + width;
        maxY = y + height;
        this.minX = Math.min(maxX, x);
        this.minY = Math.min(maxY, y);
        this.maxX = Math.max(maxX, x);
        this.maxY = Math.max(maxY, y);
        listPoitMBR = new ArrayList<Point>();
        this.idMBR = idMBR;
        points = new Point[2];
        this.c = c;
        // calculate the rest of 2 points
        calculatePointsOfMBR();
    }

    /**
     * The bounds keep their extreme start values and both points entries are null.
     */
    public Mbr() {
        points = new Point[2];
    }

    /**
     * Konstruktor třídy Mbr z pole bodů.
     *
     * @param points body z nichž se vypočítávají minimální a maximální body.
     */
    public Mbr(Point[] points, String id) {
        this.idMBR = id;
        for (int i = 0; i < points.length; i++) {
            Point point = points[i];
            if (point.getX() < this.minX) {
                this.minX = point.getX();
            }

            if (point.getY() < this.minY) {
                this.minY = point.getY();
            }

            if (point.getX() > this.maxX) {
                this.maxX = point.getX();
            }

            if (point.getY() > this.maxY) {
                this.maxY = point.getY();
            }
        }

        this.points = new Point[2];
        // Built after the loop, once all bounds are final.
        this.points[0] = new Point(getMinX(), getMinY());
        this.points[1] = new Point(getMaxX(), getMaxY());
    }

    public Mbr(Point[] points, String id, Color c) {
        this.idMBR = id;
        for (int i = 0; i < points.length; i++) {
            Point point = points[i];
            if (point.getX() < this.minX) {
                this.minX = point.getX();
            }

            if (point.getY() < this.minY) {
                this.minY = point.getY();
            }

            if (point.getX() > this.maxX) {
                this.maxX = point.getX();
            }

            if (point.getY() > this.maxY) {
                this.maxY = point.getY();
            }
        }

        this.c = c;
        this.points = new Point[2];
        this.points[0] = new Point(getMinX(), getMinY());
        this.points[1] = new Point(getMaxX(), getMaxY());
    }

    /**
     * Only the bounds are copied. The id and colour stay null, and listPoitMBR starts empty.
     */
    public Mbr(Mbr r) {
        minX = Math.min(r.getMaxX(), r.getMinX());
        minY = Math.min(r.getMaxY(), r.getMinY());
        maxX = Math.max(r.getMaxX(), r.getMinX());
        maxY = Math.max(r.getMaxY(), r.getMinY());
        points = new Point[2];
        points[0] = new Point(getMinX(), getMinY());
        points[1] = new Point(getMaxX(), getMaxY());
    }

    /**
     * Metoda pro vypocet zbyvajicich dvou bodu z daneho MBR
     */
    protected void calculatePointsOfMBR() {
        // Overwrites the entries in place, so callers that hold the array from getPoints see the
        // update.
        this.getPoints()[0] = new Point(getMinX(), getMinY());
        this.getPoints()[1] = new Point(getMaxX(), getMaxY());
    }

    /**
     * Hledani nejblizsi dvojice bodu mezi dvema MBR
     *
     * @param r - pobyvajici Mbr
     * @return vraci souradnice nejblizsich bodu obou MBR
     */
    public double[] calculateDistaneBetween2MBR(Mbr r) {
        // Compares only the points in the two listPoitMBR lists. If either list is empty, the
        // result stays all zeros. The result layout is {thisX, thisY, rX, rY}.
        double distance = Double.MAX_VALUE;
        double[] pole = new double[4];

        for (Point pointActual : listPoitMBR) {
            for (Point pointR : r.getListPoitMBR()) {
                double dX = Math.abs(pointActual.getX() - pointR.getX());
                double dY = Math.abs(pointActual.getY() - pointR.getY());
                double tempDist = (float) Math.sqrt(Math.pow(dX, 2) + Math.pow(dY, 2));
                // The strict > keeps the first pair found when distances tie.
                if (distance > tempDist) {
                    distance = tempDist;
                    pole[0] = pointActual.getX();
                    pole[1] = pointActual.getY();
                    pole[2] = pointR.getX();
                    pole[3] = pointR.getY();
                }
            }
        }
        return pole;
    }

    public List<Point> getListPoitMBR() {
        return listPoitMBR;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Zkopíruje aktuální mbr
     *
     * @return vrací objekt Mbr
     */
    public Mbr copyMbr() {
        // Passes width and height as differences, so the constructor rebuilds the same bounds. The
        // colour is not copied.
        return new Mbr(getMinX(), getMinY(), getMaxX() - getMinX(), getMaxY() - getMinY(), getIdMBR());
    }

    public String getIdMBR() {
        return idMBR;
    }

    public void setIdMBR(String idMBR) {
        this.idMBR = idMBR;
    }

    public Point[] getPoints() {
        return points;
    }

    /**
     * Metoda overlapEdge se postara o detekci zda dany mbr prekryva hranu s
     * jinym mbr?
     */
    public boolean overlapEdge(Mbr r) {
        // True when any single bound is equal, for example both minX are 0, even if the boxes are
        // far apart on the other axis.
        return (this.getMinX() == r.getMinX() || this.getMaxX() == r.getMaxX()
                || this.getMinY() == r.getMinY() || this.getMaxY() == r.getMaxY());
    }

    /**
     * Metoda intersectionMBR vraci, zda-li dané MBR (this) protíná libovolné
     * MBR předané v parametru. @param mbr pro porovnání
     */
    public boolean intersectionMBR(Mbr r) {
        Rectangle rec1 = new Rectangle(getMinX(), getMinY(),
                Math.abs(getMaxX() - getMinX()), Math.abs(getMaxY() - getMinY()));

        Rectangle rec2 = new Rectangle(r.getMinX(), r.getMinY(),
                Math.abs(r.getMaxX() - r.getMinX()), Math.abs(r.getMaxY() - r.getMinY()));

        return rec1.intersects(rec2);
    }

    /**
     * Uses closed intervals, so touching edges count as a collision: [0,5] and [5,9] collide here
     * but not in overlap.
     */
    public boolean rectangle_collision(Mbr r) {
        float x_1, y_1, xmax_1, ymax_1, x_2, y_2, xmax_2, ymax_2;

        x_1 = this.getMinX();
        y_1 = this.getMinY();
        xmax_1 = this.getMaxX();
        ymax_1 = this.getMaxY();

        x_2 = r.getMinX();
        y_2 = r.getMinY();
        xmax_2 = r.getMaxX();
        ymax_2 = r.getMaxY();

        return !(x_1 > xmax_2
                || xmax_1 < x_2
                || y_1 > ymax_2
                || ymax_1 < y_2);
    }

    /**
     * True only if one of r's two corners lies inside this box, edges included. When r encloses
     * this without a corner inside, the result is false.
     */
    public boolean intersectionMBR2(Mbr r) {
        Point a, b, rA, rB;
        a = this.getPoints()[0];
        b = this.getPoints()[1];
        rA = r.getPoints()[0];
        rB = r.getPoints()[1];
        if ((rA.getX() >= Math.min(a.getX(), b.getX()) && rA.getX() <= Math.max(a.getX(), b.getX())
                && rA.getY() >= Math.min(a.getY(), b.getY()) && rA.getY() <= Math.max(a.getY(), b.getY()))
                || (rB.getX() >= Math.min(a.getX(), b.getX()) && rB.getX() <= Math.max(a.getX(), b.getX())
                && rB.getY() >= Math.min(a.getY(), b.getY()) && rB.getY() <= Math.max(a.getY(), b.getY()))) {
            return true;
        }
        return false;
    }

    /**
     * Metoda ktera kontroluje zda-li body mbr r nepriplou k hranam aktualniho
     * mbr.
     *
     * @param r
     * @return
     */
    public boolean intersectionMBR2Direct(Mbr r) {
        // Same test with strict bounds, so a corner lying on an edge does not count.
        Point a, b, rA, rB;
        a = this.getPoints()[0];
        b = this.getPoints()[1];
        rA = r.getPoints()[0];
        rB = r.getPoints()[1];
        if ((rA.getX() > Math.min(a.getX(), b.getX()) && rA.getX() < Math.max(a.getX(), b.getX())
                && rA.getY() > Math.min(a.getY(), b.getY()) && rA.getY() < Math.max(a.getY(), b.getY()))
                || (rB.getX() > Math.min(a.getX(), b.getX()) && rB.getX() < Math.max(a.getX(), b.getX())
                && rB.getY() > Math.min(a.getY(), b.getY()) && rB.getY() < Math.max(a.getY(), b.getY()))) {
            return true;
        }
        return false;
    }
    

    /**
     * Metoda containsMBR vraci, zda-li dané MBR (this) obsahuje v sobě MBR
     * předané jako parametr. @param mbr pro porovnání
     */
    public boolean containsMBR(Mbr r) {

        Rectangle rec1 = new Rectangle(getMinX(), getMinY(),
                Math.abs(getMaxX() - getMinX()), Math.abs(getMaxY() - getMinY()));

        Rectangle rec2 = new Rectangle(r.getMinX(), r.getMinY(),
                Math.abs(r.getMaxX() - r.getMinX()), Math.abs(r.getMaxY() - r.getMinY()));

        return rec1.contains(rec2);
    }

    /**
     * metoda aktualni obdelník obsahuje pokud je jiný MBR zcela uvnitř tohoto.
     *
     * @param r
     * @return
     */
    public boolean containsMBR2(Mbr r) {
        // Inclusive on every side, so equal boxes contain each other.
        return ((this.getMaxX() >= r.getMaxX()) && (this.getMinX() <= r.getMinX())
                && (this.getMinY() <= r.getMinY()) && (this.getMaxY() >= r.getMaxY()));
    }

    /**
     * Metoda overlap vraci true pokud se dany MBR this(aktualni) prekryvapaji s
     * mbr r. Zjistuje to tak ze testuje zda-li Min mbr X je mensi jak Max mbr r
     * tedy zda-li uhlopricka jejich vyvinul obdelniku prunikava a zaroven
     * zda-li jeho Min Y je takt mensi nez Max mbr r yO. Prekinutí podminek a
     * tím i neprekryvani vraci false
     *
     * @param r - r pobyvajici Mbr
     * @return
     */
    public boolean overlap(Mbr r) {
        // Strict bounds: boxes that only share an edge, such as x ranges [0,5] and [5,9], do not
        // overlap.
        return (this.getMinX() < r.getMaxX()
                && this.getMaxX() > r.getMinX()
                && this.getMinY() < r.getMaxY()
                && this.getMaxY() > r.getMinY());
    }

    /**
     * Metoda pro kontrolu zda-li dane mbr protina aktualni mbr.
     *
     * @param mbr
     * @return
     */
    public boolean isIntersect(Mbr mbr) {
        if (this.getMinX() <= mbr.getMaxX() && this.getMaxX() >= mbr.getMinX()) {
            if (this.getMinY() <= mbr.getMaxY() && this.getMaxY() >= mbr.getMinY()) {
                return true;
            }

            return false;
        }
        return false;
    }

    /**
     * Metoda pro kontrolu zda-li aktualni mbr obdelnik je v dane r.
     *
     * @param r
     * @return
     */
    public boolean actualMBRInMBR(Mbr r) {
        // Equivalent to r.containsMBR2(this).
        return ((r.getMaxX() >= this.getMaxX()) && (r.getMinX() <= this.getMinX())
                && (r.getMaxY() >= this.getMaxY()) && (r.getMinY() <= this.getMinY()));
    }

    /**
     * Metoda distanceToPoint zjisti vzdalenost bodu od aktualniho mbr
     * obdelníku.
     *
     * @param p destinace
     * @return vraci vzdalenosti
     */
    public int distanceToPoint(Point p) {
        // An axis adds to the distance only when p lies outside the box on that axis. For the box
        // [0,10]x[0,10] and p = (13,14) the gaps are 3 and 4, giving 5. A point inside gives 0,
        // and the result is truncated to int.
        double vzdalenostSq = 0.0;
        double pomocna = this.getMinX() - p.getX();
        if (pomocna < 0) {
            pomocna = p.getX() - this.getMaxX();
        }
        if (pomocna > 0) {
            vzdalenostSq += pomocna * pomocna;
        }
        pomocna = this.getMinY() - p.getY();
        if (pomocna < 0) {
            pomocna = p.getY() - this.getMaxY();
        }
        if (pomocna > 0) {
            vzdalenostSq += pomocna * pomocna;
        }
        return (int) Math.sqrt(vzdalenostSq);
    }

    /**
     * Metoda distance zjisti vzdalenost od minim souradnic tedy nejlevejsiho
     * bodu. Jedna-li se o prvni z nich taak vraci nulu vzdalenost pokud se
     * prekryvaji mbr. Pokud nejsou nejsou takt daleko na obou osach tak ta
     * vzdalenost je velká a tak se pocita dal a dalky deltaX a deltaY. Ty se
     * sečtou a odmocní.
     *
     * @param r hotový mbr
     * @return vrací vzdálenost bodů mezi dvěma MBR
     */
    public double distance(Mbr r) {
        // An axis adds its gap only when the intervals are disjoint. [0,2]x[0,2] against
        // [5,7]x[6,8] gives gaps 3 and 4, so 5.0. Overlapping boxes give 0.
        double vzdalenost = 0.0;

        double nejvetsiMin = Math.max(this.getMinX(), r.getMinX());
        double nejvetsiMax = Math.min(this.getMaxX(), r.getMaxX());
        if (nejvetsiMin > nejvetsiMax) {
            vzdalenost += (nejvetsiMin - nejvetsiMax) * (nejvetsiMin - nejvetsiMax);
        }

        nejvetsiMin = Math.max(this.getMinY(), r.getMinY());
        nejvetsiMax = Math.min(this.getMaxY(), r.getMaxY());
        if (nejvetsiMin > nejvetsiMax) {
            vzdalenost += (nejvetsiMin - nejvetsiMax) * (nejvetsiMin - nejvetsiMax);
        }
        return (float) Math.sqrt(vzdalenost);
    }

    /**
     * Metoda getMinX vrací nejmenší souřadnici bodu v ose X
     */
    public int getMinX() {
        return this.minX;
    }

    /**
     * Metoda setMinX nastavuje minimalní souřadnici bodu v ose X
     */
    public void setMinX(int minX) {
        this.minX = minX;
    }

    /**
     * Metoda getMinY vrací nejmenší souřadnici bodu v ose Y
     */
    public int getMinY() {
        return this.minY;
    }

    /**
     * Metoda setMinY nastavuje minimalní souřadnici bodu v ose Y
     */
    public void setMinY(int minY) {
        this.minY = minY;
    }

    /**
     * Metoda getMaxX vrací nejvetší souřadnici bodu v ose X
     */
    public int getMaxX() {
        return this.maxX;
    }

    /**
     * Metoda setMaxX nastavuje maximální souřadnici bodu v ose X
     */
    public void setMaxX(int maxX) {
        this.maxX = maxX;
    }

    /**
     * Metoda getMaxY vrací nejvetší souřadnici bodu v ose Y
     */
    public int getMaxY() {
        return this.maxY;
    }

    /**
     * Metoda setMaxY nastavuje maximální souřadnici bodu v ose Y
     */
    public void setMaxY(int maxY) {
        this.maxY = maxY;
    }

    /**
     * Generuje a vrací textovou reprezentaci mbr pro pohodlné debugování
     *
     * @return MBR jako řetězec
     */
    @Override
    public String toString() {
        return "MBR{"
                + "minX=" + this.getMinX()
                + ", minY=" + this.getMinY()
                + ", maxX=" + this.getMaxX()
                + ", maxY=" + this.getMaxY()
                + '}';
    }

    /**
     * Metoda getArea vrací rozlohu obsazenou dosah pro nejmenší obdelník
     * postavený na dané body - šířka * výška je spočtena následovně <br>
     * šířka = xo - x1 => šířka = maxX - minX <br>
     * výška = y0 - y1 => výška = maxY - minY <br>
     * výstupem je tedy šířka * výška <br>
     */
    public int getArea() {
        // Degenerate boxes with zero width or height give 0. The int product can overflow for very
        // large boxes.
        return (this.getMaxX() - this.getMinX()) * (this.getMaxY() - this.getMinY());
    }

    /**
     * Metoda getArea vrací rozlohu obsazenou dosah pro předané body
     * počínaje nejmenší (x , y) a nejvetší (x , y) - šířka * výška je spočtena
     * následovně <br>
     * šířka = xo - x1 => šířka = maxX - minX <br>
     * výška = y0 - y1 => výška = maxY - minY <br>
     * výstupem je tedy šířka * výška <br>
     *
     * @param minX
     * @param maxX
     * @param minY
     * @param maxY
     * @return
     */
    public static int getArea(int minX, int minY, int maxX, int maxY) {
        // The arguments are ordered minX, minY, maxX, maxY.
        return (maxX - minX) * (maxY - minY);
    }

    /**
     * Metoda mbr.add provede update hodnot mbr tak aby se skrz něj vešel vložený mbr r.
     * @param r vkládané mbr
     */
    public void add(Mbr r) {
        // Only grows the bounds and never shrinks them, then refreshes points. points must not be
        // null.
        if (r.getMinX() < this.getMinX()) {
            this.setMinX(r.getMinX());
        }
        if (r.getMaxX() > this.getMaxX()) {
            this.setMaxX(r.getMaxX());
        }
        if (r.getMinY() < this.getMinY()) {
            this.setMinY(r.getMinY());
        }
        if (r.getMaxY() > this.getMaxY()) {
            this.setMaxY(r.getMaxY());
        }
        calculatePointsOfMBR();
    }

    /**
     * Metoda vrati kopii mbr rozsirenou tak, aby obsahovala i obdelnik r.
     * @param r
     * @return
     */
    public Mbr intersection(Mbr r) {
        // Works on a copy, so this keeps its own bounds. The result is the bounding box of both.
        Mbr prunikMbr = copyMbr();
        prunikMbr.add(r);
        return prunikMbr;
    }

    /**
     * Metoda probíhá ke dvou mbr ekvivalentnost
     * @param obj parametr pro porovnávání
     * @return výsledek porovnání
     */
    @Override
    public boolean equals(Object obj) {
        // Compares only the four bounds; the id and colour are ignored.
        boolean eql = false;
        if (obj instanceof Mbr) {
            Mbr r = (Mbr) obj;
            if (this.getMinX() == r.getMinX()
                    && this.getMaxX() == r.getMaxX()
                    && this.getMinY() == r.getMinY()
                    && this.getMaxY() == r.getMaxY()) {
                eql = true;
            }
        }
        return eql;
    }

    /**
     * Built from the same four bounds as equals.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getMinX(), getMinY(), getMaxX(), getMaxY());
    }

    /**
     * Metoda mbr.centroid pro výpočet bodu uprostřed pro mbr daného obdelniku.
     *
     * @return vrátí bod uprostřed mbr obdelniku.
     */
    public Point centroid() {
        // Integer division truncates toward zero: (0+5)/2 = 2 and (-5+0)/2 = -2.
        return new Point((this.getMinX() + this.getMaxX()) / 2, (this.getMinY() + this.getMaxY()) / 2);
    }

    /**
     * pomocí metod třídy Rectangle z objektu vykresluje dané mbr, ze kterých
     * jsou vypočítávány Rectangle objekty.
     */
    @Override
    public void drawingObjects(Graphics g) {
        // A null colour leaves g's current colour in use.
        if (c != null) {
            g.setColor(c);
        }
        cz.dp.geometrics.Rectangle rect = new cz.dp.geometrics.Rectangle(this.getPoints(), this.getIdMBR(), g);
        rect.drawingObjects(g);
    }

    /**
     * Metoda ktera nyni mezi mbr vraci co je "nejhorsi cast" spojenim r.mbrI mezi k
     * r.mbrJ.
     *
     * @param mbr - mbr mbrJ.
     * @return - vraci rozlohu plošného obsahu
     */
    public int compareBadPairMBR(Mbr mbr) {
        // Area of the box that covers both, the same as intersection(mbr).getArea() but without
        // creating an Mbr.
        int pomMinX = this.getMinX();
        int pomMinY = this.getMinY();
        int pomMaxX = this.getMaxX();
        int pomMaxY = this.getMaxY();

        if (mbr.getMinX() < pomMinX) {
            pomMinX = mbr.getMinX();
        }

        if (mbr.getMinY() < pomMinY) {
            pomMinY = mbr.getMinY();
        }

        if (mbr.getMaxX() > pomMaxX) {
            pomMaxX = mbr.getMaxX();
        }

        if (mbr.getMaxY() > pomMaxY) {
            pomMaxY = mbr.getMaxY();
        }

        return getArea(pomMinX, pomMinY, pomMaxX, pomMaxY);
    }

    /**
     * Metoda compareMBR
     *
     * @param mbr
     * @return
     */
    public boolean compareMBR(Mbr mbr) {
        // Gives the same result as equals for an Mbr argument.
        return (this.getMaxX() == mbr.getMaxX()
                && this.getMaxY() == mbr.getMaxY()
                && this.getMinX() == mbr.getMinX()
                && this.getMinY() == mbr.getMinY());
    }

    /**
     * Metoda calculateDistance pro výpočet vzdálenosti středových bodů mezi
     * dvěma mbr.
     *
     * @param mbr
     * @return
     */
    public int calculateDistance(Mbr mbr) {
        // Centroids are already truncated, and the distance is truncated again to int.
        Point cnt1 = this.centroid();
        Point cnt2 = mbr.centroid();

        double pow1 = Math.pow(cnt1.getX() - cnt2.getX(), 2);
        double pow2 = Math.pow(cnt1.getY() - cnt2.getY(), 2);

        // Root in both components of vectors
        return (int) Math.sqrt(pow1 + pow2);
    }

    /**
     * Metoda calculateOverlapArea pro výpočet prekrytí plochy obsahu obou mbr.
     *
     * @param mbr
     * @return
     */
    public int calculateOverlapArea(Mbr mbr) {
        // Each axis overlap is clamped at 0, so disjoint or edge-touching boxes give area 0. For
        // example, x ranges [0,5] and [3,9] overlap by 2.
        int overlapX = Math.max(0, Math.min(this.getMaxX(), mbr.getMaxX()) - Math.max(this.getMinX(), mbr.getMinX()));
        int overlapY = Math.max(0, Math.min(this.getMaxY(), mbr.getMaxY()) - Math.max(this.getMinY(), mbr.getMinY()));

        if (overlapX >= 0 && overlapY >= 0) {
            return overlapX * overlapY;
        }

        return 0;
    }

    /**
     * Metoda calculateMarginArea pro vypocet margin area mezi dvěma mbr.
     *
     * @param mbr
     * @return
     */
    public int calculateMarginArea(Mbr mbr) {
        // This is the sum of both perimeters, not the perimeter of their union.
        int margin1 = 2 * ((this.getMaxX() - this.getMinX()) + (this.getMaxY() - this.getMinY()));
        int margin2 = 2 * ((mbr.getMaxX() - mbr.getMinX()) + (mbr.getMaxY() - mbr.getMinY()));

        return margin1 + margin2;
    }

    /**
     * Metoda calculateArea pro spočítání obsahu plochy aktualniho a druhého mbr
     *
     * @param mbr
     * @return
     */
    public int calculateArea(Mbr mbr) {
        // A plain sum of both areas; any shared area is counted twice.
        return this.getArea() + mbr.getArea();
    }

    /**
     * Metoda overlapWithMbr kontroluje zda dva mbr nesdilejí spolecnou plochu
     * obsahu obdelniku.
     *
     * @param r
     * @return
     */
    public boolean overlapWithMbr(Mbr r) {
        // The same strict test as overlap.
        return ((this.getMinX() < r.getMaxX())
                && (this.getMaxX() > r.getMinX())
                && (this.getMinY() < r.getMaxY())
                && (this.getMaxY() > r.getMinY()));
    }

    /**
     * metoda drawingObjects(Graphics g, Color c)
     * pro vykreslovani mbr predanou barvou.
     * @param g
     * @param c
     */
    @Override
    public void drawingObjects(Graphics g, Color c) {
        // Uses the colour passed in; the field c is not used here.
        cz.dp.geometrics.Rectangle rect = new cz.dp.geometrics.Rectangle(this.getPoints(), this.getIdMBR(), g);
        rect.drawingObjects(g,c);
    }

}
