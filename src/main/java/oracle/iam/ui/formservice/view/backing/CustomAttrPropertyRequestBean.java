/*
 * Decides, from the current row of the additional-metadata iterator, whether the advanced property
 * panel is shown and whether a custom attribute property is read-only.
 */
package oracle.iam.ui.formservice.view.backing;

import oracle.iam.ui.common.model.syscat.view.AdditionalMetaData;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.view.backing.BaseMB;
import oracle.jbo.Row;

public class CustomAttrPropertyRequestBean
    extends BaseMB {
  public CustomAttrPropertyRequestBean() {
  }

  public boolean isAdvancedPanelShown() {
    boolean retVal = false;
    Row row = getCurrentRowFromIterator("AdditionalMetadataVO1Iterator");
    // The panel is shown exactly when the iterator has a current row.
    if (row == null)
      return retVal;
    retVal = true;
    return retVal;
  }

  public boolean isDisabled() {
    boolean retVal = false;
    Row row = getCurrentRowFromIterator("AdditionalMetadataVO1Iterator");
    if (row == null)
      return retVal;

    String key = (String)FacesUtils.getValueFromELExpression("#{row.bindings.name.inputValue}");
    String mode = (String)FacesUtils.getValueFromELExpression("#{row.bindings.entitySubtype.inputValue}");
    // Without a current row, a key or a mode, the field stays enabled.
    if (mode == null || key == null) {
      return retVal;
    }
    AdditionalMetaData amd = AdditionalMetaData.getAdditionalMetaDataByKey(key);
    // Disabled only when the metadata entry is not editable and the mode is "edit" in any letter
    // case.
    if (!amd.isEditable() && mode.equalsIgnoreCase("edit"))
      retVal = true;

    return retVal;
  }
}
