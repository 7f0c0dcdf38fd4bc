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

public class SaveService<T, P extends Path> implements Serializable{

	private static String FILE_FOLDER = "src/resources/";
	private static String SWEEP = "sweep";
	private static String PARTITION = "partition";
	private static String SPLIT = "split";
	private AtomicInteger sweepInt;
	private AtomicInteger partitonInt;
	private AtomicInteger splitInt;
	private AtomicInteger chooseInt;
	private String CHOOSE = "choose";

	public SaveService(boolean clean) throws IOException{
		sweepInt = new AtomicInteger();
		partitonInt = new AtomicInteger();
		chooseInt = new AtomicInteger();
		if(clean){
			cleanDirectories();
		}
	}

	public SaveService(){
	}

	/**
	 * 
	 * @param filename - prefix of file default value "sweep,partition,split,choose"
	 * @param object - object need to be serialized
	 * @param idObj - unique identifier of file
	 * @param subfolder - subfolder from main default main folder "src/resources/"
	 * @param step - step subfolder of the .ser file
	 */
	public  void SaveObject(String filename, T object,String idObj, String subfolder, String step){
		saveObject(filename, object,idObj, subfolder, step);
	}

	/**
	 * 
	 * @param filename - prefix of file default value "sweep,partition,split"
	 * @param object - object need to be serialized
	 * @param idObj - unique identifier of file
	 * @param subfolder - subfolder from main default main folder "src/resources/"
	 */
	public void SaveObject(String filename, T object,String idObj, String subfolder){
		saveObject(filename, object,idObj,subfolder, "");
	}

	/**
	 * 
	 * @param filename - prefix of file default value "sweep,partition,split"
	 * @param object - object need to be serialized
	 * @param idObj - unique identifier of file
	 */
	public void SaveObject(String filename, T object,String idObj){
		saveObject(filename, object, idObj,"", "");
	}

	/**
	 * 
	 * @param filename - prefix of file default value "sweep,partition,split"
	 * @param object - object need to be serialized
	 */
	public  void SaveObject(String filename, T object){
		// With an empty idObj the file name is only the counter, for example "1.ser".
		saveObject(filename, object, "","", "");
	}

	/**
	 * Writes the records as CSV lines into filename + ".csv".
	 */
	public void SaveAsTemplate(List<IndexRecord> records, String filename) throws IOException {
		List<String> csv = convertToString(records);
		FileWriter writer = new FileWriter(filename+".csv"); 
		// Each string already ends with "\n", so no separator is added here. An empty list
		// produces an empty file.
		for(String str: csv) {
			writer.write(str);
		}
		writer.close();
	}

	/**
	 * Each record yields two lines, the record itself and then its MBR. A record that fails to
	 * serialize is printed and skipped, so the result can hold fewer than twice as many lines.
	 * Empty input returns an immutable empty list.
	 */
	public List<String> convertToString(List<IndexRecord> objectList) {

		if (objectList.isEmpty()) {
			return Collections.emptyList();
		} else {
			List<String> stringList = new ArrayList<>();

			char delimiter = ',';
			char quote = '"';
			String lineSep = "\n";
			CsvMapper mapper = new CsvMapper();
			CsvSchema schemaIndexRecord = mapper.schemaFor(IndexRecord.class);
			CsvSchema schemaObject = mapper.schemaFor(IndexRecord.class);
			for (IndexRecord object : objectList) {
				try {
					String csv = mapper.writer(schemaIndexRecord.withColumnSeparator(delimiter).withQuoteChar(quote).withLineSeparator(lineSep)).writeValueAsString(object);
					stringList.add(csv);
					csv = mapper.writer(schemaIndexRecord.withColumnSeparator(delimiter).withQuoteChar(quote).withLineSeparator(lineSep)).writeValueAsString(object.getMbr());
					stringList.add(csv);
				} catch (JsonProcessingException e) {
					System.out.println(e);
				}

			}

			return stringList;
		}

	}

