/*
 * Stand-in for the page composer's DropHandler (Oracle-made, not served; the run-time page editor is not rebuilt here): handles an item dropped on a page; true when it did.
 */
package oracle.adf.view.page.editor.drophandler;

public abstract class DropHandler {
    public abstract boolean handleDrop(DropEvent event);
}
