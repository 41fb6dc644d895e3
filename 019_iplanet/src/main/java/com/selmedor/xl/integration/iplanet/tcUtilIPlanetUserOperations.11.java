package com.selmedor.xl.integration.iplanet;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcFormNotFoundException;
import Thor.API.Exceptions.tcInvalidValueException;
import Thor.API.Exceptions.tcNotAtomicProcessException;
import Thor.API.Exceptions.tcProcessNotFoundException;
import Thor.API.Exceptions.tcRequiredDataMissingException;
import Thor.API.Operations.tcFormInstanceOperationsIntf;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.integration.iplanet.exception.InvalidConnectionInfoException;
import com.selmedor.xl.integration.iplanet.util.ConnectorLogger;
import com.selmedor.xl.integration.iplanet.util.tcUtilLDAPOperations;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.naming.AuthenticationException;
import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.AttributeModificationException;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.InvalidAttributeValueException;
import javax.naming.directory.SearchResult;

public class tcUtilIPlanetUserOperations {
	
	private final String sCURRENT_CLASS_NAME = this.getClass().getName()
			.toString();

	private tcUtilLDAPOperations ldapOp;

	private HashMap oAttrMap;

	private HashMap hmConfig;

	private String sLdapGroupDNPrefix = "ldapGroupDNPrefix";

	
	private String sLdapGroupObjectClass = "ldapGroupObjectClass";

	
	private String sLdapObjectClass = "ldapObjectClass";

	
	private String sLdapRoleObjectClass = "ldapRoleObjectClass";
	
	
	private String sLdapNsuniqueID = "ldapNsuniqueID";
	
	private String sEntryDN = "entrydn";

	
	private String GROUP_NSUNIQUEID = "GROUP_NSUNIQUEID";
	
	
	private ConnectorLogger adpLogger;

	tcDataProvider	dataProvider;
   	private void updateNSUniqueID (String strOIANSUniqueID,
                                   String strNSUniqueID,
                                   String processInstanceKey,
                                   tcDataProvider dataProvider
                                   )
                            throws tcAPIException,
                                   tcInvalidValueException,
                                   tcNotAtomicProcessException,
                                   tcFormNotFoundException,
                                   tcRequiredDataMissingException,
                                   tcProcessNotFoundException
   	{
    	String strMethodName = "updateNSUniqueID()";
    	
    	adpLogger.setMethodStartLog(sCURRENT_CLASS_NAME, strMethodName);
    	
    	final HashMap updateData    	                         = new HashMap();
    	final tcFormInstanceOperationsIntf formInstanceOperations = (tcFormInstanceOperationsIntf)
    			                                                 tcUtilityFactory.getUtility(dataProvider,"Thor.API.Operations.tcFormInstanceOperationsIntf");
    	final long processInstanceKeyLong =Long.parseLong(processInstanceKey);

    	updateData.put(strOIANSUniqueID,
                    	   strNSUniqueID);
    	formInstanceOperations.setProcessFormData(
	    		                          processInstanceKeyLong,
	    		                          updateData);
    	
    	adpLogger.setMethodFinishLog(sCURRENT_CLASS_NAME, strMethodName);
    }

    public String getEntryDN(String uid, String searchBase) {
        String strMethodName = "getEntryDN()";
        
        adpLogger.setMethodStartLog(sCURRENT_CLASS_NAME, strMethodName);
        
        String sEntryDN = "";

        try {
            String sOrgPath = ldapOp.getPath("");

            String SearchPath = searchBase;

            if (searchBase.equals("") || searchBase.length() < 1) {
                SearchPath = sOrgPath;
            }

            SearchResult sr = (SearchResult) ldapOp.search(SearchPath,
                    new StringBuffer().append(this.sLdapNsuniqueID).append("=")
                            .append(escapeLDAPFilterValue(uid.toLowerCase())).toString(), false,
                    new String[] { this.sEntryDN }).get(0);
            Attributes ob = sr.getAttributes();
            sEntryDN = (String) ob.get(this.sEntryDN).get();

            adpLogger.debug(
					sCURRENT_CLASS_NAME,
					strMethodName,
					new StringBuffer().append("sEntryDN value: ").append(
							sEntryDN).toString());            
            
            adpLogger.setMethodFinishLog(sCURRENT_CLASS_NAME, strMethodName);
        } catch (Exception ex) {
            adpLogger.error(sCURRENT_CLASS_NAME, strMethodName,
            				new StringBuffer().append(
							"Exception while getting getEntryDN is").append(
							ex.getMessage()).toString());            
        }

        return sEntryDN;
    }

