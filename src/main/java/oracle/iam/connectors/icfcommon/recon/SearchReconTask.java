/*
 * Runs a search reconciliation as one connector search over the task's object class and filter,
 * with each returned object passed to an inner results handler. Each object becomes a ReconEvent,
 * which goes through exclusion, validation and transformation before the reconciliation service
 * processes it. The handler also tracks the greatest value seen for the incremental attribute. The
 * search continues only while the task is not stopped, and the token parameter is written only
 * after a search that was not stopped.
 */
package oracle.iam.connectors.icfcommon.recon;

import oracle.iam.connectors.icfcommon.extension.ResourceExclusion;
import oracle.iam.connectors.icfcommon.extension.Transformation;
import oracle.iam.connectors.icfcommon.extension.Validation;
import oracle.iam.connectors.icfcommon.extension.ValidationException;

import org.identityconnectors.common.StringUtil;
import org.identityconnectors.common.logging.Log;
import org.identityconnectors.framework.api.ConnectorFacade;
import org.identityconnectors.framework.common.objects.Attribute;
import org.identityconnectors.framework.common.objects.AttributeUtil;
import org.identityconnectors.framework.common.objects.ConnectorObject;
import org.identityconnectors.framework.common.objects.OperationOptions;
import org.identityconnectors.framework.common.objects.ResultsHandler;

public final class SearchReconTask extends AbstractReconTask {

    private static final Log log = Log.getLog(SearchReconTask.class);

    @Override
    protected void execute() {
        OperationOptions ooptions = buildAttributesToGet();
        ConnectorFacade facade = getConnectorFacade();

        TargetResultHandler resultHandler = new TargetResultHandler();
        facade.search(getObjectClass(), getFilter(), resultHandler, ooptions);

        // Skipping the update when the task is stopped keeps the stored token from moving past
        // objects that were never handled.
        if (!isStopped()) {
            updateTokenParameter(resultHandler.getLatestToken());
        }
    }

    private class TargetResultHandler implements ResultsHandler  {

        /**
         * Highest incremental value seen so far; it stays null until an object carries a
         * Comparable value.
         */
        private Object latestToken;

        @Override
        public boolean handle(ConnectorObject obj) {
            // A failure on one object is logged and the search goes on, so a single bad object
            // does not end the run.
            try {
                 doHandle(obj);
            } catch (ValidationException e) {
                log.warn("Recon event skipped, validation failed [{0}]", e.getMessage());
            } catch (Exception e) {
                log.error("Recon event skipped", e);
            }

            // Returning false tells the connector to stop sending objects once the task has been
            // stopped.
            return !isStopped();
        }

        private void doHandle(ConnectorObject cobject) {
            log.ok("Handling object with UID [{0}]", cobject.getUid().getUidValue());

            ReconEvent reconEvent = new ReconEvent(cobject, getReconFieldMapping(), getResourceConfig().getITResource(),
                    getReconciliationService().getDefaultDateFormat());

            // Handle Exclusion
            boolean exclusionCandidate = ResourceExclusion.newInstance(getObjectType(), getResourceConfig())
                    .isMarkedForExclusion(reconEvent);
            // Excluded objects return before validation and never affect the token.
            if (exclusionCandidate) {
                log.warn("Object with UID [{0}] ignored as its listed for exclusion", cobject.getUid().getUidValue());
                return;
            }

            // The Validation
            Validation.newInstance(getObjectType(), getResourceConfig())
                    .validate(reconEvent);

            // The Transformation
            Transformation.newInstance(getObjectType(), getResourceConfig())
                    .transform(reconEvent);

            // Process the Recon Event
            Boolean processed = getReconciliationService()
                    .processEvent(getResourceObjectName(), reconEvent);

            // An event with no changes still falls through to the token update below.
            if (!processed) {
                log.info("Object with UID [{0}] ignored, contains no changes", cobject.getUid().getUidValue());
            }

            // Recon Token Updates
            String incAttributeName = getIncrementalAttributeName();
            if (StringUtil.isNotBlank(incAttributeName)) {
                Attribute incAttribute = cobject.getAttributeByName(incAttributeName);
                if (incAttribute == null) {
                    log.warn("Incremental Recon Attribute [{0}] doesn't exist on the resource", incAttributeName);
                    // This return ends the handling of this object only; the search carries on
                    // with the next one.
                    return;
                }

                Object newValue = AttributeUtil.getSingleValue(incAttribute);
                if (!(newValue instanceof Comparable)) {
                    log.warn("Incremental Recon Attribute [{0}] is not Comparable, ignoring it.", incAttributeName);
                    return;
                }

                // Keeps the maximum value seen; for example, values 5, 9 and 7 arriving in that
                // order leave the token at 9.
                if (latestToken == null || (newValue != null && ((Comparable) newValue).compareTo(latestToken) > 0)) {
                    latestToken = newValue;
                }
            }
        }

        public Object getLatestToken() {
            return latestToken;
        }
    }
}
