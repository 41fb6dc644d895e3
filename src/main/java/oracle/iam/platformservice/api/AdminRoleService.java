package oracle.iam.platformservice.api;

/**
 * The platform's admin role service: the web screens get it through OIMClientFactory; the members come with the screens that call them.
 */
public interface AdminRoleService {
}