	public void LoadAsTemplate(String filename) {
		
	}
	
	public void SaveOnlyObject(String filename, T object){
		try{
			File file = new File(filename);
			// ".ser" is appended to filename, and no folders are created, so the parent directory
			// must already exist.
			FileOutputStream fos = new FileOutputStream(filename+".ser");
			ObjectOutputStream out = new ObjectOutputStream(fos);
			out.writeObject(object);
			out.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @param filename - selects the main folder (sweep, partition, choose, otherwise split)
	 * @param object - object to serialize
	 * @param idObj - file name prefix, followed by a running counter
	 * @param subfolder - subfolder within the main folder
	 * @param stepSubFolder - step subfolder within the subfolder
	 */
	private void  saveObject(String filename, T object, String idObj, String subfolder ,String stepSubFolder){
		// The first keyword contained in filename picks the folder, checked in the order sweep,
		// partition, choose. Anything else goes to split, so a name containing both "sweep" and
		// "partition" lands in sweep. Example: filename "sweep", idObj "n", subfolder "a", step ""
		// gives "src/resources/sweep/a//n1.ser". java.io.File collapses the doubled separator to
		// "src/resources/sweep/a/n1.ser".
		int tempCount =0;
		String tempFilename = "";
		String tempFolderName = "";
		if(filename.contains(SWEEP)){ //Sweep
			// The counter is incremented before the write, so numbering starts at 1, and it still
			// advances when the write fails.
			tempCount = sweepInt.incrementAndGet();
			tempFolderName = FILE_FOLDER+SWEEP+"/"+subfolder+"/"+stepSubFolder+"/";
			tempFilename = idObj+tempCount;
		}else if(filename.contains(PARTITION)){//Partition
			tempCount = partitonInt.incrementAndGet();
			tempFolderName = FILE_FOLDER+PARTITION+"/"+subfolder+"/"+stepSubFolder+"/";
			tempFilename = idObj+tempCount;
		}else if(filename.contains(CHOOSE)) {//INSERTING
			tempCount = chooseInt.incrementAndGet();
			tempFolderName = FILE_FOLDER+CHOOSE+"/"+subfolder+"/"+stepSubFolder+"/";
			tempFilename = idObj+tempCount;
		}else{//Splitting
			tempCount = partitonInt.incrementAndGet();
			tempFolderName = FILE_FOLDER+SPLIT+"/"+subfolder+"/"+stepSubFolder+"/";
			tempFilename = idObj+tempCount;
		}
		// Failures are only printed and never rethrown, so callers cannot tell whether the file
		// was written.
		try{
			File subfolderFile = new File(tempFolderName);
			if(!subfolderFile.exists()){
				// mkdirs creates every missing level of the path, including subfolder and step.
				subfolderFile.mkdirs();
			}
			FileOutputStream fos = new FileOutputStream(tempFolderName+tempFilename+".ser");
			ObjectOutputStream out = new ObjectOutputStream(fos);
			out.writeObject(object);
			out.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * This returns null on any failure, such as a missing file or an unknown class. The cast is
	 * unchecked, so a wrong type only fails where the caller uses the result.
	 */
	public T readObject(String filename){
		T object = null;
		FileInputStream fis = null;
		ObjectInputStream in = null;
		try{
			fis = new FileInputStream(filename);
			in = new ObjectInputStream(fis);
			object = (T) in.readObject();
			in.close();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return object;
	}

	/**
	 * The path is relative to the working directory and throws if it does not exist. Sorting is by
	 * name, so "10" comes before "2".
	 */
	private List<Path> getFolders(String subfolder) throws URISyntaxException, IOException{
		Path path = Paths.get("src/resources/"+subfolder);
		List<Path> folders = Files.list(path)
				.filter(dir -> Files.isDirectory(dir))
				.map(folder -> folder).sorted().collect(Collectors.toList());
		return folders;
	}

	public  Map<String,Map<String,ChooseSaveBean>> getChooseBean(String subFolder) throws URISyntaxException, IOException{
		Map<String,Map<String,ChooseSaveBean>> subFolders = new HashMap<>();
		List<Path> list = getFolders(subFolder);
		Map<String, ChooseSaveBean> tempMap;
		for(Path path: list){
			File tempFile = path.toFile();
			ChooseSaveBean b = new ChooseSaveBean();
			if(tempFile.isDirectory()){
				// One bean b is created per top-level folder. Every inner folder of that top-level
				// folder therefore maps to the same bean, and its lists collect files from all of
				// them.
				for(File listFile :tempFile.listFiles()){
					if(listFile.isDirectory()){
						for(File listFile1 :listFile.listFiles()){
							// Files that cannot be read come back as null and match none of the
							// checks below, so they are skipped silently.
							Object tempObj = readObject(listFile1);
							if(tempObj instanceof MbrPlus){
								List<MbrPlus> tempList = b.getListMbrPlus();
								tempList.add((MbrPlus) tempObj);
							}
							if(tempObj instanceof NodePlus){
								List<NodePlus> tempList = b.getListNodes();
								tempList.add((NodePlus) tempObj);
							}
							if(tempObj instanceof Mbr){
								List<Mbr> tempList = b.getListMbrs();
								tempList.add((Mbr) tempObj);
							}
							// Only one record is kept per bean, so with several IndexRecord files
							// the last one listed wins, and listFiles gives no fixed order.
							if(tempObj instanceof IndexRecord){
								b.setRecord((IndexRecord) tempObj);
							}
						}
						// The outer key is the top-level folder name and the inner key is the
						// inner folder name. Files lying directly in the top-level folder are
						// never read.
						if(subFolders.containsKey(path.getFileName().toString())){
							tempMap = subFolders.get(path.getFileName().toString());
							if(tempMap == null){
								tempMap = new HashMap<>();
								tempMap.put(listFile.getName(), b);
								subFolders.put(path.getFileName().toString(), tempMap);
							}else{
								if(!tempMap.containsKey(listFile.getName())){
									tempMap.put(listFile.getName(), b);
									subFolders.put(path.getFileName().toString(), tempMap);
								}
							}
						}else{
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
	
	public  Map<String,Map<String,ChooseSaveBeanNew>> getChooseBeanNew(String subFolder) throws URISyntaxException, IOException{
		Map<String,Map<String,ChooseSaveBeanNew>> subFolders = new HashMap<>();
		List<Path> list = getFolders(subFolder);
		Map<String, ChooseSaveBeanNew> tempMap;
		for(Path path: list){
			File tempFile = path.toFile();
			ChooseSaveBeanNew b = new ChooseSaveBeanNew();
			if(tempFile.isDirectory()){
				for(File listFile :tempFile.listFiles()){
					if(listFile.isDirectory()){
						for(File listFile1 :listFile.listFiles()){
							Object tempObj = readObject(listFile1);
							if(tempObj instanceof MbrPlus){
								List<MbrPlusNew> tempList = b.getListMbrPlus();
								tempList.add((MbrPlusNew) tempObj);
							}
							if(tempObj instanceof NodePlus){
								List<NodePlusNew> tempList = b.getListNodes();
								tempList.add((NodePlusNew) tempObj);
							}
							if(tempObj instanceof Mbr){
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
							}else{
								if(!tempMap.containsKey(listFile.getName())){
									tempMap.put(listFile.getName(), b);
									subFolders.put(path.getFileName().toString(), tempMap);
								}
							}
						}else{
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

	public T readObject(File file){
		T object = null;
		FileInputStream fis = null;
		ObjectInputStream in = null;
		try{
			fis = new FileInputStream(file);
			in = new ObjectInputStream(fis);
			object = (T) in.readObject();
			in.close();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return object;
	}

	private void cleanDirectories() throws IOException{
		File file = new File(FILE_FOLDER);
	}

}
