/*
 * Stand-in for the ADF design-time CreatorResult (Oracle-made, not served): the page fragment of a
 * component made.
 */
package oracle.adfdt.view.common.binding.creator.v2;

import org.w3c.dom.DocumentFragment;

public class CreatorResult {
    private final DocumentFragment fragment;

    public CreatorResult(DocumentFragment fragment) {
        this.fragment = fragment;
    }

    public DocumentFragment getFragment() {
        return fragment;
    }
}
