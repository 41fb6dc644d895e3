/*
 * Does the web host's part for one screen, as the application server and its web framework would: signs
 * the user in, starts the faces request of the organization page, opens the page's definition over its
 * module and runs the page bean's create action. The other screens run the same way (README, "Web screens").
 */
package host.web;

import java.util.Collections;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.share.ADFContext;
import oracle.iam.ui.org.model.am.OrganizationAMImpl;
import oracle.iam.ui.organization.view.backing.OrgEditBean;
import oracle.iam.ui.organization.view.backing.OrgFieldInitializeBean;
import oracle.jbo.Row;
import oracle.jbo.server.ApplicationModuleImpl;

public class OrganizationPageExample {

    /** Arguments: login, password, the new organization's name, its parent organization's name. */
    public static void main(String[] args) throws Exception {
        if (args.length != 4) {
            System.err.println("usage: OrganizationPageExample <login> <password> <organization name> <parent organization name>");
            System.exit(2);
        }
        HostWeb.signIn(args[0], args[1]);
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/home",
                Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/home.jspx", Collections.<String, String>emptyMap());
        OrganizationAMImpl am = (OrganizationAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.org.model.am.OrganizationAM");
        BindingContext.getCurrent().setCurrentBindingsEntry(
                DCBindingContainer.createBindingContainer("oracle.iam.ui.organization.OrgDetailsPageDef", am));
        ADFContext.getCurrent().getPageFlowScope().put("mode", "create");
        ADFContext.getCurrent().getPageFlowScope().put("taskFlowId", "create_org");

        // the page's new row, and its form as the user fills it in
        new OrgFieldInitializeBean().initializeForCreation();
        Row row = am.getEditOrgVO().getCurrentRow();
        row.setAttribute("organizationName", args[2]);
        row.setAttribute("organizationCustomerType", "Company");
        row.setAttribute("parentOrganizationName", args[3]);

        OrgEditBean bean = new OrgEditBean();
        bean.createOrganization(null);
        String outcome = bean.createOrganization();
        Object key = ADFContext.getCurrent().getPageFlowScope().get("orgKey");
        System.out.println("outcome: " + outcome);
        java.util.List refusals = ((DCBindingContainer) BindingContext.getCurrent().getCurrentBindingsEntry()).getExceptionsList();
        if (!"success".equals(outcome)) {
            // the page holds the refusal (a taken or empty name ...): it is shown, not an organization
            System.out.println("refused: " + (refusals == null ? "" : ((Exception) refusals.get(0)).getMessage()));
            HostFacesContext.getCurrentInstance().release();
            HostWeb.signOut();
            System.exit(1);
        }

        am.loadOrganizationDetail((String) key);
        Row created = am.getEditOrgVO().first();
        System.out.println("organization " + created.getAttribute("act_key") + ": " + created.getAttribute("organizationName")
                + ", type " + created.getAttribute("organizationCustomerType") + ", status "
                + created.getAttribute("organizationStatus") + ", parent " + created.getAttribute("parent_key") + " ("
                + created.getAttribute("parentOrganizationName") + ")");
        HostFacesContext.getCurrentInstance().release();
        HostWeb.signOut();
        System.exit(0);
    }
}
