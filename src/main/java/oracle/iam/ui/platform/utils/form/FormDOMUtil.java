package oracle.iam.ui.platform.utils.form;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.dt.Page;
import oracle.adfdt.model.objects.PageDefinition;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Utility class for DOM assistance
 * 
 */
public class FormDOMUtil {

	private static ADFLogger logger = LoggerUtils.createLogger();

	/**
	 * Get a node from the pagedef definition, with the input attribute name and
	 * search inside the node by name
	 * 
	 * @param attrName
	 *            name of the attribute to look for
	 * @param pageDef
	 *            the page definition where to search for the attribute
	 * @param searchInNodeName
	 *            The name of the node to search in
	 * @return the wanted node or null if no node was found
	 */
	public static Node getNodeFromPageDef(String attrName, PageDefinition pageDef, String searchInNodeName) {
		Node searchedNode = null;

		// Any null argument returns null without touching the page definition.
		if (null != attrName && null != pageDef && null != searchInNodeName) {
			Element element = pageDef.findChild(searchInNodeName);
			
			if (element != null) {
				// Only direct children of the named element are scanned, not deeper descendants;
				// if no child matches, the loop ends with searchedNode null.
				searchedNode = element.getFirstChild();
				while (searchedNode != null) {
					// Text and comment nodes between elements return null attributes and are
					// skipped here.
					if (searchedNode.getAttributes() != null) {
						Node id = searchedNode.getAttributes().getNamedItem("id");
						// The id comparison is exact and case-sensitive; an empty attrName matches
						// only an empty id.
						if (id != null && id.getNodeValue().equals(attrName)) {
							break;
						}
					}
					searchedNode = searchedNode.getNextSibling();
				}
			}
		}
		return searchedNode;
	}

	/**
	 * Extract an attribute value for a specific node
	 * 
	 * @param node
	 *            The node to extract the attribute from
	 * @param attributeName
	 *            the attribute's name
	 * @return the attribute's value
	 */
	public static String getAttributeValueFromNode(Node node, String attributeName) {
		String attributeValue = null;
		Node attributeValueNode;

		// A null node, a null name, a node without attributes, or a missing attribute all yield
		// null rather than an exception.
		if (node != null && attributeName != null) {
			if (node.getAttributes() != null) {
				attributeValueNode = node.getAttributes().getNamedItem(attributeName);
				attributeValue = (null == attributeValueNode ? null : attributeValueNode.getNodeValue());
			}

		}
		return attributeValue;
	}

	/**
	 * Get a node from the pagedef definition, with the input attribute name
	 * Will search inside the input pagedef the "bindings" child node for a
	 * specific node from the node list
	 * 
	 * @param attrName
	 *            name of the attribute, or id of the node to look for
	 * @param pageDef
	 *            the page definition where to search for the attribute
	 * @return the wanted node or null if no node was found
	 */
	public static Node getNodeFromPageDefBindingsElement(String attrName, PageDefinition pageDef) {

		// returns the node found or the default null value
		return getNodeFromPageDef(attrName, pageDef, "bindings");
	}

	/**
	 * Get the <bindings> element from the specified PageDefinition
	 * 
	 * @param pageDef
	 *            the page definition where to search for the attribute
	 * @return the DOM <bindings> element of the pageDef parameter
	 */
	public static Element getBindingsElementFromPageDef(PageDefinition pageDef) {
		// returns the bindings node element
		return pageDef.findChild("bindings");
	}

	/**
	 * Get a node from the page definition id, with the input node name
	 * 
	 * @param attrName
	 *            name of the attribute to look for
	 * @param page
	 *            the page where to search for the attribute
	 * @param tagName
	 *            The tag name of the nodes to search in
	 * @return the wanted node or null if no node was found
	 */
	public static Node getNodeFromPage(String attrName, Page page, String tagName) {

		Node searchedNode = null;

		if (null != attrName && null != page && null != tagName) {

			Document doc = page.getViewDocument();

			// getElementsByTagName searches the whole view document in document order, so the
			// first element with a matching id wins even if a later one also matches.
			NodeList element = doc.getElementsByTagName(tagName);

			for (int i = 0; i < element.getLength(); i++) {
				searchedNode = element.item(i);

				if (searchedNode.getAttributes() != null) {
					Node id = searchedNode.getAttributes().getNamedItem("id");

					if (id != null && id.getNodeValue().equals(attrName)) {
						return searchedNode;
					}
				}
			}
			// Reset because the loop leaves the last visited node in searchedNode; without it an
			// unmatched search would return that unrelated node instead of null.
			searchedNode = null;

		}
		return searchedNode;
	}

	/**
	 * Create and return an inputListOfValues DOM object from an xml String
	 * content.
	 * 
	 * @param attrName
	 *            name of the binding attribute used in the expressions
	 * @return the inputListOfValues element, or null if it could not be parsed
	 */
	public static Element getInputLOVElementFromTemplate(String attrName) {
    Element lovElement = null;
		// attrName is concatenated into the XML and into every EL expression without escaping, so
		// it must be a plain binding name: a quote, "<" or "&" makes the parse fail and null is
		// returned.
		StringReader strReader = new StringReader(

				"<af:inputListOfValues xmlns:af=\"http://xmlns.oracle.com/adf/faces/rich\"\n" +
						"    popupTitle=\"Search and Select: #{bindings." + attrName + ".hints.label}\"\n" +
						"    model=\"#{bindings." + attrName + ".listOfValuesModel}\"\n" +
						"    value=\"#{bindings." + attrName + ".inputValue}\"\n" +
						"    label=\"#{bindings." + attrName + ".hints.label}\"\n" +
						"    required=\"#{bindings." + attrName + ".hints.mandatory}\"\n" +
						"    columns=\"#{bindings." + attrName + ".hints.displayWidth}\"\n" +
						"    maximumLength=\"#{bindings." + attrName + ".hints.precision}\"\n" +
						"    changed=\"#{not empty  bindings." + attrName + ".hints.tooltip}\"\n" +
						"    changedDesc=\"#{bindings." + attrName + ".hints.tooltip}\" autoSubmit=\"true\">\n" +
						"   <f:validator xmlns:f=\"http://java.sun.com/jsf/core\" binding=\"#{bindings." + attrName
						+ ".validator}\"/>\n" +
						"</af:inputListOfValues>");

		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		// Namespace awareness is needed so the af and f prefixes resolve to their declared URIs;
		// without it the element keeps the prefixed name as a flat tag name and carries no
		// namespace.
		docBuilderFactory.setNamespaceAware(true);

		Document destDoc;
		try {
			// The parsed element belongs to a new standalone Document, so a caller must import or
			// adopt it before inserting it into another document.
			destDoc = docBuilderFactory.newDocumentBuilder().parse(new InputSource(strReader));
			lovElement = destDoc.getDocumentElement();
		} catch (ParserConfigurationException e) {
			// Every failure is only logged and the method falls through to return null, so callers
			// must check for null.
			logger.severe(e);
		} catch (SAXException e) {
			logger.severe(e);
		} catch (IOException e) {
			logger.severe(e);
		}
		return lovElement;
	}

}
