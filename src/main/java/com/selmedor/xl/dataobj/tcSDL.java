package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcSDLIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

// this is a Xellerate DataObject class. Do not edit it unless you know what you are doing.

public class tcSDL extends tcTableDataObj implements _tcSDLIntfOperations{

	private static Logger logger = Logger.getLogger("Xellerate.Server");

	public tcSDL() {
		super();
		isTableName = "sdl";
		isKeyName = "sdl_key";
	}
	protected tcSDL(tcOrbServerObject pParent) {
		super(pParent);
		isTableName = "sdl";
		isKeyName = "sdl_key";
	}
	public tcSDL(tcOrbServerObject pParent, String poKey, String poSchemaKey, byte[] poBLOB) {
		super(pParent);
		isTableName = "sdl";
		isKeyName = "sdl_key";
		this.initialize(poKey, poSchemaKey, poBLOB);
	}
	
 	/**
 	*	Initialize the DataObject with a predefined key value and some combination of
 	*		unique key values
 	*
 	*/
	public void SDL_initialize(String poKey, String poSchemaKey, byte[] poBLOB)
	{
		initialize(poKey, poSchemaKey, poBLOB);
	}


	public void initialize(String poKey, String poSchemaKey, byte[] poBLOB) {
		super.initialize(poKey, poBLOB);
	}
	

