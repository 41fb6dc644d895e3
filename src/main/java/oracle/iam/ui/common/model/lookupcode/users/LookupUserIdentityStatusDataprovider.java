/*
 * Produces a fixed list of four identity statuses for a choice list: Active, Deleted, Disabled and
 * Disabled Until Start Date. search ignores its arguments. On each call it pairs every fixed
 * status string with a label read from the common model bundle through UIResourceBundleUtil.
 * create, update and delete do nothing, exists returns false and lookup returns null, so the list
 * cannot be changed through this provider.
 */
package oracle.iam.ui.common.model.lookupcode.users;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.utils.UIResourceBundleUtil;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

 public class LookupUserIdentityStatusDataprovider extends AbstractDataProvider<LookupUserIdentityStatusAdapterBean> {
    
        private static final long serialVersionUID = 1L;
        private static ADFLogger logger = LoggerUtils.createLogger();
        /**
         * Base name of the bundle that holds the four identityStatus label keys.
         */
        private static final String COMMON_BUNDLE_NAME = "oracle.iam.ui.common.model.CommonModelBundle";
    
        public LookupUserIdentityStatusDataprovider() {
          super();
        }
    
        @Override
        public void create(LookupUserIdentityStatusAdapterBean e) {
        }
    
        @Override
        public void update(LookupUserIdentityStatusAdapterBean e) {
        }
    
        @Override
        public void delete(LookupUserIdentityStatusAdapterBean e) {
        }
    
        @Override
        public boolean exists(LookupUserIdentityStatusAdapterBean e) {
          return false;
        }
    
        @Override
        public LookupUserIdentityStatusAdapterBean lookup(LookupUserIdentityStatusAdapterBean mab) {
          return null;
        }
    
        public List<LookupUserIdentityStatusAdapterBean> search(SearchCriteria searchCriteria, Set<String> retAttrs,
                                                                HashMap<String, Object> configParams) {
            // All four labels are fetched before any bean is built; how a missing key is handled
            // is up to UIResourceBundleUtil.
            String displayActiveStatus =
                UIResourceBundleUtil.getLocalizedValue(COMMON_BUNDLE_NAME, "oracle.iam.ui.common.model.identityStatus.active");
        String displayDeletedStatus =
                UIResourceBundleUtil.getLocalizedValue(COMMON_BUNDLE_NAME, "oracle.iam.ui.common.model.identityStatus.deleted");
        String displayDisabledStatus =
                UIResourceBundleUtil.getLocalizedValue(COMMON_BUNDLE_NAME, "oracle.iam.ui.common.model.identityStatus.disabled");
        String displayDisabledUntilStartStatus =
            UIResourceBundleUtil.getLocalizedValue(COMMON_BUNDLE_NAME, "oracle.iam.ui.common.model.identityStatus.disabledUntilStartDate");
            
            // These fixed strings become the status values and do not change with locale; only
            // displayStatus is localized.
            String activeStatus = "Active";
            String deletedStatus = "Deleted";
            String disabledStatus = "Disabled";
            String disabledUntilStartStatus = "Disabled Until Start Date";
	 
         // The returned list always holds the four entries in this order: Active, Deleted,
         // Disabled, Disabled Until Start Date.
         List<LookupUserIdentityStatusAdapterBean> retVal =
           new ArrayList<LookupUserIdentityStatusAdapterBean>();
            LookupUserIdentityStatusAdapterBean oab = new LookupUserIdentityStatusAdapterBean();
            oab.setStatus(activeStatus);
            oab.setDisplayStatus(displayActiveStatus);
            retVal.add(oab);
            LookupUserIdentityStatusAdapterBean oab1 = new LookupUserIdentityStatusAdapterBean();
            oab1.setStatus(deletedStatus);
            oab1.setDisplayStatus(displayDeletedStatus);
            retVal.add(oab1);
            LookupUserIdentityStatusAdapterBean oab2 = new LookupUserIdentityStatusAdapterBean();
            oab2.setStatus(disabledStatus);
            oab2.setDisplayStatus(displayDisabledStatus);
            retVal.add(oab2);
            LookupUserIdentityStatusAdapterBean oab3 = new LookupUserIdentityStatusAdapterBean();
            oab3.setStatus(disabledUntilStartStatus);
            oab3.setDisplayStatus(displayDisabledUntilStartStatus);
            retVal.add(oab3);
          // A new list is returned on each call, so a caller that changes it does not affect later
          // searches.
          return retVal;
        }
      }
