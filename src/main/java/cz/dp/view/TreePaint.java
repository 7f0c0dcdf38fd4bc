/*
 * Panel that, on every paint of its inner area, draws in green the rectangles of the direct
 * children of an RTree's root.
 */
package cz.dp.view;

import cz.dp.datastructure.RTree;
import cz.dp.rtree.dataobjects.INode;
import cz.dp.rtree.dataobjects.IRecord;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

public class TreePaint extends javax.swing.JPanel {

	private RTree rtree;
	private JPanel treeArea;
	
	/**
	 * The tree is stored after the widgets are built; painting happens later, and paintTree needs
	 * a non-null tree with a root.
	 */
	public TreePaint( RTree tree ) {
		super();
		initComponents();
		this.rtree = tree;
	}
	
	/**
	 * Draws the root's entries each time treeArea is painted, so the drawing survives repaints.
	 */
	public void paintTree(Graphics g) {
		
		// w and h are this outer panel's size, while g paints treeArea.
		int w = getWidth(), h = getHeight();
		
		g.drawString("root", w, h + 25);
		INode root = rtree.getRoot();		
		for ( IRecord iRecord : root.getDescendant() ) {
			g.setColor(Color.green);
			iRecord.getMbr().drawingObjects(g);
		}
		
		
	}

	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		treeArea = new JPanel() {
			@Override
			protected void paintComponent(Graphics g) {
				// super.paintComponent clears the area first, so each paint starts blank before
				// the rectangles.
				super.paintComponent(g);
				paintTree(g);
			}
		};
		setLayout(new BorderLayout());
		GroupLayout treeAreaLayout = new GroupLayout(treeArea);
		treeArea.setLayout(treeAreaLayout);
		treeAreaLayout.setHorizontalGroup(treeAreaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 400, Short.MAX_VALUE));
		treeAreaLayout.setVerticalGroup(treeAreaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 300, Short.MAX_VALUE));
		add(treeArea, BorderLayout.CENTER);
	}

}
