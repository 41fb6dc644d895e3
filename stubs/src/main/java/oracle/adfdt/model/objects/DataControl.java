/*
 * Stand-in for the page composer's DataControl (Oracle-made, not served; the run-time page editor is not rebuilt here): a data control as the design time sees it.
 */
package oracle.adfdt.model.objects;

public interface DataControl {
    String getId();
}
