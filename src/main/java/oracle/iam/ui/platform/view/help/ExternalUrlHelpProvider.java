package oracle.iam.ui.platform.view.help;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import oracle.adf.view.rich.help.ResourceBundleHelpProvider;

/**
 * Help provider that builds each topic's external help link from one configured base URL plus an
 * optional topic-id query parameter.
 */
public class ExternalUrlHelpProvider extends ResourceBundleHelpProvider {
    private String externalUrl = null;
    private String helpTopicIdParam = null;

    public ExternalUrlHelpProvider() {}

    @Override
    protected String getExternalUrl(FacesContext context,
                                    UIComponent component, String topicId) {
        String extUrl = getExternalUrl();
        if (extUrl != null) {
            String topicIdParam = getHelpTopicIdParam();
            // Without a parameter name or a topic id, the base URL is returned unchanged.
            if (topicIdParam != null && topicId != null) {
                // Use "&" when the base URL already has a query string, so "help?x=1" becomes
                // "help?x=1&topic=abc" rather than gaining a second "?".
                String paramSep =
                    extUrl.contains("?") ? "&" : "?";
                // A "CUSTOMEXT_" prefix is dropped before the id goes in the URL, so
                // "CUSTOMEXT_abc" is sent as "abc".
                if (topicId.startsWith("CUSTOMEXT_")) {
                    topicId = topicId.substring("CUSTOMEXT_".length());
                }
                return extUrl + paramSep + getHelpTopicIdParam() + "=" +
                    topicId;
            } else {
                return extUrl;
            }
        } else {
            return null;
        }
    }

    /**
     * Sets the external url for help topics and information.
     */
    public void setExternalUrl(String externalUrl) {
        this.externalUrl = externalUrl;
    }

    /**
     * Gets the external url for the help topic and information.
     */
    public String getExternalUrl() {
        return externalUrl;
    }

    /**
     * Sets the help topic id query parameter name.
     */
    public void setHelpTopicIdParam(String helpTopicIdParam) {
        this.helpTopicIdParam = helpTopicIdParam;
    }

    /**
     * Gets the help topic id query parameter name.
     */
    public String getHelpTopicIdParam() {
        return helpTopicIdParam;
    }
}
