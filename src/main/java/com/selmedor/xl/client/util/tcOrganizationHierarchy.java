/*
 * Builds the chain of an organization and its ancestors from the act table, stopping before the
 * 'Top' organization. The constructor looks up Top's key once. getHierarchyVector then recurses
 * through parent_key links and appends one {name, customer type, key} array per level to the
 * shared vPath. vPath is never cleared, so each call adds to what earlier calls left.
 */
package com.selmedor.xl.client.util;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.tcDataSet;

import java.util.Vector;

public class tcOrganizationHierarchy
{

	private Vector vPath;
	private tcDataProvider ioDataBase;
	private String sActKey;
	private String sTopKey;
	/**
	 * Looks up the key of the 'Top' organization.
	 */
	public tcOrganizationHierarchy(tcDataProvider DataBase)
	{
		vPath = new Vector();
		ioDataBase = DataBase;
		try	{
			tcDataSet qds1 = new tcDataSet();
				qds1.setQuery(ioDataBase, "SELECT act_key FROM act WHERE act_name='Top'");
				qds1.executeQuery();
				// If this lookup fails, sTopKey stays null, and the walk then stops only at an
				// organization whose parent key is empty.
				sTopKey=qds1.getString("act_key");
		}
		catch(Exception e)
		{e.printStackTrace();}
	}
	public Vector getHierarchyVector(String psActKey)
	{
		// If a query fails partway, the error is printed and the entries gathered so far are still
		// returned.
		try{createVector(psActKey);}
		catch(Exception e)
			{e.printStackTrace();}
		return vPath;
	}
	private static String toKey(String psKey)
	{
		// Parsing as a long trims the key and drops leading zeros, so ' 007 ' becomes '7'. Text
		// that is not a number throws NumberFormatException.
		return String.valueOf(Long.parseLong(psKey.trim()));
	}
	// Adds the organization and its parents, up to but not including 'Top', to the path.
	private void createVector(String psActKey)
		throws Exception
	{

		if(psActKey.equals("")||psActKey.equals(sTopKey))
		{
			return;
		}
		else
		{

				tcDataSet qds1 = new tcDataSet();
				qds1.setQuery(ioDataBase, "SELECT parent_key, act_key, act_name,act_cust_type FROM act WHERE act_key="+toKey(psActKey)+"");
				qds1.executeQuery();

				String msActName= qds1.getString("act_name");
				String msActKey = qds1.getString("act_key");
				String msActType= qds1.getString("act_cust_type");
				// Elements are added from child to parent, so the first entry is the starting
				// organization.
				vPath.addElement(new String[] {msActName,msActType,msActKey});
				if(qds1.getString("parent_key").equals("")||qds1.getString("parent_key").equals(sTopKey))
				{
					return;
				}
				else
				{
					tcDataSet qds2 = new tcDataSet();
					qds2.setQuery(ioDataBase, "SELECT act_key FROM act WHERE act_key="+toKey(qds1.getString("parent_key"))+"");
					qds2.executeQuery();
					createVector(qds2.getString("act_key"));
				}
		}

	}
}
