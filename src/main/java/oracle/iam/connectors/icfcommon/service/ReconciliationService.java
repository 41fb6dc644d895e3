/*
 * Declares the reconciliation operations that recon tasks call. SearchReconTask passes
 * getDefaultDateFormat to each ReconEvent and treats a false processEvent result as an event with
 * no changes. The nested interface takes resource objects one at a time, followed by a
 * deleteUnmatched call.
 */
package oracle.iam.connectors.icfcommon.service;

import oracle.iam.connectors.icfcommon.ITResource;
import oracle.iam.connectors.icfcommon.recon.ReconEvent;

public interface ReconciliationService extends Service {

    public DeletionDetectionService createDeleteDetectionService(ITResource itResource, String resourceObjectName);

    public void setTaskParameter(String taskName, String parameterName, String parameterValue);

    public Boolean processEvent(String resourceObjectName, ReconEvent reconEvent);

    public Boolean processDeleteEvent(String resourceObjectName, ReconEvent reconEvent);

    public String getDefaultDateFormat();

    public void runJob(String jobName);

    public interface DeletionDetectionService {
        public void addObjectOnResource(ReconEvent reconEvent);

        public void deleteUnmatched();
    }
}
