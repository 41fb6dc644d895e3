/*
 * Declares no members of its own and only extends tcTableDataObjectIntf.
 */
package com.selmedor.xl.ejb.databeansimpl;

public interface tcOrderItemInfoIntf extends tcTableDataObjectIntf
{
		
}
