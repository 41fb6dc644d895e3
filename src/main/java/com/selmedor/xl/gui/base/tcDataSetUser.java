/*
 * Declares a disposable component that can be given a tcDataSet and asked for it back.
 */
package com.selmedor.xl.gui.base;

import com.selmedor.xl.dataobj.tcDataSet;

public abstract interface tcDataSetUser
  extends tcDisposable
{
  public abstract void setDataSet(tcDataSet dataSet);

  public abstract tcDataSet getDataSet();
}
