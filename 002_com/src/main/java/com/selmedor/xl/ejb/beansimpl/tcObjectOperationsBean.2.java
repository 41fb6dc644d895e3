package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAdminNotFoundException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Operations.tcObjectOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcOBA;
import com.selmedor.xl.dataobj.tcOUG;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.logging.LoggerMessages;
import javax.ejb.SessionBean;

/**
 * Session bean that links user groups to objects, as authorizers through oba rows and as
 * administrators through oug rows with write and delete flags. Each call checks the object, then
 * the group, then the link where needed.
 */
public class tcObjectOperationsBean extends tcBaseUtility implements SessionBean, tcObjectOperationsIntf {

	/************************************************ Class level declarations ************************************************************/
	private static Logger resMgmtLogger = Logger.getLogger("Xellerate.ResourceManagement");


	/**
	 * Removes the oba link between a group and an object. The first missing piece decides the
	 * exception: an unknown object gives tcObjectNotFoundException, while an unknown group or an
	 * absent link both give tcGroupNotFoundException.
	 */
	public void removeAuthorizer(long plObjectKey, long plGroupKey) throws tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException
	{
		resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcObjectOperationsBean/removeAuthorizer"));
		tcDataSet moCheckObj = null;
		try
		{

			moCheckObj = new tcDataSet();
			String msCheckQuery = "select obj_key, obj_rowver as RowVersion from obj where obj_key=?";
			PreparedStatementUtil statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(), msCheckQuery);
			statement.setLong(1, plObjectKey);
			statement.execute();
			moCheckObj = statement.getDataSet();
			if(moCheckObj.getRowCount() == 0)
			{
				resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/removeAuthorizer","Object with key "+plObjectKey+" not present"));
				throw new tcObjectNotFoundException("Object with key " + plObjectKey + " not present");
			}
		}
		catch(tcDataSetException e)
		{
			resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/removeAuthorizer",e.getMessage()), e);
		}
		 catch(tcDataAccessException e)
		{
			resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/removeAuthorizer",e.getMessage()), e);
		}

		try
		{
			tcDataSet moCheckUgp = null;
			String msCheckQueryGp = "select ugp_key from ugp where ugp_key=?";
			PreparedStatementUtil statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(), msCheckQueryGp);
			statement.setLong(1, plGroupKey);
			statement.execute();
			moCheckUgp = statement.getDataSet();

