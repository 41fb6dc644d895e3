/*
 * Provides a fixed two-row list for an account status choice: a localized locked label with
 * usr_locked code "1" and an unlocked label with "0". search ignores its criteria, attributes and
 * config parameters and builds a new list on each call. It reads both labels from the common model
 * resource bundle in the current resolved locale. create, update and delete do nothing, exists
 * returns false and lookup returns null.
 */
package oracle.iam.ui.common.model.lookupcode.users;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import oracle.iam.platform.context.ContextManager;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;

  public class LookupUserAccountStatusDataprovider extends AbstractDataProvider<LoopupUserAccountStatusAdapterbean> {
      private static final long serialVersionUID = 1L;

    public LookupUserAccountStatusDataprovider() {
        super();
    }
    /**
     * Base name of the bundle read by getLocalizedValue for both status labels.
     */
    private static final String COMMON_BUNDLE_NAME = "oracle.iam.ui.common.model.CommonModelBundle";
    public void create(LoopupUserAccountStatusAdapterbean e) {
    }

    public void update(LoopupUserAccountStatusAdapterbean e) {
    }

    public void delete(LoopupUserAccountStatusAdapterbean e) {
    }

    public boolean exists(LoopupUserAccountStatusAdapterbean e) {
        return false;
    }

    public LoopupUserAccountStatusAdapterbean lookup(LoopupUserAccountStatusAdapterbean mab) {
        return null;
    }

    public List<LoopupUserAccountStatusAdapterbean> search(SearchCriteria searchCriteria, Set<String> retAttrs,
                                                           HashMap<String, Object> configParams) {
    List<LoopupUserAccountStatusAdapterbean> retVal=new ArrayList<LoopupUserAccountStatusAdapterbean>();
        // Labels are resolved before any row is built, so a missing key makes ResourceBundle throw
        // MissingResourceException and search returns no list.
        String lockedStatus = getLocalizedValue(COMMON_BUNDLE_NAME, "oracle.iam.ui.common.model.accountStatus.locked");
        String unlockedStatus = getLocalizedValue(COMMON_BUNDLE_NAME, "oracle.iam.ui.common.model.accountStatus.unlocked");
       LoopupUserAccountStatusAdapterbean adp=new LoopupUserAccountStatusAdapterbean();
            adp.setAccount_status(lockedStatus);
            // Locked ("1") always comes first and unlocked ("0") second; the code strings are the
            // same in every locale and only the labels change.
            adp.setUsr_locked("1");
            retVal.add(adp);
            
            LoopupUserAccountStatusAdapterbean adp1=new LoopupUserAccountStatusAdapterbean();
                adp1.setAccount_status(unlockedStatus);
                adp1.setUsr_locked("0");
                retVal.add(adp1);            
        return retVal; 
    }
    
    
    
    public String getLocalizedValue(String bundleName, String key) {
        // Loads the bundle for ContextManager's resolved locale, using ResourceBundle's fallback
        // to less specific locales; getBundle throws MissingResourceException when no bundle is
        // found at all.
        ResourceBundle bundle = ResourceBundle.getBundle(bundleName, ContextManager.getResolvedLocale());
        return  bundle.getString(key);
    } 
}
