package com.selmedor.xl.integration.iplanet;
import com.selmedor.xl.integration.iplanet.exception.InvalidConnectionInfoException;
import com.selmedor.xl.integration.iplanet.util.ConnectorLogger;
import com.selmedor.xl.integration.iplanet.util.tcUtilLDAPOperations;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import javax.naming.AuthenticationException;
import javax.naming.CommunicationException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.AttributeInUseException;
import javax.naming.directory.AttributeModificationException;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InvalidAttributeValueException;
import javax.naming.directory.NoSuchAttributeException;
import javax.naming.directory.SearchResult;

/**
 * Represents a utility class for all iPlanet operations.
 */
public class tcUtilIPlanetUserOperations {
    // Class name for logging purpose
    private final String sCURRENT_CLASS_NAME = this.getClass().getName().toString();
    
    /** LDAP operations provider */
    private tcUtilLDAPOperations ldapOp;
    
    /** Group DN prefix key */
    private String sLdapGroupDNPrefix					= "ldapGroupDNPrefix";
	/** Group Object class key */
	private String sLdapGroupObjectClass 				= "ldapGroupObjectClass";
	/** Object class key */
	private String sLdapObjectClass						= "ldapObjectClass";
	/** Role DN prefix key */
	private String sLdapRoleDNPrefix					= "ldapRoleDNPrefix";
	/** Role Object class key */
	private String sLdapRoleObjectClass 				= "ldapRoleObjectClass";
    /** Group attribute which just holds full DN for group */
	private String sGroupFullPath                       = "groupFullPath";
	/** Role attribute which just holds full DN for role */
	private String sRoleFullPath 	                    = "roleFullPath";
	/** Constant for nsuniqueid property */
	private String sLdapNsuniqueID                      = "ldapNsuniqueID";
    /** Constant for SpecialCharacters */
    private String SPECIALCHARACTERS                    = "SpecialCharacters";
    
    /** Instance of ConnectorLogger */
    private ConnectorLogger adpLogger;
        
    /**
     * Method to perform rename operation for Group
     * 
     * 
     * @param organisationName Name of Organisation, which has to be modified.
     * @param oldName Old name of Group Name.
     * @param newName New name of Group Name, which has to be modified to.
     * @return status associate code, which determines status of operation.
     */
    public String modifyGroupName(String organisationName,
            String oldName, String newName) {

        String methodName = "modifyGroupName()";
        adpLogger.setMethodStartLog(sCURRENT_CLASS_NAME, methodName);

        String homePath = "";
        int objectNum = 0;
        int objectCalls = 0;
        String groupDN = "groupDN";
        String newGroupDN = "newGroupDN";

        adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
                " Parameter Variables passed are: pOrganisationName = ["
                        + organisationName + "], " + "oldName = [" + oldName
                        + "], " + "newName = [" + newName + "], ");

        //***********************Group Name Validation Start ****************//
        if (oldName == null) {
            return "INSUFFICIENT_INFORMATION_PROVIDED";
        } else {
            if (oldName.trim().length() == 0) {
                return "INSUFFICIENT_INFORMATION_PROVIDED";
            }
        }

        if (newName == null) {
            return "INSUFFICIENT_INFORMATION_PROVIDED";
        } else {
            if (newName.trim().length() == 0) {
                return "INSUFFICIENT_INFORMATION_PROVIDED";
            }
        }

        // Only newName is checked for unsupported characters; oldName is looked up as given. These
        // checks run before any directory access, so their early returns need no release.
        if (this.isUnsupportedSpecialCharsExist(SPECIALCHARACTERS,newName)) {                
            return "NAMING_ATTRIBUTE_EXISTS_UNSUPPORTED_SPLCHARATERS";
        }
        
        //***********************Group Name Validation Ends *****************//

