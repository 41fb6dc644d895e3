package com.selmedor.xl.gc.exception;

/**
 * Exception raised when an XSD validation fails
 * 
 */


public class XSDValidationException extends Exception implements Cloneable {

  /**
   * The error message
   */

  public String isMessage;
  
  /**
   * Stays null unless the two-string constructor or SetErrorCode sets it.
   */
  private String errorCode;
  
  /**
   * The callers can use the returnValue field to send anonymous objects
   * along with this Exception
   */
  private Object returnValue =null;


  /**
   * Constructor for **XSDValidationException**
   */
  public XSDValidationException() {
  }

  /**
   * Constructor for **XSDValidationException**
   *
   * @param isMessage - The message associate with the exception
   */
  public XSDValidationException(String isMessage) {
    super(isMessage);
    this.isMessage = isMessage;
  }

  /**
   * The error code comes first here, unlike the (message, cause) constructor, so swapped arguments
   * still compile.
   */
  public XSDValidationException(String errorCode, String isMessage) {
	    super(isMessage);
	    this.errorCode = errorCode;
	    this.isMessage = isMessage;
	  }
  
  /**
   * Constructor for **XSDValidationException**
   *
   * @param isMessage - The message associate with the exception
   * @param ex - The exception this exception is based off
   */
  public XSDValidationException(String isMessage, Exception ex) {
    super(isMessage,ex);
    this.isMessage = isMessage;
  }

  /**
   * Allows the callers to attach an anonymous Object to the Exception So that they can 
   * integrate better
   * @param retval
   */
  public void setReturnValue(Object retval) {
    this.returnValue = retval;
  }
  
  /**
   * Returns the return value set
   * @return the return value that has been set
   */
  public Object getReturnValue() {
    return this.returnValue;
  }

  /**
   * Clones this object.
   *
   * @return The cloned object
   */

  public Object clone() {
    try {
      // super.clone keeps the runtime class, so the cast also holds for subclasses; fields are
      // copied shallowly and returnValue is shared with the original.
      XSDValidationException _dest = (XSDValidationException) super.clone();
      if (isMessage != null) {
        _dest.isMessage = new String(isMessage);
      }
      if (errorCode != null) {
          _dest.errorCode = new String(errorCode);
        }
      return _dest;

    }
    catch (CloneNotSupportedException _ex) {
      // This is impossible, but throw an exception just in case
      throw new Error(_ex.getMessage());
    }
  }

public void SetErrorCode(String code) {
	this.errorCode = code;
	
}

public String getErrorCode() {
	return this.errorCode;
	
}

public void SetMessage(String message) {
	this.isMessage = message;
}
/**
 * Returns isMessage, not the superclass message, so SetMessage or a write to the public field
 * changes it; null after the no-arg constructor.
 */
public String getMessage() {

    return isMessage;

  }

}
