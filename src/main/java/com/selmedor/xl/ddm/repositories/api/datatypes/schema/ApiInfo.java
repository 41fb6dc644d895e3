/*
 * Holds API event mapping taken from a DOM element. populate records the optional related-to-name
 * attribute and builds one Event per element child, keyed by that child's name attribute. The
 * Element constructor reads nothing, so mapping data arrives only through populate or the setters.
 */
package com.selmedor.xl.ddm.repositories.api.datatypes.schema;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This stores API specific information for search metadata, populate classes and helper classes.
 */
public class ApiInfo {
	private String eventName;
	private Map<String, Event> eventMappingInfo = new HashMap<String, Event>();
	private String relatedToName;
	public ApiInfo()
	{

	}

	public ApiInfo(Element domElement) throws ClassNotFoundException {
	}
	
	public Map<String, Event> getEventMappingInfo() {
		return eventMappingInfo;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String name) {
		eventName = name;
	}

		public void populate(Element domElement) throws ClassNotFoundException{

		String name = domElement.getAttribute("related-to-name");
		// An empty or missing attribute keeps the earlier relatedToName instead of clearing it.
		if ((name != null) && (name.length() > 0)) {
			this.relatedToName = name;
		}

		// Only element children count; text and comment nodes between them are skipped, and each
		// event's own element children go to handleElement in document order.
		for (Node child = domElement.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE ) {
				String eventName = ((Element)child).getAttribute("name");
				Event event = new Event((Element)child);
				for (Node eventChild = ((Element)child).getFirstChild(); eventChild != null; eventChild = eventChild.getNextSibling()) {
					if (eventChild.getNodeType() == Node.ELEMENT_NODE ) {
						event.handleElement((Element)eventChild);
					}
				}
				// A later child with the same name replaces the earlier Event in the map.
				eventMappingInfo.put(eventName, event);
			}
		}
	}

	public String getRelatedToName() {
		return relatedToName;
	}

	public void setRelatedToName(String relatedToName) {
		this.relatedToName = relatedToName;
	}

}
