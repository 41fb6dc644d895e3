/*
 * Shared base for the MDS customization classes in this package. It supplies the edition codes, a
 * shared ADF logger, the current user name from the ADF security context, and an edition setting
 * read from the "editionOverride" system property. Each isXxxEdition check compares against that
 * setting, which is read lazily and cached per instance. The multi-tenant hooks return fixed
 * values here: isMTEnabled is false and getCurrentTenant is null.
 */
package oracle.iam.ui.customization.cc;

import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.mds.cust.CustomizationClass;

public abstract class BaseCC extends CustomizationClass {

    // Protected properties
    protected static final String[] EMPTY_STRING = new String[0];
    protected static final String ENTERPRISE_EDITION = "ee";
    protected static final String EXPRESS_EDITION = "xe";
    protected static final String FA_EDITION = "fa";
    protected static final String PAAS_EDITION = "paas";
    protected static ADFLogger logger = createLogger();
    
    private static final String EDITION_OVERRIDE_PROPERTY = "editionOverride";
    
    /**
     * Null until the first getEditionOverride call.
     */
    private String editionOverride;

    public boolean isEnterpriseEdition() {
        // equals cannot throw here because getEditionOverride never returns null.
        return getEditionOverride().equals(ENTERPRISE_EDITION);
    }

    public boolean isExpressEdition() {
        return getEditionOverride().equals(EXPRESS_EDITION);
    }
    
    public boolean isFusionAppsEdition() {
        return getEditionOverride().equals(FA_EDITION);
    }
    
    public boolean isPaasEdition() {
        return getEditionOverride().equals(PAAS_EDITION);
    }

    public boolean isMTEnabled() {
        return false;
    }

    public String getCurrentUser() {
        return ADFContext.getCurrent().getSecurityContext().getUserName();
    }

    public String getCurrentTenant() {
        return null;
    }

    /**
     * Example: with -DeditionOverride=xe the first call stores "xe", so isExpressEdition is true.
     * With no property set it stores "ee". The value is not read again afterwards, so later
     * property changes are not seen by this instance.
     */
    public String getEditionOverride() {
        if (editionOverride == null) {
            // Check if there is an edition override.
            editionOverride = System.getProperty(EDITION_OVERRIDE_PROPERTY);
            if (editionOverride == null) {
                // If not then set it for Enterprise Edition.
                editionOverride = ENTERPRISE_EDITION;
            }
        }
        return editionOverride;
    }

    public static ADFLogger createLogger() {
        return ADFLogger.createADFLogger("oracle.iam");
    }
}
