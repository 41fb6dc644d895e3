/*
 * Edits data-flow mappings under a pkh key through a tcfrmPDFMapping form in a "Define Data Flow"
 * popup, and deletes a mapping through tcDataObjectHandler. Add needs the pkh key passed in. Edit
 * needs both pdf_key and pkh_key from the row. Delete needs pdf_key and pdf_rowver. An empty key
 * makes a handler do nothing, and exceptions are printed and swallowed.
 */
package com.selmedor.xl.client.editors;

import com.selmedor.xl.client.dataobj.tcPDFClient;
import com.selmedor.xl.client.forms.tcfrmPDFMapping;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcChildTableEditor;
import com.selmedor.xl.gui.base.tcDataObjectHandler;
import com.selmedor.xl.gui.base.tcfrmPopup;

public class tcedtPDF
  implements tcChildTableEditor
{
  public void OnAdd(tcBaseForm parent, tcDataSet qds, String psPkhKey)
  {
    try
    {
      // A null psPkhKey throws here and is caught, so only a non-empty key opens the popup.
      if (!psPkhKey.equals("")) {
        tcfrmPopup pkdPop = new tcfrmPopup(parent, 
          "Define Data Flow", true);

        tcfrmPDFMapping mofrmPdf = new tcfrmPDFMapping(false);
        mofrmPdf.loadFor(pkdPop, psPkhKey);
        pkdPop.addForm(mofrmPdf);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void OnDelete(tcBaseForm parent, tcDataSet qds)
  {
    try {
      String msPdfKey = qds.getString("pdf_key");
      if (!msPdfKey.equals("")) {
        // Only the key and the pdf_rowver row version are supplied; the other two constructor
        // arguments are null.
        tcPDFClient moPDF = new tcPDFClient(qds, msPdfKey, null, null, qds.getByteArray("pdf_rowver"));

        tcDataObjectHandler.delete(parent, moPDF);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void OnEdit(tcBaseForm parent, tcDataSet qds)
  {
    try {
      String msPdfKey = qds.getString("pdf_key");
      String msPkhKey = qds.getString("pkh_key");
      if ((!msPdfKey.equals("")) && 
        (!msPkhKey.equals(""))) {
        tcfrmPopup pkdPop = new tcfrmPopup(parent, 
          "Define Data Flow", true);

        tcfrmPDFMapping mofrmPdf = new tcfrmPDFMapping(false);
        // Passing both keys loads the existing mapping, while OnAdd passes only the pkh key.
        mofrmPdf.loadFor(pkdPop, msPkhKey, msPdfKey);
        pkdPop.addForm(mofrmPdf);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
