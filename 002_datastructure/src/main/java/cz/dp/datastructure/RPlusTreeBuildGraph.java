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
import java.util.UUID;

import org.graphstream.graph.Edge;
import org.graphstream.graph.Graph;
import org.graphstream.graph.IdAlreadyInUseException;
import org.graphstream.graph.Node;
import org.graphstream.graph.implementations.MultiGraph;

public class RPlusTreeBuildGraph {

	Graph graph;
	List<Node> nodes;
	List<Edge> edges;

	public RPlusTreeBuildGraph() {
		initGraph();
	}

	private void initGraph() {
		graph = new MultiGraph("Rtree");
		graph.addAttribute("ui.quality");
		graph.addAttribute("ui.antialias");
		graph.display();

	}

	public void buildGraph(INodePlusNew p_root) {
		// Ids can repeat across records. mapIds keeps the last numeric node id used for each id,
		// and a repeat gets double that: "5" becomes node 5, then 10, then 20. Every id must parse
		// as a long.
		Map<String, Long> mapIds = new HashMap<>();
		// Wipes the earlier drawing so ids from a previous build cannot clash with this one.
		graph.clear();
		int counter = 0;
		String idUUID = UUID.randomUUID().toString();
		Queue<IRecordPlusNew> list = new LinkedList<>();
		list.addAll(p_root.getDescendant());
		if (p_root.getMbrPlus() != null) {
			String newId = String.valueOf(p_root.getId());
			// mapIds is still empty here, so the root always keeps its own id.
			if (mapIds.containsKey(p_root.getId())) {
				newId = String.valueOf(mapIds.get(p_root.getId()) * 2);
			} else {
				mapIds.put(p_root.getId(), Long.parseLong(p_root.getId()));
			}
			Node root = graph.addNode(newId);
			root.addAttribute("ui.label", "root");
			if (!p_root.getDescendant().isEmpty()) {
				// This loop is outside the try below, so an id clash here ends buildGraph.
				for (IRecordPlusNew child : p_root.getDescendant()) {
					counter++;
					newId = String.valueOf(child.getId());
					if (mapIds.containsKey(child.getId())) {
						newId = String.valueOf(mapIds.get(child.getId()) * 2);
						mapIds.put(child.getId(), mapIds.get(child.getId()) * 2);
					} else {
						mapIds.put(child.getId(), Long.parseLong(child.getId()));
					}
					Node node = graph.addNode(newId);
					node.addAttribute("ui.label", newId+"::"+child.getId());
					Edge edge = graph.addEdge(newId + "root", p_root.getId(), newId);
					edge.addAttribute("ui.label",child.getMbrPlus().getIdMBR());
					root.addAttribute("ui.label", child.getName());
				}

			}
		}

		// Breadth-first walk from the root's children. Queued records that are not nodes are
		// dropped.
		while (!list.isEmpty()) {
			IRecordPlusNew poll = list.poll();

			if (poll instanceof INodePlusNew) {
				INodePlusNew temp = (INodePlusNew) poll;
				// A clash aborts only the current node. Its remaining children are not drawn, and
				// an inner node's subtree is never queued.
				try {
					if (temp.getNodeKind().equals(NodeKind.LEAF)) {
						Set<IRecordPlusNew> desc = temp.getDescendant();
						Iterator<IRecordPlusNew> iterator = desc.iterator();
						while(iterator.hasNext()){
							// Leaf entries must be IndexRecordPlus; any other type throws an
							// uncaught ClassCastException.
							IndexRecordPlus t = (IndexRecordPlus) iterator.next();
							String newId = String.valueOf(t.getId());
							if (mapIds.containsKey(t.getId())) {
								newId = String.valueOf(mapIds.get(t.getId()) * 2);
								mapIds.put(t.getId(), mapIds.get(t.getId()) * 2);
							} else {
								mapIds.put(t.getId(), Long.parseLong(t.getId()));
							}
							Node node = graph.addNode(newId);
							Edge edge = graph.addEdge(newId + temp.getId(), temp.getId(), newId);
							edge.addAttribute("ui.label", t.getMbrPlus().getIdMBR());
							node.addAttribute("ui.label", t.getName());
						}
					} else {
						for (IRecordPlusNew child : temp.getDescendant()) {
							counter++;
							String newId = String.valueOf(child.getId());
							if (mapIds.containsKey(child.getId())) {
								newId = String.valueOf(mapIds.get(child.getId()) * 2);
								mapIds.put(child.getId(), mapIds.get(child.getId()) * 2);
							} else {
								mapIds.put(child.getId(), Long.parseLong(child.getId()));
							}						
							Node node = graph.addNode(newId);
							node.addAttribute("ui.label", newId+"::"+child.getId());
							Edge edge = graph.addEdge(newId + child.getParent().getId(), child.getParent().getId(), newId);
							edge.addAttribute("ui.label", child.getMbrPlus().getIdMBR());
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
