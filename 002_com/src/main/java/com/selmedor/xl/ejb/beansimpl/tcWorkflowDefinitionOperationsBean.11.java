package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAdminNotFoundException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcProcessNotFoundException;
import Thor.API.Operations.tcWorkflowDefinitionOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcPUG;
import com.selmedor.xl.dataobj.util.tcAttributeSource;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Vector;
import javax.ejb.SessionBean;

/**
 * Session bean for workflow definition operations; each method reads through getDataBase() and
 * reports failures as API exceptions.
 */
public class tcWorkflowDefinitionOperationsBean extends tcBaseUtility
  implements SessionBean ,tcWorkflowDefinitionOperationsIntf
{
	static private Logger apiLogger = Logger.getLogger("Xellerate.APIs");
/*
    It updates the privilege for the administrator
    
    Paramets: plWorkflowKey : workflow key
            : plGroupKey :ggroup key
            : pbWrite  :write access for admin
            : pbDelete : delete access for admin
    return type :-
    
    Exception phandling :
    tcAdminNotFoundException - Administrator not found
    ProcessNotFoundException - Process not found
    tcAPIException - saving the administrator failed
    tcGroupNotFoundException - Group not found
    
    meta data :-
    PKG table for workflow
    PUG table for updation
    UGP table for group
    
    Logic :-
    throws appropriate exception if it finds
    1.fetch pkg_rowver and pkg_key from table PKG
    2.fetch ugp_rowver and ugp_key from table UGP
    3.fetch pug_rowver from table PUG
    4.save this value.
    5.throw tcAPIException if something goes wrong.
*/
public void updateAdministrator(long plWorkflowKey, long plGroupKey, boolean pbWrite, boolean pbDelete) throws tcAdminNotFoundException, 
                                                                                                               tcAPIException, 
                                                                                                               tcProcessNotFoundException,
                                                                                                               tcGroupNotFoundException
  {

  // Three lookups run in order (workflow, group, then their assignment), so the exception type
  // says which part is missing.
  apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcWorkflowDefinitionOperationsBean/updateAdministrator"));
  // Row version of the PUG row, handed to tcPUG; it stays an empty array if the PUG lookup throws
  // a data set error.
  byte[] moRvr = new byte[0];
  tcDataSet moCheckWorkflow = null;
  // Flags are stored in pug_write and pug_delete as the strings "1" or "0".
  String msWrite = "0";
  String msDelete = "0";
  if (pbWrite)
    msWrite = "1";

  if (pbDelete)
    msDelete = "1";

  try
  {

    moCheckWorkflow = new tcDataSet();
    
    // select pkg_key, pkg_rowver
    // from pkg where pkg_key=<workflowkey>
    String msCheckQuery = "select pkg_key, pkg_rowver as RowVersion from pkg where pkg_key=" + plWorkflowKey;
    moCheckWorkflow.setQuery(getDataBase(), msCheckQuery);
    moCheckWorkflow.executeQuery();
    if (moCheckWorkflow.getRowCount() == 0)
    {
    	apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAdministrator","Workflow with key "+plWorkflowKey+" not present"));
      throw new tcProcessNotFoundException("Workflow with key " + plWorkflowKey
                                           + " not present");
    }

  }
  catch (tcDataSetException e)
  {
	  apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAdministrator",e.getMessage()),e);
  }

  tcDataSet moCheckGrp = null;
  try
  {

    moCheckGrp = new tcDataSet();
    
    //  select ugp_key, ugp_rowver
    //  from ugp where ugp_key =<groupkey>
    String msCheckQueryNew = "select ugp_key, ugp_rowver as RowVersion from ugp where ugp_key=" + plGroupKey;
    moCheckGrp.setQuery(getDataBase(), msCheckQueryNew);
    moCheckGrp.executeQuery();
    if (moCheckGrp.getRowCount() == 0)
    {
    	apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAdministrator","Group with key: "+plGroupKey+" not present"));
      throw new tcGroupNotFoundException("Group with key: " + plGroupKey
                                         + " not present");
    }

  }
  catch (tcDataSetException e)
  {
	  apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAdministrator",e.getMessage()),e);
  }

  tcDataSet moCheckGrpNew = null;
  try
  {

    moCheckGrpNew = new tcDataSet();
    
    //SELECT pug.pug_rowver FROM PUG where pug.pkg_key = pkg_key<workflowkey>
    // and pug.ugp_key = ugp_key<groupkey>
    String msCheckQueryNew = "SELECT pug.pug_rowver FROM pug WHERE pug.pkg_key=" + plWorkflowKey
                             + " and pug.ugp_key=" + plGroupKey;
    moCheckGrpNew.setQuery(getDataBase(), msCheckQueryNew);
    moCheckGrpNew.executeQuery();
    if (moCheckGrpNew.getRowCount() == 0)
    {
    	// The message names the group key, since an administrator is the group assigned to the
    	// workflow.
    	apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAdministrator","Admin with key: "+plGroupKey+" is not assigned to the given workflow"));
      throw new tcAdminNotFoundException("Admin with key: " + plGroupKey
                                         + " is not assigned to the given workflow");
    }
    // Taken from the current row of the PUG result.
    moRvr = moCheckGrpNew.getByteArray("pug_rowver");
  }
  catch (tcDataSetException e)
  {
	  apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAdministrator",e.getMessage()),e);
  }
  // The PUG row is addressed by the workflow key and group key as decimal strings, together with
  // the row version read above.
  tcPUG moPUG = new tcPUG(this, Long.toString(plWorkflowKey), Long.toString(plGroupKey), moRvr);

  // Registered so the save can report its errors and rejections to this bean.
  moPUG.addErrorReceiver(this);
  moPUG.setString("pug_write", msWrite);
  moPUG.setString("pug_delete", msDelete);
  if (!moPUG.save())
  {
    tcError[] maoErrors = moPUG.getErrors();
    tcError[] maoRejections = moPUG.getRejections();
    
    // Errors take precedence over rejections, and only the first entry of each is turned into the
    // exception's code, message and severity.
    if (maoErrors.length > 0)
    {
    	apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAdministrator","maoErrors:"+ maoErrors[0].isDescription));
     
      tcAPIException apiException = new tcAPIException();
      apiException.SetErrorCode(maoErrors[0].isCode);
      apiException.SetMessage(maoErrors[0].isDescription);
      apiException.setSeverity(maoErrors[0].isSeverity);
      throw apiException;
    }
    
    if (maoRejections.length > 0)
    {
    	apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAdministrator","maoRejections:"+maoRejections[0].isDescription));
      tcAPIException  apiException = new tcAPIException();
      apiException.SetErrorCode(maoRejections[0].isCode);
      apiException.SetMessage(maoRejections[0].isDescription);
      apiException.setSeverity(maoRejections[0].isSeverity);
      throw apiException;
    }
    
    // Reached when save fails without any error or rejection, so a generic exception is thrown.
    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAdministrator","Error while updating Administrator" ));
   
    throw new tcAPIException("Error while updating Administrator");
  }

  // Reached only after a successful save.
  moPUG.removeErrorReceiver(this);
  apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcWorkflowDefinitionOperationsBean/updateAdministrator"));
}
/*
    It gets the user attributes for trusted source reconciliation mapping
    
    Paramets: 
    return type :-
    Vector - returns the attribute source data for "User Profile Data"
    
    Exception phandling :
    tcAPIException - attributes could not be read
    
    meta data :-
    tcAttributeSource
    
    Logic :-
    1.create object of tcAttributeSource
    2.call getAttributeSrcData on the tcAttributeSource
    3.throw tcAPIException if something goes wrong.
*/
  public Vector getUserAttributesForTrustedSourceReconMapping()throws tcAPIException
    {
        // Stays null if getAttributeSrcData returns null.
        Vector moAttributes = null;
		try
		{
			tcAttributeSource ioAttrSrc  = null;
			ioAttrSrc = new tcAttributeSource(this.getDataBase());
			// The attribute group is chosen by this fixed name.
			moAttributes = ioAttrSrc.getAttributeSrcData("User Profile Data");
		}
		catch (Exception e)
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/getUserAttributesForTrustedSourceReconMapping","Error occurred while getting user attributes" ));
		    
			throw new tcAPIException("Error occurred while retrieving user attributes");
		}
        return moAttributes;
    }
    
