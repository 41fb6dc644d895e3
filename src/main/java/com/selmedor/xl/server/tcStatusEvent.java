package com.selmedor.xl.server;

import java.util.EventObject;

/**
The event object used in StatusListeners.  Listeners can listen for
many kinds of events, a full list of which are detailed below.
*/

public class tcStatusEvent extends EventObject {

	/**
	 * Values are powers of two, so codes could be combined as bit flags.
	 */
	public static final int STATUS_MESSAGE = 2;
	public static final int OTHER_MESSAGE = 4;

	protected int inEventCode;
  protected String isMessage;

	/**
	 * The source must be a tcOrbServerObject; the code is not checked against the constants.
	 */
	public tcStatusEvent(tcOrbServerObject poSource, String psMessage, int pnEventCode) {

		super(poSource);
		isMessage = psMessage;
    inEventCode = pnEventCode;
	}

	/**
	  Get the code indicating the kind of message.
	*/

	public int getEventCode() {

		return inEventCode;
	}

  /**
    Get the actual message (a string).
	*/

	public String getMessage() {

		return isMessage;
	}
}
