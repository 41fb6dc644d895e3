package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.util.tcSDCProperties;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataobj._tcSDPIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

// this is a Xellerate DataObject class. Do not edit it unless you know what you are doing.

public class tcSDP extends tcTableDataObj implements _tcSDPIntfOperations{

    private static final String csTABLE_NAME = "sdp";
    private static final String csKEY_NAME   = "sdp_key";
	private static Logger cacheMgmtLogger	 = Logger.getLogger("Xellerate.CacheManagement");

	private String isSdcKey = "";
	private boolean ibUpdateSeq = true;
	private boolean ibBypassChecks=false;
	private static Logger logger = Logger.getLogger("Xellerate.Server");


	public tcSDP() {
		super();
		super.isTableName = csTABLE_NAME;
		super.isKeyName   = csKEY_NAME;
	}
	protected tcSDP(tcOrbServerObject pParent) {
		super(pParent);
		super.isTableName = csTABLE_NAME;
		super.isKeyName   = csKEY_NAME;
	}

	public tcSDP(tcOrbServerObject pParent, String poPropertyKey, String poSchemaKey, byte[] poBLOB) {
		super(pParent);
		super.isTableName = csTABLE_NAME;
		super.isKeyName   = csKEY_NAME;
		this.initialize(poPropertyKey, poSchemaKey, poBLOB);
		this.isSdcKey = poSchemaKey;
	}
	public tcSDP(tcOrbServerObject pParent, String poPropertyKey, String poSchemaKey, byte[] poBLOB, boolean bypass) {
		super(pParent);
		super.isTableName = csTABLE_NAME;
		super.isKeyName   = csKEY_NAME;		
		this.initialize(poPropertyKey, poSchemaKey, poBLOB);
		this.isSdcKey = poSchemaKey;
		ibBypassChecks=bypass;
	}

 	/**
 	*	Initialize the DataObject with a predefined key value and some combination of
 	*		unique key values
 	*
 	*/
	public void SDP_initialize(String poPropertyKey, String poSchemaKey, byte[] poBLOB)
	{
		initialize(poPropertyKey, poSchemaKey, poBLOB);
		this.isSdcKey = poSchemaKey;
	}

	public void initialize(String poPropertyKey, String poSchemaKey, byte[] poBLOB) {
		super.initialize(poPropertyKey, poBLOB);
		this.isSdcKey = poSchemaKey;
	}

	protected void eventPreInsert() {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcSDP/eventPreInsert"));
		if (this.getString("sdc_key").trim().equals(""))
		{
			if (!this.isSdcKey.trim().equals(""))
				this.setString("sdc_key",this.isSdcKey);
			else
			{
				this.handleError("DOBJ.SDP_NO_SDC_KEY");
				logger.error(LoggerMessages.getMessage("NoSdcKey","tcSDP/eventPreInsert"));
			}
		}

		if (!this.isVersionActive())
			if (this.isPropertyValid())
				super.eventPreInsert();

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcSDP/eventPreInsert"));
	}

	protected void eventPreUpdate() {
		if (!this.isVersionActive())
			if (this.isPropertyValid())
				super.eventPreUpdate();
	}

	protected void eventPostUpdate()
	{	
			this.deleteCachedFormDefinition();	
		super.eventPostUpdate();
	}
	protected void eventPreDelete() {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcSDP/eventPreDelete"));
		if (this.ibBypassChecks)
			;
		else if (this.isVersionActive())
			return;

		super.eventPreDelete();
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcSDP/eventPreDelete"));
	}
	
	protected void eventPostDelete()
	{
			
			this.deleteCachedFormDefinition();
		
		super.eventPostDelete();
	}
	
	protected void eventPostInsert()
	{		
		this.deleteCachedFormDefinition();
		super.eventPostInsert();
	}

