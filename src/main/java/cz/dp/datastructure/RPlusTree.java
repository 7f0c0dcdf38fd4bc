/*
 * Keeps a spatial index of rectangles as a tree whose nodes hold either child nodes or index
 * records, and splits any node that ends up with more than maxEntries children. Insertion descends
 * from a node and adds the record to every leaf whose rectangle overlaps it, falling back to
 * chooseSubtree2 to pick a single leaf when none overlaps. splitNode asks partition for a cut
 * line, which sweeps the children sorted by min X and by min Y, then moves the children into two
 * new nodes and, for a root, installs a new root. search and delete walk the same tree by
 * rectangle overlap or containment, and buildGraph draws it breadth-first into the GraphStream
 * graph. Only the three-argument constructor creates the root, the record set and the graph that
 * these methods read.
 */
package cz.dp.datastructure;

import cz.dp.datastructure.cacheservice.CacheService;
import cz.dp.datastructure.cacheservice.CounterCache;
import cz.dp.datastructure.cacheservice.ICounterCache;
import cz.dp.datastructure.comporator.ComparatorAxisMinX;
import cz.dp.datastructure.comporator.ComparatorAxisMinY;
import cz.dp.datastructure.saveservice.SaveService;
import cz.dp.rtree.dataobjects.Axis;
import cz.dp.rtree.dataobjects.INode;
import cz.dp.rtree.dataobjects.INodePlus;
import cz.dp.rtree.dataobjects.IRecord;
import cz.dp.rtree.dataobjects.IndexRecord;
import cz.dp.rtree.dataobjects.NodeKind;
import cz.dp.rtree.dataobjects.NodePlus;

import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;
import org.graphstream.graph.Edge;
import org.graphstream.graph.Graph;
import org.graphstream.graph.IdAlreadyInUseException;
import org.graphstream.graph.Node;
import org.graphstream.graph.implementations.MultiGraph;

/**
 * Implementation RPlusTree struct with these atributes: - (int) minEntries and maxEntries minimum/maximum
 * number of entries of node in RPlusTree - (node) root reference of root node of RPlusTree - (collection)
 * index reference of index node of records in leafs
 *
 */

public class RPlusTree implements Serializable {


	/**
	 * Both limits are handed to every NodePlus this class creates; maxEntries is also the
	 * threshold above which insert, newInsert, splitNode and adjustTreeDown call splitNode.
	 */
	private int minEntries;
	private int maxEntries;

	/**
	 * Created empty by the three-argument constructor and replaced by a new root whenever
	 * splitNode splits the current root.
	 */
	private INodePlus root;

	/**
	 * Collection of all index points
	 */
	private Set<IndexRecord> records;

	/**
	 * Counter created by the two-argument constructor.
	 */
	private AtomicInteger uid;

	/**
	 * Receives snapshots of candidates, sweep groups, partitions and split halves under category
	 * names such as "choose", "sweepG1G2" and "split".
	 */
	SaveService<Object, Path> saveService;
	
	static final Logger logger = Logger.getLogger(RPlusTree.class);

	/**
	 * Incremented once per candidate leaf in chooseSubtree2; the value labels every object saved
	 * for that candidate, so the snapshots of one candidate share a label.
	 */
	private AtomicInteger chooseCount;
	
	/**
	 * Graph representation of tree RPlusTree
	 */
	Graph graph;

	List<Node> nodes ;

	List<Edge> edges ;

	/**
	 * Shared by all trees and filled lazily by initCacheId under a lock on the class.
	 */
	private static CounterCache cache = null;

    /**
     * Sets only the limits, the counters and saveService; root, records and graph stay null with
     * this constructor.
     */
    public RPlusTree (int minEntries,int maxEntries ) throws IOException {
		this.minEntries = minEntries;
		this.maxEntries = maxEntries;
		uid = new AtomicInteger();

		this.saveService = new SaveService<>(true);
		chooseCount = new AtomicInteger();
	}

	public INodePlus getRoot() {
		return root;
	}

	/**
	 * Constructor with params, which create root and initialize graph
	 * 
	 * @param minEntries
	 * @param maxEntries
	 * @param nodeID
	 * @throws IOException 
	 */
	public RPlusTree(int minEntries, int maxEntries, String nodeID) throws IOException {

		this.minEntries = minEntries;
		this.maxEntries = maxEntries;
		// The root starts with no children, which the insert paths treat as a root that holds
		// index records directly.
		this.root = new NodePlus(minEntries, maxEntries, NodeKind.ROOT);
		this.records = new HashSet<>();
		this.saveService = new SaveService<>(true);
		chooseCount = new AtomicInteger();
		// Building a tree this way opens the graph viewer window at once.
		initGraph();
	}


	/**
	 * Appends to findRecords the target nodes for a record: the root itself while it still holds
	 * records directly, otherwise every LEAF-kind node reached through children whose rectangles
	 * overlap the record's rectangle.
	 */
	public void search(INode node, IRecord record, List<IRecord> findRecords) {
		// Tested first because an empty root has no first child for the checks below to inspect.
		if(node.getNodeKind().equals(NodeKind.ROOT) && (node.getDescendant().isEmpty() || node.getDescendant().iterator().next() instanceof IndexRecord )  ){
			findRecords.add(node);
		}else {
			try {
				// The kind of the first child stands for all children, so every child of a node is
				// expected to have the same kind.
				if(node.getDescendant().iterator().next().getNodeKind().equals(NodeKind.NODE)){
					for (IRecord descendant : node.getDescendant()) {
						if (descendant.getMbr().overlapWithMbr(record.getMbr())) {
							search((INode)descendant, record, findRecords);
						}
					}
				}
			} catch (StackOverflowError e) {
				e.printStackTrace();
			}
			// The leaf nodes are added, not their records, so insert gets back the nodes to add
			// the new record to.
			if (node.getDescendant().iterator().next().getNodeKind().equals(NodeKind.LEAF)) {
				for (IRecord iRecord : node.getDescendant()) {
					if (iRecord.getMbr().overlapWithMbr(record.getMbr())) {
						findRecords.add(iRecord);
					}
				}
			}
		}
	}


