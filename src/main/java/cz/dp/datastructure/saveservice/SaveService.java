/*
 * Writes objects as Java-serialized .ser files under src/resources/ and reads them back.
 * saveObject picks a sweep, partition, choose or split folder from the words the filename
 * contains, adds the optional subfolder and step, and names each file by idObj plus a counter for
 * that category. getChooseBean and getChooseBeanNew walk two folder levels under a category folder
 * and sort the objects they read into beans keyed by folder names. Lists of IndexRecord can also
 * be written as CSV text through Jackson, each record followed by its MBR.
 */
package cz.dp.datastructure.saveservice;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.dataformat.csv.CsvMapper;
import com.fasterxml.jackson.dataformat.csv.CsvSchema;

import cz.dp.datastructure.Mbr;
import cz.dp.datastructure.MbrPlus;
import cz.dp.datastructure.MbrPlusNew;
import cz.dp.rtree.dataobjects.IndexRecord;
import cz.dp.rtree.dataobjects.NodePlus;
import cz.dp.rtree.dataobjects.NodePlusNew;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;

public class SaveService<T,P extends Path> implements Serializable{

	/**
	 * This is a relative path, so it resolves against the working directory of the process.
	 */
	private static String FILE_FOLDER = "src/resources/";
	private static String SWEEP = "sweep";
	private static String PARTITION = "partition";
	private static String SPLIT = "split";
	
	/**
	 * There is one counter per category, and incrementAndGet numbers the first file of each
	 * category 1. Counts live only in this instance, so a new instance starts again at 1.
	 */
	private AtomicInteger sweepInt = new AtomicInteger();
	private AtomicInteger partitonInt = new AtomicInteger();
	private AtomicInteger splitInt = new AtomicInteger();
	private AtomicInteger chooseInt = new AtomicInteger();
	private String CHOOSE = "choose";
	
	/**
	 * Each category counts its files from 1. The no-arg constructor leaves src/resources/ as it
	 * is.
	 */
	public SaveService(boolean clean) throws IOException{
		if(clean){
			// FileUtils.cleanDirectory removes everything under src/resources/ and keeps the
			// folder itself, which is made first if it does not exist.
			cleanDirectories();
		}
	}
	
	public SaveService(){
		
	}
	
	/**
	 * The shorter overloads pass empty strings for the missing idObj, subfolder or step. An empty
	 * part leaves a doubled slash in the folder path.
	 */
	public void SaveObject(String filename, T object, String idObj, String subfolder, String step){
		saveObject(filename,object,idObj,subfolder,step);
	}
	public void SaveObject(String filename, T object, String idObj, String subfolder){
		saveObject(filename,object,idObj,subfolder,"");
	}
	public void SaveObject(String filename, T object, String idObj){
		saveObject(filename,object,idObj,"","");
	}
	public void SaveObject(String filename, T object){
		saveObject(filename,object,"","","");
	}
	
	/**
	 * The lines from convertToString already end in \n, so they are written back to back. An empty
	 * list gives an empty file.
	 */
	public void SaveAsTemplate( List<IndexRecord> records, String filename) throws IOException{
		List<String> csv = convertToString(records);
		FileWriter writer = new FileWriter(filename+".csv");
		for(String string : csv){
			 writer.write(string);
		}
		writer.close();
	}
	
	public List<String> convertToString(List<IndexRecord> objectList){
		// Empty input returns the immutable empty list, so callers must not add to the result in
		// that case.
		if(objectList.isEmpty()){
			return  Collections.emptyList();
		}
		List<String> stringList = new ArrayList<>();
		final char delimiter = ',';
		final char quote = '"';
		final String lineSep = "\n";
		CsvMapper mapper = new CsvMapper();
		// schemaFor takes its columns from the class's properties, and since no header is
		// requested, only data rows are written.
		CsvSchema schemaIndexRecord = mapper.schemaFor(IndexRecord.class);
		CsvSchema schemaMbr = mapper.schemaFor(Mbr.class);
		// Each record gives two lines: the record with the IndexRecord schema, then its MBR with
		// the Mbr schema. If writing fails, the error is printed and the rest of that record is
		// skipped, so a record line can appear without its MBR line.
		for(IndexRecord object : objectList){
			try {
				// Each with call returns a new schema, so the base schemas stay unchanged and
				// these settings are rebuilt for every record.
				String csv = mapper.writer(schemaIndexRecord
						.withColumnSeparator(delimiter)
						.withQuoteChar(quote)
						.withLineSeparator(lineSep)).writeValueAsString(object);
				stringList.add(csv);
				csv = mapper.writer(schemaMbr
						.withColumnSeparator(delimiter)
						.withQuoteChar(quote)
						.withLineSeparator(lineSep)).writeValueAsString(object.getMbr());
				stringList.add(csv);
			} catch (JsonProcessingException e) {
				System.out.println(e);
			}
		}
		return stringList;
	}

