package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAttributeMissingException;
import Thor.API.Exceptions.tcDuplicateOrganizationException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcInvalidNameException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcOrganizationNotFoundException;
import Thor.API.Exceptions.tcStaleDataUpdateException;
import Thor.API.Operations.tcOrganizationOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcAAD;
import com.selmedor.xl.dataobj.tcACP;
import com.selmedor.xl.dataobj.tcACT;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.sql.Timestamp;
import java.util.Map;
import javax.ejb.SessionBean;

public class tcOrganizationOperationsBean extends tcBaseUtility implements SessionBean, tcOrganizationOperationsIntf  {

    // Declare LOG instance
    private static Logger logger = Logger.getLogger("Xellerate.APIs");


    /**
     * Creates an organization from attribute mappings, translated to column names first. Returns
     * the new act_key, or 0 when data access fails.
     */
    private long createOrganization(tcMapping params[])
      throws tcDuplicateOrganizationException, tcAttributeMissingException, tcInvalidAttributeException, tcInvalidNameException, tcAPIException
    {
        // Only set when an "act_name" attribute is present; it holds the duplicate-name lookup.
        String targSQL = "";
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/createOrganization"));

        tcDataSet mdsTarg = new tcDataSet();
        tcACT targ = new tcACT(this, null, new byte[0]);
        clearErrors();
        targ.addErrorReceiver(this);
        tcMapping params2[] = getColumnNameMap(params); 
        try 
        {
            for(int ii = 0; ii < params2.length; ii++)
            {
                String strAttrbName = params2[ii].name;
                // An empty attribute name is rejected at once. The attributes already set on targ
                // are then never saved, because save() is only reached after the whole loop.
                if(strAttrbName.equalsIgnoreCase(""))
                {
                	String error = "'" + strAttrbName + "'" + " is " + "not a valid attribute name.";
                	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/createOrganization", error));
                    throw new tcInvalidAttributeException("'" + strAttrbName + "'" + " is " + "not a valid attribute name.");
                }
                // Organization names must be unique. The name is compared with an exact,
                // parameterised match before anything is written, so a taken name fails with
                // tcDuplicateOrganizationException and no row is saved.
                if(strAttrbName.equalsIgnoreCase("act_name"))
                {
                    String strAttrbValue = params2[ii].value;
                    targSQL = "select act_name from act where act_name = ? ";

                    PreparedStatementUtil p= new PreparedStatementUtil();
                    p.setStatement(getDataBase(), targSQL);
                    p.setString(1, strAttrbValue);
        			p.execute(1);
        			tcDataSet resultSet=p.getDataSet();
                    if(resultSet.getRowCount() > 0)
                    {
                    	String error = "Organization with Organization Name '" + strAttrbValue + "' already exists.";
                    	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/createOrganization", error));
                        throw new tcDuplicateOrganizationException("Organization with Organization Name '" + strAttrbValue + "' already exists.");
                    }
                }
                // Data type 4 marks a date column. An empty or null value is stored as "", and
                // anything else must be in the java.sql.Timestamp form "yyyy-mm-dd
                // hh:mm:ss[.f...]", for example "2020-01-31 00:00:00". Any other text makes
                // Timestamp.valueOf throw IllegalArgumentException, which none of the catch blocks
                // here handle.
                if(targ.getDataType(strAttrbName) == 4)
                {
                    if(params2[ii].value == null || params2[ii].value.equals(""))
                        targ.setString(strAttrbName, "");
                    else
                        targ.setTimestamp(strAttrbName, Timestamp.valueOf(params2[ii].value));
                } else
                {
                    targ.setString(strAttrbName, params2[ii].value);
                }
            }

            // save() returning false is turned into a tcAPIException. The first error takes
            // precedence over the first rejection. When the save reports neither, a generic
            // message is thrown.
            if(!targ.save())
            {
                tcError targErrors[] = targ.getErrors();
                tcError targRejections[] = targ.getRejections();
                if(targErrors.length > 0)
                {
                  tcAPIException apiex = new tcAPIException();
                  apiex.SetErrorCode(targErrors[0].isCode);
                  apiex.SetMessage(targErrors[0].isDescription);
                  apiex.setSeverity(targErrors[0].isSeverity);
                  throw apiex;
                }
                if(targRejections.length > 0)
                {
                  tcAPIException apiex = new tcAPIException();
                  apiex.SetErrorCode(targRejections[0].isCode);
                  apiex.SetMessage(targRejections[0].isDescription);
                  apiex.setSeverity(targRejections[0].isSeverity);
                  throw apiex;
                } else
                {
                	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/createOrganization", "Error occurred while creating organization."));
                    throw new tcAPIException("Error occurred while creating organization.");
                }
            }
            // The key is read back from the saved object, so it is only valid after a successful
            // save().
            return targ.getLong("act_key");
        }
        catch(tcDataSetException ex)
        {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/createOrganization", "Error occurred while creating organization."));
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/createOrganization", ex.getMessage()), ex);
            throw(new tcAPIException("Error occurred while creating  organization."));
        }
        catch(tcDataAccessException ex)
        {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/createOrganization", "Error occurred while creating organization."));
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/createOrganization", ex.getMessage()), ex);
        }
        finally
        {
            // Runs on every exit path, including the thrown exceptions, so the bean is never left
            // registered as an error receiver on targ.
            targ.removeErrorReceiver(this);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/createOrganization"));
        }
        return 0L;
       
    }
    
