/*
 * Data object for the sit table, where each row belongs to a location through loc_key. initialize
 * loads the row and keeps a pending location key, and eventPreInsert applies that key if the row
 * has none. Before insert, eventPreInsert also requires a type and reports an error when another
 * sit row already has the same type, floor and room.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcSITIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

/**
 * This is the tcSIT Data Object implementation class.
 *
 * This class manages the sit table.
 *
 */
public class tcSIT extends tcTableDataObj
	implements _tcSITIntfOperations {
  private static Logger logger = Logger.getLogger(
									"Xellerate.Server");
	public tcSIT() {
        isTableName = "sit";
        isKeyName = "sit_key";
		this.isLocKey = "";
	}

    protected tcSIT( tcOrbServerObject clientRequest ) {
        super( clientRequest );
        isTableName = "sit";
        isKeyName = "sit_key";
		this.isLocKey = "";
	}

	public tcSIT( tcOrbServerObject clientRequest, String key,
                  String loc_key ) {
        this( clientRequest, key, loc_key, new byte[0] );
    }

    public tcSIT( tcOrbServerObject clientRequest, String sit_key,
			        String loc_key, byte[] loc_rowver ) {
        super( clientRequest );
        isTableName = "sit";
        isKeyName = "sit_key";

        // isLocKey is left at its field default until initialize assigns the passed location key.
        initialize( sit_key, loc_key, loc_rowver );
    }

	/**
	 * Initialize this method (orb binding).
	 *
	 * This method is used because objects implementing the orb cannot be
	 * initialized through their constructor.  This method is called right
	 * after the ORB instantiates and returns a new instance of this object.
	 *
	 * @param key key
	 * @param loc_key loc_key
	 * @param sit_rowver sit_rowver
	 */
	public void SIT_initialize(String key, String
			loc_key, byte[] sit_rowver) {
        initialize(key,loc_key, sit_rowver);
	}
	/**
	 * Initialize this method.
	 *
	 * This method is used because objects implementing the orb cannot be
	 * initialized through their constructor.  This method is called right
	 * after the ORB instantiates and returns a new instance of this object.
	 *
	 * @param key key
	 * @param loc_key loc_key
	 * @param sit_rowver sit_rowver
	 */
	public void initialize(String key, String loc_key, 
				byte[] sit_rowver) {
        super.initialize(key, sit_rowver);
		// Stored after the base initialize; it is only used by eventPreInsert.
		this.isLocKey = loc_key;
	}
	/**
	 * Called by Event Manager to verify data before a database insert.
	 *
	 * This method will check the values of the required fields in the
	 * table.
	 */
	protected void eventPreInsert() {
		String type=getString("sit_type");
		String floor=getString("sit_floor");
		String room = getString("sit_room");
		
		// The row's own loc_key wins. The pending key fills it only when the row value is blank,
		// and an error is reported if both are blank.
		if (getString("loc_key").trim().equals("") ) {
			if ( !isLocKey.trim().equals("") )
				setString("loc_key", isLocKey);
			else
				handleError("DOBJ.SIT_NO_LOCATION");
		}

		if (type.trim().equals("") )
			handleError("DOBJ.SIT_NO_TYPE");	
			
		//Type, floor and room must be unique
		try
		{
			tcDataSet rs = new tcDataSet();						
			// Floor and room are compared by exact equality, so a blank floor matches only other
			// rows with a blank floor.
			String msQuery = "select sit_key from sit where sit_type = '" + escapeQuotes(type)+"' and sit_floor = '"+escapeQuotes(floor)+"'and sit_room = '"+escapeQuotes(room)+"'";
			
			rs.setQuery(getDataBase(),msQuery);
			rs.executeQuery();
			 // This runs before the insert, so any row found is an existing one with the same
			 // combination.
			 if ( rs.getRowCount() > 0 )
            {
				handleError("DOBJ.SIT_NOT_UNIQUE");
			}
		}
		catch(Exception e)
		{
			// A failed uniqueness query is only logged, and the insert continues to the base
			// handling.
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSIT/eventPreInsert", e.getMessage()), e);

		}
		
		super.eventPreInsert();
	}

	// Doubles single quotes so the value stays inside its SQL string literal
	private static String escapeQuotes(String value) {
		// Doubles each single quote, so a'b becomes a''b. A null value passes through as null.
		return value == null ? null : value.replace("'", "''");
	}

	protected String isLocKey = "";
}
