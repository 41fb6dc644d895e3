/*
 * Stand-in for the page composer's DropEvent (Oracle-made, not served; the run-time page editor is not rebuilt here): an item dropped from the resource catalog onto a container of the page.
 */
package oracle.adf.view.page.editor.drophandler;

import java.awt.datatransfer.Transferable;

import javax.faces.component.UIComponent;

public class DropEvent {
    private final UIComponent container;
    private final Transferable transferable;

    public DropEvent(UIComponent container, Transferable transferable) {
        this.container = container;
        this.transferable = transferable;
    }

    public UIComponent getContainer() {
        return container;
    }

    public Transferable getTransferable() {
        return transferable;
    }
}
