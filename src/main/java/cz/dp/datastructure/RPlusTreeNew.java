/*
 * Keeps an R+-style spatial index of rectangles in which inner nodes and stored records share the
 * IRecordPlusNew interface and are told apart by NodeKind and by instanceof IndexRecordPlus.
 * newInsert walks down from a given node; chooseSubtree2 picks the target leaves when a record
 * overlaps no child. An overflowing node goes through splitNode, which asks partition and sweep
 * for a cut line on the x or y axis, and then through rTreeAdjustTree, which hangs the new sibling
 * on the parent and grows a new root when the split reaches the top. Records crossing a cut line
 * may be stored in several leaves, so delete repeats rTreeFindLeaf and rTreeConsendense until the
 * record is gone, and cut lines are copied onto rectangles as bound and direction pairs. The root
 * field is shared state that rTreeAdjustTree and delete replace, and several steps write snapshots
 * through saveService.
 */
package cz.dp.datastructure;

import cz.dp.datastructure.saveservice.SaveService;
import cz.dp.rtree.dataobjects.Axis;
import cz.dp.rtree.dataobjects.INodePlusNew;
import cz.dp.rtree.dataobjects.IRecordPlusNew;
import cz.dp.rtree.dataobjects.IndexRecordPlus;
import cz.dp.rtree.dataobjects.NodeKind;
import cz.dp.rtree.dataobjects.NodePlusNew;

