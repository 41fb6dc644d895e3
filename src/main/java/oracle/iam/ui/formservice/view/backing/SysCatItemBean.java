/*
 * Backs a searchable catalog of forms: it enables the open action only for a single selected row
 * and launches editor task flows. Every launch method first checks for an active sandbox and, when
 * none is active, opens a warning flow instead. formDetailsActionListener takes the name, VO name,
 * type and subtype from the first selected table row, while launchBizEditorTF reads them from
 * attributes on the firing component; both open the same editor flow under the tab id "_bzEdr_1".
 * launchNewFormTF opens the resource form creation flow only when getIsFormCreationAllowed permits
 * it.
 */
package oracle.iam.ui.formservice.view.backing;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.event.ActionEvent;

import oracle.adf.view.rich.component.rich.RichMenu;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.layout.RichToolbar;
import oracle.iam.ui.platform.utils.SandboxUtils;
import oracle.iam.ui.platform.view.backing.BaseMB;

public class SysCatItemBean
    extends BaseMB {
  private RichTable searchTable;
  private RichToolbar toolbar;
  private RichMenu actionMenu;

  public SysCatItemBean() {
  }

  public void setSearchTable(RichTable searchTable) {
    this.searchTable = searchTable;
  }

  public RichTable getSearchTable() {
    return searchTable;
  }

  public boolean isOpenButtonDisabled() {
    boolean disabled = false;
    // Zero or several selected rows disable the button; exactly one enables it.
    if (getSelectedRowCount(getSearchTable()) == 1) {
      disabled = false;
    } else
      disabled = true;
    return disabled;
  }

  public void setToolbar(RichToolbar toolbar) {
    this.toolbar = toolbar;
  }

  public RichToolbar getToolbar() {
    return toolbar;
  }

  public void setActionMenu(RichMenu actionMenu) {
    this.actionMenu = actionMenu;
  }

  public RichMenu getActionMenu() {
    return actionMenu;
  }

  public void formDetailsActionListener(ActionEvent actionEvent) {
    if (SandboxUtils.getActiveSandboxName() == null) {
      SandboxUtils.launchNoActiveSandboxWarningTF();
      return;
    }

    // The column order fixes the array indexes used below: 0 name, 1 VO name, 2 type, 3 subtype.
    List selectRows = getSelectedTableData(getSearchTable(), null, false, true, new String[] { "name", "voName",
      "type", "subtype" });
    if (selectRows == null || selectRows.isEmpty()) {
      return;
    }
    // Only the first selected row is used, even when more are selected.
    Object[] data = (Object[])selectRows.get(0);

    Map<String, Object> params = new HashMap<String, Object>();
    params.put("formName", data[0]);
    params.put("voDefFullName", data[1]);
    params.put("entityType", data[2]);
    params.put("entitySubtype", data[3]);
    // The tab title is the localized MANAGE text followed by the form name, for example "Manage
    // MyForm" when MANAGE reads "Manage".
    launchTaskFlow("_bzEdr_1", "/WEB-INF/oracle/iam/ui/formservice/tfs/biz-editor-tf.xml#biz-editor-tf",
      getUIBundleValue("MANAGE") + " " + data[0], "/images/configure_ena.png", null,
      "oim_adm_config_form", false, params);
  }

  public void launchBizEditorTF(ActionEvent actionEvent) {
    if (SandboxUtils.getActiveSandboxName() == null) {
      SandboxUtils.launchNoActiveSandboxWarningTF();
      return;
    }
    final String name = (String)actionEvent.getComponent().getAttributes().get("name");
    final String voName = (String)actionEvent.getComponent().getAttributes().get("voName");
    final String type = (String)actionEvent.getComponent().getAttributes().get("type");
    final String subtype = (String)actionEvent.getComponent().getAttributes().get("subtype");

    final String currentTfId = "_bzEdr_1";
    final String targetFlowUrl = "/WEB-INF/oracle/iam/ui/formservice/tfs/biz-editor-tf.xml#biz-editor-tf";

    // The parameters are built in an anonymous HashMap subclass whose instance initializer copies
    // the four component attributes.
    launchTaskFlow(currentTfId, targetFlowUrl, getUIBundleValue("MANAGE") + " " + name,
      "/images/configure_ena.png", null, "oim_adm_config_form", false, new HashMap<String, Object>() {
        {
          put("voDefFullName", voName);
          put("formName", name);
          put("entityType", type);
          put("entitySubtype", subtype);
        }

      });

  }

  public void launchNewFormTF(ActionEvent actionEvent) {
    if (SandboxUtils.getActiveSandboxName() == null) {
      SandboxUtils.launchNoActiveSandboxWarningTF();
      return;
    }

    if (!getIsFormCreationAllowed())
        return;
    // The subtype of the current FormVO row is sent as both the resource object id and name.
    String roName = (String)getAttValueFromIterator("FormVO1Iterator", "subtype");

    final String currentTfId = "_newForm_";

    Map<String, Object> params = new HashMap<String, Object>();
    params.put("roName", roName);
    params.put("roId", roName);

    launchTaskFlow(currentTfId, "/WEB-INF/oracle/iam/ui/formservice/tfs/system-res-entity-tf.xml#system-res-entity-tf",
      getUIBundleValue("CREATE_FORM"), "/images/request_ena.png", null, "oim_adm_config_appinst",
                   false, params);
  }

  public boolean getIsFormCreationAllowed() {
    String type = (String)getAttValueFromIterator("FormVO1Iterator", "type");
    // A null type is treated as allowed; otherwise the type must be exactly "Resource".
    return (type == null || type.equals("Resource"));
  }
}
