package com.selmedor.xl.client.util;

import java.util.Vector;

/**
 * A Queue of type Object where the size is only limited by memory
 *
 **/
public class tcQueue {
	/**
	 * Index 0 is the back of the queue and the last index is the front, so put and get stay first
	 * in, first out.
	 */
	private Vector ivElements;

	/**
	 * A queue with a buffer size of 10 is set up as default
	 *
	 */
	public tcQueue() {
		this(10);
	}

	/**
	 * Contructs a Queue(tcQueue) of the size specified by the pnBufferSize
	 * parameter. If this value is less then or equal to 0 the contructor defaults
	 * the size to 10.
	 *
	 * @param pnBufferSize Size of the returned queue
	 */
	public tcQueue(int pnBufferSize) {
		// Zero or negative sizes fall back to an initial capacity of 10; the Vector still grows
		// past any capacity.
		if (pnBufferSize <= 0) {
			ivElements = new Vector(10);
		} else {
			ivElements = new Vector(pnBufferSize);
		}
	}
	/**
	 * Place the object (po) on the bottom of the queue
	 *
	 * @param po Object to be placed on the queue
	 */
	public void put(Object po) {
		//The first element of a vector is 0.  Therefore, we insert at position 0 to put
		//an element on the bottom of the queue

		ivElements.insertElementAt(po, 0);
	}

	/**
	 * Retrieve the next Object (from the top)
	 *
	 * @return the top Object
	 */
	public Object get() {
		//The first element of a vector is 0.  Therefore, we remove at the last position
		//to get an element off the top of the queue.

		int mnPosition = ivElements.size() - 1;
		// An empty queue yields null rather than throwing, so callers cannot tell an empty queue
		// from a stored null.
		if (mnPosition == -1) {
			return null;
		}
		Object moReturnObject = ivElements.elementAt(mnPosition);
		ivElements.removeElementAt(mnPosition);
		return moReturnObject;
	}
	/**
	 * Returns if the queue is empty
	 *
	 * @return if the queue is empty
	 */
	public boolean isEmpty() {
		return ivElements.isEmpty();
	}

	/**
	 * Returns the size of the queue.
	 *
	 * @return number of elements in this vector object.
	 */
	public int size() {
		return ivElements.size();
	}
}
