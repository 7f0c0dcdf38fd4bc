package cz.dp.view;

import cz.dp.datastructure.SeparateGroupsPlus;
import cz.dp.datastructure.saveservice.SaveService;
import cz.dp.rtree.dataobjects.IRecord;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.apache.commons.io.FilenameUtils;

/**
 * GUI s možností prezentace krocích algoritmu<br>
 * <br>
 * zobrazují ze sérializovaných kroků contoursweed algoritmu a package split algoritmu<br>
 * jehož pro určení roztřízení dat použil ContourSweep algoritmus a package split<br>
 */
public class VierSeriazableSteps extends JFrame {

    /**
     * mapa pro uloží sérializovaných kroků na vstupu algoritmu package split
     */
    private Map<File, SeparateGroupsPlus> mapPartition;

    /**
     * mapa pro uloží sérializovaných kroků na vstupu algoritmu contoursweep
     */
    private Map<File, SeparateGroupsPlus> mapSweep;

    /**
     * linkedlist pro protřízení nalezených dat algoritmu contoursweep
     */
    private List<SeparateGroupsPlus> linkedListSweep;

    /**
     * linkedlist pro protřídění dat na vstupu do algoritmu package split
     */
    private List<SeparateGroupsPlus> linkedListPartition;

    /**
     * mapa pro třízení dat algoritmu package split podle data nejnovějšího pro nejstarší
     */
    private LinkedHashMap<File, SeparateGroupsPlus> tempPartition;

    /**
     * mapa pro třízení dat contousweep algoritmu podle data nejnovějšího pro nejstarší
     */
    private LinkedHashMap<File, SeparateGroupsPlus> tempSweep;

    /**
     * hashmapa pro uložení správného mapování jmeno na soubor pro algoritmus package split
     */
    private HashMap<String, File> filePartion;

    /**
     * hashmapa pro uložení správného mapování jmeno na soubor pro algoritmus contoursweep
     */
    private HashMap<String, File> fileSweep;

    /**
     * interátor pachádající z linkedlistsweep
     */
    ListIterator<SeparateGroupsPlus> iteratorSweep;

    /**
     * interátor pochádající z linkedlistpartition
     */
    ListIterator<SeparateGroupsPlus> iteratorPartition;


    /**
     * {@link SeparateGroupsPlus} reprezentující skupiny a ostatní infromace potřebné pro zobrazení kroku
     */
    private SeparateGroupsPlus actualSweepGroup;

    /**
     * {@link SeparateGroupsPlus} reprezentující skupiny a ostatní infromace potřebné pro zobrazení kroku
     */
    private SeparateGroupsPlus actualPartitionGroup;


    /**
     * Konstruktor otevírající grafické rozhraní pro prezentaci
     *
     * @throws IOException
     */
    public VierSeriazableSteps() throws IOException {
        // The components must exist before the lists get their models.
        initComponents();

        // The maps and lists must exist before initLists fills them.
        mapPartition = new HashMap<>();
        mapSweep = new HashMap<>();

        linkedListPartition = new LinkedList<>();
        linkedListSweep = new LinkedList<>();

        filePartion = new HashMap<>();
        fileSweep = new HashMap<>();

        // initJList reads tempSweep and tempPartition, which initLists builds, so this order is
        // required.
        initLists();

        initJList();

    }


    /**
     * vytvoříme komponentu pro grafické uživatelské rozhraní
     */

