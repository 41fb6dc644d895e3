package com.selmedor.xl.ejb.interfaces;

import Thor.API.Exceptions.tcAPIException;

import java.rmi.RemoteException;
import java.util.Collection;

import javax.ejb.EJBObject;

/**
 * Remote business interface for export operations. Every method also throws RemoteException for
 * transport failures.
 */
public interface tcExportOperations extends EJBObject
{

    /**
     * Retrieves the metadata for the export view.
     *
     * @return Collection describing the export view
     * @throws tcAPIException  if any thing goes wrong
     * @throws RemoteException
     */
    public Collection getExportView() throws tcAPIException, RemoteException ;

    /**
     * Builds export XML for the selected objects. The locale is passed through as given.
     */
    public String getExportXML(Collection exportObjects,String description) throws tcAPIException, RemoteException;

    /**
     * Returns what the given export objects depend on; failures surface as tcAPIException.
     */
    public Collection getDependencies(Collection exportObjects) throws tcAPIException, RemoteException;

    public Collection findObjects(String xellerateType,String searchString) throws RemoteException;

    public Collection retrieveCategories() throws RemoteException;

    public Collection retrieveChildren(Collection exportObjects) throws RemoteException;

    /**
     * Unlike the flat getDependencies call, this returns the dependencies arranged as a tree.
     */
    public Collection retrieveDependencyTree(Collection exportObjects) throws tcAPIException, RemoteException;

    /**
     * Reorganizes the caller's selection into a tree; it declares no tcAPIException.
     */
    public Collection arrangeSelectionAsATree(Collection exportObjects) throws RemoteException;

}