    public String getEntryDNRole(String uid, String searchBase) {
        String strMethodName = "getEntryDN()";
        
        adpLogger.setMethodStartLog(sCURRENT_CLASS_NAME, strMethodName);
        
        String sEntryDN = "";

        try {
            String sOrgPath = ldapOp.getPath("");

            String SearchPath = searchBase;

            if (searchBase.equals("") || searchBase.length() < 1) {
                SearchPath = sOrgPath;
            }

            String Role = ldapOp.search(SearchPath, uid, false,
                    new String[] { this.sEntryDN }).get(0).toString();
            sEntryDN = Role.substring(Role.lastIndexOf(":") + 2, Role
                    .length() - 1);

            adpLogger.setMethodFinishLog(sCURRENT_CLASS_NAME, strMethodName);
        } catch (Exception ex) {
            adpLogger.error(sCURRENT_CLASS_NAME, strMethodName,
            				new StringBuffer().append(
							"Exception whiOle getting getEntryDN is").append(
							ex.getMessage()).toString());       
            adpLogger.setStackTrace(ex, sCURRENT_CLASS_NAME, strMethodName, ex.getMessage());
        }

        return sEntryDN;
    }

	public String[] showSupportedControls( String sHostName, String sPortNumber, 
										   String sLoginID, String sPwd) 
	throws NamingException
	{
		String strMethodName = "showSupportedControls()";
		
		adpLogger.setMethodStartLog(sCURRENT_CLASS_NAME, strMethodName);
		
		Hashtable env = new Hashtable();
			
	
		env.put(Context.PROVIDER_URL, new String ("ldap://" +sHostName+":"+sPortNumber));
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");

		env.put(Context.SECURITY_PRINCIPAL, sLoginID);
		env.put(Context.SECURITY_CREDENTIALS, sPwd);

		env.put("java.naming.ldap.version", "3"); 
		
		InitialDirContext ctx = new InitialDirContext(env);

		//Retrieving supportedcontrol attributes 
		String attrIDs[] = { "supportedcontrol" };
		Attributes attrs = ctx.getAttributes("",attrIDs);

		Attribute attr1 = attrs.get("supportedcontrol");
		String result[] = new String[attr1.size()];
		for (int i = 0; i < attr1.size(); i++) {
			result[i] = attr1.get(i).toString();
		}
		
		adpLogger.setMethodFinishLog(sCURRENT_CLASS_NAME, strMethodName);
		
		return result;
	}

	public boolean isUnsupportedSpecialCharsExist(String sPropertyValue,String sUnsupportedCharacters)
	{
		boolean found = false;
		for (int i = 0; i < sPropertyValue.length(); i++)
		{
			if (sUnsupportedCharacters.indexOf(sPropertyValue.charAt(i)) != -1)
			{
				found = true; //Special Characters exists 
				break;
			}
		}
		return found;
	}

