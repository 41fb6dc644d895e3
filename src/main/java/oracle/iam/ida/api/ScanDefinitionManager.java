/*
 * Creates, changes and searches identity audit scan definitions; every call passes or returns
 * whole ScanDefinition objects, and any failure surfaces as a plain Exception.
 */
package oracle.iam.ida.api;

import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.iam.ida.vo.ScanDefinition;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;

/**
 * The identity audit scan definitions.
 */
public interface ScanDefinitionManager {

    ScanDefinition create(ScanDefinition definition) throws Exception;

    /** Replaces the definition of the same id. */
    ScanDefinition modify(ScanDefinition definition) throws Exception;

    /** The definitions whose attributes meet the criteria (all when null). */
    List<ScanDefinition> search(SearchCriteria criteria, Set<String> returnAttributes, Map<String, Object> configParams)
            throws Exception;
}
