/*
 * Opens the user details task flow from a control that carries userLogin and displayName
 * attributes. It does not launch the flow directly. It builds a JSON payload and raises a
 * contextual event named raiseTaskFlowLaunchEvent, and the handler of that event does the launch.
 */
package oracle.iam.ui.homepage.directreports.beans;

import java.util.HashMap;
import java.util.Map;

import javax.faces.event.ActionEvent;

import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.utils.TaskFlowUtils;
import oracle.iam.ui.platform.view.backing.BaseStateMB;

public class DirectReportsUIBean extends BaseStateMB {
	private static final long serialVersionUID = 1L;

	public DirectReportsUIBean() {
		super();
	}

	/**
	 * Launches the user details task flow for the user named in the
	 * component's attributes.
	 */
	public void executeUserDetails(ActionEvent ae) {

		// A missing attribute yields null, which is passed on unchanged into the parameters and
		// the payload.
		String userLogin = (String) ae.getComponent().getAttributes()
				.get("userLogin");

		String displayName = (String) ae.getComponent().getAttributes()
				.get("displayName");

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userLogin", userLogin);
		params.put("confirmMessage", false);

		String title = FacesUtils.getBundleValue(UI_BUNDLE,
				"USER_DETAILS_HEADER");
		String jsonPayLoad = TaskFlowUtils
				.createContextualEventPayLoad(
						title,
						"/WEB-INF/oracle/iam/ui/manageusers/tfs/user-details-tf.xml#user-details-tf",
						displayName, "/images/user_red.png", null, null, false,
						params);
		TaskFlowUtils.raiseContextualEvent("raiseTaskFlowLaunchEvent",
				jsonPayLoad);
	}
}
