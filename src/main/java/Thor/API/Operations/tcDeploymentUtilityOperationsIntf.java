/*
 * Declares two import entry points, one by file name and one by file contents, each returning a
 * boolean; only the name variant may also fail with I/O exceptions.
 */
package Thor.API.Operations;

import Thor.API.Base.tcUtilityOperationsIntf;
import Thor.API.Exceptions.tcAPIException;

import java.io.FileNotFoundException;
import java.io.IOException;

public abstract interface tcDeploymentUtilityOperationsIntf extends
		tcUtilityOperationsIntf {

	public abstract boolean importFromFile(String fileName) throws IOException,
			FileNotFoundException, tcAPIException;

	public abstract boolean importFromFile(byte[] fileContents)
			throws tcAPIException;

}
