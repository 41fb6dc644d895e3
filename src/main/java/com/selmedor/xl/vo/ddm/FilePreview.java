package com.selmedor.xl.vo.ddm;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Serializable value object for a file's export header; the public fields and the setters both
 * change the same state.
 */
public class FilePreview implements Serializable {

	 public FilePreview(String filename, String description, String exportedBy, String dburl, String exportVersion, long exportDate){
		 
		 this.description = description;
	     this.filename = filename;
	     this.exportedBy = exportedBy;
	     this.dburl = dburl;
	     this.exportVersion = exportVersion;
	     // The long is taken as epoch milliseconds and wrapped in a Timestamp, so 0 yields the
	     // epoch instant rather than a missing date.
	     this.exportDate = new Timestamp(exportDate);
		 
	 }
	
	/**
	 * These fields are public, so callers can bypass the setters; nothing here is validated or
	 * defaulted.
	 */
	public Timestamp exportDate;
	public String exportedBy;
	public String filename;
	public String dburl;
	public String exportVersion;
	public String description;
	
	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	
	
	/**
	 * @return the dburl
	 */
	public String getDburl() {
		return dburl;
	}
	/**
	 * @param dburl the dburl to set
	 */
	public void setDburl(String dburl) {
		this.dburl = dburl;
	}
	/**
	 * @return the exportDate
	 */
	public Timestamp getExportDate() {
		return exportDate;
	}
	/**
	 * @param exportDate the exportDate to set
	 */
	public void setExportDate(Timestamp exportDate) {
		this.exportDate = exportDate;
	}
	/**
	 * @return the exportedBy
	 */
	public String getExportedBy() {
		return exportedBy;
	}
	/**
	 * @param exportedBy the exportedBy to set
	 */
	public void setExportedBy(String exportedBy) {
		this.exportedBy = exportedBy;
	}
	/**
	 * @return the exportVersion
	 */
	public String getExportVersion() {
		return exportVersion;
	}
	/**
	 * @param exportVersion the exportVersion to set
	 */
	public void setExportVersion(String exportVersion) {
		this.exportVersion = exportVersion;
	}
	/**
	 * @return the filename
	 */
	public String getFilename() {
		return filename;
	}
	/**
	 * @param filename the filename to set
	 */
	public void setFilename(String filename) {
		this.filename = filename;
	}
	
	
}