			if(moCheckUgp.getRowCount() == 0)
			{
				resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/removeAuthorizer","Group with key "+plGroupKey+" not present"));
				throw new tcGroupNotFoundException("Group with key " + plGroupKey + " not present");
			}
		}
		 catch(tcDataSetException e)
		{
			resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/removeAuthorizer",e.getMessage()), e);
		}
		 catch(tcDataAccessException e)
		{
			resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/removeAuthorizer",e.getMessage()), e);
		}

		tcDataSet moCheckOba = null;
		
		try
		{
		

			// Both keys are bound, so this selects the single link being removed, with the row
			// version used for the delete below.
			String msCheckQueryOba = "select ugp_key, obj_key, oba_rowver as RowVersion from oba where ugp_key=? AND obj_key=?";
			PreparedStatementUtil statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(), msCheckQueryOba);
			statement.setLong(1, plGroupKey);
			statement.setLong(2, plObjectKey);
			statement.execute();
			moCheckOba = statement.getDataSet();

			if(moCheckOba.getRowCount() == 0)
			{
				resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/removeAuthorizer","Group with key "+plGroupKey+" not an authorizer of object with key "+plObjectKey));
				throw new tcGroupNotFoundException("Group with key " + plGroupKey + " not an authorizer of object with key " + plObjectKey);
			}
		}
		 catch(tcDataSetException e)
		{
			resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/removeAuthorizer",e.getMessage()), e);
		}
		 catch(tcDataAccessException e)
		{
			resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/removeAuthorizer",e.getMessage()), e);
		}

		tcOBA moOBA = null;
		try
		{
			// The link row's version is passed so that the delete acts on the row as it was just
			// read.
			moOBA = new tcOBA(this, Long.toString(plObjectKey), Long.toString(plGroupKey), moCheckOba.getByteArray("RowVersion"));
		}
		 catch(tcDataSetException e)
		{
			resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/removeAuthorizer",e.getMessage()), e);
		}
			moOBA.addErrorReceiver(this);
			// When the delete fails, the exception carries a message only if the bean recorded
			// errors; otherwise a bare tcAPIException is thrown.
			if(! moOBA.delete())
			{
				tcError [] maoErrors = moOBA.getErrors();
				if(maoErrors.length > 0)
				{
					resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/removeAuthorizer","Error while deleting Authorizer"));
					throw new tcAPIException("Error while deleting Authorizer");
				}
				throw new tcAPIException();
			}
			moOBA.removeErrorReceiver(this);
			resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcObjectOperationsBean/removeAuthorizer"));
	}

	/**
	 * Wraps the raw rows in a result set that also carries column metadata from the same database.
	 */
	public tcResultSet getAdministrators(long plObjectKey) throws tcAPIException, tcObjectNotFoundException
	{
		return new tcMetaDataSet(getAdministratorsData(plObjectKey), getDataBase());
	}
	/**
	 * Returns one row per group linked to the object through oug, or no rows if the object has no
	 * administrators. An unknown object gives tcObjectNotFoundException.
	 */
	private tcDataSetData getAdministratorsData(long plObjectKey) throws tcAPIException, tcObjectNotFoundException
	{
		resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcObjectOperationsBean/getAdministratorsData"));
		tcDataSet moCheckObj = null;
		try
		{
			moCheckObj = new tcDataSet();
			// The key is a long, so the concatenated text holds only digits and an optional
			// leading minus sign.
			String msCheckQuery = "select obj_key, obj_rowver as RowVersion from obj where obj_key=" + plObjectKey;
			moCheckObj.setQuery(getDataBase(), msCheckQuery);
			moCheckObj.executeQuery();
			if(moCheckObj.getRowCount() == 0)
			{
				resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/getAdministratorsData","Object with key "+plObjectKey+" not present"));
				throw new tcObjectNotFoundException("Object with key " + plObjectKey + " not present");
			}
		}
		 catch(tcDataSetException e)
		{
			resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/getAdministratorsData",e.getMessage()), e);
		}

		tcDataSet moDataSet = new tcDataSet();

		try
		{
			// The inner join drops oug rows whose group has no ugp row. oug_write and oug_delete
			// come back as stored, as the "1"/"0" text written by the add and update methods.
			String msQueryString = 	"SELECT ugp.ugp_key, ugp.ugp_name, ugp.ugp_display_name, oug.oug_write, oug.oug_delete"
							+ " FROM ugp ugp, oug oug"
							+ " WHERE ugp.ugp_key=oug.ugp_key and oug.obj_key=" + plObjectKey;

			moDataSet.setQuery(getDataBase(), msQueryString);
			moDataSet.executeQuery();
		}
		catch(tcDataSetException e)
		{
			resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/getAdministratorsData",e.getMessage()), e);
		}
		resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcObjectOperationsBean/getAdministratorsData"));
				return(moDataSet.getDataSetData());
	}


	/**
	 * Creates an oug link with the given rights. It checks that the object and the group exist,
	 * but it does not look for an existing link first.
	 */
	public void addAdministrator(long plObjectKey, long plGroupKey, boolean pbWrite, boolean pbDelete)
		throws tcAdminNotFoundException, tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException
		{
			resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcObjectOperationsBean/addAdministrator"));
			tcDataSet moCheckObj = null;
			// The rights are stored as text: true becomes "1" and false becomes "0".
			String msWrite = "0";
			String msDelete = "0";

			if(pbWrite == true)
				msWrite = "1";
			if(pbDelete == true)
				msDelete = "1";

			try
			{
				String msCheckQuery = "select obj_key, obj_rowver as RowVersion from obj where obj_key=?";
				PreparedStatementUtil statement = new PreparedStatementUtil();
				statement.setStatement(getDataBase(), msCheckQuery);
				statement.setLong(1, plObjectKey);
				statement.execute();
				moCheckObj = statement.getDataSet();

				if(moCheckObj.getRowCount() == 0)
				{
					resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/addAdministrator","Object with key "+plObjectKey+" not present"));
					throw new tcObjectNotFoundException("Object with key " + plObjectKey + " not present");
				}
			}
			catch(tcDataSetException e)
			{
				resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/addAdministrator",e.getMessage()), e);
			}
			 catch(tcDataAccessException e)
			{
				resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/addAdministrator",e.getMessage()), e);
			}

			tcDataSet moCheckGrp = null;
			try
			{
				String msCheckQueryNew = "select ugp_key, ugp_rowver as RowVersion from ugp where ugp_key=?";
				PreparedStatementUtil statement = new PreparedStatementUtil();
				statement.setStatement(getDataBase(), msCheckQueryNew);
				statement.setLong(1, plGroupKey);
				statement.execute();
				moCheckGrp = statement.getDataSet();
				if(moCheckGrp.getRowCount() == 0)
				{
					resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/addAdministrator","Group with key: "+plGroupKey+" is not present"));
					throw new tcGroupNotFoundException("Group with key: " + plGroupKey+" is not present");
				}
			}
			catch(tcDataSetException e)
			{
				resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/addAdministrator",e.getMessage()), e);
			}
			 catch(tcDataAccessException e)
			{
				resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/addAdministrator",e.getMessage()), e);
			}

			// A new link has no stored row to read a version from, so an empty version array is
			// passed. updateAdministrator reads oug_rowver instead.
			tcOUG moOUG = new tcOUG(this, Long.toString(plObjectKey), Long.toString(plGroupKey), new byte[0]);
			moOUG.addErrorReceiver(this);
			moOUG.setString("oug_write", msWrite);
			moOUG.setString("oug_delete", msDelete);
			// As in removeAuthorizer, the message is set only when the bean recorded errors.
			if(! moOUG.save())
			{
				tcError [] maoErrors = moOUG.getErrors();
				if(maoErrors.length > 0)
				{
					resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/addAdministrator","Error while adding Administrator"));
					throw new tcAPIException("Error while adding Administrator");
				}
				throw new tcAPIException();
			}
			moOUG.removeErrorReceiver(this);
			resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcObjectOperationsBean/addAdministrator"));
	}

	/**
	 * Overwrites both rights on an existing link, so passing false clears a right that was set
	 * before. The checks run in order: object (tcObjectNotFoundException), group
	 * (tcGroupNotFoundException), then link (tcAdminNotFoundException).
	 */
	public void updateAdministrator(long plObjectKey, long plGroupKey, boolean pbWrite, boolean pbDelete)
		throws tcAdminNotFoundException, tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException
	{
		resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcObjectOperationsBean/updateAdministrator"));
		// Stays empty unless the oug row is found below; it is then replaced by that row's
		// version.
		byte [] moRvr = new byte[0];
		tcDataSet moCheckObj = null;
		String msWrite = "0";
		String msDelete = "0";

		if(pbWrite == true)
			msWrite = "1";

		if(pbDelete == true)
			msDelete = "1";

		try
		{
			moCheckObj = null;
			String msCheckQuery = "select obj_key, obj_rowver as RowVersion from obj where obj_key=?";
			PreparedStatementUtil statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(), msCheckQuery);
			statement.setLong(1, plObjectKey);
			statement.execute();
			moCheckObj = statement.getDataSet();
			if(moCheckObj.getRowCount() == 0)
			{
				resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/updateAdministrator","Object with key "+plObjectKey+" not present"));
				throw new tcObjectNotFoundException("Object with key " + plObjectKey + " not present");
			}
		}
		 catch(tcDataSetException e)
		{
			resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/updateAdministrator",e.getMessage()), e);
		}
		 catch(tcDataAccessException e)
		{
			resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/updateAdministrator",e.getMessage()), e);
		}

		tcDataSet moCheckGrp = null;
		try
		{
			String msCheckQueryNew = "select ugp_key, ugp_rowver as RowVersion from ugp where ugp_key=?";
			PreparedStatementUtil statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(), msCheckQueryNew);
			statement.setLong(1, plGroupKey);
			statement.execute();
			moCheckGrp = statement.getDataSet();
			if(moCheckGrp.getRowCount() == 0)
			{
				resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/updateAdministrator","Group with key: "+plGroupKey+" not present"));
				throw new tcGroupNotFoundException("Group with key: " + plGroupKey+" not present");
			}
		}
		 catch(tcDataSetException e)
		{
			resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/updateAdministrator",e.getMessage()), e);
		}
		 catch(tcDataAccessException e)
		{
			resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/updateAdministrator",e.getMessage()), e);
		}

		tcDataSet moCheckGrpNew = null;
		try
		{
			PreparedStatementUtil statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(), "SELECT oug.ugp_key FROM oug WHERE oug.obj_key=? and oug.ugp_key=?");
			statement.setLong(1, plObjectKey);
			statement.setLong(2, plGroupKey);
			statement.execute();
			moCheckGrpNew = statement.getDataSet();

			if(moCheckGrpNew.getRowCount() == 0)
			{
				resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/updateAdministrator","Admin with key: "+plGroupKey+" is not assigned to the given object"));
				throw new tcAdminNotFoundException("Admin with key: "+plGroupKey+" is not assigned to the given object");
			}
		}
		 catch(tcDataSetException e)
		{
			resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/updateAdministrator",e.getMessage()), e);
		}
		 catch(tcDataAccessException e)
		{
			resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/updateAdministrator",e.getMessage()), e);
		}


		// This lookup repeats the link check to fetch the row version. Unlike the earlier blocks,
		// a data error here is rethrown as tcAPIException, and a missing row also gives
		// tcAPIException rather than tcAdminNotFoundException.
		try
		{
			tcDataSet moDs = null;
			PreparedStatementUtil psUtil = null;
			String query = "SELECT oug_rowver FROM oug oug WHERE oug.obj_key= ? and oug.ugp_key=?";
			psUtil = new PreparedStatementUtil();
			psUtil.setStatement(getDataBase(),query);
			psUtil.setLong(1,plObjectKey);
			psUtil.setLong(2,plGroupKey);
			psUtil.execute();
			moDs = psUtil.getDataSet();
			if (moDs.getRowCount() == 0)
				{
				resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/updateAdministrator","Object with supplied key value doesn't exist"));
				throw new tcAPIException("Object with supplied key value doesn't exist");
				}
			
			// This is the version of the row just read, handed to tcOUG so that the save carries
			// it.
			moRvr = moDs.getByteArray("oug_rowver");
		}
		catch(tcDataSetException dse)
		{
			resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/updateAdministrator","Error occurred while searching database with given object key"));
			resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/updateAdministrator",dse.getMessage()), dse);
			throw new tcAPIException("Error occurred while searching database with given object key");
		}
		catch(tcDataAccessException dae)
		{
			resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/updateAdministrator","Error occurred while searching database with given object key"));
			resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/updateAdministrator",dae.getMessage()), dae);
			throw new tcAPIException("Error occurred while searching database with given object key");
		}

		tcOUG moOUG = new tcOUG(this, Long.toString(plObjectKey), Long.toString(plGroupKey), moRvr);
		moOUG.addErrorReceiver(this);
		moOUG.setString("oug_write", msWrite);
		moOUG.setString("oug_delete", msDelete);
		
		// On failure, recorded errors take priority over rejections. Only the first entry's code,
		// description and severity are copied into the exception. If neither list has entries, a
		// generic message is thrown.
		if(! moOUG.save())
		{
			tcError [] maoErrors = moOUG.getErrors();
			tcError [] maoRejections = moOUG.getRejections();
			if(maoErrors.length > 0)
			{
				// isDescription, isCode and isSeverity are fields of tcError as they stand, not
				// method calls.
				resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/updateAdministrator","maoErrors:" + maoErrors[0].isDescription));
				tcAPIException apiException = new tcAPIException();
				apiException.SetErrorCode(maoErrors[0].isCode);
				apiException.SetMessage(maoErrors[0].isDescription);
				apiException.setSeverity(maoErrors[0].isSeverity);
				throw apiException;
			}
			if(maoRejections.length > 0)
			{
				resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/updateAdministrator","maoRejections:" + maoRejections[0].isDescription));
				tcAPIException apiException = new tcAPIException();
				apiException.SetErrorCode(maoRejections[0].isCode);
				apiException.SetMessage(maoRejections[0].isDescription);
				apiException.setSeverity(maoRejections[0].isSeverity);
				throw apiException;
			}
		resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/updateAdministrator","Error while updating Administrator"));
		throw new tcAPIException("Error while updating Administrator");
		}
		moOUG.removeErrorReceiver(this);
		resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcObjectOperationsBean/updateAdministrator"));
	}

}