    /**
     * Grants a group administrative rights over an organization, with the given write and delete
     * flags. Both keys are checked to exist before the link is saved.
     */
    public void addAdministrator(long orgKey, long groupKey, boolean writeAccess, boolean deleteAccess)
      throws tcAPIException, tcOrganizationNotFoundException, tcGroupNotFoundException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/addAdministrator"));
        try
        {
            tcDataSet organizationDetails = new tcDataSet();
            // The keys are longs, so concatenating them into the SQL can only produce a number.
            organizationDetails.setQuery(getDataBase(), "select act_key from act where act_key=" + orgKey);
            organizationDetails.executeQuery();
            if(organizationDetails.getRowCount() == 0)
            {
            	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addAdministrator", "Organization Not Found"));
                throw new tcOrganizationNotFoundException();
            }
            organizationDetails.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key=" + groupKey);
            organizationDetails.executeQuery();
            if(organizationDetails.getRowCount() == 0)
            {
            	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addAdministrator", "Group Not Found"));
                throw new tcGroupNotFoundException();
            }
        }
        catch(tcDataSetException ex)
        {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addAdministrator", "Error occurred while adding Administrator"));
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addAdministrator", ex.getMessage()), ex);
            throw(new tcAPIException("Error occurred while adding Administrator"));
        }
        // Built outside the try block, so a tcDataSetException raised by the save path is not
        // converted here. Only the existence lookups are wrapped.
        tcAAD ctObj = new tcAAD(this, Long.toString(orgKey), Long.toString(groupKey), new byte[0]);
        ctObj.setBoolean("aad_write", writeAccess);
        ctObj.setBoolean("aad_delete", deleteAccess);
        ctObj.addErrorReceiver(this);
        if(!ctObj.save())
        {
            tcError aErrors[] = ctObj.getErrors();
            tcError aRejections[] = ctObj.getRejections();
            if(aErrors.length > 0)
            {
            	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addAdministrator","maoErrors:" + aErrors[0].isDescription));
                tcAPIException apiex = new tcAPIException();
                apiex.SetErrorCode(aErrors[0].isCode);
                apiex.SetMessage(aErrors[0].isDescription);
                apiex.setSeverity(aErrors[0].isSeverity);
                throw apiex;
            }
            if(aRejections.length > 0)
            {
            	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addAdministrator","maoRejections:" + aRejections[0].isDescription));
                tcAPIException apiex = new tcAPIException();
                apiex.SetErrorCode(aRejections[0].isCode);
                apiex.SetMessage(aRejections[0].isDescription);
                apiex.setSeverity(aRejections[0].isSeverity);
                throw apiex;
            } else
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addAdministrator", "Error occurred while adding Administrator"));
                throw new tcAPIException("Error occurred while adding Administrator");
            }
        } else
        {
            // The error receiver is removed only on success. Every failure branch above throws
            // first, so it stays attached on those paths.
            ctObj.removeErrorReceiver(this);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/addAdministrator"));
            return;
        }
    }

    /**
     * Allows an object for an organization and sets its self-service flag. The object is checked
     * before the organization, so when both keys are missing the object error is the one reported.
     */
    public void addObjectAllowed(long orgKey, long objectKey, boolean selfServiceable)
      throws tcOrganizationNotFoundException, tcObjectNotFoundException, tcAPIException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed"));
        tcDataSet mdsTarg = new tcDataSet();
        try
        {
            String targSQL = "select obj_key from obj where obj_key=" + objectKey;
            mdsTarg.setQuery(getDataBase(), targSQL);
            mdsTarg.executeQuery();
            if(mdsTarg.isEmpty())
            {
            	String error = "Object with key '" + objectKey + "' does not exist.";
            	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed", error));
                throw new tcObjectNotFoundException("Object with key '" + objectKey + "' does not exist.");
            }
            targSQL = "select act_key from act where act_key=" + orgKey;
            mdsTarg.setQuery(getDataBase(), targSQL);
            mdsTarg.executeQuery();
            if(mdsTarg.isEmpty())
            {
            	String error = "Organization with key '" + orgKey + "' does not exist.";
            	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed", error));
                throw new tcOrganizationNotFoundException("Organization with key '" + orgKey + "' does not exist.");
            }
            tcACP targ = new tcACP(this, Long.toString(orgKey), Long.toString(objectKey), new byte[0]);
            clearErrors();
            targ.addErrorReceiver(this);
            // The flag is stored as the string "1" or "0", not as a boolean.
            if(selfServiceable)
                targ.setString("acp_self_servicable", "1");
            else
                targ.setString("acp_self_servicable", "0");
            if(!targ.save())
            {
                tcError targErrors[] = targ.getErrors();
                tcError targRejections[] = targ.getRejections();
                if(targErrors.length > 0)
                {
                	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed", "maoErrors:" + targErrors[0].isDescription));
                    tcAPIException apiex = new tcAPIException();
                    apiex.SetErrorCode(targErrors[0].isCode);
                    apiex.SetMessage(targErrors[0].isDescription);
                    apiex.setSeverity(targErrors[0].isSeverity);
                    throw apiex;
                }
                if(targRejections.length > 0)
                {
                	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed", "maoRejections:" + targRejections[0].isDescription));
                    tcAPIException apiex = new tcAPIException();
                    apiex.SetErrorCode(targRejections[0].isCode);
                    apiex.SetMessage(targRejections[0].isDescription);
                    apiex.setSeverity(targRejections[0].isSeverity);
                    throw apiex;
                } else
                {
                	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed", "Error occurred while adding object allowed."));
                    throw new tcAPIException("Error occurred while adding object allowed.");
                }
            }
        }
        catch(tcDataSetException ex)
        {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed", "Error occurred while adding object allowed."));
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed", ex.getMessage()), ex);
            throw(new tcAPIException("Error occurred while adding object allowed."));
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed"));
    }

    /**
     * Map variant of addObjectAllowed. Each key in the map must name one of the acp columns listed
     * in the probe query below, or the call fails with tcInvalidAttributeException before anything
     * is saved.
     */
    public void addObjectAllowed(long orgKey, long objectKey, Map hashtable)
      throws tcAPIException, tcOrganizationNotFoundException, tcObjectNotFoundException, tcInvalidAttributeException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed"));
        tcDataSet orgSet = new tcDataSet();
        tcDataSet mdsTarg = new tcDataSet();
        try
        {
            String targSQL = "select obj_key from obj where obj_key=" + objectKey;
            orgSet.setQuery(getDataBase(), targSQL);
            orgSet.executeQuery();
            if(orgSet.isEmpty())
            {
            	String error = "Object with key '" + objectKey + "' does not exist.";
            	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed", error));
                throw new tcObjectNotFoundException("Object with key '" + objectKey + "' does not exist.");
            }
            targSQL = "select act_key from act where act_key=" + orgKey;
            orgSet.setQuery(getDataBase(), targSQL);
            orgSet.executeQuery();
            if(orgSet.isEmpty())
            {
            	String error = "Organization with key '" + orgKey + "' does not exist.";
            	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed", error));
                throw new tcOrganizationNotFoundException("Organization with key '" + orgKey + "' does not exist.");
            }
            // The organization and object keys identify the acp row. The map can still name
            // act_key and obj_key, because the probe query lists them.
            tcACP targ = new tcACP(this, Long.toString(orgKey), Long.toString(objectKey), new byte[0]);
            clearErrors();
            targ.addErrorReceiver(this);
            // Returns no rows; only the column names are used to validate the attributes
            String orgSql = "select act_key, obj_key, acp_note, acp_self_servicable from acp where 1=2";
            mdsTarg.setQuery(getDataBase(), orgSql);
            mdsTarg.executeQuery();
            tcMapping params[] = getMapping(hashtable);
            tcMapping params2[] = getColumnNameMap(params);
            for(int ii = 0; ii < params2.length; ii++)
            {
                String strAttrbName = params2[ii].name;
                int jj = 0;
                do
                {
                    // Walks the probe's columns until one matches the attribute name
                    // case-insensitively. Reaching the last column without a match rejects the
                    // attribute, so every key in the map must be one of the four columns selected
                    // above. The jj >= getColumnCount() test also ends the loop when the probe has
                    // no columns.
                    if(jj >= mdsTarg.getColumnCount() || strAttrbName.equalsIgnoreCase(mdsTarg.getColumnName(jj)))
                        break;
                    if(jj == mdsTarg.getColumnCount() - 1)
                    {
                    	String error = "'" + strAttrbName + "'" + " is " + "not a valid attribute name.";
                    	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed", error));
                        throw new tcInvalidAttributeException("'" + strAttrbName + "'" + " is " + "not a valid attribute name.");
                    }
                    jj++;
                } while(true);
                // The same date handling as createOrganization: an empty or null value becomes "",
                // and any other text must parse with Timestamp.valueOf.
                if(targ.getDataType(strAttrbName) == 4)
                {
                    if(params2[ii].value == null || params2[ii].value.equals(""))
                        targ.setString(strAttrbName, "");
                    else
                        targ.setTimestamp(strAttrbName, Timestamp.valueOf(params2[ii].value));
                } else
                {
                    targ.setString(strAttrbName, params2[ii].value);
                }
            }

            if(!targ.save())
            {
                tcError targErrors[] = targ.getErrors();
                tcError targRejections[] = targ.getRejections();
                if(targErrors.length > 0)
                {
                	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed", "maoErrors:" + targErrors[0].isDescription));
                    tcAPIException apiex = new tcAPIException();
                    apiex.SetErrorCode(targErrors[0].isCode);
                    apiex.SetMessage(targErrors[0].isDescription);
                    apiex.setSeverity(targErrors[0].isSeverity);
                    throw apiex;
                }
                if(targRejections.length > 0)
                {
                	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed", "maoRejections:" + targRejections[0].isDescription));
                    tcAPIException apiex = new tcAPIException();
                    apiex.SetErrorCode(targRejections[0].isCode);
                    apiex.SetMessage(targRejections[0].isDescription);
                    apiex.setSeverity(targRejections[0].isSeverity);
                    throw apiex;
                } else
                {
                	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed", "Error occurred while adding object allowed."));
                    throw new tcAPIException("Error occurred while adding object allowed.");
                }
            }
        }
        catch(tcDataSetException ex)
        {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed", "Error occurred while adding object allowed."));
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed", ex.getMessage()), ex);
            throw(new tcAPIException("Error occurred while adding object allowed."));
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/addObjectAllowed"));
    }

    /**
     * Applies the mapped attribute changes to the organization described by targMDS. targMDS must
     * be a tcMetaDataSet, otherwise the cast throws ClassCastException.
     */
    public void updateOrganization(tcResultSet targMDS, Map params)
      throws tcAPIException, tcOrganizationNotFoundException, tcStaleDataUpdateException
    {
        updateOrganizationData(((tcMetaDataSet)targMDS).getDataSetData(), getMapping(params));
    }

    
}
