package oracle.iam.rm.imframework.oimjavatasks;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcColumnNotFoundException;
import Thor.API.Exceptions.tcDuplicatePropertyException;
import Thor.API.Exceptions.tcITResourceNotFoundException;
import Thor.API.Exceptions.tcLoginAttemptsExceededException;
import Thor.API.Exceptions.tcPasswordResetAttemptsExceededException;
import Thor.API.Exceptions.tcPropertyNotFoundException;
import Thor.API.Exceptions.tcUserAccountDisabledException;
import Thor.API.Exceptions.tcUserAccountInvalidException;
import Thor.API.Exceptions.tcUserAlreadyLoggedInException;
import Thor.API.Operations.tcITResourceInstanceOperationsIntf;
import Thor.API.Operations.tcPropertyOperationsIntf;
import Thor.API.tcResultSet;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.crypto.tcCryptoException;
import com.selmedor.xl.crypto.tcCryptoUtil;
import com.selmedor.xl.crypto.tcSignatureMessage;
import com.selmedor.xl.util.config.ConfigurationClient;

import java.io.File;
import java.rmi.RemoteException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.security.auth.login.LoginException;

import oracle.iam.rm.imframework.imconfig.IMConfiguration;
import oracle.iam.rm.imframework.imconfig.OIMMapping;
import oracle.iam.rm.imframework.util.IntegrationContext;
import oracle.iam.rm.imframework.util.IntegrationUtilities;
import oracle.iam.rm.imframework.util.PageRow;
import oracle.iam.rm.server_api.AttributeFilterCriterion;
import oracle.iam.rm.server_api.FilterCriterion;
import oracle.iam.rm.server_api.IdentityToken;
import oracle.iam.rm.server_api.Server;
import oracle.iam.rm.server_api.ServerException;
import oracle.iam.rm.server_api.ServerPaginatedResultSet;
import oracle.iam.rm.server_api.impl.RemoteFacadeServer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A proxy to implement the RoleManagerProxyIntf interface that directly
 * connects to Role Manager.
 */

public class RoleManagerProxy implements RoleManagerProxyIntf

{
	private static final Log LOG = LogFactory
			.getLog(oracle.iam.rm.imframework.oimjavatasks.RoleManagerProxy.class);

	private String ormAdmin;
	private String ormPassword;
	private Map policyMap = null;
	private Map privilegeTableMap = null;
	private Map valueMappingLookup = null;
	private String userKey = "1";

	private String type = "User";
	private boolean okToApprove = true;

	/**
	 * Integration configuration.
	 */
	private IMConfiguration localConfiguration;

	private String alternateJNDIPath = "external/srserver/ServerEJB";

	private String providerURL;

	private String initialContextFactory;

	public RoleManagerProxy()

