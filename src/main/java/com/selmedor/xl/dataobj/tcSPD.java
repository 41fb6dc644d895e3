/*
 * Data object for the spd table, whose rows are attribute definitions belonging to a definition
 * row (svd_key). Its event methods keep dependent svp rows in step. After insert, each svr
 * instance of the same svd gets a new svp row. When spd_field_encrypted changes, the existing svp
 * rows are saved again. Before delete, the svp rows are removed and spd_key is nulled in adm, mav
 * and rav. eventPreUpdate stops the encryption flag from leaving "1" while any svr instance
 * exists.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.orb.dataobj._tcSPDIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.Vector;

public class tcSPD extends tcTableDataObj implements _tcSPDIntfOperations {
  private static Logger logger = Logger.getLogger(
																			"Xellerate.Server");
    public tcSPD() {
        isTableName = "spd";
        isKeyName = "spd_key";
    }

    protected tcSPD( tcOrbServerObject clientRequest ) {
        super( clientRequest );
        isTableName = "spd";
        isKeyName = "spd_key";
    }

    /**
     * This constructor will load the row into the DataObject given the
     * primary key of the table.
     * @param clientRequest   A reference to the clients connection and user information.
     * @param key  The DataObjects primary key.
     * @param rowver  The row version.
     */
    public tcSPD( tcOrbServerObject clientRequest, String key,
					byte[] rowver ) {
        super( clientRequest );
        isTableName = "spd";
        isKeyName = "spd_key";

        initialize( key,  rowver );
    }

	/**
	 * Initialize this method (orb binding).
	 *
	 * This method is used because objects implementing the orb cannot be
	 * initialized through their constructor.  This method is called right
	 * after the ORB instantiates and returns a new instance of this object.
	 *
	 * @param key SPD_key
	 * @param rowver SPD_rowver
	 */
	public void SPD_initialize(String key, byte[] rowver) {
        initialize(key, rowver);
	}

    /**
     * Initialize this method.
     *
 	 * This method is used because objects implementing the orb cannot be
	 * initialized through their constructor.  This method is called right
	 * after the ORB instantiates and returns a new instance of this object.
     *
     * @param key SPD_key
	 * @param rowver SPD_rowver
     */
    public void initialize( String key, byte[] rowver ) {
        super.initialize( key, rowver );
    }

	/**
	 * Called after insert to add the new attribute to every IT resource
	 * instance of its definition.
     *
	 */
    protected void eventPostInsert(){
      logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSPD/eventPostInsert"));

	  String methodName = "tcSPD:eventPostInsert";

	  // Dependent svp rows are created before the base post-insert handling runs.
	  updateITResourceInstances();
				
      super.eventPostInsert();
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSPD/eventPostInsert"));
    }


	/**
	 * Called from:
	 * 1. eventPostInsert
	 * 2. postInsertDU
     *
	 */

	//This method will add the attributes to all ITRsrcs of this ITRsrcDefn into SVP.
	private void updateITResourceInstances()
	{
		String methodName = "updateITResourceInstances";

		try
		{
			String msSpdKey;
			String msSvdKey, msSvrKey;
			tcDataSet dsSvr;
			tcSVP actSVP;
			String query;
			msSpdKey = getString("spd_key");
			msSvdKey = getString("svd_key");

			dsSvr = new tcDataSet();
			// Every svr instance that shares this attribute's svd_key.
			query = "select svr_key from svr where svd_key=" + getSqlText("svd_key") + "";
			dsSvr.setQuery(getDataBase(), query);
			dsSvr.executeQuery();

			// All keys are read first; the second loop then saves one svp row per key.
			Vector v = new Vector();

			for(int i=0;i<dsSvr.getRowCount();i++)
			{
				dsSvr.goToRow(i);
				v.addElement(dsSvr.getString("svr_key"));
			}

			for(int i=0;i<v.size();i++)
			{
				msSvrKey = (String)v.elementAt(i);
				logger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "msSvrKey", msSvrKey));
				logger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "msSpdKey", msSpdKey));
			      
				// An empty key and row version make a new svp row, linked by its svr_key and
				// spd_key.
				actSVP=new tcSVP(this,"",new byte [ 0 ]);
				actSVP.setString("svr_key", msSvrKey);
				actSVP.setString("spd_key", msSpdKey);
				actSVP.save();	
			}
		}
		catch(tcDataSetException e)
		{
			// A tcDataSetException anywhere in the try ends the loop, so later instances get no
			// svp row. The caller still continues.
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSPD/updateITResourceInstances", e.getMessage()), e);
		}
	}


	/**
	 * This will call updateITResourceInstances() that will create all necessary dependent SVP rows.
     *
	 */
	public void postInsertDU()
	{
		// Same dependent-row creation as eventPostInsert, used on the postInsertDU path.
		updateITResourceInstances();
		super.postInsertDU();
	}


	/**
	 * Called after an update of the spd record.
   	 * This will update dependent svps when
	 * 1.spd_field_encrypted  changes to value 1.
	 * 2.spd_field_encrypted  changes to value 0.
     *
	 */
    protected void eventPostUpdate(){
      logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSPD/eventPostUpdate"));

	  String spd_key;
      spd_key = getString("spd_key");

	  try{
			// True only when the new value is "1" and the stored value differs.
			if(isValueChange("spd_field_encrypted", "1"))
			{
				String query;
				tcDataSet rs;
				query = "select svp_key,svp_rowver,svp_field_value from svp where spd_key=" + spd_key + "";

				rs = new tcDataSet();
				rs.setQuery(getDataBase(), query);
				rs.executeQuery();

				for(int k=0; k<rs.getRowCount(); k++)
				{
					rs.goToRow(k);
  				   // Each dependent svp row is loaded with its current row version and saved with
  				   // no field set here.
  				   tcSVP actSVP = new tcSVP( this, rs.getString(
                    			"svp_key"),
                   			rs.getByteArray( "svp_rowver" ) );
                   		   actSVP.save();
                }

			}
			else if(isValueChange("spd_field_encrypted", "0"))
			{
				String query;
				tcDataSet rs;
				query = "select svp_key, svp_rowver,svp_field_value from svp where spd_key = " + spd_key +"";

				rs = new tcDataSet();
				rs.setQuery(getDataBase(), query);
				rs.executeQuery();

				for(int k=0; k<rs.getRowCount(); k++)
				{
					rs.goToRow(k);
			      	 tcSVP actSVP = new tcSVP( this , rs.getString( "svp_key" ), rs.getByteArray(
                  			"svp_rowver" ) );
			      	// The field value read by the query is set back before saving.
			      	actSVP.setString("svp_field_value", rs.getString("svp_field_value"));
                   		actSVP.save();

				}
			}
		}
		catch(tcDataSetException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSPD/eventPostUpdate", e.getMessage()), e);
		}
		catch(Exception e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSPD/eventPostUpdate", e.getMessage()), e);
		}

      // Runs even if the svp updates failed and were only logged.
      super.eventPostUpdate();
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSPD/eventPostUpdate"));
    }


	/**
	 * Called before delete to handle:
	 * 1. dependent SVP deletion.
	 * 2. Clearing spd_key in ADM and RAV.
	 * 3. Clearing spd_key in MAV.
     *
	 */
    protected void eventPreDelete(){
      logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSPD/eventPreDelete"));
    	String spdKey; //spdKey of the attribute which is going to be deleted
		try
		{
		     spdKey = getString("spd_key");
			 //Delete the corresponding rows from svp table
			String query;
			tcDataSet rs;
			// svp rows are deleted first, then the references in adm, mav and rav are cleared.
			query = "select svp_key,svp_rowver from svp where spd_key=" + spdKey + "";

			rs = new tcDataSet();
			rs.setQuery(getDataBase(), query);
			rs.executeQuery();

			for(int k=0; k<rs.getRowCount(); k++)
			{
				rs.goToRow(k);
				tcSVP actSVP= new tcSVP(this, rs.getString("svp_key"), rs.getByteArray("svp_rowver"));
				actSVP.delete();
			}


   		 //Set spd_key to null in the referencing adm, mav and rav rows
		    tcDataSet admRS=new tcDataSet();
		    String admRSQuery="select adm_key, atp_key, adm_rowver from adm where spd_key=" + spdKey + "";
		    admRS.setQuery(getDataBase(), admRSQuery);
		    admRS.executeQuery();

			for(int k=0; k<admRS.getRowCount(); k++)
			{
				admRS.goToRow(k);
				tcADM admObj= new tcADM(this, admRS.getString("adm_key"),admRS.getString("atp_key"),admRS.getByteArray("adm_rowver"));
				// This object receives errors only while spd_key is nulled; it is removed again
				// before save.
				admObj.addErrorReceiver(this);
				admObj.setNull("spd_key",true);
				admObj.removeErrorReceiver(this);
				admObj.save();
			}

			 tcDataSet mavRS=new tcDataSet();
			 String mavRSQuery="select mil_key, adv_key, mav_rowver from mav where spd_key=" + spdKey + "";
		     mavRS.setQuery(getDataBase(), mavRSQuery);
		     mavRS.executeQuery();
			
			for(int k=0; k<mavRS.getRowCount(); k++)
			{
				mavRS.goToRow(k);
				tcMAV mavObj= new tcMAV(this, mavRS.getString("mil_key"),mavRS.getString("adv_key"),mavRS.getByteArray("mav_rowver"));
				mavObj.addErrorReceiver(this);
				mavObj.setNull("spd_key",true);
				mavObj.removeErrorReceiver(this);
				mavObj.save();
			}
						
		    tcDataSet ravRS=new tcDataSet();
		    String ravRSQuery="select sre_key, adv_key, rav_rowver from rav where spd_key=" + spdKey + "";
		    ravRS.setQuery(getDataBase(), ravRSQuery);
		    ravRS.executeQuery();

			
			for(int k=0; k<ravRS.getRowCount(); k++)
			{
				ravRS.goToRow(k);
				tcRAV ravObj= new tcRAV(this, ravRS.getString("sre_key"),ravRS.getString("adv_key"),ravRS.getByteArray("rav_rowver"));
				ravObj.addErrorReceiver(this);
				ravObj.setNull("spd_key",true);
				ravObj.removeErrorReceiver(this);
				ravObj.save();
			}
			
  		}
		catch(tcDataSetException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSPD/eventPreDelete", e.getMessage()), e);
		}

            // Reached even when a query failed and was logged.
            super.eventPreDelete();
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSPD/eventPreDelete"));
    }