	public String addMultiValueData(String sPropertyName,
			String sPropertyValue, String sNSUniqueID) throws Exception {
		String strMethodName = "addMultiValueData()";
		adpLogger.setMethodStartLog(sCURRENT_CLASS_NAME, strMethodName);
		boolean bModify = false;
		String sOut = "";
		String sObjectNotExists = "";
		try {
			String sOrgPath = ldapOp.getPath("").toLowerCase();
			String sNameDN = "";
			if (oAttrMap.containsKey("Role Name")) {
				String sObjectClass = this.constructLDAPObjectClass(this.sLdapRoleObjectClass);
				String sFilter = new StringBuffer().append("(&").append(
						sObjectClass).append("(nsuniqueid").append("=")
						.append(escapeLDAPFilterValue(sNSUniqueID)).append("))").toString();
				sNameDN = this.getEntryDNRole(sFilter, sOrgPath);
				adpLogger.debug(sCURRENT_CLASS_NAME, strMethodName,
								new StringBuffer().append(":sNameDN:").append(
										sNameDN).toString());
			} else {
				sNameDN = this.getEntryDN(sNSUniqueID, sOrgPath);
				adpLogger.debug(sCURRENT_CLASS_NAME, strMethodName, new StringBuffer().append(":sNameDN:").append(sNameDN).toString());
			}

			if (sNameDN != null && !sNameDN.equals("")) {
				Attributes oMods = new BasicAttributes(true);
				Attribute oMod = new BasicAttribute(sPropertyName);
				adpLogger.debug(sCURRENT_CLASS_NAME, strMethodName, new StringBuffer().append(":sNameDN:")
								.append("sPropertyName=").append(sPropertyName)
								.append(" and sPropertyValue=").append(
										sPropertyValue).toString());

				if (sPropertyValue != null && !sPropertyValue.equals("")) {

					oMod.add(sPropertyValue);
					oMods.put(oMod);
					adpLogger.debug(sCURRENT_CLASS_NAME, strMethodName, new StringBuffer().append("::Object").append(sNameDN).append(",").append(sOrgPath).append("& NSUNIQUEID=").append(sNSUniqueID).toString());
					bModify = this.ldapOp.modifyAttributesAdd(sNameDN, oMods);
				}
			}
		} catch (InvalidConnectionInfoException e) {
			adpLogger.error(sCURRENT_CLASS_NAME, strMethodName, new StringBuffer().append("InvalidConnectionInfoException: Error while connecting to target.  ").append(e.getMessage()).toString());
			adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, strMethodName, e
					.getMessage());
			sOut = "CONNECTION_ERROR";
		} catch (AuthenticationException ex) {
			adpLogger.error(sCURRENT_CLASS_NAME, strMethodName, new StringBuffer().append(" AuthenticationException: Error while connecting to target.  ").append(ex.getMessage()).toString());
			adpLogger.setStackTrace(ex, sCURRENT_CLASS_NAME, strMethodName, ex.getMessage());
			sOut = "AUTHENTICATION_ERROR";
		} catch (InvalidAttributeValueException ie) {
			adpLogger.error(sCURRENT_CLASS_NAME, strMethodName, new StringBuffer().append(" Unable to modify attribute of the object: InvalidAttributeValueException: Invalid value specified for an atribute. \n").append(ie.getExplanation()).toString());
			adpLogger.setStackTrace(ie, sCURRENT_CLASS_NAME, strMethodName, ie.getMessage());
			sOut = "INVALID_ATTR_VALUE_ERROR";
			return sOut;
		} catch (NamingException ne) {
			if (ne.getMessage().startsWith("Already Exists")) {
				sOut = "ATTRIBUTE_ALREADY_EXISTS";
				return sOut;
			} else {
				sOut = "USER_DOES_NOT_EXIST";
				return sOut;
			}
		} catch (Exception ne1) {
			adpLogger.error(sCURRENT_CLASS_NAME, strMethodName, ne1
					.getMessage());
			adpLogger.setStackTrace(ne1, sCURRENT_CLASS_NAME, strMethodName,
					ne1.getMessage());
			sOut = "ADD_OPERATION_FAILED";
			return sOut;
		} finally {
			this.ldapOp.release();

		}

