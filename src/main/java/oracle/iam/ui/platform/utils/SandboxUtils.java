package oracle.iam.ui.platform.utils;

import java.util.Collections;
import java.util.Map;

/**
 * Utility class that allows for to get information around the current active
 * sandbox
 *
 */
 public class SandboxUtils {
    /**
     * Session attribute holding the active sandbox name. When it is absent, getActiveSandboxName
     * returns null.
     */
    private static final String ACTIVE_SANDBOX_SESSION_ATTRIBUTE = "IdMActiveSandbox";
    private static final String UI_BUNDLE = "oracle.iam.ui.OIMUIBundle";
     
    /**
     * Throwing here stops even reflective construction from producing an instance.
     */
    private SandboxUtils() {
        super();
        // no instantiation of this class.
        throw new AssertionError();
    }

    /**
     * Get the current active sandbox name
     * @return the sandbox name if a current active sandbox is in place otherwise a null value
     */
    public static String getActiveSandboxName() {
        return (String)SessionUtils.get(ACTIVE_SANDBOX_SESSION_ATTRIBUTE);
    }
     
    public static void launchNoActiveSandboxWarningTF(){
        // GENERIC_WARNING is used for both name and description. If the lookup fails, both become
        // "", because getBundleValue swallows errors.
        launchTaskFlow("no-active-sandbox-warning-tf",
                       "/WEB-INF/oracle/iam/ui/common/tfs/no-active-sandbox-warning-tf.xml#no-active-sandbox-warning-tf", 
                       FacesUtils.getBundleValue(UI_BUNDLE, "GENERIC_WARNING"), null, FacesUtils.getBundleValue(UI_BUNDLE, "GENERIC_WARNING"), null, 
                       true, Collections.EMPTY_MAP);
    }
     
    private static void launchTaskFlow(String id, String taskFlowId, String name, 
                                       String icon, String description, String helpTopicId, 
                                       boolean inDialog, Map<String,Object> params) {
      // if not provided use the default help mapping
      if (helpTopicId == null || helpTopicId.trim().isEmpty()) {
          // A null, empty or whitespace-only topic falls back to the default; for example, "  "
          // becomes oim_self_home.
          helpTopicId = "oim_self_home";
      }

      String jsonPayLoad = TaskFlowUtils.createContextualEventPayLoad(id, taskFlowId, name, icon,
                                                                      description, helpTopicId,
                                                                      inDialog,
                                                                      params);
      // The task flow is launched by raising a contextual event with the JSON payload, not by
      // navigating directly.
      TaskFlowUtils.raiseContextualEvent("raiseTaskFlowLaunchEvent", jsonPayLoad);

    }

}
