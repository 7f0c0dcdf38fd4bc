package cz.dp.datastructure;

import cz.dp.datastructure.comporator.ComparatorAxisMaxX;
import cz.dp.datastructure.comporator.ComparatorAxisMaxY;
import cz.dp.datastructure.comporator.ComparatorAxisMinX;
import cz.dp.datastructure.comporator.ComparatorAxisMinY;
import cz.dp.rtree.dataobjects.Axis;
import cz.dp.rtree.dataobjects.INode;
import cz.dp.rtree.dataobjects.IRecord;
import cz.dp.rtree.dataobjects.IndexRecord;
import cz.dp.rtree.dataobjects.Node;
import cz.dp.rtree.dataobjects.NodeKind;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;

/**
 * Implementace R-Stromu operující nad Nody a indexovými Zázany. [Cilem
 * RStromu/Stromu je organizovat data v několika rovinách. Tedy hierarchicky.
 * Pomocí Stromu je indexovaný souřadnicový prostor rozdělen na podprostory,
 * které takto reprezentují jednotlivé větve stromu.]
 * 
 */

public class RStarTree implements Serializable {

	/**
	 * minimální a maximální povolený počet zázanů v uzlu;
	 */
	private int minEntries;
	private int maxEntries;
	/*
	 * při nastavení na true dovoluje uskutečnit reinsert. Reinserty lze provádět
	 * pouze jednou! Nastavení na false vyřazuje reinsert.
	 */
	private boolean reinsertAllowed = true;
	/*
	 * Atomicky inkrementovaný identifikátor
	 */
	private AtomicInteger uid;
	/**
	 * Kořenový uzel
	 */
	private INode root;

	/**
	 * indexové záznamy procházeného Stromu
	 */
	private Set<IndexRecord> records;

	static final Logger logger = Logger.getLogger(RStarTree.class);

	public RStarTree(int minEntries, int maxEntries, String nodeID) {
		super();

		this.minEntries = minEntries;
		this.maxEntries = maxEntries;

		// The tree starts as one empty ROOT node, which holds index records until the first split.
		root = new Node(minEntries, maxEntries, NodeKind.ROOT);
		// uid starts at 0, so the first counter assigned is 1.
		uid = new AtomicInteger();
	}

	/**
	 * Rekurzivní funkce pro hledání indexových záznamů uložených v procházeném
	 * stromu, které leží v daném rozsahu (range). Při průchodu stromem provede v
	 * každém uzlu test pravidla M1 (nenulovost průniku hledaného hyperobdélníku s
	 * mbr aktuálního uzlu) a v případě nenulovosti se volá rekurzivně se svým
	 * potomkem. Na úrovni listu stromu se vyhodnocuje pravidlo M2 (nenulovost
	 * průniku hledaného hyperobdélníku s mbr indexového záznamu).
	 * 
	 * @param root          Kořen stromu či zároveň uzel, ve kterém postupně
	 *                      probíháme
	 * @param range         hledaný hyperobdelník
	 * @param searchObjects Kolekce obsahující indexové zázanmy nacházející se v
	 *                      hledaném hyperobdélníku
	 */
	public void rangeSearch(INode root, Mbr range, List<IRecord> searchObjects) {
		try {
			// A root holding index records directly has kind ROOT, not LEAF, so the non-leaf
			// branch must also accept IndexRecord children.
			if (!root.getNodeKind().equals(NodeKind.LEAF)) {
				for (IRecord iRecord : root.getDescendant()) {
					if (iRecord instanceof INode) {
						if (iRecord.getMbr().rectangle_collision(range)) {
							rangeSearch((INode) iRecord, range, searchObjects);
						}
					} else {
						if (iRecord.getMbr().rectangle_collision(range))
							searchObjects.add(iRecord);
					}
				}
			} else {
				for (IRecord iRecord : root.getDescendant()) {
					// Children of a LEAF are expected to be IndexRecord. Anything else throws
					// ClassCastException, which the catch below swallows.
					IndexRecord indexRecord = (IndexRecord) iRecord;
					if (indexRecord.getMbr().rectangle_collision(range)) {
						searchObjects.add(iRecord);
					}
				}
			}
		} catch (Exception e) {
			// Exceptions are only printed, and searchObjects keeps whatever was added before the
			// failure.
			e.printStackTrace();
		}
	}

