package com.selmedor.xl.client.util;

import com.selmedor.xl.client.dataobj.tcORCClient;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.tcDataSet;

import java.util.Vector;

// This class orders a package for an organization, a user or an existing order.
// Child packages below the package are ordered along with it.
public class tcOrderPackagesClient
{
	/**
	 * The fields below keep state across calls, so one instance carries the user key and package
	 * instance into every later order it places.
	 */
	private tcDataProvider ioDataBase;
	/**
	 * Set only by orderPackageForUser. It is then stamped on every ORC created by this instance,
	 * including orders placed afterwards for an organization.
	 */
	private String isUsrKey;
	/**
	 * Holds the key of the first ORC this instance creates, and is never reset. Every later ORC,
	 * including ones from later orders, gets it as orc_package_instance_key.
	 */
	private String isPackageInstance;
	private String isOrcTosInstanceKey;
	
	// The data provider is used for all queries and as input to the ORC client.
	public tcOrderPackagesClient(tcDataProvider DataBase){
		ioDataBase= DataBase;
	}

	//	Orders a package for an organization.
	public String orderPackageForOrganization(String actKey, String pkgKey) throws Exception, Throwable
	{
		tcDataSet qds = new tcDataSet();
		// If any package in the hierarchy is not well formed, throw an exception.
		Vector emptyPkg = checkPackageHierarchy(pkgKey);
		if (emptyPkg.isEmpty())
		{
			qds = new tcDataSet();
			// toKey parses the key as a long, so a non-numeric actKey throws NumberFormatException
			// before any SQL is built.
			qds.setQuery(ioDataBase, "select ord_key from ord where act_key="+toKey(actKey)+"");
			qds.executeQuery();
			String ordKey  = qds.getString("ord_key");
			tcDataSet dummySet = new tcDataSet();
			dummySet.setQuery(ioDataBase,"select pkg_name from pkg pkg  where 1=2");
			// The top ORC of an organization order has no parent ORC, a required-complete value of
			// 0, and no PKH key.
			return createOrder(ordKey, pkgKey, null, 0,null,isOrcTosInstanceKey);
		}
		else throw new Exception("The process "+pkgKey+" cannot be requested as it is not well formed.");
	}

	public String orderPackageForUser(String usrKey, String pkgKey) throws Exception, Throwable
	{
		 isUsrKey = usrKey;
		// If any package in the hierarchy is not well formed, throw an exception.
		Vector emptyPkg = checkPackageHierarchy(pkgKey);
		if (emptyPkg.isEmpty())
		{
			tcDataSet qds = new tcDataSet();
			// Finds the user's ORC for the package named 'User'. Its order key is reused, and its
			// ORC becomes the parent of the new top ORC.
			qds.setQuery(ioDataBase,"select ord_key, orc_key from orc, pkg where orc.usr_key="+toKey(usrKey)+" and orc.pkg_key = pkg.pkg_key "+"and pkg.pkg_name='User'");
			qds.executeQuery();
			String ordKey  = qds.getString("ord_key");
			String usrOrcKey = qds.getString("orc_key");
			tcDataSet dummySet = new tcDataSet();
			dummySet.setQuery(ioDataBase,"select pkg_name from pkg pkg  where 1=2");
			return createOrder(ordKey, pkgKey, usrOrcKey, 0,null,isOrcTosInstanceKey);
		}
		else throw new Exception("The process "+pkgKey+" cannot be requested as it is not well formed.");
	}


	// Checks whether a package is well defined. The PKH table is checked first for PKG_KEY;
		// this gives the list of child packages.
	private Vector checkPackageHierarchy(String psPkgKey)throws Exception
	{
		Vector pkgList = new Vector();
		tcDataSet qds = new tcDataSet();
		qds.setQuery(ioDataBase,"select PKH_CHILD_PKG_KEY from pkh pkh  where pkh.pkg_key="+toKey(psPkgKey)+"");
		qds.executeQuery();
		if(qds.getRowCount() ==0)
		{
			//push up the search to the TOS table and see if tos_key and pkg_key are consistent.
				qds = new tcDataSet();
				qds.setQuery(ioDataBase,"select tos_key from tos tos  where tos.pkg_key="+toKey(psPkgKey)+"");
				qds.executeQuery();
				if(qds.getRowCount()==0)
				{
					//pick the package_name from the package table and return it to the calling method,
					// which throws an exception when the list is not empty.
					qds = new tcDataSet();
					qds.setQuery(ioDataBase, "select pkg_name from pkg pkg  where pkg.pkg_key="+toKey(psPkgKey)+"");
					qds.executeQuery();
					pkgList.addElement(qds.getString("pkg_name"));
				}
		}
		else
		{
			for(int i=0;i<qds.getRowCount();i++)
			{
				qds.goToRow(i);
				Vector res = checkPackageHierarchy(qds.getString("PKH_CHILD_PKG_KEY"));
				if(!res.isEmpty())return(res);
			}
		}
		return(pkgList);
	}

// This method private String createOrder is used by both public methods orderPackageForOrganization and orderPackageForOrder and orderPackageForUser

