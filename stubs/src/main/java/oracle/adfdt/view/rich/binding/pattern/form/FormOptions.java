/*
 * Stand-in for the ADF design-time FormOptions (Oracle-made, not served): the fields of a form and
 * whether it gets navigation and submit buttons.
 */
package oracle.adfdt.view.rich.binding.pattern.form;

import java.util.ArrayList;
import java.util.List;

public class FormOptions {
    private List<Field> fields = new ArrayList<Field>();
    private boolean createNavigation;
    private boolean createSubmitButton;

    public List<Field> getFields() {
        return fields;
    }

    public void setFields(List<Field> fields) {
        this.fields = fields;
    }

    public boolean isCreateNavigation() {
        return createNavigation;
    }

    public void setCreateNavigation(boolean createNavigation) {
        this.createNavigation = createNavigation;
    }

    public boolean isCreateSubmitButton() {
        return createSubmitButton;
    }

    public void setCreateSubmitButton(boolean createSubmitButton) {
        this.createSubmitButton = createSubmitButton;
    }
}
