/*
 * Draws an R*-tree as a GraphStream graph, using each record's hashCode as its node id and
 * "parentHash-childHash" as its edge id. The constructor creates and displays the window.
 * buildGraph clears it, links the root to its direct descendants, then expands lower levels
 * breadth-first from a queue. Polled inner nodes have their children drawn and queued, while leaf
 * entries are drawn without being queued. Edge labels join the child's name with its parent's name
 * or with "root".
 */
package cz.dp.datastructure;

import cz.dp.rtree.dataobjects.INode;
import cz.dp.rtree.dataobjects.IRecord;
import cz.dp.rtree.dataobjects.IndexRecord;
import cz.dp.rtree.dataobjects.NodeKind;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import org.graphstream.graph.Edge;
import org.graphstream.graph.Graph;
import org.graphstream.graph.IdAlreadyInUseException;
import org.graphstream.graph.Node;
import org.graphstream.graph.implementations.MultiGraph;

public class RStarTreeGraph {

	Graph graph;
	List<Node> nodes;
	List<Edge> edges;

	public void buildGraph(INode root) {
		// Nodes from an earlier build are removed here, so the same hash-code ids can be added
		// again.
		graph.clear();
		Queue<IRecord> queue = new LinkedList<>();
		queue.addAll(root.getDescendant());

		if (root.getMbr() != null) {
			// This step is outside the try, so an id clash here propagates out of buildGraph.
			Node addNode = graph.addNode(String.valueOf(root.hashCode()));
			addNode.addAttribute("ui.label", "root");

			for (IRecord iRecord : root.getDescendant()) {

				Node childNode = graph.addNode(String.valueOf(iRecord.hashCode()));

				// The edge id joins both hash codes, so pairs 3,7 and 4,6 give "3-7" and "4-6".
				Edge addEdge = graph.addEdge(root.hashCode() + "-" + iRecord.hashCode(),
						String.valueOf(root.hashCode()), String.valueOf(iRecord.hashCode()));
				childNode.addAttribute("ui.label", iRecord.getName());
				// Inner-node children are labelled with their name followed by the parent's name;
				// other records get their name followed by "root".
				if (iRecord instanceof INode) {
					addEdge.addAttribute("ui.label", iRecord.getName() + iRecord.getParent().getName());
				} else {
					addEdge.addAttribute("ui.label", iRecord.getName() + "root");
				}
			}
		}

		while (!queue.isEmpty()) {
			IRecord poll = queue.poll();
			if (poll instanceof INode) {
				INode tempNode = (INode) poll;
				try {
					// The ROOT test on the parent comes before the LEAF test, so every node
					// directly below the root takes this branch even if it is a leaf. Its entries
					// are queued, and any that are not INode are skipped when polled.
					if (tempNode.getParent().getNodeKind().equals(NodeKind.ROOT)) {
						for (IRecord iRecord : tempNode.getDescendant()) {
							Node addNode = graph.addNode(String.valueOf(iRecord.hashCode()));
							Edge addEdge = graph.addEdge(tempNode.hashCode() + "-" + iRecord.hashCode(),
									String.valueOf(tempNode.hashCode()), String.valueOf(iRecord.hashCode()));
							addNode.addAttribute("ui.label", iRecord.getName());

							if (iRecord instanceof IndexRecord) {
								addEdge.addAttribute("ui.label", iRecord.getName());
							} else {
								addEdge.addAttribute("ui.label", iRecord.getName() + iRecord.getParent().getName());
							}
						}
						queue.addAll(tempNode.getDescendant());
					} else if (tempNode.getNodeKind().equals(NodeKind.LEAF)) {
						Set<IRecord> descendant = tempNode.getDescendant();
						Iterator<IRecord> it = descendant.iterator();
						while (it.hasNext()) {
							IndexRecord iRecord = (IndexRecord) it.next();
							Node addNode = graph.addNode(String.valueOf(iRecord.hashCode()));
							// Edges to leaf entries get no label.
							graph.addEdge(tempNode.hashCode() + "-" + iRecord.hashCode(),
									String.valueOf(tempNode.hashCode()), String.valueOf(iRecord.hashCode()));
							addNode.addAttribute("ui.label", iRecord.getName());
						}
					} else {
						for (IRecord iRecord : tempNode.getDescendant()) {
							Node addNode = graph.addNode(String.valueOf(iRecord.hashCode()));
							Edge addEdge = graph.addEdge(tempNode.hashCode() + "-" + iRecord.hashCode(),
									String.valueOf(tempNode.hashCode()), String.valueOf(iRecord.hashCode()));
							addNode.addAttribute("ui.label", iRecord.getName());
							addEdge.addAttribute("ui.label", iRecord.getName() + iRecord.getParent().getName());
						}
						queue.addAll(tempNode.getDescendant());
					}
				} catch (IdAlreadyInUseException ex) {
					ex.printStackTrace();
				}

			}
		}

	}

	private void initGraph() {
		graph = new MultiGraph("Rtree");
		graph.addAttribute("ui.quality");
		graph.addAttribute("ui.antialias");
		graph.display();
	}

	public RStarTreeGraph() {
		initGraph();
	}

}
