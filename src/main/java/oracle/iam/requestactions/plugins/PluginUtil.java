/*
 * Static helpers for request plug-ins: choosing the text of an error message, and finding an
 * attribute reference by name in a data set's tree of references.
 */
package oracle.iam.requestactions.plugins;

import java.util.List;

import oracle.iam.request.dataset.vo.AttributeReference;
import oracle.iam.request.dataset.vo.RequestDataSet;
import oracle.iam.requestactions.resources.LRB;

/**
 * Helpers of the request plug-ins.
 */
public class PluginUtil {

    /**
     * The message a plug-in reports: the message made from the template, or the template's
     * message made again from the values when none was made.
     */
    public static String getErrorMessage(String message, String template, Object[] errorData) {
        // A null or empty message falls back to the template looked up through LRB, which returns
        // the code itself, followed by the values, when the bundle lacks it.
        if (message != null && message.length() > 0) {
            return message;
        }
        return LRB.DEFAULT.getString(template, errorData);
    }

    /**
     * The attribute reference of the data set with the given name (any case), looked for in the
     * child references too; null when there is none.
     */
    public static AttributeReference getAttributeReference(String name, RequestDataSet requestDataSet) {
        return find(name, requestDataSet.getAttributeReferences());
    }

    private static AttributeReference find(String name, List<AttributeReference> references) {
        if (references == null) {
            return null;
        }
        // Depth first: each reference is checked before its children, so a match inside an earlier
        // reference's subtree wins over a later sibling.
        for (AttributeReference reference : references) {
            if (reference.getName().equalsIgnoreCase(name)) {
                return reference;
            }
            AttributeReference child = find(name, reference.getAttributeReference());
            if (child != null) {
                return child;
            }
        }
        return null;
    }
}
