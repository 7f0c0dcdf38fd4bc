/*
 * Holds what getChooseBean in SaveService reads from one inner folder: MbrPlus, NodePlus and Mbr
 * objects in three lists, plus one IndexRecord. The constructor starts each list empty, so callers
 * add through the getters. The setters replace whole lists, and record stays null until it is set.
 */
package cz.dp.datastructure.saveservice;

import cz.dp.datastructure.Mbr;
import cz.dp.datastructure.MbrPlus;
import cz.dp.rtree.dataobjects.IndexRecord;
import cz.dp.rtree.dataobjects.NodePlus;

import java.util.ArrayList;
import java.util.List;

public class ChooseSaveBean {

	private List<MbrPlus> listMbrPlus;
	private List<NodePlus> listNodes;
	private List<Mbr> listMbrs;
	private IndexRecord record;
	public ChooseSaveBean(){
		listMbrs = new ArrayList<>();
		listNodes = new ArrayList<>();
		listMbrPlus = new ArrayList<>();
	}
	public IndexRecord getRecord() {
		return record;
	}
	public void setRecord(IndexRecord record) {
		this.record = record;
	}
	public List<MbrPlus> getListMbrPlus() {
		return listMbrPlus;
	}
	public void setListMbrPlus(List<MbrPlus> listMbrPlus) {
		this.listMbrPlus = listMbrPlus;
	}
	public List<Mbr> getListMbrs() {
		return listMbrs;
	}
	public void setListMbrs(List<Mbr> listMbrs) {
		this.listMbrs = listMbrs;
	}
	public List<NodePlus> getListNodes() {
		return listNodes;
	}
	public void setListNodes(List<NodePlus> listNodes) {
		this.listNodes = listNodes;
	}
	
	
}
