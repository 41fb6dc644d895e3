/*
 * Holds one Form by reference; getForm returns null until setForm is called.
 */
package oracle.iam.reconciliation.config.vo;

import java.io.Serializable;

/** A reconciliation profile: the form its target attributes are mapped on. */
public class Profile implements Serializable {
    private Form form;

    public Form getForm() {
        return form;
    }

    public void setForm(Form form) {
        this.form = form;
    }
}
