/*
 * Stand-in for the rich client's RichShowDetailItem (ADF Faces) (Oracle-made, not served): a disclosable item, the Trinidad UIXShowDetail.
 */
package oracle.adf.view.rich.component.rich.layout;

import org.apache.myfaces.trinidad.component.UIXShowDetail;

public class RichShowDetailItem extends UIXShowDetail {
}