	public void LoadAsTemplate(String filename){
		
	}
	
	
	/**
	 * Writes to filename plus .ser exactly as given, with no category folder or counter. If the
	 * object is not serializable at run time, the exception is only printed.
	 */
	public void SaveOnlyObject(String filename, T object){
		try {
			FileOutputStream fos= new FileOutputStream(filename + ".ser");
			ObjectOutputStream out= new ObjectOutputStream(fos);
			out.writeObject(object);
			out.close();
		} catch(Exception e) {
            e.printStackTrace();
		}
	}
	
	private void saveObject(String filename, T object,  String idObj, String subfolder, String stepSubFolder){
		int tempCount = 0;
		String tempFilename = "";
		String tempFolderName = "";
		// Checks run in the order sweep, partition, choose, so "sweep_partition" goes to sweep. A
		// name with none of these words goes to split.
		if(filename.contains(SWEEP)){
			tempCount = sweepInt.incrementAndGet();
			tempFolderName = FILE_FOLDER+SWEEP+"/"+subfolder+"/"+stepSubFolder+"/"; 
			// For example, idObj "n" on the third sweep save, with subfolder "a" and step "b",
			// gives src/resources/sweep/a/b/n3.ser.
			tempFilename = idObj + tempCount; 
		}else if(filename.contains(PARTITION)){
			 tempCount = partitonInt.incrementAndGet();
			tempFolderName = FILE_FOLDER+PARTITION+"/"+subfolder+"/"+stepSubFolder+"/"; 
			tempFilename = idObj + tempCount; 
		}
		else if(filename.contains(CHOOSE)){
			 tempCount = chooseInt.incrementAndGet();
			 tempFolderName = FILE_FOLDER+CHOOSE+"/"+subfolder+"/"+stepSubFolder+"/"; 
				tempFilename = idObj + tempCount; 
		}
		 else{
			 tempCount = splitInt.incrementAndGet();
				tempFolderName = FILE_FOLDER+SPLIT+"/"+subfolder+"/"+stepSubFolder+"/"; 
				tempFilename = idObj + tempCount;
		}
		// Failures in creating folders or writing are printed and not rethrown, so the caller gets
		// no signal.
		try {
			File subfolderFile = new File(tempFolderName);
			
			 // if the directory does not exist, create it
			if (!subfolderFile.exists()) {
				subfolderFile.mkdirs();
			   }
			
			// A file of the same name is overwritten, which happens when a new instance restarts
			// its counters on a folder that was not cleaned.
			FileOutputStream fos= new FileOutputStream(tempFolderName+tempFilename + ".ser");
			ObjectOutputStream out= new ObjectOutputStream(fos);
			out.writeObject(object);
			out.close();
		} catch(Exception e) {
            e.printStackTrace();
		}
	}
	
	
	/**
	 * The path is used as given, with no FILE_FOLDER prefix. On any failure the trace is printed
	 * and null is returned, and because the cast to T is unchecked, a wrong type only fails where
	 * the caller uses it.
	 */
	public T readObject(String filename) {
		T object = null;
		 FileInputStream fis = null;
	     ObjectInputStream in = null;
		try {
			
			 fis = new FileInputStream(filename);
		     in = new ObjectInputStream(fis);
		     object = (T) in.readObject();
		     in.close();
		} catch (Exception ex) {
		     ex.printStackTrace();
		}
		return object;
	}
	
	/**
	 * Returns the direct subdirectories of src/resources/ plus subfolder, sorted by path.
	 * Files.list throws an IOException if that folder is missing.
	 */
	private List<Path> getFolders(String subfolder) throws URISyntaxException, IOException{
		 Path path = Paths.get(FILE_FOLDER + subfolder);
		 return Files.list(path)
				    .filter(path1 -> Files.isDirectory(path1))
				    .sorted()
				    .collect(Collectors.toList());
	}
	
