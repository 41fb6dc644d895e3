/*
 * Stand-in for the application server's login callback (package weblogic.security.auth.callback)
 * through which a login module asks the caller's callback handler for the server URL.
 */
package weblogic.security.auth.callback;

import javax.security.auth.callback.Callback;

public class URLCallback implements Callback
{
    private String url;

    public void setURL(String url)
    {
        this.url = url;
    }
}