/**
 	 * Returns true if the field changed to the given value, or, when the
	 * value is null, if the field changed at all.
     *
	 */
	
	protected boolean isValueChange(String fieldName, String value)
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSPD/isValueChange"));
		// Example: stored "0", new "1" gives true for value "1" and false for value "0". With
		// value null, any difference gives true.
		boolean retVal= false;
		String fieldValue= getString(fieldName);
		String oldValue= getCurrentString(fieldName);
		
		if(value==null)
		{
			 if(!fieldValue.equals(oldValue))
			   retVal= true;
			
		}
		else if(fieldValue.equals(value) && !(fieldValue.equals(oldValue)))
				{
				   retVal = true;
				} 
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSPD/isValueChange"));
		return retVal;
	}

	protected void eventPreUpdate(){
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSPD/eventPreUpdate"));
		try{
			// Applies only when the flag is changing and its stored value is "1", that is, when
			// encryption is being turned off.
			if(!(getString("spd_field_encrypted")).equals(getCurrentString("spd_field_encrypted"))
			&& (getCurrentString("spd_field_encrypted")).equals("1"))
			{
				//Check if there is an IT Resource associated with attribute defn
				tcDataSet dbj = new tcDataSet();
				// Finds any svr instance of the definition that this attribute belongs to.
				dbj.setQuery(getDataBase(),"select svr.svr_key from spd spd,svd svd, svr svr where svr.svd_key=svd.svd_key and svd.svd_key=spd.svd_key and spd.spd_key="+getSqlText("spd_key"));
				dbj.executeQuery();

				// A blank svr_key is treated as no instance, so no error is reported.
				if(!(dbj.getString("svr_key").equals("")))
				{
					String [] params = {"There is an IT Resource associated with this attribute definition. Unselecting the encryption option is not allowed"};

					handleError("DOBJ.GEN_ERROR",params,new String[]{});
					logger.error(LoggerMessages.getMessage("ITRsrcAsstd", "tcSPD/eventPreUpdate"));
				}
				// Returns with or without an error, so super.eventPreUpdate never runs in this
				// branch.
				return;
		     	}
			else
			{
				super.eventPreUpdate();
			}
		}
		catch (Exception e)
		{
			// An exception is only logged; if it happens before the else branch, the base
			// pre-update is skipped.
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSPD/eventPreUpdate", e.getMessage()), e);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSPD/eventPreUpdate"));
	}


}
