/*
 * Makes a new name for a duplicate by adding or raising a counter after "::": "node" becomes
 * "node::1", and "node::1" becomes "node::2".
 */
package cz.dp.datastructure.idservice;

public class GenerateIdService {

	private static String NAME_NODE = "node";
	private static String NAME_EDGE = "edge";
	
	private static String NAME_DUPLICATE_DELIMETER = "::";
	
	public GenerateIdService(){
		
	}
	
	private static String splitAndIncreaseName(final String name){
		String[] split = name.split(NAME_DUPLICATE_DELIMETER);
		// The part after the first "::" must parse as an integer, or valueOf throws
		// NumberFormatException.
		Integer value = Integer.valueOf(split[1]);
		value++;
		return split[0] + NAME_DUPLICATE_DELIMETER +  value.toString();
	}
	
	public static String increaseName(final String name){
		if(name.contains(NAME_DUPLICATE_DELIMETER)){
			return splitAndIncreaseName(name);
		} else{
			return name + NAME_DUPLICATE_DELIMETER + "1"; 
		}
	}
}
