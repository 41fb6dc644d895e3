package com.selmedor.xl.orb.api.operations;

/**
 * The whole deployment file travels as one byte array.
 */
public interface _tcDeploymentUtilityIntfOperations extends _tcUtilityIntfOperations
{


	/**
	 * @param aDeploymentFile File to be imported or deployed
	 * @return boolean return true in operation is accomplished successfully
	 */
	public boolean importFromFile(byte[] aDeploymentFile);

}
