/*
 * Draws an RTree in a GraphStream viewer window that opens when the object is built and is reused
 * by every buildGraph call. buildGraph queues the root's direct entries and, if the root has an
 * MBR, draws the root and those entries first. It then polls the queue breadth-first: each polled
 * node adds its own entries and edges, and inner nodes queue their entries in turn. Polled entries
 * that are not INode are skipped.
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

/**
 * Draws an RTree with GraphStream. Graph node ids are entry hashCodes, and edge ids join the two
 * hashCodes with "-", so only equal hashCodes clash.
 */
public class RTreeGraph {
    
    /**
     * Made once in the constructor and cleared on each buildGraph, so redraws share one window.
     */
    Graph graph;
    List<Node> nodes;
    List<Edge> edges;

    public RTreeGraph() {
        initGraph();
    }
    

    
    private void initGraph(){
        graph = new MultiGraph("Rtree");
        graph.addAttribute("ui.quality");
        graph.addAttribute("ui.antialias");
        // Opens the viewer window as soon as the object is constructed.
        graph.display();
    }
    
    /**
     * Clears the graph and redraws it from root. Only a root with a non-null MBR gets its own
     * graph node and edges to its direct entries; the remaining nodes are then walked
     * breadth-first, adding each node's entries.
     */
    public void buildGraph(INode root){
        
        // Clearing first keeps ids from an earlier tree from clashing with the new one.
        graph.clear();
        Node addNode;
        Edge addEdge;

        Queue<IRecord> queue = new LinkedList<>();
        // The root itself is never queued, so its entries are only drawn by the block below.
        queue.addAll(root.getDescendant());
        
        if (root.getMbr()!= null) {
            addNode = graph.addNode(String.valueOf(root.hashCode()));
            addNode.addAttribute("ui.label", "root");
            for(IRecord entry : root.getDescendant()) {
                addNode = graph.addNode(String.valueOf(entry.hashCode()));
                // For root hashCode 12 and entry hashCode 40, the edge id is "12-40" and it joins
                // graph nodes "12" and "40".
                addEdge = graph.addEdge(root.hashCode() + "-" + entry.hashCode(), String.valueOf(root.hashCode()), String.valueOf(entry.hashCode()));
                addNode.addAttribute("ui.label", entry.getName());
                // A node entry's edge label is its name plus its parent's name; any other entry
                // gets its name plus "root".
                if (entry instanceof INode) {
                    addEdge.addAttribute("ui.label", entry.getName()+ entry.getParent().getName());
                } else{
                    addEdge.addAttribute("ui.label", entry.getName()+ "root");

                }
            }
        }
        
        while (!queue.isEmpty()) {
            IRecord poll = queue.poll();
            if (poll instanceof INode) {
                INode tempNode = (INode) poll;
                // Each polled node must have a parent, or the first test below throws a
                // NullPointerException that is not caught.
                try {

                    // Entries of nodes directly under the root are added here; the root's own
                    // entries were added above.
                    if (tempNode.getParent().getNodeKind().equals(NodeKind.ROOT)){
                        for (IRecord entry : tempNode.getDescendant()) {
                            addNode = graph.addNode(String.valueOf(entry.hashCode()));
                            addEdge = graph.addEdge(tempNode.hashCode() + "-" + entry.hashCode(), String.valueOf(tempNode.hashCode()), String.valueOf(entry.hashCode()));
                            addNode.addAttribute("ui.label", entry.getName());
                            // Records under a root child are labelled by name alone; node entries
                            // also carry their parent's name.
                            if (entry instanceof IndexRecord) {
                                addEdge.addAttribute("ui.label", entry.getName());
                            } else {
                                addEdge.addAttribute("ui.label", entry.getName() + entry.getParent().getName());
                            }
                        }
                        // A leaf under the root queues its records here too, but they are skipped
                        // when polled.
                        queue.addAll(tempNode.getDescendant());
                    } else  if (tempNode.getNodeKind().equals(NodeKind.LEAF)) {

                        Set<IRecord> descendant = tempNode.getDescendant();
                        Iterator<IRecord> it = descendant.iterator();
                        while(it.hasNext()){
                            // Every leaf entry must be an IndexRecord; otherwise the cast throws
                            // uncaught.
                            IndexRecord indexRecord= (IndexRecord) it.next();
                            addNode = graph.addNode(String.valueOf(indexRecord.hashCode()));
                            // Leaf edges get no label.
                            graph.addEdge(tempNode.hashCode() + "-" + indexRecord.hashCode(), String.valueOf(tempNode.hashCode()), String.valueOf(indexRecord.hashCode()));
                            addNode.addAttribute("ui.label", indexRecord.getName());
                        }
                    } else {
                        for(IRecord entry : tempNode.getDescendant()) {
                            addNode = graph.addNode(String.valueOf(entry.hashCode()));
                            addEdge = graph.addEdge(tempNode.hashCode() + "-" + entry.hashCode(), String.valueOf(tempNode.hashCode()), String.valueOf(entry.hashCode()));
                            addNode.addAttribute("ui.label", entry.getName());
                            addEdge.addAttribute("ui.label", entry.getName() + entry.getParent().getName());
                        }
                        // Only inner nodes queue their entries here, so the walk goes no deeper
                        // than a leaf's records.
                        queue.addAll(tempNode.getDescendant());
                    }
                } catch (IdAlreadyInUseException ex) {
                    // An id clash stops this node's loop: its remaining entries are not drawn, and
                    // an inner node's entries are not queued.
                    ex.printStackTrace();
                }
            }
        }
    }
}
