package com.selmedor.xl.gc.runtime;

import Thor.API.Base.tcUtilityOperationsIntf;
import Thor.API.Exceptions.tcAPIException;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.gc.util.TransformationSource;
import com.selmedor.xl.gc.vo.runtime.OIMRecord;
import com.selmedor.xl.util.tcUtilityFactoryInternal;

/**
 * TransformationSource giving access to the account, IT resource and user records
 *  
 */

public class AdapterTransformationSource implements TransformationSource {


	  private OIMRecord source;
	  private OIMRecord itres;
	  private OIMRecord userData;
	  private String userKey;
	  private tcDataProvider db;
	 
	  /**
	   * Constructor for an AdapterTransformationSource
	   * 
	   * @param accountData - the account record
	   * @param itrecord - the IT resource record
	   * @param userData - the user record
	   * @param usrKey - the user key
	   * @param dataBase - the db connection to use
	   */
	  public AdapterTransformationSource(OIMRecord accountData,
			  							 OIMRecord itrecord,
			  							 OIMRecord userData,
			  							 String usrKey,
			  							 tcDataProvider dataBase) {
	    // References are kept as given and none is checked for null.
	    this.source = accountData;
	    this.itres = itrecord;
	    this.userData = userData;
	    this.userKey = usrKey;
	    this.db = dataBase;
	  }
  
	  
	  /**
	   * Method that gets the IT resource or user record by name
	   * @return the matching record, or null for an unknown name
	   */
	  public OIMRecord getOIMRecord(String name) {
		  // Exact, case-sensitive match on "ITResource" or "UserData"; a null name throws
		  // NullPointerException. The account record is reached through getSourceRecord, not by
		  // name.
		  if (name.equals("ITResource")) {
			return this.itres;
		}
		  
		  else if (name.equals("UserData")){
			  return this.userData;
		  }
		  return null;
	  }
	  
	  
	  /**
	   * Method that gets the raw account data
	   */
	  public OIMRecord getSourceRecord() {
	    return this.source;
	  }


	@Override
	public tcUtilityOperationsIntf getUtility(String utilityToken) throws tcAPIException {
		// Resolves a utility against the stored connection on every call; a tcAPIException from
		// the factory passes straight to the caller.
		return tcUtilityFactoryInternal.getUtilityBasedOnAssertion(db, utilityToken);
		 
	}

}
