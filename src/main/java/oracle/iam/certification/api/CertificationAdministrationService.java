package oracle.iam.certification.api;

import oracle.iam.platform.entitymgr.vo.SearchCriteria;

/**
 * The certification administration service: certification definitions and their settings.
 */
public interface CertificationAdministrationService {

    /**
     * How many certification definitions meet the criteria.
     */
    Long getCertificationDefinitionCount(SearchCriteria criteria);
}
