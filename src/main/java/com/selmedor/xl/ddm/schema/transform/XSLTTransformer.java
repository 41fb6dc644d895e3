/*
 * Keeps the stylesheet name given to the constructor and reports it as the transformer value under
 * type "xslt"; transform always throws TransformationException, so no document is changed.
 */
package com.selmedor.xl.ddm.schema.transform;

import com.selmedor.xl.ddm.exception.TransformationException;

import org.w3c.dom.Document;

public class XSLTTransformer extends Transformer {
	String xsltFile;
	boolean loadAsResource = true;

	public XSLTTransformer (String stylesheet) {
		xsltFile = stylesheet;
	}

	public Document transform(Document xml) throws Exception {
		throw new TransformationException("XSLT Transformation not currently supported");
	}
	
	public String getTransformerType() {
		return "xslt";
	}
	
	public String getTransformerValue() {
		return xsltFile;
	}
}