	{
		String connectionFactory = "external/srqueues/QueueConnectionFactory";
		String incomingEventQueue = "external/srqueues/orm/IncomingEventQueue";

		// Must run before the OIM lookup below, because it fills policyMap; if the integration XML
		// is missing, policyMap stays null and the OIM lookup is skipped, so no approval lookup
		// will be possible.
		integrationInit();

		if (policyMap == null) {
			LOG.warn("No policies available from the integration configuration. No approval lookup will be possible.");
			this.okToApprove = false;
			return;
		}

		// Gather our settings from OIM.

		// Discovery.CoreServer

		ConfigurationClient.ComplexSetting config = ConfigurationClient
				.getComplexSettingByPath("Discovery.CoreServer");

		Hashtable env = config.getAllSettings();

		tcITResourceInstanceOperationsIntf tcITResourceInstaOper = null;

		tcPropertyOperationsIntf tcPropInst = null;

		// The OIM user named by the "oimORMUser" policy is the identity signed below; all later
		// OIM calls run as that user.
		String oimUserName = (String) policyMap.get("oimORMUser");

		HashMap hmFilterForITres = new HashMap();

		int rowCount = 0;

		try

		{

			// Use the standard OIM signing technique to get
			// credentials

			tcSignatureMessage signature = tcCryptoUtil.sign(oimUserName,
					"PrivateKey");

			tcUtilityFactory oimFactory = new tcUtilityFactory(env, signature);

			// Use our plaintext username and the signed object to login to OIM

			tcPropInst = (tcPropertyOperationsIntf) oimFactory
					.getUtility("Thor.API.Operations.tcPropertyOperationsIntf");

			tcITResourceInstaOper = (tcITResourceInstanceOperationsIntf) oimFactory
					.getUtility("Thor.API.Operations.tcITResourceInstanceOperationsIntf");

			// is there an ORM Configurator ITResource properly defined and
			// configured?
			// look for the OIM System Property named:
			// XL.ORMITResourceName

			String itResourceName = tcPropInst
					.getPropertyValue("XL.ORMITResourceName");

			hmFilterForITres.put("IT Resources.Name", itResourceName);

			tcResultSet tcResultOfITRes = tcITResourceInstaOper
					.findITResourceInstances(hmFilterForITres);

			rowCount = tcResultOfITRes.getRowCount();

			// With no IT resource found, okToApprove goes false and resolvePersonApprovers returns
			// a fixed text instead of an ID. The other failures caught below leave okToApprove
			// true, with ormAdmin and ormPassword still null.
			if (rowCount < 1) {

				LOG.warn("No IT Resource found with the name: "
						+ itResourceName);
				LOG.warn("Initialization from parameters configured within OIM has failed. No approval lookup will be possible.");

				this.okToApprove = false;

			} // if tcResultOfITRes rowcount < 1

			else

			{
				LOG.debug("IT Resource found with the name: " + itResourceName);

				// lets get the IT resources parameter

				tcResultOfITRes.goToRow(0);

				long iTResourceKey = tcResultOfITRes
						.getLongValue("IT Resources.Key");

				tcResultOfITRes = tcITResourceInstaOper
						.getITResourceInstanceParameters(iTResourceKey);

				if (tcResultOfITRes != null) {
					if (tcResultOfITRes.getRowCount() > 0) {

						int iSizeOfITParms = tcResultOfITRes.getRowCount();

						String sITResParamName = null;

						for (int i = 0; i < iSizeOfITParms; i++) {
							tcResultOfITRes.goToRow(i);

							sITResParamName = tcResultOfITRes
									.getStringValue("IT Resources Type Parameter.Name");

							// Parameter names are matched ignoring case; names that match none of
							// these are skipped. If a name appears twice, the later row wins.
							if ("ormAdmin".equalsIgnoreCase(sITResParamName)) {

								this.ormAdmin = tcResultOfITRes
										.getStringValue("IT Resources Type Parameter Value.Value");

							} else if ("ormPassword"
									.equalsIgnoreCase(sITResParamName)) {

								this.ormPassword = tcResultOfITRes
										.getStringValue("IT Resources Type Parameter Value.Value");

							} else if ("ormJMSConnectionFactory"
									.equalsIgnoreCase(sITResParamName)) {

								// connectionFactory and incomingEventQueue are local, so these
								// values are read but not kept past the constructor.
								connectionFactory = tcResultOfITRes
										.getStringValue("IT Resources Type Parameter Value.Value");

							} else if ("ormJMSQueue"
									.equalsIgnoreCase(sITResParamName)) {

								incomingEventQueue = tcResultOfITRes
										.getStringValue("IT Resources Type Parameter Value.Value");

							} else if ("ormServerJNDI"
									.equalsIgnoreCase(sITResParamName)) {

								this.alternateJNDIPath = tcResultOfITRes
										.getStringValue("IT Resources Type Parameter Value.Value");

							} else if ("ormServerURL"
									.equalsIgnoreCase(sITResParamName)) {

								this.providerURL = tcResultOfITRes
										.getStringValue("IT Resources Type Parameter Value.Value");

							} else if ("initialContextFactory"
									.equalsIgnoreCase(sITResParamName)) {

								this.initialContextFactory = tcResultOfITRes
										.getStringValue("IT Resources Type Parameter Value.Value");

							} // if else

						} // for

					} // if tcResultOfITRes rowcount > 0

				} // if tcResultOfITRes != null

			}

		}

		catch (tcITResourceNotFoundException resExcp) {
			LOG

			.error("Error invoking OIM API (the ORM ITResource is missing!): "
					+ resExcp.getLocalizedMessage() + resExcp);
		}

		catch (tcAPIException apiExcp) {
			LOG.error("Error invoking OIM API: "
					+ apiExcp.getLocalizedMessage() + apiExcp);
		}

		catch (tcColumnNotFoundException colExcp) {
			LOG
					.error("A named column couldn't be referenced: "
							+ colExcp.getLocalizedMessage() + colExcp);
		}

		catch (tcCryptoException e) {
			LOG.error("Error using OIM credentials: "
					+ e.getLocalizedMessage(), e);
		}

		catch (tcUserAccountDisabledException e) {
			LOG
					.error("ORM integration user account error: "
							+ e.getLocalizedMessage(), e);
		}

		catch (tcPasswordResetAttemptsExceededException e) {
			LOG.error("ORM Password reset error: " + e.getLocalizedMessage(), e);
		}

		catch (tcLoginAttemptsExceededException e) {
			LOG.error("Error using OIM credentials: "
					+ e.getLocalizedMessage(), e);
		}

		catch (tcUserAccountInvalidException e) {
			LOG.error("Invalid ORM-system user: " + e.getLocalizedMessage(), e);
		}

		catch (tcUserAlreadyLoggedInException e) {
			LOG.error("Only one ORM-system user can be logged in: "
					+ e.getLocalizedMessage(), e);
		}

		catch (tcPropertyNotFoundException e) {
			LOG.error("No property found (XL.ORMITResourceName): "
					+ e.getLocalizedMessage(), e);
		}

		catch (tcDuplicatePropertyException e) {
			LOG.error("Duplicate property found (XL.ORMITResourceName): "
					+ e.getLocalizedMessage(), e);
		}

	}

