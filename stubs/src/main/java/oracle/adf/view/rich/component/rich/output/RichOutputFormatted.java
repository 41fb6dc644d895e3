/*
 * Stand-in for the rich client's RichOutputFormatted (ADF Faces) (Oracle-made, not served): formatted output text.
 */
package oracle.adf.view.rich.component.rich.output;

import org.apache.myfaces.trinidad.component.UIXOutput;

public class RichOutputFormatted extends UIXOutput {
}