	/**
	 * Maps each outer folder name to a map from its inner folder names to beans. Files lying
	 * directly in an outer folder are skipped, and only the files inside inner folders are read.
	 */
	public Map<String,Map<String,ChooseSaveBean>> getChooseBean(String subFolder) throws URISyntaxException, IOException{
		Map<String,Map<String,ChooseSaveBean>> subFolders = new HashMap<>();
		 List<Path> list = getFolders(subFolder);
		 Map<String,ChooseSaveBean> tempMap = null;
		 for (Path path : list) {
			
			File tempFile = path.toFile();
			if(tempFile.isDirectory()){
				
				// listFiles gives no fixed order, so items in the bean lists follow file system
				// order, not the numbers in the file names.
				for (File listFile : tempFile.listFiles()) {
					if(listFile.isDirectory()){
						// Each inner folder gets its own bean with the objects read from its files.
						ChooseSaveBean b = new ChooseSaveBean();
						for (File listFile1 : listFile.listFiles()) {
							// readObject returns null for a directory or an unreadable file, and
							// null fails every instanceof below, so those entries are skipped.
							Object tempObj = readObject(listFile1);
							// These are separate ifs, so an object that matches more than one type
							// goes into each matching list.
							if(tempObj instanceof MbrPlus){
								List<MbrPlus> tempList = b.getListMbrPlus();
								tempList.add((MbrPlus) tempObj);
							}
							if(tempObj instanceof NodePlus){
								List<NodePlus> tempList = b.getListNodes();
								tempList.add((NodePlus) tempObj);
							}
							if( tempObj instanceof Mbr ){
								List<Mbr> tempList = b.getListMbrs();
								tempList.add((Mbr) tempObj);
							}
							// If a folder holds several IndexRecord files, the last one read is
							// kept.
							if(tempObj instanceof IndexRecord){
								b.setRecord((IndexRecord) tempObj);
							}
						}
						
						// Inner folder names are unique within one outer folder, so each bean is
						// stored once. If a name were repeated, the first bean would be kept.
						if(subFolders.containsKey(path.getFileName().toString())){
							tempMap = subFolders.get(path.getFileName().toString());
							if(tempMap == null){
								tempMap = new HashMap<>();
								tempMap.put(listFile.getName(), b);
								subFolders.put(path.getFileName().toString(), tempMap);
							}else if(!(tempMap.containsKey(listFile.getName()))){
								tempMap.put(listFile.getName(), b);
								subFolders.put(path.getFileName().toString(), tempMap);
							}
						} else{
							tempMap = new HashMap<>();
							tempMap.put(listFile.getName(), b);
							subFolders.put(path.getFileName().toString(), tempMap);
						}
						
					}
				}
			}
		}
		return subFolders;
	}
	
	/**
	 * Does the same walk as getChooseBean but fills ChooseSaveBeanNew beans with MbrPlusNew,
	 * NodePlusNew and IndexRecord objects.
	 */
	public Map<String,Map<String,ChooseSaveBeanNew>> getChooseBeanNew(String subFolder) throws URISyntaxException, IOException{
		Map<String,Map<String,ChooseSaveBeanNew>> subFolders = new HashMap<>();
		 List<Path> list = getFolders(subFolder);
		 Map<String,ChooseSaveBeanNew> tempMap = null;
		 for (Path path : list) {
			
			File tempFile = path.toFile();
			if(tempFile.isDirectory()){
				
				for (File listFile : tempFile.listFiles()) {
					if(listFile.isDirectory()){
						ChooseSaveBeanNew b = new ChooseSaveBeanNew();
						for (File listFile1 : listFile.listFiles()) {
							Object tempObj = readObject(listFile1);
							if(tempObj instanceof MbrPlusNew){
								List<MbrPlusNew> tempList = b.getListMbrPlus();
								tempList.add((MbrPlusNew) tempObj);
							}
							if(tempObj instanceof NodePlusNew){
								List<NodePlusNew> tempList = b.getListNodes();
								tempList.add((NodePlusNew) tempObj);
							}
							// This second MbrPlusNew check adds the same object to listMbrs as
							// well as to listMbrPlus.
							if( tempObj instanceof MbrPlusNew ){
								List<MbrPlusNew> tempList = b.getListMbrs();
								tempList.add((MbrPlusNew) tempObj);
							}
							if(tempObj instanceof IndexRecord){
								b.setRecord((IndexRecord) tempObj);
							}
						}
						
						if(subFolders.containsKey(path.getFileName().toString())){
							tempMap = subFolders.get(path.getFileName().toString());
							if(tempMap == null){
								tempMap = new HashMap<>();
								tempMap.put(listFile.getName(), b);
								subFolders.put(path.getFileName().toString(), tempMap);
							}else if(!(tempMap.containsKey(listFile.getName()))){
								tempMap.put(listFile.getName(), b);
								subFolders.put(path.getFileName().toString(), tempMap);
							}
						} else{
							tempMap = new HashMap<>();
							tempMap.put(listFile.getName(), b);
							subFolders.put(path.getFileName().toString(), tempMap);
						}
						
					}
				}
			}
		}
		return subFolders;
	}
	
	
	
	/**
	 * Works like readObject(String) but takes a File. Both folder walks rely on the null it
	 * returns to skip entries they cannot read.
	 */
	public T readObject(File file) {
		T object = null;
		 FileInputStream fis = null;
	     ObjectInputStream in = null;
		try {
			
			 fis = new FileInputStream(file);
		     in = new ObjectInputStream(fis);
		     object = (T) in.readObject();
		     in.close();
		} catch (Exception ex) {
		     ex.printStackTrace();
		}
		return object;
	}
	
	/**
	 * Called only from the constructor, before any save, so numbering from 1 cannot collide with
	 * files left from earlier runs.
	 */
	private void cleanDirectories() throws IOException{
		File f = new File(FILE_FOLDER);
		f.mkdirs();
		FileUtils.cleanDirectory(f);
	}
}
