package oracle.iam.selfservice.uself.uselfmgmt.api;

/**
 * The self service offered before login (registration, forgotten password) as the web screens get it; the members come with the screens that call them.
 */
public interface UnauthenticatedSelfService {
}
