/*
 * Table data object for "ARS" keyed by ARS_key, holding an adp key from initialization. Its
 * pre-insert and pre-update hooks both run validateArsCodeName. That check rejects an
 * ars_code_name, when it has changed, if an ars row with the same adp_key already uses it.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcARSIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcARS extends tcTableDataObj
        implements _tcARSIntfOperations
{

	protected String isAdpKey;
	private static Logger logger = Logger.getLogger("Xellerate.Server");

	public tcARS()
	{
		isTableName = "ARS";
		isKeyName = "ARS_key";
		isAdpKey = "";
	}

	protected tcARS(tcOrbServerObject AObjTop)
	{
		super(AObjTop);
		isTableName = "ARS";
		isKeyName = "ARS_key";
		isAdpKey = "";
	}

	public tcARS(tcOrbServerObject AObjTop, String AARSKey, String AAdpKey, byte rowv[])
	{
		super(AObjTop);
		isTableName = "ARS";
		isKeyName = "ARS_key";
		initialize(AARSKey, AAdpKey, rowv);
	}

	/**
	 * Wraps initialize in entry and exit debug logging and adds no other behaviour.
	 */
	public void ARS_initialize(String AARSKey, String AAdpKey, byte rowv[])
	{
		final String methodName = "tcARS/ARS_initialize";
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", methodName));

		initialize(AARSKey, AAdpKey, rowv);

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", methodName));
	}

	public void initialize(String AARSKey, String AAdpKey, byte rowv[])
	{
		final String methodName = "tcARS/initialize";
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", methodName));
		super.initialize(AARSKey, rowv);
		isAdpKey = AAdpKey;
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", methodName));
	}

	protected void eventPreInsert()
	{
		// The hook only runs the code-name check. A duplicate is reported through handleError
		// inside the check, and the return ends the hook.
		if(validateArsCodeName()==false)
		{
			return;
		}
	}


	protected void eventPreUpdate()
	{
		if(validateArsCodeName()==false)
		{
			return;
		}
	}

	/**
	 * Queries only when ars_code_name differs from its getCurrentString value, so an unchanged
	 * name is not checked again. Example: code "A" already exists for adp_key 5, and a row sets
	 * "A" with adp_key 5. The counter is 1, so DOBJ.GEN_ERROR is raised and the method returns
	 * false. Exceptions are logged and the method returns true.
	 */
	protected boolean validateArsCodeName()
	{
		final String methodName = "tcARS/validateArsCodeName";
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", methodName));
		try
		{
			if(!getString("ars_code_name").equals(getCurrentString("ars_code_name")))
			{
				//Validate it!
				tcDataSet aadSet = new tcDataSet();
				aadSet.setQuery(getDataBase(), "select count(*) as counter from ars ars where ars.ars_code_name=" + getSqlText("ars_code_name") + " and ars.adp_key=" + getSqlText("adp_key"));
				aadSet.executeQuery();
				if(aadSet.getInt("counter")>0)
				{

					logger.error(LoggerMessages.getMessage("ResponseCodeError", "tcARS/eventPreInsert"));
					handleError("DOBJ.GEN_ERROR", new String[]
					{
						"The response code must be unique."
					}, new String[0]);
					return false;
				}

			}
		}
		catch (Exception e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAAD/eventPreUpdate", e.getMessage()), e);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", methodName));
		return true;

	}
}
