/*
 * Stand-in for the ADF design-time CreatorParams (Oracle-made, not served): the parameters of a
 * component being made: the page element it goes under and its options.
 */
package oracle.adfdt.view.common.binding.creator.v2;

import org.w3c.dom.Element;

public class CreatorParams<T> {
    private final Element parent;
    private T options;

    public CreatorParams(Element parent) {
        this.parent = parent;
    }

    public Element getParent() {
        return parent;
    }

    public T getOptions() {
        return options;
    }

    public void setOptions(T options) {
        this.options = options;
    }
}