	private boolean isPropertyValid() {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcSDP/isPropertyValid"));
		tcDataSet oDSet = null;
		String strWhere = "";
		try {
			oDSet = new tcDataSet();

			if (!this.isNull("sdp_key"))
				strWhere = "and sdp_key!="+this.getSqlText("sdp_key");
			oDSet.setQuery(getDataBase(), " select count(sdp_key) as cnt from sdp " +
					" where sdp_property_name="+this.getSqlText("sdp_property_name")+
					" and sdc_key="+this.getSqlText("sdc_key") +strWhere);
			oDSet.executeQuery();
			if (oDSet.getInt("cnt")>0){
				handleError("DOBJ.SDP_DUPLICATE_PROPERTY");
				logger.error(LoggerMessages.getMessage("DupProperty","tcSDP/isPropertyValid"));							
				return false;
			}

			//Check for property name validity
			String strPropertyName = this.getString("sdp_property_name");
			tcSDCProperties objSDCProperties = new tcSDCProperties(this.getDataBase());

			if ( !objSDCProperties.isValidPropertyName(strPropertyName) ){
				handleError("DOBJ.SDP_INVALID_PROPERTY_NAME");
				logger.error(LoggerMessages.getMessage("InvalidPropertyName","tcSDP/isPropertyValid"));
				return false;
			}

			//Check for property value validity
			//values containing '$' are not checked
						
			String strPropertyValue = this.getString("sdp_property_value");			
			if (strPropertyValue.indexOf("$")<0)			
			 if ( !objSDCProperties.isValidPropertyValue(strPropertyName,strPropertyValue) ){
				handleError("DOBJ.SDP_INVALID_PROPERTY_VALUE");
				logger.error(LoggerMessages.getMessage("InvalidPropertyValue","tcSDP/isPropertyValid"));				
				return false;
			 }
			
			if (strPropertyName.equalsIgnoreCase("Lookup Query")) {
				int intRetCode = objSDCProperties.validateLookupQuery(strPropertyValue);
				switch (intRetCode){
					case -2:{
						handleError("DOBJ.SDP_ENCRYPTED_COLUMN_IN_QUERY");
						logger.error(LoggerMessages.getMessage("InvalidPropertyValue","tcSDP/isPropertyValid"));
						return false;
					}
					case -1:{
						handleError("DOBJ.SDP_INVALID_PROPERTY_VALUE");
						logger.error(LoggerMessages.getMessage("InvalidPropertyValue","tcSDP/isPropertyValid"));
						return false;
					}
				}				
			}

			String strSDCKey = this.getSqlText("sdc_key");

			//if the field is barred for visibility then it cannot be mandatory
			if (strPropertyName.equals("Visible Field") && strPropertyValue.equalsIgnoreCase("false")){
				oDSet = new tcDataSet();
				oDSet.setQuery(getDataBase(),"select count(sdp_key) as cnt from sdp where sdp_property_name='Required'"+
										" and UPPER(sdp_property_value)='TRUE'"+
										" and sdc_key=" + strSDCKey);
				oDSet.executeQuery();
				if(oDSet.getInt("cnt")>0){
					this.handleError("DOBJ.SDP_CANNOT_HIDE_REQUIRED_FIELD");
					logger.error(LoggerMessages.getMessage("CntHideRqdField","tcSDP/isPropertyValid"));
					return false;
				}
			}

			if (strPropertyName.equals("Required") && strPropertyValue.equalsIgnoreCase("true")){
				oDSet = new tcDataSet();
				oDSet.setQuery(getDataBase(),"select count(sdp_key) as cnt from sdp where sdp_property_name='Visible Field'"+
										" and UPPER(sdp_property_value)='FALSE'"+
										" and sdc_key=" + strSDCKey);
				oDSet.executeQuery();
				if(oDSet.getInt("cnt")>0){
					this.handleError("DOBJ.SDP_CANNOT_MAKE_HIDDEN_FIELD_REQUIRED");
					logger.error(LoggerMessages.getMessage("HiddenFieldRqd","tcSDP/isPropertyValid"));
					return false;
				}
			}

		}
		catch (Exception e){
			this.handleError("DOBJ.SDP_EXCEPTION",e);
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcSDP/isPropertyValid",e.getMessage()),e);
			return false;
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcSDP/isPropertyValid"));
		return true;
	}

	private boolean isVersionActive() {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcSDP/isVersionActive"));
		try {
			String strSQL = "select sdl.sdl_lock from sdl sdl,sdc sdc where sdc_key = "+this.getSqlText("sdc_key")+
				" and sdl.sdk_key = sdc.sdk_key and sdl.sdl_current_version = sdc.sdc_version";

			tcDataSet oDSet = new tcDataSet();
			oDSet.setQuery(getDataBase(), strSQL);
			oDSet.executeQuery();

			if ( oDSet.getString("sdl_lock").equals("1") ){
				this.handleError("DOBJ.SDP_MODIFYING_ACTIVE_VERSION");
				logger.error(LoggerMessages.getMessage("ModActVer","tcSDP/isVersionActive"));
				return true;
			}
		}
		catch (Exception e){
			this.handleError("DOBJ.SDP_EXCEPTION",e);
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcSDP/isVersionActive",e.getMessage()),e);
			return true;
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcSDP/isVersionActive"));
		return false;
	}
	
	public void setBypassChecks(boolean poDoBypass) {
		ibBypassChecks = poDoBypass;
	}
	
	private void deleteCachedFormDefinition()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcSDP/deleteCachedFormDefinition"));
		String queryStr	 = null;
		try
		{
		
			    queryStr = "select sdk_key, sdc_version from sdc " +
		    							"where sdc_key="+this.getSqlText("sdc_key");
			tcDataSet oDSet= new tcDataSet();
			oDSet.setQuery(this.getDataBase(), queryStr);
			oDSet.executeQuery();
			
			CacheUtil.removeObjectFromCache(this.getDataBase().getURL()+"|Form.MetaData." 
											+ oDSet.getString("sdk_key") + "." 
											+ oDSet.getString("sdc_version"), CacheUtil.FORM_DEFINITION);
			
			
		}
		catch (tcDataAccessException e){
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcSDP/deleteCachedFormDefinition",e.getMessage()),e);
			cacheMgmtLogger.error(LoggerMessages.getMessage("DBConnectionURLRetrievalError","while flushing form definition cache"),e);
		}
		catch (tcClientDataAccessException e){
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcSDP/deleteCachedFormDefinition",e.getMessage()),e);
			cacheMgmtLogger.error(LoggerMessages.getMessage("DBConnectionURLRetrievalError","while flushing form definition cache"),e);
		}
		catch (tcDataSetException e){
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcSDP/deleteCachedFormDefinition",e.getMessage()),e);
			cacheMgmtLogger.error(LoggerMessages.getMessage("DBQueryExecutionError",queryStr),e);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcSDP/deleteCachedFormDefinition"));
	}
	
}