	/**
	 * Registers the record, gets the target leaves from search, and, when none overlaps, lets
	 * chooseSubtree2 fill the same list with exactly one leaf; the record is then added to each
	 * target.
	 */
	public void insert(INodePlus root, IRecord record) throws InstantiationException, IllegalAccessException {
		// The cast means only IndexRecord instances are accepted; any other record throws
		// ClassCastException before the tree changes.
		records.add((IndexRecord) record);
		List<IRecord> findRecords = new ArrayList<>();
		search(root,record,findRecords);

		if(findRecords.isEmpty()){
			chooseSubtree2(root, record, findRecords);
		}

			// A record that overlaps several leaves is added to each of them, so every overlapping
			// leaf indexes it.
			for (IRecord findRecord : findRecords) {
				INodePlus node = (INodePlus)findRecord;
				if(node.getNodeKind().equals(NodeKind.ROOT) ){
					node.addRecord(record);
					// splitNode may replace this node in its parent, but the loop runs over
					// findRecords, which the split does not touch.
					if (node.getDescendant().size() > maxEntries) {
						splitNode(node);
					}
					// Only a record that is itself a node gets a parent pointer.
					if (record instanceof INode) {
						INode tempNode = (INode) record;
						tempNode.setParent(node);
					}
				}else {
					node.addRecord(record);
					if (node.getDescendant().size() > maxEntries) {
						splitNode(node);
					}
					if (record instanceof INode) {
						INode tempNode = (INode) record;
						tempNode.setParent(node);
					}
				}
			}
	}

	/**
	 * Recursive insertion that classifies the node by its kind and the kind of its first child;
	 * the four checks are separate ifs, not else-ifs, so each one sees the node as left by the
	 * checks before it. The printed digit shows which case ran.
	 */
	public void newInsert(INodePlus node, IRecord record) throws InstantiationException, IllegalAccessException {
		records.add((IndexRecord) record);
		if(node.getNodeKind().equals(NodeKind.ROOT) && (node.getDescendant().isEmpty() || node.getDescendant().iterator().next() instanceof IndexRecord )  ){
			System.out.println("1");
			node.addRecord(record);
			if (node.getDescendant().size() > maxEntries) {
				splitNode(node);
			}
		}
		// Case for a node whose children are leaves: the record goes into every child leaf whose
		// rectangle overlaps it.
		if((node.getNodeKind().equals(NodeKind.ROOT) || node.getNodeKind().equals(NodeKind.NODE)) && node.getDescendant().iterator().next().getNodeKind().equals(NodeKind.LEAF) ){
			System.out.println("2");
			List<IRecord> stack = new LinkedList<>();
			for (IRecord iRecord : node.getDescendant()) {
				INodePlus tempNode = (INodePlus)iRecord;
				if(tempNode.getMbr().overlapWithMbr(record.getMbr())){
					stack.add(tempNode);
				}
			}

				// No child leaf overlaps, so chooseSubtree2, starting here, returns one child
				// leaf, and the recursive call handles it in the leaf case.
				if(stack.isEmpty()){
					List<IRecord> findNode = new ArrayList<>();
					chooseSubtree2(node, record, findNode);
					for (IRecord iRecord : findNode) {
						newInsert((INodePlus)iRecord,record);
					}
				}else {
					// The overlapping leaves are taken from the separate list, because splitNode
					// replaces a split leaf in this node's descendant set.
					for (IRecord iRecord : stack) {
						INodePlus tempNode = (INodePlus)iRecord;
						tempNode.addRecord(record);
						if(tempNode.getDescendant().size()>maxEntries){
							splitNode(tempNode);
						}
					}
				}
		}

		// A leaf takes the record directly and is split when it now has more than maxEntries
		// children.
		if (node.getNodeKind().equals(NodeKind.LEAF)){
			System.out.println("3");
			node.addRecord(record);
			if(node.getDescendant().size()>maxEntries){
				splitNode(node);
			}

		}

		if((node.getNodeKind().equals(NodeKind.NODE) || node.getNodeKind().equals(NodeKind.ROOT)) && (node.getDescendant().iterator().next().getNodeKind().equals(NodeKind.NODE))){
			System.out.println("4");

			// Iterates a copy because splitting a child changes this node's descendant set. The
			// record goes into every child it overlaps, and where it overlaps none, chooseSubtree2
			// picks the leaf.
			Set<IRecord> clone = new HashSet<>(node.getDescendant());
			boolean addNode = false;
			for (IRecord iRecord : clone) {
				INodePlus tempNode = (INodePlus)iRecord;
				if(tempNode.getMbr().overlapWithMbr(record.getMbr())){
					newInsert(tempNode,record);
					addNode = true;
				}
			}
			if(!addNode){
				List<IRecord> findNode = new ArrayList<>();
				chooseSubtree2(node, record, findNode);
				for (IRecord iRecord : findNode) {
					newInsert((INodePlus)iRecord,record);
				}
			}
		}
	}


