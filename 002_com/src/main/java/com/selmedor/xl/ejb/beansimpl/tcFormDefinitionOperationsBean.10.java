package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcProcessNotFoundException;
import Thor.API.Operations.tcFormDefinitionOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;
import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcODF;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;
import javax.ejb.SessionBean;

public class tcFormDefinitionOperationsBean extends tcBaseUtility
    implements SessionBean, tcFormDefinitionOperationsIntf
{
	private static Logger logger =  Logger.getLogger("Xellerate.APIs");
	
	/**
	 *
	 * @param plProcessKey
	 * @param plObjectKey
	 * @param sourceName
	 * @param targetName
	 * @exception Thor.API.Exceptions.tcAPIException The exception is thrown when either the source or the target field does not exist as per the definition in the database
	 * @exception Thor.API.Exceptions.tcObjectNotFoundException The exception is thrown when the object with the key configured with the <code>plObjectKey</code> does not exist
	 * @exception Thor.API.Exceptions.tcProcessNotFoundException The exception is thrown when the process with the key configured with <code>plProcessKey</code> does not exist
	 */
	public void addFormDataFlow(long plProcessKey,long plObjectKey, String sourceName,String targetName)
	throws  tcAPIException, tcProcessNotFoundException,tcObjectNotFoundException
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcFormDefinitionOperationsBean/addFormDataFlow"));
		PreparedStatementUtil psUtil=null;
		try
		{
			StringBuffer query = new StringBuffer();
			tcDataSet moDataSet = new tcDataSet();
			String resourceName="",processName="",sourceFormDescription="",targetFormDescription="";
			String sourceChildTableName="", targetChildTableName="";
			String metaDataFlag = "0";
			String msQuery = "select pkg_key, pkg_name from pkg where pkg_key=?";
			psUtil = new PreparedStatementUtil();
			psUtil.setStatement(getDataBase(),msQuery);
			psUtil.setLong(1,plProcessKey);
			psUtil.execute();
			moDataSet = psUtil.getDataSet();

			if (moDataSet.getRowCount() == 0)
			{
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/addFormDataFlow", "Process with key '" + plProcessKey + "' does not exist."));

				throw new tcProcessNotFoundException
					("Process with key '" + plProcessKey + "' does not exist.");
			}
			processName = moDataSet.getString("pkg_name");

			// An object key of -1 skips the object existence check, but -1 is still written to
			// obj_key on the new record.
			if( plObjectKey != -1 )
			{
				msQuery = "select obj_key,obj_name from obj where obj_key=?";
				psUtil = new PreparedStatementUtil();
				psUtil.setStatement(getDataBase(),msQuery);
				psUtil.setLong(1,plObjectKey);
				psUtil.execute();
				moDataSet = psUtil.getDataSet();

				if (moDataSet.getRowCount() == 0)
				{
				    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/addFormDataFlow", "Object with key '" + plObjectKey + "' does not exist."));

					throw new tcObjectNotFoundException
						("Object with key '" + plObjectKey + "' does not exist.");
				}
			}
			// This reads obj_name from whichever result the last query left, which is the object
			// row only when plObjectKey is not -1.
			resourceName = moDataSet.getString("obj_name");

			// Names are uppercased before every lookup and before they are stored. A null name is
			// passed on unchanged and bound as null.
			if( sourceName != null)
			{
				sourceName = sourceName.toUpperCase();
			}
			if( targetName != null)
			{
				targetName = targetName.toUpperCase();
			}

			query.append("select tos_key from tos where pkg_key=");
			query.append( plProcessKey );
			moDataSet.setQuery(getDataBase(), query.toString());
			moDataSet.executeQuery();

			if (moDataSet.getRowCount() == 0)
			{
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/addFormDataFlow", "Process not configured properly. TOS key for the process not present in database"));

				throw new tcAPIException
				("Process not configured properly");
			}
			// If the process has several tos rows, only the current row's key is used.
			long tosKey = moDataSet.getLong("tos_key");

			msQuery = "select count(*) as counter from sdc where sdc_name=?";
			psUtil = new PreparedStatementUtil();
			psUtil.setStatement(getDataBase(),msQuery);
			psUtil.setString(1,sourceName);
			psUtil.execute();
			moDataSet = psUtil.getDataSet();
			// The branch is decided by the source name alone. If no column carries that name, both
			// names are treated as child table names, and the target is never checked against sdc
			// here.
			if(moDataSet.getInt("counter") == 0)
			{
				//Got a table in the parameter

				msQuery = "select distinct sdk_name, sdk_form_description from sdk where sdk_name in (?,?)";
				psUtil = new PreparedStatementUtil();
				psUtil.setStatement(getDataBase(),msQuery);
				psUtil.setString(1,sourceName);
				psUtil.setString(2,targetName);
				psUtil.execute();
				moDataSet = psUtil.getDataSet();

				// This needs exactly two distinct rows. Passing the same table as source and
				// target gives one row and fails. Two descriptions for one sdk_name can give more
				// than two rows and also fail.
				if (moDataSet.getRowCount() != 2)
				{
				    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/addFormDataFlow", "The source table '" + sourceName + "' or the target table '" + targetName + "' does not exist."));

					throw new tcAPIException("The source table '"+ sourceName + "' or the target table '"+ targetName +"' does not exist.");
				}
				for(int i=0; i<moDataSet.getRowCount();i++)
				{
					moDataSet.goToRow(i);
					String sdk_name = moDataSet.getString("sdk_name");
					String sdk_form_description = moDataSet.getString("sdk_form_description");

					if(sdk_name.equalsIgnoreCase(sourceName))
					{
						sourceFormDescription = sdk_form_description;
					}
					else if(sdk_name.equalsIgnoreCase(targetName))
					{
						targetFormDescription = sdk_form_description;
					}
				}
				sourceChildTableName = sourceName;
				targetChildTableName = targetName;
				// A table mapping is stored under display names built from the form description,
				// for example "Roles (Users)" for a description "Roles" and a resource name
				// "Users". The raw table names go into the child name columns.
				sourceName = sourceFormDescription+" ("+resourceName+")";
				targetName = targetFormDescription+" ("+processName+")";
				// A flag of "1" marks a table-level mapping, and "0" marks a field-level mapping.
				metaDataFlag = "1";
			}
			else
			{
				msQuery = "select distinct sdc_name from sdc where sdc_name in (?,?)";
				psUtil = new PreparedStatementUtil();
				psUtil.setStatement(getDataBase(),msQuery);
				psUtil.setString(1,sourceName);
				psUtil.setString(2,targetName);
				psUtil.execute();
				moDataSet = psUtil.getDataSet();
				// Because of "distinct", a column name shared by several forms counts once. Both
				// names must exist and differ, or the check fails.
				if (moDataSet.getRowCount() != 2)
				{
				    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/addFormDataFlow", "The source field '" + sourceName + "' or the target field '" + targetName + "' does not exist."));

					throw new tcAPIException("The source field '"+ sourceName + "' or the target field '"+ targetName+"'" + " does not exist.");
				}
				msQuery = "select sdk.sdk_key, sdk.sdk_name from sdk sdk, sdc sdc where sdc.sdk_key=sdk.sdk_key and sdc.sdc_name=?";
				psUtil = new PreparedStatementUtil();
				psUtil.setStatement(getDataBase(),msQuery);
				psUtil.setString(1,targetName);
				psUtil.execute();
				moDataSet = psUtil.getDataSet();
				long targetSDKKey = -1;
				String targetChildTableFormName = "";
				// If several forms own a column with this name, only the first row is used. With
				// no row, targetSDKKey stays -1.
				if( moDataSet.getRowCount() > 0 )
				{
					moDataSet.goToRow(0);
					targetSDKKey = moDataSet.getLong("sdk_key");
					targetChildTableFormName = moDataSet.getString("sdk_name");
				}

				msQuery = "select sdk.sdk_key from sdk sdk, tos tos where tos.sdk_key=sdk.sdk_key and tos.tos_key=?";
				psUtil = new PreparedStatementUtil();
				psUtil.setStatement(getDataBase(),msQuery);
				psUtil.setLong(1,tosKey);
				psUtil.execute();
				moDataSet = psUtil.getDataSet();
				// The default differs from targetSDKKey's -1, so when neither lookup finds a form
				// the test below is true. It then copies an empty form name, which leaves the
				// child name empty.
				long parentFormSDKKey = 0;
				if( moDataSet.getRowCount() > 0 )
				{
					moDataSet.goToRow(0);
					parentFormSDKKey = moDataSet.getLong("sdk_key");
				}
				// A target field on a form other than the process's parent form belongs to a child
				// table, so that form's name is stored as the target child name. A parent-form
				// target leaves it empty.
				if( targetSDKKey != parentFormSDKKey )
				{
					targetChildTableName = targetChildTableFormName;
				}
				metaDataFlag = "0";
			}

			// A null key with an empty row version makes tcODF a new record, so save() inserts a
			// row instead of updating one.
			tcODF moODF = new tcODF((tcOrbServerObject) getDataBase(), null, new byte[0] );
			// Old errors are cleared before this bean registers as the receiver, so getErrors()
			// below reflects only this save.
			clearErrors();
			moODF.addErrorReceiver(this);
			moODF.setLong("tos_key", tosKey);
			moODF.setLong("obj_key", plObjectKey);
			moODF.setString("odf_source_name", sourceName);
			moODF.setString("odf_target_name", targetName);
			moODF.setString("odf_source_child_name", sourceChildTableName);
			moODF.setString("odf_target_child_name", targetChildTableName);
			moODF.setString("odf_metadata_flag", metaDataFlag);
			boolean ldSaveResult = moODF.save();
			if(!ldSaveResult)
			{
				tcError[] maoErrors = moODF.getErrors();
				// Only the first error is turned into the exception, carrying both its code and
				// its description.
				if(maoErrors.length > 0)
				{
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/addFormDataFlow", "maoErrors:" + maoErrors[0].isDescription));

					tcAPIException apiException = new tcAPIException();
					apiException.SetErrorCode(maoErrors[0].isCode);
					apiException.SetMessage(maoErrors[0].isDescription);
					throw apiException;
				}
			}

			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcFormDefinitionOperationsBean/addFormDataFlow"));
		}
		catch (tcDataSetException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/addFormDataFlow", "Query execution was unsuccessful"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/addFormDataFlow", e.getMessage()), e);
			throw new tcAPIException("addFormDataFlow " + "Query execution was unsuccessful");
		}
		catch (tcDataAccessException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/addFormDataFlow", "Query execution was unsuccessful"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/addFormDataFlow", e.getMessage()), e);
			throw new tcAPIException("addFormDataFlow " + "Query execution was unsuccessful");
		}
		return;
	}

	/**
	 *
	 * @param plProcessKey
	 * @param sourceName
	 * @param targetName
	 * @exception Thor.API.Exceptions.tcAPIException The exception is thrown when there is no mapping between the source and the target fields defined as per the form definition in the database
	 * @exception Thor.API.Exceptions.tcProcessNotFoundException The exception is thrown when the process with the key configured with <code>plProcessKey</code> does not exist
	 */
	public void removeFormDataFlowMapping(long plProcessKey, String sourceName,String targetName)
	throws  tcAPIException, tcProcessNotFoundException
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcFormDefinitionOperationsBean/removeFormDataFlowMapping"));  

		PreparedStatementUtil statement=null;
		try
		{
			StringBuffer query = new StringBuffer();
			tcDataSet moDataSet = new tcDataSet();
			String msQuery = "select pkg_key, pkg_name from pkg where pkg_key=?";
			statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(),msQuery);
			statement.setLong(1,plProcessKey);
			statement.execute();
			moDataSet = statement.getDataSet();
			if (moDataSet.getRowCount() == 0)
			{
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/removeFormDataFlowMapping", "Process with key '" + plProcessKey + "' does not exist."));

				throw new tcProcessNotFoundException("Process with key '" + plProcessKey + "' does not exist.");
			}
			query.append("select tos_key from tos where pkg_key=?");
			statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(),query.toString());
			statement.setLong(1,plProcessKey);
			statement.execute();
			moDataSet = statement.getDataSet();

			if (moDataSet.getRowCount() == 0)
			{
			    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/removeFormDataFlowMapping", "Process not configured properly. TOS key for the process not present in database"));

				throw new tcAPIException("Process not configured properly");
			}
			long tosKey = moDataSet.getLong("tos_key");

			// A mapping matches on either its stored display names or its child table names, so a
			// caller may pass either pair. Unlike addFormDataFlow, the names are not uppercased
			// here, so they must match the stored case.
			msQuery = "select odf_key, odf_rowver from odf where tos_key=? and ((odf_source_name=? and odf_target_name=?) or (odf_source_child_name=? and odf_target_child_name=?))";
			statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(),msQuery);
			statement.setLong(1,tosKey);
			statement.setString(2,sourceName);
			statement.setString(3,targetName);
			statement.setString(4,sourceName);
			statement.setString(5,targetName);
			statement.execute();
			moDataSet = statement.getDataSet();
			byte[] moRvr = new byte[0];
			long odf_key = 0;
			if( moDataSet.getRowCount() == 0)
			{
			    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/removeFormDataFlowMapping", "No existing mapping for the input fields found"));

				throw new tcAPIException("No existing mapping for the input fields found");
			}
			else 
			{
				// When several mappings match, only the first one found is deleted.
				moDataSet.goToRow(0);
				moRvr = moDataSet.getByteArray("odf_rowver");
				odf_key = moDataSet.getLong("odf_key");
			}

			// The fetched key and row version identify the exact row to delete. Passing the row
			// version lets delete() refuse a row that has changed since it was read.
			tcODF moODF = new tcODF((tcOrbServerObject) getDataBase(), Long.toString(odf_key), moRvr );
			clearErrors();
			moODF.addErrorReceiver(this);
			boolean ldDeleteResult = moODF.delete();
			if(!ldDeleteResult)
			{
				tcError[] maoErrors = moODF.getRejections();
				tcError[] maoErrors1 = moODF.getErrors();
				// Rejections are reported before errors, and only the first entry of either is
				// reported. When both are empty, a generic message is used.
				if(maoErrors.length > 0)
				{
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/removeFormDataFlowMapping", "maoErrors:" + maoErrors[0].isDescription));

					throw new tcAPIException(maoErrors[0].isDescription+"");
				}
				else if(maoErrors1.length > 0)
				{
				    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/removeFormDataFlowMapping", "maoErrors1:" + maoErrors1[0].isDescription));

					throw new tcAPIException(maoErrors1[0].isDescription+"");
				}
				else
				{
				    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/removeFormDataFlowMapping", "Error occurred while removing the data flow mapping"));

					throw new tcAPIException("Error occurred while removing the data flow mapping");
				}
			}
			// The receiver is detached only after a successful delete, because every failure path
			// throws before reaching this line.
			moODF.removeErrorReceiver(this);
		}
		catch (tcDataSetException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/removeFormDataFlowMapping", "Query execution was unsuccessful"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/removeFormDataFlowMapping", e.getMessage()), e);
			throw new tcAPIException("removeFormDataFlowMapping " + "Query execution was unsuccessful");
		}
		catch (tcDataAccessException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/removeFormDataFlowMapping", "Query execution was unsuccessful"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/removeFormDataFlowMapping", e.getMessage()), e);
			throw new tcAPIException("removeFormDataFlowMapping " + "Query execution was unsuccessful");
		}

	}

	/**
	 * This method retrieves the reconciliation data flow for a given process
	 * @param plProcessKey
	 * @throws Thor.API.Exceptions.tcAPIException The exception is thrown if an error is encountered during retrieving the result set containing the data flow
	 * @throws Thor.API.Exceptions.tcProcessNotFoundException The exception is thrown when the process with the key configured with <code>plProcessKey</code> does not exist
	 * @return returns the resultSet containing the reconciliation data flow for the process
	 */

	public tcResultSet getReconDataFlowForProcess(long plProcessKey) throws tcAPIException, tcProcessNotFoundException
	  {
		// The raw rows are wrapped with the database handle so callers get them as a tcResultSet.
		return( new tcMetaDataSet( getReconDataFlowForProcessData( plProcessKey ), getDataBase() ) );
	  }

	private tcDataSetData getReconDataFlowForProcessData(long plProcessKey) throws tcAPIException, tcProcessNotFoundException
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcFormDefinitionOperationsBean/getReconDataFlowForProcessData"));  

		PreparedStatementUtil statement = null;
		try
		{
			StringBuffer query = new StringBuffer();
			tcDataSet moDataSet = new tcDataSet();
			new tcDataSet();
			String msQuery = "select pkg_key from pkg where pkg_key=?";
			statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(),msQuery);
			statement.setLong(1,plProcessKey);
			statement.execute();
			moDataSet = statement.getDataSet();

			// The process check runs first so that an unknown key raises
			// tcProcessNotFoundException instead of returning an empty result.
			if (moDataSet.getRowCount() == 0)
			{
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/getReconDataFlowForProcessData", "Process with key '" + plProcessKey + "' does not exist."));

				throw new tcProcessNotFoundException("Process with key '" + plProcessKey + "' does not exist.");
			}

			query.append("select orf.orf_key, orf.orf_fieldname, prf.prf_columnname, prf.prf_iskey, prf_case_insensitive, sdk.sdk_name ");
			// The left outer join keeps prf rows that have no matching sdk, and those rows carry a
			// null sdk_name. The inner joins to orf and tos drop rows without a reconciliation
			// field or process link.
			query.append("from prf prf left outer join sdk sdk on prf.sdk_key=sdk.sdk_key, orf orf, tos tos ");
			// Rows for every tos row of the process are returned, in no stated order.
			query.append("where orf.orf_key=prf.orf_key and prf.tos_key=tos.tos_key and tos.pkg_key=?");
			statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(),query.toString());
			statement.setLong(1, plProcessKey);
			statement.execute();
			moDataSet = statement.getDataSet();

			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcFormDefinitionOperationsBean/getReconDataFlowForProcessData"));  

			return moDataSet.getDataSetData();
		}
		catch (tcDataSetException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/getReconDataFlowForProcessData", "Query execution was unsuccessful"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/getReconDataFlowForProcessData", e.getMessage()), e);
			throw new tcAPIException("getReconDataFlowForProcessData " + "Query execution was unsuccessful");
		}
		catch (tcDataAccessException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/getReconDataFlowForProcessData", "Query execution was unsuccessful"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/getReconDataFlowForProcessData", e.getMessage()), e);
			throw new tcAPIException("getReconDataFlowForProcessData " + "Query execution was unsuccessful");
		}
	}

	/**
	 *
	 * @param plProcessKey
	 * @param plObjectKey
	 * @param sourceKey
	 * @param targetName
	 * @param isKeyField
	 * @throws Thor.API.Exceptions.tcAPIException The exception is thrown if an error is encountered during the creation of the reconciliation data flow
	 * @throws Thor.API.Exceptions.tcProcessNotFoundException The exception is thrown when the process with the key configured with <code>plProcessKey</code> does not exist
	 * @throws Thor.API.Exceptions.tcObjectNotFoundException The exception is thrown when the object with the key configured with the <code>plObjectKey</code> does not exist
	 */
	public void addReconDataFlow(long plProcessKey, long plObjectKey,String sourceKey,String targetName,boolean isKeyField)
	throws tcAPIException, tcProcessNotFoundException, tcObjectNotFoundException
	{
		// This delegates to the six-argument overload with the extra flag set to false.
		addReconDataFlow(plProcessKey, plObjectKey, sourceKey, targetName, isKeyField, false);
	}
}
