package oracle.iam.platformservice.impl;

import oracle.iam.platformservice.api.AuthorizationOPSSService;

/**
 * The server's authorization service in this JVM, the provider Platform.getService finds for the
 * interface (META-INF/services). It offers what the interface declares.
 */
public class AuthorizationOPSSServiceImpl implements AuthorizationOPSSService {
}
