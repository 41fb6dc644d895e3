/*
 * Supplies the SOD check details for one request entity. search pulls requestId and entityKey from
 * the criteria. Only when both are non-empty does it ask RequestUtil for the detail map and copy
 * five of its entries into a single SODDetailAdapterBean; in every other case it returns an empty
 * list. The create, update and delete operations do nothing, exists always answers false and
 * lookup returns null.
 */
package oracle.iam.ui.common.model.catalog.requestdetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.utils.RequestUtil;

/**
 * 
 * Model Data provider to fetch the SOD details of the request which includes
 * Result, Last Updated, Status, Violations, Tracking Id. It use RequestUtil to
 * populate the SOD detail.
 * 
 */
public class SODDetailDataProvider extends
		AbstractDataProvider<SODDetailAdapterBean> {

	@Override
	public void create(SODDetailAdapterBean e) {

	}

	@Override
	public void update(SODDetailAdapterBean e) {

	}

	@Override
	public void delete(SODDetailAdapterBean e) {

	}

	@Override
	public boolean exists(SODDetailAdapterBean e) {
		return false;
	}

	@Override
	public SODDetailAdapterBean lookup(SODDetailAdapterBean mab) {
		return null;
	}

	public List<SODDetailAdapterBean> search(SearchCriteria searchCriteria,
			Set<String> retAttrs, HashMap<String, Object> configParams) {

		List<SODDetailAdapterBean> retList = new ArrayList<SODDetailAdapterBean>();

		String requestId = null;
		String entityKey = null;

		SearchCriteria sc = getAttrCriteria(searchCriteria, "requestId");

		// A missing criterion or a null second argument leaves requestId null, which ends the
		// search with an empty list.
		if ((sc != null) && (sc.getSecondArgument() != null)) {
			requestId = (String) sc.getSecondArgument();
		}

		if ((requestId != null) && (requestId.length() != 0)) {

			SearchCriteria entityKeysc = getAttrCriteria(searchCriteria,
					"entityKey");

			if ((entityKeysc != null) && (entityKeysc.getSecondArgument() != null)) {
				entityKey = (String) entityKeysc.getSecondArgument();
			}

			if ((requestId != null) && (requestId.length() != 0)
					&& (entityKey != null) && (entityKey.length() != 0)) {

				RequestUtil reqUtil = new RequestUtil();

				// Each key, such as "SoDCheckResult", maps to one bean field. A key absent from
				// the map leaves that field null.
				Map<String, String> sodDetail = reqUtil.getSODDetailMap(
						requestId, entityKey);

				SODDetailAdapterBean sab = new SODDetailAdapterBean();
				sab.setResult(sodDetail.get("SoDCheckResult"));
				sab.setStatus(sodDetail.get("SoDCheckStatus"));
				sab.setLastupdated(sodDetail.get("SoDCheckTimestamp"));
				sab.setTrackingId(sodDetail.get("SoDCheckTrackingID"));
				sab.setViolations(sodDetail.get("SoDCheckEntitlementViolation"));

				retList.add(sab);

				return retList;
				
			}else{
				return retList;
			}

		}else{
			return retList;
		}

	}

}