	private String createOrder(String psOrdKey, String psPkgKey, String psParentORCKey, int psOrcReqd, String psPkhKey,String psOrcTosInstanceKey) throws Exception, Throwable
	{
		tcDataSet ds = new tcDataSet();
		tcDataSet childPkgDataSet = new tcDataSet();
		tcDataSet tosDataSet = new tcDataSet();
		// Now I select the PKH_KEY and PKH_CHILD_PKG_KEY and PKH_REQUIRED_COMPLETE for inspecting the child column
		// in the PKH table for a given package key
		childPkgDataSet.setQuery(ioDataBase,"select PKH_KEY, PKH_CHILD_PKG_KEY, PKH_REQUIRED_COMPLETE from pkh pkh  where pkh.pkg_key="+toKey(psPkgKey)+" and (pkh.pkh_conditional is null or pkh.pkh_conditional !=1) "+" order by pkh.pkh_sequence");
		childPkgDataSet.executeQuery();
		if(childPkgDataSet.getRowCount()>0)
		{
			// If there is a child to this process instance then this process is complex.
			// Create an orc for this process and then process the child processes leading up to that orc.
			String psOrcKey = createPackageORC(psPkgKey, psOrdKey, null, psParentORCKey, psOrcReqd, psPkhKey,psOrcTosInstanceKey);
			for(int i=0;i<childPkgDataSet.getRowCount();i++){
				childPkgDataSet.goToRow(i);
				String child_pkh_key = childPkgDataSet.getString("PKH_KEY");
				String child_pkg_key = childPkgDataSet.getString("PKH_CHILD_PKG_KEY");
				int child_pkg_reqd = childPkgDataSet.getInt("PKH_REQUIRED_COMPLETE");
				// The instance key is passed as null, so only the top-level ORC receives
				// orc_tos_instance_key.
				createOrder(psOrdKey, child_pkg_key, psOrcKey, child_pkg_reqd, child_pkh_key,null);
			}
			return psOrcKey;
		}
		else
		{
			String psOrcKey = null;
			tosDataSet.setQuery(ioDataBase,"select tos.tos_key, pkg.pkg_name, tos.tos_autosave from tos tos, pkg pkg where tos.pkg_key="+toKey(psPkgKey)+" and tos.pkg_key=pkg.pkg_key and pkg.pkg_name!='Organization Code'");
			tosDataSet.executeQuery();
			String psTosKey = tosDataSet.getString("tos_key");
			// Single TOS process: create its ORC
			psOrcKey = createPackageORC(psPkgKey, psOrdKey, psTosKey, psParentORCKey, psOrcReqd, psPkhKey,psOrcTosInstanceKey);
			String msAutoSave  = tosDataSet.getString("tos_autosave");
			// Auto-save runs only when tos_autosave is "1" and the new ORC's status falls in the
			// 'Pending' bucket. The ORC's row version is handed to the client.
			if(msAutoSave.equals("1")){
				String qry = "select orc_status, sta_bucket, orc_rowver from orc orc, sta sta where orc.orc_status=sta.sta_status and orc.orc_key="+psOrcKey;
				tcDataSet moDs = new tcDataSet();
				moDs.setQuery(ioDataBase,qry);
				moDs.executeQuery();
				String msOrcStatus = moDs.getString("sta_bucket");
				if(msOrcStatus.equalsIgnoreCase("Pending"))
				{
					byte[] bacOrcRowver = moDs.getByteArray("orc_rowver");
					tcORCClient moOrc = new tcORCClient(moDs,psOrcKey,"","","",bacOrcRowver);
					moOrc.autoDOBSave();
				}
			}
			return psOrcKey;
		}
	}

// We have a method that is responsible for creating an ORC.
// Trying to create an order and store it in the database

