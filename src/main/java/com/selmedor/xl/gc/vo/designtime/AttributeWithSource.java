/*
 * Extends Attribute with a Transformation source, which is held by reference and is null until
 * set.
 */
package com.selmedor.xl.gc.vo.designtime;

public class AttributeWithSource extends Attribute {

	Transformation source;

	public void setSource(Transformation source) {
		this.source = source;
	}

	public Transformation getSource() {
		return source;
	}
}
