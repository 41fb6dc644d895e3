/*
 * Data object for obj rows keyed by obj_key. Insert and update run the same checks (auto
 * pre-populate flag, name, SDK form type, order-for rule) before the base event. After an insert
 * it creates the status rows, for an Application an install provisioning record, links the chosen
 * SDK form back to the object and grants owner groups write and delete. Permissions come from the
 * user's groups and the oug flags, checked per instance with a cache or statically by key.
 * configureReconProfile turns the object's orf, rrl, rre and rrt rows into an XML profile that
 * replaces its orp row.
 */
package com.selmedor.xl.dataobj;

import Thor.API.Exceptions.tcAPIException;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.orb.dataobj._tcOBJIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class tcOBJ extends tcTableDataObj implements _tcOBJIntfOperations
{
	private static Logger logger;
	static {
		logger=Logger.getLogger("Xellerate.Server");
	}

	public tcOBJ()
	{
		isTableName = "obj";
		isKeyName = "obj_key";
	}

	protected tcOBJ(tcOrbServerObject source)
	{
		super(source);
		isTableName = "obj";
		isKeyName = "obj_key";
	}

	public tcOBJ(tcOrbServerObject serverObject, String key, byte rowVersion[])
	{
		super(serverObject);
		isTableName = "obj";
		isKeyName = "obj_key";
		initialize(key, rowVersion);
	}

	/**
	 * Same effect as the keyed constructor's initialize, for an object created with no key.
	 */
	public void OBJ_initialize(String key, byte rowVersion[])
	{
		initialize(key, rowVersion);
	}

	public void initialize(String key, byte rowVersion[])
	{
		super.initialize(key, rowVersion);
	}

	protected void eventPreInsert()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOBJ/eventPreInsert"));
		validateAutoPopulateFlag();
		validateName();
		validateSDK();
		validateOrderFor();
		// Set after the checks on every insert, whatever the caller gave; eventPreUpdate leaves
		// obj_autolaunch as it is.
		setString("obj_autolaunch", "1");
		super.eventPreInsert();
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOBJ/eventPreInsert"));
	}

	protected void eventPreUpdate()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOBJ/eventPreUpdate"));
		validateAutoPopulateFlag();
		validateName();
		validateSDK();
		validateOrderFor();
		super.eventPreUpdate();
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOBJ/eventPreUpdate"));
	}

	protected void validateAutoPopulateFlag()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOBJ/validateAutoPopulateFlag"));
		// Accepts "0", "1" or a value that is blank after trim; anything else is reported through
		// handleError.
		if(!getString("obj_auto_prepop").equals("0") && !getString("obj_auto_prepop").equals("1") && !getString("obj_auto_prepop").trim().equals("") && getString("obj_auto_prepop") != null)
			handleError("DOBJ.GEN_ERROR", new String[] {
				"Error occurred while saving the Auto pre-populate field,only '0' or '1' are valid values."
			}, new String[0]);
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOBJ/validateAutoPopulateFlag"));
	}

	protected void eventPostInsert()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOBJ/eventPostInsert"));
		// Parallel to launchDependent: index i of each array describes one status row, so Enabled
		// and Provisioned are the only statuses stored with ost_launch_dependent "1".
		String statuses[] = {
			"Waiting", "Provisioning", "None", "Ready", "Enabled", "Disabled", "Revoked", "Provisioned", "Provide Information"
		};
		String launchDependent[] = {
			"0", "0", "0", "0", "1", "0", "0", "1", "0"
		};
		for(int i = 0; i < statuses.length; i++)
		{
			// A null key makes each tcOST a new row; one row is saved per status.
			tcOST statusRow = new tcOST(this, null, new byte[0]);
			statusRow.setString("obj_key", getString("obj_key"));
			statusRow.setString("ost_status", statuses[i]);
			statusRow.setString("ost_launch_dependent", launchDependent[i]);
			statusRow.save();
		}

		// Only for the Application type: an install record is saved for the object named
		// 'Installation' under the act named 'Requests', with this object's name as its
		// descriptive data.
		if(getString("obj_type").equals("Application"))
			try
			{
				String actQuery = "select act_key from act act where act_name='Requests'";
				tcDataSet actDataSet = new tcDataSet();
				actDataSet.setQuery(getDataBase(), actQuery);
				actDataSet.executeQuery();
				String actKey = actDataSet.getString("act_key");
				String objQuery = "select obj_key from obj obj where obj_name='Installation'";
				tcDataSet objDataSet = new tcDataSet();
				objDataSet.setQuery(getDataBase(), objQuery);
				objDataSet.executeQuery();
				String installObjKey = objDataSet.getString("obj_key");
				// Empty row versions, since the provisioning record is new.
				byte orgRowVersion[] = new byte[0];
				byte objRowVersion[] = new byte[0];
				tcOrgProvisionObject orgProvision = new tcOrgProvisionObject(this, null, null, installObjKey, actKey, orgRowVersion, objRowVersion);
				orgProvision.setInstall(true);
				orgProvision.setDescriptiveData(getString("obj_name"));
				orgProvision.save();
			}
			catch(Exception exception)
			{
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOBJ/eventPostInsert", exception.getMessage()), exception);
				// Failures in the Application step go to handleError, while the SDK step below
				// only logs them.
				handleError("DOBJ.GEN_ERROR", new String[] {
					"Error at the event post insert of the tcOBJ object"
				}, new String[0], exception);
			}
		try
		{
			tcDataSet sdkDataSet = new tcDataSet();
			// A blank sdk_key skips the step. Otherwise the form's row version is read first, so
			// tcSDK addresses the current row, and obj_key is set so the form points back to this
			// object.
			String sdkKey = getDataSet().getString("sdk_key");
			if(!sdkKey.equals(""))
			{
				sdkDataSet.setQuery(getDataBase(), new StringBuffer("Select SDK_ROWVER from sdk where sdk_key =").append(sdkKey).toString());
				sdkDataSet.executeQuery();
				tcSDK sdk = new tcSDK(this, sdkKey, sdkDataSet.getByteArray("SDK_ROWVER"));
				sdk.setString("obj_key", getDataSet().getString("obj_key"));
				sdk.save();
			}
		}
		catch(Exception e)
		{
			// Only logged, so the new object and its status rows stay even if the form is not
			// linked.
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOBJ/eventPostInsert", e.getMessage()), e);
		}
		// Runs after the status rows are saved and before the base post-insert event.
		assignAdmins();
		super.eventPostInsert();
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOBJ/eventPostInsert"));
	}

	private void assignAdmins()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOBJ/assignAdmins"));
		try
		{
			tcDataSet userGroups = new tcDataSet();
			// Every group of the current user except ALL USERS gets an oug row on the new object
			// with write and delete set.
			userGroups.setQuery(getDataBase(), new StringBuffer("SELECT * FROM ugp WHERE ugp_name !='ALL USERS' AND ugp_key in(SELECT ugp_key FROM usg WHERE usr_key=").append(getDataBase().getUser()).append(")").toString());
			userGroups.executeQuery();
			if(userGroups.getRowCount() > 0)
			{
				for(int i = 0; i < userGroups.getRowCount(); i++)
				{
					userGroups.goToRow(i);
					tcOUG ownerGroup = new tcOUG(this, getString("obj_key"), userGroups.getString("ugp_key"), new byte[0]);
					ownerGroup.setString("oug_write", "1");
					ownerGroup.setString("oug_delete", "1");
					ownerGroup.save();
				}

			}
			// SYSTEM ADMINISTRATORS is granted too, unless an oug row for it already exists. This
			// happens when the user belongs to that group and the loop above has just added it, so
			// the check keeps it from being added twice.
			tcDataSet adminGroup = new tcDataSet();
			adminGroup.setQuery(getDataBase(), "SELECT ugp_key FROM ugp WHERE ugp_name='SYSTEM ADMINISTRATORS'");
			adminGroup.executeQuery();
			tcDataSet existingGroup = new tcDataSet();
			existingGroup.setQuery(getDataBase(), new StringBuffer("SELECT * FROM oug WHERE obj_key=").append(getString("obj_key")).append(" AND ugp_key=").append(adminGroup.getSqlText("ugp_key")).toString());
			existingGroup.executeQuery();
			if(existingGroup.getRowCount() <= 0)
			{
				tcOUG adminOwnerGroup = new tcOUG(this, getString("obj_key"), adminGroup.getString("ugp_key"), new byte[0]);
				adminOwnerGroup.setString("oug_write", "1");
				adminOwnerGroup.setString("oug_delete", "1");
				adminOwnerGroup.save();
			}
		}
		catch(Exception exception)
		{
			// Grant failures are only logged and do not undo the insert.
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOBJ/assignAdmins", exception.getMessage()), exception);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOBJ/assignAdmins"));
	}

	protected void validateOrderFor()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOBJ/validateOrderFor"));
		// An Application object may not have obj_order_for "O"; any other pairing passes.
		if(getString("obj_type").equals("Application") && getString("obj_order_for").equals("O"))
		{
			logger.error(LoggerMessages.getMessage("IfObjectTypisAppObjisfrUsrsonly", "tcOBJ/validateOrderFor"));
			handleError("DOBJ.GEN_ERROR", new String[] {
				"If the Object type is Application, the Object is for Users only."
			}, new String[0]);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOBJ/validateOrderFor"));
	}

	protected void validateSDK()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOBJ/validateSDK"));
		try
		{
			// A blank sdk_key passes. A set one must name an sdk row whose sdk_type is 'O' in any
			// case.
			if(!getString("sdk_key").equals(""))
			{
				String query = "select sdk_key from sdk where sdk_key = " + getSqlText("sdk_key") + " and upper(sdk_type) = 'O'";
				tcDataSet sdkDataSet = new tcDataSet();
				sdkDataSet.setQuery(getDataBase(), query);
				sdkDataSet.executeQuery();
				if(sdkDataSet.isEmpty())
				{
					logger.error(LoggerMessages.getMessage("SDKTypeError", "tcOBJ/validateSDK"));
					handleError("DOBJ.GEN_ERROR", new String[] {
						"The type for SDK is not Object Form"
					}, new String[0]);
				}
			}
		}
		catch(Exception exception)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOBJ/validateSDK", exception.getMessage()), exception);
			handleError("DOBJ.GEN_ERROR", new String[] {
				"Error occurred while valadating SDK of the OBJ object, contact system administrator."
			}, new String[0], exception);
		}
		logger.debug(LoggerMessages.getMessage("leftMethodDebug", "tcOBJ/validateSDK"));
	}

	protected void validateName()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOBJ/validateName"));
		try
		{
			// The name is trimmed before the character check, so leading or trailing spaces alone
			// are not judged.
			if(containsInvalidCharacters(getString("obj_name").trim()))
			{
				logger.error(LoggerMessages.getMessage("InvalidCharsPresent", "tcOBJ/validateName"));
				handleError("DOBJ.CONTAINS_INVALID_CHARS", new String[] {
					"Object Name"
				}, new String[0]);
			}
			// Duplicates are found by case, so "Mail" clashes with an existing "MAIL". When
			// obj_key is set, as on update, the object's own row is excluded so it does not clash
			// with itself.
			StringBuffer query = new StringBuffer("select obj_name from obj obj where upper(obj_name)=? ");
			tcDataSet nameDataSet = new tcDataSet();
			PreparedStatementUtil statement = new PreparedStatementUtil();
			if(getString("obj_key") != null && !getString("obj_key").equals(""))
			{
				query.append("and obj_key != ?");
				// obj_key is parsed as an int, so a non-numeric key throws here and is reported by
				// the catch below.
				statement.setInt(2, Integer.parseInt(getSqlText("obj_key")));
			}
			statement.setStatement(getDataBase(), query.toString());
			statement.setString(1, getString("obj_name").toUpperCase());
			statement.execute(1);
			nameDataSet = statement.getDataSet();
			if(!nameDataSet.isEmpty())
			{
				logger.error(LoggerMessages.getMessage("DupNamNotAllowed", "tcOBJ/validateName"));
				handleError("DOBJ.GEN_ERROR", new String[] {
					"Duplicated Name is not allowed"
				}, new String[0]);
			}
		}
		catch(Exception exception)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOBJ/validateName", exception.getMessage()), exception);
			handleError("DOBJ.GEN_ERROR", new String[] {
				"Error occurred while validating name, contact system administrator."
			}, new String[0], exception);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOBJ/validateName"));
	}

	/**
	 * Children skip the check. Insert is left to the base class and not cached here. Update is
	 * decided by oug_write, delete by oug_delete, and any other name returns false without
	 * caching.
	 */
	public boolean isOperationAllowed(String operation)
		throws Exception
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOBJ/isOperationAllowed"));
		if(ioParentDataObj != null)
			return true;
		if(operation.equalsIgnoreCase("SEL_INSERT_ALLOW"))
			return super.isOperationAllowed(operation);
		Boolean cached = null;
		cached = (Boolean)ihOperationAllowed.get(operation);
		if(cached != null)
			return cached.booleanValue();
		tcDataSet countDataSet = new tcDataSet();
		ArrayList groupKeys = APIUtils.dataSetToArrayList(com.selmedor.xl.dataobj.tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()), "ugp_key");
		String permissionColumn = null;
		String queueColumn = null;
		if(operation.equalsIgnoreCase("SEL_UPDATE_ALLOW"))
		{
			permissionColumn = "oug_write";
			String queueWrite = "qum_write";
		} else
		if(operation.equalsIgnoreCase("SEL_DELETE_ALLOW"))
		{
			permissionColumn = "oug_delete";
			String queueDelete = "qum_delete";
		} else
		{
			return false;
		}
		// Counts oug rows for this obj_key among the user's groups whose chosen flag is '1'; one
		// such row is enough.
		countDataSet.setQuery(getDataBase(), new StringBuffer("SELECT count(*) as count FROM oug WHERE obj_key=").append(getSqlText("obj_key")).append(" ").append(APIUtils.getInClause(groupKeys, "ugp_key")).append(" and ").append(permissionColumn).append("='1'").toString());
		countDataSet.executeQuery();
		boolean allowed = false;
		if(countDataSet.getInt("count") > 0)
			allowed = true;
		// Cached per operation name for the life of this instance.
		ihOperationAllowed.put(operation, new Boolean(allowed));
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOBJ/isOperationAllowed"));
		return allowed;
	}

	public boolean deleteDeploymentImpl()
	{
		return super.deleteDeploymentImpl();
	}

	/**
	 * Static check by key. A null or unknown operation gives false. Names are compared in lower
	 * case, so "SEL_UPDATE_ALLOW" and "sel_update_allow" match alike. View needs an oug row on
	 * objectKey for one of the user's groups. Update and delete add the oug_write or oug_delete
	 * filter inside the group subquery.
	 */
	public static boolean hasPermission(String objectKey, String objectName, String operation, tcDataProvider dataProvider)
		throws Exception
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOBJ/hasPermission"));
		boolean permitted = false;
		if(operation != null)
		{
			ArrayList groupKeys = APIUtils.dataSetToArrayList(com.selmedor.xl.dataobj.tcUSR.getMemberOf(dataProvider, dataProvider.getUser()), "ugp_key");
			if(operation.toLowerCase().equals("view"))
			{
				String viewQuery = new StringBuffer().append("select count(*) as counter from oug ").append("where oug.ugp_key in").append("( select oug.ugp_key from oug where ").append(APIUtils.getInClause(groupKeys, "oug.ugp_key", false)).append(" ) ").append("and oug.obj_key = ? ").toString();
				PreparedStatementUtil viewStatement = new PreparedStatementUtil();
				viewStatement.setStatement(dataProvider, viewQuery);
				viewStatement.setString(1, objectKey);
				viewStatement.execute(1);
				tcDataSet viewDataSet = viewStatement.getDataSet();
				if(viewDataSet.getInt("counter") != 0)
					permitted = true;
			} else
			if(operation.toLowerCase().equals("sel_insert_allow"))
				permitted = tcDataObj.hasPermission(objectKey, objectName, operation, dataProvider);
			else
			if(operation.toLowerCase().equals("sel_update_allow"))
			{
				String updateQuery = new StringBuffer().append("select count(*) as counter from oug ").append("where oug.ugp_key in").append("( select oug.ugp_key from oug where ").append(APIUtils.getInClause(groupKeys, "oug.ugp_key", false)).append(" and oug_write = 1) ").append("and oug.obj_key = ? ").toString();
				PreparedStatementUtil updateStatement = new PreparedStatementUtil();
				updateStatement.setStatement(dataProvider, updateQuery);
				updateStatement.setString(1, objectKey);
				updateStatement.execute(1);
				tcDataSet updateDataSet = updateStatement.getDataSet();
				if(updateDataSet.getInt("counter") != 0)
					permitted = true;
			} else
			if(operation.toLowerCase().equals("sel_delete_allow"))
			{
				String deleteQuery = new StringBuffer().append("select count(*) as counter from oug ").append("where oug.ugp_key in").append("( select oug.ugp_key from oug where ").append(APIUtils.getInClause(groupKeys, "oug.ugp_key", false)).append(" and oug_delete = 1) ").append("and oug.obj_key = ? ").toString();
				PreparedStatementUtil deleteStatement = new PreparedStatementUtil();
				deleteStatement.setStatement(dataProvider, deleteQuery);
				deleteStatement.setString(1, objectKey);
				deleteStatement.execute(1);
				tcDataSet deleteDataSet = deleteStatement.getDataSet();
				if(deleteDataSet.getInt("counter") != 0)
					permitted = true;
			}
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOBJ/hasPermission"));
		return permitted;
	}
	/**
	 * Starts from the base class value and changes it only for the obj table when the
	 * <table>_data_level column is set. If an exception occurs, it is reported and 1 is returned.
	 */
	protected int getAllowedOperation(){
		String methodTag = "tcOBJ:getAllowedOperation";
		try{			
			logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", methodTag));
			String mstableName = getUnownedTableName(getTableName());			
			logger.debug(LoggerMessages.getMessage("DataMethodDebug", methodTag, "mstableName", mstableName));
			int allowedOperation = super.getAllowedOperation();			
			tcDataSet objTabledataSet = getDataSet();			
			// With no data level stored, the base value is returned unchanged.
			if(objTabledataSet.isNull(mstableName + "_data_level")){
				return allowedOperation;
			}
			if(mstableName.equalsIgnoreCase("obj")){
				boolean isUpdateAllowed = true;
				String reconSequence = "";	
				List columnNames = objTabledataSet.getUpdatedColumns(objTabledataSet.getRow());				
				for( Iterator colIterator = columnNames.iterator(); colIterator.hasNext();){
					String column = (String)colIterator.next();
					if (!column.equalsIgnoreCase("OBJ_RECON_SEQUENCE")){
						// A column counts as changed only when its new value differs from
						// getCurrentString, so setting a column to the value it already had does
						// not block the case below.
						if (!getString(column).equalsIgnoreCase(getCurrentString(column))){
							isUpdateAllowed = false;						
						}
					} 
				}		
				// A System object whose only changed column is OBJ_RECON_SEQUENCE
				if (objTabledataSet.getString("obj_type").equalsIgnoreCase("System") && objTabledataSet.getUpdatedColumns(objTabledataSet.getRow()).contains("OBJ_RECON_SEQUENCE")){
					// Example: a System object where only OBJ_RECON_SEQUENCE changed gets 0; if
					// obj_name changed too, isUpdateAllowed is false and the base value stays.
					if(isUpdateAllowed)
						allowedOperation = 0;	
				}
			}
			return allowedOperation;
		}
		catch(Exception exception){
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOBJ/getAllowedOperation", exception.getMessage()), exception);
			handleError("DOBJ.INDETERMINABLE_DATA_LEVEL",exception);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", methodTag));
		return 1;
	}

	/**
	 * Builds the reconciliation profile of this object from what defines it: the object row, its
	 * reconciliation fields (ORF, a multi-valued field holding its child fields) and its active
	 * matching rules (RRL, with their elements in RRE, the elements' transform parameters in RRT and
	 * the child rules elements point at). The profile, an XML document, is stored in ORP in place of
	 * the one built before. Refused when the object is not saved, or when its row has changed since
	 * the caller read the row version it passed.
	 */
	public void configureReconProfile() throws tcAPIException
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOBJ/configureReconProfile"));
		// An object still being inserted has no rows to describe, so the call is refused.
		if(isInserting())
			throw new tcAPIException("No Object specified");
		if(!Arrays.equals(ioRowverValue, getByteArray("obj_rowver")))
			throw new tcAPIException("The object " + getString("obj_name") + " has been changed since it was read; query it again");
		try
		{
			String objKey = getString("obj_key");
			Document profile = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = profile.createElement("ReconciliationProfile");
			root.setAttribute("objectKey", objKey);
			root.setAttribute("objectName", getString("obj_name"));
			root.setAttribute("objectType", getString("obj_type"));
			root.setAttribute("trustedSource", getString("obj_trusted_source"));
			profile.appendChild(root);

			Element fields = profile.createElement("ReconciliationFields");
			root.appendChild(fields);
			// Fields are read once, ordered by orf_key, and addFields nests them by parent key,
			// starting with the top level.
			tcDataSet fieldSet = query("select orf_key, orf_fieldname, orf_fieldtype, orf_required, orf_parent_orf_key from orf where obj_key = ? order by orf_key", objKey);
			addFields(fields, fieldSet, "");

			Element rules = profile.createElement("MatchingRules");
			root.appendChild(rules);
			// Only rules with rrl_active '1' are included, in rrl_key order; each one is built
			// whole by buildRule.
			tcDataSet ruleSet = query("select rrl_key from rrl where obj_key = ? and rrl_active = '1' order by rrl_key", objKey);
			for(int i = 0; i < ruleSet.getRowCount(); i++)
			{
				ruleSet.goToRow(i);
				rules.appendChild(buildRule(profile, ruleSet.getString("rrl_key")));
			}

			// Serialises the document with indentation into a string for the CLOB column.
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			StringWriter text = new StringWriter();
			transformer.transform(new DOMSource(profile), new StreamResult(text));

			// The old profile is deleted before the insert, so this path leaves at most one orp
			// row per object.
			PreparedStatementUtil delete = new PreparedStatementUtil();
			delete.setStatement(getDataBase(), "delete from orp where obj_key = ?");
			delete.setLong(1, Long.parseLong(objKey));
			delete.executeUpdate();
			PreparedStatementUtil insert = new PreparedStatementUtil();
			insert.setStatement(getDataBase(), "insert into orp (obj_key, orp_profile, orp_update, orp_updateby) values (?, ?, ?, ?)");
			insert.setLong(1, Long.parseLong(objKey));
			insert.setClob(2, text.toString());
			// orp_update and orp_updateby record when and by which user the profile was built.
			insert.setTimeStamp(3, new java.sql.Timestamp(System.currentTimeMillis()));
			insert.setString(4, getDataBase().getUser());
			insert.executeUpdate();
		}
		catch(Exception exception)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOBJ/configureReconProfile", exception.getMessage()), exception);
			// Any failure, including XML or SQL errors, reaches the caller as a tcAPIException
			// that carries the cause.
			throw new tcAPIException("Error occurred while building the reconciliation profile of the object: " + exception.getMessage(), exception);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOBJ/configureReconProfile"));
	}

	/** Adds to parent the fields of fieldSet whose parent field is parentKey ("" for the top level). */
	private void addFields(Element parent, tcDataSet fieldSet, String parentKey) throws Exception
	{
		// Each call scans every row and recurses into each match. Example: A (key 1, parent "")
		// and B (key 2, parent 1) give A with B nested inside it.
		for(int i = 0; i < fieldSet.getRowCount(); i++)
		{
			fieldSet.goToRow(i);
			if(!fieldSet.getString("orf_parent_orf_key").equals(parentKey))
				continue;
			String key = fieldSet.getString("orf_key");
			Element field = parent.getOwnerDocument().createElement("ReconciliationField");
			field.setAttribute("name", fieldSet.getString("orf_fieldname"));
			field.setAttribute("type", fieldSet.getString("orf_fieldtype"));
			field.setAttribute("required", fieldSet.getString("orf_required"));
			parent.appendChild(field);
			// The recursion moves the shared cursor, so the next pass of the loop calls goToRow(i)
			// again before reading; key is taken before the call.
			addFields(field, fieldSet, key);
		}
	}

	/** The matching rule rrlKey: its elements in sequence, an element that points at a child rule holding it. */
	private Element buildRule(Document profile, String rrlKey) throws Exception
	{
		tcDataSet ruleSet = query("select rrl_name, rrl_operator from rrl where rrl_key = ?", rrlKey);
		Element rule = profile.createElement("MatchingRule");
		rule.setAttribute("name", ruleSet.getString("rrl_name"));
		rule.setAttribute("operator", ruleSet.getString("rrl_operator"));
		// The left outer join keeps elements that have no orf row. They are ordered by
		// rre_sequence, and ties are broken by rre_key.
		tcDataSet elementSet = query("select rre.rre_key, rre.rre_child_rrl_key, rre.rre_fieldname, rre.rre_operator, rre.rre_casesensitive, rre.rre_transform, orf.orf_fieldname from rre rre left outer join orf orf on rre.orf_key = orf.orf_key where rre.rrl_key = ? order by rre.rre_sequence, rre.rre_key", rrlKey);
		for(int i = 0; i < elementSet.getRowCount(); i++)
		{
			elementSet.goToRow(i);
			// An element that points at a child rule becomes that whole nested MatchingRule in
			// place of a RuleElement. Each call has its own datasets, so nesting does not disturb
			// this loop.
			if(!elementSet.isNull("rre_child_rrl_key"))
			{
				rule.appendChild(buildRule(profile, elementSet.getString("rre_child_rrl_key")));
				continue;
			}
			Element element = profile.createElement("RuleElement");
			element.setAttribute("reconciliationField", elementSet.getString("orf_fieldname"));
			element.setAttribute("userField", elementSet.getString("rre_fieldname"));
			element.setAttribute("operator", elementSet.getString("rre_operator"));
			element.setAttribute("caseSensitive", elementSet.getString("rre_casesensitive"));
			element.setAttribute("transform", elementSet.getString("rre_transform"));
			// Transform parameters are read per element and added in rrt_key order.
			tcDataSet parameterSet = query("select rrt_name, rrt_value from rrt where rre_key = ? order by rrt_key", elementSet.getString("rre_key"));
			for(int j = 0; j < parameterSet.getRowCount(); j++)
			{
				parameterSet.goToRow(j);
				Element parameter = profile.createElement("TransformParameter");
				parameter.setAttribute("name", parameterSet.getString("rrt_name"));
				parameter.setAttribute("value", parameterSet.getString("rrt_value"));
				element.appendChild(parameter);
			}
			rule.appendChild(element);
		}
		return rule;
	}

	/** Runs select with key as its one parameter. */
	private tcDataSet query(String select, String key) throws Exception
	{
		// The key is parsed as a long, so a non-numeric key throws NumberFormatException, which
		// configureReconProfile wraps. Each call uses a new statement.
		PreparedStatementUtil statement = new PreparedStatementUtil();
		statement.setStatement(getDataBase(), select);
		statement.setLong(1, Long.parseLong(key));
		statement.execute();
		return statement.getDataSet();
	}
}
