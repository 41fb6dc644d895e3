/*
 * Static helpers over the current JSF FacesContext. They find components in the view root, queue
 * JavaScript for the response through Trinidad's ExtendedRenderKitService, add messages, and cut a
 * naming-container prefix from a client id. They also read the request locale and resolve help
 * URLs through the ADF help provider. Every method reads the context bound to the current request
 * thread, so calls outside faces request processing find no context.
 */
package oracle.iam.ui.platform.utils.context;

import java.util.Locale;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.component.UIViewRoot;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.help.HelpProvider;
import oracle.adf.view.rich.help.HelpTopic;

import org.apache.myfaces.trinidad.render.ExtendedRenderKitService;
import org.apache.myfaces.trinidad.util.Service;

public class Faces {
  /** hiding this constructor, as class does not have instance variables
   * or non-static methods       
   */
  private Faces() {}
  
  public static FacesContext getContext() {
    return FacesContext.getCurrentInstance();
  }

  /**
   * Package-private, so it is reachable only from this package.
   */
  static ExternalContext getExternalContext() {
    return getContext().getExternalContext();
  }

  public static UIComponent findComponent(String id) {
    UIViewRoot root = getContext().getViewRoot();
    // The id is resolved as a search expression from the view root, and the result is null when
    // nothing matches.
    return root.findComponent(id);
  }

  public static void addScript(String script) {
    FacesContext context = getContext();
    ExtendedRenderKitService service =
      (ExtendedRenderKitService) Service.getRenderKitService(context,
                                                                     ExtendedRenderKitService.class);
    // The script is added to the response being rendered and runs in the browser after it arrives.
    service.addScript(context, script);
  }

  public static void removePopup(String clientId) {
    FacesContext context = FacesContext.getCurrentInstance();
    String popupId = clientId;
    StringBuilder script = new StringBuilder();
    // For clientId "pt1:p1" this yields: var popup = AdfPage.PAGE.findComponent('pt1:p1'); if
    // (popup.isPopupVisible()) { popup.hide();}
    script.append("var popup = AdfPage.PAGE.findComponent('").append(popupId).append("'); ").append("if (popup.isPopupVisible()) { ").append("popup.hide();}");
    ExtendedRenderKitService erks =
      (ExtendedRenderKitService) Service.getService(context.getRenderKit(),
                                                    ExtendedRenderKitService.class);
    erks.addScript(context, script.toString());
  }

  public static void addMessage(String clientId, FacesMessage message) {
    // Under standard JSF, a null clientId makes the message global instead of attaching it to a
    // component.
    getContext().addMessage(clientId, message);
  }


  public static String getTemplateId(UIComponent comp) {
    FacesContext context = getContext();
    String clientId = comp.getClientId(context);
    // For "pt1:r1:0:btn" the last colon is at index 8, giving "pt1:r1:0". An id with no colon
    // gives "".
    int index = clientId.lastIndexOf(":");
    if (index >= 0) {
      return clientId.substring(0, index);
    }
    return "";
  }

  public static Locale getLocale() {
    return getContext().getExternalContext().getRequestLocale();
  }
  
  public static String getHelpUrl(String helpTopicId, UIComponent component){
          // Returns null in three cases: no topic id, no help provider, or a topic the provider
          // cannot find.
          if(helpTopicId == null)
              return null;

          HelpProvider helpProvider = AdfFacesContext.getCurrentInstance().getHelpProvider();
          if(helpProvider == null)
              return null;

          HelpTopic helpTopic = helpProvider.getHelpTopic(FacesContext.getCurrentInstance(), component, helpTopicId);
          return helpTopic != null? helpTopic.getExternalUrl() : null;
      }
  
}
