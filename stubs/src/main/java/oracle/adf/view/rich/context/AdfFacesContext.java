/*
 * Stand-in for the rich client's AdfFacesContext (ADF Faces) (Oracle-made, not served): the current request's page-flow and view scopes (those of ADFContext), the components to repaint and the help provider.
 * As in the framework it is the faces request's Trinidad RequestContext: the host's faces request (host.web.HostFacesContext.start)
 * attaches one, so RequestContext.getCurrentInstance() gives it; outside a faces request the thread has one of its own.
 */
package oracle.adf.view.rich.context;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.faces.component.UIComponent;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;

import oracle.adf.share.ADFContext;
import oracle.adf.view.rich.help.HelpProvider;

import org.apache.myfaces.trinidad.change.ChangeManager;
import org.apache.myfaces.trinidad.config.RegionManager;
import org.apache.myfaces.trinidad.context.AccessibilityProfile;
import org.apache.myfaces.trinidad.context.Agent;
import org.apache.myfaces.trinidad.context.DialogService;
import org.apache.myfaces.trinidad.context.PageFlowScopeProvider;
import org.apache.myfaces.trinidad.context.PageResolver;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.webapp.UploadedFileProcessor;

public class AdfFacesContext extends RequestContext {
    private static final ThreadLocal<AdfFacesContext> CURRENT = new ThreadLocal<AdfFacesContext>() {
        protected AdfFacesContext initialValue() {
            return new AdfFacesContext();
        }
    };

    private final List<UIComponent> partialTargets = new ArrayList<UIComponent>();
    private HelpProvider helpProvider;

    /** The faces request's context when one is attached, else this thread's own. */
    public static AdfFacesContext getCurrentInstance() {
        // Never null in this stub: without an attached context it falls back to a per-thread
        // instance that is never attached and outlives requests on that thread, whereas ADF Faces
        // gives null outside a request.
        RequestContext attached = RequestContext.getCurrentInstance();
        return attached instanceof AdfFacesContext ? (AdfFacesContext) attached : CURRENT.get();
    }

    public Map<String, Object> getPageFlowScope() {
        return ADFContext.getCurrent().getPageFlowScope();
    }

    public Map<String, Object> getViewScope() {
        return ADFContext.getCurrent().getViewScope();
    }

    public void addPartialTarget(UIComponent component) {
        // Only recorded, in order and with duplicates, and never cleared; nothing in this stub
        // re-renders them as ADF Faces does.
        partialTargets.add(component);
    }

    public List<UIComponent> getPartialTargets() {
        return partialTargets;
    }

    public HelpProvider getHelpProvider() {
        return helpProvider;
    }

    public void setHelpProvider(HelpProvider helpProvider) {
        this.helpProvider = helpProvider;
    }

    // The rest of Trinidad's request context, in its plainest form.

    public Map<String, Object> getViewMap() {
        return getViewScope();
    }

    public Map<String, Object> getViewMap(boolean create) {
        return getViewScope();
    }

    public void returnFromDialog(Object returnValue, Map<Object, Object> returnParameters) {
    }

    public DialogService getDialogService() {
        return null;
    }

    public void launchDialog(UIViewRoot dialogRoot, Map<String, Object> dialogParameters, UIComponent source,
                             boolean useWindow, Map<String, Object> windowProperties) {
    }

    public boolean isPostback() {
        // Always false in this stub, even on a postback, unlike Trinidad.
        return false;
    }

    public boolean isPartialRequest(FacesContext context) {
        return false;
    }

    public boolean isDebugOutput() {
        return false;
    }

    public boolean isClientValidationDisabled() {
        return false;
    }

    public String getOutputMode() {
        return null;
    }

    public String getSkinFamily() {
        return null;
    }

    public boolean isInternalViewRequest(FacesContext context) {
        return false;
    }

    public Accessibility getAccessibilityMode() {
        return Accessibility.DEFAULT;
    }

    public AccessibilityProfile getAccessibilityProfile() {
        return AccessibilityProfile.getDefaultInstance();
    }

    public ClientValidation getClientValidation() {
        return ClientValidation.INLINE;
    }

    public boolean isAnimationEnabled() {
        return false;
    }

    public boolean isRightToLeft() {
        return false;
    }

    public Locale getFormattingLocale() {
        FacesContext context = FacesContext.getCurrentInstance();
        return context != null && context.getViewRoot() != null ? context.getViewRoot().getLocale() : Locale.getDefault();
    }

    public char getNumberGroupingSeparator() {
        // Fixed here whatever the locale, unlike Trinidad, where the separators follow the locale
        // unless configured.
        return ',';
    }

    public char getDecimalSeparator() {
        return '.';
    }

    public String getCurrencyCode() {
        return null;
    }

    public int getTwoDigitYearStart() {
        return 1950;
    }

    public String getOracleHelpServletUrl() {
        return null;
    }

    public Map<String, Object> getHelpTopic() {
        return Collections.emptyMap();
    }

    public Map<String, Object> getHelpSystem() {
        return Collections.emptyMap();
    }

    public TimeZone getTimeZone() {
        return TimeZone.getDefault();
    }

    public ChangeManager getChangeManager() {
        return null;
    }

    public PageFlowScopeProvider getPageFlowScopeProvider() {
        return null;
    }

    public PageResolver getPageResolver() {
        return null;
    }

    public RegionManager getRegionManager() {
        return null;
    }

    public void addPartialTargets(UIComponent from, String... targets) {
    }

    public Set<UIComponent> getPartialTargets(UIComponent newTarget) {
        // Ignores newTarget and copies every recorded target, rather than the targets that
        // component triggers.
        return new LinkedHashSet<UIComponent>(partialTargets);
    }

    public void addPartialTriggerListeners(UIComponent listener, String[] trigger) {
    }

    public void partialUpdateNotify(UIComponent updated) {
    }

    public UploadedFileProcessor getUploadedFileProcessor() {
        return null;
    }

    public Long getUploadedFileMaxMemory() {
        return null;
    }

    public Long getUploadedFileMaxDiskSpace() {
        return null;
    }

    public String getUploadedFileTempDir() {
        return null;
    }

    public Map<String, List<Color>> getColorPalette() {
        return Collections.emptyMap();
    }

    public Map<Object, Map<Object, String>> getFormatter() {
        return Collections.emptyMap();
    }

    public Agent getAgent() {
        return null;
    }

    public Object saveComponent(UIComponent component) {
        // Returns the component itself rather than saved state as Trinidad does, so
        // restoreComponent gives back the same instance.
        return component;
    }

    public UIComponent restoreComponent(Object state) {
        return (UIComponent) state;
    }
}
