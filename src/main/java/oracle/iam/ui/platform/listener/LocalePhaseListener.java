package oracle.iam.ui.platform.listener;

import java.util.Locale;

import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import oracle.adf.controller.v2.lifecycle.Lifecycle;
import oracle.adf.controller.v2.lifecycle.PagePhaseEvent;
import oracle.adf.controller.v2.lifecycle.PagePhaseListener;
import oracle.iam.ui.platform.utils.LocaleResolver;

/**
 * A phase listener that ADF invokes during a given phase of the page lifecycle.
 */
public class LocalePhaseListener implements PagePhaseListener {

	/**
	 * Nothing is done after a phase; all locale work happens before the init-context phase.
	 */
	public void afterPhase(PagePhaseEvent pagePhaseEvent) {
	}

	public void beforePhase(PagePhaseEvent pagePhaseEvent) {
		// get the current faces context
		FacesContext fcx = FacesContext.getCurrentInstance();
		int phaseId = pagePhaseEvent.getPhaseId();

		/*
		 * Only change the locale during the INIT phase (INIT_CONTEXT_ID).
		 */
		if (fcx != null && (phaseId == Lifecycle.INIT_CONTEXT_ID)) {
			HttpServletRequest request = null;
			// the external context may be missing
			if (fcx.getExternalContext() != null) {
				request = (HttpServletRequest) fcx.getExternalContext().getRequest();
			}
			// Without a request or a view root, the locale is left unchanged.
			if (request != null) {
				// resolve locale
				Locale locale = LocaleResolver.getInstance().resolveLocale(
				    	(HttpServletRequest) fcx.getExternalContext().getRequest());
				// set root locale
				UIViewRoot uiViewRoot = fcx.getViewRoot();
				if (uiViewRoot != null) {
					uiViewRoot.setLocale(locale);
				}
			}
		}
	}
}
