/*
 * Shows a Swing window where each click on the white centre panel creates a circle, inserts it
 * into an R+ tree and redraws the panel with a coordinate grid, every circle, its bounding
 * rectangle and the rectangles of the tree's nodes. The click handler feeds rPlusTree and the
 * records list and then calls the grid and rectangle painters, which walk the tree breadth-first
 * from the root. Drawing goes straight onto a Graphics taken from the component instead of a
 * paintComponent override, so a later repaint of the panel erases it until the next click or
 * button draws it again. The bottom bar holds test buttons, the radius field and a live
 * cursor-position readout.
 */
package cz.dp.view;

import cz.dp.datastructure.Mbr;
import cz.dp.datastructure.MbrPlus;
import cz.dp.datastructure.RPlusTree;
import cz.dp.datastructure.cacheservice.CacheService;
import cz.dp.geometrics.Circle;
import cz.dp.geometrics.IGeomtricsObject;
import cz.dp.rtree.dataobjects.INode;
import cz.dp.rtree.dataobjects.IRecord;
import cz.dp.rtree.dataobjects.IndexRecord;
import cz.dp.rtree.dataobjects.NodeKind;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Random;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Frame holding the tree, the list of clicked records and the Swing widgets; its event handlers
 * run on the event dispatch thread and share these fields without locking.
 */
public class RPlusTreeView1 extends javax.swing.JFrame {

    /**
     * Tree that receives every clicked circle; the painters read it from its root on each redraw.
     */
    RPlusTree rPlusTree;
    /**
     * Records added by clicks in click order; jButton1 reads entries 0 and 1 and jButton2 clears
     * it, while the tree keeps its own copy of each entry.
     */
    List<IndexRecord> records;
    /**
     * Static, so shared by every frame instance; numbers the names of each clicked circle and its
     * rectangle and rises by one per click.
     */
    static int counter = 0;
    CacheService cacheService;

    /**
     * Widgets are built first because the grid painter reads jPanel2; when main creates the frame,
     * setVisible runs in the same event-thread task, so the queued grid drawing runs only after
     * the frame is shown. The tree is created with the arguments 2, 4 and "root" as given.
     */
    public RPlusTreeView1() throws IOException {
        initComponents();
        setSize(1000, 800);
        rPlusTree = new RPlusTree(2, 4, "root");
        records = new ArrayList<>();
        kresliMrizku();
        setTitle("RStarTree");
        // Fetched with a null argument and not read again by this class.
        cacheService = CacheService.getInstance(null);
    }

    /**
     * Inserts 16 circles of radius 15 at pseudo-random points, redraws the tree after each insert
     * and draws the labelled rectangles once at the end. The seed 15000 makes the positions repeat
     * from run to run, and the +5 keeps each centre at least 5 pixels from the top and left edges.
     * Random.nextInt throws IllegalArgumentException when the panel's width or height is 0, so
     * this must run only once the panel is laid out.
     */
    private void kresli() throws InstantiationException, IllegalAccessException {
        Random r = new Random(15000);

        int[] pole = new int[1000];

        List<IRecord> files = new ArrayList<IRecord>();
        for (int i = 0; i < 16; i++) {
            int rnd = (int) (Math.random() * 100);
            IndexRecord indexRecord = null;

            if (rnd <= 100) {
                Circle c = new Circle(r.nextInt(jPanel2.getWidth()) + 5, r.nextInt(jPanel2.getHeight()) + 5, 15, "circle" + i);
                // pole[0] is post-incremented, so the rectangles are named mC0, mC1 and so on in
                // insert order.
                Mbr mbr = new Mbr(c.getPoints(), ("mC" + (pole[0]++)));
                indexRecord = new IndexRecord(c, mbr);
                // Uses insert with a plain Mbr, unlike the click handler, which uses newInsert
                // with an MbrPlus.
                rPlusTree.insert(rPlusTree.getRoot(), indexRecord);
                files.add(indexRecord);
                vykresliObd();

            }

        }
        kresliMbr();

    }

    /**
     * Creates the bottom control bar and the white drawing panel; the bar goes to PAGE_END and the
     * panel fills CENTER, whose preferred 841 by 445 size sets the packed size before the
     * constructor resizes the frame to 1000 by 800.
     */
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jTextField1 = new javax.swing.JTextField();
        jButton3 = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        jTextFieldCoordinates = new javax.swing.JTextField();
        jPanel2 = new javax.swing.JPanel();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        jPanel1.setBackground(new java.awt.Color(204, 204, 204));

