/*
 * Holds the attribute names a subclass uses for a row's id, name and status, and checks a tree
 * table's selected rows against a status. Nothing here assigns these fields, so the getters return
 * null until they are set elsewhere.
 */
package oracle.iam.ui.platform.view.backing;

import java.io.Serializable;
import java.util.List;

import oracle.adf.view.rich.component.rich.data.RichTreeTable;
import oracle.jbo.Row;

public abstract class BaseStateMB extends BaseMB implements Serializable {
     private static final long serialVersionUID = -623914291695007749L;
     protected String ID_FIELD;
     protected String NAME_FIELD;
     protected String STATUS_FIELD;

     /**
      * Returns true as soon as a selected row's status attribute, compared through toString,
      * equals status. It returns false when the selection is null or empty, or when no row
      * matches.
      */
     public boolean checkSelectedStatusForTreeTable(RichTreeTable richTreeTable, String status) {
          boolean found = false;
          List list = getSelectedTreeTableRow(richTreeTable);
          if (list != null && list.size() > 0) {
               for(int i = 0; i < list.size(); ++i) {
                    Row row = (Row)list.get(i);
                    Object statusValue = row.getAttribute(getStatusField());
                    if (status.equals(statusValue.toString())) {
                         found = true;
                         break;
                    }
               }
          }

          return found;
     }

     @Override
     public String getIdField() {
          return this.ID_FIELD;
     }

     @Override
     public String getNameField() {
          return this.NAME_FIELD;
     }

     @Override
     public String getStatusField() {
          return this.STATUS_FIELD;
     }
}