import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class RPlusTreeNew implements Serializable{

	/**
	 * Nodes holding fewer entries than this are dissolved by rTreeConsendense and their records
	 * reinserted; it is also handed to every NodePlusNew created here.
	 */
	private int minEntries;
	/**
	 * Overflow threshold: an add that would bring a node above this count is followed by a split.
	 */
	private int maxEntries;
	/**
	 * Left null by the two-argument constructor; rTreeAdjustTree replaces it when a split reaches
	 * the top, and delete replaces it when the root keeps a single child node.
	 */
	private INodePlusNew root;
	private Set<IndexRecordPlus> records;
	private AtomicInteger uid; 
	/**
	 * Receives snapshots from chooseSubtree2, splitNode, partition and sweep, each filed under a
	 * label such as "choose", "split" or "sweepG1G2".
	 */
	SaveService<Object, Path> saveService;
	/**
	 * Incremented once per leaf candidate in chooseSubtree2; its value groups the snapshots
	 * written for that candidate.
	 */
	private AtomicInteger chooseCount;

	/**
	 * Builds a tree with no root node; callers pass the node to start from to newInsert,
	 * rangeSearch and delete.
	 */
	public RPlusTreeNew(int minEntries, int maxEntries) throws IOException {
		this.minEntries = minEntries;
		this.maxEntries = maxEntries;
		this.uid = new AtomicInteger();
		this.saveService = new SaveService<>(true);
		

		this.chooseCount = new AtomicInteger();
	}
	
	public INodePlusNew getRoot() {
		return this.root;
	}

	
	/**
	 * Starts the tree with an empty ROOT node, which stores records directly until its first
	 * split.
	 */
	public RPlusTreeNew(int minEntries, int maxEntries, String nodeID) throws IOException {
		this.minEntries = minEntries;
		this.maxEntries = maxEntries;
		this.root = new NodePlusNew(minEntries,maxEntries,NodeKind.ROOT);
		this.saveService = new SaveService<>(true);
		
		this.chooseCount = new AtomicInteger();
	}

	/**
	 * Dispatches on the node's kind and on the kind of its first descendant, so all children of a
	 * node are expected to be of one kind and any non-root node must be non-empty, since next() on
	 * an empty iterator throws NoSuchElementException. The record is inserted into every leaf it
	 * overlaps, which is how one record can end up in several leaves.
	 */
	public void newInsert(final INodePlusNew node, final IRecordPlusNew record) throws Exception {
		// A root that is empty or holds records directly acts as the only leaf.
		if (node.getNodeKind().equals(NodeKind.ROOT)
				&& (node.getDescendant().isEmpty() || node.getDescendant().iterator().next() instanceof IndexRecordPlus)) {
			node.addRecord(record);
			// The add comes first, so the node briefly holds maxEntries + 1 entries; with
			// maxEntries 4, the fifth record triggers the split, and because the root has no
			// parent, rTreeAdjustTree builds a new root above both halves.
			if (node.getDescendant().size() > this.maxEntries) {
				NodePlusNew[] array = splitNode(node);
				rTreeAdjustTree(array[0], array[1], null);
			} else {
				// Without a split, the record's rectangle gets bounds on each side where it sticks
				// out of this node's rectangle.
				propagationBoundDownWithoutSplit(node, record);
			}
		} else {
			// The children here are leaves: every leaf whose rectangle overlaps the record is
			// collected as a target.
			if ((node.getNodeKind().equals(NodeKind.ROOT) || node.getNodeKind().equals(NodeKind.NODE))
					&& node.getDescendant().iterator().next().getNodeKind().equals(NodeKind.LEAF)) {
				List<IRecordPlusNew> stack = new LinkedList<>();
				for (IRecordPlusNew iRecord : node.getDescendant()) {
					INodePlusNew tempNode = (INodePlusNew) iRecord;
					if (tempNode.getMbrPlus().overlapWithMbr(record.getMbrPlus())) {
						stack.add(tempNode);
					}
				}
				// No leaf overlaps, so chooseSubtree2 names one leaf or an overlapping pair, and
				// each gets the record through the LEAF branch of the recursive call.
				if(stack.isEmpty()) {
					List<IRecordPlusNew> findNode = new ArrayList<>();
					chooseSubtree2(node, record, findNode);
					for (IRecordPlusNew iRecord : findNode) {
						newInsert((INodePlusNew) iRecord, record);
					}
				}else {
					for (IRecordPlusNew iRecord : stack) {

						INodePlusNew tempNode = (INodePlusNew) iRecord;

						// Tested before the add: with maxEntries 4, a leaf with 4 entries gives 5
						// > 4 and is split after taking the record, while a leaf with 3 takes it
						// with bounds only.
						if (tempNode.getDescendant().size() + 1 > maxEntries) {
							tempNode.addRecord(record);
							NodePlusNew[] array = splitNode(tempNode);
							// splitNode hands back this same leaf, refilled with the first half,
							// plus a new sibling; rTreeAdjustTree refreshes the parent's rectangle
							// for it and attaches the sibling.
							rTreeAdjustTree(array[0], array[1], null);
						} else {
							propagationBoundDownWithoutSplit(tempNode, record);
						}
					}
				}				
			}
			// A leaf reached directly, or by recursion from the branches above, follows the same
			// split rule as the leaf children above.
			if (node.getNodeKind().equals(NodeKind.LEAF)) {
				if (node.getDescendant().size() + 1 > maxEntries) {
					node.addRecord(record);
					NodePlusNew[] arrayN = splitNode(node);
					rTreeAdjustTree(arrayN[0], arrayN[1], null);
				} else {					
					propagationBoundDownWithoutSplit(node, record);

				}
			}
			if ((node.getNodeKind().equals(NodeKind.NODE) || node.getNodeKind().equals(NodeKind.ROOT))
					&& node.getDescendant().iterator().next().getNodeKind().equals(NodeKind.NODE)) {
				// The loop runs over a copy because the recursive inserts can split a child.
				// rTreeAdjustTree then adds the new sibling to this node's descendant set, which
				// would otherwise still be under iteration. The record goes into every child it
				// overlaps, and where it overlaps none, chooseSubtree2 picks the leaves.
				Set<IRecordPlusNew> clone = new HashSet<>(node.getDescendant());
				// Set when at least one child overlapped the record, and the fallback below runs
				// only when none did.
				boolean addNode = false;
				for (IRecordPlusNew iRecord : clone) {
					INodePlusNew tempNode =  (INodePlusNew) iRecord;
					if (tempNode.getMbrPlus().overlapWithMbr(record.getMbrPlus())) {
						newInsert(tempNode, record);
						addNode = true;
					}
				}
				if (!addNode) {
					List<IRecordPlusNew> findNode = new ArrayList<>();
					chooseSubtree2(node, record, findNode);
					for (IRecordPlusNew iRecord : findNode) {
						newInsert((INodePlusNew) iRecord, record);
					}
				}
			}

		}

	}

	public void pack(INodePlusNew parent, int fillfactor) {

	}

	/**
	 * Collects the target nodes in findNode instead of returning one: the root itself when it
	 * holds records, one or two leaves when the children are leaves, and otherwise the result of a
	 * recursive descent into the child needing the least area enlargement.
	 */
	public void chooseSubtree2(final INodePlusNew entryNode, final IRecordPlusNew record, List<IRecordPlusNew> findNode)
			throws InstantiationException, IllegalAccessException, Exception {
		INodePlusNew nNode = null;
		int countStep = 0;
		if (entryNode.getNodeKind().equals(NodeKind.ROOT) && (entryNode.getDescendant().isEmpty()
				|| entryNode.getDescendant().iterator().next() instanceof IndexRecordPlus)) {
			findNode.add(entryNode);
		} else {
			nNode = entryNode;
			// The kind of the first child decides which level this is.
			if (nNode.getDescendant().iterator().next().getNodeKind().equals(NodeKind.LEAF)) {

				// choose a child whose enlarged rectangle does not intersect its siblings
				INodePlusNew chooseNode = null;
				Set<IRecordPlusNew> descendants = nNode.getDescendant();
				for (IRecordPlusNew descendantI : descendants) {
					countStep++;
					NodePlusNew tempNodeI = new NodePlusNew((NodePlusNew) descendantI);
					MbrPlusNew tempMbrI = new MbrPlusNew(tempNodeI.getMbrPlus());
					// tempMbrI becomes the candidate's rectangle widened to cover the record, and
					// tempMbrPlusI is built from it for the tests against siblings.
					tempMbrI.add(record.getMbrPlus());
					MbrPlusNew tempMbrPlusI = new MbrPlusNew(tempMbrI);

					int c = chooseCount.incrementAndGet();
					int countStepF = 0;

					List<Boolean> interectsList = new ArrayList<>();
					for (IRecordPlusNew descendantJ : descendants) {

						NodePlusNew tempNodeJ = (NodePlusNew) descendantJ;
						MbrPlusNew tempMbrJ = new MbrPlusNew(tempNodeJ.getMbrPlus());

						if (tempMbrI.getIdMBR() == null) {
							tempMbrI.setIdMBR("rmb1");
						}
						if (tempMbrJ.getIdMBR() == null) {
							tempMbrJ.setIdMBR("rmb2");
						}
						// Each pair of candidate and sibling writes five snapshots under "choose":
						// both rectangles, both nodes and the record, keyed by countStep, the
						// chooseCount value and countStepF.
						saveService.SaveObject("choose", tempMbrPlusI,
								countStep + tempMbrPlusI.getIdMBR(), String.valueOf(c), "step" + countStepF);
						saveService.SaveObject("choose", tempMbrJ,
								countStep + tempMbrJ.getIdMBR(), String.valueOf(c), "step" + countStepF);

						saveService.SaveObject("choose", tempNodeI, countStep + "node1", String.valueOf(c),
								"step" + countStepF);

						saveService.SaveObject("choose", tempNodeJ, countStep + "node2", String.valueOf(c),
								"step" + countStepF);

						saveService.SaveObject("choose", record, countStep + "record", String.valueOf(c),
								"step" + countStepF);
						countStepF++;

						
						// A candidate is compared with each other leaf; true is recorded when the
						// widened rectangle does not contain the record or intersects that
						// sibling, so one true rules the candidate out, and a leaf that is the
						// only child has an empty list and qualifies.
						if (!tempNodeI.sameObject(tempNodeJ)) {
							if (tempMbrPlusI.containsMBRPlus(record.getMbrPlus())) {
								if (tempMbrPlusI.intersectionMbrPlus2(tempMbrJ)) {
									interectsList.add(true);
								} else {
									interectsList.add(false);
								}
							} else {
								interectsList.add(true);
							}

						}

					}					
					// Among qualifying leaves the larger current area wins: with areas 12 and then
					// 20, the second replaces the first, while equal areas keep the one met first.
					if (!interectsList.stream().anyMatch(e -> e.equals(true))) {
						if (chooseNode == null) {
							chooseNode = (INodePlusNew) descendantI;
						} else {
							if (chooseNode.getMbrPlus().getArea() < descendantI.getMbrPlus().getArea()) {
								chooseNode = (INodePlusNew) descendantI;
							}
						}
					}	
				}
				if (chooseNode != null) {
					findNode.add(chooseNode);
				} else {
					// No candidate was free of overlap, so the overlapping pair with the smallest
					// sum of enlarged areas takes the record in both. If no pair overlaps, the leaf
					// needing the least area enlargement takes it.
					int totalArea = Integer.MAX_VALUE;
					// Pairs are visited in both orders, and the strict comparison keeps the first
					// pair found at the lowest sum.
					INodePlusNew tempN1 = null;
					INodePlusNew tempN2 = null;
					for (IRecordPlusNew descendant : descendants) {
						for (IRecordPlusNew descendant1 : descendants) {
							final INodePlusNew temp1 = (INodePlusNew) descendant;
							final INodePlusNew temp2 = (INodePlusNew) descendant1;
							if (!temp1.equals(temp2)) {
								if (temp1.getMbrPlus().overlapMbrPlus(temp2.getMbrPlus())) {
									MbrPlusNew tempMbr1 = new MbrPlusNew(temp1.getMbrPlus());
									MbrPlusNew tempMbr2 = new MbrPlusNew(temp2.getMbrPlus());
									tempMbr1.add(record.getMbrPlus());
									tempMbr2.add(record.getMbrPlus());
									// Example: a pair whose widened areas are 10 and 14 gives 24
									// and replaces an earlier pair with sum 30.
									if (totalArea > tempMbr1.getArea() + tempMbr2.getArea()) {
										totalArea = tempMbr1.getArea() + tempMbr2.getArea();
										tempN1 = temp1;
										tempN2 = temp2;
									}
								}
							}
						}
					}
					if (tempN1 != null && tempN2 != null) {
						findNode.add(tempN1);
						findNode.add(tempN2);
						// The cut-line bounds of both chosen leaves are copied onto the record's
						// rectangle.
						setChildEdge(record, tempN1.getMbrPlus());
						setChildEdge(record, tempN2.getMbrPlus());
					} else {
						// Enlargement is widened area minus current area: a leaf of area 6 growing
						// to 10 costs 4, so a leaf of area 20 that already covers the record,
						// costing 0, is chosen over it.
						findNode.add(descendants.stream().min(Comparator.comparingInt(d -> {
							MbrPlusNew tempMbr = new MbrPlusNew(d.getMbrPlus());
							tempMbr.add(record.getMbrPlus());
							return tempMbr.getArea() - d.getMbrPlus().getArea();
						})).get());
					}

				}
			} else {
				// Above leaf level one child is chosen by least area enlargement and the search
				// recurses into it until it reaches the level whose children are leaves.
				INodePlusNew chooseNode = null;
				List<IRecordPlusNew> listNodes = new ArrayList<>(nNode.getDescendant());
				int enlargment = Integer.MAX_VALUE;
				for (int i = 0; i < listNodes.size(); i++) {
					MbrPlusNew tempMbr = new MbrPlusNew(listNodes.get(i).getMbrPlus());
					tempMbr.add(record.getMbrPlus());
					int tempAreaEnlargment = Math.abs(tempMbr.getArea() - listNodes.get(i).getMbrPlus().getArea());
					if (tempAreaEnlargment < enlargment) {
						chooseNode = (INodePlusNew) listNodes.get(i);
						enlargment = tempAreaEnlargment;
					} else {
						// On a tie, the later child wins only when its widened area is smaller
						// than the current choice's area before widening.
						if (tempAreaEnlargment == enlargment) {
							MbrPlusNew tempAreaMbr = new MbrPlusNew(chooseNode.getMbrPlus());
							tempAreaMbr.add(record.getMbrPlus());
							if (tempMbr.getArea() < chooseNode.getMbrPlus().getArea())
								chooseNode = (INodePlusNew) listNodes.get(i);
						}
					}
				}
				chooseSubtree2(chooseNode, record, findNode);			
			}
		}
	}

	/**
	 * Depth-first search that appends to searchObjects every record whose rectangle collides with
	 * range, entering a child node only when its rectangle collides too. Because searchObjects is
	 * a list, a record held in two matching leaves is added twice. An exception is printed and
	 * swallowed, leaving whatever was collected so far.
	 */
	public void rangeSearch(final INodePlusNew root, final MbrPlusNew range, final List<IRecordPlusNew> searchObjects) {
		try {
			if (!root.getNodeKind().equals(NodeKind.LEAF)) {
				for (IRecordPlusNew iRecord : root.getDescendant()) {
					// Non-leaf nodes can hold records directly, as a root does before its first
					// split, so each entry is checked for being a node or a record.
					if (iRecord instanceof INodePlusNew) {
						if (iRecord.getMbrPlus().rectangle_collision(range)) {
							INodePlusNew tempNode = (INodePlusNew) iRecord;
							rangeSearch(tempNode, range, searchObjects);
						}
					} else {
						if (iRecord.getMbrPlus().rectangle_collision(range)) {
							searchObjects.add(iRecord);
						}
					}

				}

			} else {				
				for (IRecordPlusNew iRecord : root.getDescendant()) {					
					// Leaf entries are cast to IndexRecordPlus, so a leaf must hold records only.
					IndexRecordPlus ir = (IndexRecordPlus) iRecord;
					if (ir.getMbrPlus().rectangle_collision(range)) {
						searchObjects.add(iRecord);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Cuts the node into two halves and returns them as an array whose first element is the node
	 * itself, refilled, and whose second is a new node. Returns null when partition declines, that
	 * is with fewer than 2 entries or no more than fillFactor of them, or when a
	 * ConcurrentModificationException is caught. Example of the fill factor: a node of size 5
	 * gives round(3.0) = 3.
	 */
	private NodePlusNew[] splitNode(final INodePlusNew node) throws Exception {
		// vypocitej faktor naplneni z dane vstupni kapacity
		int fillFactor = (int) Math.round((node.getSize() * 0.6));

		// radeni a plneni nodu
		SeparateGroupsPlusNew partition = partition(node, fillFactor);

		try {
			if (partition != null) {
				// Both halves start with the node's kind and parent, so at the root both are ROOT
				// until rTreeAdjustTree demotes them.
				NodePlusNew n1 = new NodePlusNew(this.minEntries, this.maxEntries, node.getNodeKind(), node.getParent());
				NodePlusNew n2 = new NodePlusNew(this.minEntries, this.maxEntries, node.getNodeKind(), node.getParent());
				MbrPlusNew s1 = partition.getSubsetS1();
				MbrPlusNew s2 = partition.getSubsetS2();
				Set<IRecordPlusNew> clone = new HashSet<>(node.getDescendant());
				for (IRecordPlusNew iRecord : clone) {
					if (iRecord instanceof INodePlusNew) {
						INodePlusNew tempNodePlus = (INodePlusNew) iRecord;
						// S1 is tested first, so an entry lying inside both subset rectangles goes
						// to n1 only.
						if (s1.containsMBR2(tempNodePlus.getMbrPlus())) {
							n1.addRecord(iRecord);
						} else {
							if (s2.containsMBR2(tempNodePlus.getMbrPlus())) {
								n2.addRecord(iRecord);
							} else {
								// An entry lying in neither subset straddles the split line. At
								// leaf level, or in a root holding records directly, it is placed
								// in both halves, so one record can live in several leaves. A
								// child node is split itself, and its halves go one to each half.
								if (node.getNodeKind().equals(NodeKind.LEAF)
										|| (node.getNodeKind().equals(NodeKind.ROOT) && node.getDescendant().iterator()
												.next() instanceof IndexRecordPlus)) {
									n1.addRecord(iRecord);
									n2.addRecord(iRecord);
								} else {
									NodePlusNew[] halves = splitNode((INodePlusNew) iRecord);
									n1.addRecord(halves[0]);
									n2.addRecord(halves[1]);
								}
							}
						}
					} else {
						// Record entries use the same rule as node entries: S1, then S2, and
						// otherwise both halves at leaf level.
						IndexRecordPlus indexRec = (IndexRecordPlus) iRecord;
						if (s1.containsMBR2(indexRec.getMbrPlus())) {
							n1.addRecord(iRecord);
						} else {
							if (s2.containsMBR2(indexRec.getMbrPlus())) {
								n2.addRecord(iRecord);
							} else {
								if (node.getNodeKind().equals(NodeKind.LEAF)
										|| (node.getNodeKind().equals(NodeKind.ROOT) && node.getDescendant().iterator()
												.next() instanceof IndexRecordPlus)) {
									n1.addRecord(iRecord);
									n2.addRecord(iRecord);
								} else {
									splitNode((INodePlusNew) iRecord);
								}
							}
						}
					}
				}
				// The cut line of each subset is copied onto its half, the rectangles are
				// refreshed, and then the halves' children get the bounds wherever they cross the
				// line.
				setBoundToMbrPlus(s1, n1);
				setBoundToMbrPlus(s2, n2);
				n1.getMbrPlus().refreshMbr();
				n2.getMbrPlus().refreshMbr();
				propagationBoundDown(n1, null);
				propagationBoundDown(n2, null);
				// The node is saved before it is overwritten below, so the snapshot shows its
				// content before the split.
				this.saveService.SaveObject("split", node);
				this.saveService.SaveObject("split", n2);
				NodePlusNew[] arrayN = new NodePlusNew[2];
				// ziskani prvni vetve rozpadu uzlu
				node.getDescendant().clear();
				node.getDescendant().addAll(n1.getDescendant());
				node.setMbrPlus(n1.getMbrPlus());
				node.setNodeKind(n1.getNodeKind());
				node.getMbrPlus().refreshMbr();
				propagationBoundDown(n1, null);	
				
				arrayN[0] = (NodePlusNew) node;
				arrayN[1] = n2;
				return arrayN;
			}
		} catch (ConcurrentModificationException ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * setrideni
	 * 
	 * @param node
	 *            uzel ktery se rozepisuje do ridicihu seznamu
	 * @param fillFactor
	 * @return SeparateGroupsPlusNew
	 */
	private SeparateGroupsPlusNew partition(final INodePlusNew node, int fillFactor) {
		SeparateGroupsPlusNew splitGroup = null;
		// Example: 5 entries with fillFactor 3 go on to the sweeps, while a single entry, or a
		// count not above fillFactor, yields null.
		if (node.getDescendant().size() >= 2 && node.getDescendant().size() > fillFactor) {
			List<IRecordPlusNew> recordList = new ArrayList<>(node.getDescendant());
			// The same list is sorted by minX for the x sweep and then sorted again by minY for
			// the y sweep, so each sweep sees its own order.
			Collections.sort(recordList, new Comparator<IRecordPlusNew>() {
				@Override
				public int compare(IRecordPlusNew o1, IRecordPlusNew o2) {
					if (o1.getMbrPlus().getMinX() > o2.getMbrPlus().getMinX()) {
						return 1;
					} else if (o1.getMbrPlus().getMinX() == o2.getMbrPlus().getMinX()) {
						return 0;
					} else {
						return -1;
					}
				}
			});
			SeparateGroupsPlusNew groupX = sweep(Axis.AXISX, fillFactor, recordList);
			
			Collections.sort(recordList, new Comparator<IRecordPlusNew>() {
				@Override
				public int compare(IRecordPlusNew o1, IRecordPlusNew o2) {
					if (o1.getMbrPlus().getMinY() > o2.getMbrPlus().getMinY()) {
						return 1;
					} else if (o1.getMbrPlus().getMinY() == o2.getMbrPlus().getMinY()) {
						return 0;
					} else {
						return -1;
					}
				}
			});
			SeparateGroupsPlusNew groupY = sweep(Axis.AXISY, fillFactor, recordList);
			Axis splitAxis = null;
			// The axis whose cut line touches fewer entries wins; on equal counts the smaller area
			// wins, and on equal areas y is used. Example: x touches 2 entries and y touches 1, so
			// y is chosen.
			if (groupX.getCount() < groupY.getCount()) {
				splitGroup = groupX;
				splitAxis = Axis.AXISX;
			} else if (groupX.getCount() == groupY.getCount()) {
				if (groupX.getArea() < groupY.getArea()) {
					splitGroup = groupX;
					splitAxis = Axis.AXISX;
				} else {
					splitGroup = groupY;
					splitAxis = Axis.AXISY;
				}

			} else {
				splitAxis = Axis.AXISY;
				splitGroup = groupY;
			}
			
			this.saveService.SaveObject("partition" + splitAxis.toString(), splitGroup);
			return splitGroup;
		}
		return null;
	}
	
	/**
	 * The record is removed from every leaf holding it, each leaf condensed in turn; a record that
	 * is not in the tree changes nothing. If the root is left with a single child node after
	 * condensing, that child becomes the new root.
	 */
	public void delete(final INodePlusNew root, final IRecordPlusNew record) throws Exception {
		INodePlusNew findLeaf = rTreeFindLeaf(root, record);
		while (findLeaf != null) {
			findLeaf.deleteRecord(record);
			rTreeConsendense(findLeaf);
			// Later searches start at this.root, which is the tree that condensing and reinsertion
			// work on, rather than the root argument.
			findLeaf = rTreeFindLeaf(this.root, record);
		}
		// Tested on the root argument after all condensing, so a root left with one child node
		// hands the tree to that child.
		if (root.getDescendant().size() == 1 && root.getDescendant().iterator().next() instanceof INodePlusNew) {
			this.root = (INodePlusNew) root.getDescendant().iterator().next();
			this.root.setParent(null);
			this.root.setNodeKind(NodeKind.ROOT);
		}
	}

	/**
	 * The first fillFactor entries in sorted order make up mbr1 and the rest mbr2; the cut line is
	 * the maximum x or y of the fillFactor-th entry. Example: with fillFactor 3, a third entry
	 * whose maxX is 7 gives bound 7, stored as a LEFT bound on mbr1 and a RIGHT bound on mbr2, or
	 * as UP and DOWN on the y axis.
	 */
	private SeparateGroupsPlusNew sweep(Axis axis, int fillFactor, List<IRecordPlusNew> recordList) {
		SeparateGroupsPlusNew group = new SeparateGroupsPlusNew();
		INodePlusNew group1 = new NodePlusNew();
		INodePlusNew group2 = new NodePlusNew();
		MbrPlusNew mbr1 = new MbrPlusNew();
		MbrPlusNew mbr2 = new MbrPlusNew();
		int bound = Integer.MIN_VALUE;
		int count = 0;
		for (IRecordPlusNew iRecord : recordList) {
			if (count < fillFactor) {
				if (iRecord instanceof INodePlusNew) {
					INodePlusNew temp = (INodePlusNew) iRecord;
					mbr1.add(temp.getMbrPlus());
					if (count + 1 == fillFactor) {
						if (Axis.AXISX.equals(axis)) {
							bound = temp.getMbrPlus().getMaxX();
						} else {
							bound = temp.getMbrPlus().getMaxY();
						}
					}
				} else {
					IndexRecordPlus indexRec = (IndexRecordPlus) iRecord;
					mbr1.add(indexRec.getMbrPlus());
					if (count + 1 == fillFactor) {
						if (Axis.AXISX.equals(axis)) {
							bound = indexRec.getMbrPlus().getMaxX();
						} else {
							bound = indexRec.getMbrPlus().getMaxY();
						}
					}
				}
				count++;
			} else {
				if (iRecord instanceof INodePlusNew) {
					NodePlusNew temp = (NodePlusNew) iRecord;
					mbr2.add(temp.getMbrPlus());
				} else {
					IndexRecordPlus indexRec = (IndexRecordPlus) iRecord;
					mbr2.add(indexRec.getMbrPlus());
				}
			}
		}
		if (axis.equals(Axis.AXISX)) {
			mbr1.setBoundLeftX(bound);
			mbr1.setDirectionLeftX(MbrPlusNew.Direction.LEFT);
			mbr2.setDirectionRightX(MbrPlusNew.Direction.RIGHT);
			mbr2.setBoundRightX(bound);
		} else {
			mbr1.setDirectionUpY(MbrPlusNew.Direction.UP);
			mbr1.setBoundUpY(bound);
			mbr2.setDirectionDownY(MbrPlusNew.Direction.DOWN);
			mbr2.setBoundDownY(bound);
		}
		// Each entry is placed in group1 and/or group2 by whether the subset rectangle contains
		// it.
		for (IRecordPlusNew iRecord : recordList) {
			if (mbr1.containsMBR2(iRecord.getMbrPlus())) {
				group1.addRecord(iRecord);
			}
			if (mbr2.containsMBR2(iRecord.getMbrPlus())) {
				group2.addRecord(iRecord);
			}			
			if (mbr2.intersectionMBR2(iRecord.getMbrPlus()) && group2.getDescendant().stream().anyMatch(r -> r.equals(iRecord))) {
				group2.addRecord(iRecord);
			}
			if (mbr1.intersectionMBR2(iRecord.getMbrPlus()) && group1.getDescendant().stream().anyMatch(r -> r.equals(iRecord))) {
				group1.addRecord(iRecord);
			}
		}
		// Counts the entries that intersect mbr1 without lying inside it; partition prefers the
		// axis with the lower count.
		int tempCount = 0;
		for (IRecordPlusNew iRecord : recordList) {
			if (!mbr1.containsMBR2(iRecord.getMbrPlus())) {
				if (mbr1.intersectionMBR2(iRecord.getMbrPlus())) {
					tempCount++;
				}
			}
		}
		group.setCount(tempCount);
		group.setSubsetS1(mbr1);
		group.setSubsetS2(mbr2);
		group.setMaxValue(bound);
		group.setGroup1(group1);
		group.setGroup2(group2);
		this.saveService.SaveObject("sweepG1G2", group);
		return group;
	}


	/**
	 * Walks parent pointers up from n. At each level the parent's entry for n gets a rectangle
	 * rebuilt from n's children, and a pending sibling nn is placed: into a full parent, which is
	 * then split with the loop continuing on its halves, or into a new wrapper node under a parent
	 * with room, after which nothing more is pending. Exceptions are printed and swallowed.
	 */
	private void rTreeAdjustTree(INodePlusNew n, INodePlusNew nn, final IRecordPlusNew record) {
		try {
			while (n.getParent() != null) {
				INodePlusNew parentP = (INodePlusNew) n.getParent();
				// n is found among the parent's children by equals, and that entry's rectangle
				// becomes the union of n's children's rectangles.
				for (IRecordPlusNew iRecord : parentP.getDescendant()) {
					NodePlusNew tempNode = (NodePlusNew) iRecord;
					if (tempNode.equals(n)) {						
						MbrPlusNew tempMbr = new MbrPlusNew();
						for (IRecordPlusNew iRecord2 : n.getDescendant()) {
							if (iRecord2 instanceof IndexRecordPlus) {
								IndexRecordPlus recordT = (IndexRecordPlus) iRecord2;
								tempMbr.add(recordT.getMbrPlus());
							} else {
								if (iRecord2 instanceof INodePlusNew) {
									INodePlusNew nonLeafRecord = (INodePlusNew) iRecord2;									
									tempMbr.add(nonLeafRecord.getMbrPlus());
								}
							}
						}						
						tempNode.setMbrPlus(tempMbr);							
					}
				}
				if (nn != null) {
					// Checked before the add: with maxEntries 4, a parent with 4 children takes nn
					// as a fifth and splits, while a parent with 3 just takes it.
					if (parentP.getDescendant().size() >= this.maxEntries) {
						parentP.addRecord(nn);
						NodePlusNew[] array = splitNode(parentP);
						n = array[0];
						nn = array[1];
						// continue skips the step up to parentP, so the next round refreshes and
						// places the halves of the parent just split.
						continue;
					} else {		
						MbrPlusNew tempMbr = new MbrPlusNew();
						for (IRecordPlusNew iRecord : nn.getDescendant()) {
							if (iRecord instanceof IndexRecordPlus) {
								IndexRecordPlus recordT = (IndexRecordPlus) iRecord;
								tempMbr.add(recordT.getMbrPlus());
							} else {
								if (iRecord instanceof INodePlusNew) {
									INodePlusNew nonLeafRecord = (INodePlusNew) iRecord;
									for (IRecordPlusNew iRecord2 : nonLeafRecord.getDescendant()) {
										tempMbr.add(iRecord2.getMbrPlus());
									}
								}
							}
						}
						NodeKind kind = NodeKind.NODE;
						// A wrapper whose first entry is a record becomes a LEAF, otherwise a
						// NODE.
						if(nn.getDescendant().iterator().next() instanceof IndexRecordPlus) {
							kind = NodeKind.LEAF;							
						}
						// The wrapper takes nn's rectangle and entries, and child nodes among them
						// are pointed at the wrapper as their parent.
						INodePlusNew nonRecord = new NodePlusNew(this.minEntries,this.maxEntries, nn.getMbrPlus(), kind, parentP);
						nonRecord.setDescendant(nn.getDescendant());
						for (IRecordPlusNew iRecord : nonRecord.getDescendant()) {
							if(iRecord instanceof INodePlusNew) {
								INodePlusNew tempNode = (INodePlusNew) iRecord;
								tempNode.setParent(nonRecord);
							}					
						}
						nonRecord.setParent(parentP);
						parentP.getDescendant().add(nonRecord);
						// With nothing pending, the remaining rounds only refresh rectangles up to
						// the top.
						nn = null;
					}
				}
				n = parentP;
			}
			// A split reached the top: both halves go under a fresh ROOT, which replaces
			// this.root, and each half's child nodes are pointed back at that half.
			if (null == n.getParent() && nn != null && null == nn.getParent()) {
				INodePlusNew root = new NodePlusNew(this.minEntries,this.maxEntries, NodeKind.ROOT);
				root.addRecord(n);
				root.addRecord(nn);
				n.setParent(root);
				nn.setParent(root);
				this.root = root;
				MbrPlusNew tempMbr = new MbrPlusNew();
				for (IRecordPlusNew iRecord : root.getDescendant()) {
					INodePlusNew nonLeafDescendant = (INodePlusNew) iRecord;
					tempMbr.add(nonLeafDescendant.getMbrPlus());
				}
				// Both halves take the kind of n's content, LEAF when n holds records and NODE
				// otherwise, so the ROOT kind copied from the old root is dropped.
				NodeKind kind = NodeKind.NODE;
				if(n.getDescendant().iterator().next() instanceof IndexRecordPlus) {
					kind = NodeKind.LEAF;					
				}	
				for (IRecordPlusNew iRecord : n.getDescendant()) {
					if(iRecord instanceof INodePlusNew) {
						INodePlusNew tempNode = (INodePlusNew) iRecord;
						tempNode.setParent(n);
					}					
				}
				for (IRecordPlusNew iRecord : nn.getDescendant()) {
					if(iRecord instanceof INodePlusNew) {
						INodePlusNew tempNode = (INodePlusNew) iRecord;
						tempNode.setParent(nn);
					}					
				}
				n.setNodeKind(kind);
				nn.setNodeKind(kind);
				root.setMbrPlus(tempMbr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Splits the node when it holds more than maxEntries entries, with the node keeping the first
	 * half as in splitNode.
	 */
	private void adjustTreeDown(final INodePlusNew node) throws Exception {
		if (node.getDescendant() != null && node.getDescendant().size() > this.maxEntries) {
			splitNode(node);
		}
	}
	/**
	 * For each side with a positive bound, pushes the node's cut line onto every child's
	 * rectangle; setMbrPlusSplitBoundsDown marks only the children that cross it, and a bound of
	 * zero or less counts as unset.
	 */
	private void propagationBoundDown(final NodePlusNew node, final IRecordPlusNew record) {
		if (node != null) {
			if (node.getMbrPlus().getBoundLeftX() > 0) {
				int bound = node.getMbrPlus().getBoundLeftX();
				MbrPlusNew.Direction direction = node.getMbrPlus().getDirectionLeftX();
				Set<IRecordPlusNew> list = node.getDescendant();
				for (IRecordPlusNew iRecordPlusNew : list) {
					setMbrPlusSplitBoundsDown(bound, direction, iRecordPlusNew.getMbrPlus());
				}
			}
			if (node.getMbrPlus().getBoundRightX() > 0) {
				int bound = node.getMbrPlus().getBoundRightX();
				MbrPlusNew.Direction direction = node.getMbrPlus().getDirectionRightX();
				Set<IRecordPlusNew> list = node.getDescendant();
				for (IRecordPlusNew iRecordPlusNew : list) {
					setMbrPlusSplitBoundsDown(bound, direction, iRecordPlusNew.getMbrPlus());
				}
			}
			if (node.getMbrPlus().getBoundDownY() > 0) {
				int bound = node.getMbrPlus().getBoundDownY();
				MbrPlusNew.Direction direction = node.getMbrPlus().getDirectionDownY();
				Set<IRecordPlusNew> list = node.getDescendant();
				for (IRecordPlusNew iRecordPlusNew : list) {
					setMbrPlusSplitBoundsDown(bound, direction, iRecordPlusNew.getMbrPlus());
				}
			}
			if (node.getMbrPlus().getBoundUpY() > 0) {
				int bound = node.getMbrPlus().getBoundUpY();
				MbrPlusNew.Direction direction = node.getMbrPlus().getDirectionUpY();
				Set<IRecordPlusNew> list = node.getDescendant();
				for (IRecordPlusNew iRecordPlusNew : list) {
					setMbrPlusSplitBoundsDown(bound, direction, iRecordPlusNew.getMbrPlus());
				}
			}
		}
	}
	/**
	 * Adds the record to a node parent and then marks the sides on which the record's rectangle
	 * sticks out of the parent's rectangle; nothing happens when either argument is null.
	 */
	private void propagationBoundDownWithoutSplit(final IRecordPlusNew parent, final IRecordPlusNew record) {
		if (parent != null && record != null) {
			if (parent instanceof INodePlusNew) {
				INodePlusNew tempParent = (INodePlusNew) parent;
				tempParent.addRecord(record);
				setMbrPlusSplitWithoutSplit(tempParent, record);
			} 
		}
	}
	
	/**
	 * Each direction tests the side that would cross the line. Example: LEFT with bound 10 marks a
	 * child whose maxX is 14 and leaves one whose maxX is 8 alone.
	 */
	private void setMbrPlusSplitBoundsDown(int bound, MbrPlusNew.Direction direction, MbrPlusNew mbrPlus) {
		if (MbrPlusNew.Direction.DOWN.equals(direction) && mbrPlus.getMinY() < bound) {
			mbrPlus.setBoundDownY(bound);
			mbrPlus.setDirectionDownY(direction);
		}
		if (MbrPlusNew.Direction.UP.equals(direction) && mbrPlus.getMaxY() > bound) {
			mbrPlus.setBoundUpY(bound);
			mbrPlus.setDirectionUpY(direction);
		}
		if (MbrPlusNew.Direction.LEFT.equals(direction) && mbrPlus.getMaxX() > bound) {
			mbrPlus.setBoundLeftX(bound);
			mbrPlus.setDirectionLeftX(direction);
		}
		if (MbrPlusNew.Direction.RIGHT.equals(direction) && mbrPlus.getMinX() < bound) {
			mbrPlus.setBoundRightX(bound);
			mbrPlus.setDirectionRightX(direction);
		}
	}
	
	/**
	 * Example: with the parent's minX at 5 and the record's minX at 2, the record gets a left
	 * bound of 5 with direction LEFT; sides that lie inside the parent are left unchanged.
	 */
	private void setMbrPlusSplitWithoutSplit(INodePlusNew parent, IRecordPlusNew record) {
		if (record.getMbrPlus().getMinY() < parent.getMbrPlus().getMinY()) {
			record.getMbrPlus().setBoundDownY(parent.getMbrPlus().getMinY());
			record.getMbrPlus().setDirectionDownY(MbrPlusNew.Direction.DOWN);
		}
		if (record.getMbrPlus().getMaxY() > parent.getMbrPlus().getMaxY()) {
			record.getMbrPlus().setBoundUpY(parent.getMbrPlus().getMaxY());
			record.getMbrPlus().setDirectionUpY(MbrPlusNew.Direction.UP);
		}
		if (record.getMbrPlus().getMinX() < parent.getMbrPlus().getMinX()) {
			record.getMbrPlus().setBoundLeftX(parent.getMbrPlus().getMinX());
			record.getMbrPlus().setDirectionLeftX(MbrPlusNew.Direction.LEFT);
		}
		if (record.getMbrPlus().getMaxX() > parent.getMbrPlus().getMaxX()) {
			record.getMbrPlus().setBoundRightX(parent.getMbrPlus().getMaxX());
			record.getMbrPlus().setDirectionRightX(MbrPlusNew.Direction.RIGHT);
		}
		
	}
	
	/**
	 * Copies only the positive bounds with their directions from a subset rectangle to the node's
	 * rectangle, so bounds already set on other sides remain.
	 */
	private void setBoundToMbrPlus(MbrPlusNew s, NodePlusNew n) {
		if (s.getBoundLeftX() > 0) {
			n.getMbrPlus().setBoundLeftX(s.getBoundLeftX());
			n.getMbrPlus().setDirectionLeftX(s.getDirectionLeftX());
		}
		if (s.getBoundRightX() > 0) {
			n.getMbrPlus().setBoundRightX(s.getBoundRightX());
			n.getMbrPlus().setDirectionRightX(s.getDirectionRightX());
		}
		if (s.getBoundUpY() > 0) {
			n.getMbrPlus().setBoundUpY(s.getBoundUpY());
			n.getMbrPlus().setDirectionUpY(s.getDirectionUpY());
		}
		if (s.getBoundDownY() > 0) {
			n.getMbrPlus().setBoundDownY(s.getBoundDownY());
			n.getMbrPlus().setDirectionDownY(s.getDirectionDownY());
		}
	}
	
	/**
	 * Applies the same copy of positive bounds to the record's rectangle, taking them from a
	 * chosen leaf's rectangle.
	 */
	private void setChildEdge(IRecordPlusNew child, MbrPlusNew mbr) {
		if (mbr.getBoundLeftX() > 0) {
			child.getMbrPlus().setBoundLeftX(mbr.getBoundLeftX());
			child.getMbrPlus().setDirectionLeftX(mbr.getDirectionLeftX());
		}
		if (mbr.getBoundRightX() > 0) {
			child.getMbrPlus().setBoundRightX(mbr.getBoundRightX());
			child.getMbrPlus().setDirectionRightX(mbr.getDirectionRightX());
		}
		if (mbr.getBoundUpY() > 0) {
			child.getMbrPlus().setBoundUpY(mbr.getBoundUpY());
			child.getMbrPlus().setDirectionUpY(mbr.getDirectionUpY());
		}
		if (mbr.getBoundDownY() > 0) {
			child.getMbrPlus().setBoundDownY(mbr.getBoundDownY());
			child.getMbrPlus().setDirectionDownY(mbr.getDirectionDownY());
		}
	}
	
	/**
	 * Climbs from the given node to the root. Each node below minEntries is removed from its
	 * parent and all the records under it are gathered into setQ, directly from a leaf or
	 * breadth-first through the leaves of a subtree; every node passed on the way gets its
	 * rectangle rebuilt from its remaining entries. At the top an underfull ROOT has all its
	 * records gathered and is emptied, and finally every gathered record is reinserted from
	 * this.root.
	 */
	private void rTreeConsendense(INodePlusNew nodeL) throws Exception{
		// A set, so a record gathered from two leaves is reinserted once if its equals treats the
		// copies as the same record.
		Set<IRecordPlusNew> setQ = new HashSet<>();
		while(nodeL.getParent() != null) {
			INodePlusNew parentP = (INodePlusNew)nodeL.getParent();
			INodePlusNew nodeEx = null;
			for (IRecordPlusNew iRecord : parentP.getDescendant()) {
				if(iRecord.equals(nodeL)) {
					nodeEx = (INodePlusNew) iRecord;
				}
			}
			// Example: with minEntries 2, a leaf left holding one record after the delete is
			// dissolved.
			if(nodeL.getSize() < minEntries) {
				parentP.getDescendant().remove(nodeEx);
				if(nodeL.getDescendant().size() > 0 && nodeL.getDescendant().iterator().next() instanceof IndexRecordPlus) {
					for (IRecordPlusNew iRecord : nodeL.getDescendant()) {
						setQ.add(iRecord);
					}
				}else {
					Queue<IRecordPlusNew> queue = new  LinkedList<>();
					queue.addAll(nodeL.getDescendant());
					while (!queue.isEmpty()) {
						IRecordPlusNew poll = queue.poll();
						if(poll instanceof INodePlusNew) {
							INodePlusNew tempNode = (INodePlusNew) poll;
							if(tempNode.getNodeKind().equals(NodeKind.LEAF)){
								for (IRecordPlusNew iRecord : tempNode.getDescendant()) {
									setQ.add(iRecord);
								}
							}else {
								queue.addAll(tempNode.getDescendant());
							}														
						}
					}
				}	
				if(parentP.getDescendant().contains(nodeL)) {
					MbrPlusNew tempMbr = new MbrPlusNew();
					for (IRecordPlusNew iRecord : nodeL.getDescendant()) {					
						tempMbr.add(iRecord.getMbrPlus());		
					}				
					nodeL.setMbrPlus(tempMbr);
				}
			}	
			// Runs for dissolved nodes as well; an emptied node ends up with an empty MbrPlusNew.
			MbrPlusNew tempMbr = new MbrPlusNew();
			for (IRecordPlusNew iRecordPlusNew : nodeL.getDescendant()) {
				tempMbr.add(iRecordPlusNew.getMbrPlus());
			}
			nodeL.setMbrPlus(tempMbr);			
			nodeL = parentP;
		}
		// Example: with minEntries 2, a root left with a single child has every record beneath it
		// gathered and is cleared, so the reinsertion below refills it starting from a
		// record-holding root.
		if(nodeL.getNodeKind().equals(NodeKind.ROOT) && nodeL.getDescendant().size() < this.minEntries) {
			if(nodeL.getDescendant().size() > 0 && nodeL.getDescendant().iterator().next() instanceof IndexRecordPlus) {
				for (IRecordPlusNew iRecord : nodeL.getDescendant()) {
					setQ.add(iRecord);
				}
			}else {
				Queue<IRecordPlusNew> queue = new  LinkedList<>();
				queue.addAll(nodeL.getDescendant());
				while (!queue.isEmpty()) {
					IRecordPlusNew poll = queue.poll();
					if(poll instanceof INodePlusNew) {
						INodePlusNew tempNode = (INodePlusNew) poll;
						if(tempNode.getNodeKind().equals(NodeKind.LEAF)){
							for (IRecordPlusNew iRecord : tempNode.getDescendant()) {
								setQ.add(iRecord);
							}
						}else {
							queue.addAll(tempNode.getDescendant());
						}														
					}
				}
			}
			nodeL.getDescendant().clear();
		}
		// Reinsertion goes through newInsert and may split nodes and replace this.root again.
		for (IRecordPlusNew iRecord : setQ) {
			newInsert(this.root, iRecord);
		}
	}
	
	/**
	 * Returns the root when it holds the record directly; otherwise it searches breadth-first and
	 * compares the records of each leaf by equals. The break leaves only the inner loop, so the
	 * search continues and the last matching leaf in breadth-first order is returned. Returns null
	 * when the record is absent, or when an exception is thrown, as with an empty root whose
	 * iterator has no first element.
	 */
	private INodePlusNew rTreeFindLeaf(final INodePlusNew root, final IRecordPlusNew record) {
		INodePlusNew findLeaf = null;
		try {
			if(root.getNodeKind().equals(NodeKind.ROOT) && root.getDescendant().iterator().next() instanceof IndexRecordPlus) {
				for (IRecordPlusNew iRecord : root.getDescendant()) {
					IndexRecordPlus indexRecord = (IndexRecordPlus) iRecord;
					if(indexRecord.equals(record)) {
						return root;
					}
				}
			}else {
				Queue<IRecordPlusNew> queue = new  LinkedList<>();
				queue.addAll(root.getDescendant());
				while (!queue.isEmpty()) {
					IRecordPlusNew poll = queue.poll();
					if(poll instanceof INodePlusNew) {
						INodePlusNew tempNode = (INodePlusNew) poll;
						if(tempNode.getNodeKind().equals(NodeKind.LEAF)){
							for (IRecordPlusNew iRecord : tempNode.getDescendant()) {
								IndexRecordPlus indexRecord = (IndexRecordPlus) iRecord;
								if(indexRecord.equals(record)) {
									findLeaf = tempNode;
									break;
								}
							}
						}else {
							queue.addAll(tempNode.getDescendant());
						}														
					}
				}	
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}		
		return findLeaf;	
	}	
}
