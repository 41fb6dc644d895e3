/*
 * Renders a DOM subtree as indented tag text, either as a series of log records (writeDoc) or as a
 * StringBuffer (toStringBuffer and convertToStringBuffer). Each method recurses over child nodes:
 * element and document nodes become an open tag, their children and a close tag, and text nodes
 * become their value. Attribute and text values are written as the DOM returns them. All methods
 * share the static tabcnt depth counter, which each element visit raises before its children and
 * lowers after them. The variants with extra arguments change only the top element's open tag and
 * render the children through the one-argument toStringBuffer.
 */
package com.selmedor.xl.deputil.sax;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.util.logging.LoggerMessages;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class dumpNode {

	private static Logger logger = Logger.getLogger("Xellerate.Server");

	/**
	 * Because this counter is static, every traversal, whichever method starts it, indents
	 * relative to the depth left by earlier calls; a traversal that completes leaves it where it
	 * found it.
	 */
	static int tabcnt = 0;

	public static void writeDoc(Node pnode) {

		logger.debug( LoggerMessages.getMessage("EnteredMethodDebug", "dumpNode/writeDoc" ));
		
		String ptag = null;

		short ltype = pnode.getNodeType();
		switch (ltype) {
		case Node.ELEMENT_NODE:
		// A Document node has no attributes (DOM returns null from getAttributes), which the null
		// check below covers, and its node name is #document.
		case Node.DOCUMENT_NODE:
			// Each logger call is a separate record, so the indentation, the open tag, each text
			// value and the close tag arrive as separate log lines.
			logger.info(indent(tabcnt++).toString());
			String pnodename = pnode.getNodeName();
			ptag = "<" + pnodename;
			NamedNodeMap pnamed = pnode.getAttributes();
			if (pnamed != null) {
				int lplen = pnamed.getLength();
				for (int i = 0; i < lplen; i++) {
					Node attr = pnamed.item(i);
					ptag = ptag + " " + attr.getNodeName();
					ptag = ptag + "=\"" + attr.getNodeValue() + "\"";
				}
			}
			ptag = ptag + ">";
			logger.info(ptag);
			NodeList plst = pnode.getChildNodes();

			short ltype2 = 0;
			if (plst != null) {
				int llen = plst.getLength();
				if (llen > 0) {
					// Only the first child's type is checked: if it is an element, the children
					// start on a new line and the close tag is indented to match; otherwise, as in
					// <a>text</a>, the close tag follows directly.
					ltype2 = plst.item(0).getNodeType();
					if (ltype2 == Node.ELEMENT_NODE) {
						logger.info("\n");
					}
				}
				for (int i = 0; i < llen; i++) {
					writeDoc(plst.item(i));
				}
			}

			tabcnt--;
			if (ltype2 == Node.ELEMENT_NODE)
				logger.info(indent(tabcnt).toString());
			logger.info("</" + pnodename + ">");
			break;
		case Node.TEXT_NODE:
			logger.info(pnode.getNodeValue());
			break;
		default:
			// Comments, CDATA sections and other node types are not rendered; only their numeric
			// type is logged.
			logger.info("Default - Node type = " + ltype);
			break;
		}

		logger.debug( LoggerMessages.getMessage("LeftMethodDebug", "dumpNode/writeDoc" ));
	}

	public static StringBuffer toStringBuffer(Node pnode) {
	
		logger.debug( LoggerMessages.getMessage("EnteredMethodDebug", "dumpNode/toStringBuffer" ));

		StringBuffer plf = new StringBuffer();

		short ltype = pnode.getNodeType();
		synchronized (plf) {

			switch (ltype) {
			case Node.ELEMENT_NODE:
			case Node.DOCUMENT_NODE:
				plf.append(indent(tabcnt++));
				String pnodename = pnode.getNodeName();
				plf.append("<");
				plf.append(pnodename);
				NamedNodeMap pnamed = pnode.getAttributes();
				if (pnamed != null) {
					int lplen = pnamed.getLength();
					for (int i = 0; i < lplen; i++) {
						Node attr = pnamed.item(i);
						plf.append(" ");
						plf.append(attr.getNodeName());
						plf.append("=\"");
						plf.append(attr.getNodeValue());
						plf.append("\"");
					}
				}
				plf.append(">");
				NodeList plst = pnode.getChildNodes();
				short ltype2 = 0;
				if (plst != null) {
					int llen = plst.getLength();
					if (llen > 0) {
						ltype2 = plst.item(0).getNodeType();
						if (ltype2 == Node.ELEMENT_NODE) {
							plf.append("\n");
						}
					}
					for (int i = 0; i < llen; i++) {
						// Each child is rendered by recursion into a new buffer that is appended
						// here; every element's close tag ends with a newline, so sibling elements
						// each end their own line.
						plf.append(toStringBuffer(plst.item(i)));
					}
				}
				tabcnt--;
				if (ltype2 == Node.ELEMENT_NODE)
					plf.append(indent(tabcnt));
				plf.append("</" + pnodename + ">\n");
				break;
			case Node.TEXT_NODE:
				plf.append(pnode.getNodeValue());
				break;
			default:
				// Node types other than element, document and text add nothing to the buffer.
				break;
			}
		}
		logger.debug( LoggerMessages.getMessage("LeftMethodDebug", "dumpNode/toStringBuffer" ));
		
		return plf;
	}

	public static StringBuffer toStringBuffer(Node pnode, String pGroupId) {

		logger.debug( LoggerMessages.getMessage("EnteredMethodDebug", "dumpNode/toStringBuffer" ));

		StringBuffer plf = new StringBuffer();

		short ltype = pnode.getNodeType();

		synchronized (plf) {
			
			switch (ltype) {

			case Node.ELEMENT_NODE:
			case Node.DOCUMENT_NODE:
				plf.append(indent(tabcnt++));
				String pnodename = pnode.getNodeName();
				plf.append("<");
				plf.append(pnodename);
				NamedNodeMap pnamed = pnode.getAttributes();
				if (pnamed != null) {
					int lplen = pnamed.getLength();
					for (int i = 0; i < lplen; i++) {
						Node attr = pnamed.item(i);
						plf.append(" ");
						plf.append(attr.getNodeName());
						plf.append("=\"");
						plf.append(attr.getNodeValue());
						plf.append("\"");
					}
				}
				// Only this top element gets the single-quoted Parent attribute: for pGroupId G1
				// the tag ends with Parent='G1' >. Children go through the one-argument form and
				// get none.
				plf.append(" Parent='" + pGroupId + "' >");
				NodeList plst = pnode.getChildNodes();
				short ltype2 = 0;
				if (plst != null) {
					int llen = plst.getLength();
					if (llen > 0) {
						ltype2 = plst.item(0).getNodeType();
						if (ltype2 == Node.ELEMENT_NODE) {
							plf.append("\n");
						}
					}
					for (int i = 0; i < llen; i++) {
						plf.append(toStringBuffer(plst.item(i)));
					}
				}
				tabcnt--;
				if (ltype2 == Node.ELEMENT_NODE)
					plf.append(indent(tabcnt));
				plf.append("</" + pnodename + ">\n");
				break;
			case Node.TEXT_NODE:
				plf.append(pnode.getNodeValue());
				break;
			default:
				break;
			}
		}

		logger.debug( LoggerMessages.getMessage("LeftMethodDebug", "dumpNode/toStringBuffer" ));
				
		return plf;
	}

	private static StringBuffer indent(int indentcnt) {

		logger.debug( LoggerMessages.getMessage("EnteredMethodDebug", "dumpNode/indent" ));
				
		// Three spaces per level: indent(2) gives six spaces, and a zero or negative count gives
		// an empty buffer.
		String pindentStr = "   ";
		StringBuffer lplf = new StringBuffer();
		synchronized (lplf) {
			for (int i = 0; i < indentcnt; i++) {
				lplf.append(pindentStr);
			}
		}
		logger.debug( LoggerMessages.getMessage("LeftMethodDebug", "dumpNode/indent" ));
				
		return lplf;
	}

	/**
	 * Like toStringBuffer, but writes the given name/value pairs as extra
	 * attributes on the top element.
	 */
	public static StringBuffer convertToStringBuffer(Node pnode,
			String[] ppropNames, String[] ppropValues) {

		logger.debug( LoggerMessages.getMessage("EnteredMethodDebug", "dumpNode/convertToStringBuffer" ));

		StringBuffer plf = new StringBuffer();

		short ltype = pnode.getNodeType();
		synchronized (plf) {
			
			switch (ltype) {
			case Node.ELEMENT_NODE:
			case Node.DOCUMENT_NODE:
				plf.append(indent(tabcnt++));
				String pnodename = pnode.getNodeName();
				plf.append("<");
				plf.append(pnodename);
				NamedNodeMap pnamed = pnode.getAttributes();
				if (pnamed != null) {
					int lplen = pnamed.getLength();
					for (int i = 0; i < lplen; i++) {
						Node attr = pnamed.item(i);
						plf.append(" ");
						plf.append(attr.getNodeName());
						plf.append("=\"");
						plf.append(attr.getNodeValue());
						plf.append("\"");
					}
				}
				// ppropValues must have at least as many entries as ppropNames, or the index
				// throws. Each pair is written with four leading spaces and a single-quoted value,
				// so names {a} and values {1} give <x    a='1' >.
				for (int i = 0; i < ppropNames.length; i++) {
					plf.append("    " + ppropNames[i] + "=" + "'"
							+ ppropValues[i] + "'");
				}
				plf.append(" >");
				NodeList plst = pnode.getChildNodes();
				short ltype2 = 0;
				if (plst != null) {
					int llen = plst.getLength();
					if (llen > 0) {
						ltype2 = plst.item(0).getNodeType();
						if (ltype2 == Node.ELEMENT_NODE) {
							plf.append("\n");
						}
					}
					for (int i = 0; i < llen; i++) {
						plf.append(toStringBuffer(plst.item(i)));
					}
				}
				tabcnt--;
				if (ltype2 == Node.ELEMENT_NODE)
					plf.append(indent(tabcnt));
				plf.append("</" + pnodename + ">\n");
				break;
			case Node.TEXT_NODE:
				plf.append(pnode.getNodeValue());
				break;
			default:
				break;
			}
		}

		logger.debug( LoggerMessages.getMessage("LeftMethodDebug", "dumpNode/convertToStringBuffer" ));
				
		return plf;
	}

}