	/**
	 * Rekurzivní funkce pro výběr uzlu, do kterého se daný indexový záznam vloží.
	 * Pokud je vstupní uzel kořenový a je prázdný nebo obsahuje indexové záznamy,
	 * je výsledkem on sám. Jinak, pokud jsou potomci listy, vybere se potomek s
	 * nejmenším překryvem (při shodě s nejmenším nárůstem plochy), jinak potomek s
	 * nejmenším nárůstem plochy a hledání pokračuje rekurzivně.
	 * 
	 * @param entryNode uzel, do kterého vkládáme
	 * @param record    vkládaný index
	 * @param findNode  kolekce, do které se přidá vybraný uzel
	 */
	public void chooseSubtree2(INode entryNode, IRecord record, List<IRecord> findNode) {
		INode nNode = null;
		// A root that is empty or holds index records serves as the leaf itself.
		if (entryNode.getNodeKind().equals(NodeKind.ROOT) && (entryNode.getDescendant().isEmpty()
				|| entryNode.getDescendant().iterator().next() instanceof IndexRecord)) {
			findNode.add(entryNode);
		} else {
			nNode = entryNode;
			// Whether the children are leaves is decided by the first child only, so all children
			// of a node must share one kind. A node with no children throws here.
			if (nNode.getDescendant().iterator().next().getNodeKind().equals(NodeKind.LEAF)) {
				INode chooseNode = null;
				int TempMinOverlap = Integer.MAX_VALUE;
				List<IRecord> listNodes = new ArrayList<IRecord>(nNode.getDescendant());
				for (int i = 0; i < listNodes.size(); i++) {
					// pro n v N dočasně nn je N + E
					Mbr tempMbr = new Mbr(listNodes.get(i).getMbr());
					tempMbr.add(record.getMbr());
					for (int j = i; j < listNodes.size(); j++) {
						// roste překryv
						if (tempMbr.calculateOverlapArea(listNodes.get(j).getMbr()) < TempMinOverlap) {
							TempMinOverlap = tempMbr.calculateOverlapArea(listNodes.get(j).getMbr());
							chooseNode = (INode) listNodes.get(i);
						} else if (tempMbr.calculateOverlapArea(listNodes.get(j).getMbr()) == TempMinOverlap) {
							Mbr tempAreaMbr = new Mbr(listNodes.get(j).getMbr());
							tempAreaMbr.add(record.getMbr());
							int enlargmentChooseMbr = Math
									.abs(listNodes.get(i).getMbr().getArea() - tempMbr.getArea());
							int enlargmentTempMbr = Math
									.abs(listNodes.get(j).getMbr().getArea() - tempAreaMbr.getArea());
							if (enlargmentChooseMbr < enlargmentTempMbr) {
								chooseNode = (INode) listNodes.get(i);
							} else {
								chooseNode = (INode) listNodes.get(j);
							}
							if (enlargmentChooseMbr == enlargmentTempMbr) {
								if (chooseNode.getMbr().getArea() < listNodes.get(j).getMbr().getArea()) {
									chooseNode = (INode) listNodes.get(i);
								} else {
									chooseNode = (INode) listNodes.get(j);
								}
							}
						}
					}
				}
				findNode.add(chooseNode);
			} else {
				INode chooseNode = null;
				List<IRecord> listNodes = new ArrayList<IRecord>(nNode.getDescendant());
				int enlargment = Integer.MAX_VALUE;
				for (int i = 0; i < listNodes.size(); i++) {
					Mbr tempMbr = new Mbr(listNodes.get(i).getMbr());
					tempMbr.add(record.getMbr());
					// Area enlargement of child i when the record is added. For example, a 2×2 box
					// grown to 3×2 gives 6 - 4 = 2.
					int tempAreaEnlargment = Math.abs(tempMbr.getArea() - listNodes.get(i).getMbr().getArea());
					if (tempAreaEnlargment < enlargment) {
						chooseNode = (INode) listNodes.get(i);
						enlargment = tempAreaEnlargment;
					} else if (tempAreaEnlargment == enlargment) {
						Mbr tempAreaMbr = new Mbr(chooseNode.getMbr());
						tempAreaMbr.add(record.getMbr());
						if (tempMbr.getArea() < chooseNode.getMbr().getArea()) {
							chooseNode = (INode) listNodes.get(i);
						}
					}
				}
				// The descent continues until a node whose children are leaves is reached.
				chooseSubtree2(chooseNode, record, findNode);
			}
		}
	}

