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
 * Draws the tree in a viewer window that opens in the constructor. Graph ids come from hashCode,
 * so records with equal hash codes clash.
 */
public class RStarTreeGraph {

	Graph graph;
	List<Node> nodes;
	List<Edge> edges;

	public RStarTreeGraph() {
		initGraph();
	}

	public void buildGraph(INode p_root) {
		graph.clear();

		Queue<IRecord> list = new LinkedList<>();
		list.addAll(p_root.getDescendant());

		if (p_root.getMbr() != null) {
			Node root = graph.addNode(String.valueOf(p_root.hashCode()));
			root.addAttribute("ui.label", "root");
			for (IRecord child : p_root.getDescendant()) {
				Node node = graph.addNode(String.valueOf(child.hashCode()));
				// The edge id is the int sum of both hash codes: 3 + 7 and 4 + 6 both give "10".
				// The sum may wrap past Integer.MAX_VALUE. This loop is outside the try, so a
				// clash here ends buildGraph.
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

		// Records that are not INode are dequeued and skipped.
		while (!list.isEmpty()) {
			IRecord poll = list.poll();

			if (poll instanceof INode) {
				INode temp = (INode) poll;
				// A clash skips the rest of this node's children and, for inner nodes, its whole
				// subtree.
				try {

					// This check runs before the LEAF check, so a leaf directly under the root is
					// handled here. Its entries are queued but then skipped as non-nodes. temp
					// must have a parent.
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
							// Leaf entries must be IndexRecord; any other type throws an uncaught
							// ClassCastException.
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

	private void initGraph() {
		graph = new MultiGraph("Rtree");
		graph.addAttribute("ui.quality");
		graph.addAttribute("ui.antialias");
		graph.display();

	}
}
