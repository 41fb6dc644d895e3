/*
 * Builds a new mapping info from an existing one plus extra attribute and element mappings, with
 * the existing mappings first and the extras after them. The new info re-runs the duplicate-name
 * checks, so an extra name already used by the base throws IllegalArgumentException.
 */
package oracle.iam.rm.imframework.util.xml;

import oracle.iam.rm.imframework.util.xml.XMLMappingInfo.AttributeMapping;
import oracle.iam.rm.imframework.util.xml.XMLMappingInfo.ElementMapping;

public class XMLMappingUtils {
	/**
	 * Extras take namespaceURI unless they already have one; the RootXMLMappingInfo constructor
	 * then applies it to every merged element mapping, including the objects shared with the base,
	 * so base mappings without a namespace gain this one too.
	 */
	public static XMLMappingInfo extend(XMLMappingInfo xmlMappingInfo, AttributeMapping[] extraAttributeMappings, ElementMapping[] extraElementMappings, String namespaceURI, String rootElementName) {
		for (int i=0; i < extraElementMappings.length; i++) {
			ElementMapping extraElementMapping = extraElementMappings[i];
			extraElementMapping.applyNamespaceURI(namespaceURI);
		}
		return new RootXMLMappingInfo(merge(xmlMappingInfo, extraAttributeMappings), merge(xmlMappingInfo, extraElementMappings), namespaceURI, rootElementName);
	}

	public static XMLMappingInfo extend(XMLMappingInfo xmlMappingInfo, AttributeMapping[] extraAttributeMappings, ElementMapping[] extraElementMappings) {
		return new XMLMappingInfo(merge(xmlMappingInfo, extraAttributeMappings), merge(xmlMappingInfo, extraElementMappings));
	}

	/**
	 * Two base attributes and one extra give a length-three array with the extra at index 2.
	 */
	private static AttributeMapping[] merge(XMLMappingInfo xmlMappingInfo, AttributeMapping[] extraAttributeMappings) {
		int attrLen = xmlMappingInfo.getAttributeMappings().length;
		int extraAttrLen = extraAttributeMappings.length;

		AttributeMapping[] attributeMappings = new AttributeMapping[attrLen + extraAttrLen];
		
		if (attrLen > 0) {
			System.arraycopy(xmlMappingInfo.getAttributeMappings(), 0, attributeMappings, 0, attrLen);
		}
		
		if (extraAttrLen > 0) {
			System.arraycopy(extraAttributeMappings, 0, attributeMappings, attrLen, extraAttrLen);
		}
		
		return attributeMappings;
	}

	private static ElementMapping[] merge(XMLMappingInfo xmlMappingInfo, ElementMapping[] extraElementMappings) {
		int eleLen = xmlMappingInfo.getElementMappings().length;
		int	extraEleLen = extraElementMappings.length;
		
		ElementMapping[] elementMappings = new ElementMapping[eleLen + extraEleLen];
		
		if (eleLen > 0) {
			System.arraycopy(xmlMappingInfo.getElementMappings(), 0, elementMappings, 0, eleLen);
		}
		
		if (extraEleLen > 0) {
			System.arraycopy(extraElementMappings, 0, elementMappings, eleLen, extraEleLen);
		}

		return elementMappings;
	}
}
