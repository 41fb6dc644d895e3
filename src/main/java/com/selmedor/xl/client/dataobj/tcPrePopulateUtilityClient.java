/*
 * Calls a prePopulate service on the server with form fields, adapter code and a parameter set,
 * and returns the resulting data set or null. getInterface creates the server object lazily on
 * first use, under the current login session. It then wraps that object in a proxy whose
 * SecurityInvocationHandler sits between the caller and the server object. The result is cached in
 * ioServerObj, so later calls reuse it.
 */
package com.selmedor.xl.client.dataobj;

import Thor.API.Base.SecurityInvocationHandler;
import Thor.API.Security.XLClientSecurityAssociation;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.ejb.interfaces.tcPrePopulateUtility;
import com.selmedor.xl.ejb.interfaces.tcPrePopulateUtilityHome;
import com.selmedor.xl.ejb.interfaces.tcPrePopulateUtilityUtil;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.util.config.ConfigurationClient;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;
import java.security.PrivilegedAction;

public class tcPrePopulateUtilityClient
{
	private tcPrePopulateUtility ioServerObj;
	private tcDataProvider ioDataBase;
	private static Logger logger = Logger.getLogger(
		"Xellerate.JavaClient");


	public tcPrePopulateUtilityClient(tcDataProvider iioDataBase)
	{
		ioDataBase = iioDataBase;
	}


	public tcDataSetData prePopulate(String iFormFields, String iAdapterCode,
											tcDataSetData iioParameters)
	{
		try
		{
			tcPrePopulateUtility loServerObj = getInterface();
			// Null here means the lookup in getInterface failed and was logged. Callers also get
			// null on a RemoteException, so a null return covers both failures.
			if (loServerObj == null)
			{
				return null;
			}
			return loServerObj.prePopulate(iFormFields, iAdapterCode,
					iioParameters);
		}
		catch (RemoteException rex)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
														"tcPrePopulateUtilityClient/prePopulate",
														rex.getMessage()), rex);
			return null;
		}
	}


	private tcPrePopulateUtility getInterface()
	{
		// Creation is tried only while nothing is cached. A failed home lookup or create leaves
		// ioServerObj null, so the next call tries again.
		if (ioServerObj == null)
		{
			try
			{
				// The home lookup and create run inside runAs with the login session. Exceptions
				// are returned as the result rather than thrown out of run, then rethrown below so
				// that the outer catch logs them.
				Object result = XLClientSecurityAssociation.getLoginSession().runAs
								(new PrivilegedAction() {
					public Object run() {
						try
						{
							tcPrePopulateUtilityHome jobjHome =
								tcPrePopulateUtilityUtil.getHome(
										ConfigurationClient.getComplexSettingByPath(
												"Discovery.CoreServer").getAllSettings());
							tcPrePopulateUtility ioObj = jobjHome.create();
							ioServerObj = ioObj;
							return ioObj;
						}
						catch (Exception e)
						{
							return e;
						}
					}
				}
											);
				if (result instanceof Exception)
				{
					throw (Exception)result;
				}
				else if (result instanceof tcPrePopulateUtility)
				{
					ioServerObj = (tcPrePopulateUtility)result;
				}
				// check security rights to call pre-pop ejb
				Class intf = tcPrePopulateUtility.class;
				ioServerObj = (tcPrePopulateUtility) java.lang.reflect.
				Proxy.newProxyInstance
				(intf.getClassLoader(),
				 new Class[] { intf },
				 new SecurityInvocationHandler(
						 XLClientSecurityAssociation.getLoginSession(),
						 ioServerObj )
				);
			}
			catch (Exception ex)
			{
				logger.error(LoggerMessages.
					getMessage("ErrorMethodDebug",
							"tcPrePopulateUtilityClient/getInterface",
							ex.getMessage()), ex);
			}
		}
		return ioServerObj;
	}
}