	protected void eventPostInsert()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcSDL/eventPostInsert"));
		try {		
			//Copy all the SDCs of Parent Version,
			//but not the one with sdc.sdc_default=1			
			//set sdc_version to the current version of this SDL
			if(!isNull("sdl_parent_version")  || getInt("sdl_parent_version") != 0){
		    	//insert the SDP also
		    	String oSQL_SDC = 	"select sdc.sdc_key,sdc_name,sdc_variant_type,sdc_sql_length, "+
		    	"sdc_label,sdc_field_type,sdc_order,sdc_default,sdc_note,sdc_default_value, "+
				"sdc_profile_enabled,sdc_encrypted from sdc "+
				" where sdk_key="+this.getSqlText("sdk_key")+
				" and sdc_default!='1'"+
				" and sdc_version = "+this.getSqlText("sdl_parent_version");
		    			    			    				    	
		    	tcDataSet oDataSetSDC = new tcDataSet();
				oDataSetSDC.setQuery(getDataBase(), oSQL_SDC);
				oDataSetSDC.executeQuery();
				for(int i=0;i<oDataSetSDC.getRowCount();i++){
					oDataSetSDC.goToRow(i);
					tcSDC oSDC = new tcSDC(this, null, getString("sdk_key"), null);
					oSDC.setString("sdk_key",getString("sdk_key"));
					oSDC.setString("sdc_version",getString("sdl_current_version"));
					if( !oDataSetSDC.isNull("sdc_name") ){
						oSDC.setString("sdc_name",oDataSetSDC.getString("sdc_name"));
					}
					if( !oDataSetSDC.isNull("sdc_variant_type") ){
						oSDC.setString("sdc_variant_type",oDataSetSDC.getString("sdc_variant_type"));
					}
					if( !oDataSetSDC.isNull("sdc_sql_length") ){
						oSDC.setString("sdc_sql_length",oDataSetSDC.getString("sdc_sql_length"));
					}
					if( !oDataSetSDC.isNull("sdc_label") ){
						oSDC.setString("sdc_label",oDataSetSDC.getString("sdc_label"));
					}
					if( !oDataSetSDC.isNull("sdc_field_type") ){
						oSDC.setString("sdc_field_type",oDataSetSDC.getString("sdc_field_type"));
					}
					if( !oDataSetSDC.isNull("sdc_order") ){
						oSDC.setString("sdc_order",oDataSetSDC.getString("sdc_order"));
					}
					if( !oDataSetSDC.isNull("sdc_default") ){
						oSDC.setString("sdc_default",oDataSetSDC.getString("sdc_default"));
					}
					if( !oDataSetSDC.isNull("sdc_note") ){
						oSDC.setString("sdc_note",oDataSetSDC.getString("sdc_note"));
					}
					if( !oDataSetSDC.isNull("sdc_default_value") ){
						oSDC.setString("sdc_default_value",oDataSetSDC.getString("sdc_default_value"));
					}
					if( !oDataSetSDC.isNull("sdc_profile_enabled") ){
						oSDC.setString("sdc_profile_enabled",oDataSetSDC.getString("sdc_profile_enabled"));
					}
					if( !oDataSetSDC.isNull("sdc_encrypted") ){
						oSDC.setString("sdc_encrypted",oDataSetSDC.getString("sdc_encrypted"));
					}
					
					oSDC.save();
	
					//copy all the properties for the field
					String oSQL_SDP = 	"select sdp_property_name,sdp_property_value,sdp_note from sdp where sdc_key = "+
					oDataSetSDC.getSqlText("sdc_key");					
					tcDataSet oDataSetSDP = new tcDataSet();
					oDataSetSDP.setQuery(getDataBase(), oSQL_SDP);
					oDataSetSDP.executeQuery();
		
					for(int j=0;j<oDataSetSDP.getRowCount();j++){
						oDataSetSDP.goToRow(j);
						tcSDP oSDP =new tcSDP(this, null, oSDC.getString("sdc_key"), null);
						oSDP.setString("sdc_key",oSDC.getString("sdc_key"));	 
						if ( !oDataSetSDP.isNull("sdp_property_name") ) {
							oSDP.setString("sdp_property_name",oDataSetSDP.getString("sdp_property_name"));
						}
						if ( !oDataSetSDP.isNull("sdp_property_value") ) {
							oSDP.setString("sdp_property_value",oDataSetSDP.getString("sdp_property_value"));
						}
						if ( !oDataSetSDP.isNull("sdp_note") ) {
							oSDP.setString("sdp_note",oDataSetSDP.getString("sdp_note"));
						}
						
						oSDP.save();
					}
					

				}
				
	
				//copy all the sdh associated with all the SDK
				//for the SDK related with this SDL
				String oSQL_SDH = "select sdh_parent_key,sdh_child_key,sdh_note,sdk_active_version from sdh sdh,sdk sdk where sdh_child_key=sdk_key and sdh_parent_key = "+
				this.getSqlText("sdk_key");
				
								
				tcDataSet oDataSetSDH = new tcDataSet();
				oDataSetSDH.setQuery(getDataBase(), oSQL_SDH);
				oDataSetSDH.executeQuery();
				
				for(int i=0;i<oDataSetSDH.getRowCount();i++){
					oDataSetSDH.goToRow(i);
					tcSDH oSDH = new tcSDH(this, this.getSqlText("sdk_key")
											, oDataSetSDH.getString("sdh_child_key")
											,this.getString("sdl_current_version")
											,oDataSetSDH.getString("sdk_active_version"), null);
					oSDH.setString("sdh_child_version",oDataSetSDH.getString("sdk_active_version"));
				    oSDH.setString("sdh_parent_version", this.getString("sdl_current_version"));
					if ( !oDataSetSDH.isNull("sdh_parent_key") ) {
						oSDH.setString("sdh_parent_key",oDataSetSDH.getString("sdh_parent_key"));
					}
					if ( !oDataSetSDH.isNull("sdh_child_key") ) {
						oSDH.setString("sdh_child_key",oDataSetSDH.getString("sdh_child_key"));
					}
					if ( !oDataSetSDH.isNull("sdh_note") ) {
						oSDH.setString("sdh_note",oDataSetSDH.getString("sdh_note"));
					} 
					oSDH.save();
				}
			}
		} 
		catch(Exception exp) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcSDL/eventPostInsert",exp.getMessage()),exp);
			handleError("DOBJ.GEN_ERROR", 
						new String[] {"Error occurred in Event Post Insert of the " +
									"SDL object, contact system administrator."},
									new String[0], exp);
		}
		super.eventPostInsert();
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcSDL/eventPostInsert"));
	}
}
