package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Operations.tcUserOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.CallableStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcUSR;
import com.selmedor.xl.dataobj.util.tcDateFormatter;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.util.StringUtil;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import javax.ejb.SessionBean;

public class tcUserOperationsBean extends tcBaseUtility
	implements SessionBean, tcUserOperationsIntf
{

	private static Logger AccountMgmtLogger = Logger.getLogger("Xellerate.AccountManagement");

	public tcResultSet findUsersFiltered(Map phSelectedAttributeList, String saRequestedAttributes[], int iStartRow, int iEndRow, String saOrderByAttributeList[], boolean isIncDisabled)
		throws tcAPIException
	{
		Object result = null;
		CallableStatementUtil cs = new CallableStatementUtil();
		int iTotalUsersFound = 0;
		Object objResultSetSpout = null;
		StringBuffer subgroupClause = new StringBuffer();
		if(phSelectedAttributeList == null)
			phSelectedAttributeList = new Hashtable();
		if(saRequestedAttributes == null)
			saRequestedAttributes = new String[0];
		String strLogAttributeList = "API:findUsersFiltered:phAttributeList=" + phSelectedAttributeList.toString();
		HashSet hsColumnList = new HashSet();
		HashSet hsAdditionalAttributes = new HashSet();
		String strCurrentUserKey = "";
		for(int i = 0; i < saRequestedAttributes.length; i++)
			hsColumnList.add(saRequestedAttributes[i]);

		hsColumnList.add("Users.Key");
		hsColumnList.add("Users.Row Version");
		for(Iterator itr = phSelectedAttributeList.keySet().iterator(); itr.hasNext();)
		{
			String strColumnName = (String)itr.next();
			if(!hsColumnList.contains(strColumnName))
			{
				hsColumnList.add(strColumnName);
				hsAdditionalAttributes.add(strColumnName);
			}
		}

		String saRequestAttributeListArray[] = (String[])hsColumnList.toArray(new String[0]);
        ArrayList arrGroupsOfLoginUser = null;
		String strAttributesQuerySnippet = "";
		String strLoginUserGroupKeysQuery = "";
		String strDBType = "";
		try
		{
			arrGroupsOfLoginUser = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()), "ugp_key");
			strLoginUserGroupKeysQuery = new StringBuffer().append("SELECT distinct ugp_key FROM gpg START WITH gpg_ugp_key in (Select ugp_key from usg where usr_key=").append(getDataBase().getUser()).append(") CONNECT BY PRIOR ugp_key=gpg_ugp_key ").append("union all select ugp_key from usg where usr_key=").append(getDataBase().getUser()).toString();
			strDBType = getDataBase().getDatabaseProductName();
		}
		catch(Exception se)
		{
			throw new tcAPIException("Error occurred while getting groups the user logged in is a member of.");
		}
		String httForm = "";
		StringBuffer httWhere = new StringBuffer();
		boolean isOrganizationNameRequested = false;
		boolean blnManagerLogin = false;
		String strObjectName = null;
		String strSubgroupCondition = "";
		java.sql.ResultSet rsIncomingArguments = null;
		Object phPassword = null;
		boolean isObjectNameRequested = false;
		boolean isGroupNameRequested = false;
		try
		{
			if(phSelectedAttributeList.containsKey("Objects.Name"))
			{
				isObjectNameRequested = true;
				AccountMgmtLogger.debug("Object Name is specified");
				strObjectName = (String)phSelectedAttributeList.get("Objects.Name");
				phSelectedAttributeList.remove("Objects.Name");
			}
			if(phSelectedAttributeList.containsKey("Groups.Group Name"))
			{
				isGroupNameRequested = true;
				AccountMgmtLogger.debug("Group Name is specified");
				String groupName = (String)phSelectedAttributeList.get("Groups.Group Name");
				strSubgroupCondition = getSubGroupList(groupName, phSelectedAttributeList);
				String sql = "select ugp_key from ugp where UPPER(ugp_name) ";
				String sql2 = "";
				subgroupClause.append("SELECT distinct gpg_ugp_key FROM gpg START WITH ugp_key in (");
				if(groupName.indexOf('*') != -1)
				{
					sql = new StringBuffer().append(sql).append("like '").toString();
					String value = groupName.toUpperCase().replace('*', '%');
					sql2 = StringUtil.escapeSingleQuoteForDBUse(value);
					sql = new StringBuffer().append(sql).append(sql2).append("' ").toString();
				} else
				{
					String value = groupName.toUpperCase();
					String escapeValue = StringUtil.escapeSingleQuoteForDBUse(value);
					sql = new StringBuffer().append(sql).append("='").append(escapeValue).append("' ").toString();
				}
				subgroupClause.append(sql);
				subgroupClause.append(") CONNECT BY PRIOR gpg_ugp_key=ugp_key union all ");
				subgroupClause.append(sql);
			}
		}
		catch(Exception e)
		{
			throw new tcAPIException("Error occurred while finding users.");
		}
		if(strDBType.equals("Oracle"))
			strAttributesQuerySnippet = new StringBuffer().append(strAttributesQuerySnippet).append("distinct ").toString();
		for(int i = 0; i < saRequestAttributeListArray.length; i++)
		{
			String strColumnName = getColumnName(saRequestAttributeListArray[i]);
			if(saRequestAttributeListArray[i].equals("Users.Password"))
			{
				continue;
			} else
			if(saRequestAttributeListArray[i].equals("Users.Manager Login"))
			{
				strColumnName = "mgr.usr_login as " + strColumnName;
				strAttributesQuerySnippet = new StringBuffer().append(strAttributesQuerySnippet).append(strColumnName).toString();
				strAttributesQuerySnippet = new StringBuffer().append(strAttributesQuerySnippet).append(", ").toString();
				blnManagerLogin = true;
			} else
			if(saRequestAttributeListArray[i].equals("Organizations.Organization Name"))
			{
				strAttributesQuerySnippet = new StringBuffer().append(strAttributesQuerySnippet).append("act.").toString();
				strAttributesQuerySnippet = new StringBuffer().append(strAttributesQuerySnippet).append(strColumnName).toString();
				strAttributesQuerySnippet = new StringBuffer().append(strAttributesQuerySnippet).append(", ").toString();
				isOrganizationNameRequested = true;
			} else
			if(saRequestAttributeListArray[i].equals("Objects.Name"))
			{
				continue;
			} else
			if(saRequestAttributeListArray[i].equals("Groups.Group Name"))
			{
				continue;
			} else
			{
				strAttributesQuerySnippet = new StringBuffer().append(strAttributesQuerySnippet).append("usr.").toString();
				strAttributesQuerySnippet = new StringBuffer().append(strAttributesQuerySnippet).append(strColumnName).toString();
				strAttributesQuerySnippet = new StringBuffer().append(strAttributesQuerySnippet).append(", ").toString();
			}
		}

		if(isOrganizationNameRequested)
		{
			if(strDBType.equals("Oracle"))
				httForm = new StringBuffer().append(httForm).append("act act, ").toString();
			else
				httForm = new StringBuffer().append(httForm).append("act act with (nolock), ").toString();
		}
		if(isObjectNameRequested)
			if(strDBType.equals("Oracle"))
				httForm = new StringBuffer().append(httForm).append("obj obj, obi obi, oiu oiu, ").toString();
			else
				httForm = new StringBuffer().append(httForm).append("obj obj with (nolock), obi obi with (nolock), oiu oiu with (nolock), ").toString();
		if(isGroupNameRequested)
			if(strDBType.equals("Oracle"))
				httForm = new StringBuffer().append(httForm).append("ugp ugp, usg usg, ").toString();
			else
				httForm = new StringBuffer().append(httForm).append("ugp ugp with (nolock), usg usg with (nolock), ").toString();
		if(strDBType.equals("Oracle"))
			httForm = new StringBuffer().append(httForm).append("usr usr ").toString();
		else
			httForm = new StringBuffer().append(httForm).append("usr usr with (nolock) ").toString();
		if(blnManagerLogin)
			if(strDBType.equals("Oracle"))
				httForm = new StringBuffer().append(httForm).append("left outer join usr mgr on usr.usr_manager_key=mgr.usr_key ").toString();
			else
				httForm = new StringBuffer().append(httForm).append("left outer join usr mgr with (nolock) on usr.usr_manager_key=mgr.usr_key ").toString();
		if(isOrganizationNameRequested)
			httWhere.append("act.act_key=usr.act_key and ");
		if(isObjectNameRequested)
		{
			httWhere.append("usr.usr_key=oiu.usr_key and obj.obj_key=obi.obj_key ");
			httWhere.append("and obi.obi_key=oiu.obi_key and obj.obj_name ");
			if(strObjectName.indexOf('*') != -1)
			{
				httWhere.append("like '");
				strObjectName = strObjectName.replace('*', '%');
			} else
			{
				httWhere.append("= '");
			}
			httWhere.append(StringUtil.escapeSingleQuoteForDBUse(strObjectName));
			httWhere.append("' and ");
		}
		if(isGroupNameRequested)
		{
			
			if(strSubgroupCondition.length() == 0)
			{
				httWhere.append("usr.usr_key=usg.usr_key and ugp.ugp_key=usg.ugp_key and ugp.ugp_key in (0) and ");
			} else
			if(strDBType.equals("Oracle"))
			{
				httWhere.append("usr.usr_key=usg.usr_key and ugp.ugp_key=usg.ugp_key and ugp.ugp_key in (");
				httWhere.append(subgroupClause.toString());
				httWhere.append(") and ");
			} else
			{
				strSubgroupCondition = new StringBuffer().append("usr.usr_key=usg.usr_key and ugp.ugp_key=usg.ugp_key ").append(APIUtils.getInClause(strSubgroupCondition, "ugp.ugp_key")).toString();
				httWhere.append(strSubgroupCondition);
				httWhere.append(" and ");
			}
		}
		if(strDBType.equals("Oracle"))
		{
			httWhere.append("usr.act_key in (select distinct act_key from aad where ugp_key in (");
			httWhere.append(strLoginUserGroupKeysQuery);
			httWhere.append(')');
		} else
		{
			httWhere.append("usr.act_key in (select distinct act_key from aad with (nolock) where ");
			httWhere.append(APIUtils.getInClause(arrGroupsOfLoginUser, "ugp_key", false));
		}
		httWhere.append(") ");
		int iTotalUsersFound_DB = 0;
		try
		{
			strLogAttributeList = new StringBuffer().append(strLogAttributeList).append(":LogonUserKey=").append(getDataBase().getUser()).toString();

			
			tcDataSet dsUSER = new tcDataSet();
			String strUsrColumns = dsUSER.getColumnNames(getDataBase(), "usr");
			dsUSER = new tcDataSet();
			Iterator phParamterIter = phSelectedAttributeList.keySet().iterator();
			Vector vResolvedDateList = new Vector();
			while(phParamterIter.hasNext()) 
			{
				String strPHKeyName = (String)phParamterIter.next();
				
				String strColumnName = getColumnName(strPHKeyName);	
				if(strUsrColumns.indexOf(strColumnName.toLowerCase()) != -1)
				{
					String strColumnDataType = dsUSER.getColumnDataType(getDataBase(), strColumnName);
					if(strColumnDataType.equalsIgnoreCase("Date"))
					{
						String strDateValue = (String)phSelectedAttributeList.get(strPHKeyName);
						try 
						{
							tcDateFormatter.formatDate(strDateValue);
						}
						catch(ParseException pe) 
						{
							tcAPIException apie = new tcAPIException(pe.getMessage(), "Please check date format. Valild format should be: yyyy-MM-dd");
							apie.setSeverity("L");
							throw apie;
						}
						if(getDataBase().getDatabaseProductName().equals("Oracle"))
							httWhere.append(
								new StringBuffer().append(
									new StringBuffer().append(
										new StringBuffer().append(
											new StringBuffer().append(" and usr.").append(strColumnName).append(" >= ").toString()).append(" to_date('").append(strDateValue).append(" 00:00:00','yyyy-mm-dd hh24:mi:ss') and ").toString()).append(" usr.").append(strColumnName).append(" <= to_date('").append(strDateValue).append(" 23:59:59','yyyy-mm-dd hh24:mi:ss') ").toString()));
						else
							httWhere.append(
								new StringBuffer().append(
									new StringBuffer().append(
										new StringBuffer().append(
											new StringBuffer().append(" and usr.").append(strColumnName).append(" >= ").toString()).append(" '").append(strDateValue).append(" 00:00:00' and ").toString()).append(" usr.").append(strColumnName).append(" <= '").append(strDateValue).append(" 23:59:59' ").toString()));
						vResolvedDateList.add(strColumnName);
					}
				}
			}
			for(int i = 0; i < vResolvedDateList.size(); i++)
			{
				String strColumnCode = getColumnCode((String)vResolvedDateList.get(i));
				if(phSelectedAttributeList.containsKey(strColumnCode))
					phSelectedAttributeList.remove(strColumnCode);
			}

			String strTempResolvedAttributeFormat = getFilteredAttributeDBStr(phSelectedAttributeList, true, true);
			httWhere.append(strTempResolvedAttributeFormat);
			String saOrderByAttributeList_Mapped[] = getColumnNameMap(saOrderByAttributeList);
			StringBuffer sbOrderByAttribs = new StringBuffer(50);
		
			for(int i = 0; i < saOrderByAttributeList_Mapped.length; i++)
			{
				if(i != 0)
					sbOrderByAttribs.append(',');
				saOrderByAttributeList_Mapped[i] = saOrderByAttributeList_Mapped[i].toUpperCase();
				if(saOrderByAttributeList_Mapped[i].indexOf("MANAGER") != -1)
					sbOrderByAttribs.append("mgr.");
				else
				if(saOrderByAttributeList_Mapped[i].charAt(3) == '_')
				{
					sbOrderByAttribs.append(saOrderByAttributeList_Mapped[i].substring(0, 3));
					sbOrderByAttribs.append('.');
				}
				sbOrderByAttribs.append(saOrderByAttributeList_Mapped[i]);
			}
			cs.setStatement(getDataBase(), "{ call XL_SP_FindUsersFiltered( ?,?,?,?,?,?,?,?,?,?,? ) }");
			cs.setOutputInt(4);
			cs.setOutputCursor(5);
			cs.setOutputInt(8);
			cs.setString(1, strAttributesQuerySnippet.substring(0, strAttributesQuerySnippet.length() - 2));
			cs.setString(2, httForm.toString());
			cs.setString(3, httWhere.toString());
			cs.setLong(6, iStartRow);
			cs.setLong(7, iEndRow);
			cs.setString(9, sbOrderByAttribs.toString());
			if(isIncDisabled)
				cs.setInt(10, 1);
			else
				cs.setInt(10, 0);
			Integer cachedTotalUserCount = null;
			boolean isCacheMiss = false;
			if((cachedTotalUserCount = (Integer)CacheUtil.getCachedObject(strLogAttributeList, "StoredProcAPI")) == null)
				isCacheMiss = true;
			if(isCacheMiss)
				cs.setInt(11, 1);
			else
				cs.setInt(11, 0);
			cs.execute();
			cs.getInt(8);
			if(isCacheMiss)
			{
				iTotalUsersFound_DB = cs.getInt(4);
				CacheUtil.putObjectIntoCache(strLogAttributeList, new Integer(iTotalUsersFound_DB), "StoredProcAPI");
			} else
			{
				iTotalUsersFound_DB = cachedTotalUserCount.intValue();
			}
		}
		catch(tcDataAccessException dao)
		{
			throw new tcAPIException("Error executing procedure XL_SP_FindUsersFiltered");
		}
		catch(tcDataSetException dse)
		{
			throw new tcAPIException("Error executing procedure XL_SP_FindUsersFiltered");
		}
		catch(NumberFormatException ne)
		{
			throw new tcAPIException("Error converting the user key to long");
		}
		catch(tcClientDataAccessException dae) 
		{
			throw new tcAPIException("Error getting the logon user key from getDataBase()");
		}	
		cs.getDataSetData().inTotalRows = iTotalUsersFound_DB;
		return new tcMetaDataSet(cs.getDataSetData(), getDataBase());
	}

	public tcResultSet findUsersFiltered(Map phAttributeList, String saAdditionalRequestedAttributesList[])
		throws tcAPIException
	{
		return new tcMetaDataSet(findUsersFiltered(getMapping(phAttributeList), saAdditionalRequestedAttributesList), getDataBase());
	}

}
