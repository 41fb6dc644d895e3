/*
 * Builds an organization's hierarchy as rows of LDAP type and name, and formats it as a
 * comma-separated path. getHierarchyVector takes raw rows from tcOrganizationHierarchy, each
 * holding a name and a level type, and swaps each type for the LDAP type found in a lookup table.
 * That table is read from the database once and then cached in a static map shared by all
 * instances, and a type with no mapping becomes OU. The parent variants drop the first row, and
 * getPathFromVector joins the rows as type=name pairs.
 */
package com.selmedor.xl.util.adapters;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.util.tcOrganizationHierarchy;

import java.util.Hashtable;
import java.util.Vector;

/**
 * This class is a utility class that fetches Organization hierarchy. It also
 * maps the fetched organization levels to LDAP types using the mappings
 * configured in the database
 * 
 */
public class tcUtilLDAPOrganizationHierarchy
{
  //TcOrganizationDataContainer Object
  private tcOrganizationHierarchy ioOrgHier;
  
  //Mapping Object
  private static Hashtable ioTypeMaps;
  /**
   * Kept only for the query that loads the type map; the hierarchy itself is read through
   * ioOrgHier.
   */
  private tcDataProvider  ioDataBase;
/**********************************************************************************************************
Name: tcUtilLDAPOrganizationHierarchy
Descripton: Class Constructor
Inputs:
	@param1 iDataBase The DataBase Object
***********************************************************************************************************/
	public tcUtilLDAPOrganizationHierarchy(tcDataProvider iDataBase)
	{
        ioDataBase = iDataBase;
            ioOrgHier = new tcOrganizationHierarchy(iDataBase);
    }
/**********************************************************************************************************
Name: getHierarchyVector
Descripton: The below method returns a Vector containing rows of organization hierarchy fetched from
			Database and Mapped by using configured mappings stored in Database. If mapping is not
			found then the levels are stored with the default OU type.
Inputs:
	@param1 sOrgKey OrganizationKey whose hierarchy to be fetched
Outputs:
	@return ioOrgHierVector Organization Hierarchy
***********************************************************************************************************/
 	public Vector getHierarchyVector(String sOrgKey)
 	{
        //Get The Raw HierarchyVector From tcOrganisationDataContainer
        Vector ioOrgHierVector = ioOrgHier.getHierarchyVector(sOrgKey);

		//Check If The HashTable Is Loaded Or Not
 		Hashtable oTypeMaps = ioTypeMaps;
 		// A null static field means no earlier load completed, so a failed load is tried again on
 		// the next call.
 		if (oTypeMaps == null)
 		{
     		//Instantiate Hash Table
     		oTypeMaps = new Hashtable();
            //Eat The Exception  
            try
            {   
                //Get The Type Maps And Store In Hash Table 
                tcDataSet ioDataSet = new tcDataSet();
                // Rows of the lookup Lookup.LDAP.Organization.Type.Map give the pairs. lkv_encoded
                // is matched against the level type in each hierarchy row, and lkv_decoded is the
                // LDAP type used in its place.
                ioDataSet.setQuery(ioDataBase,"SELECT lkv_encoded, lkv_decoded from lku lku left outer join lkv lkv on lku.lku_key = lkv.lku_key  " +
                    "WHERE lku_type_string_key='Lookup.LDAP.Organization.Type.Map'");
                //Execute Query
                ioDataSet.executeQuery();
                //Move Through the Result Set Matrix
                for (int i=0; i<ioDataSet.getRowCount(); i++)
                {
                    ioDataSet.goToRow(i);
                    String sActualValue = ioDataSet.getString("lkv_encoded");
                    String sMappedValue = ioDataSet.getString("lkv_decoded");
                    // If an encoded value repeats, the last such row wins, since put replaces the
                    // earlier entry.
                    oTypeMaps.put(sActualValue,sMappedValue);
                }           
                // The cache is set only after every row is stored, so it only ever holds a fully
                // read map. On an exception the partly filled local map is still used for this
                // call but is not kept.
                ioTypeMaps = oTypeMaps;
            }
            catch(Exception e)
            {
                // The error is only printed, and levels missing from the map fall back to OU
                // below.
                e.printStackTrace();
            }
        }
        // Each row is rewritten in place from {name, level type} to {LDAP type, name}. For
        // example, {"Sales","Division"} becomes {"O","Sales"} when the map holds Division to O. It
        // becomes {"OU","Sales"} when the entry is missing or blank.
        for (int i=0; i<ioOrgHierVector.size(); i++)
        {
            //Temporary Variable To Store Row
            String [] OldRow = (String[])ioOrgHierVector.elementAt(i);
            //Store Row In Temporary Variable
            String [] NewRow = new String[2];
            //Translate Mapped Key from Value
            String sOrgType = (String)oTypeMaps.get(OldRow[1]);
            //If Map Not Found The Default Mapping
            if (sOrgType==null || sOrgType.trim().equals(""))
                sOrgType = "OU";
            //Set New Row At Row I
            NewRow[0] = sOrgType;
            NewRow[1] = OldRow[0];
            ioOrgHierVector.setElementAt(NewRow,i);
        }
        // Row order is kept as ioOrgHier produced it, and getParentHierarchyVector treats row 0 as
        // the organization itself.
        return ioOrgHierVector;
	}
/**********************************************************************************************************
Name: getHierarchyString
Descripton: The below method returns the mapped organization hierarchy as a formatted string.
Inputs:
	@param1 sOrgKey OrganizationKey whose hierarchy to be fetched
Outputs:
	@return sHierarchy Organization Hierarchy in formatted string
***********************************************************************************************************/
	public String getHierarchyString(String sOrgKey)
	{
		Vector vOrgHier = getHierarchyVector(sOrgKey);
		return getPathFromVector(vOrgHier);
	}
/**********************************************************************************************************
Name: getParentHierarchyVector
Descripton: The below method returns a Vector containing the parent hierarchy of the given
			organization 
Inputs:
	@param1 sOrgKey OrganizationKey whose hierarchy to be fetched
Outputs:
	@return ioOrgHierVector Organization Hierarchy
***********************************************************************************************************/
	public Vector getParentHierarchyVector(String sOrgKey)
	{
		// The organization's own row is at index 0, so dropping it leaves only its ancestors. An
		// empty hierarchy makes removeElementAt throw ArrayIndexOutOfBoundsException.
		Vector vOrgHier = getHierarchyVector(sOrgKey);
		//Remove The First Element In It; which denotes the Organization Row Data
		vOrgHier.removeElementAt(0);
		return vOrgHier;
	}
/**********************************************************************************************************
Name: getParentHierarchyString
Descripton: The below method returns the parent hierarchy of the given organization in string format
Inputs:
	@param1 sOrgKey OrganizationKey whose hierarchy to be fetched
Outputs:
	@return sHierarchy Organization Hierarchy in formatted string
***********************************************************************************************************/
	public String getParentHierarchyString(String sOrgKey)
	{
		// Works like getHierarchyString minus the first level: where the full path is
		// "OU=Sales,O=Root", this returns "O=Root".
		Vector vOrgHier = getParentHierarchyVector(sOrgKey);
		return getPathFromVector(vOrgHier);
	}
/**********************************************************************************************************
Name: getPathFromVector
Descripton: The below method converts a hierarchy Vector into a comma separated type=name string
Inputs:
	@param1 ivHierarchy Vector containing the rows of hierarchy which is to be converted to a formatted
			string
Outputs:
	@return sHierarchy Organization Hierarchy in formatted string
***********************************************************************************************************/
	public String getPathFromVector(Vector ivHierarchy)
	{
		//String Buffer to store Result
		StringBuffer isHier = new StringBuffer();
        // Rows are joined in Vector order, with commas only between them, and values are appended
        // as they stand without escaping. For example, [{"OU","Sales"},{"O","Root"}] gives
        // "OU=Sales,O=Root", and an empty Vector gives an empty string.
        for (int i=0; i<ivHierarchy.size(); i++)
        {
            if (i>0)
            	isHier.append(",");
            String [] sRow = (String[])ivHierarchy.elementAt(i);
            isHier.append(sRow[0]);
            isHier.append("=");
            isHier.append(sRow[1]);
        }
        return isHier.toString();
    }
}
