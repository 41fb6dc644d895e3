/*
 * Declares the export operations the client implements, all working with raw Collection values for
 * selections, folders and results; getExportXML is the only one returning a String. Every method
 * can fail with tcAPIException.
 */
package Thor.API.Operations;

import Thor.API.Base.tcUtilityOperationsIntf;
import Thor.API.Exceptions.tcAPIException;

import java.util.Collection;

public abstract interface tcExportOperationsIntf extends tcUtilityOperationsIntf {

	public abstract Collection getExportView() throws tcAPIException,
			tcAPIException;

	public abstract String getExportXML(Collection selected, String categoryValue)
			throws tcAPIException, tcAPIException;

	public abstract Collection getDependencies(Collection selected)
			throws tcAPIException, tcAPIException;

	/**
	 * searchBy and name are both strings whose accepted values this interface does not fix.
	 */
	public abstract Collection findObjects(String searchBy, String name)
			throws tcAPIException;

	public abstract Collection retrieveCategories() throws tcAPIException;

	public abstract Collection retrieveChildren(Collection folderList)
			throws tcAPIException;

	public abstract Collection retrieveDependencyTree(Collection selected)
			throws tcAPIException, tcAPIException;

	public abstract Collection arrangeSelectionAsATree(Collection selection)
			throws tcAPIException;
}
