package oracle.iam.ui.platform.json;

import java.util.Map;

/**
 * This interface provides the capability to parse/digest JSON data into other
 * objects/structures.
 */
public interface JsonParser {

	/**
	 * This method converts JSON into a Map containing key -> value pairs.
	 * 
	 * @param jsonString JSON to digest
	 * 
	 * @return map containing top level attribute of JSON
	 */
	public abstract Map<String, Object> parse(String jsonString);

	/**
	 * This method converts JSON into a java object of className type.
	 * 
	 * @param jsonString JSON to digest
	 * @param className name of class for JSON to be mapped to
	 * 
	 * @return an object of given ClassName
	 */
	public abstract <T> T parse(String jsonString, Class<T> className);
}
