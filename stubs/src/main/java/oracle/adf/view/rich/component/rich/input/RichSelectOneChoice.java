/*
 * Stand-in for the rich client's RichSelectOneChoice (ADF Faces) (Oracle-made, not served): a drop-down choice, the Trinidad UIXSelectOne.
 */
package oracle.adf.view.rich.component.rich.input;

import org.apache.myfaces.trinidad.component.UIXSelectOne;

public class RichSelectOneChoice extends UIXSelectOne {
}
