package oracle.iam.ui.platform.view.backing;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

public abstract class NavigationBaseMB extends BaseMB {

    private String httpUrl;

    protected String getHostPort() {

        // After the first call the cached value is returned, even if a later request arrives under
        // another host.
        if (httpUrl == null) {
            HttpServletRequest req =
                (HttpServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest();

            String protocol = req.getScheme();

            // Prefer the Host header; fall back to the server name and port
            String hostPort = req.getHeader("host");
            if (hostPort != null) {
                httpUrl = protocol + "://" + hostPort;
            } else {
                String serverName = req.getServerName();
                String port = Integer.toString(req.getServerPort());
                httpUrl = protocol + "://" + serverName + ":" + port;
            }
        }

        if (httpUrl == null)
            httpUrl = "";

        return httpUrl;

    }
}
