/*
 * Rewrites single-valued fields of a reconciliation event through templates taken from an optional
 * lookup, fetched once in newInstance. Without that lookup, transform leaves events untouched.
 */
package oracle.iam.connectors.icfcommon.extension;

import java.util.HashMap;
import java.util.Map;

import oracle.iam.connectors.icfcommon.Lookup;
import oracle.iam.connectors.icfcommon.ResourceConfig;
import oracle.iam.connectors.icfcommon.prov.Template;
import oracle.iam.connectors.icfcommon.recon.ReconEvent;

/**
 * The changes made to reconciled objects of an object type: the lookup that the object type's
 * configuration names under "Recon Transformation Lookup" maps a field to a template over the
 * event's fields (by label); the field takes the template's value.
 */
public final class Transformation {

    public static final String RECON_TRANSFORMATION_LOOKUP = "Recon Transformation Lookup";

    private final Lookup transformations;

    private Transformation(Lookup transformations) {
        this.transformations = transformations;
    }

    public static Transformation newInstance(String objectType, ResourceConfig resourceConfig) {
        String lookupName = resourceConfig.getObjectTypeConfigLookup(objectType).getValue(RECON_TRANSFORMATION_LOOKUP);
        return new Transformation(lookupName == null ? null
            : resourceConfig.getObjectTypeLookup(objectType, RECON_TRANSFORMATION_LOOKUP));
    }

    public void transform(ReconEvent reconEvent) {
        if (transformations == null) {
            return;
        }
        // The templates read this snapshot, so every template sees the event's values as they were
        // before any transformation. A value written by an earlier entry in the loop is not
        // visible to later templates.
        Map<String, Object> fields = new HashMap<String, Object>(reconEvent.getSingleFields());
        for (Map.Entry<String, String> transformation : transformations.toMap().entrySet()) {
            Object value = Template.getInstance().evaluate(fields, transformation.getValue());
            // A template that gives null still writes the field, as null, so the field is present
            // with no value. Any other result is stored as its toString.
            reconEvent.getSingleFields().put(transformation.getKey(), value == null ? null : value.toString());
        }
    }
}
