/*
 * Backs the My Accounts home page with one action. That action logs the click and opens the
 * request catalog task flow with an empty parameter map.
 */
package oracle.iam.ui.homepage.myaccounts.beans;

import java.util.HashMap;
import java.util.Map;

import javax.faces.event.ActionEvent;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.iam.ui.platform.view.backing.BaseStateMB;

public class MyAccountsHomeUIBean extends BaseStateMB {

    private static final long serialVersionUID = 1L;

    private static ADFLogger logger = LoggerUtils.createLogger();

    public void launchRequestCatalogFlow(ActionEvent event) {
      logger.info("Launch request Catalog in accounts bean");
      Map<String, Object> param = new HashMap<String, Object>();
      // The MYACCOUNTSHOMEUI.REQUEST_CATALOG text fills two title arguments. The empty string sits
      // where other launches pass an image path.
      launchTaskFlow("catalog-tf", "/WEB-INF/oracle/iam/ui/catalog/tfs/catalog-tf.xml#catalog-tf",
                     getUIBundleValue("MYACCOUNTSHOMEUI.REQUEST_CATALOG"), "", getUIBundleValue("MYACCOUNTSHOMEUI.REQUEST_CATALOG"),
                     "oim_self_prof_myac_accnt", false, param);

    }
    
 }
