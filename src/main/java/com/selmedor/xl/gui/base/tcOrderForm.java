/*
 * Declares what an order form adds to tcForm: getters for its data set, keys, status and root
 * entity name, setters for package key and name, and a panel-update callback.
 */
package com.selmedor.xl.gui.base;

import com.selmedor.xl.dataobj.tcDataSet;

public interface tcOrderForm extends tcForm
{

	public abstract tcDataSet getDataSet();

	public abstract String getPrimaryKey();

	public abstract void onPanelUpdate();

	public abstract String getPackageName();

	public abstract String getStatus();

	public abstract String getOrderKey();

	public abstract String getUserOrcKey();

	public abstract String getPackageKey();

	public abstract void setPackageKey(String psPkgKey);

	public abstract void setPackageName(String psPkgName);

	public abstract String getRootEntityName();
}
