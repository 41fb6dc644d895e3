/*
 * Loads and saves the single set of identity audit settings as an IDAConfiguration; both methods
 * may fail with any Exception.
 */
package oracle.iam.ida.api;

import oracle.iam.ida.vo.IDAConfiguration;

/**
 * The identity audit settings (one set for the server).
 */
public interface IDAConfigurationManager {

    IDAConfiguration loadIDAConfiguration() throws Exception;

    void saveIDAConfiguration(IDAConfiguration configuration) throws Exception;
}
