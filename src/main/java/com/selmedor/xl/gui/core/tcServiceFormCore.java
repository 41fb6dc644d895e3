/*
 * Builds the data access for a service form: it narrows the form's query to the order items chosen
 * by one of several keys, adds query-by-example and notes-column filters, and fills key columns
 * and default data into the form's data set. The loadFor methods store a key and arm a one-shot
 * where fragment that getQBEQuery uses on its next call. executeQuery and OnNew then read act,
 * ord, orc or obi key columns from the database and copy them into the form's rows. setOrcKey and
 * setObiKey write their key into the data set and run setDefaultData, which reads the key fields
 * set earlier, so setTosKey must come before setOrcKey.
 */
package com.selmedor.xl.gui.core;

import com.selmedor.xl.client.dataobj.tcDataObjClient;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcQueryParser;
import com.selmedor.xl.dataobj.util.tcDefaultDataUtil;
import com.selmedor.xl.gui.base.tcServiceForm;

public class tcServiceFormCore extends tcFormCore {	
	
	/**
	 * Holds a where fragment such as "<qualified orc_key>= 42 " built by a loadFor method; it
	 * starts empty rather than null because getQBEQuery calls trim on it.
	 */
	private transient String isOrderItemsToLoad;
	/**
	 * Marks the fragment as pending; getQBEQuery clears it once the fragment is appended, while
	 * the fragment text itself stays stored.
	 */
	private transient boolean ibLoadOrderItems;
	private transient String isOrcKey;	
	private transient String isObiKey;
	private transient String isOrdKey;
	private transient String isActKey;
	private transient String isTosKey;
	private transient String isPkgKey;
	private transient String isPackageInstanceKey;
	private transient String isOrcTosInstanceKey;	
	private transient String isParentOrcKey;
	/**
	 * Holds only 0 or 1, as set by setOrcRequiredComplete.
	 */
	private transient int isOrcReqdComplete;
	/**
	 * The owning form, whose data set receives the keys written by the setters; destroy sets it to
	 * null.
	 */
	private tcServiceForm ioServiceForm;
	private transient String isUsrKey;
	private transient String isPkhKey;
	private transient String isObjKey;
	
		
	
	public tcServiceFormCore(tcServiceForm poServiceForm) {
		super(poServiceForm);
		this.ioServiceForm = poServiceForm;		
		
		//Initializations
		isOrderItemsToLoad = "";
		ibLoadOrderItems = false;
		isOrcKey = null; 
		isObiKey = null;
		isOrdKey = null;
		isActKey = null;
		isTosKey = null;
		isPkgKey = null;
		isPackageInstanceKey = null;		
		isParentOrcKey = null;		
	}
	
	
	
	/**
	 * Drops the form reference before the superclass runs its own cleanup.
	 */
	public void destroy() {		
		ioServiceForm = null;
		super.destroy();		
	}
	
	/**
	 * Each loadFor method stores its key and builds "<column>= <key> ", with the column name
	 * qualified against the current query string; for example, loadForOrc("42") yields "<qualified
	 * orc_key>= 42 ". A later loadFor call replaces the fragment but leaves the earlier key field
	 * set, and that earlier field still takes part in retrieveKeyValues' choice.
	 */
	public void loadForOrc(String psOrcKey) {
		isOrcKey = psOrcKey; 
		this.ibLoadOrderItems = true;				
		isOrderItemsToLoad = tcDataSet.getQualifiedName("orc_key",getQueryString())+ "= "+isOrcKey+" ";
		
	}
	
	public void loadForObi(String psObiKey) {
		isObiKey = psObiKey;
		this.ibLoadOrderItems = true;
		isOrderItemsToLoad = tcDataSet.getQualifiedName("obi_key",getQueryString())+ "= "+isObiKey+" ";
	}
	
	public void loadForOrd(String psOrdKey) {
		isOrdKey = psOrdKey;
		this.ibLoadOrderItems = true;		
		isOrderItemsToLoad = tcDataSet.getQualifiedName("ord_key",getQueryString())+ "= "+isOrdKey+" ";
	}
	
	public void loadForAct(String psActKey) {
		isActKey = psActKey;
		this.ibLoadOrderItems = true;				
		isOrderItemsToLoad = tcDataSet.getQualifiedName("act_key",getQueryString())+ "= "+isActKey+" ";
	}
	
	/**
	 * The superclass result is returned unchanged; refreshing the key columns afterwards does not
	 * affect it.
	 */
	protected boolean executeQuery(String psQuery) {
		boolean retval;
		
		retval = super.executeQuery(psQuery);
		retrieveKeyValues();
		return retval;
				
	}	

