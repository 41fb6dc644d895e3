/*
 * Checks each reconciliation event against regular expressions from an optional lookup, fetched
 * once in newInstance. When no lookup is configured, every event passes.
 */
package oracle.iam.connectors.icfcommon.extension;

import java.util.Map;
import java.util.regex.Pattern;

import oracle.iam.connectors.icfcommon.Lookup;
import oracle.iam.connectors.icfcommon.ResourceConfig;
import oracle.iam.connectors.icfcommon.recon.ReconEvent;

/**
 * The checks of reconciled objects of an object type: the lookup that the object type's
 * configuration names under "Recon Validation Lookup" maps a field to the pattern its value must
 * match; an event whose field is missing or does not match is refused.
 */
public final class Validation {

    public static final String RECON_VALIDATION_LOOKUP = "Recon Validation Lookup";

    private final Lookup validations;

    private Validation(Lookup validations) {
        this.validations = validations;
    }

    public static Validation newInstance(String objectType, ResourceConfig resourceConfig) {
        String lookupName = resourceConfig.getObjectTypeConfigLookup(objectType).getValue(RECON_VALIDATION_LOOKUP);
        return new Validation(lookupName == null ? null : resourceConfig.getObjectTypeLookup(objectType, RECON_VALIDATION_LOOKUP));
    }

    public void validate(ReconEvent reconEvent) throws ValidationException {
        if (validations == null) {
            return;
        }
        // Every entry must hold. The first failure throws ValidationException, and the entries
        // after it are not checked.
        for (Map.Entry<String, String> validation : validations.toMap().entrySet()) {
            String value = reconEvent.getSingleFields().get(validation.getKey());
            // The match covers the whole value, so "[0-9]+" accepts "123" but refuses "12a". A
            // field the event lacks fails even against ".*".
            if (value == null || !Pattern.matches(validation.getValue(), value)) {
                throw new ValidationException("The field [" + validation.getKey() + "] value [" + value
                    + "] does not match [" + validation.getValue() + "]");
            }
        }
    }
}
