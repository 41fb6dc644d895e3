package oracle.iam.api;

/**
 * The server's unified service (requests and direct operations in one call), as the web screens get it; the members come with the screens that call them.
 */
public interface OIMService {
}