    /**
     * Walks down from entryNode to exactly one node for the record and appends it to findNode: the
     * root itself while it holds records directly, otherwise a leaf reached by taking, on each
     * upper level, the child with least enlargement. On the level whose children are leaves, a
     * leaf qualifies only if its rectangle enlarged by the record does not intersect any sibling
     * leaf.
     */
    public void chooseSubtree2(INodePlus entryNode, IRecord record, List<IRecord> findNode) throws InstantiationException, IllegalAccessException {
		INodePlus nNode = null;
		int countStep = 0;

		if(entryNode.getNodeKind().equals(NodeKind.ROOT) && (entryNode.getDescendant().isEmpty() || entryNode.getDescendant().iterator().next() instanceof IndexRecord )  ){
			findNode.add(entryNode);
		}else {
			nNode = entryNode;
			// The first child's kind again stands for all children; LEAF means this is the level
			// where the final choice is made.
			if(nNode.getDescendant().iterator().next().getNodeKind().equals(NodeKind.LEAF)){
				INodePlus chooseNode = null;
				// jedna se o listovy uzel
				Set<IRecord> descendants = nNode.getDescendant();
				for (IRecord descendantI : descendants) {
					countStep ++;
					// kontrola prekryzeni
					NodePlus tempNodeI = new NodePlus((NodePlus) descendantI);

					Mbr tempMbrI = new Mbr(tempNodeI.getMbrPlus());
					tempMbrI.add(record.getMbr());
					MbrPlus tempMbrPlusI = new MbrPlus(tempMbrI);

					// One number per candidate leaf, used as the label of every object saved while
					// that candidate is checked.
					int c = chooseCount.incrementAndGet();


						// Numbers the sibling comparisons for this candidate; it is part of the
						// name of each saved snapshot.
						int countStepF = 0;
						List<Boolean> interectsList = new ArrayList<>();
						for (IRecord descendantJ : descendants) {
							NodePlus tempNodeJ = (NodePlus) descendantJ ;
							MbrPlus tempMbrJ = new MbrPlus(tempNodeJ.getMbrPlus());

						logger.debug("MBR1 bound minX,minY,maxX,maxY :["+tempNodeI.getMbrPlus().getMinX()  +  ","+tempNodeI.getMbrPlus().getMinY()+ "," + tempNodeI.getMbrPlus().getMaxX()  +  "," + tempNodeI.getMbrPlus().getMaxY() +"]");
						logger.debug("MBR1 with irecord minX,minY,maxX,maxY :["+tempMbrPlusI.getMinX()  +  ","+tempMbrPlusI.getMinY()+ "," + tempMbrPlusI.getMaxX()  +  "," + tempMbrPlusI.getMaxY() +"]");
						logger.debug("MBR1 Irecord  minX,minY,maxX,maxY :["+descendantI.getMbr().getMinX()  +  ","+descendantI.getMbr().getMinY()+ "," + descendantI.getMbr().getMaxX()  +  "," + descendantI.getMbr().getMaxY() +"]");
						logger.debug("MBR2 minX,minY,maxX,maxY :["+tempMbrJ.getMinX()  +  ","+tempMbrJ.getMinY()+ "," + tempMbrJ.getMaxX()  +  "," + tempMbrJ.getMaxY() +"]");
						logger.debug("IRECORD minX,minY,maxX,maxY :["+record.getMbr().getMinX()  +  ","+record.getMbr().getMinY()+ "," + record.getMbr().getMaxX()  +  "," + record.getMbr().getMaxY() +"]");
						System.out.println("descendant temp I : "+tempNodeI.printDescendats() +" compare temp J"+tempNodeJ.printDescendats() );
						System.out.println("is intersect awt : " + tempMbrPlusI.intersectionMBRPlusAwt(tempMbrJ));
						System.out.println("is intersect 2 : " + tempMbrPlusI.intersection2(tempMbrJ));
						System.out.println("is intersectionMbrPlus2 2 : " + tempMbrPlusI.intersectionMbrPlus2(tempMbrJ));
						System.out.println("collision "+tempMbrPlusI.collision(tempMbrJ));
						
						// Gives the compared rectangles fixed ids when they have none, since the
						// ids are part of the names of the saved objects.
						if (tempMbrI.getIdMBR() == null) {
							tempMbrI.setIdMBR("rmb1");
						}
						if (tempMbrJ.getIdMBR() == null) {
							tempMbrJ.setIdMBR("rmb2");
						}
							saveService.SaveObject("choose",tempMbrPlusI,countStep+tempMbrPlusI.getIdMBR(), String.valueOf(c),"step"+countStepF);
							saveService.SaveObject("choose",tempMbrJ,countStep+tempMbrJ.getIdMBR(), String.valueOf(c),"step"+countStepF);
							saveService.SaveObject("choose",tempNodeI,countStep+"node1", String.valueOf(c),"step"+countStepF);
							saveService.SaveObject("choose",tempNodeJ,countStep+"node2", String.valueOf(c),"step"+countStepF);
							saveService.SaveObject("choose",record,countStep+"record", String.valueOf(c),"step"+countStepF);
							countStepF++;
						System.out.println("nodeI equals nodeJ "+tempNodeI.equals(tempNodeJ));
						System.out.println("nodeI same nodeJ "+tempNodeI.sameObject(tempNodeJ));

							// The candidate's own entry in the sibling set is skipped, so a leaf
							// is compared only with the other leaves.
							if(!tempNodeI.sameObject(tempNodeJ)){

							// A flag of true rules the candidate out: the enlarged rectangle
							// either fails to contain the record's rectangle or intersects this
							// sibling.
							if(tempMbrPlusI.containsMBRPlus(record.getMbr())){
								if(!tempMbrPlusI.intersectionMbrPlus2(tempMbrJ) ){
									interectsList.add(false);
								}else {
									interectsList.add(true);
								}
							}else {
								interectsList.add(true);
							}
						}
					}

					// Among the qualifying leaves the one with the larger area wins; with
					// qualifying leaves of area 12 and 30 the leaf of area 30 is chosen.
					if (!interectsList.stream().anyMatch(e -> e.equals(true))) {
						if (chooseNode == null) {
							chooseNode = (INodePlus) descendantI;
						} else if (chooseNode.getMbr().getArea() < descendantI.getMbr().getArea()) {
							chooseNode = (INodePlus) descendantI;
						}
					}
				}

				// When no leaf qualifies, the leaf needing the least area enlargement is chosen.
				if (chooseNode == null) {
					chooseNode = (INodePlus) descendants.stream().min(Comparator.comparingInt(
							d -> d.getMbr().intersection(record.getMbr()).getArea() - d.getMbr().getArea())).get();
				}
				// Each path through this method appends exactly one node, which insert and
				// newInsert rely on.
				findNode.add(chooseNode);
			}else{
				INodePlus chooseNode = null;

				// Copied into a list so the children can be read by index.
				List<IRecord> listNodes = new ArrayList<>(nNode.getDescendant());
				int enlargment = Integer.MAX_VALUE;
				for (int i = 0; i < listNodes.size(); i++) {

					Mbr tempMbr = new Mbr(listNodes.get(i).getMbr());
					tempMbr.add(record.getMbr());

					// Enlargement is the area growth from covering the record; a child of area 20
					// growing to 30 scores 10 and beats a child of area 50 growing to 55 only if
					// the score is lower, so here the second child, scoring 5, is chosen.
					int tempAreaEnlargment = Math.abs(tempMbr.getArea() - listNodes.get(i).getMbr().getArea()) ;
					if(tempAreaEnlargment < enlargment ){
						chooseNode = (INodePlus) listNodes.get(i);
						enlargment = tempAreaEnlargment;
					}else if(tempAreaEnlargment == enlargment ){
						Mbr tempAreaMbr = new Mbr(chooseNode.getMbr());
						tempAreaMbr.add(record.getMbr());
						if(tempMbr.getArea()<chooseNode.getMbr().getArea()){
							chooseNode = (INodePlus) listNodes.get(i);
						}
					}
				}

				// Recursion continues one level down until it reaches the level whose children are
				// leaves.
				chooseSubtree2(chooseNode, record, findNode);
			}
		}
	}

	
	/**
	 * Split node, when number of descendant childs are over
	 * maximum number (maxEntries) of children.
	 * 
	 * @param node
	 */
	private void splitNode(INodePlus node){

		// The first group gets 60 percent of the children, rounded: 5 children give 3, 6 children
		// give round(3.6) = 4, and 1 child gives 1, which partition rejects.
		int fillFactor = (int) Math.round(node.getSize() *0.6);
		// A null partition, returned for fewer than two children or no more children than
		// fillFactor, leaves the node unchanged.
		SeparateGroupsPlus partition = partition(node,fillFactor);
		try {
			if(partition!= null) {
				// Both halves start with the old node's kind and parent; their kind is reset below
				// from the type of their first child.
				NodePlus n1 = new NodePlus(minEntries, maxEntries, node.getNodeKind(), node.getParent());
				NodePlus n2 = new NodePlus(minEntries, maxEntries, node.getNodeKind(), node.getParent());
				
				MbrPlus s1 = partition.getSubsetS1();
				MbrPlus s2 = partition.getSubsetS2();

				// Iterates a copy because splitting a crossing child below adds and removes
				// entries in this node's descendant set.
				Set<IRecord> clone = new HashSet<IRecord>(node.getDescendant());
				logger.debug("Mbr1 "+s1.toString());
				logger.debug("Mbr2 "+s2.toString());
				for (IRecord iRecord : clone) {
					if (iRecord instanceof INodePlus){
						NodePlus tempNodePlus = ((NodePlus) iRecord);
							logger.debug("Record"+iRecord.getId()+" : " + tempNodePlus.getMbrPlus());
							// s1 is tested first, so a child that fits both halves goes only into
							// n1.
							if(s1.containsMBR2(tempNodePlus.getMbrPlus())){
								n1.addRecord(iRecord);
								logger.debug("[SPLITNODE] N1 = "+iRecord.getId() +" MBR"+tempNodePlus.getMbrPlus().toString());

							}else if (s2.containsMBR2(tempNodePlus.getMbrPlus())){
								n2.addRecord(iRecord);
								logger.debug("[SPLITNODE] N2 = "+iRecord.getId() +" MBR"+tempNodePlus.getMbrPlus().toString());

							}else {
								// At leaf level, or in a root that holds records directly, a child
								// crossing the cut is copied into both halves; at upper levels the
								// crossing child node is split itself instead.
								if(node.getNodeKind().equals(NodeKind.LEAF) ||
										node.getNodeKind().equals(NodeKind.ROOT) && node.getDescendant().iterator().next() instanceof IndexRecord ){
									logger.debug("[SPLITNODE] N1,N2 = "+iRecord.getId() +" MBR"+tempNodePlus.getMbrPlus().toString());
									n1.addRecord(iRecord);
									n2.addRecord(iRecord);
								}else {
									// split
									logger.debug("[SPLITNODE] SPLIT = "+iRecord.getId() +" MBR"+tempNodePlus.getMbrPlus().toString());

									splitNode((INodePlus)iRecord);
								}
							}

					}else{
						IndexRecord indexRec = (IndexRecord)iRecord;
						logger.debug("Record"+iRecord.getId()+" : " + indexRec.getMbrPlus());
							if(s1.containsMBR2(indexRec.getMbrPlus())){
								n1.addRecord(iRecord);
								logger.debug("[SPLITNODE] N1 = "+iRecord.getId() +" MBR"+indexRec.getMbrPlus().toString());

							}else if (s2.containsMBR2(indexRec.getMbrPlus())){
								n2.addRecord(iRecord);
								logger.debug("[SPLITNODE] N2 = "+iRecord.getId() +" MBR"+indexRec.getMbrPlus().toString());

							}else {
								if(node.getNodeKind().equals(NodeKind.LEAF) ||
										node.getNodeKind().equals(NodeKind.ROOT) && node.getDescendant().iterator().next() instanceof IndexRecord ){

									logger.debug("[SPLITNODE] N1,N2 = "+iRecord.getId() +" MBR"+indexRec.getMbrPlus().toString());

									n1.addRecord(iRecord);
									n2.addRecord(iRecord);
								}else {
									//split
									logger.debug("[SPLITNODE] SPLIT = "+iRecord.getId() +" MBR"+indexRec.getMbrPlus().toString());
									splitNode((INodePlus)iRecord);
								}
							}
					}
				}

				// Each half takes the bound and direction chosen by the sweep, and refreshMbr is
				// then called on it.
				n1.getMbrPlus().setBound(s1.getBound());
				n2.getMbrPlus().setBound(s2.getBound());
				n1.getMbrPlus().setDirection(s1.getDirection());
				n2.getMbrPlus().setDirection(s2.getDirection());

				n1.getMbrPlus().refreshMbr();
				n2.getMbrPlus().refreshMbr();

				saveService.SaveObject("split",n1);
				saveService.SaveObject("split",n2);

				logger.debug("[SPLITNODE] minX,minY,maxX,maxY :["+n1.getMbrPlus().getMinX()  +  ","+n1.getMbrPlus().getMinY()+ "," + n1.getMbrPlus().getMaxX()  +  "," + n1.getMbrPlus().getMaxY());
				logger.debug("[SPLITNODE] minX,minY,maxX,maxY :["+n2.getMbrPlus().getMinX()  +  ","+n2.getMbrPlus().getMinY()+ "," + n2.getMbrPlus().getMaxX()  +  "," + n2.getMbrPlus().getMaxY());

				// Splitting the root adds a level: a new parentless root holds both halves, their
				// children are re-parented to them, and the root field is replaced.
				if(node.getNodeKind().equals(NodeKind.ROOT)){
					
					INodePlus newRoot = new NodePlus(minEntries, maxEntries, NodeKind.ROOT, null);
					n1.setParent(newRoot);
					n2.setParent(newRoot);
					if (n1.getDescendant().iterator().next() instanceof INodePlus ) {
						for (IRecord iRecord : n1.getDescendant()) {
							INodePlus tempNode = (INodePlus) iRecord;
							tempNode.setParent(n1);
						}
					}
					if (n2.getDescendant().iterator().next() instanceof INodePlus ) {
						for (IRecord iRecord : n2.getDescendant()) {
							INodePlus tempNode = (INodePlus) iRecord;
							tempNode.setParent(n2);
						}
					}

					// A half whose first child is an index record becomes a LEAF, otherwise a
					// NODE.
					if(n1.getDescendant().iterator().next() instanceof IndexRecord){
						n1.setNodeKind(NodeKind.LEAF);
					}else {
						n1.setNodeKind(NodeKind.NODE);
					}

					if(n2.getDescendant().iterator().next() instanceof IndexRecord ){
						n2.setNodeKind(NodeKind.LEAF);
					}else {
						n2.setNodeKind(NodeKind.NODE);
					}

					newRoot.addRecord(n1);
					newRoot.addRecord(n2);
					
					root = newRoot;
					
				}else{
					// For a non-root node the two halves take its place in the parent's descendant
					// set, and the parent is split in turn if it now has more than maxEntries
					// children, which can carry the split up to the root.
					INodePlus nodePR = (INodePlus)node.getParent();
					Set<IRecord> descendant = nodePR.getDescendant();
					
					if (n1.getDescendant().iterator().next() instanceof INodePlus ) {
						for (IRecord iRecord : n1.getDescendant()) {
							INodePlus tempNode = (INodePlus) iRecord;
							tempNode.setParent(n1);
						}
					}
					if (n2.getDescendant().iterator().next() instanceof INodePlus ) {
						for (IRecord iRecord : n2.getDescendant()) {
							INodePlus tempNode = (INodePlus) iRecord;
							tempNode.setParent(n2);
						}
					}
					if(n1.getDescendant().iterator().next() instanceof IndexRecord){
						n1.setNodeKind(NodeKind.LEAF);
					}else {
						n1.setNodeKind(NodeKind.NODE);
					}
					
					if(n2.getDescendant().iterator().next() instanceof IndexRecord ){
						n2.setNodeKind(NodeKind.LEAF);
					}else {
						n2.setNodeKind(NodeKind.NODE);
					}
					
					descendant.add(n1);
					descendant.add(n2);
					descendant.remove(node);
					
					if(descendant.size()>maxEntries){
						splitNode(nodePR);
					}
				}
			}

		} catch (ConcurrentModificationException ex) {
			ex.printStackTrace();
		}
	}


