/*
 * Stand-in for the page composer's Widget (Oracle-made, not served; the run-time page editor is not rebuilt here): a way of showing an attribute: makes the page fragment of its component.
 */
package oracle.adfdt.view.common.binding.standalone;

import org.w3c.dom.DocumentFragment;

public interface Widget {
    DocumentFragment create();
}