	/**
	 * Metoda sloužící pro rozdělení uzlu, pokud mu přetéká počet zázanů.
	 * 
	 * @param node uzel pro rozdělení
	 * @param rec  indexový záznam
	 * @return result= výsledný stav uzlů po rozděleni
	 */
		private SeparateGroups split(INode node, IRecord rec) {
			
			// Working copy of maxEntries + 1 entries. Sorting it leaves the node's own collection
			// untouched until the groups are copied back.
			List<IRecord> tempList = new ArrayList<IRecord>();		
			tempList.addAll(node.getDescendant());
			tempList.add(rec);
			INode parent = node.getParent();
			
			// The axis is chosen by margin over all four sorts. The split position on that axis is
			// then chosen by overlap.
			Axis chooseSplitAxis = chooseSplitAxis(tempList);
			SeparateGroups chooseSplitIndex = chooseSplitIndex(chooseSplitAxis, tempList);
			
			// Původní uzel node převezme obsah skupiny group1 a nahradí ji
			chooseSplitIndex.getGroup1().setParent(parent);
			
			// The split node keeps its identity. Its children are replaced by group1's, so the
			// parent's reference to it stays valid, and it is put into the result in place of
			// group1. Group2 is the only new node.
			node.getDescendant().clear();	
			node.getDescendant().addAll(chooseSplitIndex.getGroup1().getDescendant());
			Mbr tempMbr = new Mbr();		
			for (IRecord iRecord : node.getDescendant()) {					
				tempMbr.add(iRecord.getMbr());
			}
			node.setMbr(tempMbr);
			
			chooseSplitIndex.setGroup1(node);
			chooseSplitIndex.getGroup2().setParent(parent);
			// Group2 takes the split node's kind. For a split root this is ROOT, which
			// rTreeAdjustTree overwrites when it builds the new root.
			chooseSplitIndex.getGroup2().setNodeKind(node.getNodeKind());
			
			// Child nodes that moved into a group need their parent set to that group. Otherwise
			// the upward walks in rTreeAdjustTree and rTreeConsendense follow the old node.
			for (IRecord iRecord : chooseSplitIndex.getGroup1().getDescendant()) {
				if (iRecord instanceof INode) {
					INode tempNode = (INode) iRecord;			
					if (!tempNode.getParent().equals(chooseSplitIndex.getGroup1()))
						tempNode.setParent(chooseSplitIndex.getGroup1());			
				}
			}
			
			for (IRecord iRecord : chooseSplitIndex.getGroup2().getDescendant()) {
				if (iRecord instanceof INode) {
					INode tempNode = (INode) iRecord;			
					if (!tempNode.getParent().equals(chooseSplitIndex.getGroup2()))
						tempNode.setParent(chooseSplitIndex.getGroup2());			
				}
			}
			
			// A counter is drawn from uid only when none is set (null or 0), so the kept node
			// retains its number.
			if (chooseSplitIndex.getGroup1().getCounter() == null || chooseSplitIndex.getGroup1().getCounter().equals(0))
				chooseSplitIndex.getGroup1().setCounter(uid.incrementAndGet());			
			if (chooseSplitIndex.getGroup2().getCounter() == null || chooseSplitIndex.getGroup2().getCounter().equals(0))
				chooseSplitIndex.getGroup2().setCounter(uid.incrementAndGet());
									
			return chooseSplitIndex;
		}

	/**
	 * Výběr osy, podle které se záznamy rozdělí. Vybere se osa, jejíž nejlepší
	 * rozdělení má nejmenší Margin Value.
	 * 
	 * @param list seznam záznamů k rozdělení
	 * @return osa rozdělení
	 */
	private Axis chooseSplitAxis(List<IRecord> list) {
		/*
		 * Sortirani podle minX
		 */
		Collections.sort(list, new ComparatorAxisMinX());
		// Each sort reorders list in place and the following call reads that order, so a sort must
		// stay right before its call.
		SeparateGroups minXArea = calculateMarginAreaOfGroups(list);
		/*
		 * Sortirani podle maxX
		 */
		Collections.sort(list, new ComparatorAxisMaxX());
		SeparateGroups maxXArea = calculateMarginAreaOfGroups(list);
		/*
		 * Sortirani podle minY
		 */
		Collections.sort(list, new ComparatorAxisMinY());
		SeparateGroups minYArea = calculateMarginAreaOfGroups(list);
		/*
		 * Sortirani podle maxY
		 */
		Collections.sort(list, new ComparatorAxisMaxY());
		SeparateGroups maxYArea = calculateMarginAreaOfGroups(list);
		/*
		 * Výpočet nejlepšího rozdělení na uzly na dle osy X
		 */
		SeparateGroups tempX = null;
		// Ties go to the max sort, here and for Y below. When both axes tie, AXISY is returned.
		if (minXArea.getMarginArea() < maxXArea.getMarginArea()) {
			tempX = minXArea;
		} else {
			tempX = maxXArea;
		}
		/*
		 * Výpočet nejlepšího rozdělení na uzly na dle osy Y
		 */
		SeparateGroups tempY = null;
		if (minYArea.getMarginArea() < maxYArea.getMarginArea()) {
			tempY = minYArea;
		} else {
			tempY = maxYArea;
		}
		/*
		 * Nejlepši osa je ta s nejlepším rozdělením
		 */
		if (tempX.getMarginArea() < tempY.getMarginArea()) {
			return Axis.AXISX;
		} else {
			return Axis.AXISY;
		}
	}