	/**
	 * Compute groups and MBRs formed by horizontal (parallel to y-axis) and vertical partition lines.
	 * 
	 * @param node
	 * @param fillFactor number of records placed into the first group
	 * @return split
	 */
	private SeparateGroupsPlus partition(INode node, int fillFactor) {
		SeparateGroupsPlus splitGroup = null;
		// Splitting needs at least two children and more children than fill the first group;
		// otherwise null is returned.
		if (node.getDescendant().size() < 2	|| node.getDescendant().size()<=fillFactor) {
			return null;
		} else { 
			// One list is sorted twice; each sweep reads it in the order it has at that moment,
			// and groupX is computed before the second sort.
			List<IRecord> recordList = new ArrayList<IRecord>(node.getDescendant());
			
			Collections.sort(recordList, new ComparatorAxisMinX());


			SeparateGroupsPlus groupX = sweep(Axis.AXISX, fillFactor, recordList);

			Collections.sort(recordList, new ComparatorAxisMinY());
			SeparateGroupsPlus groupY = sweep(Axis.AXISY, fillFactor, recordList);

			Axis splitAxis = null;
			// getCount holds the number of records the cut crosses, as computed at the end of
			// sweep.
			if(groupX.getCount()<groupY.getCount()){
				logger.debug("[PARTITION] Count splits X : "+groupX.getCountSplits()+"<"+groupY.getCountSplits());
				splitGroup = groupX;
				splitAxis = Axis.AXISX;
				
			}else if(groupX.getCount()== groupY.getCount()){
				if(groupX.getArea()<groupY.getArea()){
					logger.debug("[PARTITION] Area X : "+groupX.getArea()+"<"+groupY.getArea());
					splitGroup = groupX;
					splitAxis = Axis.AXISX;
				}else {
					logger.debug("[PARTITION] Area Y : "+groupX.getArea()+">"+groupY.getArea());
					splitGroup= groupY;
					splitAxis = Axis.AXISY;
				}
			}else {
				logger.debug("[PARTITION] Count splits Y : "+groupX.getCountSplits()+">"+groupY.getCountSplits());
				splitAxis = Axis.AXISY;
				splitGroup = groupY;
			}
			saveService.SaveObject("partition"+splitAxis.toString(),splitGroup);
			logger.debug("[PARTITION] Axis : "+splitAxis +", S1 = "+splitGroup.getSubsetS1().toString()
					+", S2 = "+splitGroup.getSubsetS2().toString());
			return splitGroup;
		}		 
	}

	
	/**
	 * Cycle search and delete node
	 * by iterating recursively all descendants
	 * performed in subtree of record RPlusTree.
	 * 
	 * @param root
	 * @param record
	 */
	public void delete(INode root, IRecord record) {
		// Descends only into children whose rectangle contains the record's rectangle, not merely
		// overlaps it.
		if (!root.getNodeKind().equals(NodeKind.LEAF)) {
			for (IRecord iRecord : root.getDescendant()) {
				if (iRecord.getMbr().containsMBR(record.getMbr())) {
					INode childNode = (INode) iRecord;
					delete(childNode, record);
				}
			}
		} else {
			// The record is removed from the leaf only if an equal element is in the record set;
			// the loop removes from the leaf's children, not from the set it iterates.
			for (IndexRecord record1 : records) {
				if (record1.equals(record)) {
					root.getDescendant().remove(record);
				}
			}
			// The leaf's rectangle is rebuilt from the children it still has.
			Mbr tempMbr = new Mbr();
			for (IRecord iRecord : root.getDescendant()) {
				tempMbr.add(iRecord.getMbr());
			}
			root.setMbr(tempMbr);
		}

	}

