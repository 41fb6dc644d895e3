/*
 * Supplies the pending attestation tasks of the logged-in user to the UI model as a list of
 * PendingAttestationAdapterBean objects. The search method fetches a result set of tasks through
 * the attestation operations client, then printTcResultSet walks it row by row and builds one bean
 * per row, adding a per-request task count from a second client call. The create, update and
 * delete methods do nothing, exists answers false and lookup answers null. Failures inside the
 * search and row conversion are logged and rethrown as OIMRuntimeException.
 */
package oracle.iam.ui.common.model.pendingattestation;

import Thor.API.Operations.AttestationOperationsIntf;
import Thor.API.tcResultSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.request.vo.RequestSearchCriteria;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.SearchCriteriaUtils;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

/*
 * PendingAttestationDataProvider implementation
 */
public class PendingAttestationDataProvider extends AbstractDataProvider<PendingAttestationAdapterBean> {
    private static final long serialVersionUID = 2L;

    /**
     * Set as the type of every bean built from a result row.
     */
    public static final String ACCESS_RIGHTS = "ACCESSRIGHTS";

    private static ADFLogger logger = LoggerUtils.createLogger();

    /**
     * Empty body, as are update and delete, so changes made through the model are not sent
     * anywhere.
     */
    @Override
    public void create(PendingAttestationAdapterBean e) {
    }

    @Override
    public void update(PendingAttestationAdapterBean e) {
    }

    @Override
    public void delete(PendingAttestationAdapterBean e) {
    }

    /**
     * Returns false for any bean, and lookup returns null, so no single-bean lookup ever finds a
     * row.
     */
    @Override
    public boolean exists(PendingAttestationAdapterBean e) {
        return false;
    }

    @Override
    public PendingAttestationAdapterBean lookup(PendingAttestationAdapterBean mab) {
        return null;
    }

    /**
     * this method perform conversions between VO indicator to Request Indicator
     * @param searchOperator
     * @return operator
     */
    private RequestSearchCriteria.Operator getOperator(SearchCriteria.Operator searchOperator) {
        // Matches on toString case-insensitively and maps the comparison names onto request terms,
        // e.g. LESS_EQUAL becomes NOT_AFTER and GREATER_THAN becomes AFTER; any other name reaches
        // valueOf, which throws IllegalArgumentException unless it exactly matches a
        // RequestSearchCriteria.Operator constant.
        if (searchOperator.toString().equalsIgnoreCase("CONTAINS")) {
            return RequestSearchCriteria.Operator.CONTAIN;
        } else if (searchOperator.toString().equalsIgnoreCase("DOES_NOT_CONTAIN")) {
            return RequestSearchCriteria.Operator.NOT_CONTAIN;
        } else if (searchOperator.toString().equalsIgnoreCase("ENDS_WITH")) {
            return RequestSearchCriteria.Operator.END_WITH;
        } else if (searchOperator.toString().equalsIgnoreCase("BEGINS_WITH")) {
            return RequestSearchCriteria.Operator.BEGIN_WITH;
        } else if (searchOperator.toString().equalsIgnoreCase("LESS_EQUAL")) {
            return RequestSearchCriteria.Operator.NOT_AFTER;
        } else if (searchOperator.toString().equalsIgnoreCase("LESS_THAN")) {
            return RequestSearchCriteria.Operator.BEFORE;
        } else if (searchOperator.toString().equalsIgnoreCase("GREATER_THAN")) {
            return RequestSearchCriteria.Operator.AFTER;
        } else if (searchOperator.toString().equalsIgnoreCase("GREATER_EQUAL")) {
            return RequestSearchCriteria.Operator.NOT_BEFORE;
        } else {
            // handles "EQUAL" and "NOT_EQUAL" by name
            return RequestSearchCriteria.Operator.valueOf(searchOperator.toString());
        }
    }

    /**
     * Returns an empty list when the result set is null or has no rows, and otherwise one bean per
     * pending task row.
     */
    public List<PendingAttestationAdapterBean> search(SearchCriteria searchCriteria, Set<String> retAttrs,
                                                      HashMap<String, Object> configParams) {
        List<PendingAttestationAdapterBean> returnBean = null;

        HashMap<String, RequestSearchCriteria> criteria = new HashMap<String, RequestSearchCriteria>();
        // The client and user key are obtained outside the try block, so exceptions from these two
        // calls propagate unwrapped and unlogged.
        AttestationOperationsIntf attestationOperation = OIMClientFactory.getAttestationOperations();
        Long userkey = OIMClientFactory.getLoginUserKey();
        try {
            if (searchCriteria != null) {
                List<SearchCriteria> searchCriteriaList = new ArrayList<SearchCriteria>();
                searchCriteriaList =
                        SearchCriteriaUtils.convertSearchCriteriaToList(searchCriteria);
            }
            returnBean = new ArrayList<PendingAttestationAdapterBean>();
            // The pending tasks are fetched for the login user key with the criteria map built
            // above.
            tcResultSet result = attestationOperation.getPendingAttestationTasks(userkey, criteria);
            // Rows are appended to the list passed in, and that same list is returned.
            returnBean = printTcResultSet(result, returnBean);

            return returnBean;

        } catch (Exception e) {
            // Any exception from the query or the row conversion is logged and rethrown as the
            // unchecked OIMRuntimeException.
            logger.log(logger.ERROR, "Pending Attestation Exception: ", e);
            throw new OIMRuntimeException(e);
        }
    }

    /**
     * Fills the given list in place and returns it, in the row order of the result set.
     */
    private List<PendingAttestationAdapterBean> printTcResultSet(tcResultSet result,
                                                                 List<PendingAttestationAdapterBean> returnBean) {

        AttestationOperationsIntf attestationOperation = OIMClientFactory.getAttestationOperations();
        try {
            if (result == null || result.getRowCount() == 0) {
                return returnBean;
            }
            int rowCount = result.getRowCount();
            for (int j = 0; j < rowCount; j++) {
                // The getter calls below read the current row, so the cursor must be moved first.
                result.goToRow(j);
                // The key string is trimmed and parsed, e.g. " 42 " gives 42; a non-numeric key
                // throws NumberFormatException, which the catch wraps.
                long requestkey = new Long(result.getStringValue("Attestation Requests.Key").trim());

                // One extra client call per row; the count is stored as text, e.g. 3 becomes "3".
                int recordtcount = attestationOperation.getAttestationRequestTasksCount(requestkey);
                PendingAttestationAdapterBean bean = new PendingAttestationAdapterBean();
                // The key is stored as read, without the trim applied for the parse above.
                bean.setEntityKey(result.getStringValue("Attestation Requests.Key"));
                bean.setTaskName(result.getStringValue("Attestation Definition.Process Name"));
                bean.setProcessCode(result.getStringValue("Attestation Definition.Process Code"));
                bean.setStartDate(result.getDate("Attestation Requests.Execution Time"));
                bean.setTaskKey(result.getStringValue("Attestation Tasks.Key"));
                bean.setType(ACCESS_RIGHTS);
                bean.setNoOfRecords(Integer.toString(recordtcount));
                returnBean.add(bean);
            }
            return returnBean;

        } catch (Exception e) {
            logger.log(logger.ERROR, "Exception: ", e);
            throw new OIMRuntimeException(e);
        }
    }
}
