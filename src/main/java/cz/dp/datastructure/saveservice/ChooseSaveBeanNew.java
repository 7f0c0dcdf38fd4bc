/*
 * Holds what getChooseBeanNew in SaveService reads from one inner folder: two lists of MbrPlusNew,
 * one list of NodePlusNew and one IndexRecord. The lists start empty and are filled through the
 * getters, and in that reader every MbrPlusNew goes into both listMbrPlus and listMbrs. Record
 * stays null until it is set.
 */
package cz.dp.datastructure.saveservice;

import cz.dp.datastructure.MbrPlusNew;
import cz.dp.rtree.dataobjects.IndexRecord;
import cz.dp.rtree.dataobjects.NodePlusNew;

import java.util.ArrayList;
import java.util.List;

public class ChooseSaveBeanNew {

	private List<MbrPlusNew> listMbrPlus;
	private List<NodePlusNew> listNodes;
	private List<MbrPlusNew> listMbrs;
	private IndexRecord record;
	public ChooseSaveBeanNew(){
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
	public List<MbrPlusNew> getListMbrPlus() {
		return listMbrPlus;
	}
	public void setListMbrPlus(List<MbrPlusNew> listMbrPlus) {
		this.listMbrPlus = listMbrPlus;
	}
	public List<MbrPlusNew> getListMbrs() {
		return listMbrs;
	}
	public void setListMbrs(List<MbrPlusNew> listMbrs) {
		this.listMbrs = listMbrs;
	}
	public List<NodePlusNew> getListNodes() {
		return listNodes;
	}
	public void setListNodes(List<NodePlusNew> listNodes) {
		this.listNodes = listNodes;
	}
	
	
}