	/**
	 * Pro každý možný počet zázanů vypočítá součet všech Margin Value.
	 * 
	 * @param tempList seznamm zázmanů dělěný dle osy X tak vznikají skupiny, které
	 *                 se uloží 1 až m-1 group
	 * @return separeteGroups pro každou axu, kterou spočítá nejlepší rozdělení na
	 *         uzle
	 */
	private SeparateGroups calculateMarginAreaOfGroups(List<IRecord> tempList) {
		SeparateGroups minGroups = null;

		// Number of candidate distributions per sort is M - 2m + 2. With maxEntries 10 and
		// minEntries 4 this is 4, so the first group takes 4, 5, 6 or 7 of the 11 entries and the
		// second group the rest.
		int maxK = maxEntries - 2 * minEntries + 2;
		int minK = 1;
		int sorting;
		int m = minEntries;

		int counter;
		/*
		 * m-1+k urcuje, kolik zaznamu se zahrne do obou skupin
		 */
		Mbr tempMbr1;
		Mbr tempMbr2;

		INode rec1;
		INode rec2;

		int tempMinArea = Integer.MAX_VALUE;
		for (int i = minK; i <= maxK; i++) {

			// The first group gets the leading m - 1 + k entries of the sorted list, the second
			// group everything after them.
			sorting = m - 1 + i;
			counter = 0;
			// Each candidate distribution gets boxes of its own.
			tempMbr1 = new Mbr();
			tempMbr2 = new Mbr();
			rec1 = new Node(this.minEntries, this.maxEntries, tempMbr1, NodeKind.LEAF, null);
			rec2 = new Node(this.minEntries, this.maxEntries, tempMbr2, NodeKind.LEAF, null);

			for (IRecord iRecord : tempList) {
				if (counter < sorting) {
					tempMbr1.add(iRecord.getMbr());
					rec1.getDescendant().add(iRecord);
				} else {
					tempMbr2.add(iRecord.getMbr());
					rec2.getDescendant().add(iRecord);
				}

				counter++;
			}

			if (tempMbr1.calculateMarginArea(tempMbr2) < tempMinArea) {
				minGroups = new SeparateGroups(rec1, rec2);
				tempMinArea = tempMbr1.calculateMarginArea(tempMbr2);
			}
		}
		return minGroups;
	}

	/**
	 * provedení výpočtu všech možný rozdělení u každého uzlu. Vybere se rozdělení
	 * s nejmenším překryvem, při shodě s menší plochou.
	 * 
	 * @param tempList seřazený seznam záznamů
	 * @return nejlepší rozdělení na skupiny
	 */
	private SeparateGroups calculateOverlapOfGroups(List<IRecord> tempList) {

		SeparateGroups minGroups = null;

		int maxK = maxEntries - 2 * minEntries + 2;
		int minK = 1;
		int sorting;
		int m = minEntries;

		int counter;
		/*
		 * m-1+k urcuje, kolik zaznamu se zahrne do obou skupin
		 */
		Mbr tempMbr1;
		Mbr tempMbr2;

		INode rec1;
		INode rec2;

		int tempMinOverlapArea = Integer.MAX_VALUE;

		for (int i = minK; i <= maxK; i++) {

			sorting = m - 1 + i;
			counter = 0;
			// Each candidate distribution gets boxes of its own.
			tempMbr1 = new Mbr();
			tempMbr2 = new Mbr();
			rec1 = new Node(this.minEntries, this.maxEntries, tempMbr1, NodeKind.LEAF, null);
			rec2 = new Node(this.minEntries, this.maxEntries, tempMbr2, NodeKind.LEAF, null);
			for (IRecord iRecord : tempList) {
				if (counter < sorting) {
					tempMbr1.add(iRecord.getMbr());
					rec1.getDescendant().add(iRecord);
				} else {
					tempMbr2.add(iRecord.getMbr());
					rec2.getDescendant().add(iRecord);
				}

				counter++;
			}

			if (tempMbr1.calculateOverlapArea(tempMbr2) < tempMinOverlapArea) {
				minGroups = new SeparateGroups(rec1, rec2);
				tempMinOverlapArea = minGroups.getOverlap();
			} else if (tempMbr1.calculateOverlapArea(tempMbr2) == tempMinOverlapArea) {
				// Equal overlap falls back to the smaller area.
				if (tempMbr1.calculateArea(tempMbr2) < minGroups.getArea()) {
					minGroups = new SeparateGroups(rec1, rec2);
					tempMinOverlapArea = tempMbr1.calculateOverlapArea(tempMbr2);
				}
			}
		}
		return minGroups;
	}

	/**
	 * Dispatches to the split-index search of the chosen axis. Any axis other than AXISX is
	 * treated as Y.
	 */
	private SeparateGroups chooseSplitIndex(Axis axis, List<IRecord> list) {
		if (axis.equals(Axis.AXISX)) {
			return chooseSplitIndexX(list);
		} else {
			return chooseSplitIndexY(list);
		}

	}

	private SeparateGroups chooseSplitIndexX(List<IRecord> list) {
		/*
		 * Sortirani podle minX
		 */

		Collections.sort(list, new ComparatorAxisMinX());
		SeparateGroups g1Group = calculateOverlapOfGroups(list);
		/*
		 * Sortirani podle maxX
		 */
		Collections.sort(list, new ComparatorAxisMaxX());
		SeparateGroups g2Group = calculateOverlapOfGroups(list);
		// Smallest overlap wins. Ties on both overlap and area go to the maxX split.
		SeparateGroups tempGroup = null;
		/*
		 * Vezme skupinu s nejmenším překryvem. A pokud je překryv stejnej pak se vezme
		 * menší plocha
		 */
		if (g1Group.getOverlap() < g2Group.getOverlap()) {
			tempGroup = g1Group;
		} else if (g1Group.getOverlap() == g2Group.getOverlap()) {
			if (g1Group.getArea() < g2Group.getArea())
				tempGroup = g1Group;
			else
				tempGroup = g2Group;
		} else
			tempGroup = g2Group;

		return tempGroup;
	}

