package oracle.iam.rm.server_api;

import java.io.Serializable;
import java.util.Locale;

/**
 * <p>An object that represents the identity of a user validated
 * by the server.</p>
 */
public interface IdentityToken extends Serializable {

    /**
     * <p>Returns the presentation name for the identity.</p>
     * @return the presentation name
     */
    String getPresentationName();


    /**
     * <p>Returns an opaque key that identifies this identity token.</p>
     * @return the key
     */
    byte[] getKey();


    /**
     * <p>Updates the additional data held by this identity token.</p>
     * @param data the new data to associate with this identity
     */
    void update(Object data);


    /**
     * <p>Returns the locale to use for this identity token.</p>
     * @return the locale
     */
    Locale getLocale();


    /**
     * <p>Specifies the locale to use for this identity token.</p>
     * @param locale the locale
     */
    void setLocale(Locale locale);

}
