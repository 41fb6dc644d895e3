/*
 * Stand-in for the rich client's RichSelectBooleanCheckbox (ADF Faces) (Oracle-made, not served): a check box.
 */
package oracle.adf.view.rich.component.rich.input;

import org.apache.myfaces.trinidad.component.UIXSelectBoolean;

public class RichSelectBooleanCheckbox extends UIXSelectBoolean {
}
