package com.selmedor.xl.client.exim;

import com.selmedor.xl.client.tcClientServerData;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;

import java.sql.Date;

/**
 * Class that creates an organization (ACT record) from imported data.
 */

public class tcPrcActData
extends tcStoredProcedureObject
{
		/**
		 * Class constructor.
		 */
	public tcPrcActData(	tcClientServerData poClientServerData,
							tcExImLogger	poExImLogger,
							String psActName,
							String psSecondName,
							String psStatus,
							String psType,
							String psSalesCity)	{

		super(poClientServerData, poExImLogger);

		// The superclass constructor has already thrown on null arguments, so this check never
		// fires.
		if((poExImLogger == null) || (poClientServerData == null)) {
			throw new NullPointerException();
		}

		// Every text argument is trimmed, so a null argument throws NullPointerException.
		isActName = psActName.trim();
		isSecondName = psSecondName.trim();
		isStatus = psStatus.trim();
		isType = psType.trim();
		isSalesCity = psSalesCity.trim();
	}

	public boolean runProcedure()
	throws tcDataSetException	{
		init();

		try	{
			if(processOrganizationInformation())	{
				return true;
			}

			return false;
		}		catch(Exception poEx)	{
			poEx.printStackTrace();
			// An unexpected exception is printed and reported as failure (false), like a failed
			// save.
			return false;
		}
	}

	protected void init()
	throws tcDataSetException	{
		// 1. Initialize import name
		isImportName = "LOAD ACT DATA";

		// 2. Initialize current date
		try	{
			// If the server time cannot be read, idCurrentDate stays null.
			idCurrentDate = new Date(ioDataProvider.getServerTime());
		}	catch(Exception poEx)	{
			poEx.printStackTrace();
		}
	}

	protected boolean processOrganizationInformation()
	throws Exception	{
		// A non-blank act_key means the organization is already known and no row is inserted.
		if((isActKey != null) && !isActKey.trim().equals("")) {
			// The organization key is already known, nothing to create.
			return true;
		}

		// Empty ACT data set used to hold the new organization.
		tcDataSet moActData = new tcDataSet();

		// The 1=2 query returns no rows; it only gives the dataset the act column layout.
		moActData.setQuery(	ioDataProvider,
							"select act_key, act_biz_group,act_cust_type, act_name," +
							"act_sales_city,act_status,act_rowver from act where 1=2");

		moActData.executeQuery();

		moActData.setString("act_name", isActName);
		moActData.setString("act_cust_type", isType);
		moActData.setString("act_biz_group", isSecondName);
		moActData.setString("act_sales_city", isSalesCity);
		moActData.setString("act_status",  isStatus);

		ioClientServerDataSingle.initialize(	"com.selmedor.xl.dataobj.tcACT",
												moActData,
												new String[]{""},
												new byte[]{});

		// On a failed save the detailed errors are logged first, then a summary line, and false is
		// returned.
		if(!ioClientServerDataSingle.save())	{
			// We need to log errors and rejects.
			// We pull them from the ioClientServerDataSingle,
			// which has been used for pushing the data to the server

			ioExImLogger.logRejectsAndErrors(	ioClientServerDataSingle);
			ioExImLogger.logError(		"The organization " + moActData.getString("act_name") +
										" wasn't saved. Please, check the data",
								"IMPORTERROR");
			return false;
		}
		// The key is read back from the saved single instance so later calls skip creation.
		isActKey = ioClientServerDataSingle.getString("act_key");

		return true;
	}

		/**
		 * Name of the organization (act_name).
		 */
	String	isActName;

		/**
		 * Business group of the organization (act_biz_group).
		 */
	String	isSecondName;

		/**
		 * Status of the organization (act_status).
		 */
	String	isStatus;

		/**
		 * Customer type of the organization (act_cust_type).
		 */
	String	isType;

	String  isSalesCity;
		/**
		 * Name of the import that is run.
		 */
	String	isImportName;

		/**
		 * Current server date.
		 */
	java.sql.Date	idCurrentDate;

		/**
		 * act_key of the organization once it is known.
		 */
	String isActKey;

	String isTaskKey;
}