	/**
	 * Sweeps the sorted records along the given axis and divides them
	 * into two groups ({@link SeparateGroupsPlus}) by the fill factor.
	 *
	 * @param axis X or Y
	 * @param fillFactor
	 * @param recordList
	 * @return group
	 */
	private SeparateGroupsPlus sweep(Axis axis, int fillFactor, List<IRecord> recordList) {
		SeparateGroupsPlus group = new SeparateGroupsPlus();

		INode group1 = new NodePlus();
		INode group2 = new NodePlus();

		MbrPlus mbr1 = new MbrPlus();
		MbrPlus mbr2 = new MbrPlus();
		int bound = Integer.MIN_VALUE;

		int count = 0;
		for (IRecord iRecord : recordList) {
			logger.debug("[SWEEP] FF : "+fillFactor+", count : " + count );
			// count stops increasing once fillFactor records are placed, so every later record
			// goes to mbr2.
			if(count< fillFactor){

				if (iRecord instanceof INodePlus){
					NodePlus temp = (NodePlus)iRecord;
					mbr1.add(temp.getMbrPlus());
					if(count+1==fillFactor){
						if(Axis.AXISX.equals(axis)){
							bound = temp.getMbrPlus().getMaxX();
						}else {
							bound = temp.getMbrPlus().getMaxY();
						}
					}
				}else{
					IndexRecord indexRec = (IndexRecord)iRecord;
					mbr1.add(indexRec.getMbrPlus());
					if(count+1==fillFactor){
						if(Axis.AXISX.equals(axis)){
							bound = indexRec.getMbrPlus().getMaxX();
						}else {
							bound = indexRec.getMbrPlus().getMaxY();
						}
					}
				}
				count++;
			}else {


				if (iRecord instanceof INodePlus){
					NodePlus temp = (NodePlus)iRecord;
					mbr2.add(temp.getMbrPlus());
				}else{
					IndexRecord indexRec = (IndexRecord)iRecord;
					mbr2.add(indexRec.getMbrPlus());
				}

			}
		}
		// The X axis labels the halves LEFT and RIGHT, the Y axis UP and DOWN, and both halves
		// share the same bound.
		if(axis.equals(Axis.AXISX)){
			mbr1.setDirection(MbrPlus.Direction.LEFT);
			mbr1.setBound(bound);
			logger.debug("[SWEEP] [X] mbr1["+axis+"] : minX,minY,maxX,maxY :["+mbr1.getMinX()  +  ","+mbr1.getMinY()+ "," + mbr1.getMaxX()  +  "," + mbr1.getMaxY());

			mbr2.setDirection(MbrPlus.Direction.RIGHT);
			mbr2.setBound(bound);
			logger.debug("[SWEEP] [X] mbr2["+axis+"] : minX,minY,maxX,maxY :["+mbr2.getMinX()  +  ","+mbr2.getMinY()+ "," + mbr2.getMaxX()  +  "," + mbr2.getMaxY());

		}else{
			mbr1.setDirection(MbrPlus.Direction.UP);
			mbr1.setBound(bound);
			logger.debug("[SWEEP] [Y] mbr1["+axis+"] : minX,minY,maxX,maxY :["+mbr1.getMinX()  +  ","+mbr1.getMinY()+ "," + mbr1.getMaxX()  +  "," + mbr1.getMaxY());

			mbr2.setDirection(MbrPlus.Direction.DOWN);
			mbr2.setBound(bound);

			logger.debug("[SWEEP] [Y] mbr2["+axis+"] : minX,minY,maxX,maxY :["+mbr2.getMinX()  +  ","+mbr2.getMinY()+ "," + mbr2.getMaxX()  +  "," + mbr2.getMaxY());

		}

		for (IRecord iRecord : recordList) {
				logger.debug("MBR1 minX,minY,maxX,maxY :["+mbr1.getMinX()  +  ","+mbr1.getMinY()+ "," + mbr1.getMaxX()  +  "," + mbr1.getMaxY() +"]");
				logger.debug("MBR2 minX,minY,maxX,maxY :["+mbr2.getMinX()  +  ","+mbr2.getMinY()+ "," + mbr2.getMaxX()  +  "," + mbr2.getMaxY() +"]");
                logger.debug("IRecord minX,minY,maxX,maxY :["+iRecord.getMbr().getMinX()  +  ","+iRecord.getMbr().getMinY()+ "," + iRecord.getMbr().getMaxX()  +  "," + iRecord.getMbr().getMaxY()+"] ["+axis+", name "+iRecord.getName()+"]" );
			// A record is placed in each group whose rectangle contains it, so it can be in both
			// groups.
			if(mbr1.containsMBR2(iRecord.getMbr())){
				group1.addRecord(iRecord);
		        logger.debug("[SWEEP] CONTAINS IN MBR1 == IRecord["+axis+", name "+iRecord.getName()+"] : minX,minY,maxX,maxY :["+iRecord.getMbr().getMinX()+","+iRecord.getMbr().getMinY()+","+iRecord.getMbr().getMaxX()+","+iRecord.getMbr().getMaxY());
                logger.debug("[SWEEP] CONTAINS MBR1 IN record maxX "+mbr1.getMaxX()+ " > "+iRecord.getMbr().getMaxX()+ ",  max Y "+mbr1.getMaxY()+">"+iRecord.getMbr().getMaxY()+", min X"+mbr1.getMaxY()+">"+iRecord.getMbr().getMaxY()+", min Y"+mbr1.getMaxY()+">"+iRecord.getMbr().getMaxY() );

            }
			if(mbr2.containsMBR2(iRecord.getMbr())) {
				group2.addRecord(iRecord);
				logger.debug("[SWEEP] CONTAINS IN MBR2 == IRecord[" + axis + ", name " + iRecord.getName() + "] : minX,minY,maxX,maxY :[" + iRecord.getMbr().getMinX() + "," + iRecord.getMbr().getMinY() + "," + iRecord.getMbr().getMaxX() + "," + iRecord.getMbr().getMaxY());
            logger.debug("[SWEEP] CONTAINS MBR2 IN record maxX "+mbr2.getMaxX()+ " > "+iRecord.getMbr().getMaxX()+ ",  max Y "+mbr2.getMaxY()+">"+iRecord.getMbr().getMaxY()+", min X"+mbr2.getMaxY()+">"+iRecord.getMbr().getMaxY()+", min Y"+mbr2.getMaxY()+">"+iRecord.getMbr().getMaxY() );


            }
			// This re-adds a record only when the group already holds it, so no new member is
			// added here.
			if(mbr2.intersectionMBR2(iRecord.getMbr())){
				if(group2.getDescendant().stream().anyMatch(r -> r.equals(iRecord))){
                    logger.debug("[SWEEP] Intersections MBR1MBR2 IN record maxX "+mbr1.getMaxX()+ " > "+iRecord.getMbr().getMaxX()+ ",  max Y "+mbr1.getMaxY()+">"+iRecord.getMbr().getMaxY()+", min X"+mbr1.getMaxY()+">"+iRecord.getMbr().getMaxY()+", min Y"+mbr1.getMaxY()+">"+iRecord.getMbr().getMaxY() );
                    logger.debug("[SWEEP] Intersection MBR1MBR2 IN record maxX "+mbr2.getMaxX()+ " > "+iRecord.getMbr().getMaxX()+ ",  max Y "+mbr2.getMaxY()+">"+iRecord.getMbr().getMaxY()+", min X"+mbr2.getMaxY()+">"+iRecord.getMbr().getMaxY()+", min Y"+mbr2.getMaxY()+">"+iRecord.getMbr().getMaxY() );

                    group2.addRecord(iRecord);
                }
			}

			if(mbr1.intersectionMBR2(iRecord.getMbr())){
				if(group1.getDescendant().stream().anyMatch(r -> r.equals(iRecord))){
                    logger.debug("[SWEEP] Intersections MBR1MBR2 IN record maxX "+mbr1.getMaxX()+ " > "+iRecord.getMbr().getMaxX()+ ",  max Y "+mbr1.getMaxY()+">"+iRecord.getMbr().getMaxY()+", min X"+mbr1.getMaxY()+">"+iRecord.getMbr().getMaxY()+", min Y"+mbr1.getMaxY()+">"+iRecord.getMbr().getMaxY() );
                    logger.debug("[SWEEP] Intersection MBR1MBR2 IN record maxX "+mbr2.getMaxX()+ " > "+iRecord.getMbr().getMaxX()+ ",  max Y "+mbr2.getMaxY()+">"+iRecord.getMbr().getMaxY()+", min X"+mbr2.getMaxY()+">"+iRecord.getMbr().getMaxY()+", min Y"+mbr2.getMaxY()+">"+iRecord.getMbr().getMaxY() );

                    group1.addRecord(iRecord);

                }
			}


		}

		// Counts records that intersect mbr1 without being contained in it, the records the cut
		// crosses; partition prefers the axis with the lower count.
		int tempCount = 0;
		for (IRecord iRecord : recordList) {
			if(!mbr1.containsMBR2(iRecord.getMbr())&& mbr1.intersectionMBR2(iRecord.getMbr())){
				tempCount++;
			}
		}
		// The concatenated rectangle ids are used only for the debug log.
		String pom = "";
		for (IRecord iRecord : group1.getDescendant()) {
			pom+=iRecord.getMbr().idMBR;
		}
		logger.debug("[SWEEP] G1 "+pom);
		pom = "";
		for (IRecord iRecord : group2.getDescendant()) {
			pom+=iRecord.getMbr().idMBR;
		}
		logger.debug("[SWEEP] G2 "+pom);

		group.setCount(tempCount);
		group.setSubsetS1(mbr1);
		group.setSubsetS2(mbr2);
		// The cut bound is kept with the group so that splitNode can pass it to the new halves.
		group.setMaxValue(bound);
		group.setGroup1(group1);
		group.setGroup2(group2);
		logger.debug("[SWEEP] G1 "+group1.getDescendant().size());
		logger.debug("[SWEEP] G2 "+group2.getDescendant().size());
		saveService.SaveObject("sweepG1G2",group);
		return group;
	}

