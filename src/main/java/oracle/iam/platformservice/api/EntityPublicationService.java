package oracle.iam.platformservice.api;

/**
 * The platform's entity publication service: the web screens get it through OIMClientFactory; the members come with the screens that call them.
 */
public interface EntityPublicationService {
}