	private SeparateGroups chooseSplitIndexY(List<IRecord> list) {
		/*
		 * Sortirani podle minY
		 */
		Collections.sort(list, new ComparatorAxisMinY());
		SeparateGroups g1Group = calculateOverlapOfGroups(list);
		/*
		 * Sortirani podle maxY
		 */
		Collections.sort(list, new ComparatorAxisMaxY());
		SeparateGroups g2Group = calculateOverlapOfGroups(list);
		// Same rule as for X, with ties going to the maxY split.
		SeparateGroups tempGroup = null;
		/*
		 * Vezme skupinu s nejmenším překryvem. A pokud je překryv stejnej pak se vezme
		 * menší plocha
		 */
		if (g1Group.getOverlap() < g2Group.getOverlap()) {
			tempGroup = g1Group;
		} else if (g1Group.getOverlap() == g2Group.getOverlap()) {
			if (g1Group.getArea() < g2Group.getArea())
				tempGroup = g1Group;
			else
				tempGroup = g2Group;
		} else
			tempGroup = g2Group;

		return tempGroup;
	}

	
	/**
	 * Handles an insert into a full node. A non-root node is reinserted once per insertion;
	 * otherwise the node is split and the split is propagated upward.
	 */
	private void overflowTreatment(INode node, IRecord rec) {
		// Only one reinsert per top-level insert: reinsertAllowed is cleared before reInsert, so
		// any overflow caused by the reinserted entries is split instead. The root is never
		// reinserted; it always splits.
		if (!node.getNodeKind().equals(NodeKind.ROOT) && reinsertAllowed) {
			reinsertAllowed = false;
			reInsert(node, rec);
		} else {
			SeparateGroups split = split(node, rec);
			rTreeAdjustTree(split.getGroup1(),split.getGroup2());
		}
	}

	/**
	 * Ceiling for values in int range: 3.0 gives 3, 2.1 gives 3, -2.5 gives -2.
	 */
	private static int roundUp(double d) {
		return (d > (int) d) ? (int) d + 1 : (int) d;
	}

	/**
	 * Metoda reinserty, při které se odeberou některé zázmany z uzle, který
	 * přetekl. Tyto zázmany se poté se přidají do správných uzlů, jinými slovy
	 * potřesou se a dojde k tomu, jestliže kvůli nim se některé uzly rozštěpěly,
	 * vkládání zmíněných zázanů skončí s menší pravděpodobností splitem.
	 * 
	 * @param node uzel, který přetekl
	 * @param rec  přidávaný záznam
	 */
	private void reInsert(INode node, IRecord rec) {
		// Number of entries taken out is 30 % of maxEntries rounded up: maxEntries 10 gives 3, and
		// maxEntries 7 gives 2.1, so 3.
		int p = roundUp(this.maxEntries * 0.3);
		IRecord[] removeRecs = new IRecord[p];

		List<IRecord> recordList = new ArrayList<IRecord>(node.getDescendant());
		recordList.add(rec);

		// Exchange sort of the maxEntries + 1 entries, descending by
		// node.getMbr().calculateDistance, so the first p entries are those with the largest
		// value.
		for (int i = 0; i < recordList.size(); i++) {
			for (int j = i; j < recordList.size(); j++) {
				int centroid1 = node.getMbr().calculateDistance(recordList.get(i).getMbr());
				int centroid2 = node.getMbr().calculateDistance(recordList.get(j).getMbr());

				if (centroid1 < centroid2) {
					IRecord temp = recordList.get(i);
					recordList.set(i, recordList.get(j));
					recordList.set(j, temp);
				}
			}
		}

		for (int i = 0; i < p; i++) {
			removeRecs[i] = recordList.get(i);
		}

		// rec is added to the node first and the p chosen entries are removed afterwards. The node
		// ends with maxEntries + 1 - p entries, e.g. 11 - 3 = 8, and rec stays only if it was not
		// chosen.
		for (IRecord iRecord : recordList) {
			if (!node.getDescendant().contains(iRecord))
				node.getDescendant().add(iRecord);
		}

		for (int i = 0; i < removeRecs.length; i++) {
			IRecord removeRec = removeRecs[i];
			if (node.getDescendant().contains(removeRec))
				node.getDescendant().remove(removeRec);
		}

		// The node's box is recomputed before the reinserts, so chooseSubtree2 sees it without the
		// removed entries.
		Mbr tempMbr = new Mbr();

		for (IRecord iRecord : node.getDescendant()) {
			tempMbr.add(iRecord.getMbr());
		}

		node.setMbr(tempMbr);

		for (int i = 0; i < removeRecs.length; i++) {
			IRecord removeRec = removeRecs[i];
			// Reinsertion starts at the root through insertInternal, which leaves reinsertAllowed
			// false.
			insertInternal(root, removeRec);
		}
	}

