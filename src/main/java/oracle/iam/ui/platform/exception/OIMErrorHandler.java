/*
 * Supplies the ADF binding layer with user-facing error text for OIM failures. reportException
 * first rewrites an OIMRuntimeException whose cause chain holds OIMServiceException or
 * SuperRuntimeException errors into a fresh OIMRuntimeException carrying one localized message per
 * error, then hands it to the base handler. getDisplayMessage later chooses the text to show: the
 * exception's own message for OIM runtime exceptions, the cause's message for error code 29000,
 * and otherwise the concatenated messages of the innermost JboException details. Whenever
 * localized text is missing, the raw message is inserted into the IAM-0120023 pattern from the
 * Logging resource bundle.
 */
package oracle.iam.ui.platform.exception;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCErrorHandlerImpl;
import oracle.adf.share.logging.ADFLogger;
import oracle.iam.exception.OIMError;
import oracle.iam.exception.OIMServiceException;
import oracle.iam.platform.utils.SuperRuntimeException;
import oracle.iam.ui.platform.utils.UIResourceBundleUtil;
import oracle.iam.ui.platform.utils.log.LogLocation;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.jbo.JboException;

public class OIMErrorHandler extends DCErrorHandlerImpl {

    private static ADFLogger logger = LoggerUtils.createLogger();
    private static final LogLocation ll = new LogLocation();
    private static final String REPORTED_ALREADY = "ReportedAlready";
    

    public OIMErrorHandler() {
        super(true);
    }

    @Override
    public void reportException(DCBindingContainer bc, Exception ex) {
        
        if (logger.isLoggable(ADFLogger.TRACE)) {
                logger.logp(ADFLogger.TRACE, ll.getCn(), ll.getMn(),
                            "reportException exception:"+ex.getClass().getName());
        }    
        
        // parse out the service exception handler errors
        ex = reportServiceException(ex);

        // The base handler receives the rewritten exception, so it and getDisplayMessage see the
        // aggregated service messages rather than the original chain; when no service errors were
        // found, ex is still the exception that came in.
        super.reportException(bc, ex);
    }

    /**
     * Handles the oracle.jbo.JBOException that are thrown from ADF Business
     * Component/Application Module layer. Error message for
     * OIMRuntimeExceptions and 29000 errorcodes are unwrapped from
     * JBOException. Inner-most JBOException's are displayed otherwise.
     */
    public String getDisplayMessage(BindingContext bc, Exception e) {
        if (e instanceof JboException) {
            JboException jboEx = (JboException) e;
            if (jboEx instanceof OIMRuntimeException ||
                (jboEx.getCause() instanceof OIMRuntimeException)) {
                // An empty localized message is normalized to null, the same result as a missing
                // one.
                String message =
                    (jboEx.getLocalizedMessage() != null && !jboEx.getLocalizedMessage().isEmpty()) ?
                    jboEx.getLocalizedMessage() : null;
                return message;
            } else if ("29000".equals(jboEx.getErrorCode())) {
                Throwable cause = jboEx.getCause();
                if (cause.getLocalizedMessage() != null) {
                    return cause.getLocalizedMessage();
                }
                return getMissingLocalizedMessageError(e);
            } else {
                // An empty concatenation is reported as null rather than as an empty string.
                return (getRootCauseExceptionMessage(jboEx).length() == 0) ? null : getRootCauseExceptionMessage(jboEx);
            }
        } else {
            if (logger.isLoggable(ADFLogger.TRACE)) { 
            logger.logp(ADFLogger.TRACE, ll.getCn(), ll.getMn(),
                        "Exception is not JboException: " + e.getClass().getName());
            }
            return getMissingLocalizedMessageError(e);
        }
    }
 
    private String getMissingLocalizedMessageError(Throwable e) {
        return getMissingLocalizedMessageError(e.getMessage());        
    }    
    
    private String getMissingLocalizedMessageError(String message) {
        String pattern =
            UIResourceBundleUtil.getStringFromResourceBundle("oracle.iam.ui.platform.model.resources.Logging","IAM-0120023",UIResourceBundleUtil.getDisplayLocale());
        // MessageFormat substitutes message for the pattern's first argument; a null message is
        // rendered as the text null.
        return MessageFormat.format(pattern, message);
    }    

