/*
 * Declares the operations on certification definitions, the certification and risk settings and
 * event listeners. No method declares a checked exception; the implementation reports failures as
 * IllegalStateException.
 */
package oracle.iam.certification.api;

import java.util.List;
import java.util.Map;

import oracle.iam.certification.vo.CertificationDefinition;
import oracle.iam.certification.vo.EventListener;
import oracle.iam.certification.vo.IDCConfiguration;
import oracle.iam.certification.vo.RiskConfiguration;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;

/**
 * The certification administration service: certification definitions and their settings.
 */
public interface CertificationAdministrationService {

    /**
     * How many certification definitions meet the criteria (all when null).
     */
    Long getCertificationDefinitionCount(SearchCriteria criteria);

    /**
     * The definitions that meet the criteria (all when null), sorted by the given attribute (by
     * name when null), rows STARTROW to ENDROW (from 1) of configParams when given.
     */
    List<CertificationDefinition> findCertificationDefinitions(SearchCriteria criteria, String sortBy,
            Map<String, Object> configParams);

    /** The definition of the given name; null when there is none. */
    CertificationDefinition loadCertificationDefinition(String certificationName);

    /** Adds the definition, or replaces the one of its id when it has one. */
    CertificationDefinition saveCertificationDefinition(CertificationDefinition definition);

    /**
     * Never null in the implementation: a configuration never saved comes back as a new default
     * object.
     */
    IDCConfiguration loadCertificationConfiguration();

    /**
     * Stores the whole object, replacing any saved before; there is no partial update.
     */
    void saveCertificationConfiguration(IDCConfiguration configuration);

    RiskConfiguration loadRiskConfiguration();

    /**
     * Replaces the saved risk settings as a whole.
     */
    void saveRiskConfiguration(RiskConfiguration configuration);

    /**
     * Adds a new listener; unlike updateEventListener it does not look for one of the same name.
     */
    void createEventListener(EventListener listener);

    /** Replaces the listener of the same name. */
    void updateEventListener(EventListener listener);

    /** The listeners whose LISTENER_NAME meets the criteria (all when null). */
    List<EventListener> findAllEventListeners(SearchCriteria criteria, String sortBy, Map<String, Object> configParams);
}