	private void integrationInit() {
		String imRootDir = IntegrationUtilities.getSystemProperty(
				"ORMINT_ROOT_DIR", "c:\\ORMINT_HOME\\");

		// Adds a trailing separator so the configuration path can be built by joining names; a
		// value that already ends in one is left unchanged.
		if (!imRootDir.endsWith(File.separator))

		{
			imRootDir = imRootDir + File.separator;

		}

		this.localConfiguration = IntegrationUtilities

		.readIMConfiguration(imRootDir,

		"config", "schema",

		IntegrationUtilities.getSystemProperty("ORMINT_CONFIG_SCHEMA",

		// the default value

				"oracle.iam.rm.imframework.imconfig_1_0.xsd"));

		// When this is false, policyMap, privilegeTableMap and valueMappingLookup all stay null.
		if ((localConfiguration != null)
				&& (localConfiguration.getOimMapping() != null)) {
			policyMap = IntegrationContext.createPolicyMap(this.localConfiguration.getPolicies());

			// OIM stuff

			OIMMapping oimMapping = this.localConfiguration.getOimMapping();

			this.privilegeTableMap = IntegrationUtilities

			.setPrivilegeTableMap(oimMapping.getPrivilegeTables());

			this.valueMappingLookup = IntegrationUtilities

			.setValueMappingLookup(oimMapping.getValueMappings());

		}

		else {
			LOG
					.info("In RoleManagerProxy, readIMConfiguration returned NULL - is there an integration XML file?");
		} // else

	}

	/**
	 * Find the ID for an approver.
	 * 
	 * @param oimID_of_person_seeking_approval
	 *            the oimID of the person for whom approval is sought
	 * 
	 * @param contextIdentifier
	 *            the column used to identify the person
	 * 
	 * @param roleName
	 *            the name of the ORM-defined role who is allowed to approve
	 *            this assignment
	 * 
	 * @return the one OIM ID found to match the other parameters
	 */

