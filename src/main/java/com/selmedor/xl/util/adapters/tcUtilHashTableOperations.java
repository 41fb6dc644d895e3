/*
 * Wraps a raw java.util.Hashtable held in the hash field. Its getters and put variants all act on
 * that table and return the same reference, so callers can chain calls or keep the table. The
 * String, Object and Vector put overloads are chosen at compile time by argument type. The String
 * getValue casts its result, so a value stored by putValueAsVector must be read with the Object
 * getValue. initHashtable stands apart and never touches the stored table.
 */
package com.selmedor.xl.util.adapters;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class gives all operations that can be performed on HashTable.
 */
public class tcUtilHashTableOperations {
	/**
	 * The table every method reads and writes; it is null only when the second constructor
	 * receives null.
	 */
	private Hashtable hash;

	/**
	 * Hashtable.
	 */
	protected Hashtable hashTable = null;

	/**
	 * default cunctructor
	 */
	public  tcUtilHashTableOperations(){
		hash = new Hashtable();
	}

	/**
	 * Creates a new instance of tcUtilHashTableOperations.
	 *
	 * @param hashtable
	 *            Used to create instance of Hashtable.
	 */
	public tcUtilHashTableOperations(Hashtable hashtable) {
		// Keeps the caller's table itself, so puts made here are visible to the caller and the
		// other way round.
		hash = hashtable;
	}


	/**
	 * Creates and returns a new, empty hashtable
	 *
	 * @return Hashtable
	 *
	 */
	public Hashtable initHashtable()
	{
		// Returns a separate new table; the local variable shadows the field, so the stored table
		// is left unchanged.
		Hashtable hash = new Hashtable();
		return hash;
	}

	/**
	 * gets the Hashtable interal instance
	 * @return Hashtable object
	 */
	public Hashtable getHashtable(){

		return hash;
	}

	/**
	 * gets the value for internal has object
	 * @param key for which value required
	 *
	 * @return String value of the key for hashtable object
	 */

	public String getValue(String key){

		// Casts the stored value to String, so a Vector stored by putValueAsVector throws
		// ClassCastException. A missing key returns null, and a null key throws
		// NullPointerException from Hashtable.
		return ((String) hash.get(key));
	}

	/**
	 * gets the value for internal has object
	 * @param key for which value required
	 *
	 * @return Object value of the key for hashtable object
	 *
	 *
	 */

	public Object getValue(Object key)
	{
		return hash.get(key);
	}

    /**
     * Check if key is present in current HashTable.
     *
     * @param key to look for
     *
     * @return boolean
     *
     *
     */
    boolean containsKey(Object key)
    {
          return hash.containsKey(key);
    }

	/**
	 * puts the key and value into the internal hashTable
	 * @param key of object to be set in Hashtable object
	 * @param value of object to be set in HashTable object
	 *
	 * @return Hashtable object
	 */
	public Hashtable put(String key,String value){
		// The null check covers a table passed in as null; Hashtable itself rejects a null key or
		// value with NullPointerException.
		if(hash != null)
			hash.put(key,value);

		return hash;
	}

	/**
	 * convert the Value to Vector object and puts in hashtable with key passed to it
	 * @param key for the Object to be added as Key
	 * @param value value of the key which is to be added as value
	 *
	 * @return Hashtable
	 */
	public Hashtable putValueAsVector(String key,String value){
		if(hash != null){
			// Replaces any existing value with a new one-element Vector instead of appending, so
			// after two calls with key k only the second value remains.
			Vector valuesList = new Vector();
			valuesList.add(value);

			hash.put(key,valuesList);
		}
		return hash;
	}

	/**
	 * puts the key and value into the internal hashTable
	 * @param key of object to be set in Hashtable object
	 * @param value of object to be set in HashTable object
	 *
	 * @return Hashtable object
	 */
	public Hashtable put(Object key,Object value){
		if(hash != null)
			hash.put(key,value);

		return hash;
	}

	/**
	 * puts the elements of keyVector paired with the elements of valueVector
	 * into the internal hashTable, up to the shorter of the two
	 * @param keyVector keys to be put
	 * @param valueVector values to be put
	 *
	 * @return Hashtable which is an internal instance of class
	 */
	public Hashtable put(Vector keyVector,Vector valueVector){
		Enumeration enKeyVector = keyVector.elements();
		Enumeration enValueVector = valueVector.elements();

		// Pairs elements by position and stops at the shorter Vector; keys [a, b, c] with values
		// [1, 2] add a=1 and b=2 and ignore c.
		while(enKeyVector.hasMoreElements() && enValueVector.hasMoreElements())
			hash.put(enKeyVector.nextElement(), enValueVector.nextElement());
		return hash;

	}
}
