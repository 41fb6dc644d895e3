/*
 * Stand-in for the rich client's RichInputListOfValues (ADF Faces) (Oracle-made, not served): a field with a list of values, the Trinidad UIXInput.
 */
package oracle.adf.view.rich.component.rich.input;

import org.apache.myfaces.trinidad.component.UIXInput;

public class RichInputListOfValues extends UIXInput {
}