    private void initComponents() {

        panelControlSweep = new JPanel();
        butSweepPrev = new JButton();
        butSweepNext = new JButton();
        jScrollPane3 = new JScrollPane();
        list1Sweep = new JList<>();
        jScrollPane2 = new JScrollPane();
        jTextArea1 = new JTextArea();
        // Both panels draw their grid each time they are painted, so it shows once the window is
        // visible and comes back after every clearing.
        panelSweep = new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                kresliMrizkuSweep(g);
            }
        };
        panelPartition = new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                kresliMrizkuPartition(g);
            }
        };
        panelControlPartition = new JPanel();
        butPartitionPrev = new JButton();
        butPartitionNext = new JButton();
        jScrollPane1 = new JScrollPane();
        list1Partition = new JList<>();
        jScrollPane4 = new JScrollPane();
        jTextArea2 = new JTextArea();

        // Closing this window ends the whole JVM.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        panelControlSweep.setBackground(new java.awt.Color(153, 153, 153));
        panelControlSweep.setBorder(BorderFactory.createEtchedBorder());

        butSweepPrev.setText("Previous");
        butSweepPrev.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butSweepPrevActionPerformed(evt);
            }
        });

        butSweepNext.setText("Next");
        butSweepNext.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butSweepNextActionPerformed(evt);
            }
        });

        list1Sweep.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list1Sweep.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                list1SweepMouseClicked(evt);
            }
        });
        jScrollPane3.setViewportView(list1Sweep);

        jTextArea1.setColumns(20);
        jTextArea1.setRows(5);
        jScrollPane2.setViewportView(jTextArea1);

        GroupLayout panelControlSweepLayout = new GroupLayout(panelControlSweep);
        panelControlSweep.setLayout(panelControlSweepLayout);

        panelControlSweepLayout.setHorizontalGroup(
            panelControlSweepLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, panelControlSweepLayout.createSequentialGroup()
                .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 168, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(panelControlSweepLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(panelControlSweepLayout.createSequentialGroup()
                        .addComponent(butSweepPrev)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(butSweepNext, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
                    .addComponent(jScrollPane2, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))));

        panelControlSweepLayout.setVerticalGroup(
            panelControlSweepLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, panelControlSweepLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(panelControlSweepLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(panelControlSweepLayout.createSequentialGroup()
                        .addGroup(panelControlSweepLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(butSweepPrev)
                            .addComponent(butSweepNext))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jScrollPane3, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        panelSweep.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));

        GroupLayout panelSweepLayout = new GroupLayout(panelSweep);
        panelSweep.setLayout(panelSweepLayout);
        panelSweepLayout.setHorizontalGroup(
            panelSweepLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        panelSweepLayout.setVerticalGroup(
            panelSweepLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );

        panelPartition.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));

        GroupLayout panelPartitionLayout = new GroupLayout(panelPartition);
        panelPartition.setLayout(panelPartitionLayout);
        panelPartitionLayout.setHorizontalGroup(
            panelPartitionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        panelPartitionLayout.setVerticalGroup(
            panelPartitionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 314, Short.MAX_VALUE)
        );

        panelControlPartition.setBackground(new java.awt.Color(153, 153, 153));
        panelControlPartition.setBorder(BorderFactory.createEtchedBorder());

        butPartitionPrev.setText("Previous");
        butPartitionPrev.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butPartitionPrevActionPerformed(evt);
            }
        });

        butPartitionNext.setText("Next");
        butPartitionNext.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butPartitionNextActionPerformed(evt);
            }
        });

        // This is a placeholder model with one blank entry. initJList replaces it with the
        // partition file names.
        list1Partition.setModel(new AbstractListModel<String>() {
            String[] strings = { " " };
            public int getSize() { return strings.length; }
            public String getElementAt(int i) { return strings[i]; }
        });
        list1Partition.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list1Partition.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                list1PartitionMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(list1Partition);

        jTextArea2.setColumns(20);
        jTextArea2.setRows(5);
        jScrollPane4.setViewportView(jTextArea2);

        GroupLayout panelControlPartitionLayout = new GroupLayout(panelControlPartition);
        panelControlPartition.setLayout(panelControlPartitionLayout);
        panelControlPartitionLayout.setHorizontalGroup(
            panelControlPartitionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, panelControlPartitionLayout.createSequentialGroup()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 196, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(panelControlPartitionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(panelControlPartitionLayout.createSequentialGroup()
                        .addComponent(butPartitionPrev)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(butPartitionNext, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jScrollPane4, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        panelControlPartitionLayout.setVerticalGroup(
            panelControlPartitionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelControlPartitionLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panelControlPartitionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(panelControlPartitionLayout.createSequentialGroup()
                        .addGroup(panelControlPartitionLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(butPartitionPrev)
                            .addComponent(butPartitionNext))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jScrollPane4, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(panelSweep, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(panelControlSweep, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(panelPartition, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(panelControlPartition, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(140, 140, 140))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(panelPartition, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(panelSweep, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(panelControlSweep, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(panelControlPartition, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                )
        );

        pack();
    }

    /**
     * nastavíme interátor na další prvek v seznamu a vykreslíme tento prvek
     *
     * @param evt
     */
    private void butSweepNextActionPerformed(ActionEvent evt) {
        int index = 0;
        if (actualSweepGroup == null && linkedListSweep.size() > 0) {
            // listIterator(i) puts the cursor before element i, so nextIndex() later returns the
            // index of the step on screen. The first Next press shows index 0, the newest file.
            iteratorSweep = linkedListSweep.listIterator(index);
            actualSweepGroup = linkedListSweep.get(index);
        } else {
            // iterátor stojí před aktuálním prvkem, další prvek je o jedna dál
            index = iteratorSweep.nextIndex() + 1;

            // Past the last step the index is clamped, so Next on the last step redraws it. With 5
            // steps and index 4 shown, nextIndex() is 4, 4 + 1 = 5, and 5 becomes 4 again.
            if (index >= linkedListSweep.size()) {
                index = linkedListSweep.size() - 1;
            }
            iteratorSweep = linkedListSweep.listIterator(index);
            actualSweepGroup = linkedListSweep.get(index);
        }
        paintMbrDeatilsSweep(actualSweepGroup);
    }

    /**
     * pro zobrazení skupin z algoritmu contoursweep vybereme daný sweed v listu
     * @param evt  event
     */
    private void list1SweepMouseClicked(MouseEvent evt) {

        // reset panelu abi jsme na vyčistil
        Graphics g = panelSweep.getGraphics();
        super.paint(g);
        panelSweep.repaint();

        //vybereme název ze seznamu
        String selectedValue = list1Sweep.getSelectedValue();

        //vzbereme soubor
        File sweepFile = fileSweep.get(selectedValue);

        //získám údaje o datech z daného sweepu
        actualSweepGroup = tempSweep.get(sweepFile);
        iteratorSweep = linkedListSweep.listIterator(list1Sweep.getSelectedIndex());

        // repaint only queues the clearing, so the step is drawn after it.
        SwingUtilities.invokeLater(() -> paintMbrDeatilsSweep(actualSweepGroup));

    }


    /**
     * This writes the S1 and S2 details of a step to the sweep text area and draws both subsets
     * and the records of both groups onto the sweep panel. temp must not be null.
     */
    private void paintMbrDeatilsSweep(SeparateGroupsPlus temp) {
        Graphics g = panelSweep.getGraphics();

        // This clears the text of the previous step before the new lines are appended.
        jTextArea1.selectAll();
        jTextArea1.replaceSelection("");
        jTextArea1.append("Subset S1 : " + temp.getSubsetS1().getIdMBR() + "\n");
        jTextArea1.append("Subset S2 : " + temp.getSubsetS2().getIdMBR() + "\n");
        jTextArea1.append("Direction S1 : " + temp.getSubsetS1().getDirection().toString() + "\n");
        jTextArea1.append("Direction S2 : " + temp.getSubsetS2().getDirection().toString() + "\n");


        jTextArea1.append("MBR S1 : " + temp.getSubsetS1().toString() + "\n");
        jTextArea1.append("MBR S2 : " + temp.getSubsetS2().toString() + "\n");

        //vykreslím mbr
        temp.getSubsetS1().drawingObjects(g);
        temp.getSubsetS2().drawingObjects(g);

        // Group 1 records are drawn in red and group 2 records in green. Each id is written 5 px
        // right of and below the max corner of the record, so a max corner of (100, 40) puts the
        // baseline of the text at (105, 45).
        for (IRecord iRecord : temp.getGroup1().getDescendant()) {
            g.setColor(Color.red);

            g.drawString(iRecord.getId(), iRecord.getMbr().getMaxX() + 5, iRecord.getMbr().getMaxY() + 5);

            //pro začátek kreslím pouze objekt
            iRecord.getMbr().drawingObjects(g);


        }

        for (IRecord iRecord : temp.getGroup2().getDescendant()) {
            g.setColor(Color.green);
            g.drawString(iRecord.getId(), iRecord.getMbr().getMaxX() + 5, iRecord.getMbr().getMaxY() + 5);
            //pro začátek kreslím pouze objekt
            iRecord.getMbr().drawingObjects(g);

        }
    }

    /**
     * This does the same as paintMbrDeatilsSweep, but for the partition panel and jTextArea2. temp
     * must not be null.
     */
    private void paintMbrDeatilsPartition(SeparateGroupsPlus temp) {
        Graphics g = panelPartition.getGraphics();


        jTextArea2.selectAll();
        jTextArea2.replaceSelection("");
        jTextArea2.append("Subset S1 : " + temp.getSubsetS1().getIdMBR() + "\n");
        jTextArea2.append("Subset S2 : " + temp.getSubsetS2().getIdMBR() + "\n");
        jTextArea2.append("Direction S1 : " + temp.getSubsetS1().getDirection().toString() + "\n");
        jTextArea2.append("Direction S2 : " + temp.getSubsetS2().getDirection().toString() + "\n");


        jTextArea2.append("MBR S1 : " + temp.getSubsetS1().toString() + "\n");
        jTextArea2.append("MBR S2 : " + temp.getSubsetS2().toString() + "\n");

        //vykreslím mbr
        temp.getSubsetS1().drawingObjects(g);
        temp.getSubsetS2().drawingObjects(g);

        // These are the same colours and label offsets as in the sweep view: red for group 1,
        // green for group 2, and 5 px from the max corner.
        for (IRecord iRecord : temp.getGroup1().getDescendant()) {
            g.setColor(Color.red);

            g.drawString(iRecord.getId(), iRecord.getMbr().getMaxX() + 5, iRecord.getMbr().getMaxY() + 5);

            //pro začátek kreslím pouze objekt
            iRecord.getMbr().drawingObjects(g);


        }

        for (IRecord iRecord : temp.getGroup2().getDescendant()) {
            g.setColor(Color.green);
            g.drawString(iRecord.getId(), iRecord.getMbr().getMaxX() + 5, iRecord.getMbr().getMaxY() + 5);
            //pro začátek kreslím pouze objekt
            iRecord.getMbr().drawingObjects(g);

        }
    }

    /**
     * pro zobrazení skupin daného kroku spliting algoritmu vyberem krok ze seznamu
     * @param evt event vyvolaný uživatelem
     */
    private void list1PartitionMouseClicked(MouseEvent evt) {
        // The panel is cleared first, as for a sweep step.
        panelPartition.repaint();

        //vybereme název ze seznamu
        String selectedValue = list1Partition.getSelectedValue();

        //vzbereme soubor
        File partitionFile = filePartion.get(selectedValue);

        //získám údaje o datech z daného kroku
        actualPartitionGroup = tempPartition.get(partitionFile);
        iteratorPartition = linkedListPartition.listIterator(list1Partition.getSelectedIndex());

        // repaint only queues the clearing, so the step is drawn after it.
        SwingUtilities.invokeLater(() -> paintMbrDeatilsPartition(actualPartitionGroup));

    }


    /**
     * nastavíme interátor na předchozí prvek v seznamu a vykreslíme tento prvek
     *
     * @param evt
     */
    private void butSweepPrevActionPerformed(ActionEvent evt) {
        int index = 0;
        if (actualSweepGroup == null && linkedListSweep.size() > 0) {
            //inicalizuje iterátor
            index = linkedListSweep.size() - 1;

            // On the first press Previous starts from the far end. With 5 steps it shows index 4,
            // the oldest file, because the list is ordered newest first.
            iteratorSweep = linkedListSweep.listIterator(index);

            //získám temp z daného indexu
            actualSweepGroup = linkedListSweep.get(index);

        } else {
            // With the cursor before the shown step, previousIndex() is one less than its index.
            // On step 0 it is -1 and is clamped back to 0, so Previous there redraws step 0.
            index = iteratorSweep.previousIndex();
            if (index == -1) {
                index = 0;
            }
            iteratorSweep = linkedListSweep.listIterator(index);
            actualSweepGroup = linkedListSweep.get(index);
        }
        paintMbrDeatilsSweep(actualSweepGroup);
    }


    /**
     * nastavíme interátor na další krok package split a vykreslíme ho, jako u contoursweep
     */
    private void butPartitionNextActionPerformed(ActionEvent evt) {
        int index = 0;
        if (actualPartitionGroup != null) {
            index = Math.min(iteratorPartition.nextIndex() + 1, linkedListPartition.size() - 1);
        }
        iteratorPartition = linkedListPartition.listIterator(index);
        actualPartitionGroup = linkedListPartition.get(index);
        paintMbrDeatilsPartition(actualPartitionGroup);
    }

    /**
     * nastavíme interátor na předchozí krok package split a vykreslíme ho, jako u contoursweep
     */
    private void butPartitionPrevActionPerformed(ActionEvent evt) {
        int index = linkedListPartition.size() - 1;
        if (actualPartitionGroup != null) {
            index = Math.max(iteratorPartition.previousIndex(), 0);
        }
        iteratorPartition = linkedListPartition.listIterator(index);
        actualPartitionGroup = linkedListPartition.get(index);
        paintMbrDeatilsPartition(actualPartitionGroup);
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        try {
            // Nimbus is used only if it is installed. Otherwise, or on any of the listed
            // exceptions, the default look and feel stays and startup goes on.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(VierSeriazableSteps.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(VierSeriazableSteps.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(VierSeriazableSteps.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(VierSeriazableSteps.class.getName()).log(Level.SEVERE, null, ex);
        }

        /* Create and display the form */
        EventQueue.invokeLater(new Runnable() {
            // The frame is built on the event thread. If reading the step files throws
            // IOException, it is logged and no window is shown.
            public void run() {
                try {
                    new VierSeriazableSteps().setVisible(true);
                } catch (IOException ex) {
                    Logger.getLogger(VierSeriazableSteps.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        });
    }

    /**
     * načteme data do temp složek, kde se mají setřídit podlen dostupnosti
     * @throws IOException any {@link IOException}
     */
    private void initLists() throws IOException {

        //pro contousweed data
        File sweepFile = new File("src/resources/sweep");

        // The path is relative, so it resolves against the working directory of the process.
        File[] listFiles = sweepFile.listFiles();

        // This sorts the newest file first. linkedListSweep takes this order, and its indexes are
        // what Next and Previous walk.
        Arrays.sort(listFiles, Comparator.comparingLong(File::lastModified).reversed());


        List<File> asList = Arrays.asList(listFiles);

        //initial Service
        SaveService<SeparateGroupsPlus, Path> service = new SaveService<>(false);

        // Each bare file name maps back to its File so that a list click can find the step. Names
        // are unique within one directory. The list shows the same bare name, so the lookup keys
        // match.
        for (File file : asList) {
            String name = FilenameUtils.getName(file.getName());

            // Every entry in the folder is read as a serialized SeparateGroupsPlus, in the sorted
            // order above.
            linkedListSweep.add(service.readObject(file));

            fileSweep.put(name, file);
        }


        // Each file is read a second time for the map. The combiner does nothing, which is enough
        // only because this stream is sequential.
        mapSweep = asList.stream().collect(LinkedHashMap::new, (map, file) -> {
            map.put(file, service.readObject(file));
        }, (map, other) -> {
        });

        // The entries are sorted again, newest first, and kept in a LinkedHashMap. initJList fills
        // the visible list in this order. The merge function never runs because the keys come
        // from a map. The sort is stable and the map keeps the order of asList, so files with
        // equal modification times stay in the order of linkedListSweep, and a list index is an
        // index into linkedListSweep.
        tempSweep = mapSweep.entrySet().stream()
                .sorted(Collections.reverseOrder((k1, k2) -> Long.compare(
                        k1.getKey().lastModified(),
                        k2.getKey().lastModified()))
                )
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue,
                        (e1, e2) -> e2, LinkedHashMap::new));

        //pro data partition
        File partitionFile = new File("src/resources/partition");

        File[] listFiles1 = partitionFile.listFiles();

        Arrays.sort(listFiles1, Comparator.comparingLong(File::lastModified).reversed());


        List<File> asList1 = Arrays.asList(listFiles1);

        for (File file : asList1) {

            String name = FilenameUtils.getName(file.getName());

            linkedListPartition.add(service.readObject(file));
            filePartion.put(name, file);
        }

        // Each partition file is read again here, and the empty combiner again relies on a
        // sequential stream.
        mapPartition = asList1.stream().collect(LinkedHashMap::new, (map, file) -> {
            map.put(file, service.readObject(file));
        }, (map, other) -> {
        });

        // This is the same ordering as for tempSweep. initJList builds the partition list from it.
        tempPartition = mapPartition.entrySet().stream()
                .sorted(Collections.reverseOrder((k1, k2) -> Long.compare(
                        k1.getKey().lastModified(),
                        k2.getKey().lastModified()))
                )
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue,
                        (e1, e2) -> e2, LinkedHashMap::new));
    }

    /**
     * inicializuje listy pro uchování jmen algoritmu
     */
    private void initJList() {

        //pro package split
        DefaultListModel listModelPartition = new DefaultListModel();
        for (Map.Entry<File, SeparateGroupsPlus> entry : tempPartition.entrySet()
                ) {
            File key = entry.getKey();

            // The list entry is the bare file name, which is also the key used in filePartion on a
            // click. Both must be built from the same name.
            listModelPartition.addElement(FilenameUtils.getName(key.getAbsolutePath()));
        }
        list1Partition.setModel(listModelPartition);

        //pro contoursweep
        DefaultListModel listModelSweep = new DefaultListModel();

        for (Map.Entry<File, SeparateGroupsPlus> entry : tempSweep.entrySet()
                ) {
            File key = entry.getKey();
            listModelSweep.addElement(FilenameUtils.getName(key.getAbsolutePath()));
        }
        list1Sweep.setModel(listModelSweep);

    }

    /**
     * nakreslí mřížku se souřadnicemi do panelu contoursweep
     */
    private void kresliMrizkuSweep(Graphics g) {
        int w = panelSweep.getWidth();                // używamy w... do okna
        int h = panelSweep.getHeight();               // ...bo nie znamy wymiarów
        // This is the grid spacing in pixels. The panel must be at least 20 px high and 20 px
        // wide, or h / rows and w / columns divide by zero.
        int j = 20;                                               // odleg. lini

        // horizon    ----------------------------
        int rows = h / j;    // ile wierszy mamy wyrysować
        int columns = w / j;
        // The integer division rounds down. For h = 314, rows = 15 and htOfRow = 20, so lines sit
        // at 0, 20, up to 280.
        int htOfRow = h / rows;                       // wysokość kratki=wiersza

        int k;
        for (k = 0; k < rows; k++) {                  // stosowanie linia-znaczek
            g.drawLine(0, k * htOfRow, w, k * htOfRow);  //Y
            // The label shows k * 20, at x 10, with its baseline on the line. The label of row 0
            // is at y 0, so it falls above the visible area.
            g.drawString("" + k * j, 10, k * htOfRow);   //X
        }
        // wertical    ---------------------------
        int wdOfRow = w / columns;                    // szerokość kratki=kolumny

        for (k = 0; k < columns; k++) {                  // stosowanie linia-znaczek
            g.drawLine(k * wdOfRow, 0, k * wdOfRow, h);  //Y
            // Labels of neighbouring columns alternate between y 15 and y 20, so at 20 px spacing
            // they are less likely to run into each other.
            if (k % 2 == 0) {
                g.drawString("" + k * j, k * wdOfRow, 15);   //X
            } else {

                g.drawString("" + k * j, k * wdOfRow, 20);   //X
            }
        }

    }

    /**
     * nakreslí mřížku se souřadnicemi do panelu package split
     */
    private void kresliMrizkuPartition(Graphics g) {
        int w = panelPartition.getWidth();                // używamy w... do okna
        int h = panelPartition.getHeight();               // ...bo nie znamy wymiarów
        int j = 20;                                               // odleg. lini

        // horizon    ----------------------------
        int rows = h / j;    // ile wierszy mamy wyrysować
        int columns = w / j;
        int htOfRow = h / rows;                       // wysokość kratki=wiersza

        int k;
        for (k = 0; k < rows; k++) {                  // stosowanie linia-znaczek
            // This is the same grid as the sweep panel, with the same need for at least 20
            // px in each direction.
            g.drawLine(0, k * htOfRow, w, k * htOfRow);  //Y
            g.drawString("" + k * j, 10, k * htOfRow);   //X
        }
        // wertical    ---------------------------
        int wdOfRow = w / columns;                    // szerokość kratki=kolumny

        for (k = 0; k < columns; k++) {                  // stosowanie linia-znaczek
            g.drawLine(k * wdOfRow, 0, k * wdOfRow, h);  //Y
            if (k % 2 == 0) {
                g.drawString("" + k * j, k * wdOfRow, 15);   //X
            } else {

                g.drawString("" + k * j, k * wdOfRow, 20);   //X
            }
        }
    }

    private JButton butSweepNext;
    private JButton butSweepPrev;
    private JButton butPartitionPrev;
    private JButton butPartitionNext;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JScrollPane jScrollPane4;
    private JTextArea jTextArea1;
    private JTextArea jTextArea2;
    private JList<String> list1Partition;
    private JList<String> list1Sweep;
    private JPanel panelControlPartition;
    private JPanel panelControlSweep;
    private JPanel panelPartition;
    private JPanel panelSweep;


}
