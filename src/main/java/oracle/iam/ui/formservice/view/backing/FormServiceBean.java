/*
 * Backs the form creation page. When a resource object is chosen, it reloads that object's form
 * attributes, clears the table selection and redraws the attribute table and description.
 * createForm runs the createForm binding and, on success, posts a feedback message and navigates
 * with the "done" outcome. The table and description fields are component bindings that the page
 * sets through the setters and that onResourceObjectSelection resets and re-renders.
 */
package oracle.iam.ui.formservice.view.backing;

import java.util.HashMap;
import java.util.Map;

import javax.faces.application.NavigationHandler;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;

import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.input.RichInputText;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.view.backing.BaseMB;

public class FormServiceBean
    extends BaseMB {
  private RichTable attrTable;
  private RichInputText description;

  public FormServiceBean() {
  }

  /**
   * Value change listener for Resource Object selection.
   * @param valueChangeEvent
   */
  public void onResourceObjectSelection(ValueChangeEvent valueChangeEvent) {
    // Only a non-null new value that is a different object from the old one triggers the reload.
    // The comparison is by reference, so an equal but distinct string still reloads.
    if (valueChangeEvent.getNewValue() != null && valueChangeEvent.getNewValue() != valueChangeEvent.getOldValue()) {
      String resName = valueChangeEvent.getNewValue().toString();
      Map paramMap = new HashMap();
      // The chosen value is passed as both the id and the name of the resource object.
      paramMap.put("roId",resName);
      paramMap.put("roName",resName);

      FacesUtils.executeOperationBindingFromActionListener("findResourceObject", paramMap);

      //Re-set the iterator.
      DCIteratorBinding listIter = FacesUtils.findIterator("ResourceFormVO1Iterator");
      if (listIter != null) {
        listIter.executeQuery();
      }
      // The selection is cleared after the requery, since the rows it referred to belong to the
      // previously chosen resource object.
      resetSelectedRowKey(getAttrTable());

      //Render the attr-table & description.
      partialRender(getAttrTable());
      partialRender(getDescription());
    }
  }

  public void setAttrTable(RichTable attrTable) {
    this.attrTable = attrTable;
  }

  public RichTable getAttrTable() {
    return attrTable;
  }

  public void setDescription(RichInputText description) {
    this.description = description;
  }

  public RichInputText getDescription() {
    return description;
  }

  public void createForm(ActionEvent event) {
    Map<String, Object> params = new HashMap<String, Object>();

    //Create Form now....
    Object retObj = null;

    retObj = FacesUtils.executeOperationBindingFromActionListener("createForm", params);
    Object formName = FacesUtils.getValueFromELExpression("#{bindings.dataSetName.inputValue}");
    Object resName = FacesUtils.getValueFromELExpression("#{bindings.name1.inputValue}");

    final String currentTfId = "_newForm_";

    final String newTfId = "_editForm_" + resName;

    if (formName != null) {
      params.put("voDefFullName",
        "sessiondef.oracle.iam.ui.runtime.form.model." + formName + ".view." + formName + "VO");
      params.put("entityType", "Resource");
      params.put("entitySubtype", resName);
    }
    // A null result from the binding, or a successful call returning true, counts as success. Any
    // other outcome skips both the feedback message and the navigation.
    if (retObj == null ||
        (FacesUtils.executeOperationBindingFromActionListenerSucceeded(retObj) && (Boolean)retObj)) {
      raiseTaskFlowFeedbackEvent(getUIBundleValue("FORM_CREATED_SUCCESSFULLY"));
      navigateAction("done");
    }
  }

  /**
   * Method to navigate to the next screen based on the outcome passed.
   * @param outcome navigate to page/taskflow.
   */

  public void navigateAction(String outcome) {
    FacesContext context = FacesContext.getCurrentInstance();
    NavigationHandler navigation = context.getApplication().getNavigationHandler();
    // Passing a null action with just the outcome lets the configured navigation rules or
    // control-flow cases choose the target.
    navigation.handleNavigation(context, null, outcome);
  }
}
