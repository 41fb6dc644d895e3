/*
 * Stand-in for the rich client's RichRegion (ADF Faces) (Oracle-made, not served): the component
 * a task flow is shown in on a page.
 */
package oracle.adf.view.rich.component.rich.fragment;

import javax.faces.component.UIPanel;

public class RichRegion extends UIPanel {
}
