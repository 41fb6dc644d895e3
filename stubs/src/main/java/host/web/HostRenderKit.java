/*
 * Stand-in for the faces runtime's render kit (the JSF implementation is not on the class path): no page
 * is rendered here; its extended render-kit service records the scripts a request adds for the browser
 * to run after the response.
 */
package host.web;

import java.io.OutputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.faces.context.ResponseStream;
import javax.faces.context.ResponseWriter;
import javax.faces.render.RenderKit;
import javax.faces.render.Renderer;
import javax.faces.render.ResponseStateManager;

import org.apache.myfaces.trinidad.render.ExtendedRenderKitService;
import org.apache.myfaces.trinidad.util.Service;

public class HostRenderKit extends RenderKit implements Service.Provider {
    private final Map<String, Renderer> renderers = new HashMap<String, Renderer>();
    private final List<String> scripts = new ArrayList<String>();

    private final ExtendedRenderKitService extended = new ExtendedRenderKitService() {
        public void addScript(FacesContext context, String script) {
            scripts.add(script);
        }

        // Writes nothing: the added scripts stay only in getScripts, where Trinidad's render kit
        // writes them into the page.
        public void encodeScripts(FacesContext context) {
        }

        public boolean shortCircuitRenderView(FacesContext context) {
            return false;
        }

        public boolean isStateless(FacesContext context) {
            return false;
        }

        public void encodeBegin(FacesContext context) {
        }

        public void encodeEnd(FacesContext context) {
        }

        public void encodeFinally(FacesContext context) {
        }
    };

    /** The scripts added so far, in order. */
    public List<String> getScripts() {
        return scripts;
    }

    public <T> T getService(Class<T> serviceClass) {
        return serviceClass.isInstance(extended) ? serviceClass.cast(extended) : null;
    }

    public void addRenderer(String family, String rendererType, Renderer renderer) {
        renderers.put(family + "/" + rendererType, renderer);
    }

    public Renderer getRenderer(String family, String rendererType) {
        return renderers.get(family + "/" + rendererType);
    }

    /**
     * Gives null, whereas a faces runtime render kit always supplies a ResponseStateManager, so
     * nothing here can save or restore view state.
     */
    public ResponseStateManager getResponseStateManager() {
        return null;
    }

    public ResponseWriter createResponseWriter(Writer writer, String contentTypeList, String encoding) {
        throw new UnsupportedOperationException("createResponseWriter: no page is rendered by this host");
    }

    public ResponseStream createResponseStream(OutputStream out) {
        throw new UnsupportedOperationException("createResponseStream: no page is rendered by this host");
    }
}