        jButton1.setText("vyhodnot");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jButton2.setText("Smaz");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        // Radius in pixels that each click reads; it must hold a plain integer.
        jTextField1.setText("20");
        jTextField1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextField1ActionPerformed(evt);
            }
        });

        jButton3.setText("jButton3");
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        jLabel1.setBackground(new java.awt.Color(0, 0, 0));
        jLabel1.setText("coordinates");

        // Overwritten with x:y on every mouse move over the panel.
        jTextFieldCoordinates.setText("0:0");
        jTextFieldCoordinates.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextFieldCoordinatesActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(110, 110, 110)
                .addComponent(jButton1)
                .addGap(39, 39, 39)
                .addComponent(jButton2)
                .addGap(42, 42, 42)
                .addComponent(jTextField1, javax.swing.GroupLayout.PREFERRED_SIZE, 103, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(42, 42, 42)
                .addComponent(jButton3)
                .addGap(18, 18, 18)
                .addComponent(jLabel1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTextFieldCoordinates, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(123, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(33, 33, 33)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButton1)
                    .addComponent(jButton2)
                    .addComponent(jTextField1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButton3)
                    .addComponent(jLabel1)
                    .addComponent(jTextFieldCoordinates, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(35, Short.MAX_VALUE))
        );

        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_END);

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));
        // Mouse motion updates the coordinate field; clicks add circles.
        jPanel2.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseMoved(java.awt.event.MouseEvent evt) {
                jPanel2MouseMoved(evt);
            }
        });
        jPanel2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jPanel2MouseClicked(evt);
            }
        });

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 841, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 445, Short.MAX_VALUE)
        );

        getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

        pack();
    }

    /**
     * The radius comes from jTextField1 via Integer.valueOf, so non-integer text throws
     * NumberFormatException before anything is created or inserted. The circle and its rectangle
     * share the counter value, e.g. on the third click counter is 2, giving Circle2 and mb2.
     */
    private void jPanel2MouseClicked(MouseEvent evt) {

        Circle circle = new Circle(evt.getX(), evt.getY(), Integer.valueOf(jTextField1.getText()), "Circle" + counter);

        IndexRecord index = new IndexRecord(circle, new MbrPlus(new Mbr(circle.getPoints(), "mb" + counter)));
        if (counter == 4) {
            System.out.println("");
        }
        // The record enters the list before the insert, so it stays listed even when the insert
        // fails and is only logged.
        records.add(index);
        try {
            // Inserts from the root; both exception types are logged and the redraw below still
            // runs.
            rPlusTree.newInsert(rPlusTree.getRoot(), index);
        } catch (InstantiationException ex) {
            Logger.getLogger(RPlusTreeView1.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(RPlusTreeView1.class.getName()).log(Level.SEVERE, null, ex);
        }
        // repaint is requested before the grid and rectangle painters are queued with invokeLater,
        // so the panel is cleared first and they draw over it.
        jPanel2.repaint();
        kresliMrizku();
        kresliMbr();
        rPlusTree.buildGraph();

        // Incremented only after the names are built, so the first click uses 0.
        counter++;
    }

    /**
     * Prints two containment checks and two intersection checks between the rectangles of the
     * first two clicked records; with fewer than two records, records.get(1) throws
     * IndexOutOfBoundsException.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {

        IndexRecord mbr1 = records.get(0);
        IndexRecord mbr2 = records.get(1);

        System.out.println(" obsahuje puvodni : " + mbr1.getMbr().containsMBR(mbr2.getMbr()));
        System.out.println(" obsahuje muj : " + mbr1.getMbr().actualMBRInMBR(mbr2.getMbr()));

        System.out.println(" Intersect puvodni : " + mbr1.getMbr().intersectionMBR(mbr2.getMbr()));
        System.out.println(" Intersect muj : " + mbr1.getMbr().intersectionMBR2(mbr2.getMbr()));

    }

    /**
     * Clears the list and repaints the frame; the tree keeps its entries, so the next click or
     * jButton3 draws them again.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {
        repaint();
        records.clear();

    }

    private void jTextField1ActionPerformed(java.awt.event.ActionEvent evt) {

    }

    /**
     * Repaints the panel and then, in a later event-thread task, draws the grid and, in green, the
     * rectangles of the root's direct children only; deeper nodes and the circles are not drawn.
     */
    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {
        jPanel2.repaint();
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                Graphics graphics = jPanel2.getGraphics();
                // kresliMrizku queues another task, so the grid is drawn after the rectangles in
                // this loop.
                kresliMrizku();
                for (IRecord iRecord : rPlusTree.getRoot().getDescendant()
                ) {
                    graphics.setColor(Color.green);
                    iRecord.getMbr().drawingObjects(graphics);

                }
            }
        });
    }

    private void jPanel2MouseMoved(java.awt.event.MouseEvent evt) {
        jTextFieldCoordinates.setText(evt.getX() + ":" + evt.getY());
    }

    private void jTextFieldCoordinatesActionPerformed(java.awt.event.ActionEvent evt) {

    }

    /**
     * Switches to the Nimbus look and feel when it is installed; any failure is only logged and
     * the default look stays. The frame is then built and shown inside one event-thread task.
     */
    public static void main(String args[]) {

        try {

            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }

        } catch (ClassNotFoundException ex) {
            Logger.getLogger(RPlusTreeView1.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(RPlusTreeView1.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(RPlusTreeView1.class.getName()).log(Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            Logger.getLogger(RPlusTreeView1.class.getName()).log(Level.SEVERE, null, ex);
        }

        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {

                try {
                    new RPlusTreeView1().setVisible(true);
                } catch (IOException ex) {
                    Logger.getLogger(RPlusTreeView1.class.getName()).log(Level.SEVERE, null, ex);
                }


            }

        });

    }

    /**
     * Paints the whole tree onto the frame's own Graphics, whose origin is the frame's top-left
     * corner rather than jPanel2's.
     */
    private void delete(List<IRecord> files) {

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                Graphics g = getGraphics();
                Queue<IRecord> queue = new LinkedList<IRecord>();
                queue.addAll(rPlusTree.getRoot().getDescendant());
                // Skipped while the root has no rectangle.
                if (rPlusTree.getRoot().getMbr() != null) {
                    g.setColor(Color.black);

                    rPlusTree.getRoot().getMbr().drawingObjects(g);
                }
                // Breadth-first walk: inner nodes add their children to the queue and draw their
                // own rectangle in whatever colour was last set, leaf nodes draw each record red
                // and then their own rectangle green, and records reached directly are drawn red.
                while (!queue.isEmpty()) {
                    IRecord poll = queue.poll();
                    if ((poll instanceof INode)) {
                        INode tempNode = (INode) poll;
                        if (tempNode.getNodeKind().equals(NodeKind.LEAF)) {


                            Set<IRecord> descendant = tempNode.getDescendant();

                            Iterator<IRecord> it = descendant.iterator();
                            while (it.hasNext()) {
                                // Assumes every child of a leaf is an IndexRecord; any other type
                                // throws ClassCastException.
                                IndexRecord iRecord = (IndexRecord) it.next();

                                IGeomtricsObject dataObject = iRecord.getDataObject();
                                g.setColor(Color.red);

                                dataObject.drawingObjects(g);
                                iRecord.getMbr().drawingObjects(g);

                            }

                            g.setColor(Color.green);
                            tempNode.getMbr().drawingObjects(g);


                        } else {

                            queue.addAll(tempNode.getDescendant());
                            tempNode.getMbr().drawingObjects(g);
                        }
                    } else {
                        IndexRecord iRecord = (IndexRecord) poll;

                        IGeomtricsObject dataObject = iRecord.getDataObject();
                        g.setColor(Color.red);

                        dataObject.drawingObjects(g);
                        iRecord.getMbr().drawingObjects(g);
                    }


                }


            }
        });

    }

    /**
     * Draws the tree at once on the calling thread instead of queuing it; getGraphics returns null
     * while the panel is not displayable, so this must run only while the frame is shown. Uses the
     * same breadth-first colouring as delete.
     */
    private void vykresliObd() {
        jPanel2.repaint();

        Graphics g = jPanel2.getGraphics();

        Queue<IRecord> queue = new LinkedList<IRecord>();
        queue.addAll(rPlusTree.getRoot().getDescendant());
        if (rPlusTree.getRoot().getMbr() != null) {
            g.setColor(Color.black);
            // Labels the root at its rectangle's centroid.
            g.drawString("root", rPlusTree.getRoot().getMbr().centroid().getX(), rPlusTree.getRoot().getMbr().centroid().getY());
            rPlusTree.getRoot().getMbr().drawingObjects(g);
        }
        while (!queue.isEmpty()) {
            IRecord poll = queue.poll();
            if ((poll instanceof INode)) {
                INode tempNode = (INode) poll;
                if (tempNode.getNodeKind().equals(NodeKind.LEAF)) {


                    Set<IRecord> descendant = tempNode.getDescendant();

                    Iterator<IRecord> it = descendant.iterator();
                    while (it.hasNext()) {
                        IndexRecord iRecord = (IndexRecord) it.next();

                        IGeomtricsObject dataObject = iRecord.getDataObject();
                        g.setColor(Color.red);

                        dataObject.drawingObjects(g);
                        iRecord.getMbr().drawingObjects(g);

                    }

                    g.setColor(Color.green);
                    tempNode.getMbr().drawingObjects(g);


                } else {

                    queue.addAll(tempNode.getDescendant());
                    tempNode.getMbr().drawingObjects(g);
                }
            } else {
                IndexRecord iRecord = (IndexRecord) poll;

                IGeomtricsObject dataObject = iRecord.getDataObject();
                g.setColor(Color.red);

                dataObject.drawingObjects(g);
                iRecord.getMbr().drawingObjects(g);
            }


        }

    }

    /**
     * Queues a task that draws a 20-pixel grid and labels the lines with their pixel offsets. For
     * an 841 by 445 panel: rows = 445/20 = 22 and htOfRow = 445/22 = 20; columns = 841/20 = 42 and
     * wdOfRow = 20. A panel under 20 pixels on either side makes rows or columns 0, and the next
     * division throws ArithmeticException.
     */
    private void kresliMrizku() {

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                Graphics g = jPanel2.getGraphics();


                int w = jPanel2.getWidth();
                int h = jPanel2.getHeight();

                int j = 20;

                int rows = h / j;
                int columns = w / j;

                int k, wdOfRow, htOfRow;

                htOfRow = h / rows;
                /* Draw horizontal lines To form rows */
                for (k = 0; k < rows; k++) {
                    g.drawLine(0, k * htOfRow, w, k * htOfRow);
                    // Row labels sit at x = 10 on their line as baseline, e.g. k = 3 gives "60" at
                    // y = 60.
                    g.drawString("" + k * j, 10, k * htOfRow);
                }


                wdOfRow = w / columns;
                /* Draw vertical lines To form columns */
                for (k = 0; k < columns; k++) {
                    g.drawLine(k * wdOfRow, 0, k * wdOfRow, h);

                    // Column labels alternate between y = 15 and y = 20 so neighbouring numbers
                    // don't overlap.
                    if (k % 2 == 0) {

                        g.drawString("" + k * j, k * wdOfRow, 15);
                    } else {
                        g.drawString("" + k * j, k * wdOfRow, 20);
                    }

                }
                // Releases the Graphics obtained from getGraphics.
                g.dispose();
            }
        });

    }

    /**
     * Queued tree drawing with the same breadth-first walk as delete, which also writes each
     * record's rectangle id 5 pixels right of its centroid and "root" 5 pixels inside the root's
     * minimum corner. Records reached directly in the queue, not under a leaf, are drawn green
     * here instead of red.
     */
    public void kresliMbr() {


        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                Graphics g = jPanel2.getGraphics();
                Queue<IRecord> queue = new LinkedList<IRecord>();
                queue.addAll(rPlusTree.getRoot().getDescendant());
                if (rPlusTree.getRoot().getMbr() != null) {
                    g.setColor(Color.black);
                    INode root = rPlusTree.getRoot();

                    rPlusTree.getRoot().getMbr().drawingObjects(g);
                    g.drawString("root", root.getMbr().getMinX() + 5, root.getMbr().getMinY() + 5);
                }
                while (!queue.isEmpty()) {
                    IRecord poll = queue.poll();
                    if ((poll instanceof INode)) {
                        INode tempNode = (INode) poll;
                        if (tempNode.getNodeKind().equals(NodeKind.LEAF)) {


                            Set<IRecord> descendant = tempNode.getDescendant();

                            Iterator<IRecord> it = descendant.iterator();
                            while (it.hasNext()) {
                                IndexRecord iRecord = (IndexRecord) it.next();

                                IGeomtricsObject dataObject = iRecord.getDataObject();
                                g.setColor(Color.red);

                                dataObject.drawingObjects(g);
                                iRecord.getMbr().drawingObjects(g);
                                g.drawString(iRecord.getMbr().getIdMBR(), iRecord.getMbr().centroid().getX() + 5, iRecord.getMbr().centroid().getY());

                            }

                            g.setColor(Color.green);
                            tempNode.getMbr().drawingObjects(g);


                        } else {

                            queue.addAll(tempNode.getDescendant());
                            tempNode.getMbr().drawingObjects(g);
                        }
                    } else {
                        IndexRecord iRecord = (IndexRecord) poll;

                        IGeomtricsObject dataObject = iRecord.getDataObject();
                        g.setColor(Color.GREEN);

                        dataObject.drawingObjects(g);
                        iRecord.getMbr().drawingObjects(g);
                        g.drawString(iRecord.getMbr().getIdMBR(), iRecord.getMbr().centroid().getX() + 5, iRecord.getMbr().centroid().getY());
                    }


                }
                g.dispose();
            }
        });

    }


    /**
     * Widgets created in initComponents; jPanel2 is the drawing surface for the grid and the tree.
     */
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton3;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JTextField jTextField1;
    private JTextField jTextFieldCoordinates;

}
