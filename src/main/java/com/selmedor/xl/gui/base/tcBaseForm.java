/*
 * Contract for a form that exposes its data provider, frame, form holder and application, and
 * toggles a wait cursor.
 */
package com.selmedor.xl.gui.base;

import com.selmedor.xl.dataaccess.tcDataProvider;

import java.awt.Frame;

public abstract interface tcBaseForm
  extends tcFormHolderUser
{
  public abstract tcDataProvider getDatabase();

  public abstract Frame getFrame();

  public abstract tcFormHolder getFormHolder();

  public abstract tcFormApplication getApplication();

  public abstract void setWaitCursor(boolean pbShow);
}
