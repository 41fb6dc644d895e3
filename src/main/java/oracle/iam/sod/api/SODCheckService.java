package oracle.iam.sod.api;

/**
 * The segregation-of-duties check service as the web screens get it; the members come with the screens that call them.
 */
public interface SODCheckService {
}