	private String createPackageORC(String psPkgKey, String psOrdKey, String psTosKey, String psParentORCKey,int psOrcReqd, String psPkhKey,String psOrcTosInstanceKey)throws Exception
	{
		tcDataSet orcds = new tcDataSet();
		// "where 1=2" returns no rows. The query only supplies the ORC column layout for the new
		// row filled in below.
		orcds.setQuery(ioDataBase,"select * from orc where 1=2");
		orcds.executeQuery();
		orcds.setString("ord_key",psOrdKey);
		orcds.setString("pkg_key",psPkgKey);
		if (psParentORCKey!=null){
			orcds.setString("orc_parent_key", psParentORCKey);
		}
		if(psTosKey!=null){
			orcds.setString("tos_key", psTosKey);
		}
		if(psPkhKey!=null){
			orcds.setString("pkh_key",psPkhKey);
		}

		if (isUsrKey!=null)
		{
			orcds.setString("usr_key",isUsrKey);
		}
		
		if (psOrcTosInstanceKey != null)
			//this check is required when a new package is requested with an existing tosinstance key.
		{
			orcds.setString("orc_tos_instance_key",psOrcTosInstanceKey);
		}
		
		// Always written. It is 0 for a top-level ORC and the PKH_REQUIRED_COMPLETE value for a
		// child.
		orcds.setInt("orc_required_complete",psOrcReqd);

		if(isPackageInstance!=null){
			orcds.setString("orc_package_instance_key",isPackageInstance);
		}

		tcORCClient orc = new tcORCClient(orcds, null, psOrdKey, psTosKey, psPkgKey,null);
		boolean orcSaved = orc.save();
		if(orcSaved==false)
		{
			throw new Exception("ORC was not created properly");
		}

		String psOrcKey = orc.getString("orc_key");
		if(psOrcKey==null||psOrcKey.trim().equals(""))
		{
			throw new Exception("ORC was not saved");
		}

		else{
			// The first ORC saved becomes the package instance and is saved a second time to point
			// to itself. Later ORCs receive the key when they are built.
			if(isPackageInstance == null)
			{
				isPackageInstance = psOrcKey;
				tcDataSet moDataSet = new tcDataSet();
				moDataSet.setQuery(ioDataBase,"select orc_package_instance_key from orc where 1=2");
				moDataSet.executeQuery();
				moDataSet.setString("orc_package_instance_key",isPackageInstance);
				tcORCClient moOrc = new tcORCClient(moDataSet,psOrcKey,null,null,null,null);
				moOrc.save();
			}
			return psOrcKey;
		}

	}

	public String orderPackageForOrder(String psOrdKey, String psPkgKey) throws Exception, Throwable
	{
		tcDataSet moPkgDataSet = new tcDataSet();
		moPkgDataSet.setQuery(ioDataBase,"select pkg_order_for_user from pkg where pkg_key="+toKey(psPkgKey)+"");
		moPkgDataSet.executeQuery();
		String msOrdForUser = moPkgDataSet.getString("pkg_order_for_user");

		// Packages flagged pkg_order_for_user = "1" are rejected before the hierarchy check.
		if(msOrdForUser.equals("1"))
		{
			throw new Exception("The process "+psPkgKey+" cannot be requested for an organization");
		}
		Vector vector = checkPackageHierarchy(psPkgKey);
		if(vector.isEmpty())
		{
			tcDataSet moEmptyDataSet = new tcDataSet();
			moEmptyDataSet.setQuery(ioDataBase,"select pkg_name from pkg pkg  where 1=2");
			return createOrder(psOrdKey, psPkgKey, null, 0,null,isOrcTosInstanceKey);
		} 
		else
		{
			throw new Exception("The process "+psPkgKey+" cannot be requested as it is not well formed.");
		}		
	}
	/**
	 * Trims the key and reformats it as a long, so " 0012 " becomes "12". Any non-numeric key,
	 * including "", throws NumberFormatException, which keeps these SQL keys numeric.
	 */
	private static String toKey(String psKey)
	{
		return String.valueOf(Long.parseLong(psKey.trim()));
	}

	/**
	 * A null or blank value leaves the previously set key unchanged.
	 */
	public void useOrcTosInstanceKey(String sOrcTosInstanceKey)
	{
		if(sOrcTosInstanceKey!= null && !sOrcTosInstanceKey.trim().equals(""))
		{
			isOrcTosInstanceKey  = sOrcTosInstanceKey;
		}
	}
}