	public String resolvePersonApprovers(Long oimID_of_person_seeking_approval,
			String contextIdentifier,

			String roleName) {
		String firstResultPerson = null;

		// Callers get a non-null text here rather than an ID, so a result cannot be treated as
		// numeric without checking it first.
		if (!okToApprove)

		{
			return ("No Approval allowed");
		} else

		{
			LOG
					.debug("[RoleManagerProxy] Calling resolvePersonApprovers where the key of the person seeking the resource is: "
							+ oimID_of_person_seeking_approval
							+ "\ntype: "
							+ contextIdentifier
							+ "\nroleName: " + roleName);

			// Connect to the EJB

			Server server = null;

			IdentityToken identityToken = null;

			try

			{
				LOG.debug("[RoleManagerProxy] Alternate JNDI Path = "
						+ this.alternateJNDIPath);

				Properties envProp = new Properties();

				// look up the initial context

				if (initialContextFactory != null) {
					envProp.put(Context.INITIAL_CONTEXT_FACTORY,
							initialContextFactory);
				}

				if (providerURL != null) {
					envProp.put(Context.PROVIDER_URL, providerURL);
				}

				server = new RemoteFacadeServer(this.alternateJNDIPath, envProp);

				identityToken = server.authenticateSystemUser(this.ormAdmin,
						this.ormPassword);

				LOG.info("Got the IdentityToken" + identityToken);

				if (LOG.isDebugEnabled()) {
					String ejbID = identityToken.getPresentationName();
					LOG

					.debug("Found the Oracle Role Manager system user presentation name: "
							+ ejbID);
				}

				// The first parameter is the ebo type - person

				// The second parameter is the column name for the filter -
				// contextIdentifier.
				// The 'value' parameter below
				// is the value to filter on for the selected columnName.

				FilterCriterion personIdentificationFilter = new AttributeFilterCriterion(

				"person", contextIdentifier, oimID_of_person_seeking_approval);

				// The first parameter is the ebo type - approverRole.

				// The second parameter is the column name for the filter -
				// displayName
				// (for name).

				// In this case, the 'value' parameter below is the value to
				// filter on for the selected column name (in this case, the
				// role's name).

				FilterCriterion approverRoleIdentificationFilter = new AttributeFilterCriterion(

				"approverRole",

				"displayName",

				// the value of the above to filter on

				// In this case, the ORM role's name

				roleName);

				// returnColumnNames - the same value as
				// contextIdentifier.

				// maxResults - the maximum number of results to bring back,
				// -1 here.

				Set columnNames = Collections.singleton(contextIdentifier);

				// -1 here asks the server for all matching approvers, with no cap.
				long maxCount = -1;

				ServerPaginatedResultSet paginatedResultSet = server
						.resolvePersonApprovers(identityToken,
								personIdentificationFilter,
								approverRoleIdentificationFilter, columnNames,
								maxCount);

				if (LOG.isDebugEnabled()) {
					LOG.debug("Approver lookup found "
							+ paginatedResultSet.getTotalPageCount()
							+ " pages and "
							+ paginatedResultSet.getTotalRowCount()
							+ " total rows");
				}

				// pull the oimID for 1 person, starting at page #0, row #0

				int currentPage = 0;

				int index = 0;

				// Stays 0 when no page comes back, so the method then returns "0" rather than
				// null.
				Long oimID_for_potentialApprover = new Long(0);

				if (paginatedResultSet.getTotalPageCount() > 0) {
					// Approver IDs below 4 are passed over as system users.
					Long systemUserID_Range = new Long(4);

					PageRow aPageRow = IntegrationUtilities.getPageRow(
							paginatedResultSet, currentPage, index++);

					oimID_for_potentialApprover = (Long) aPageRow
							.getColumnValue("oimId");

					// IDs below systemUserID_Range belong to system users and
					// the requester can't approve their own request; skip them.
					while ((oimID_for_potentialApprover.compareTo(
							systemUserID_Range) < 0)
							|| (oimID_for_potentialApprover
									.equals(oimID_of_person_seeking_approval))) {
						aPageRow = IntegrationUtilities.getPageRow(
								paginatedResultSet, currentPage, index++);

						oimID_for_potentialApprover = (Long) aPageRow
								.getColumnValue("oimId");
					}

				} // get oimID for the 1 person

				LOG.debug("Approver role lookup found an approver with OIM key: "
								+ oimID_for_potentialApprover
										.longValue());

				firstResultPerson = oimID_for_potentialApprover.toString();

			} // get the ORM server

			catch (RemoteException e) {
				LOG.warn("Exception: " + e.getLocalizedMessage(), e);
			}

			catch (NamingException e) {
				LOG.warn("JNDI exception: " + e.getLocalizedMessage(), e);
			}

			catch (CreateException e) {
				LOG.warn("Bean creation exception: " + e.getLocalizedMessage(),
						e);
			}

			catch (LoginException e) {
				LOG.warn("Login exception: " + e.getLocalizedMessage(), e);
			}

			catch (ServerException e) {
				LOG.warn("Server exception: " + e.getLocalizedMessage(), e);
			}

			catch (Exception e) {
				// Catches everything else, including runtime errors from the row walk above; the
				// method then returns null.
				LOG
						.warn("Server exception, possibly because there is no approver role matching "
								+ roleName
								+ " defined on ORM: "
								+ e.getLocalizedMessage());
			}

			// Every call that gets this far waits one second, whether or not the lookup worked. If
			// the sleep is interrupted, the interrupt flag is set again so callers can still see
			// it.
			try

			{
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}

		}

		return firstResultPerson;

	}

	/**
	 * Despite the get prefix, this stores the argument in userKey and returns it unchanged.
	 */
	public String getUserKey(String key) {
		userKey = key;

		return userKey;

	}

	/**
	 * Stores the argument as the type and returns the same value.
	 */
	public String getType(String type) {
		this.type = type;

		return type;

	}

}
