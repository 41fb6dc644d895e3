/*
 * Static helpers that write history records for an import or export run. startHistory creates the
 * header row with status Started and a start time and returns its key. createHistoryObject,
 * createHistoryFile and addSubstitution each save one child row tied to that key, and
 * updateHistory reloads the header to set a final status and end time. A failed save is logged
 * through SchemaFacade.exp.error rather than thrown, and startHistory then returns 0.
 */
package com.selmedor.xl.ddm.repositories.rdbms.datatypes.data;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcEIF;
import com.selmedor.xl.dataobj.tcEIH;
import com.selmedor.xl.dataobj.tcEIO;
import com.selmedor.xl.dataobj.tcEIS;
import com.selmedor.xl.ddm.engine.SchemaFacade;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.vo.ddm.RootObject;

import java.sql.Timestamp;

public class HistoryHelper {
	public static void updateHistory(tcDataProvider database,long eih_key,String status){
		try {
		    
			tcDataSet dataset=new tcDataSet();
			// The key is appended as a number, so the query matches exactly one header when the
			// key exists.
			dataset.setQuery(database,"select * from EIH where EIH_KEY="+eih_key);
			dataset.executeQuery();
			if (dataset.getRowCount()>0){
			    // Passes the row version read from the query along with the key. The double cast
			    // through Object compiles for any provider but throws ClassCastException at
			    // runtime if the provider is not a tcOrbServerObject.
			    tcEIH eih = new tcEIH((tcOrbServerObject)(Object)database, ""+eih_key, dataset.getByteArray("eih_rowver"));
			    eih.setString("EIH_STATUS",status);			    
			    eih.setTimestamp("EIH_END_DATE",new java.sql.Timestamp(System.currentTimeMillis()));
			    if (!eih.save()){
			            SchemaFacade.exp.error("Unable to set history entry to finish state");
			    }
			}
			else {
				SchemaFacade.exp.error("Unable to find corresponding history entry");
			}
		}
		catch (tcDataSetException ex){
			SchemaFacade.exp.error("Unable to find corresponding history entry",ex);
			
		}
	}
	
	public static void createHistoryObject(tcDataProvider database,long eih_key,RootObject root,
			String decision,String repoType){
		// The history key is passed as its decimal string, so 42 becomes "42".
		tcEIO eio=new tcEIO((tcOrbServerObject)(Object)database,"",""+eih_key,new byte[]{});
		eio.setString("EIO_TYPE",root.getPhysicalType());
		eio.setString("EIO_OBJECTNAME",root.getName());
		eio.setString("EIO_RESOLUTION",decision);
		eio.setString("EIO_REPOSITORY",repoType);
		if (!eio.save()){
			SchemaFacade.exp.error("Unable to add object exported into history: "+root);
		}
	}
	
	public static long startHistory(tcDataProvider database,String operation){
		tcEIH eih=new tcEIH((tcOrbServerObject)(Object)database,"",new byte[]{});
		eih.setString("EIH_OPERATION",operation);
		eih.setString("EIH_STATUS","Started");		
		eih.setTimestamp("EIH_START_DATE",new java.sql.Timestamp(System.currentTimeMillis()));
		if (!eih.save()){
			SchemaFacade.exp.error("Unable to create history entry");
			// 0 tells the caller that no header row was saved.
			return 0;
		}
		// The key is read back only after a successful save.
		return eih.getLong("eih_key");
	}
	
	public static void createHistoryFile(tcDataProvider database,long eih_key,String filecontent,String filename,
			String description,String version,String user,long dateandtime){
		tcEIF eif=new tcEIF((tcOrbServerObject)(Object)database,"",""+eih_key,new byte[]{});
		eif.setString("EIF_CONTENT",filecontent);
		eif.setString("EIF_FILENAME",filename);
		eif.setString("EIF_DESCRIPTION",description);
		eif.setString("EIF_VERSION",version);
		eif.setString("EIF_USER",user);
		// A positive millisecond value is stored as a timestamp; 0 or any negative value stores
		// SQL null instead.
		if (dateandtime>0)eif.setTimestamp("EIF_FILEEXPTSTAMP",new Timestamp(dateandtime));
		else eif.setNull("EIF_FILEEXPTSTAMP",true);
		if (!eif.save()){
			SchemaFacade.exp.error("Unable to add file data into history: "+filename);
		}	
	}
	
	public static void addSubstitution(tcDataProvider database,long eih_key,RootObject element,String newName){
		tcEIS eis=new tcEIS((tcOrbServerObject)(Object)database,"",""+eih_key,new byte[]{});
		// Uses the logical type and falls back to the physical type only when the logical type is
		// null.
		eis.setString("EIS_TYPE",element.getLogicalType()==null?element.getPhysicalType():
			element.getLogicalType());
		eis.setString("EIS_SOURCE_NAME",element.getName());
		eis.setString("EIS_TARGET_NAME",newName);
		if (!eis.save()){
			SchemaFacade.exp.error("Unable to add substitution data into history: "+element+"["+newName+"]");
		}
	}
}
