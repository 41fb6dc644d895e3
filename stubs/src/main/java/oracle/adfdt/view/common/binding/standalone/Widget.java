/*
 * Stand-in for the page composer's Widget (Oracle-made, not served; the run-time page editor is not rebuilt here): a way of showing an attribute: makes the page fragment of its component.
 * A pattern widget (a form or table of a data-control accessor) is made with options from its
 * creator parameters.
 */
package oracle.adfdt.view.common.binding.standalone;

import oracle.adfdt.view.common.binding.creator.v2.CreatorParams;
import oracle.adfdt.view.common.binding.creator.v2.CreatorResult;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

public interface Widget<T> {
    DocumentFragment create();

    /** The parameters of a component to be put under that element of the page. */
    CreatorParams<T> createBaseCreatorParams(Element parent);

    /** The default options of the component: all the accessor's attributes. */
    T createOptions(CreatorParams<T> params);

    /** Makes the component with the parameters' options, and its bindings in the page definition. */
    CreatorResult create(CreatorParams<T> params);
}
