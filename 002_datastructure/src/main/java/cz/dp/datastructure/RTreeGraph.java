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

/**
 * Each buildGraph call redraws into the viewer window opened by the constructor. Graph node ids
 * are hashCode strings.
 */
public class RTreeGraph {

	Graph graph;
	List<Node> nodes;
	List<Edge> edges;

	public RTreeGraph() {
		initGraph();
	}

	private void initGraph() {
		graph = new MultiGraph("Rtree");
		graph.addAttribute("ui.quality");
		graph.addAttribute("ui.antialias");
		graph.display();

	}

	public void buildGraph(INode p_root) {
		graph.clear();
		Queue<IRecord> list = new LinkedList<>();
		list.addAll(p_root.getDescendant());
		// Without an MBR no root node is drawn, but the queued children are still walked.
		if (p_root.getMbr() != null) {
			Node root = graph.addNode(String.valueOf(p_root.hashCode()));
			root.addAttribute("ui.label", "root");
			for (IRecord child : p_root.getDescendant()) {
				Node node = graph.addNode(String.valueOf(child.hashCode()));
				// The edge id is the int sum of both hash codes, e.g. 2 + 9 = "11", the same as 5
				// + 6. A clash here is uncaught because this loop sits outside the try.
				Edge edge = graph.addEdge(String.valueOf(p_root.hashCode() + child.hashCode()),
						String.valueOf(p_root.hashCode()), String.valueOf(child.hashCode()));
				node.addAttribute("ui.label", child.getName());
				if (child instanceof INode) {
					edge.addAttribute("ui.label", child.getName() + child.getParent().getName());
				} else {
					edge.addAttribute("ui.label", child.getName() + "root");
				}
				
			}
		}

		while (!list.isEmpty()) {
			IRecord poll = list.poll();

			if (poll instanceof INode) {
				INode temp = (INode) poll;
				// A clash drops this node's remaining children and any subtree not yet queued.
				try {

					// Must precede the LEAF test: a leaf under the root is drawn here, and its
					// queued entries are ignored by the instanceof check.
					if (temp.getParent().getNodeKind().equals(NodeKind.ROOT)) {
						for (IRecord child : temp.getDescendant()) {
							Node node = graph.addNode(String.valueOf(child.hashCode()));
							Edge edge = graph.addEdge(String.valueOf(temp.hashCode() + child.hashCode()),
									String.valueOf(temp.hashCode()), String.valueOf(child.hashCode()));
							node.addAttribute("ui.label", child.getName());
							if (child instanceof IndexRecord) {
								edge.addAttribute("ui.label", child.getName());
							} else {
								edge.addAttribute("ui.label", child.getName() + child.getParent().getName());
							}
						}
						list.addAll(temp.getDescendant());
					} else if (temp.getNodeKind().equals(NodeKind.LEAF)) {
						Set<IRecord> desc = temp.getDescendant();
						Iterator<IRecord> iterator = desc.iterator();
						while (iterator.hasNext()) {
							// A non-IndexRecord entry in a leaf throws a ClassCastException out of
							// buildGraph.
							IndexRecord t = (IndexRecord) iterator.next();
							Node node = graph.addNode(String.valueOf(t.hashCode()));
							graph.addEdge(String.valueOf(temp.hashCode() + t.hashCode()),
									String.valueOf(temp.hashCode()), String.valueOf(t.hashCode()));
							node.addAttribute("ui.label", t.getName());
						}
					} else {

						for (IRecord child : temp.getDescendant()) {
							Node node = graph.addNode(String.valueOf(child.hashCode()));
							Edge edge = graph.addEdge(String.valueOf(temp.hashCode() + child.hashCode()),
									String.valueOf(temp.hashCode()), String.valueOf(child.hashCode()));
							node.addAttribute("ui.label", child.getName());
							edge.addAttribute("ui.label", child.getName() + child.getParent().getName());
						}
						list.addAll(temp.getDescendant());
					}

				} catch (IdAlreadyInUseException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
