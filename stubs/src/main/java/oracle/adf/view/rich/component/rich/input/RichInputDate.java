/*
 * Stand-in for the rich client's RichInputDate (ADF Faces) (Oracle-made, not served): a date field, the Trinidad UIXInput.
 */
package oracle.adf.view.rich.component.rich.input;

import org.apache.myfaces.trinidad.component.UIXInput;

public class RichInputDate extends UIXInput {
}
