package oracle.iam.platform.authopss.vo;

import java.io.Serializable;

/**
 * Criteria of a search of entity publications.
 */
public class EntityPublicationSearchCriteria implements Serializable {
}
