/*
 * Stand-in for the rich client's RichShowDetailHeader (ADF Faces) (Oracle-made, not served): a header whose content shows or hides, the Trinidad show-detail component.
 */
package oracle.adf.view.rich.component.rich.layout;

import org.apache.myfaces.trinidad.component.UIXShowDetail;

public class RichShowDetailHeader extends UIXShowDetail {
}