/*
    It gets the organization attributes for trusted source reconciliation mapping
    
    Paramets: 
    return type :-
    Vector - returns the attribute source data for "Request Target Information"
    
    Exception phandling :
    tcAPIException - attributes could not be read
    
    meta data :-
    tcAttributeSource
    
    Logic :-
    1.create object of tcAttributeSource
    2.call getAttributeSrcData on the tcAttributeSource
    3.throw tcAPIException if something goes wrong.
*/
    public Vector getOrgAttributesForTrustedSourceReconMapping()throws tcAPIException
    {
        Vector moAttributes = null;
		try
		{
			tcAttributeSource ioAttrSrc  = null;
			ioAttrSrc = new tcAttributeSource(this.getDataBase());
			// The attribute group is chosen by this fixed name.
			moAttributes = ioAttrSrc.getAttributeSrcData("Request Target Information");
		}
		catch (Exception e)
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/getOrgAttributesForTrustedSourceReconMapping","Error occurred while getting organization attributes" ));
			throw new tcAPIException("Error occurred while retrieving organization attributes");
		  
		}
        return moAttributes;
    }

   /*
    Parameters:
       psTable: name of table that contains the column
       psColName: name of column whose length is to be found
       
     
    Description:
        get size of a table column from database
        
  */
    public String getColumnLength(String psTable, String psColName)throws tcAPIException
    {
        // Returned as "0" when the scan below finds no matching column.
        String columnLength = "0";
		try
		{
			tcDataSet qds = new tcDataSet();

			// The table name is upper-cased before lookup, and "%" lists every column of that
			// table.
			qds.setDataSetData(this.getDataBase().getColumns(null, null, psTable.toUpperCase(), "%"));
			// Set on the first name match, so the first matching row supplies the size.
			boolean bStop = false;
			for (int x = 0; x < qds.getRowCount() - 1 && !bStop; x++)
			{
				qds.goToRow(x);
				// Column names are compared ignoring case.
				if (psColName.equalsIgnoreCase(qds.getString("column_name")))
				{
					bStop = true;
					columnLength = qds.getString("column_size");
				}
			}
		}
		catch (Exception e)
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/getColumnLength","Error occurred while getting column length" ));
		  
			throw new tcAPIException("Error occurred while retrieving column length");
		}
        return columnLength;
    }
}
/**
 END BEAN
**/
