/*
 * Serves test data: search makes up beans for a requested row range, and create and update only
 * log the incoming bean's fields. delete does nothing, exists returns false and lookup returns
 * null. The row range comes from the STARTROW and ENDROW entries of configParams, and the result
 * is wrapped in a PagedArrayList together with the fixed TOTAL_ROWS figure.
 */
package oracle.iam.ui.common.model.tester;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.PagedArrayList;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

public class TesterDataProvider extends AbstractDataProvider<TesterAdapterBean> {

	private static final long serialVersionUID = 1L;

	private static ADFLogger logger = LoggerUtils.createLogger();

	public static final String SEARCH_STARTROW = "STARTROW";
	public static final String SEARCH_ENDROW = "ENDROW";
	/**
	 * Passed to the paged list no matter which range was generated.
	 */
	public static final int TOTAL_ROWS = 10000;

	public TesterDataProvider() { }


	/**
	 * Logs seven of the bean's fields, leaving out timestamp and time; a null bean throws
	 * NullPointerException at the first getter.
	 */
	public void create(TesterAdapterBean tester) {
		logger.info("TestDataProvider:create");
		logger.info("BigDecimal: " + tester.getBigDecimalAttr());
		logger.info("Boolean: " + tester.getBooleanAttr());
		logger.info("Date: " + tester.getDateAttr());
		logger.info("Float: " + tester.getFloatAttr());
		logger.info("ID: " + tester.getIdAttr());
		logger.info("Long: " + tester.getLongAttr());
		logger.info("String: " + tester.getStringAttr());

		return;
	}

	public void update(TesterAdapterBean tester) {
		logger.info("TestDataProvider:update");
		logger.info("BigDecimal: " + tester.getBigDecimalAttr());
		logger.info("Boolean: " + tester.getBooleanAttr());
		logger.info("Date: " + tester.getDateAttr());
		logger.info("Float: " + tester.getFloatAttr());
		logger.info("ID: " + tester.getIdAttr());
		logger.info("Long: " + tester.getLongAttr());
		logger.info("String: " + tester.getStringAttr());

		return;
	}

	public void delete(TesterAdapterBean tester) { return; }

	public boolean exists(TesterAdapterBean tester) { return false; }

	public TesterAdapterBean lookup(TesterAdapterBean tester) { return null; }



	/**
	 * Generates test rows for the requested row range.
	 * @param searchCriteria
	 * @param retAttrs
	 * @param configParams
	 * @return a paged list of tester adapter beans.
	 */
	public List<TesterAdapterBean> search (SearchCriteria searchCriteria, Set<String> retAttrs, HashMap<String,Object> configParams) {
		logger.info("configParams: " + configParams);

		List<TesterAdapterBean> testers = new ArrayList<TesterAdapterBean>();

		// These defaults apply when configParams is null or lacks an entry, giving rows 0 through
		// 99.
		int startRow = 0;
		int endRow = 100;

		if (configParams != null && configParams.get(SEARCH_STARTROW) != null) {
			// The entry must be an Integer; any other type, such as a Long, throws
			// ClassCastException.
			startRow = ((Integer)configParams.get(SEARCH_STARTROW)).intValue();
		}

		if (configParams != null && configParams.get(SEARCH_ENDROW) != null) {
			endRow = ((Integer)configParams.get(SEARCH_ENDROW)).intValue();
		}

		// endRow is exclusive: STARTROW 50 and ENDROW 75 give 25 beans with ids 50 through 74, and
		// an endRow at or below startRow gives an empty list.
		for (int i = startRow; i < endRow; i++) {
			TesterAdapterBean tester = new TesterAdapterBean();
			tester.setIdAttr(String.valueOf(i));
			tester.setDateAttr(new Date(2011, 10, 10));
			tester.setLongAttr(new Long(100));
			tester.setFloatAttr(new Float(1.00));
			tester.setBooleanAttr(Boolean.TRUE);
			testers.add(tester);
		}

		return new PagedArrayList(testers, startRow, TOTAL_ROWS);
	}
}
