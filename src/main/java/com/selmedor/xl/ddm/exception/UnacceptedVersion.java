package com.selmedor.xl.ddm.exception;

/**
 * UnacceptedVersion exception is used to notify the user that the input version is invalid.
 * This class presents binary relationship between the input XMLVersion and the DDMVersion.
 */

public class UnacceptedVersion extends DDMException {
   private String xmlVersion;
   private String ddmVersion;
   
	/**
	 * Both versions are kept separately and also joined into the message, so null values print as
	 * "null".
	 */
	public UnacceptedVersion(String xmlVersion, String ddmVersion) {
		super("Version " + xmlVersion + " is not accepted by DDM Version: " + ddmVersion);
		this.xmlVersion = xmlVersion;
		this.ddmVersion = ddmVersion;
	}

	public String getDdmVersion() {
		return ddmVersion;
	}

	public String getXmlVersion() {
		return xmlVersion;
	}
    
}