    /**
     * A new record gets its key columns filled in the same way as rows that come back from a
     * query.
     */
    public void OnNew() {
		retrieveKeyValues();				
	}
      
	/**
	 * The field is stored before the data set write, so the getter returns the new value even when
	 * the write fails and only a stack trace is printed.
	 */
	public void setTosKey(String psTosKey) {
		isTosKey = psTosKey;
		try {
			ioServiceForm.getDataSet().setString("tos_key",isTosKey);
		}catch(Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public String getTosKey() {
		return isTosKey;
	}
	
	public void setPkgKey(String psPkgKey) {
		isPkgKey = psPkgKey;
		try {
		ioServiceForm.getDataSet().setString("pkg_key",isPkgKey);
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public String getPkgKey() {
		return isPkgKey;
	}
	
	/**
	 * This setter, like setPkhKey and setParentOrcKey, only stores the field and never writes to
	 * the data set.
	 */
	public void setPackageInstanceKey(String psPackageInstanceKey) {
		this.isPackageInstanceKey = psPackageInstanceKey;
	}
	
	public String getPackageInstanceKey() {
		return isPackageInstanceKey;
	}
	
	/**
	 * With an orc key set, setDefaultData looks up the tos key, so isTosKey must already hold a
	 * value.
	 */
	public void setOrcKey(String psOrcKey) {
		isOrcKey = psOrcKey;
		try {
		ioServiceForm.getDataSet().setString("orc_key",isOrcKey);		
		setDefaultData();
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public String getOrcKey() {
		return isOrcKey;
	}
	
	/**
	 * When no orc key is set, setDefaultData uses this obi key for its lookup.
	 */
	public void setObiKey(String psObiKey) {
		isObiKey = psObiKey;
		try {
		ioServiceForm.getDataSet().setString("obi_key",isObiKey);
		setDefaultData();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public String getObiKey() {
		return isObiKey;
	}				
	
	public void setPkhKey(String psPkhKey) {
		isPkhKey = psPkhKey;
	}
	
	public String getPkhKey() {
		return isPkhKey;
	}
	
	public void setUsrKey(String psUsrKey) {
		isUsrKey = psUsrKey;
		try {
		ioServiceForm.getDataSet().setString("usr_key",isUsrKey);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public String getUsrKey() {
		return isUsrKey;
	}
	
	public void setParentOrcKey(String psOrcParent) {
		isParentOrcKey = psOrcParent;
	}
	
	public String getParentOrcKey() {
		return isParentOrcKey;
	}
	
	/**
	 * Any positive value is stored as 1 and any other value as 0; for example, 5 gives 1 and -3
	 * gives 0.
	 */
	public void setOrcRequiredComplete(int psOrcReqdComplete) {	
		if(psOrcReqdComplete > 0)
			isOrcReqdComplete = 1;
		else
			isOrcReqdComplete = 0;
	}
	
	public int getOrcRequiredComplete() {
		return isOrcReqdComplete;
	}
	
	/**
	* @return	the QBE query string to be executed
	*/
	protected String getQBEQuery() {
		tcQueryParser p;
		String retval;
		String g; //String returned by generateQueryWhere()
		String msNoteQBE;//For QBE lookup in the notes columns
		
		// With no stored query, null is returned and the stored query string is left as it is.
		if(getQueryString() == null) {
			System.out.println("no query string has been set");
			return null;
		}
		
		
		try {
			// The stored query is split into its parts and rebuilt, and the where clause joins the
			// existing where, the generated conditions g, the pending order-item fragment and the
			// notes LIKE with "and".
			p = new tcQueryParser(getQueryString());									
			retval = "select " + p.getSelectPortion() + " from " + p.getFromPortion();
			g = generateQueryWhere(getQueryString());			
			//Quotes are doubled so the value stays inside the SQL literal
			msNoteQBE = getNoteQBE().replace("'", "''");													
			
			//Test whether generateQueryWhere() has generated any string
			if(g.trim().equals("")) {
				
				//No order item filter to be added
				if(isOrderItemsToLoad.trim().equals("") || !ibLoadOrderItems) {								
					// With nothing to add, the stored query is returned unchanged and is not
					// stored again.
					if(msNoteQBE.equals(""))	
						return getQueryString();
					else{
						// Group by and order by are appended here because this branch returns
						// early and skips the common tail below.
						if(p.getWherePortion().trim().equals(""))
							retval = retval+" where "+getNotesColumnName()+" like '"+msNoteQBE +"'";
						else
							retval = retval+" where "+p.getWherePortion()+" and "+getNotesColumnName()+" like '"+msNoteQBE +"'";
						if(!p.getGroupByPortion().trim().equals(""))
							retval = retval+" group by "+p.getGroupByPortion();
						if(!p.getOrderByPortion().trim().equals(""))
							retval = retval+" order by "+p.getOrderByPortion();
						return retval;
					}
				}
				else {
					//For just one instance
					if(ibLoadOrderItems) {				
						// Clearing the flag first means the fragment is used for this one query
						// only; the next call without a new loadFor goes to the no-filter branch.
						ibLoadOrderItems = false;						
						if(p.getWherePortion().trim().equals("")){
							retval = retval+" where "+isOrderItemsToLoad;
							if(!msNoteQBE.equals(""))
								retval += " and "+getNotesColumnName()+" like '"+ msNoteQBE +"'";
						}
						else {
							retval = retval+" where "+p.getWherePortion()+" and "+isOrderItemsToLoad;						
							if(!msNoteQBE.equals(""))
								retval += " and "+getNotesColumnName()+" like '"+ msNoteQBE +"'";
						}																		
					}							
				}
			}
			else {
				//No order item filter to be added
				if(isOrderItemsToLoad.trim().equals("")) {
					
					// Only the generated conditions and the notes filter are added, because no
					// loadFor call has run.
					if(p.getWherePortion().trim().equals("")){
						retval = retval+" where "+g;
						if(!msNoteQBE.equals(""))
							retval += " and "+getNotesColumnName()+" like '"+ msNoteQBE +"'";
					}
					else {
						retval = retval+" where "+p.getWherePortion()+" and "+g;
						if(!msNoteQBE.equals(""))
							retval += " and "+getNotesColumnName()+" like '"+ msNoteQBE +"'";
					}				
					
				}
				else {
					// Once the fragment has been used, the else branch falls back to g and the
					// notes filter alone.
					if(ibLoadOrderItems) {					
						ibLoadOrderItems = false;
						if(p.getWherePortion().trim().equals("")){
							retval = retval+" where "+g+" and "+isOrderItemsToLoad;
							if(!msNoteQBE.equals(""))
								retval += " and "+getNotesColumnName()+" like '"+ msNoteQBE +"'";
						}
						else {
							retval = retval+" where "+p.getWherePortion()+" and "+g+" and "+isOrderItemsToLoad;												
							if(!msNoteQBE.equals(""))
								retval += " and "+getNotesColumnName()+" like '"+ msNoteQBE +"'";
						}										
					}
					else {
						if(p.getWherePortion().trim().equals(""))
							retval = retval+" where "+g;
						else
							retval = retval+" where "+p.getWherePortion()+" and "+g;
						if(!msNoteQBE.equals(""))
							retval += " and "+getNotesColumnName()+" like '"+ msNoteQBE +"'";
					}
				}
			}
			
			// This is the common tail for every branch that does not return early; group by is
			// always placed before order by.
			if(!p.getGroupByPortion().trim().equals(""))
				retval = retval+" group by "+p.getGroupByPortion();
			if(!p.getOrderByPortion().trim().equals(""))
				retval = retval+" order by "+p.getOrderByPortion();
				
			// The rebuilt query becomes the stored query, so the next call parses it again and its
			// where portion already holds these conditions; for example, where "a=1" with g "b=2"
			// gives a next where portion of "a=1 and b=2".
			setQueryString(retval);	
			return retval;
		}catch(Exception e) {
			e.printStackTrace();
			// On any failure the stored query is cleared, so the next getQBEQuery call returns
			// null at once.
			setQueryString(null);
			return null;
		}				
	}		
		
	/**
	* Builds the pattern used to look up the notes column from
	* the value entered by the user; '%' is added at the
	* beginning and end of the value when not already present
	* @return	the pattern, or an empty string if there is none
	**/
	protected String getNoteQBE() {					
		// Wraps the entered value in '%' wildcards; for example, "abc" becomes "%abc%" and "%abc"
		// becomes "%abc%", while a blank value is returned without wildcards.
		String msNoteQBE = "";
		
		//Don't do anything if column name is blank
		if(getNotesColumnName() == null)		
			return msNoteQBE;
		if(getNotesColumnName().trim().equals(""))			
			return msNoteQBE;		
			
		try {
			msNoteQBE = getDataSet().getString(getNotesColumnName());										
		}catch(Exception e) {
			e.printStackTrace();
		}
						
		if(!msNoteQBE.trim().equals("")) {
			if(!msNoteQBE.startsWith("%"))
				msNoteQBE  = "%" + msNoteQBE;
			if(!msNoteQBE.endsWith("%"))
				msNoteQBE += "%";			
		}		
		
		return msNoteQBE;
	}
	
	/**
	 * Picks a single lookup query. The obi key wins over ord and act, and it also replaces the orc
	 * query because that check is a separate if. A blank key becomes 0; for example, orc key "42"
	 * alone gives "select act_key, ord_key,orc_key from orc where orc_key= 42 ".
	 */
	private void retrieveKeyValues() {		
		String query = null;		
		
		if(isOrcKey != null) {
			query = "select act_key, ord_key,orc_key from orc where orc_key= "+(isOrcKey.trim().equals("")?"0":isOrcKey)+" ";
		}
		if(isObiKey != null) {
			query = "select obi.obi_key from obi obi where obi.obi_key= "+(isObiKey.trim().equals("")?"0":isObiKey)+" ";
		}
		else if(isOrdKey != null) {
			query = "select act_key, ord_key from ord where ord_key= "+(isOrdKey.trim().equals("")?"0":isOrdKey)+" ";
		}
		else if(isActKey != null) {
			query = "select act.act_key from act act where act.act_key= "+(isActKey.trim().equals("")?"0":isActKey)+" ";
		}
		
		// Nothing is copied when no key is set or no database is available.
		if(query == null)
			return;
		else
			if(getDatabase() == null)
				return;
			
		try{
			tcDataSet ds = new tcDataSet();
			ds.setQuery(getDatabase(),query);
			ds.executeQuery();
			
			if(!ds.isEmpty()) {
				
		
				int max = ds.getRowCount();
			
				// For each row i of the lookup result, the form's data set is moved to row i and
				// receives the columns that both data sets share.
				for(int i=0;i<max;i++) {
					getDataSet().goToRow(i);
					getDataSet().copyCommonColumns(ds);
				}			
			}			
		}catch(Exception e) {
			e.printStackTrace();
		}				
	}	
	
	/**
	 * Only passes the call through to the superclass.
	 */
	protected tcDataObjClient constructDataObject(String[] pasKeyNames,String psDataObjName, String[] pasRowverNames) throws Exception		{
      tcDataObjClient moClient =     
         super.constructDataObject(pasKeyNames,psDataObjName,pasRowverNames);
      
	  return moClient;
	}
	
	/**
	 * This method, along with getDefaultDelete and getDefaultQuery, returns false.
	 */
	protected boolean getDefaultNew() {
		return false;
	}
	
	protected boolean getDefaultDelete() {
		return false;
	}
	
	protected boolean getDefaultQuery() {
		return false;
	}

	/**
	 * Counts the rows for the current orc key, or for the obi key when no orc key is set, in the
	 * table named by sdk_name. Only a count of zero makes tcDefaultDataUtil build defaults, which
	 * then replace the form's data set. Any exception leaves mbNoRecordExit false, so the current
	 * data set is kept.
	 */
	private void setDefaultData() {

                boolean mbNoRecordExit = false;
		try {
			if(getOrcKey() == null) {
				tcDataSet moDS = new tcDataSet();
				moDS.setQuery(getDatabase(),
				"select obj_auto_prepop,sdk.sdk_key,sdk_name "+
				"from obj obj,obi obi,sdk sdk "+
				"where sdk.sdk_key = obj.sdk_key "+
				"and obj.obj_key = obi.obj_key "+
				"and obi_key = "+this.isObiKey);
				moDS.executeQuery();				
				String sdkName = moDS.getString("sdk_name");
				tcDataSet moUdDS = new tcDataSet();
				moUdDS.setQuery(getDatabase(),
				"select count(*) as counter from "+sdkName+" where obi_key = "+this.isObiKey);				
				moUdDS.executeQuery();
				
				if(moUdDS.getInt("counter") == 0)
					{
					mbNoRecordExit = true;
				}
			}
			else {
				tcDataSet moDS = new tcDataSet();
				moDS.setQuery(getDatabase(),
				"select pkg.obj_key,tos_auto_prepop,sdk.sdk_key,sdk_name "+
				"from tos tos,sdk sdk,pkg pkg "+
				"where tos.pkg_key = pkg.pkg_key "+
				"and sdk.sdk_key = tos.sdk_key "+
				"and tos_key = "+this.isTosKey);
				moDS.executeQuery();
				moDS.getString("obj_key");
				String sdkName = moDS.getString("sdk_name");
				tcDataSet moUdDS = new tcDataSet();
				
				moUdDS.setQuery(getDatabase(),
				"select count(*) as counter from "+sdkName+" where orc_key = "+this.isOrcKey);
				moUdDS.executeQuery();

				if(moUdDS.getInt("counter") == 0)
				{
					mbNoRecordExit = true;
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		if(mbNoRecordExit){
			tcDefaultDataUtil moDefaultData = new tcDefaultDataUtil(getDatabase(),getDataSet(),getTosKey(),getObiKey(),getOrcKey(),getUsrKey());
			this.setDataSet(moDefaultData.getFormDataSet());
		}
	}
}
