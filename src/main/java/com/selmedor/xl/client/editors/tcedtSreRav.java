/*
 * Implements tcChildTableEditor with handlers whose bodies are all empty, so add, delete and edit
 * calls have no effect.
 */
package com.selmedor.xl.client.editors;

import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcChildTableEditor;

public class tcedtSreRav
  implements tcChildTableEditor
{
  public tcedtSreRav()
  {
  }

  public void OnAdd(tcBaseForm poParent, tcDataSet qds, String psParentKey)
  {
  }

  public void OnDelete(tcBaseForm poParent, tcDataSet qds)
  {
  }

  public void OnEdit(tcBaseForm poParentForm, tcDataSet ds)
  {
  }

  /**
   * An extra overload that takes an sre key; it also does nothing.
   */
  public void OnEdit(tcBaseForm poParentForm, tcDataSet pQds, String psSreKey)
  {
  }
}
