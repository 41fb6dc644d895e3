package oracle.iam.ui.platform.json;

/**
 * This interface provides the capability to serialize/write java objects and
 * datastructures into JSON data.
 */
public interface JsonSerializer {

	/**
	 * This method serializes/writes an object into JSON.
	 * 
	 * @return JSON representation of the given object
	 */
	public abstract String serialize(Object object);
}