        boolean isGroupUpdated;
        // Every catch below returns, so isGroupUpdated is always assigned once control passes the
        // try. The finally clause releases ldapOp on every path, including the early returns
        // inside the try.
        try {

            // Only the base path is lower-cased. The replaceFirst match on the name part is
            // case-sensitive.
            homePath = ldapOp.getPath("").toLowerCase();
            // A null organisationName throws here and ends up in the generic Exception handler as
            // GROUP_UPDATE_FAILED. matches("") is true only for the empty string, so a blank but
            // non-empty name such as " " takes the organisation branch.
            if(!(organisationName == "" || organisationName.matches(""))){

            	adpLogger.debug(sCURRENT_CLASS_NAME, methodName, "Organisation is not empty");
                adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
                        "" + sCURRENT_CLASS_NAME + "Parameter Variables passed are:" +

                        "oldName=[" + oldName + "]");

                adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
                        "modifyRoleName()" + "Parameter Variables passed are:" +

                        "newName=" + "[" + newName + "]");

                adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
                        "Parameter Variables passed are:" + "hierarchy=[" +
                        organisationName + "]");

                /** validate, does pOrganisationUnit exist **/
                if (isOrganisationUnitExists(organisationName) == false) {
                    return "ORGANISATION_UNIT_FOR_GROUP_DOESNOT_EXIST";
                } else {
                	adpLogger.debug(sCURRENT_CLASS_NAME, methodName, "Organisation unit for group  exists");
                	
                	/** validate, does the specified group exist or not*/
                	boolean bIsGroupExists = isGroupExists(oldName, organisationName);
        			if (bIsGroupExists) {
        				adpLogger.debug(sCURRENT_CLASS_NAME, methodName, "group  exists");
        			} else {
        				adpLogger.debug(sCURRENT_CLASS_NAME, methodName, "Group does not exist");
        				return "GROUP_DOESNOT_EXIST";
        			}

                }
            }
            
            else{

            	
            	adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
                        "Parameter Variables passed are:" + "oldName=[" +
                        oldName + "]");

            	/** validate, does the specified group exist or not*/
            	boolean bIsGroupExists = isGroupExists(oldName, "");

    			if (!bIsGroupExists) {
    				adpLogger.debug(sCURRENT_CLASS_NAME, methodName, "Group does not exist");
    				return "GROUP_DOESNOT_EXIST";
    			}
            }

            Attributes attrs = new BasicAttributes(true);
            Attribute objectClassAttr = new BasicAttribute(sLdapObjectClass, sLdapGroupObjectClass);
            Attribute groupNameAttr = new BasicAttribute(sLdapGroupDNPrefix, newName);
            attrs.put(objectClassAttr);
            attrs.put(groupNameAttr);

            /* Dynamic construction of OldDn & NewDn*/
            String strOldGroupDN = sGroupFullPath + "," + homePath;
            // replaceFirst reads oldName as a regular expression and newName as a replacement
            // string, so '$' and '\' in newName are treated specially. If the pattern is not
            // found, the new DN equals the old one.
            String modnewGroupDN = strOldGroupDN.replaceFirst(sLdapGroupDNPrefix+"="+oldName, sLdapGroupDNPrefix+"="+newName);

            adpLogger.debug(sCURRENT_CLASS_NAME, methodName, groupDN + " to be modified***************" + strOldGroupDN);
            adpLogger.debug(sCURRENT_CLASS_NAME, methodName, groupDN + " to be modified to new ***************" + modnewGroupDN);
            adpLogger.debug(sCURRENT_CLASS_NAME, methodName, "Start of Modification***************");
            isGroupUpdated = ldapOp.renameObject(strOldGroupDN, modnewGroupDN);
            adpLogger.setMethodFinishLog(sCURRENT_CLASS_NAME, methodName);

        } 
        catch (AuthenticationException ae) {
            adpLogger.error(sCURRENT_CLASS_NAME, methodName, " AuthenticationException: Error while connecting to target.  " + ae.getMessage());
            adpLogger.setStackTrace(ae, sCURRENT_CLASS_NAME, methodName, ae.getMessage());
            return "AUTHENTICATION_ERROR";
        }
          catch(CommunicationException ce){
        	adpLogger.error(sCURRENT_CLASS_NAME, methodName, " CommunicationException: Error while connecting to target.  " + ce.getMessage());
            adpLogger.setStackTrace(ce, sCURRENT_CLASS_NAME, methodName, ce.getMessage());
        	return "TARGET_UNAVAILABLE_ERROR";
		}
        catch(InvalidConnectionInfoException ice){
        	adpLogger.error(sCURRENT_CLASS_NAME, methodName, " InvalidConnectionInfoException: Error while connecting to target.  " + ice.getMessage());
            adpLogger.setStackTrace(ice, sCURRENT_CLASS_NAME, methodName, ice.getMessage());
        	return "INVALID_CONNECTION_ERROR";
		}
        catch (AttributeModificationException ame) {

            adpLogger.error(sCURRENT_CLASS_NAME, methodName, " AttributeModificationException: Error while modifying user object.  " + ame.getMessage());
            return "INVALID_ATTR_MODIFY_ERROR";
        }
        catch (AttributeInUseException aiue) {

            adpLogger.error(sCURRENT_CLASS_NAME, methodName, " Unable to modify attribute of the object: AttributeInUseException:"
                                + aiue.getExplanation());
            adpLogger.setStackTrace(aiue, sCURRENT_CLASS_NAME, methodName, aiue.getMessage());
            
            return "DUPLICATE_VALUE_ERROR";

        } catch (NoSuchAttributeException nsae) {

            adpLogger.error(sCURRENT_CLASS_NAME, methodName, " Unable to modify attribute of the object: NoSuchAttributeException:"
                                + nsae.getExplanation());
            adpLogger.setStackTrace(nsae, sCURRENT_CLASS_NAME, methodName, nsae.getMessage());
            return "ATTRIBUTE_DOESNOT_EXIST";

        } catch (InvalidAttributeValueException iave) {

            adpLogger.error(sCURRENT_CLASS_NAME, methodName, " Unable to modify attribute of the object: "
                                +
                                "InvalidAttributeValueException: Invalid value specified for OU\n" +
                                iave.getExplanation());
            adpLogger.setStackTrace(iave, sCURRENT_CLASS_NAME, methodName,iave.getMessage());
            return "INVALID_ATTR_VALUE_ERROR";

        }catch (NamingException ne) {

            adpLogger.error(sCURRENT_CLASS_NAME, methodName," NamingException: Error while connecting to target.  " + ne.getMessage());
            adpLogger.setStackTrace(ne, sCURRENT_CLASS_NAME, methodName, ne.getMessage());
            return "INVALID_NAMING_ERROR";

        } catch (UnsupportedEncodingException uee) {

        	adpLogger.error(sCURRENT_CLASS_NAME, methodName," UnsupportedEncodingException: Error while connecting to target.  " + uee.getMessage());
            adpLogger.setStackTrace(uee, sCURRENT_CLASS_NAME, methodName, uee.getMessage());
        	return "GROUP_UPDATE_FAILED";

        } catch (Exception exp) {

        	adpLogger.error(sCURRENT_CLASS_NAME, methodName," Exception: Error   " + exp.getMessage());
            adpLogger.setStackTrace(exp, sCURRENT_CLASS_NAME, methodName, exp.getMessage());
        	return "GROUP_UPDATE_FAILED";

        } finally {
            ldapOp.release();
        }

        // renameObject returning false without throwing counts as a failure, not as an exception
        // code.
        if(isGroupUpdated){

        	adpLogger.debug(sCURRENT_CLASS_NAME, methodName," Attribute : name updated for Group " + oldName);
            adpLogger.debug(sCURRENT_CLASS_NAME, methodName,"END of Modification***************");
            
            return "GROUP_UPDATE_SUCCESSFUL";
        }
        else {
        	adpLogger.debug(sCURRENT_CLASS_NAME, methodName," Attribute : name updation FAILED for Group " + oldName);
        	return "GROUP_UPDATE_FAILED";
        }

    }

    /**
     * Method to perform rename operation for Role
     * 
     * 
     * @param organisationName Name of Organisation, which has to be modified.
     * @param oldName Old name of Role Name.
     * @param newName New name of Role Name, which has to be modified to.
     * @return status associate code, which determines status of operation.
     */
    public String modifyRoleName(String organisationName,
            String oldName, String newName) {

        String methodName = "modifyRoleName()";
        adpLogger.setMethodStartLog(sCURRENT_CLASS_NAME, methodName);

        String homePath = "";
        int objectNum = 0;
        int objectCalls = 0;
        String oldRoleDN = "oldRoleDN";
        String newRoleDN = "newRoleDN";

        adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
                " Parameter Variables passed are: pOrganisationName = ["
                        + organisationName + "], " + "oldName = [" + oldName
                        + "], " + "newName = [" + newName + "], ");

        //***********************Role Name Validation Start ****************//
        if (oldName == null) {
            return "INSUFFICIENT_INFORMATION_PROVIDED";
        } else {
            if (oldName.trim().length() == 0) {
                return "INSUFFICIENT_INFORMATION_PROVIDED";
            }
        }

        if (newName == null) {
            return "INSUFFICIENT_INFORMATION_PROVIDED";
        } else {
            if (newName.trim().length() == 0) {
                return "INSUFFICIENT_INFORMATION_PROVIDED";
            }
        }

        if (this.isUnsupportedSpecialCharsExist(SPECIALCHARACTERS,newName)) {                
            return "NAMING_ATTRIBUTE_EXISTS_UNSUPPORTED_SPLCHARATERS";
        }
        
        //***********************Role Name Validation Ends *****************//


        boolean isRoleUpdated;
        // Every catch returns, so isRoleUpdated is assigned whenever the success check is reached.
        // The finally clause releases ldapOp on every path out of the try.
        try {

            homePath = ldapOp.getPath("").toLowerCase();
            // Same rules as in modifyGroupName. A null organisationName ends as
            // ROLE_UPDATE_FAILED, and a blank non-empty name takes the organisation branch.
            if(!(organisationName == "" || organisationName.matches(""))){

            	adpLogger.debug(sCURRENT_CLASS_NAME, methodName, "Organisation is not empty");
                adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
                        "Parameter Variables passed are:" + "oldName=[" +
                        oldName + "]");

                adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
                        "Parameter Variables passed are:" + "pOrganisationName=[" +
                        organisationName + "]");

                adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
                        "Parameter Variables passed are:" + "newName=[" +
                        newName + "]");

                /** validate, does pOrganisationUnit exist **/
                if (isOrganisationUnitExists(organisationName) == false) {
                    return "ORGANISATION_UNIT_FOR_ROLE_DOESNOT_EXIST";
                }  else {
                	adpLogger.debug(sCURRENT_CLASS_NAME, methodName, "Organisation unit for role does  exist");

                	/** validate, does the specified role exist or not*/
                	boolean bIsRoleExists = isRoleExists(oldName, organisationName);
        			if (!bIsRoleExists) {
        				adpLogger.debug(sCURRENT_CLASS_NAME, methodName, "Role does not exist");
        				return "ROLE_DOESNOT_EXIST";
        			}
                }
            }
            
            else{
            	/** validate, does the specified role exist or not*/
            	boolean bIsRoleExists = isRoleExists(oldName, "");
    			if (!bIsRoleExists) {
    				adpLogger.debug(sCURRENT_CLASS_NAME, methodName, "Role does not exist");
    				return "ROLE_DOESNOT_EXIST";
    			}
            }

            Attributes attrs = new BasicAttributes(true);
            Attribute objectClassAttr = new BasicAttribute(sLdapObjectClass, sLdapRoleObjectClass);
            Attribute roleNameAttr = new BasicAttribute(sLdapRoleDNPrefix, newName);
            attrs.put(objectClassAttr);
            attrs.put(roleNameAttr);

            /* Dynamic construction of OldDn & NewDn*/
            String strOldRoleDN = sRoleFullPath + "," + homePath;
            // oldName is a regular expression here and newName a replacement string. No match
            // leaves the DN unchanged.
            String modnewRoleDN = strOldRoleDN.replaceFirst(sLdapRoleDNPrefix+"="+oldName, sLdapRoleDNPrefix+"="+newName);

            adpLogger.debug(sCURRENT_CLASS_NAME, methodName, "roleDN"
                                + " to be modified***************" + strOldRoleDN);
            adpLogger.debug(sCURRENT_CLASS_NAME, methodName, "roleDN"
                                + " to be modified to new ***************" + modnewRoleDN);

            adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
                                "Start of Modification***************");
            isRoleUpdated = ldapOp.renameObject(strOldRoleDN, modnewRoleDN);
            adpLogger.setMethodFinishLog(sCURRENT_CLASS_NAME, methodName);

        } catch (AuthenticationException ae) {

        	adpLogger.error(sCURRENT_CLASS_NAME, methodName, " AuthenticationException: Error while connecting to target.  " + ae.getMessage());
            adpLogger.setStackTrace(ae, sCURRENT_CLASS_NAME, methodName, ae.getMessage());
        	return "AUTHENTICATION_ERROR";
        }
        catch(CommunicationException ce){
        	adpLogger.error(sCURRENT_CLASS_NAME, methodName, " CommunicationException: Error while connecting to target.  " + ce.getMessage());
            adpLogger.setStackTrace(ce, sCURRENT_CLASS_NAME, methodName, ce.getMessage());
        	return "TARGET_UNAVAILABLE_ERROR";
		}
        catch(InvalidConnectionInfoException ice){
        	adpLogger.error(sCURRENT_CLASS_NAME, methodName, " InvalidConnectionInfoException: Error while connecting to target.  " + ice.getMessage());
            adpLogger.setStackTrace(ice, sCURRENT_CLASS_NAME, methodName, ice.getMessage());
        	return "INVALID_CONNECTION_ERROR";
		}
        catch (AttributeModificationException ame) {

            adpLogger.error(sCURRENT_CLASS_NAME, methodName, " AttributeModificationException: Error while modifying user object.  " + ame.getMessage());
            adpLogger.setStackTrace(ame, sCURRENT_CLASS_NAME, methodName, ame.getMessage());
            return "INVALID_ATTR_MODIFY_ERROR";
        }
        catch (AttributeInUseException aiue) {

            adpLogger.error(sCURRENT_CLASS_NAME, methodName, " Unable to modify attribute of the object: AttributeInUseException:"
                                + aiue.getExplanation());
            adpLogger.setStackTrace(aiue, sCURRENT_CLASS_NAME, methodName, aiue.getMessage());
            return "DUPLICATE_VALUE_ERROR";

        } catch (NoSuchAttributeException nsae) {

            adpLogger.error(sCURRENT_CLASS_NAME, methodName, " Unable to modify attribute of the object: NoSuchAttributeException:"
                                + nsae.getExplanation());
            adpLogger.setStackTrace(nsae, sCURRENT_CLASS_NAME, methodName, nsae.getMessage());
            return "ATTRIBUTE_DOESNOT_EXIST";

        } catch (InvalidAttributeValueException iave) {

            adpLogger.error(sCURRENT_CLASS_NAME, methodName, " Unable to modify attribute of the object: "
                                +
                                "InvalidAttributeValueException: Invalid value specified for OU\n" +
                                iave.getExplanation());
            adpLogger.setStackTrace(iave, sCURRENT_CLASS_NAME, methodName,iave.getMessage());
            return "INVALID_ATTR_VALUE_ERROR";

        }catch (NamingException ne) {

            adpLogger.error(sCURRENT_CLASS_NAME, methodName," NamingException: Error while connecting to target.  " + ne.getMessage());
            return "INVALID_NAMING_ERROR";

        } catch (UnsupportedEncodingException uee) {

        	adpLogger.error(sCURRENT_CLASS_NAME, methodName," UnsupportedEncodingException: Error while connecting to target.  " + uee.getMessage());
            adpLogger.setStackTrace(uee, sCURRENT_CLASS_NAME, methodName, uee.getMessage());
        	return "ROLE_UPDATE_FAILED";

        } catch (Exception exp) {

        	adpLogger.error(sCURRENT_CLASS_NAME, methodName," Exception: Error   " + exp.getMessage());
            adpLogger.setStackTrace(exp, sCURRENT_CLASS_NAME, methodName, exp.getMessage());
        	return "ROLE_UPDATE_FAILED";

        } finally {

            ldapOp.release();

        }

        // A false result from renameObject is reported as ROLE_UPDATE_FAILED rather than as an
        // exception code.
        if(isRoleUpdated){

        	adpLogger.debug(sCURRENT_CLASS_NAME, methodName," Attribute : name updated for Role " + oldName);
            adpLogger.debug(sCURRENT_CLASS_NAME, methodName,"END of Modification***************");
            adpLogger.debug(sCURRENT_CLASS_NAME, methodName,"ROLE_UPDATE_SUCCESSFUL");
            return "ROLE_UPDATE_SUCCESSFUL";
        }
        else {
        	adpLogger.debug(sCURRENT_CLASS_NAME, methodName," Attribute : name updation FAILED for Role " + oldName);
        	return "ROLE_UPDATE_FAILED";
        }
    }

    /**
     * Builds a case-insensitive attribute set with one single-valued attribute per map entry. Keys
     * and values must be Strings, or the cast throws ClassCastException. A null map throws
     * NullPointerException. An empty map gives an empty set.
     */
    public Attributes getAttributesObject(final HashMap modifiedHashMap) {

        String methodName = "getAttributesObject()";
        adpLogger.setMethodStartLog(sCURRENT_CLASS_NAME, methodName);

        // Passing true makes attribute IDs case-insensitive, so keys that differ only in case
        // replace one another on put.
        Attributes attrs = new BasicAttributes(true);
        Set setKeys = modifiedHashMap.keySet();
        for (Iterator iterator = setKeys.iterator(); iterator.hasNext();) {
			String row_Attr_Name = (String) iterator.next();
			String strAttrValue = (String) modifiedHashMap.get(row_Attr_Name);
			Attribute attr = new BasicAttribute(row_Attr_Name, strAttrValue);
			attrs.put(attr);
		}

        adpLogger.setMethodFinishLog(sCURRENT_CLASS_NAME, methodName);
        return attrs;
    }

    /**
     * Collects MUST and MAY attribute names from the schema definition of each named object class.
     * Index 0 of the result holds mandatory names and index 1 optional ones. Names repeated across
     * classes appear once per list, but a name can be in both lists when one class requires it and
     * another allows it.
     */
    static ArrayList[] getMandatoryAndOptionalAttributeLists(DirContext ldapSchemaCTX, ArrayList superiors) throws NamingException {
        ArrayList mandatoryAttrs = new ArrayList();
        ArrayList optionalAttrs = new ArrayList();
        for (int i = 0; i < superiors.size(); i++) {
            String ocName = (String) superiors.get(i);

            // Looks up the class under the ClassDefinition branch of the JNDI LDAP schema tree. An
            // unknown class name raises NamingException to the caller.
            Attributes ocAttrs = ldapSchemaCTX.getAttributes("ClassDefinition/" + ocName);

            Attribute mustAttr = ocAttrs.get("MUST");
            Attribute mayAttr = ocAttrs.get("MAY");

            // A class may define no MUST or no MAY attribute, so either may be null.
            if (mustAttr != null) {
                addAttrNameToList(mandatoryAttrs, mustAttr.getAll());
            }
            if (mayAttr != null) {
                addAttrNameToList(optionalAttrs, mayAttr.getAll());
            }
        }
        ArrayList[] returnArrayList = new ArrayList[2];
        returnArrayList[0] = mandatoryAttrs;
        returnArrayList[1] = optionalAttrs;
        return returnArrayList;
    }

    /**
     * Adds each value not already in the list, keeping first-seen order. contains uses equals, so
     * for Strings "cn" and "CN" are both kept.
     */
    static void addAttrNameToList(ArrayList list, NamingEnumeration values) throws NamingException {
        while (values.hasMore()) {
            Object obj = values.next();
            if (!list.contains((obj))) {
                list.add(obj);

            }
        }
    }

    /**
     * Flattens the lists into one list of names by parsing each list's toString form. Any
     * exception is logged and an empty list is returned, because tokenizing happens only after the
     * loop finishes. A null array or a null element gives an empty list.
     */
    public ArrayList getAttributesOfObjectClassInArrayList(final ArrayList[] otherAttribs) {
        String methodName = "getAttributesOfObjectClassInArrayList()";
        adpLogger.setMethodStartLog(sCURRENT_CLASS_NAME, methodName);
        ArrayList allAttributesList = new ArrayList();

        try {
            int na = otherAttribs.length;
            String afterSo = "";
            for (int k = 0; k < na; k++) {

                String after = "";
                String temp_afterSo = "";
                int index = 0;
                adpLogger.debug(sCURRENT_CLASS_NAME, methodName, "The " + k + " th index holds: " + otherAttribs[k]);
                String sTemp = (otherAttribs[k]).toString();
                // Strip the surrounding brackets of the list's string form
                after = sTemp.substring(sTemp.indexOf("[")+1,sTemp.lastIndexOf("]"));
                temp_afterSo = afterSo;
                // afterSo always starts with a comma, and an empty list adds an empty segment.
                // StringTokenizer skips empty tokens, so neither yields an entry.
                afterSo =  temp_afterSo +"," + after;

            }

            // ArrayList.toString separates items with ", ", so every name after the first in each
            // list keeps a leading space. Example: [cn, sn] and [mail] give ",cn, sn,mail", which
            // yields "cn", " sn" and "mail". A name that itself contains a comma is split in two.
            StringTokenizer st = new StringTokenizer(afterSo,",");
            while(st.hasMoreTokens()){
            	String tmp_att_Name = st.nextToken();
            	allAttributesList.add(tmp_att_Name);
            }
        } catch (Exception e) {
            e.printStackTrace();
            adpLogger.info(sCURRENT_CLASS_NAME, methodName,"Exception in formatting the mandatory and optional attributes");
            adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, methodName, e.getMessage());
        }
        adpLogger.setMethodFinishLog(sCURRENT_CLASS_NAME, methodName);
        return allAttributesList;
    }
    
    /**
     * Returns the value read from the nsuniqueid attribute of the first entry matching objectName
     * as a search filter. It returns "" on any failure, including no match, a missing attribute or
     * a null reqDN. Callers cannot tell a failure from an empty value.
     */
    public String getNSuniqueID(String organisationName, String objectName, String reqDN) {

        String methodName = "getNSuniqueID()";
        adpLogger.setMethodStartLog(sCURRENT_CLASS_NAME, methodName);

        Attributes retAttrs = null;
        List  resultsList = null;
    	String strNsuniqueId = "";
        try {
            String defaultTarget = ldapOp.getPath("");
            String filter = objectName;
            String path = reqDN;
            // An empty reqDN falls back to the default base path. A null reqDN throws here and
            // yields "".
            if(reqDN.equals("") || reqDN.length() < 1){
            	path = defaultTarget;
            }
            resultsList = ldapOp.search(path, filter, false, new String[] {sLdapNsuniqueID});
            // Only the first result is used; further matches are ignored. An empty result throws
            // and the method returns "".
            SearchResult sr = (SearchResult) resultsList.get(0);
            retAttrs = sr.getAttributes();

            String sAttrName = "nsuniqueid";
            // get returns null when the entry lacks this attribute, which ends in the catch and
            // returns "".
            String sAttrValue = (String)retAttrs.get(sAttrName).get();
            strNsuniqueId = sAttrValue;

            // The finish log is written only on success.
            adpLogger.setMethodFinishLog(sCURRENT_CLASS_NAME, methodName);

        } catch (final Exception ex) {
            adpLogger.info(sCURRENT_CLASS_NAME, methodName,"Exception while getting NsuniqueID is" + ex.getMessage());
        }
        return strNsuniqueId;
    }
   
}
