/*
 * Reads the lookup "Lookup.Catalog.Risk.Level" through the lookup operations interface and returns
 * one bean per row with its code key and decode. search ignores its arguments and does no paging.
 * The other overrides do nothing, exists returns false and lookup returns null. Each of the three
 * checked lookup exceptions is rethrown as an OIMRuntimeException, so callers never get a partial
 * list.
 */
package oracle.iam.ui.common.model.catalog;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcColumnNotFoundException;
import Thor.API.Exceptions.tcInvalidLookupException;
import Thor.API.Operations.tcLookupOperationsIntf;
import Thor.API.tcResultSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

public class LookupRiskLevelDataProvider extends AbstractDataProvider<LookupRiskLevelAdapterBean> {
    private static final long serialVersionUID = 1L;
    private static ADFLogger logger = LoggerUtils.createLogger();
    public LookupRiskLevelDataProvider() {
    }

    @Override
    public void create(final LookupRiskLevelAdapterBean adapterBean) {
    }

    @Override
    public void update(final LookupRiskLevelAdapterBean adapterBean) {
    }

    @Override
    public void delete(final LookupRiskLevelAdapterBean adapterBean) {
    }

    @Override
    public boolean exists(final LookupRiskLevelAdapterBean adapterBean) {
        return false;
    }

    @Override
    public LookupRiskLevelAdapterBean lookup(final LookupRiskLevelAdapterBean mab) {
        return null;
    }

    public List<LookupRiskLevelAdapterBean> search(final SearchCriteria searchCriteria,

                                                          final Set<String> retAttrs,
                                                          final HashMap<String, Object> configParams) {
    	
    	
    	List<LookupRiskLevelAdapterBean> beans = new ArrayList<LookupRiskLevelAdapterBean>();

    	tcLookupOperationsIntf intf = OIMClientFactory.getLookupOperations();
		
			try {
				tcResultSet resultSet = intf.getLookupValues("Lookup.Catalog.Risk.Level");
				// The total row count bounds the loop; with zero rows the returned list is empty.
				int rowCount = resultSet.getTotalRowCount();
				logger.info("result Row Count: " + rowCount);
				for (int i = 0; i < rowCount; i++) {
					LookupRiskLevelAdapterBean bean = new LookupRiskLevelAdapterBean();
					// goToRow must come before the reads, since getStringValue reads from the
					// current row.
					resultSet.goToRow(i);
					// The column labels are the result set's full qualified names; a label that
					// does not match raises tcColumnNotFoundException, which is rethrown below.
					String key =resultSet.getStringValue("Lookup Definition.Lookup Code Information.Code Key") ;
					String value = resultSet.getStringValue("Lookup Definition.Lookup Code Information.Decode");

					bean.setRiskLevelKey(key);
					bean.setRiskLevelValue(value);
					logger.info("Key: " + key + " value: "+value);
                   
                    beans.add(bean);
				}

			} catch (tcAPIException e) {
				throw new OIMRuntimeException(e);
			} catch (tcInvalidLookupException e) {
				throw new OIMRuntimeException(e);
			} catch (tcColumnNotFoundException e) {
				throw new OIMRuntimeException(e);
			}

		return beans;
    }

}
