package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcADMIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

/**
 * Row of table "adm", keyed by adm_key and tied to a task parameter through atp_key. Deleting it
 * also deletes the matching variable mapping row, chosen by adapter type. Marking the adapter for
 * recompile happens only after allowAdpStatusUpdate(true).
 */
public class tcADM extends tcTableDataObj implements _tcADMIntfOperations
{
	protected String isAtpKey;
	/**
	 * Whether insert, update and delete mark the adapter for recompile.
	 * Off by default.
	 */
	private boolean ibAllowAdpStatusUpdate = false;

	private static Logger logger = Logger.getLogger("Xellerate.Server");

	public tcADM()
	{
		isTableName = "adm";
		isKeyName = "adm_key";
		isAtpKey = "";
	}

	protected tcADM(tcOrbServerObject tcsoorbserverobject)
	{
		super(tcsoorbserverobject);
		isTableName = "adm";
		isKeyName = "adm_key";
		isAtpKey = "";
	}

	/**
	 * tcADM constructor, automatically opens and initialize dataobj
	 * 
	 * @param orbserver
	 *            tcOrbServerObject
	 * @param AdmKey
	 *            String
	 * @param AtpKey
	 *            String
	 * @param AdmRowver
	 *            byte[]
	 */
	public tcADM(tcOrbServerObject orbserver, String AdmKey, String AtpKey,
			byte AdmRowver[])
	{
		// initialize sets isAtpKey, so no empty default is needed here.
		super(orbserver);
		isTableName = "adm";
		isKeyName = "adm_key";
		initialize(AdmKey, AtpKey, AdmRowver);
	}

