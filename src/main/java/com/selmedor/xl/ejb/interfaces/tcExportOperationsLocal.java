/*
 * Local view of the export operations bean with the same eight operations as the remote
 * tcExportOperations, minus RemoteException; the same four methods declare tcAPIException and the
 * other four declare nothing.
 */
package com.selmedor.xl.ejb.interfaces;

import Thor.API.Exceptions.tcAPIException;

import java.util.Collection;

import javax.ejb.EJBLocalObject;

public interface tcExportOperationsLocal extends EJBLocalObject
{


    public Collection getExportView() throws tcAPIException;

    public String getExportXML(Collection exportObjects,String description) throws tcAPIException;

    public Collection getDependencies(Collection exportObjects) throws tcAPIException;

    public Collection findObjects(String xellerateType,String searchString);

    public Collection retrieveCategories();

    public Collection retrieveChildren(Collection exportObjects);

    public Collection retrieveDependencyTree(Collection exportObjects) throws tcAPIException;

    public Collection arrangeSelectionAsATree(Collection exportObjects);

}
