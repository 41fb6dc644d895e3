/*
 * Holds a provider's name with two Hashtable parameter sets, one for runtime and one for design
 * time. Both start null and are stored and returned by reference, so callers share the same table
 * and can change it.
 */
package com.selmedor.xl.gc.vo.designtime;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * This class is to store the Provider information entered in DT model
 *
 */
public class Provider implements Serializable {

	private String name;
	private Hashtable runtimeParams;

	private Hashtable designParams;

	public Hashtable getDesignParams() {
		return designParams;
	}

	public void setDesignParams(Hashtable designParams) {
		this.designParams = designParams;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Hashtable getRuntimeParams() {
		return runtimeParams;
	}

	public void setRuntimeParams(Hashtable runtimeParams) {
		this.runtimeParams = runtimeParams;
	}
}