    /**
     * Traverses thru the JBOException details and returns the inner most
     * Localized error messages.
     */
    private String getRootCauseExceptionMessage(Exception ex) {

        // Details take precedence over the exception's own message: when a JboException has any
        // details, only its JboException details are visited, recursively, and their texts are
        // appended with no separator. Example: details [JboException "A", IllegalStateException,
        // JboException "B"] yield "AB", since non-Jbo details contribute nothing.
        StringBuffer exception = new StringBuffer();

        if (ex instanceof JboException) {
            JboException jboEx = (JboException) ex;
            Object[] detailExceptions = jboEx.getDetails();
            if (detailExceptions != null && detailExceptions.length > 0) {
                int numEx = detailExceptions.length;
                for (int z = 0; z < numEx; z++) {
                    if (detailExceptions[z] instanceof JboException)
                        exception.append(getRootCauseExceptionMessage((Exception) detailExceptions[z]));
                }
            } else if (ex.getLocalizedMessage() != null) {
                exception.append(ex.getLocalizedMessage());
            }
        } else {
            if (ex.getLocalizedMessage() != null) {
                exception.append(ex.getLocalizedMessage());
            }
        }
        return exception.toString();
    }

    /**
     * For an OIMRuntimeException, collects the service errors found in its
     * cause chain and aggregates them into a single OIMRuntimeException, one
     * detail exception per error.
     */
    private Exception reportServiceException(Exception ex) {

        // Only OIMRuntimeExceptions are scanned for service errors
        if (ex instanceof OIMRuntimeException) {
            // The first error becomes the outer exception and every later error is attached to it
            // with addToExceptions, so two errors give one exception with message 1 holding a
            // detail with message 2.
            List<OIMError> errors = new ArrayList<OIMError>();
            parseServiceException(ex, errors);
            if (errors.size() > 0) {
                OIMRuntimeException exceptionList = null;
                for (OIMError error : errors) {
                    String message = error.getLocalizedMessage();
                    // A literal "null" string is treated like a missing message, falling back to
                    // the error's raw message in the IAM-0120023 pattern.
                    if (message == null || message.equals("null")) {
                        if (logger.isLoggable(ADFLogger.TRACE)) { 
                        logger.logp(ADFLogger.TRACE, ll.getCn(), ll.getMn(),
                                    "Localized message missing for: " + ex.getClass().getName());
                        }    
                        message = getMissingLocalizedMessageError(error.getErrorMessage());
                    }
                    if (exceptionList == null) {
                        exceptionList = new OIMRuntimeException(message);
                    } else {
                        exceptionList.addToExceptions(new OIMRuntimeException(message));
                    }
                }
                // Replaced only when at least one error was collected; otherwise the caller gets
                // back the exception it passed in.
                ex = exceptionList;
            }
        }
        return ex;
    }

    /**
     * Traverses the exception chain for OIMServiceExceptions or
     * SuperRuntimeExceptions and adds their errors to the list.
     */
    private void parseServiceException(Throwable ex, List<OIMError> errors) {
        // Check if we have a OIMServiceException in the chain
        if ((ex instanceof OIMServiceException) ||
            (ex instanceof SuperRuntimeException)) {
            // Recursion stops at the first OIMServiceException or SuperRuntimeException in the
            // chain, so causes below it are not inspected.
            errors.addAll((ex instanceof OIMServiceException) ?
                          ((OIMServiceException) ex).getErrors() :
                          ((SuperRuntimeException) ex).getErrors());
        } else {
            if (ex.getCause() != null) {
                if (logger.isLoggable(ADFLogger.TRACE)) { 
                String message =
                    ex.getLocalizedMessage() != null ? ex.getLocalizedMessage() : ex.getMessage();
                logger.logp(ADFLogger.TRACE, ll.getCn(), ll.getMn(),
                            "Exception Trace: Class[" + ex.getClass().getName() + "] Error Message:" +
                            message);
                }
                // Walks down getCause links until a service exception is found or the chain ends,
                // in which case nothing is added.
                parseServiceException(ex.getCause(), errors);
            }
        }
    }

}
