/*
 * Reads, writes and removes attributes of the current HTTP session. Each method obtains the
 * session from the external context with creation enabled, so a call made before any session
 * exists creates one.
 */
package oracle.iam.ui.platform.utils;

import java.io.Serializable;

import javax.servlet.http.HttpSession;

/**
 * Session Utilities
 */
public class SessionUtils {

  private static HttpSession getContext() {
    return (HttpSession) FacesUtils.getExternalContext().getSession(
                                                                    true);
  }

  public static Object get(String key) {
    HttpSession sessionContext = getContext();
    return sessionContext.getAttribute(key);
  }

  public static void set(String key, Serializable object) {
    HttpSession sessionContext = getContext();
    // Only Serializable values are accepted, so whatever is stored can be serialized along with
    // the session.
    sessionContext.setAttribute(key, object);
  }

  public static void rid(String key) {
    HttpSession sessionContext = getContext();
    sessionContext.removeAttribute(key);
  }

}