	public void ADM_initialize(String AdmKey, String AtpKey, byte AdmRowver[])
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
							"tcADM/ADM_initialize"));
		initialize(AdmKey, AtpKey, AdmRowver);
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
							"tcADM/ADM_initialize"));
	}

	/**
	 * Initializes valus of the tcADM dataobj
	 * 
	 * @param AdmKey
	 *            String
	 * @param AtpKey
	 *            String
	 * @param AdmRowver
	 *            byte[]
	 */
	public void initialize(String AdmKey, String AtpKey, byte AdmRowver[])
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
							"tcADM/initialize"));
		super.initialize(AdmKey, AdmRowver);
		isAtpKey = AtpKey;
		logger.debug(LoggerMessages
				.getMessage("LeftMethodDebug",
						"tcADM/initialize"));
	}

	/**
	 * Processing to do before an insert is done. If the atp_key dataobj value
	 * is a empty string and the isAtpKey value is not a empty string it then
	 * sets the atp_key dataobj value to the isAtpKey value. Else if the atp_key
	 * and isAtpKey are empty strings it generates an ATP_NO_TASK_PARAMETER
	 * error.
	 */
	protected void eventPreInsert()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
										"tcADM/eventPreInsert"));
		if(getString("atp_key").trim().equals(""))
		{
			if(!isAtpKey.trim().equals(""))
			{
				setString("atp_key", isAtpKey);
			} else {
				logger.error(LoggerMessages.getMessage("NoTaskParameter",
																"tcADM/eventPreInsert"));
				handleError("DOBJ.ATP_NO_TASK_PARAMETER");
			}
		}
		super.eventPreInsert();
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
										"tcADM/eventPreInsert"));
	}

	/**
	 * Processing to do after an insert is done. Marks the adapter for
	 * recompile when allowed.
	 */
	protected void eventPostInsert()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
										"tcADM/eventPostInsert"));

		updateAdpStatus();
		super.eventPostInsert();

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
										"tcADM/eventPostInsert"));
	}

	/**
	 * Processing to do after an update is done. Marks the adapter for
	 * recompile when allowed.
	 */
	protected void eventPostUpdate()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
										"tcADM/eventPostUpdate"));
		updateAdpStatus();

		super.eventPostUpdate();
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
										"tcADM/eventPostUpdate"));
	}

	/**
	 * Processing to do after an delete is done. Marks the adapter for
	 * recompile when allowed.
	 */
	protected void eventPostDelete()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
										"tcADM/eventPostDelete"));

		updateAdpStatus();

		super.eventPostDelete();
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
										"tcADM/eventPostDelete"));
	}

	/**
	 * private method used by the tcADM eventPostInsert, eventPostUpdate and
	 * eventPostDelete methods to set the adapter status to "Recompile" when
	 * status updates are allowed.
	 */
	private void updateAdpStatus()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
												"tcADM/updateAdpStatus"));
		String methodId = "tcADM:updateAdpStatus";

		try
		{
			// With the flag off, the method returns here before any query runs, and the exit debug
			// line is not logged.
			if(!ibAllowAdpStatusUpdate)
				return;

			// Create tcDataSet ds to hold the results of the query
			tcDataSet ds = new tcDataSet();
			// Sets ds query
			ds.setQuery(getDataBase(), 
					new StringBuffer()
			.append("select adp_key from adt where adt_key in (select adt_key from atp where atp_key = ")
			.append(toKeyLiteral(isAtpKey))
			.append(")")
			.toString());
			// Execute the query
			ds.executeQuery();
			// The adapter is found in two steps, from atp to adt and then from adt to adp. The
			// adp_key read here is reused for the status query and for tcADP.
			ds.goToRow(0);
			String sAdpKey = ds.getString("adp_key");

			// Create tcDataSet ds1 to hold the results of the query
			tcDataSet ds1 = new tcDataSet();
			// Set ds1 query
			ds1
					.setQuery(getDataBase(), 
							new StringBuffer()
					.append("select adp_status, adp_rowver from adp where adp_key = ")
					.append(sAdpKey)
					.toString());
			// Execute query
			ds1.executeQuery();
			ds1.goToRow(0);

			// Get string value adp_status from the ds1 tcDataSet
			String sAdpStatus = ds1.getString("adp_status").trim();
			logger.debug(LoggerMessages.getMessage("DataMethodDebug",
																methodId,
																"sAdpStatus",
																sAdpStatus));
			// The adapter is saved only when its status is not already "Recompile", so repeated
			// events do not rewrite it.
			if(!sAdpStatus.equals("Recompile"))
			{
				tcADP adp = new tcADP(this, sAdpKey, ds1
						.getByteArray("adp_rowver"));
				adp.setString("adp_status", "Recompile");
				adp.save();
			}
		} catch (Exception e)
		{
			// Errors are only logged, including a blank or non-numeric isAtpKey. The post-event
			// still goes on to its superclass call.
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
																"tcADM/updateAdpStatus",
																e.getMessage()),
																e);
		}

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
												"tcADM/updateAdpStatus"));
	}

	/**
	 * Parses the key as a long so the SQL text holds only a number. For example, " 007" becomes
	 * "7". A parse failure in eventPreDelete is reported as DOBJ.GEN_ERROR.
	 */
	private static String toKeyLiteral(String key)
	{
		return String.valueOf(Long.parseLong(key.trim()));
	}

	/**
	 * Enables or disables setting the adapter status to "Recompile" after
	 * inserts, updates and deletes.
	 * 
	 * @param allow
	 *            true to allow the status change
	 */

	public void allowAdpStatusUpdate(boolean allow)
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
										"tcADM/allowAdpStatusUpdate"));
		ibAllowAdpStatusUpdate = allow;
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
										"tcADM/allowAdpStatusUpdate"));
	}

	/**
	 * Deletes the variable mapping row that belongs to this mapping,
	 * depending on the adapter type.
	 */
	protected void eventPreDelete()
	{
		// The adapter type decides which table holds the mapping row whose adv_key equals this
		// row's adm_adv_key. "T" or "A" means mav, "E" or "R" means dav, and "P" means rav. Any
		// other type is reported as DOBJ.GEN_ERROR.
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
										"tcADM/eventPreDelete"));
		String methodId = "tcADM:eventPreDelete";

		try
		{
			tcDataSet ds = new tcDataSet();
			ds.setQuery(getDataBase(), 
					new StringBuffer()
			.append("SELECT adp.adp_type FROM adp adp, adt adt WHERE adp.adp_key=adt.adp_key AND adt.adt_key=(SELECT adt_key FROM atp WHERE atp_key=")
			.append(toKeyLiteral(isAtpKey))
			.append(")")
			.toString());
			
			ds.executeQuery();
			if(ds.getString("adp_type").equals("T")
					|| ds.getString("adp_type").equals("A"))
			{
				tcDataSet ds1 = new tcDataSet();
				ds1.setQuery(getDataBase(), 
						new StringBuffer()
				.append("SELECT MAV_KEY,MIL_KEY,ADV_KEY,MAV_ROWVER FROM mav mav, adm adm WHERE  mav.adv_key=adm.adm_adv_key AND adm.adm_key=")
				.append(getDataSet().getSqlText("adm_key"))
				.toString());
				ds1.executeQuery();
				// With no matching row, nothing is deleted. Otherwise a single mapping row is
				// deleted.
				if(ds1.getRowCount() > 0)
				{
					tcMAV mav = new tcMAV(this, ds1.getString("mav_key"), ds1
							.getString("mil_key"), ds1.getString("adv_key"),
							ds1.getByteArray("mav_rowver"));
					// The mapping object gets this object as error receiver only for the length of
					// its delete, and is detached right after.
					mav.addErrorReceiver(this);
					mav.delete();
					mav.removeErrorReceiver(this);
				}
			}else if(ds.getString("adp_type").equals("E")
					|| ds.getString("adp_type").equals("R"))
			{
				tcDataSet ds1 = new tcDataSet();
				ds1.setQuery(getDataBase(), 
						new StringBuffer()
				.append("SELECT DOB_KEY,ADV_KEY,DAV_ROWVER FROM dav dav, adm adm WHERE  dav.adv_key=adm.adm_adv_key AND adm.adm_key=")
				.append(getDataSet().getSqlText("adm_key"))
				.toString());
				ds1.executeQuery();
				if(ds1.getRowCount() > 0)
				{
					tcDAV dav = new tcDAV(this, ds1.getString("dob_key"), ds1
							.getString("adv_key"), ds1.getByteArray("dav_rowver"));
					dav.addErrorReceiver(this);
					dav.delete();
					dav.removeErrorReceiver(this);
				}
			}else if(ds.getString("adp_type").equals("P"))
			{
				tcDataSet ds1 = new tcDataSet();
				ds1.setQuery(getDataBase(), 
						new StringBuffer()
				.append("SELECT SRE_KEY,ADV_KEY,RAV_ROWVER FROM rav rav, adm adm WHERE  rav.adv_key=adm.adm_adv_key AND adm.adm_key=")
				.append(getDataSet().getSqlText("adm_key"))
				.toString());
				ds1.executeQuery();
				if(ds1.getRowCount() > 0)
				{
					tcRAV rav = new tcRAV(this, ds1.getString("sre_key"), ds1
							.getString("adv_key"), ds1
							.getByteArray("rav_rowver"));
					rav.addErrorReceiver(this);
					rav.delete();
					rav.removeErrorReceiver(this);
				}
			}else
			{
				logger.error(LoggerMessages.getMessage("GenError",
																	"tcADM/eventPreDelete"));
				handleError("DOBJ.GEN_ERROR",
						new String[] {"Adapter type isn't supported for "
							+ "task deletion, contact system administrator."
						}, new String[0]);
			}
		} catch (Exception e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
																	"tcADM/eventPreDelete",
																	e.getMessage()),
																	e);
			// Any exception, such as a non-numeric isAtpKey or a failed query, is reported with
			// the exception attached. Neither error path returns early.
			handleError("DOBJ.GEN_ERROR",
					new String[] {"Error occurred during task delete process, "
					+ "contact system administrator."}, 
					new String[0], e);
		}

		// This runs after the dependent mapping row is deleted. It also runs after either error
		// has been reported.
		super.eventPreDelete();
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
										"tcADM/eventPreDelete"));
	}
}
