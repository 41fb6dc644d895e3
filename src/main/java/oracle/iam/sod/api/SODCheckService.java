package oracle.iam.sod.api;

/**
 * The segregation-of-duties check service as the web screens get it; the members come with the screens that call them.
 */
public interface SODCheckService {

    /** Whether requests and provisioning are checked for segregation of duties (XL.SoDCheckRequired). */
    boolean isSODCheckEnabled();
}
