package oracle.iam.passwordmgmt.api;

/**
 * The password management service as the web screens get it; the members come with the screens that call them.
 */
public interface PasswordMgmtService {
}
