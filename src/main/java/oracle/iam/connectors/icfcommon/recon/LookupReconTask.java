package oracle.iam.connectors.icfcommon.recon;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.iam.connectors.icfcommon.Lookup;
import oracle.iam.connectors.icfcommon.ReconciledLookup;
import oracle.iam.connectors.icfcommon.exceptions.IntegrationException;

import org.identityconnectors.common.logging.Log;
import org.identityconnectors.framework.common.objects.Attribute;
import org.identityconnectors.framework.common.objects.ConnectorObject;
import org.identityconnectors.framework.common.objects.OperationOptions;
import org.identityconnectors.framework.common.objects.OperationOptionsBuilder;
import org.identityconnectors.framework.common.objects.ResultsHandler;

/**
 * Reconciliation task for Lookup Entitlements 
 */
public final class LookupReconTask extends AbstractReconTask {
    
    private static final String TPAR_LOOKUP_NAME = "Lookup Name";
    private static final String TPAR_CODE_KEY_ATTRIBUTE = "Code Key Attribute"; 
    private static final String TPAR_DECODE_ATTRIBUTE = "Decode Attribute";
    private static final String ENTITLEMENT_JOB =  "Entitlement List";
      
    private static final Log log = Log.getLog(LookupReconTask.class);
    
    private Lookup reconLookup;
    private Map<String,String> lookupValues;

    @Override
    protected void execute() {
        log.ok("Enter");
        
        try {
            reconLookup = getConfigurationService().getLookup(getLookupName(), true);

            // A working copy of the existing entries. Each entry seen during the search is removed
            // from it, so what remains afterwards no longer exists on the resource.
            lookupValues = new HashMap<String, String>(reconLookup.toMap());

            // The results handler updates reconLookup and lookupValues as each object arrives.
            getConnectorFacade().search(getObjectClass(), getFilter(), new LookupReconResultsHandler(), getOperationOptions());

            // process only if the job wasn't stopped
            if (isStopped()) {
                log.ok("Execution stopped");
            } else {
                removeNonExistingLookupValues();
                getConfigurationService().setLookup(reconLookup);
    
                // RUN OOB ENTITLEMENT RECON
                getReconciliationService().runJob(ENTITLEMENT_JOB);
            }
        } catch (RuntimeException ex) {
            log.error(ex, "Error during execution");
            throw ex;
        }
                
        log.ok("Return");
    }
    
    /**
     * Tries to find value referencing given IT Resource in lookup table which wasn't synced. 
     * If found it removes such value from the lookup table everything what remains has been removed from backend of the resource and it is extra.  
     */
    private void removeNonExistingLookupValues() {
        log.ok("Enter");
        
        for (final Map.Entry<String, String> entry : lookupValues.entrySet()) {
            // Only entries belonging to this IT resource are removed. Entries of other resources
            // sharing the lookup are kept.
            if (ReconciledLookup.isCompoundValueOfITResource(entry.getKey(), getITResourceKey())) {
                log.ok("deleting code key = [{0}], decode = [{1}]", entry.getKey(), entry.getValue());
               reconLookup.removeValue(entry.getKey());
            }
        }
        
        log.ok("Return");
    }

    /**
     * Adds code key attribute name and decode attribute name to the set of attributes used in the filter
     */
    protected OperationOptions getOperationOptions() {
        
        // May be null when there is no filter or it references several attribute sets, hence the
        // fresh set.
        Set<String> attributesToGet = getFilterAttributes();
        if (attributesToGet == null) {
            attributesToGet = new HashSet<String>();
        }
        attributesToGet.add(getCodeKeyAttributeName());
        attributesToGet.add(getDecodeAttributeName());

        final OperationOptionsBuilder oob = new OperationOptionsBuilder();
        oob.setAttributesToGet(attributesToGet);
        return oob.build();
    }

    /**
     * @return name of lookup to be reconciled
     */
    protected String getLookupName() {
        return getParameter(TPAR_LOOKUP_NAME, true);
    }
    
    /**
     * @return name of the attribute holding code value of the entitlement
     */
    protected String getCodeKeyAttributeName() {
        return getParameter(TPAR_CODE_KEY_ATTRIBUTE, true);
    }

    /**
     * @return name of the attribute holding decode of the entitlement
     */
    protected String getDecodeAttributeName() {
        return getParameter(TPAR_DECODE_ATTRIBUTE, true);
    }

    private final class LookupReconResultsHandler implements ResultsHandler {
        @Override
        public boolean handle(final ConnectorObject obj) {
            log.ok("Enter");

            Object code = getCodeKey(obj);
            Object decode = getDecode(obj);
            log.ok("code key = [{0}], decode = [{1}]", code, decode);

            if (code != null && decode != null) {
                // The code is qualified with the IT resource key and the decode with the IT
                // resource name, so equal codes from different resources stay distinct.
                code = ReconciledLookup.buildCompoundValue(code, getITResourceKey());
                decode = ReconciledLookup.buildCompoundValue(decode, getITResourceName());

                // Removing the entry marks it as still present, so it survives
                // removeNonExistingLookupValues.
                final String prevDecode = lookupValues.remove(code);
                
                if (prevDecode != null) {
                    if (!prevDecode.equals(decode)) {
                        log.ok("updating decode [{0}] -> [{1}] for code key [{2}]", prevDecode, decode, code);
                        reconLookup.setValue(code.toString(), decode.toString());
                    }
                } else {
                    log.ok("adding new code key = [{0}], decode = [{1}]", code, decode);
                    reconLookup.setValue(code.toString(), decode.toString());
                }
            } else {
                // A missing decode attribute lands here, and the exception ends the search.
                throw new NullPointerException("Code key and decode cannot be null");
            }
            
            log.ok("Return");
            // Returning false tells the connector to stop the search early.
            return !isStopped();
        }
    }
    
    /**
     * Returns value of attribute with name code key attribute name 
     * @param obj object holding searched attribute
     * @return value of the attribute
     */
    protected Object getCodeKey(final ConnectorObject obj) {
        final String attrName = getCodeKeyAttributeName();
        final Attribute attr = obj.getAttributeByName(attrName);
        // The code key attribute is mandatory and throws when absent, while getDecode returns null
        // for a missing attribute.
        if (attr == null) {
            throw new IntegrationException(MessageFormat.format("Attribute [{0}] not found.", attrName));
        }
        return getFirstValue(attr);
    }

    /**
     * Returns value of attribute with name decode attribute name 
     * @param obj object holding searched attribute
     * @return value of the attribute
     */
    protected Object getDecode(final ConnectorObject obj) {
        final String attrName = getDecodeAttributeName();
        final Attribute attr = obj.getAttributeByName(attrName);
        Object attrValue = null;
        if (attr != null) {
            attrValue = getFirstValue(attr);
        } 
        return attrValue;
    }

    /**
     * @param attr attribute to read
     * @return first value of the attribute or null if it has no value
     */
    protected final Object getFirstValue(final Attribute attr) {
        Object ret = null;
        final List<Object> val = attr.getValue();
        if (val != null && !val.isEmpty()) {
            ret = val.get(0);    
        } 
        return ret;
    }

}
