/*
 * Wraps a parent map as an OIMRecord and keeps child maps in named lists inside a second map;
 * getChildDataSet returns null for a name that was never added.
 */
package com.selmedor.xl.gc.util;

import com.selmedor.xl.gc.vo.runtime.OIMRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HashMapOIMRecord implements OIMRecord 
{
    private HashMap source;
	private HashMap childRecords ;


	public HashMapOIMRecord( HashMap itmap ) {
	   source = itmap ;
	   childRecords = new HashMap() ;
	}

	/**
	 * Values in the given childRecords map must be Lists, since getChildDataSet and
	 * addChildDataSet cast them.
	 */
	public HashMapOIMRecord( HashMap itmap, HashMap childRecords ) {
	   source = itmap ;
	   this.childRecords = childRecords ;
	}

	public  Collection getChildDataNames() {
	    return childRecords.keySet() ;
	}

	public  List getChildDataSet( String name ) {
	    return (List)childRecords.get(name) ;
	}

	public  Map getParentData() {
	    return source ;
	}
	
	public  void addChildDataSet( String name, HashMap data ) {
	    List child = (List)childRecords.get(name) ;
		// The first add under a name creates and stores its list; later adds append to it.
		if (child==null) {
		    child = new ArrayList() ;
			childRecords.put(name, child ) ;
		}

		child.add( data ) ;
	}
	
	
}