		if (bModify) {
			sOut = "ADD_OPERATION_SUCCESSFUL";
		}
		adpLogger.setMethodFinishLog(sCURRENT_CLASS_NAME, strMethodName);
		return sOut;

	}

	public String removeMultiValueData(String sPropertyName,
			String sPropertyValue, String sNSUniqueID) throws Exception {
		String strMethodName = "removeMultiValueData()";
		adpLogger.setMethodStartLog(sCURRENT_CLASS_NAME, strMethodName);
		boolean bModify = false;
		String sOut = "";
		String sObjectNotExists = "";
		try {
			String sOrgPath = ldapOp.getPath("").toLowerCase();
			String sNameDN = "";
			if (oAttrMap.containsKey("Role Name")) {
				String sObjectClass = this.constructLDAPObjectClass(this.sLdapRoleObjectClass);
				String sFilter = new StringBuffer().append("(&").append(
						sObjectClass).append("(nsuniqueid").append("=")
						.append(escapeLDAPFilterValue(sNSUniqueID)).append("))").toString();
				sNameDN = this.getEntryDNRole(sFilter, sOrgPath);
				adpLogger.debug(sCURRENT_CLASS_NAME, strMethodName, new StringBuffer().append(":sNameDN:").append(sNameDN).toString());

			} else {
				sNameDN = this.getEntryDN(sNSUniqueID, sOrgPath);
				adpLogger.debug(
						sCURRENT_CLASS_NAME,
						strMethodName,
						new StringBuffer().append(":sNameDN:").append(sNameDN).toString());
			}

			if (sNameDN != null && !sNameDN.equals("")) {
				Attributes oMods = new BasicAttributes(true);
				Attribute oMod = new BasicAttribute(sPropertyName);

				if (sPropertyValue != null && !sPropertyValue.equals("")) {

					oMod.add(sPropertyValue);
					oMods.put(oMod);

					bModify = this.ldapOp.modifyAttributesDelete(sNameDN, oMods);
				}
			}
		} catch (InvalidConnectionInfoException e) {
			adpLogger.error(
					sCURRENT_CLASS_NAME,
					strMethodName,
					new StringBuffer().append(" InvalidConnectionInfoException: Error while connecting to target.  ").append(e.getMessage()).toString());
			adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, strMethodName, e.getMessage());
			sOut = "CONNECTION_ERROR";
		} catch (AuthenticationException ex) {
			adpLogger.error(sCURRENT_CLASS_NAME, strMethodName, new StringBuffer().append(" AuthenticationException: Error while connecting to target.  ").append(ex.getMessage()).toString());
			adpLogger.setStackTrace(ex, sCURRENT_CLASS_NAME, strMethodName, ex.getMessage());
			sOut = "AUTHENTICATION_ERROR";
		} catch (InvalidAttributeValueException ie) {
			adpLogger.error(
					sCURRENT_CLASS_NAME,
					strMethodName,
					new StringBuffer().append(" Unable to modify attribute of the object: InvalidAttributeValueException: Invalid value specified for an atribute. \n").append(ie.getExplanation()).toString());
			adpLogger.setStackTrace(ie, sCURRENT_CLASS_NAME, strMethodName, ie.getMessage());
			sOut = "INVALID_ATTR_VALUE_ERROR";
			return sOut;
		} catch (NamingException ne) {
			if (ne.getMessage().startsWith("Already Exists")) {
				sOut = "ATTRIBUTE_ALREADY_EXISTS";
				return sOut;
			} else {
				sOut = "USER_DOES_NOT_EXIST";
				return sOut;
			}
		} catch (Exception ne1) {
			adpLogger.error(sCURRENT_CLASS_NAME, strMethodName, ne1.getMessage());
			sOut = "REMOVE_OPERATION_FAILED";
			return sOut;
		} finally {
			this.ldapOp.release();
			adpLogger.debug(sCURRENT_CLASS_NAME, strMethodName, "Disconnect from LDAP");

		}

		if (bModify) {
			sOut = "REMOVE_OPERATION_SUCCESSFUL";
		}
		adpLogger.setMethodFinishLog(sCURRENT_CLASS_NAME, strMethodName);
		return sOut;

	}
	
	// Escapes a value for use inside an LDAP search filter (RFC 4515)
	private static String escapeLDAPFilterValue(String sValue)
	{
		if (sValue == null) return null;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < sValue.length(); i++)
		{
			char c = sValue.charAt(i);
			switch (c)
			{
				case '\\': sb.append("\\5c"); break;
				case '*': sb.append("\\2a"); break;
				case '(': sb.append("\\28"); break;
				case ')': sb.append("\\29"); break;
				case '\u0000': sb.append("\\00"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	// Builds the objectclass filter; several classes are separated by '|'
	private String constructLDAPObjectClass(String sObjecClassName)
	{
		String out;
		String sToken;
		
		
		if (sObjecClassName.indexOf('|') > 0)	
		{
			StringTokenizer aToken = new StringTokenizer(sObjecClassName,"|");
			aToken.countTokens();
			StringBuffer oPrefixObjClassFilter		= null; 
			StringBuffer oPrefixObjClassFilterTmp	= null; 
			
			String sToken1 = aToken.nextToken();
			
			oPrefixObjClassFilterTmp 	= new StringBuffer().append("(").append(sLdapObjectClass).append("=").append(sToken1).append(")");
			oPrefixObjClassFilter 		= oPrefixObjClassFilterTmp;
			
			while (aToken.hasMoreTokens())
		    {
				sToken = aToken.nextToken();
				oPrefixObjClassFilterTmp	= new StringBuffer().append("(").append(sLdapObjectClass).append("=").append(sToken).append(")");
				oPrefixObjClassFilter 		= new StringBuffer().append("(&").append(oPrefixObjClassFilter.toString()).append(oPrefixObjClassFilterTmp.toString()).append(")");
		    }
			
			out=oPrefixObjClassFilter.toString();
		}
		else
		{	out=new StringBuffer().append("(&(").append(sLdapObjectClass).append("=").append(sObjecClassName).append("))").toString();
		}
		
		
		return out;
	} 
		
	public String moveGroup(String sGroupName, 
			                String sNewContainerName, 
			                String sNSUniqueID,
			                tcDataProvider dataProvider) 
	{
		String strMethodName = "moveGroup()";
		
		adpLogger.setMethodStartLog(sCURRENT_CLASS_NAME, strMethodName);
		String sOut = "";
		boolean bFound = false;
		String sAttribute = "";		
		String sEmptyString = "";
		String sNewGroupDN = "";
		String sNewContainerDN = "";
		String sRDNContainerName = "";
		
		String sOrgPrefix = hmConfig.get("ldapOrgDNPrefix").toString();
		int iContainerSeparatorIndex = sNewContainerName.indexOf("=");

		try
		{
			sRDNContainerName = sNewContainerName;
			
			if ( (sNewContainerName != sEmptyString ) || !sNewContainerName.matches("") )
			{
				if (! this.isOrganisationUnitExists(sNewContainerName))
				{
					return "ORGANISATION_UNIT_DOESNOT_EXIST";
				}
				else 
				{
					sNewContainerName = this.getOrganizationalUnitFullPath(sNewContainerName);
				}
			}
			adpLogger.debug(
					sCURRENT_CLASS_NAME,
					strMethodName,
					new StringBuffer().append(
							"Parameter Variables passed are: sGroupDN = [").append(sGroupName).append(
							"], ").append("pNewContainer = [").append(
							sNewContainerName).append("] ").toString());
			
			if (sGroupName == null ) return "INSUFFICIENT_INFORMATION_PROVIDED";
			if (sGroupName.trim().length() == 0 ) return "INSUFFICIENT_INFORMATION_PROVIDED";
			
			String sGroupNameFilterValue = escapeLDAPFilterValue(sGroupName);
			
			if (! this.isObjectExists("",new StringBuffer().append(this.sLdapGroupDNPrefix).append("=").append(sGroupNameFilterValue).toString()))
				return "GROUP_DOESNOT_EXIST";
						
			String sOrgPath = ldapOp.getPath("").toLowerCase();
		    SearchResult searchResult = (SearchResult)ldapOp.search(sOrgPath,  
  															new StringBuffer().append(this.sLdapGroupDNPrefix).append("=").append(sGroupNameFilterValue).toString(),
  															false,
  															null,
  															this.dataProvider ).get(0);
			
			String sGroupDN = searchResult.getName().toLowerCase();
			String sLDAPNewContainer = sRDNContainerName.toLowerCase();
			
			if (sGroupDN.indexOf(sOrgPath) < 0 )
			{
				sGroupDN = new StringBuffer().append(sGroupDN).append(",").append(sOrgPath).toString();
			}

			
			if ((! sLDAPNewContainer.equals("") ) && (sLDAPNewContainer.length() != 0 ) && (sLDAPNewContainer != null))
			{
				sNewGroupDN = new StringBuffer().append(this.sLdapGroupDNPrefix).append("=").append(sGroupName).append(",").append(sNewContainerName).append(",").append(sOrgPath).toString();
			}
			else
			{
				sNewGroupDN = new StringBuffer().append(this.sLdapGroupDNPrefix).append("=").append(sGroupName).append(",").append(sOrgPath).toString();
			}
			
			adpLogger.debug(sCURRENT_CLASS_NAME, strMethodName, new StringBuffer().append(" Group DN : ").append(sGroupDN).toString());
			adpLogger.debug(sCURRENT_CLASS_NAME, strMethodName, new StringBuffer().append(" New container DN : ").append(sLDAPNewContainer).toString());
			adpLogger.debug(sCURRENT_CLASS_NAME, strMethodName, new StringBuffer().append(" sNewGroupDN: ").append(sNewGroupDN).toString());

		
			Attributes oAttributes = searchResult.getAttributes();
			
			boolean bGroupCreation = ldapOp.createObject(sNewGroupDN,oAttributes);
	
			if (! bGroupCreation )
			{
				return "INVALID_NAMING_ERROR";
			}
	
			adpLogger.debug(sCURRENT_CLASS_NAME, strMethodName, new StringBuffer().append(" bGroupCreation =  ").append(bGroupCreation).toString());
			
			boolean bGroupDelete = this.ldapOp.deleteObject(sGroupDN);
			
			adpLogger.debug(sCURRENT_CLASS_NAME, strMethodName, new StringBuffer().append(" GroupMoved =  ").append(bGroupDelete).toString());
			
			String sOIANsUniqueID = "";
			if (bGroupDelete)
			{
				String sObjectClass = this.constructLDAPObjectClass(this.sLdapGroupObjectClass);
				String sFilter = new StringBuffer().append("(&").append(sObjectClass).append("(").append(this.sLdapGroupDNPrefix).append("=").append(sGroupNameFilterValue).append("))").toString();
				sOIANsUniqueID = this.getNSuniqueID(this.sLdapGroupDNPrefix, sFilter, sNewGroupDN);
				if(sOIANsUniqueID !=null)
				{
					updateNSUniqueID(this.GROUP_NSUNIQUEID , sOIANsUniqueID, sNSUniqueID, dataProvider);
				}		  
				adpLogger.debug(
						sCURRENT_CLASS_NAME,
						strMethodName,
						new StringBuffer().append(" Group created ").append(sNewGroupDN).toString());
				sOut="GROUP_MOVE_SUCCESSFUL";
			}
			else
			{
				adpLogger.debug(sCURRENT_CLASS_NAME, 
								strMethodName, 
								new StringBuffer().append(" Status of GROUP move to : ").append(sLDAPNewContainer).append(" FAILED").toString());
				sOut="GROUP_MOVE_FAILED";
			}	
			
			adpLogger.setMethodFinishLog(sCURRENT_CLASS_NAME, strMethodName);
			
			return sOut;
		}	 
		catch (AuthenticationException ex)
		{
			adpLogger.error(sCURRENT_CLASS_NAME,strMethodName,
	                 new StringBuffer().append(" AuthenticationException: Error while connecting to target.  ").append(ex.getMessage()).toString());            
			adpLogger.setStackTrace(ex, sCURRENT_CLASS_NAME, strMethodName, ex.getMessage());
			sOut = "AUTHENTICATION_ERROR";
			return sOut;
		}
		catch (CommunicationException ex)
		{
			adpLogger.error(sCURRENT_CLASS_NAME,strMethodName,
	                 new StringBuffer().append(" CommunicationException: Error while connecting to target.  ").append(ex.getMessage()).toString());            
			adpLogger.setStackTrace(ex, sCURRENT_CLASS_NAME, strMethodName, ex.getMessage());
			sOut = "TARGET_UNAVAILABLE_ERROR";
			return sOut;
		}
		catch (InvalidConnectionInfoException e)
		{
			adpLogger.error(sCURRENT_CLASS_NAME,strMethodName,
	                 new StringBuffer().append(" InvalidConnectionInfoException: Error while connecting to target.  ").append(e.getMessage()).toString());            
			adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, strMethodName, e.getMessage());
			sOut = "INVALID_CONNECTION_ERROR";
			return sOut;
		}
		catch (AttributeModificationException ae)
		{
			adpLogger.error(sCURRENT_CLASS_NAME,strMethodName,
	                 new StringBuffer().append(" AttributeModificationException: Error while modifying user object.  ").append(ae.getMessage()).toString());            
			adpLogger.setStackTrace(ae, sCURRENT_CLASS_NAME, strMethodName, ae.getMessage());
			sOut = "INVALID_ATTR_MODIFY_EXCEPTION";
			return sOut;
		}
		catch (NamingException ne)
		{
			adpLogger.error(sCURRENT_CLASS_NAME,strMethodName,
	                 new StringBuffer().append(" NamingException: Error while connecting to target.  ").append(ne.getMessage()).toString());            
			adpLogger.setStackTrace(ne, sCURRENT_CLASS_NAME, strMethodName, ne.getMessage());
			sOut = "INVALID_NAMING_ERROR";
			return sOut;
		}
		catch (UnsupportedEncodingException ue)
		{
			adpLogger.error(sCURRENT_CLASS_NAME,strMethodName,
	                 new StringBuffer().append(" UnsupportedEncodingException: Error while connecting to target.  ").append(ue.getMessage()).toString());            
			adpLogger.setStackTrace(ue, sCURRENT_CLASS_NAME, strMethodName, ue.getMessage());
			sOut = "GROUP_MOVE_FAILED";
			return sOut;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			adpLogger.error(sCURRENT_CLASS_NAME,strMethodName,
	                 new StringBuffer().append(" Generic Exception:   ").append(e.getMessage()).toString());            
			adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, strMethodName, e.getMessage());
			sOut = "GROUP_MOVE_FAILED";
			return sOut;
		}
		finally
		{
			this.ldapOp.release();
			adpLogger.debug(sCURRENT_CLASS_NAME,strMethodName,"Disconnect from LDAP");
		}
	}

}
