package com.selmedor.xl.ejb.databeansimpl;

/**
 * Interface for data objects that have no key.
 *
 */
public interface tcKeylessDataObjectIntf extends tcTableDataObjectIntf
{

}
