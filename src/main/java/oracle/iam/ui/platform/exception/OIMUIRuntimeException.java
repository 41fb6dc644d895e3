package oracle.iam.ui.platform.exception;

import java.util.ArrayList;

public class OIMUIRuntimeException extends RuntimeException {

	/**
	 * Holds the cause passed to a constructor. The no-argument and message-only constructors leave
	 * it empty. The getter returns this same list, not a copy.
	 */
	ArrayList<Throwable> mCauseList = new ArrayList<Throwable>();

	/**
	 * Constructs a OIMUIRuntimeException with no specified detail message.
	 */
	public OIMUIRuntimeException() {
        super();
    }
	
	/**
	 * Constructs a OIMUIRuntimeException with the specified detail message.
	 */
	public OIMUIRuntimeException(String msg) {
	    super(msg);
	}

	/**
	 * Constructs a OIMUIRuntimeException with the specified detail message and cause
	 */
	public OIMUIRuntimeException(String message, Throwable cause) {
		super(message, cause);
		// Mirrors the standard cause for readers of getCauseList. A null cause is still stored as
		// a null entry.
		this.mCauseList.add(cause);
	}

	/**
	 * Constructs a OIMUIRuntimeException with the specified cause
	 */
	public OIMUIRuntimeException(Throwable cause) {
		super(cause);
		this.mCauseList.add(cause);
	}

	public ArrayList<Throwable> getCauseList() {
		return mCauseList;
	}
}