	/**
	 * Veřejná metoda pro volání vkládání. Důvod vytvoření vlastní metody je takový,
	 * aby se správně přenastavovala proměnná reinsertAllowed.
	 * 
	 * @param node uzel, do kterého se vkládá
	 * @param rec  datový záznam, jímž je tvořen hyperobdélník v prostoru
	 * 
	 */
	public void insert(INode node, IRecord rec) {
		insertInternal(node, rec);
		// reinsertAllowed is reset only here, after the whole insertion including nested
		// reinserts. reInsert and rTreeConsendense call insertInternal, so they never reset it.
		reinsertAllowed = true;
	}

	/**
	 * 
	 * Vnitřní metoda vkládání, která nepřenastavuje proměnnou reinsertAllowed.
	 * 
	 * @param node uzel, ke kterému se přidávají nové zázmany
	 * @param rec  datový záznam, jímž je tvořen hyperobdélník v prostoru
	 * 
	 * 
	 */
	private void insertInternal(INode node, IRecord rec) {

		List<IRecord> chooseSubtrees = new ArrayList<IRecord>();
		chooseSubtree2(node, rec, chooseSubtrees);

		// chooseSubtree2 appends one node, the target.
		INode chooseSubtree = (INode) chooseSubtrees.get(0);

		// The check is strictly less than maxEntries, so after adding the node holds at most
		// maxEntries entries.
		if (chooseSubtree.getDescendant().size() < this.maxEntries) {
			chooseSubtree.addRecord(rec);

			Mbr tempMbr = new Mbr();
			for (IRecord iRecord : chooseSubtree.getDescendant()) {
				tempMbr.add(iRecord.getMbr());
			}
			chooseSubtree.setMbr(tempMbr);
			// The boxes of its ancestors grow with it.
			rTreeAdjustTree(chooseSubtree, null);

			// When a whole node is inserted, its parent must point to the node that now holds it.
			if (rec instanceof INode) {
				INode tempNode = (INode) rec;

				tempNode.setParent(chooseSubtree);
			}
		} else {
			/*
			 * Záznam rec může být i uzel
			 */
			overflowTreatment(chooseSubtree, rec);
		}

	}

