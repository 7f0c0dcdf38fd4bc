/*
 * Draws an R+-tree as a GraphStream graph. Each record becomes a node and each parent-child link
 * becomes an edge labelled with the child's MBR id. The constructor creates and shows the window
 * once. buildGraph clears the graph, links the root to its direct descendants, and then expands
 * the rest breadth-first from a queue. The mapIds map, local to each call, gives records that are
 * met again distinct node ids.
 */
package cz.dp.datastructure;

import cz.dp.rtree.dataobjects.INodePlusNew;
import cz.dp.rtree.dataobjects.IRecordPlusNew;
import cz.dp.rtree.dataobjects.IndexRecordPlus;
import cz.dp.rtree.dataobjects.NodeKind;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import org.graphstream.graph.Edge;
import org.graphstream.graph.Graph;
import org.graphstream.graph.IdAlreadyInUseException;
import org.graphstream.graph.Node;
import org.graphstream.graph.implementations.MultiGraph;

public class RPlusTreeBuildGraph {

	/**
	 * One graph lives as long as this object; each buildGraph call clears and refills it, so the
	 * window shows only the latest tree.
	 */
	Graph graph;
	List<Node> nodes;
	List<Edge> edges;

	public RPlusTreeBuildGraph() {
		initGraph();
	}

	/**
	 * The two UI attributes ask the GraphStream viewer for higher-quality, antialiased rendering,
	 * and display opens the viewer window as soon as the object is constructed.
	 */
	private void initGraph() {
		graph = new MultiGraph("Rtree");
		graph.addAttribute("ui.quality");
		graph.addAttribute("ui.antialias");
		graph.display();
	}

	/**
	 * Builds graph.
	 */
	public void buildGraph(INodePlusNew root) {
		// Records shared by several nodes get their id and a doubled number for each further
		// occurrence
		Map<String, Long> mapIds = new HashMap<>();
		graph.clear();
		Queue<IRecordPlusNew> queue = new LinkedList<>();
		queue.addAll(root.getDescendant());

		if (root.getMbrPlus() != null) {
			String newId = String.valueOf(root.getId());
			// mapIds is new and empty at this point, so the root always keeps its plain id.
			if (mapIds.containsKey(root.getId())) {
				newId = String.valueOf(mapIds.get(root.getId()) * 2);
			} else {
				mapIds.put(root.getId(), Long.parseLong(root.getId()));
			}

			Node addNode = graph.addNode(newId);
			addNode.addAttribute("ui.label", "root");

			if (!root.getDescendant().isEmpty()) {

				for (IRecordPlusNew iRecord : root.getDescendant()) {
					newId = String.valueOf(iRecord.getId());
					if (mapIds.containsKey(iRecord.getId())) {
						newId = iRecord.getId() + "::" + mapIds.get(iRecord.getId()) * 2;
						mapIds.put(iRecord.getId(), mapIds.get(iRecord.getId()) * 2);
					} else {
						// Ids must parse as decimal longs. A record met again gets double its last
						// number after its own id: id 5 draws as "5", then "5::10", then "5::20".
						mapIds.put(iRecord.getId(), Long.parseLong(iRecord.getId()));
					}
					Node childNode = graph.addNode(newId);

					childNode.addAttribute("ui.label", newId + "::" + iRecord.getId());
					// The edge id is the child's node id plus "root", e.g. "5root" or "5::10root";
					// it runs from the root's id to the child's node id.
					Edge addEdge = graph.addEdge(newId + "root", root.getId(), newId);
					addEdge.addAttribute("ui.label", iRecord.getMbrPlus().getIdMBR());
					childNode.addAttribute("ui.label", iRecord.getName());
				}
			}
		}

		next: while (!queue.isEmpty()) {
			IRecordPlusNew poll = queue.poll();
			if (poll instanceof INodePlusNew) {
				INodePlusNew tempNode = (INodePlusNew) poll;
				try {
					// Leaf contents are cast to IndexRecordPlus, drawn and never queued, so the
					// walk stops at leaves.
					if (tempNode.getNodeKind().equals(NodeKind.LEAF)) {
						Set<IRecordPlusNew> descendant = tempNode.getDescendant();
						Iterator<IRecordPlusNew> it = descendant.iterator();
						while (it.hasNext()) {
							IndexRecordPlus iRecord = (IndexRecordPlus) it.next();
							String newId = String.valueOf(iRecord.getId());
							if (mapIds.containsKey(iRecord.getId())) {
								newId = iRecord.getId() + "::" + mapIds.get(iRecord.getId()) * 2;
								mapIds.put(iRecord.getId(), mapIds.get(iRecord.getId()) * 2);
							} else {
								mapIds.put(iRecord.getId(), Long.parseLong(iRecord.getId()));
							}
							Node childNode = graph.addNode(newId);
							Edge addEdge = graph.addEdge(newId + tempNode.getId(), tempNode.getId(), newId);
							addEdge.addAttribute("ui.label", iRecord.getMbrPlus().getIdMBR());
							childNode.addAttribute("ui.label", iRecord.getName());

						}
					} else {
						for (IRecordPlusNew iRecord : tempNode.getDescendant()) {
							String newId = String.valueOf(iRecord.getId());
							if (mapIds.containsKey(iRecord.getId())) {
								newId = iRecord.getId() + "::" + mapIds.get(iRecord.getId()) * 2;
								mapIds.put(iRecord.getId(), mapIds.get(iRecord.getId()) * 2);
							} else {
								mapIds.put(iRecord.getId(), Long.parseLong(iRecord.getId()));
							}
							Node childNode = graph.addNode(newId);

							childNode.addAttribute("ui.label", newId + "::" + iRecord.getId());
							// The edge starts at the parent's plain id as returned by getId.
							Edge addEdge = graph.addEdge(newId + iRecord.getParent().getId(),
									iRecord.getParent().getId(), newId);
							addEdge.addAttribute("ui.label", iRecord.getMbrPlus().getIdMBR());

						}
						// Children are queued only after all of them are drawn, so their own
						// children get drawn when they are polled, level by level.
						queue.addAll(tempNode.getDescendant());
					}
				} catch (IdAlreadyInUseException ex) {
					ex.printStackTrace();
					continue next;
				}
			}
		}

	}

}
