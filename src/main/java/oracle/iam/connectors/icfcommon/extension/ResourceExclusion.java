/*
 * Decides for each reconciliation event whether to skip it, using an optional exclusion lookup
 * read once in newInstance. When the object type's configuration does not name a lookup, the field
 * stays null and every event is kept.
 */
package oracle.iam.connectors.icfcommon.extension;

import java.util.Map;
import java.util.regex.Pattern;

import oracle.iam.connectors.icfcommon.Lookup;
import oracle.iam.connectors.icfcommon.ResourceConfig;
import oracle.iam.connectors.icfcommon.recon.ReconEvent;

/**
 * The objects of an object type left out of reconciliation: the lookup that the object type's
 * configuration names under "Recon Exclusion List" maps a field to a pattern; an event whose
 * field matches the pattern is left out. No lookup named, nothing is left out.
 */
public final class ResourceExclusion {

    public static final String RECON_EXCLUSION_LIST = "Recon Exclusion List";

    private final Lookup exclusions;

    private ResourceExclusion(Lookup exclusions) {
        this.exclusions = exclusions;
    }

    public static ResourceExclusion newInstance(String objectType, ResourceConfig resourceConfig) {
        String lookupName = resourceConfig.getObjectTypeConfigLookup(objectType).getValue(RECON_EXCLUSION_LIST);
        // The configured value only shows whether an exclusion lookup is set; the lookup itself is
        // fetched through getObjectTypeLookup with the same key.
        return new ResourceExclusion(lookupName == null ? null : resourceConfig.getObjectTypeLookup(objectType, RECON_EXCLUSION_LIST));
    }

    public boolean isMarkedForExclusion(ReconEvent reconEvent) {
        if (exclusions == null) {
            return false;
        }
        for (Map.Entry<String, String> exclusion : exclusions.toMap().entrySet()) {
            String value = reconEvent.getSingleFields().get(exclusion.getKey());
            // Pattern.matches requires the whole value to match, so "svc.*" excludes "svc_backup"
            // but not "old_svc". The first matching entry decides, and a field the event lacks
            // never causes exclusion.
            if (value != null && Pattern.matches(exclusion.getValue(), value)) {
                return true;
            }
        }
        return false;
    }
}
