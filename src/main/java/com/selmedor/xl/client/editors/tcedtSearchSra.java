/*
 * Meets the tcChildTableEditor contract with add, edit and delete handlers that all do nothing, so
 * any call on this editor leaves data and screen unchanged.
 */
package com.selmedor.xl.client.editors;

import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcChildTableEditor;

public class tcedtSearchSra
  implements tcChildTableEditor
{
  public tcedtSearchSra()
  {
  }

  public void OnAdd(tcBaseForm poParentForm, tcDataSet ds, String st)
  {
  }

  public void OnDelete(tcBaseForm poParentForm, tcDataSet ds)
  {
  }

  public void OnEdit(tcBaseForm poParentForm, tcDataSet ds)
  {
  }
}