	/**
	 * Rekurzivní metoda pro alterování uzlu, který přetekl. Pokud tento uzel je
	 * različný od kořenku pak se vložuje dalším řadem, tak je reálný potřeba
	 * přidání dalšího uzlu a změny vazeb u existujícho uzlu. Tedy se řeší výpočetní
	 * uzel p, který je rodičem predešlého výpočetního uzlu n. Opakuje se tak dlouho,
	 * dokud není nalezena obdoba predešlé situace, kterážto v podobě, že je proveden
	 * zápis do uzlu, na kterýž není napojen žádný dlaší uzel. Tento typ uzlu, čili
	 * uzel, k němuž není připojen další uzel je KONETČNÝ!
	 * 
	 * @param n  existující uzel
	 * @param nn nově vytvořený
	 */
	private void rTreeAdjustTree(INode n, INode nn) {

		try {
			// Walks from the split or changed node up to the root, refreshing n's box inside its
			// parent at each level.
			while (n.getParent() != null) {
				INode parentP = n.getParent();

				for (IRecord iRecord : parentP.getDescendant()) {
					INode tempNode = (INode) iRecord;

					if (tempNode.equals(n)) {
						Mbr tempMbr = new Mbr();

						for (IRecord iRecord1 : n.getDescendant()) {

							if (iRecord1 instanceof IndexRecord) {
								IndexRecord record = (IndexRecord) iRecord1;

								tempMbr.add(record.getMbr());
							} else if (iRecord1 instanceof INode) {
								INode nonLeafRecord = (INode) iRecord1;

								tempMbr.add(nonLeafRecord.getMbr());
							}
						}

						tempNode.setMbr(tempMbr);
					}

				}

				if (nn != null) {

					// A full parent is split together with nn, and the resulting pair carries on
					// upward.
					if (parentP.getDescendant().size() >= this.maxEntries) {

						SeparateGroups split = split(parentP, nn);

						n = split.getGroup1();
						nn = split.getGroup2();
					} else {

						Mbr tempMbr = new Mbr();

						for (IRecord iRecord1 : nn.getDescendant()) {

							if (iRecord1 instanceof IndexRecord) {
								IndexRecord record = (IndexRecord) iRecord1;

								tempMbr.add(record.getMbr());
							} else if (iRecord1 instanceof INode) {
								INode nonLeafRecord = (INode) iRecord1;

								for (IRecord iRecord2 : nonLeafRecord.getDescendant()) {
									tempMbr.add(iRecord2.getMbr());
								}
							}
						}

						NodeKind kind = NodeKind.NODE;

						if (nn.getDescendant().iterator().next() instanceof IndexRecord) {
							kind = NodeKind.LEAF;
						}

						// nn's children are moved into a new node under parentP. Its kind is LEAF
						// if its first child is an index record.
						INode nonRecord = new Node(minEntries, maxEntries, tempMbr, kind, parentP);
						nonRecord.setDescendant(nn.getDescendant());
						if (nonRecord.getCounter() == null || nonRecord.getCounter().equals(0)) {
							nonRecord.setCounter(this.uid.incrementAndGet());
						}

						for (IRecord iRecord : nonRecord.getDescendant()) {
							if (iRecord instanceof INode) {
								INode tempNode = (INode) iRecord;

								tempNode.setParent(nonRecord);
							}
						}
						parentP.getDescendant().add(nonRecord);
						// Once nn is placed, the higher levels only need their boxes refreshed.
						nn = null;
					}
				}
				n = parentP;
			}

			// The split reached the root. A new root with n and nn as its two children is built,
			// and the tree grows by one level.
			if (null == n.getParent() && nn != null && null == nn.getParent()) {
				INode root = new Node(minEntries, maxEntries, NodeKind.ROOT);
				root.addRecord(n);
				root.addRecord(nn);
				n.setParent(root);
				nn.setParent(root);
				this.root = root;
				Mbr tempMbr = new Mbr();

				for (IRecord iRecord2 : root.getDescendant()) {
					INode nonLeafDescendant = (INode) iRecord2;

					tempMbr.add(nonLeafDescendant.getMbr());
				}

				NodeKind kind = NodeKind.NODE;

				if (n.getDescendant().iterator().next() instanceof IndexRecord) {
					kind = NodeKind.LEAF;
				}

				for (IRecord iRecord : n.getDescendant()) {
					if (iRecord instanceof INode) {
						INode tempNode = (INode) iRecord;

						tempNode.setParent(n);
					}
				}

				for (IRecord iRecord : nn.getDescendant()) {
					if (iRecord instanceof INode) {
						INode tempNode = (INode) iRecord;

						tempNode.setParent(nn);
					}
				}

				if (n.getCounter() == null || n.getCounter().equals(0))
					n.setCounter(this.uid.incrementAndGet());
				if (nn.getCounter() == null || nn.getCounter().equals(0))
					nn.setCounter(this.uid.incrementAndGet());

				// Both children drop the ROOT kind they may carry from the split and become LEAF
				// or NODE according to n's first child.
				n.setNodeKind(kind);
				nn.setNodeKind(kind);
				root.setMbr(tempMbr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Metoda pro převzetí kořenového uzlu. Pomocí ní je získáván Statický uzel
	 * kořenový obsluhovaným Stromem
	 * 
	 * @return kořen stromu, jako POJO
	 */
	public INode getRoot() {
		return root;
	}

	/**
	 * Funkce pro smazání základního záznamu a tudíš potomka z procházeného
	 * uzlu. Zároveňpokud uzel je pouze jeden. A ten je nižším uzlem, pak tento uzel
	 * nastaví za tento nový uzel (kvůli správnému fungování odštěpné logiky RStromu)
	 * 
	 * @param root   Kořen stromu či zároveň uzel, ve kterém postupně probíháme
	 * @param record smazávaný index
	 */
	public void deleteObject(INode root, IRecord record) {
		try {
			INode	findLeaf = rTreeFindLeaf(root, record); 
			findLeaf.deleteRecord(record);
			rTreeConsendense(findLeaf);
			logger.debug("delete : "+record.getName());
			// A root left with a single child node is replaced by that child, which shortens the
			// tree by one level. The check uses the root argument, not this.root.
			if (root.getDescendant().size() == 1 && root.getDescendant().iterator().next() instanceof INode) {
				this.root = (INode) root.getDescendant().iterator().next();
				this.root.setParent(null);
				this.root.setNodeKind(NodeKind.ROOT);
			}
		} catch (Exception e) {
			// Any failure, including a record that is not found, is only logged with the record's
			// name.
			logger.error(record.getName());
		}
	}
	
	/**
	 * Vyhledání listu, který obsahuje daný indexový záznam.
	 * 
	 * @param root   Kořen stromu či zároveň uzel, ve kterém postupně probíháme
	 * @param record smazávaný index
	 * @return cílový uzel ke smazání indexového zázanmu, nebo null
	 */
	private INode rTreeFindLeaf(INode root, IRecord record) {
		
		INode findLeaf = null;
		try {
			// A root holding index records directly is searched in place. An empty root throws
			// here, and the method returns null.
			if (root.getNodeKind().equals(NodeKind.ROOT) && root.getDescendant().iterator().next() instanceof IndexRecord) {
				for (IRecord iRecord : root.getDescendant()) {
					IndexRecord indexRecord = (IndexRecord) iRecord;
					if (indexRecord.equals(record)) {
						findLeaf = root;
						break;
					}
				}
			} else {
				// Breadth-first walk over all nodes without box pruning. break leaves only the
				// inner loop, so the search goes on and the last matching leaf is returned.
				Queue<IRecord> queue = new LinkedList<>();
				queue.addAll(root.getDescendant());

				while (!queue.isEmpty()) {

					IRecord poll = queue.poll();
					if (poll instanceof INode) {
						INode tempNode = (INode) poll;

						if (tempNode.getNodeKind().equals(NodeKind.LEAF)) {
							for (IRecord iRecord : tempNode.getDescendant()) {
								IndexRecord indexRecord = (IndexRecord) iRecord;
								if (indexRecord.equals(record)) {
									findLeaf = tempNode;
									break;
								}
							}
						} else {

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

	/**
	 * Úprava stromu po smazání záznamu. Podtečené uzly se odeberou a jejich
	 * indexové záznamy se znovu vloží do stromu.
	 * 
	 * @param nodeL list, ze kterého byl záznam smazán
	 */
	private void rTreeConsendense(INode nodeL) {

		// A set is used, so a record gathered twice is reinserted only once.
		Set<IRecord> setQ = new HashSet<IRecord>();

		while (nodeL.getParent() != null) {
			INode parentP = nodeL.getParent();
			INode nodeEx = null;
			for (IRecord iRecord : parentP.getDescendant()) {
				if (iRecord.equals(nodeL)) {
					nodeEx = (INode) iRecord;
					break;
				}
			}

			// An underfilled node is cut from its parent, and all index records below it are
			// collected for reinsertion. They are taken directly if it is a leaf, otherwise by
			// walking its subtree.
			if (nodeL.getSize() < minEntries) {
				parentP.getDescendant().remove(nodeEx);

				if (nodeL.getDescendant().size() > 0 && nodeL.getDescendant().iterator().next() instanceof IndexRecord) {

					for (IRecord iRecord : nodeL.getDescendant()) {
						setQ.add(iRecord);
					}

				} else {
					Queue<IRecord> queue = new LinkedList<>();
					queue.addAll(nodeL.getDescendant());

					while (!queue.isEmpty()) {

						IRecord poll = queue.poll();
						if (poll instanceof INode) {
							INode tempNode = (INode) poll;

							if (tempNode.getNodeKind().equals(NodeKind.LEAF)) {
								for (IRecord iRecord : tempNode.getDescendant()) {
									setQ.add(iRecord);
								}
							} else {

								queue.addAll(tempNode.getDescendant());
							}

						}
					}

				}
			}
			// A node that stays in its parent gets a box fitted to its remaining entries.
			if (parentP.getDescendant().contains(nodeL)) {
				Mbr tempMbr = new Mbr();
				for (IRecord iRecord : nodeL.getDescendant()) {
					tempMbr.add(iRecord.getMbr());
				}
				nodeL.setMbr(tempMbr);
			}
			nodeL = parentP;
		}
		// A root left with fewer than minEntries entries is emptied and all its records are
		// reinserted. For example, with minEntries 2 a root with one leaf child is rebuilt from
		// scratch.
		if (nodeL.getNodeKind().equals(NodeKind.ROOT) && nodeL.getDescendant().size() < minEntries) {
			if (nodeL.getDescendant().size() > 0 && nodeL.getDescendant().iterator().next() instanceof IndexRecord) {

				for (IRecord iRecord : nodeL.getDescendant()) {
					setQ.add(iRecord);
				}

			} else {
				Queue<IRecord> queue = new LinkedList<>();
				queue.addAll(nodeL.getDescendant());

				while (!queue.isEmpty()) {

					IRecord poll = queue.poll();
					if (poll instanceof INode) {
						INode tempNode = (INode) poll;

						if (tempNode.getNodeKind().equals(NodeKind.LEAF)) {
							for (IRecord iRecord : tempNode.getDescendant()) {
								setQ.add(iRecord);
							}
						} else {

							queue.addAll(tempNode.getDescendant());
						}
					}
				}
			}
			nodeL.getDescendant().clear();
		}
		for (IRecord iRecord : setQ) {
			// Reinserting through insertInternal keeps the current reinsertAllowed value.
			insertInternal(this.root, iRecord);
		}
	}
	

	/**
	 * Counts every non-node entry reachable from the root, including index records held by the
	 * root directly. Returns 0 for an empty root.
	 */
	public int countAddRecords() {
		int count = 0;
		if (root.getDescendant().size() > 0) {

			Queue<IRecord> queue = new LinkedList<>();
			queue.addAll(root.getDescendant());

			while (!queue.isEmpty()) {

				IRecord poll = queue.poll();
				if (poll instanceof INode) {
					INode tempNode = (INode) poll;

					if (tempNode.getNodeKind().equals(NodeKind.LEAF)) {
						queue.addAll(tempNode.getDescendant());
					} else {

						queue.addAll(tempNode.getDescendant());
					}
				} else {
					count++;
				}

			}
		}
		return count;
	}
}