	/**
	 * Build graph representation of RPlusTree struct
	 * based on breadth-first iterations of root.
	 */
	public void buildGraph() {
		Map<String, Long> mapIds = new HashMap<String, Long>();
		graph.clear();

		Queue<IRecord> queue = new LinkedList<>();
		queue.addAll(root.getDescendant());
		// Nothing is drawn for the root level unless the root has a rectangle.
		if(root.getMbr()!=null){
			String newId = String.valueOf(root.getId());
			if(mapIds.containsKey(root.getId())){
				newId = String.valueOf(mapIds.get(root.getId())*2);
			}else {
				mapIds.put(root.getId(),Long.parseLong(root.getId()));
			}
			Node addNode = graph.addNode(newId);
			addNode.addAttribute("ui.label", "root");

			if (!root.getDescendant().isEmpty()){
				for (IRecord iRecord : root.getDescendant()) {
					newId = String.valueOf(iRecord.getId());
					// A record id seen before, for example a record stored in several leaves, gets
					// its last used number doubled after its own id. Id 7 gives graph ids 7, then
					// 7::14, then 7::28.
					if(mapIds.containsKey(iRecord.getId())){
						newId = iRecord.getId() + "::" + mapIds.get(iRecord.getId())*2;
						mapIds.put(iRecord.getId(),mapIds.get(iRecord.getId())*2);
					}else {
						mapIds.put(iRecord.getId(),Long.parseLong(iRecord.getId()));
					}
					Node addNode1 = graph.addNode(newId);
					addNode1.addAttribute("ui.label", newId + "::" + iRecord.getId() );
					// The edge id is the child's graph id plus "root"; it joins the root's graph
					// node to the child's.
					Edge addEdge = graph.addEdge(newId+"root", root.getId(), newId);
					addEdge.addAttribute("ui.label", iRecord.getMbr().getIdMBR());
				}
			}
		}
		while (!queue.isEmpty()) {
			IRecord poll = queue.poll();
			if(poll instanceof INodePlus){
				INodePlus tempNode = (INodePlus) poll;
				try {
					// Leaf children are index records and are drawn without a label and not
					// queued; deeper levels end here.
					if(tempNode.getNodeKind().equals(NodeKind.LEAF) ){
						Set<IRecord> descendant = tempNode.getDescendant();
						for (Iterator<IRecord> iterator = descendant.iterator(); iterator.hasNext();) {
							IndexRecord iRecord = (IndexRecord) iterator.next();
							String newId = String.valueOf(iRecord.getId());
							if(mapIds.containsKey(iRecord.getId())){
								newId = iRecord.getId() + "::" + mapIds.get(iRecord.getId())*2;
								mapIds.put(iRecord.getId(),mapIds.get(iRecord.getId())*2);
							}else {
								mapIds.put(iRecord.getId(),Long.parseLong(iRecord.getId()));
							}
							graph.addNode(newId);

							// Edges attach to the leaf's plain id as the graph node name.
							Edge addEdge = graph.addEdge(newId+tempNode.getId(), tempNode.getId(), newId);
							addEdge.addAttribute("ui.label", iRecord.getMbr().getIdMBR() );
						}
					}else{
						for (IRecord iRecord : tempNode.getDescendant()) {
							String newId = String.valueOf(iRecord.getId());
							if(mapIds.containsKey(iRecord.getId())){
								newId = iRecord.getId() + "::" + mapIds.get(iRecord.getId())*2;
								mapIds.put(iRecord.getId(),mapIds.get(iRecord.getId())*2);
							}else {
								mapIds.put(iRecord.getId(),Long.parseLong(iRecord.getId()));
							}
							Node addNode = graph.addNode(newId);
							addNode.addAttribute("ui.label", newId+ "::" +iRecord.getId());
							// The edge source is taken from the child's parent pointer, so parent
							// links have to be set for every node below the root.
							Edge addEdge = graph.addEdge(newId+iRecord.getParent().getId(), iRecord.getParent().getId(), newId);
							addEdge.addAttribute("ui.label", iRecord.getMbr().getIdMBR());
						}
						queue.addAll(tempNode.getDescendant());


					}
				} catch (IdAlreadyInUseException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Initialize library which builds and shows graph
	 * by representing RPlusTree struct {@link RPlusTree#buildGraph()}.
	 */
	private void initGraph() {
		// A MultiGraph allows several edges between the same two graph nodes; display opens the
		// GraphStream viewer window.
		this.graph = new MultiGraph("Rtree");
		
		graph.addAttribute("ui.quality");
		graph.addAttribute("ui.antialias");
		graph.display();
	}


	/**
	 * Recomputes the rectangle of the root from its children, then the rectangle of each direct
	 * child node of the root from that child's children; the queue is never extended, so deeper
	 * nodes keep their rectangles. Any exception is printed.
	 */
	private void adjustTree() {
		try {
			INodePlus tempRoot = getRoot();
			Queue<IRecord> queue = new LinkedList<>();
		if (tempRoot != null && !tempRoot.getDescendant().isEmpty()) {
			MbrPlus tempMbr = new MbrPlus();
			for (IRecord record : tempRoot.getDescendant()) {
				if (record instanceof INodePlus) {
					INodePlus tempNode = (INodePlus) record;
					tempMbr.add(tempNode.getMbr());
				} else {
					IndexRecord indexRecord = (IndexRecord) record;
					tempMbr.add(indexRecord.getMbr());

				}
			}
			tempRoot.setMbr(tempMbr);
		}
		queue.addAll(tempRoot.getDescendant());
			while (!queue.isEmpty()) {
				IRecord poll = queue.poll();

				if(poll instanceof INodePlus){
					INodePlus tempNode = (INodePlus) poll;
					MbrPlus tempMbr = new MbrPlus();
					for (IRecord iRecord : tempNode.getDescendant()) {
						if(iRecord instanceof INodePlus){
							INodePlus tempNodePl = (INodePlus)iRecord;
							tempMbr.add(tempNodePl.getMbr());
						}else {
							IndexRecord tempRec = (IndexRecord)iRecord;
							tempMbr.add(tempRec.getMbr());
						}
					}
					tempNode.setMbr(tempMbr);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Double-checked lazy setup: the unlocked check avoids taking the class lock once the cache is
	 * set, and the check inside the lock keeps two threads from both fetching it.
	 */
	private  static void initCacheId(){
		if(cache == null ){
			synchronized (RPlusTree.class){
				if(cache == null ) {
					CacheService service = CacheService.getInstance(cache);
					cache = (CounterCache)service.getCache(ICounterCache.class.getName());
				}
			}
		}
	}

	/**
	 * Splits the node when it has more than maxEntries children; a node whose descendant set is
	 * null is left alone.
	 */
	private void adjustTreeDown( INodePlus node ){
		if(node.getDescendant()!= null ) {
			if (node.getDescendant().size() > maxEntries) {
				splitNode(node);
			}
		}
	}

}
