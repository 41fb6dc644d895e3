/*
 * Checked exception that carries a summary text together with arrays of keys, error messages,
 * error codes and severities. It also holds a result object that callers attach and read through
 * setReturnValue and getReturnValue. Each longer constructor fills one more array and leaves the
 * rest null. clone gives the copy its own arrays.
 */
package Thor.API.Exceptions;

public final class tcBulkException extends Exception implements Cloneable {


	public String isMessage;
	public String[] isKeys;

	public String[] isErrorMessages;

	/**
	 * Only setReturnValue writes this field, because no constructor touches it, so it starts as
	 * null.
	 */
	private Object returnValue = null;

	public String[] errorCodes;
	public String[] isSeverity;

	public tcBulkException() {
		super();

	}

	public tcBulkException(String isMessage, String[] isKeys, String[] isErrorMessages) {
		super();
		this.isMessage = isMessage;
		this.isKeys = isKeys;
		this.isErrorMessages = isErrorMessages;
	}


	public tcBulkException(String isMessage, String[] isKeys, String[] isErrorMessages, String[] errorCodes) {
		super();
		this.isMessage = isMessage;
		this.isKeys = isKeys;
		this.isErrorMessages = isErrorMessages;
	
		this.errorCodes = errorCodes;
	}

	public tcBulkException(String isMessage, String[] isKeys, String[] isErrorMessages, String[] errorCodes,
						   String[] isSeverity) {
		super();
		this.isMessage = isMessage;
		this.isKeys = isKeys;
		this.isErrorMessages = isErrorMessages;
		
		this.errorCodes = errorCodes;
		this.isSeverity = isSeverity;
	}

	/**
	 * Hands back the stored array itself rather than a copy, so a caller's changes show up in this
	 * exception.
	 */
	public String[] getErrorCodes() {
		return this.errorCodes;
	}
	
	public void setReturnValue(Object value){
		this.returnValue = value;
	}
	public Object getReturnValue(){
		return this.returnValue;
	}
	/**
	 * The copy gets new arrays, but their String elements and the returnValue object stay shared;
	 * null fields stay null.
	 */
	public Object clone() {

		try {

			tcBulkException lobjCopy = (tcBulkException)super.clone();
			if (this.isMessage != null) lobjCopy.isMessage = new String(this.isMessage);

			if (this.isKeys != null) lobjCopy.isKeys = (String[])this.isKeys.clone();

			if (this.isErrorMessages != null) lobjCopy.isErrorMessages = (String[])this.isErrorMessages.clone();

			if (this.errorCodes != null) lobjCopy.errorCodes = (String[])this.errorCodes.clone();

			if (this.isSeverity != null) lobjCopy.isSeverity = (String[])this.isSeverity.clone();

			if (this.returnValue != null) lobjCopy.returnValue = this.returnValue;			
		  return lobjCopy;
		}
		catch(CloneNotSupportedException e) {
		   throw new Error(e.getMessage());
		}
	}



}
