/*
 * Runs the inherited addMSGEntries, changeLKV and setADJParentKey steps on the document in that
 * order and returns the same document.
 */
package com.selmedor.xl.ddm.schema.transform;

import org.w3c.dom.Document;

public class Tx851To851Plus extends Base851Transformer {

	public Tx851To851Plus() {
	}

	public Document transform(Document doc) throws Exception {
		addMSGEntries(doc);
		changeLKV(doc);
		setADJParentKey(doc);
		return doc;

	}

	public String getTransformerType() {

		return null;
	}

	public String getTransformerValue() {

		return null;
	}

}
