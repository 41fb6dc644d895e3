/*
 * Constants pairing each layout file kind with an int code and a string label.
 */
package com.selmedor.xl.client;

public interface tcLayoutFileTypesIntf {
	public static final int DELIMITED = 0;
	public static final int FIXED_LENGTH = 1;
	/**
	 * Code 2 corresponds to the label STR_FIXED_LENGTH_RECORDS_DELIMITED, though nothing in the
	 * code links the two.
	 */
	public static final int FIXED_LENTH_RECORD_DELIMITED = 2;
	public static final String STR_DELIMITED = "Delimited";
	public static final String STR_FIXED_LENGTH = "Fixed_Length";
	public static final String STR_FIXED_LENGTH_RECORDS_DELIMITED = "FixedDelim"; 
}
