/*
 * Stand-in for the rich client's RichSelectBooleanRadio (ADF Faces) (Oracle-made, not served): a radio button, the Trinidad boolean selection.
 */
package oracle.adf.view.rich.component.rich.input;

import org.apache.myfaces.trinidad.component.UIXSelectBoolean;

public class RichSelectBooleanRadio extends UIXSelectBoolean {
}
