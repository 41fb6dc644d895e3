package oracle.iam.rm.imframework.util.xml;

/**
 * Indicates this object is mapped to XML using its {@link XMLMappingInfo}
 * 
 */
public interface XMLMapped {
	/**
	 * Returns the attribute and element bindings used to map this object to and from XML.
	 */
	XMLMappingInfo getXmlMappingInfo();
}
