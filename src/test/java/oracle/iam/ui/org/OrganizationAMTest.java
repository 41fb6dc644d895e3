/*
 * Tests drive the organization module's implementation and the backing beans of its pages over a
 * database, with the administrator signed in. Where a bean needs one, a simulated faces request is
 * started and a page definition's binding container made current. Organizations are mostly made
 * through the data provider, and their keys gathered in a list that the after hook deletes in
 * reverse, along with the test user, its group and admin membership rows, and any password
 * policies made. Results are checked through the module's views, platform services and direct SQL
 * against act, usr and provisioning tables. The page flow scope carries the mode, keys and beans
 * between the steps a page would take.
 */
package oracle.iam.ui.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import host.web.HostWeb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import host.web.HostFacesContext;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.share.ADFContext;
import oracle.adf.view.rich.event.DialogEvent;
import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.platform.Platform;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.ui.common.model.org.OrganizationAdapterBean;
import oracle.iam.ui.common.model.org.OrganizationDataProvider;
import oracle.iam.ui.common.model.user.UserAdapterBean;
import oracle.iam.ui.formservice.model.EntityType;
import oracle.iam.ui.formservice.model.udf.handler.OIMUDFHandlerFactory;
import oracle.iam.ui.org.model.am.OrganizationAMImpl;
import oracle.iam.ui.organization.view.backing.OrgEditBean;
import oracle.iam.ui.organization.view.backing.OrgFieldInitializeBean;
import oracle.iam.ui.organization.view.backing.OrgStateBean;
import oracle.iam.ui.organization.view.backing.OrgProvisionedAccountBean;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.data.RichTreeTable;
import oracle.adfinternal.view.faces.model.binding.FacesCtrlHierBinding;
import org.apache.myfaces.trinidad.model.RowKeySetImpl;
import oracle.iam.ui.platform.WebUsers;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.jbo.Row;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.ViewDefImpl;

import org.junit.After;
import org.junit.Test;

/**
 * The organization screens' module as their pages run it: organizations are disabled and enabled one
 * by one and in bulk, deleted in bulk, the bulk result read (one that still has users is refused with
 * the page's message while the others are deleted, and alone with the refusal's text); a user picked in the details page's
 * user picker is made an administrator of an organization and the admin role revoked; a user given with no key is refused the role. An
 * organization's provisioned application is disabled (its process's disable task scheduled); one
 * still waiting is revoked; revoking it again, and
 * disabling one whose provisioning never started, are refused (the latter with the page's message).
 * The organization page (OrgEditBean over its page definition) creates an organization under a
 * parent named on the page, disables, enables and deletes it through its confirmation dialog; the
 * delete of one that still has users is refused with no feedback; after a create refused for a taken name
 * the same page creates with a free one; a top-level organization saved on the details page gets Top as its parent. The details page's hierarchy tab disables and enables the
 * organization selected (its buttons enabled for the administrator only), saves its rules and deletes it; its entitlements tab lists an entitlement published to it; its
 * members tab lists the members of the organization loaded (all of 33, the one picked past the first range that one).
 */
public class OrganizationAMTest
{
    /**
     * Login of the user several tests make. Those tests first delete any user left with this
     * login, so a failed earlier run does not block the new one.
     */
    private static final String LOGIN = "ORGAM.USER";

    /**
     * The made user's key, used by the after hook for its deletes; tests that make no user leave
     * it at Java's default of 0.
     */
    private long userKey;

    /**
     * Keys of organizations to remove after the test, added as each is made. The after hook
     * reverses the list first, so organizations added after their parents are deleted before them.
     */
    private final List<String> orgKeys = new ArrayList<String>();

    /** Password policies made (PWR rows), removed after the test with the organizations' policies (PWT). */
    private final List<String> policies = new ArrayList<String>();

    /**
     * Runs after every test. Any faces context a test started is released and the session signed
     * out. The user's admin memberships and usg rows go before the user row, each organization's
     * pwt rows before its act row, and the password policies last, by name.
     */
    @After
    public void end() throws Exception
    {
        if (HostFacesContext.getCurrentInstance() != null)
            HostFacesContext.getCurrentInstance().release();
        HostWeb.signOut();
        Collections.reverse(orgKeys); // children first
        XLTestDB.update("delete from admin_role_membership where usr_key = ?", Long.valueOf(userKey));
        XLTestDB.update("delete from usg where usr_key = ?", Long.valueOf(userKey));
        XLTestDB.update("delete from usr where usr_key = ?", Long.valueOf(userKey));
        for (String key : orgKeys)
        {
            XLTestDB.update("delete from pwt where act_key = ?", Long.valueOf(key));
            XLTestDB.update("delete from act where act_key = ?", Long.valueOf(key));
        }
        for (String policy : policies)
            XLTestDB.update("delete from pwr where pwr_name = ?", policy);
    }

    /** An organization as the create page commits it (its entity hands it to the organization provider). */
    private String organization(String name)
    {
        // Uses parent "1", the organization the pages name Xellerate Users.
        return organization(name, "1");
    }

    private String organization(String name, String parent)
    {
        // The bean carries the name, type Company and the parent's key as a Long. The provider's
        // create fills the bean's identifier, from which act_key is read as text and recorded for
        // cleanup; a create that throws records nothing.
        OrganizationAdapterBean bean = new OrganizationAdapterBean();
        bean.getIdentity().setAttribute("Organization Name", name);
        bean.getIdentity().setAttribute("Organization Customer Type", "Company");
        bean.getIdentity().setAttribute("parent_key", Long.valueOf(parent));
        new OrganizationDataProvider().create(bean);
        String key = (String) bean.getIdentifier().get("act_key");
        orgKeys.add(key);
        return key;
    }

    /**
     * The organization page's create (OrgEditBean over its page definition) under Xellerate Users, with the values typed;
     * first tried (and refused) with each name of refused, on the same page.
     */
    private String createOnPage(OrganizationAMImpl am, String name, Map<String, String> typed, String... refused) throws Exception
    {
        // A new faces request is started before the details page's bindings are made current.
        request();
        BindingContext.getCurrent().setCurrentBindingsEntry(
                DCBindingContainer.createBindingContainer("oracle.iam.ui.organization.OrgDetailsPageDef", am));
        // The page flow scope is set as the create task flow would set it: mode create and task
        // flow id create_org.
        ADFContext.getCurrent().getPageFlowScope().put("mode", "create");
        ADFContext.getCurrent().getPageFlowScope().put("taskFlowId", "create_org");
        new OrgFieldInitializeBean().initializeForCreation(); // the create page's new row
        // The initializer's new row is the current row of the module's EditOrgVO. Type and parent
        // are set on it as typed, the parent by name, which the create stores as parent_key 1.
        Row row = am.getEditOrgVO().getCurrentRow();
        row.setAttribute("organizationCustomerType", "Company");
        row.setAttribute("parentOrganizationName", "Xellerate Users");
        // Each typed value goes onto the row under its view attribute name, e.g. a Floor12345__c
        // field set to "3".
        for (Map.Entry<String, String> value : typed.entrySet())
            row.setAttribute(value.getKey(), value.getValue());
        // Every refused name must give the outcome error on the same row. A new request begins
        // before the next Save, so each attempt runs as its own request.
        for (String taken : refused)
        {
            assertEquals("error", create(row, taken));
            request(); // the next Save is the page's next request
        }
        // The final name must succeed. The page returns only an outcome, so the new key is looked
        // up in act by name and recorded for cleanup.
        assertEquals("success", create(row, name));
        String key = XLTestDB.query("select act_key from act where act_name = ?", name);
        orgKeys.add(key);
        return key;
    }

    private static void request()
    {
        // Each call starts the request in a new session, with a recorded response, so nothing a
        // previous page kept in its session carries over. The request's Accept-Language is en-US.
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/home",
                Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/home.jspx", Collections.<String, String>emptyMap());
    }

    private static String create(Row row, String name)
    {
        // Sets the name and runs the page's Save as two calls on a new bean: first the event form
        // with a null event, then the no-argument form, whose outcome (success or error) is
        // returned. Because each call uses a new bean, nothing from a refused attempt stays on the
        // bean.
        row.setAttribute("organizationName", name);
        OrgEditBean bean = new OrgEditBean();
        bean.createOrganization(null);
        return bean.createOrganization();
    }

    private static String status(String orgKey) throws Exception
    {
        // Reads act_status straight from the table (e.g. Active, Disabled or Deleted), bypassing
        // any view's rows.
        return XLTestDB.query("select act_status from act where act_key = ?", Long.valueOf(orgKey));
    }

    /** The organization's status, its process instance's status and the number of its Disable Organization tasks. */
    private static String instance(String orgKey) throws Exception
    {
        // Two queries joined by a space into one text, e.g. "Disabled Disabled 1". The first gives
        // the organization's status and its process instance's status (oio to ost); the second
        // gives the count of Disable Organization tasks on that instance (oio's orc_key in osi,
        // named in mil).
        return XLTestDB.query("select act.act_status || ' ' || ost.ost_status from act, oio, ost where act.act_key = ?"
                + " and oio.act_key = act.act_key and oio.ost_key = ost.ost_key", Long.valueOf(orgKey)) + " "
                + XLTestDB.query("select count(*) from oio, osi, mil where oio.act_key = ? and osi.orc_key = oio.orc_key"
                + " and mil.mil_key = osi.mil_key and mil.mil_name = 'Disable Organization'", Long.valueOf(orgKey));
    }

    /** The expression builder's expression "attribute = value", as the page hands it to the module. */
    private static String expression(String attribute, String value) throws Exception
    {
        // Builds an EQUAL expression with the attribute on the left, typed String and given the
        // same name in each of its name arguments, and the value as a string literal on the right.
        oracle.iam.ui.common.model.exprbuilder.OperandFactory f = new oracle.iam.ui.common.model.exprbuilder.OperandFactory(1);
        oracle.iam.ui.common.model.exprbuilder.Expression e = f.newExpression(oracle.iam.ui.common.model.exprbuilder.Operator.EQUAL,
                f.newAttribute(new oracle.iam.ui.common.model.exprbuilder.AttributeEntryImpl<Object>(attribute, attribute, attribute,
                        attribute, String.class, "Basic", true, true)), f.newStringLiteral(value));
        // The operator name is set to the function that getOpssFunctionName gives for the left
        // operand's data type.
        e.setOperatorName(oracle.iam.ui.common.model.exprbuilder.Operator.EQUAL.getOpssFunctionName(e.getOperands().get(0).getDataType()));
        // The expression is Java-serialized and the bytes turned into text by
        // RepConversion.bArray2String. This encoded form is what the module's rule methods and the
        // page's expression buffers receive here.
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(bytes);
        out.writeObject(e);
        out.close();
        return oracle.adf.share.common.RepConversion.bArray2String(bytes.toByteArray());
    }

    /**
     * The organization page saves its user membership rule and its rule of available roles; both are read
     * back, and the roles the kept rule selects are those offered to the organization.
     */
    @Test
    public void anOrganizationKeepsItsMembershipAndRolesRules() throws Exception
    {
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        // A fresh organization under 1 with a clock suffix, made through the provider.
        String org = organization("ORGAM.RULES." + System.currentTimeMillis() % 100000);
        OrganizationAMImpl am = (OrganizationAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.org.model.am.OrganizationAM");
        // Both rules are stored through the module: users whose Last Name equals Sales, and roles
        // whose Role Name equals SYSTEM ADMINISTRATORS.
        am.saveUserMembershipRule(org, expression("Last Name", "Sales"));
        am.saveRoleRule(org, expression("Role Name", "SYSTEM ADMINISTRATORS"));
        // the XE edition's page reads the rules (of user and of role attributes) back into the organization's
        // row, the one its query made current
        System.setProperty("editionOverride", "xe");
        // The edition property is cleared in finally, so later tests run without the override even
        // when an assertion fails.
        try
        {
            // Loading the detail runs the organization's query and must leave both expression
            // attributes on the current row non-null.
            am.loadOrganizationDetail(org);
            assertTrue(am.getEditOrgVO().getCurrentRow().getAttribute("expressionString") != null);
            assertTrue(am.getEditOrgVO().getCurrentRow().getAttribute("roleExpressionString") != null);
        } finally
        {
            System.clearProperty("editionOverride");
        }
        oracle.iam.identity.orgmgmt.api.OrganizationManager orgs =
                oracle.iam.platform.Platform.getService(oracle.iam.identity.orgmgmt.api.OrganizationManager.class);
        System.out.println("rules of " + org + ": users " + orgs.getUserMembershipRule(org).getSecondArgument() + ", roles "
                + orgs.getAvailableRolesRule(org).getSecondArgument());
        // The stored membership rule's second argument is the literal Sales, as built by
        // expression.
        assertEquals("Sales", orgs.getUserMembershipRule(org).getSecondArgument());
        // Previewing the stored roles rule, with null for the remaining arguments, must select
        // exactly one role.
        List<oracle.iam.identity.rolemgmt.vo.Role> roles = orgs.previewDynamicAvailableRoles(org, orgs.getAvailableRolesRule(org),
                null, null);
        assertEquals(1, roles.size());
        // The rules in act_rule are removed by SQL; the act row itself is left to the after hook.
        XLTestDB.update("delete from act_rule where act_key = ?", Long.valueOf(org));
    }

    /**
     * An organization attribute made by the form designer's handler gets its ACT column: an organization
     * is created with its value on the organization page, found by it and shown by the module.
     */
    @Test
    public void anOrganizationAttributeIsMadeAndAnOrganizationWithItCreatedSearchedAndShown() throws Exception
    {
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        // A clock-suffixed attribute name, e.g. Floor12345; the config and column rows made for it
        // are named from it.
        String floor = "Floor" + System.currentTimeMillis() % 100000;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("Name", floor);
        params.put("Type", "Number");
        params.put("DisplayWidth", "10");
        try
        {
            // The organization's UDF handler creates the attribute from the map: name, type Number
            // and display width 10.
            OIMUDFHandlerFactory.newUDFHandlerInstance(EntityType.ORGANIZATION, null).createUDF(null, params);
            // its field on the organization entity and the page's view, as the business editor's customization
            // puts it there (the framework stand-in applies no metadata customization to a shipped view)
            String field = floor + "__c";
            // The view attribute is tied to the new entity attribute, so a value set on the page's
            // row reaches the entity and its column.
            ViewDefImpl.findDefObject("oracle.iam.ui.common.model.org.view.OrganizationVO").addAttribute(field, String.class)
                    .setEntityAttributeDef(EntityDefImpl.findDefObject("oracle.iam.ui.common.model.org.entity.OrganizationEO")
                            .addAttribute(field, String.class));
            String name = "ORGAM.FLOOR." + floor;
            OrganizationAMImpl am = (OrganizationAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                    "oracle.iam.ui.org.model.am.OrganizationAM");
            // The organization is made on the create page with the field typed as "3".
            String org = createOnPage(am, name, Collections.singletonMap(field, "3"));
            // The provider search uses the attribute's plain name, not the __c field, with an
            // EQUAL criterion on "3", and must find only this organization.
            List<OrganizationAdapterBean> found = new OrganizationDataProvider().search(new SearchCriteria(floor, "3",
                    SearchCriteria.Operator.EQUAL), null, null);
            assertEquals(1, found.size());
            assertEquals(name, found.get(0).getIdentity().getAttribute("Organization Name"));
            // The module shows the value again through the field on EditOrgVO; String.valueOf lets
            // the comparison work whatever type the row returns.
            am.loadOrganizationDetail(org);
            assertEquals(name, am.getEditOrgVO().first().getAttribute("organizationName"));
            assertEquals("3", String.valueOf(am.getEditOrgVO().first().getAttribute(field)));
        } finally
        {
            // Cleanup in finally removes the config_attribute row by name, then the sdc row for
            // the column named ACT_UDF_ plus the upper-cased name (e.g. ACT_UDF_FLOOR12345), then
            // drops that column from act if it exists.
            XLTestDB.update("delete from config_attribute where attribute_name = ?", floor);
            XLTestDB.update("delete from sdc where sdk_key = 2 and sdc_name = ?", "ACT_UDF_" + floor.toUpperCase());
            XLTestDB.update("alter table act drop column if exists ACT_UDF_" + floor.toUpperCase());
        }
    }

    /**
     * The create page's dialogs hand their choice back (the events go to the handler the details page declares, no
     * listener added): the parent picked in the organization search, the password policy picked in its search and the
     * rule made in the expression builder; the organization is made under the parent.
     */
    @Test
    public void theCreatePageMakesAnOrganizationUnderTheParentPicked() throws Exception
    {
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        // The clock suffix names both the parent and the child, e.g. ORGAM.PARENT.12345 and
        // ORGAM.CHILD.12345.
        String suffix = String.valueOf(System.currentTimeMillis() % 100000);
        String parent = organization("ORGAM.PARENT." + suffix);
        OrganizationAMImpl am = (OrganizationAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.org.model.am.OrganizationAM");
        request();
        // The details page over the module is made current first. The dialogs later replace it,
        // and it is made current again before Save.
        DCBindingContainer details = DCBindingContainer.createBindingContainer("oracle.iam.ui.organization.OrgDetailsPageDef", am);
        BindingContext.getCurrent().setCurrentBindingsEntry(details);
        ADFContext.getCurrent().getPageFlowScope().put("mode", "create");
        ADFContext.getCurrent().getPageFlowScope().put("taskFlowId", "create_org");
        OrgEditBean page = new OrgEditBean();
        // The bean gets an input component for its password policy field and is stored under
        // orgStateBean. The builder's expression is later expected on this very instance.
        page.setPwdPolicyField(new oracle.adf.view.rich.component.rich.input.RichInputText());
        ADFContext.getCurrent().getPageFlowScope().put("orgStateBean", page);
        // The initializer makes the new row current in EditOrgVO. Only the type is typed; the
        // parent comes from the dialog.
        new OrgFieldInitializeBean().initializeForCreation();
        Row row = am.getEditOrgVO().getCurrentRow();
        row.setAttribute("organizationCustomerType", "Company");
        // the parent's search dialog (OrgStateBean over OrgSearchPageDef, its own module): the parent found and selected
        OrganizationAMImpl dialog = (OrganizationAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.org.model.am.OrganizationAM");
        // The search dialog runs over its own module and page definition, made current in place of
        // the details page.
        DCBindingContainer search = DCBindingContainer.createBindingContainer("oracle.iam.ui.organization.OrgSearchPageDef", dialog);
        BindingContext.getCurrent().setCurrentBindingsEntry(search);
        // create_parent_org as eventDistinguisher marks the selection as the create page's parent.
        ADFContext.getCurrent().getPageFlowScope().put("eventDistinguisher", "create_parent_org");
        OrgStateBean parents = new OrgStateBean();
        RichTable table = new RichTable();
        parents.setSearchTable(table);
        // The name criterion goes on the dialog module's OrganizationVO before the search listener
        // runs the query.
        dialog.getOrganizationVO().setViewCriteria(new oracle.iam.ui.platform.model.filter.FilterCriteriaItem("organizationName",
                "ORGAM.PARENT." + suffix));
        parents.searchQueryListener(new oracle.adf.view.rich.event.QueryEvent(table));
        // The table's model is the page's OrganizationVO binding, set after the search so that
        // select picks from the found rows.
        table.setValue(((FacesCtrlHierBinding) search.get("OrganizationVO")).getCollectionModel());
        select(table, dialog);
        // sendSelectionTargetEvent hands the selected organization back and must return success.
        assertEquals("success", parents.sendSelectionTargetEvent());
        // the password policy's search dialog (PasswordPoliciesBean over its page definition): the policy selected
        String policy = policy("ORGAM.POLICY." + suffix);
        // pickPolicy makes the policy page current, selects the new policy and hands it back.
        pickPolicy(policy);
        // the rule's expression builder (ExpressionStateBean over its page definition), opened with a rule: Add
        ADFContext.getCurrent().getPageFlowScope().put("eventDistinguisher", "create_org");
        // The builder opens for a USER rule on CommonAM's builder page, with create_org as
        // eventDistinguisher and the serialized Last Name = Sales expression already in the page
        // flow scope.
        ADFContext.getCurrent().getPageFlowScope().put("entityName", "USER");
        ADFContext.getCurrent().getPageFlowScope().put("expression", expression("Last Name", "Sales"));
        BindingContext.getCurrent().setCurrentBindingsEntry(DCBindingContainer.createBindingContainer(
                "oracle.iam.ui.common.exprbuilder.pageDefs.ExpressionBuilderPageDef",
                ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.common.model.am.CommonAM")));
        oracle.iam.ui.common.view.backing.ExpressionStateBean builder = new oracle.iam.ui.common.view.backing.ExpressionStateBean();
        // addAction must return add; the built expression then has to be the one the page's bean
        // holds.
        assertEquals("add", builder.addAction());
        System.out.println("handed back: parent " + row.getAttribute("parent_key") + ", policy " + row.getAttribute("passwordPolicyName")
                + ", rule " + (page.getExpressionStringBuffer() != null) + "; errors " + details.getExceptionsList());
        // The policy's name, not a key, arrives in the new row's passwordPolicyName.
        assertEquals(policy, row.getAttribute("passwordPolicyName"));
        assertTrue("the rule built is the page's", builder.getExpString().equals(page.getExpressionStringBuffer()));
        // The details page is made current again before Save, so the create runs over its
        // bindings.
        BindingContext.getCurrent().setCurrentBindingsEntry(details);
        // Save runs on the same row, which now has the parent, policy and rule handed back.
        assertEquals("success", create(row, "ORGAM.CHILD." + suffix));
        String child = XLTestDB.query("select act_key from act where act_name = ?", "ORGAM.CHILD." + suffix);
        // The child's key is inserted at the front of orgKeys rather than appended.
        orgKeys.add(0, child);
        // The stored child's parent_key must be the parent picked in the dialog.
        assertEquals(parent, XLTestDB.query("select parent_key from act where act_key = ?", Long.valueOf(child)));
    }

    /** A password policy (PWR row) of the name, removed after the test. */
    private String policy(String name) throws Exception
    {
        // Inserts a bare policy row with a key from pwr_seq and records its name, which is also
        // the value the dialog hands back.
        XLTestDB.update("insert into pwr (pwr_key, pwr_name, pwr_rowver) values (pwr_seq.nextval, ?, hextoraw('0000000000000000'))", name);
        policies.add(name);
        return name;
    }

    /** The password policy's search dialog (PasswordPoliciesBean over its page definition): the policy found selected and handed back. */
    private static void pickPolicy(String policy)
    {
        // The policy dialog gets its own module and page definition, made current.
        // search_password_policy as eventDistinguisher routes the selection to the policy field.
        oracle.iam.ui.passwordpolicies.model.am.PasswordPoliciesAMImpl policies = (oracle.iam.ui.passwordpolicies.model.am
                .PasswordPoliciesAMImpl) ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.passwordpolicies.model.am.PasswordPoliciesAM");
        DCBindingContainer policySearch = DCBindingContainer.createBindingContainer(
                "oracle.iam.ui.passwordpolicies.pageDefs.passwordPolicyDetailsPageDef", policies);
        BindingContext.getCurrent().setCurrentBindingsEntry(policySearch);
        ADFContext.getCurrent().getPageFlowScope().put("eventDistinguisher", "search_password_policy");
        // The policy view is filtered to the one name and queried, so its first row is the policy
        // made.
        policies.getPasswordPoliciesVO1().setViewCriteria(new oracle.iam.ui.platform.model.filter.FilterCriteriaItem("pwr_name", policy));
        policies.getPasswordPoliciesVO1().executeQuery();
        RichTable found = new RichTable();
        // The table's model comes from the page definition's PasswordPoliciesVO1Iterator. The
        // selection holds the first row's key as a one-element path.
        found.setValue(new FacesCtrlHierBinding(policySearch.findIteratorBinding("PasswordPoliciesVO1Iterator")).getCollectionModel());
        RowKeySetImpl chosen = new RowKeySetImpl();
        chosen.add(Collections.singletonList(policies.getPasswordPoliciesVO1().first().getKey()));
        found.setSelectedRowKeys(chosen);
        oracle.iam.ui.passwordpolicies.bean.PasswordPoliciesBean policyBean = new oracle.iam.ui.passwordpolicies.bean.PasswordPoliciesBean();
        policyBean.setSearchTable(found);
        // The bean reads the table's selection, hands the policy back and must return success.
        assertEquals("success", policyBean.sendSelectionTargetEvent());
    }

    /**
     * The details page (OrgEditBean over its page definition, the organization opened for edit) keeps the password policy
     * picked in its search dialog: two organizations, each its policy, shown when it is opened again; the policy cleared
     * on the page is removed, the other organization's kept.
     */
    @Test
    public void theDetailsPageKeepsThePasswordPolicyPickedAndCleared() throws Exception
    {
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        // The last five digits of nanoTime name both organizations and their policies, e.g.
        // ORGAM.PWD.12345.A and ORGAM.PWD.12345.P0.
        String prefix = "ORGAM.PWD." + System.nanoTime() % 100000 + ".";
        String[] orgs = { organization(prefix + "A"), organization(prefix + "B") };
        OrganizationAMImpl am = (OrganizationAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.org.model.am.OrganizationAM");
        // For each organization the test opens it for edit, launches the policy search from the
        // page's bean, picks a new policy named P plus the index, makes the page current again,
        // and saves.
        for (int i = 0; i < 2; i++)
        {
            DCBindingContainer page = editPage(am, orgs[i]);
            // Fetches the bean that editPage put in the page flow scope, reaching it the way the
            // page would.
            OrgEditBean bean = (OrgEditBean) ADFContext.getCurrent().getPageFlowScope().get("orgStateBean");
            bean.launchSearchPolicyWithDetails(null);
            pickPolicy(policy(prefix + "P" + i));
            // pickPolicy left the policy page current, so the details page must be made current
            // again for Save.
            BindingContext.getCurrent().setCurrentBindingsEntry(page);
            bean.createOrganization(null); // Save
            assertEquals("success", bean.createOrganization());
        }
        // Each reopened page shows its own policy through the passwordPolicy attribute binding: P0
        // for A, P1 for B.
        for (int i = 0; i < 2; i++)
            assertEquals(prefix + "P" + i, ((oracle.binding.AttributeBinding) editPage(am, orgs[i]).get("passwordPolicy")).getInputValue());
        ((oracle.binding.AttributeBinding) editPage(am, orgs[0]).get("passwordPolicy")).setInputValue(null); // the field emptied
        // The bean from the last editPage, the first organization's, saves the emptied field.
        OrgEditBean bean = (OrgEditBean) ADFContext.getCurrent().getPageFlowScope().get("orgStateBean");
        bean.createOrganization(null);
        assertEquals("success", bean.createOrganization());
        // Both organizations are reopened after the clear; the first shows null and the second
        // still shows P1.
        Object[] shown = { ((oracle.binding.AttributeBinding) editPage(am, orgs[0]).get("passwordPolicy")).getInputValue(),
                ((oracle.binding.AttributeBinding) editPage(am, orgs[1]).get("passwordPolicy")).getInputValue() };
        System.out.println("policies after the clear: " + Arrays.asList(shown));
        assertEquals(Arrays.asList(null, prefix + "P1"), Arrays.asList(shown));
    }

    /** The details page opened for edit on the organization (detailsPage), its bean in the page flow scope. */
    private static DCBindingContainer editPage(OrganizationAMImpl am, String org)
    {
        // Loads the organization on the details page, then sets edit mode, the key, and the task
        // flow id org plus the key, e.g. org1234.
        DCBindingContainer page = detailsPage(am, org);
        Map<String, Object> scope = ADFContext.getCurrent().getPageFlowScope();
        scope.put("mode", "edit");
        scope.put("orgKey", org);
        scope.put("taskFlowId", "org" + org);
        OrgEditBean bean = new OrgEditBean();
        // A new bean with a policy input component, stored under orgStateBean so the test and the
        // page's handlers reach the same instance.
        bean.setPwdPolicyField(new oracle.adf.view.rich.component.rich.input.RichInputText());
        scope.put("orgStateBean", bean);
        return page;
    }

    /**
     * The organization page's organization is administered (AAD) and has its order: a user is made in it, moved out and
     * back and out again; a move to a disabled organization is refused; a change waits for the row another caller holds.
     */
    @Test
    public void aUserIsMadeInAnOrganizationThePageMade() throws Exception
    {
        // Any user left with this login from an earlier run is deleted first.
        XLTestDB.update("delete from usr where usr_login = ?", LOGIN);
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        String org = organization("ORGAM.USERS." + System.currentTimeMillis() % 100000);
        HashMap<String, Object> user = new HashMap<String, Object>();
        user.put("User Login", LOGIN);
        user.put("First Name", "Org");
        user.put("Last Name", "Member");
        // The user's organization is given by act_key as a Long, and a password is included in the
        // attributes.
        user.put("act_key", Long.valueOf(org));
        user.put("usr_password", "Orgam-Test-77");
        UserManager users = Platform.getService(UserManager.class);
        // The user is made through UserManager; its entity id, parsed to a long, is kept in
        // userKey for the after hook.
        userKey = Long.parseLong(users.create(new User(null, user)).getEntityId());
        // The stored act_key must be the new organization's.
        assertEquals(org, XLTestDB.query("select act_key from usr where usr_key = ?", Long.valueOf(userKey)));

        // moved each time to another active organization; a move to a disabled one is refused and leaves the user where it was
        String disabled = organization("ORGAM.DISABLED." + System.currentTimeMillis() % 100000);
        // The second organization is disabled by SQL, outside the module.
        XLTestDB.update("update act set act_status = 'Disabled' where act_key = ?", Long.valueOf(disabled));
        // The targets in order are 1, the organization, 1 again, then the disabled one. After that
        // last, refused move the user must still be in 1.
        for (String to : new String[] { "1", org, "1", disabled })
        {
            // A new mutable map on each pass; the service gets only act_key to change.
            HashMap<String, Object> move = new HashMap<String, Object>(Collections.singletonMap("act_key", Long.valueOf(to)));
            try
            {
                users.modify(new ArrayList<String>(Collections.singleton(String.valueOf(userKey))), move, false);
                // Reached only when modify succeeded, so a success for the disabled target fails
                // the test.
                assertFalse(to.equals(disabled));
            } catch (oracle.iam.identity.exception.ValidationFailedException e)
            {
                System.out.println("move to " + to + ": " + e.getMessage());
                // The refusal's exact text is compared, so any other validation message fails.
                assertEquals("The user was refused: the organization is not active.", e.getMessage());
            }
            // Where the user must be now: the target, or 1 when the target is the disabled
            // organization. This is checked both in usr and through the service's details.
            String now = to.equals(disabled) ? "1" : to;
            assertEquals(now, XLTestDB.query("select act_key from usr where usr_key = ?", Long.valueOf(userKey)));
            assertEquals(now, String.valueOf(users.getDetails(String.valueOf(userKey), null, false).getAttribute("act_key")));
        }

        // another caller holds the user's row longer than H2's default second, as a move does on a busy machine: the
        // change waits for it, as the server's database waits, and both changes are kept
        final java.sql.Connection holder = java.sql.DriverManager.getConnection(XLTestDB.setting("url"),
                XLTestDB.setting("username"), XLTestDB.setting("password"));
        // A separate connection opened from XLTestDB's own url, username and password settings.
        // With autocommit off, its update holds the user's row until commit.
        holder.setAutoCommit(false);
        java.sql.PreparedStatement hold = holder.prepareStatement("update usr set usr_email = ? where usr_key = ?");
        hold.setString(1, "held@localhost");
        hold.setLong(2, userKey);
        hold.executeUpdate();
        // The release thread sleeps 2500 ms before committing and closing. An exception in it is
        // thrown on that thread only, not the test's.
        Thread release = new Thread(() -> {
            try
            {
                Thread.sleep(2500);
                holder.commit();
                holder.close();
            } catch (Exception e)
            {
                throw new RuntimeException(e);
            }
        });
        // Started before the modify so the row is still held when the service updates it; the
        // modify waits for the commit.
        release.start();
        users.modify(new ArrayList<String>(Collections.singleton(String.valueOf(userKey))),
                new HashMap<String, Object>(Collections.singletonMap("Last Name", "Waited")), false);
        // join makes the test wait for the commit and close before it reads the row.
        release.join();
        // Both updates must be kept: the last name from the modify and the email from the held
        // update, e.g. "Waited held@localhost".
        assertEquals("Waited held@localhost", XLTestDB.query("select usr_last_name || ' ' || usr_email from usr where usr_key = ?",
                Long.valueOf(userKey)));
    }

    @Test
    public void organizationsAreDisabledEnabledDeletedAndGetAdministrators() throws Exception
    {
        // A leftover user with this login is deleted and a new one made with WebUsers.makeUsers,
        // before the administrator signs in.
        XLTestDB.update("delete from usr where usr_login = ?", LOGIN);
        userKey = WebUsers.makeUsers(LOGIN);
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        String suffix = String.valueOf(System.currentTimeMillis() % 100000);
        String first = organization("ORGAM.FIRST." + suffix);
        String second = organization("ORGAM.SECOND." + suffix);
        OrganizationAMImpl am = (OrganizationAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.org.model.am.OrganizationAM");

        // Single and bulk disables take the text used for a refusal. Each call must return
        // Boolean.TRUE and change act_status for every key it is given.
        assertEquals(Boolean.TRUE, am.disableOrganizations(Collections.singleton(first), "Cannot disable"));
        assertEquals("Disabled", status(first));
        assertEquals(Boolean.TRUE, am.enableOrganizations(Collections.singleton(first)));
        assertEquals("Active", status(first));
        // A HashSet of both keys for the bulk calls.
        Set<String> both = new HashSet<String>(Arrays.asList(first, second));
        assertEquals(Boolean.TRUE, am.bulkDisableOrganizations(both, "Cannot disable"));
        assertEquals("Disabled Disabled", status(first) + " " + status(second));
        assertEquals(Boolean.TRUE, am.bulkEnableOrganizations(both, "Cannot enable"));
        assertEquals("Active Active", status(first) + " " + status(second));

        // the details page's admin role Assign: the user picker (UserPickerStateBean over its page definition) hands the
        // user found back to the handler the details page declares, which gives the user the admin role chosen
        DCBindingContainer details = detailsPage(am, first);
        // The assign handler reads the organization's key and the set of chosen admin roles from
        // the page flow scope.
        ADFContext.getCurrent().getPageFlowScope().put("orgKey", first);
        ADFContext.getCurrent().getPageFlowScope().put("selectedAdminRoles", Collections.singleton("OrclOIMOrganizationAdmin"));
        // The picker runs over CommonAM's UserVO, which is filtered to the test user's login and
        // queried before its page is made current.
        ApplicationModuleImpl common = ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.common.model.am.CommonAM");
        ((oracle.iam.ui.platform.model.common.OIMProgrammaticVO) common.findViewObject("UserVO")).setViewCriteria(
                new oracle.iam.ui.platform.model.filter.FilterCriteriaItem("userLogin", LOGIN));
        common.findViewObject("UserVO").executeQuery();
        BindingContext.getCurrent().setCurrentBindingsEntry(
                DCBindingContainer.createBindingContainer("oracle.iam.ui.common.pageDefs.UserPickerPageDef", common));
        // eventDistinguisher org_picker plus the organization's key (e.g. org_picker1234) routes
        // the picked user to this organization's assign handler.
        ADFContext.getCurrent().getPageFlowScope().put("eventDistinguisher", "org_picker" + first);
        oracle.iam.ui.common.view.backing.UserPickerStateBean picker = new oracle.iam.ui.common.view.backing.UserPickerStateBean();
        // Add all, then addSelectedRows, hands every user found back. The outcome must be success,
        // and any errors the details page gathered are printed.
        picker.addAllActionListener(null);
        assertEquals("success", picker.addSelectedRows());
        System.out.println("admin role assigned: errors " + details.getExceptionsList());
        // Exactly one admin role membership must exist for the user, scoped to the first
        // organization.
        assertEquals("1", XLTestDB.query("select count(*) from admin_role_membership where usr_key = ? and scope_id = ?",
                Long.valueOf(userKey), Long.valueOf(first)));
        // Fills OrgAdminRoleUserVO with the role's non-hierarchical members for the first
        // organization; only the test user is expected.
        am.findRoleMembership("3", "OrclOIMOrganizationAdmin", false, first);
        assertEquals(1, am.getOrgAdminRoleUserVO().getRowCount());
        assertEquals(LOGIN, am.getOrgAdminRoleUserVO().first().getAttribute("userLogin"));
        // Revoke takes the users' keys as strings and must return Boolean.TRUE. Afterwards the
        // user has no membership at any scope.
        assertEquals(Boolean.TRUE, am.revokeUserAdminRoles(Collections.singleton(String.valueOf(userKey)), "3",
                "OrclOIMOrganizationAdmin", first));
        assertEquals("0", XLTestDB.query("select count(*) from admin_role_membership where usr_key = ?", Long.valueOf(userKey)));
        try
        {
            // A UserAdapterBean with no key set must be refused with an OIMRuntimeException.
            am.assignUserAdminRole(Collections.singletonList(new UserAdapterBean()),
                    Collections.singleton("OrclOIMOrganizationAdmin"), first);
            fail("a user with no key became an administrator");
        } catch (OIMRuntimeException e)
        {
            System.out.println("refused: " + e.getMessage());
        }

        // The user is moved into the first organization by SQL, so that organization has a member
        // and the second has none.
        XLTestDB.update("update usr set act_key = ? where usr_key = ?", Long.valueOf(first), Long.valueOf(userKey));
        try
        {
            // The bulk delete throws when any organization is refused, yet the second
            // organization, which has no users, is already deleted. The message ends with a colon
            // and the text given.
            am.bulkDeleteOrganizations(both, "Some organizations could not be deleted");
            fail("an organization with users was deleted");
        } catch (OIMRuntimeException e)
        {
            System.out.println("bulk refused: " + e.getMessage());
            assertTrue(e.getMessage().endsWith(":Some organizations could not be deleted"));
        }
        // Statuses after the bulk attempt: the first is still Active and the second Deleted.
        assertEquals("Active Deleted", status(first) + " " + status(second));
        try
        {
            // The single delete is refused with the code DOBJ.ACT_DELETE_FAILED_USERS_EXIST,
            // followed by a colon and the message.
            am.deleteOrganizations(Collections.singleton(first));
            fail("an organization with users was deleted");
        } catch (OIMRuntimeException e)
        {
            System.out.println("refused: " + e.getMessage());
            assertEquals("DOBJ.ACT_DELETE_FAILED_USERS_EXIST:The organization cannot be deleted: users that are not deleted"
                    + " still belong to it.", e.getMessage());
        }
        // Once moved back to organization 1, the user no longer blocks the delete.
        XLTestDB.update("update usr set act_key = 1 where usr_key = ?", Long.valueOf(userKey));
        assertEquals(Boolean.TRUE, am.deleteOrganizations(Collections.singleton(first)));
        assertEquals("Deleted", status(first));
    }

    /** The admin role's members looked up for one organization, then for another: only the other's are listed. */
    @Test
    public void theAdminRoleMembersOfTheLastOrganizationAskedAreListed() throws Exception
    {
        // The same setup as the previous test: the leftover user is removed, the user made, and
        // two organizations created.
        XLTestDB.update("delete from usr where usr_login = ?", LOGIN);
        userKey = WebUsers.makeUsers(LOGIN);
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        String suffix = String.valueOf(System.currentTimeMillis() % 100000);
        String first = organization("ORGAM.FIRST." + suffix);
        String second = organization("ORGAM.SECOND." + suffix);
        OrganizationAMImpl am = (OrganizationAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.org.model.am.OrganizationAM");
        UserAdapterBean user = new UserAdapterBean();
        // The user's key goes on the adapter bean as text under usr_key; the role is assigned for
        // the first organization only.
        user.getIdentity().setAttribute("usr_key", String.valueOf(userKey));
        am.assignUserAdminRole(Collections.singletonList(user), Collections.singleton("OrclOIMOrganizationAdmin"), first);
        // Each findRoleMembership call queries OrgAdminRoleUserVO again for the organization
        // given: one row for the first, zero for the second.
        am.findRoleMembership("3", "OrclOIMOrganizationAdmin", false, first);
        assertEquals(1, am.getOrgAdminRoleUserVO().getRowCount());
        am.findRoleMembership("3", "OrclOIMOrganizationAdmin", false, second);
        assertEquals(0, am.getOrgAdminRoleUserVO().getRowCount());
    }

    @Test
    public void anOrganizationsApplicationIsRevokedAndAMistakenDisableRefused() throws Exception
    {
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        String org = organization("ORGAM.APPS." + System.currentTimeMillis() % 100000);
        // All keys are drawn from the tables' sequences up front, so finally can delete by them
        // whichever insert fails.
        long obj = Long.parseLong(XLTestDB.query("select obj_seq.nextval from dual"));
        long obi = Long.parseLong(XLTestDB.query("select obi_seq.nextval from dual"));
        long oio = Long.parseLong(XLTestDB.query("select oio_seq.nextval from dual"));
        long obi2 = Long.parseLong(XLTestDB.query("select obi_seq.nextval from dual"));
        long oio2 = Long.parseLong(XLTestDB.query("select oio_seq.nextval from dual"));
        long tos = Long.parseLong(XLTestDB.query("select tos_seq.nextval from dual"));
        long mil = Long.parseLong(XLTestDB.query("select mil_seq.nextval from dual"));
        long orc = Long.parseLong(XLTestDB.query("select orc_seq.nextval from dual"));
        long pkg = Long.parseLong(XLTestDB.query("select pkg_seq.nextval from dual"));
        try
        {
            // A bare object row named from its key (e.g. ORGAM.APP.501) and two statuses for it,
            // Waiting and Revoked.
            XLTestDB.update("insert into obj (obj_key, obj_name, obj_rowver) values (?, ?, hextoraw('0000000000000000'))", obj, "ORGAM.APP." + obj);
            for (String status : new String[] { "Waiting", "Revoked" })
                XLTestDB.update("insert into ost (ost_key, obj_key, ost_status, ost_rowver) values (ost_seq.nextval, ?, ?, hextoraw('0000000000000000'))", obj, status);
            // An approved request (obi) and an organization instance (oio) in Waiting status with
            // no process instance, so provisioning has not started.
            XLTestDB.update("insert into obi (obi_key, obj_key, obi_status, obi_rowver) values (?, ?, 'Approved', hextoraw('0000000000000000'))", obi, obj);
            XLTestDB.update("insert into oio (oio_key, obi_key, act_key, ost_key, oio_rowver) values (?, ?, ?, "
                    + "(select ost_key from ost where obj_key = ? and ost_status = 'Waiting'), hextoraw('0000000000000000'))", oio, obi, Long.valueOf(org), obj);
            OrganizationAMImpl am = (OrganizationAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                    "oracle.iam.ui.org.model.am.OrganizationAM");
            try
            {
                // Disabling this instance must be refused with DOBJ.OIO_PROV_NOT_INITIATED_YET,
                // followed by a colon and text starting with Cannot disable.
                am.disableAppsForOrganizations(obi, Long.parseLong(org));
                fail("an application not provisioned yet was disabled");
            } catch (OIMRuntimeException e)
            {
                System.out.println("disable refused: " + e.getMessage());
                assertTrue(e.getMessage().startsWith("DOBJ.OIO_PROV_NOT_INITIATED_YET:Cannot disable"));
            }
            // a provisioned instance: its process's disable task is scheduled
            XLTestDB.update("insert into ost (ost_key, obj_key, ost_status, ost_rowver) values (ost_seq.nextval, ?, 'Provisioned', hextoraw('0000000000000000'))", obj);
            // A provisioning process (pkg) with one task (tos) whose milestone (mil) has the app
            // effect DISABLE, plus a process instance (orc) of it for the organization.
            XLTestDB.update("insert into pkg (pkg_key, pkg_name, pkg_type, obj_key, pkg_rowver) values (?, ?, 'Provisioning', ?, hextoraw('0000000000000000'))", pkg, "ORGAM.PROCESS." + pkg, obj);
            XLTestDB.update("insert into tos (tos_key, pkg_key, tos_rowver) values (?, ?, hextoraw('0000000000000000'))", tos, pkg);
            XLTestDB.update("insert into mil (mil_key, tos_key, mil_name, mil_app_effect, mil_rowver) values (?, ?, 'Disable App', 'DISABLE', hextoraw('0000000000000000'))", mil, tos);
            XLTestDB.update("insert into orc (orc_key, pkg_key, tos_key, act_key, orc_status, orc_rowver) values (?, ?, ?, ?, 'C', hextoraw('0000000000000000'))", orc, pkg, tos, Long.valueOf(org));
            // A second approved request and an instance in Provisioned status, tied to the process
            // instance.
            XLTestDB.update("insert into obi (obi_key, obj_key, obi_status, obi_rowver) values (?, ?, 'Approved', hextoraw('0000000000000000'))", obi2, obj);
            XLTestDB.update("insert into oio (oio_key, obi_key, act_key, orc_key, ost_key, oio_rowver) values (?, ?, ?, ?, "
                    + "(select ost_key from ost where obj_key = ? and ost_status = 'Provisioned'), hextoraw('0000000000000000'))", oio2, obi2, Long.valueOf(org), orc, obj);
            // Disabling the provisioned instance must schedule exactly one osi task of the DISABLE
            // milestone on its process instance.
            am.disableAppsForOrganizations(obi2, Long.parseLong(org));
            System.out.println("disable tasks: " + XLTestDB.query("select count(*) from osi where orc_key = ? and mil_key = ?", orc, mil));
            assertEquals("1", XLTestDB.query("select count(*) from osi where orc_key = ? and mil_key = ?", orc, mil));

            // Sets the organization's key and fills OrgProvisionedAccountVO1; its first row is
            // read before the count.
            am.setOrgKeyForProvisionedAccounts(org);
            Row account = am.getOrgProvisionedAccountVO1().first();
            System.out.println("provisioned: " + account.getAttribute("objectsName") + " " + account.getAttribute("objectsObjectStatusStatus"));
            // the organization's own Xellerate Organization instance (its process, ordered when it was made) and those above
            assertEquals(3, am.getOrgProvisionedAccountVO1().getRowCount());
            // The organization's own Xellerate Organization instance is listed first, and the
            // application inserted here second.
            assertEquals("Xellerate Organization", account.getAttribute("objectsName"));
            assertEquals("ORGAM.APP." + obj, am.getOrgProvisionedAccountVO1().next().getAttribute("objectsName"));

            // The waiting instance is revoked through the accounts tab; its status then reads
            // Revoked through its oio row.
            revokeOnTab(am, org, obi);
            assertEquals("Revoked", XLTestDB.query("select ost_status from ost, oio where ost.ost_key = oio.ost_key and oio_key = ?", oio));
            try
            {
                // A second revoke of the same request must fail. Its cause is a tcBulkException
                // whose error codes are exactly DOBJ.OIO_OBJ_ALREADY_REVOKED.
                am.revokeAppsForOrganizations(obi, Long.parseLong(org));
                fail("a revoked application was revoked again");
            } catch (OIMRuntimeException e)
            {
                String[] codes = ((Thor.API.Exceptions.tcBulkException) e.getCause()).getErrorCodes();
                System.out.println("revoke refused: " + Arrays.asList(codes));
                assertEquals(Arrays.asList("DOBJ.OIO_OBJ_ALREADY_REVOKED"), Arrays.asList(codes));
            }
        } finally
        {
            // Cleanup in finally removes rows from the scheduled tasks back to the object: the
            // tasks' schedule rows, the tasks, the process instance, milestone, task, process,
            // both oio and obi rows, the object's statuses, and the object.
            XLTestDB.update("delete from sch where sch_key in (select sch_key from osi where orc_key = ?)", orc);
            XLTestDB.update("delete from osi where orc_key = ?", orc);
            XLTestDB.update("delete from orc where orc_key = ?", orc);
            XLTestDB.update("delete from mil where mil_key = ?", mil);
            XLTestDB.update("delete from tos where tos_key = ?", tos);
            XLTestDB.update("delete from pkg where pkg_key = ?", pkg);
            XLTestDB.update("delete from oio where oio_key in (?, ?)", oio, oio2);
            XLTestDB.update("delete from obi where obi_key in (?, ?)", obi, obi2);
            XLTestDB.update("delete from ost where obj_key = ?", obj);
            XLTestDB.update("delete from obj where obj_key = ?", obj);
        }
    }

    /**
     * An organization's application in a status the model's texts do not hold (Provide Information) is listed under
     * the status's own name.
     */
    @Test
    public void anOrganizationsApplicationInAStatusWithNoTextIsListed() throws Exception
    {
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        String org = organization("ORGAM.INFO." + System.currentTimeMillis() % 100000);
        long obj = Long.parseLong(XLTestDB.query("select obj_seq.nextval from dual"));
        long obi = Long.parseLong(XLTestDB.query("select obi_seq.nextval from dual"));
        long oio = Long.parseLong(XLTestDB.query("select oio_seq.nextval from dual"));
        try
        {
            // The object has a single status, Provide Information, so the oio subquery selects
            // that status.
            XLTestDB.update("insert into obj (obj_key, obj_name, obj_rowver) values (?, ?, hextoraw('0000000000000000'))", obj, "ORGAM.APP." + obj);
            XLTestDB.update("insert into ost (ost_key, obj_key, ost_status, ost_rowver) values (ost_seq.nextval, ?, 'Provide Information', hextoraw('0000000000000000'))", obj);
            XLTestDB.update("insert into obi (obi_key, obj_key, obi_status, obi_rowver) values (?, ?, 'Approved', hextoraw('0000000000000000'))", obi, obj);
            XLTestDB.update("insert into oio (oio_key, obi_key, act_key, ost_key, oio_rowver) values (?, ?, ?, "
                    + "(select ost_key from ost where obj_key = ?), hextoraw('0000000000000000'))", oio, obi, Long.valueOf(org), obj);
            OrganizationAMImpl am = (OrganizationAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                    "oracle.iam.ui.org.model.am.OrganizationAM");
            // Fills the accounts view for the organization. Every row is scanned, and listed stays
            // null if the application is absent.
            am.setOrgKeyForProvisionedAccounts(org);
            String listed = null;
            for (Row account = am.getOrgProvisionedAccountVO1().first(); account != null; account = am.getOrgProvisionedAccountVO1().next())
                if (("ORGAM.APP." + obj).equals(account.getAttribute("objectsName")))
                    listed = (String) account.getAttribute("objectsObjectStatusStatus");
            System.out.println("listed in status " + listed);
            // The status is listed with its space turned into an underscore: Provide Information
            // becomes Provide_Information.
            assertEquals("Provide_Information", listed);
        } finally
        {
            XLTestDB.update("delete from oio where oio_key = ?", oio);
            XLTestDB.update("delete from obi where obi_key = ?", obi);
            XLTestDB.update("delete from ost where obj_key = ?", obj);
            XLTestDB.update("delete from obj where obj_key = ?", obj);
        }
    }

    /**
     * The organization's accounts tab (OrgProvisionedAccountBean over its page definition): the account selected in its
     * table revoked through its confirmation.
     */
    private static void revokeOnTab(OrganizationAMImpl am, String org, long obi)
    {
        am.setOrgKeyForProvisionedAccounts(org); // the tab opens on the organization
        // A new request in a new session is started before the tab's page definition is made
        // current.
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/home",
                Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/home.jspx", Collections.<String, String>emptyMap());
        DCBindingContainer tab = DCBindingContainer.createBindingContainer("oracle.iam.ui.organization.OrgAccountsPageDef", am);
        BindingContext.getCurrent().setCurrentBindingsEntry(tab);
        // The bean reads the organization's key from the page flow scope.
        ADFContext.getCurrent().getPageFlowScope().put("orgKey", org);
        OrgProvisionedAccountBean accounts = new OrgProvisionedAccountBean();
        RichTable table = new RichTable();
        // The table's model comes from the page definition's OrgProvisionedAccountVO1Iterator.
        table.setValue(new FacesCtrlHierBinding(tab.findIteratorBinding("OrgProvisionedAccountVO1Iterator")).getCollectionModel());
        RowKeySetImpl selected = new RowKeySetImpl();
        // An account's row key is a one-value Key holding its obi key as text, e.g. "501"; that
        // one row is selected.
        selected.add(Collections.singletonList(new oracle.jbo.Key(new Object[] { String.valueOf(obi) })));
        table.setSelectedRowKeys(selected);
        accounts.setProvisionAccountsTable(table);
        // The bean is given a toolbar component alongside the table; the revoke dialog is then
        // answered yes, which runs the revoke.
        accounts.setToolbar(new oracle.adf.view.rich.component.rich.layout.RichToolbar());
        accounts.launchRevokeAccountDialog(new DialogEvent(table, DialogEvent.Outcome.yes));
    }

    /**
     * An organization's account provisioned through the API (its process's tasks under way), revoked on its accounts tab,
     * ends Revoked; a second revoke is refused.
     */
    @Test
    public void anOrganizationsProvisionedAccountIsRevokedOnItsTab() throws Exception
    {
        // The API factory stays open for the provisioning call and is closed once the instance
        // exists.
        Thor.API.tcUtilityFactory factory = XLTestAPI.factory();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        String org = organization("ORGAM.PROV." + System.currentTimeMillis() % 100000);
        // A test helper makes a resource named ORGAM Provisioned plus the organization's key, and
        // its obj row is updated before provisioning.
        long obj = Thor.API.Operations.tcUserOperationsClientTest.resource("ORGAM Provisioned " + org);
        XLTestDB.update("update obj set obj_order_for = 'O' where obj_key = ?", obj);
        // provisionObject returns the new instance's oio key; the instance's status is printed
        // before any revoke.
        long oio = ((Thor.API.Operations.tcOrganizationOperationsIntf) factory.getUtility(
                "Thor.API.Operations.tcOrganizationOperationsIntf")).provisionObject(Long.parseLong(org), obj);
        factory.close();
        String status = "select ost_status from ost, oio where ost.ost_key = oio.ost_key and oio_key = ?";
        System.out.println("provisioned " + oio + ": " + XLTestDB.query(status, oio));
        OrganizationAMImpl am = (OrganizationAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.org.model.am.OrganizationAM");
        // The tab selects accounts by obi key, which is read from the instance's oio row.
        long obi = Long.parseLong(XLTestDB.query("select obi_key from oio where oio_key = ?", oio));
        revokeOnTab(am, org, obi);
        assertEquals("Revoked", XLTestDB.query(status, oio));
        try
        {
            am.revokeAppsForOrganizations(obi, Long.parseLong(org));
            fail("a revoked account was revoked again");
        } catch (OIMRuntimeException e)
        {
            assertEquals(Arrays.asList("DOBJ.OIO_OBJ_ALREADY_REVOKED"),
                    Arrays.asList(((Thor.API.Exceptions.tcBulkException) e.getCause()).getErrorCodes()));
        }
    }

    /** The organization page's confirmation answered yes for an action; the feedback events it raised. */
    private static int confirm(OrgEditBean bean, OrganizationAMImpl am, String action, String orgKey)
    {
        // A new details container over the module is made current for each confirmation, so the
        // delivered event count covers this call alone.
        DCBindingContainer page = DCBindingContainer.createBindingContainer("oracle.iam.ui.organization.OrgDetailsPageDef", am);
        BindingContext.getCurrent().setCurrentBindingsEntry(page);
        // EditOrgVO is filtered to the key and queried, and the iterator's current row is read, so
        // the page shows that organization.
        am.getEditOrgVO().applyFilter(new oracle.iam.ui.platform.model.filter.Criterion("act_key", orgKey));
        am.getEditOrgVO().executeQuery();
        page.findIteratorBinding("EditOrgVOIterator").getCurrentRow(); // the page shows the organization
        // The action name chooses what the yes answer does: Disable, Enable or Delete.
        bean.setActionName(action);
        bean.handleDialogAction(new DialogEvent(new javax.faces.component.UIPanel(), DialogEvent.Outcome.yes));
        // Returns the number of events the container delivered: 1 after a successful action, and 0
        // for each refusal checked here.
        return page.getEventDispatcher().getDeliveredEvents().size();
    }

    @Test
    public void theOrganizationPageCreatesDisablesEnablesAndDeletes() throws Exception
    {
        // The test user is made first so it can be moved into the organization for the refusals.
        XLTestDB.update("delete from usr where usr_login = ?", LOGIN);
        userKey = WebUsers.makeUsers(LOGIN);
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        String name = "ORGAM.PAGE." + System.currentTimeMillis() % 100000;
        OrganizationAMImpl am = (OrganizationAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.org.model.am.OrganizationAM");
        // Created on the page with nothing typed beyond type and parent.
        String key = createOnPage(am, name, Collections.<String, String>emptyMap());
        OrgEditBean bean = new OrgEditBean();
        System.out.println("created " + name + " key " + key + " parent " + XLTestDB.query("select parent_key from act where act_key = ?", Long.valueOf(key)));
        // After the create, the page flow scope holds the new key under orgKey.
        assertEquals(key, ADFContext.getCurrent().getPageFlowScope().get("orgKey"));
        // The parent named Xellerate Users on the page is stored as parent_key 1.
        assertEquals("1", XLTestDB.query("select parent_key from act where act_key = ?", Long.valueOf(key)));

        // Each confirmation uses the same bean, with a new page container per call.
        assertEquals(1, confirm(bean, am, "Disable", key));
        assertEquals("Disabled", status(key));
        assertEquals(1, confirm(bean, am, "Enable", key));
        assertEquals("Active", status(key));
        // The user is moved in by SQL. Disable and delete are then refused with no event, and the
        // status stays Active.
        XLTestDB.update("update usr set act_key = ? where usr_key = ?", Long.valueOf(key), Long.valueOf(userKey));
        assertEquals(0, confirm(bean, am, "Disable", key)); // refused while the user belongs to it
        assertEquals("Active", status(key));
        assertEquals(0, confirm(bean, am, "Delete", key));
        assertEquals("Active", status(key));
        // With the user moved back to organization 1, the delete succeeds with one event.
        XLTestDB.update("update usr set act_key = 1 where usr_key = ?", Long.valueOf(userKey));
        assertEquals(1, confirm(bean, am, "Delete", key));
        assertEquals("Deleted", status(key));
    }

    /** A create the page refused (a taken name) leaves no failure behind: the same page then creates with a free name. */
    @Test
    public void theOrganizationPageCreatesAfterARefusedCreate() throws Exception
    {
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        String taken = "ORGAM.TAKEN." + System.currentTimeMillis() % 100000;
        // The taken name is made through the provider and recorded for cleanup.
        organization(taken);
        OrganizationAMImpl am = (OrganizationAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.org.model.am.OrganizationAM");
        String name = "ORGAM.FREE." + System.currentTimeMillis() % 100000;
        // The taken name is tried first and must give error; the same page then saves the free
        // name.
        String key = createOnPage(am, name, Collections.<String, String>emptyMap(), taken);
        // The stored name for the returned key is the free one.
        assertEquals(name, XLTestDB.query("select act_name from act where act_key = ?", Long.valueOf(key)));
    }

    /**
     * The organization details page (OrgEditBean over its page definition): the organization selected in its hierarchy tab
     * is disabled and enabled, its user membership rule and roles rule are saved, and it is deleted.
     */
    @Test
    public void theDetailsPageDisablesEnablesSavesItsRulesAndDeletes() throws Exception
    {
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        // A faces request is started before the organization is made and the details page made
        // current.
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/home",
                Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/home.jspx", Collections.<String, String>emptyMap());
        String org = organization("ORGAM.DETAILS." + System.currentTimeMillis() % 100000);
        OrganizationAMImpl am = (OrganizationAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.org.model.am.OrganizationAM");
        BindingContext.getCurrent().setCurrentBindingsEntry(
                DCBindingContainer.createBindingContainer("oracle.iam.ui.organization.OrgDetailsPageDef", am));
        // EditOrgVO is filtered to the organization and queried, so its first row can back the
        // tree's one node.
        am.getEditOrgVO().applyFilter(new oracle.iam.ui.platform.model.filter.Criterion("act_key", org));
        am.getEditOrgVO().executeQuery();
        OrgEditBean bean = new OrgEditBean();
        // A one-node tree over that row. Row 0 is made current and added to the selection that the
        // bean's actions read.
        RichTreeTable tree = new RichTreeTable();
        tree.setValue(new org.apache.myfaces.trinidad.model.ChildPropertyTreeModel(Collections.singletonList(
                new oracle.jbo.uicli.binding.JUCtrlHierNodeBinding(am.getEditOrgVO().first())), null));
        bean.setOrgHierarchyTreeTable(tree);
        tree.setRowIndex(0);
        tree.getSelectedRowKeys().add();
        // One member is inserted by SQL, with login ORGAM.HIERARCHY.10.
        members(org, "ORGAM.HIERARCHY.", 1);
        bean.disableOrgAction(null); // refused while a user belongs to it
        assertEquals("Active", status(org));
        // With the member removed, the disable goes through.
        removeMembers("ORGAM.HIERARCHY.");
        bean.disableOrgAction(null);
        assertEquals("Disabled", status(org));
        tree.setRowIndex(0); // the action's refresh cleared the selection
        tree.getSelectedRowKeys().add();
        bean.enableOrgAction(null);
        assertEquals("Active", status(org));
        // The rule buffers take the serialized expressions. Each save must return success, and the
        // service then reads back the literals.
        bean.setExpressionStringBuffer(expression("Last Name", "Sales"));
        assertEquals("success", bean.saveRuleAction());
        bean.setRoleExpressionStringBuffer(expression("Role Name", "SYSTEM ADMINISTRATORS"));
        assertEquals("success", bean.saveRoleRuleAction());
        oracle.iam.identity.orgmgmt.api.OrganizationManager orgs =
                oracle.iam.platform.Platform.getService(oracle.iam.identity.orgmgmt.api.OrganizationManager.class);
        assertEquals("Sales", orgs.getUserMembershipRule(org).getSecondArgument());
        assertEquals("SYSTEM ADMINISTRATORS", orgs.getAvailableRolesRule(org).getSecondArgument());
        // The stored rules are removed by SQL before the delete.
        XLTestDB.update("delete from act_rule where act_key = ?", Long.valueOf(org));
        // The bean's organization key is set before its delete action runs.
        bean.setOrgKey(org);
        bean.deleteOrgAction(null);
        assertEquals("Deleted", status(org));
    }

    /** A top-level organization (no parent) saved on its details page (edit mode) is saved under Top, the parent the page gives it. */
    @Test
    public void theDetailsPageSavesATopLevelOrganizationUnderTop() throws Exception
    {
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        String org = organization("ORGAM.TOPLEVEL." + System.nanoTime() % 100000);
        // The parent is cleared by SQL so the organization is top-level before the page loads it.
        XLTestDB.update("update act set parent_key = null where act_key = ?", Long.valueOf(org));
        OrganizationAMImpl am = (OrganizationAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.org.model.am.OrganizationAM");
        // The details page loads the organization; edit mode, key and task flow id are then set as
        // editPage sets them, but without a policy field.
        detailsPage(am, org);
        ADFContext.getCurrent().getPageFlowScope().put("mode", "edit");
        ADFContext.getCurrent().getPageFlowScope().put("orgKey", org);
        ADFContext.getCurrent().getPageFlowScope().put("taskFlowId", "org" + org);
        OrgEditBean bean = new OrgEditBean();
        // Save through the listener-then-action pair must succeed.
        bean.createOrganization(null);
        assertEquals("success", bean.createOrganization());
        // A self-join of act gives the parent's name, which must be Top.
        String parent = XLTestDB.query("select p.act_name from act a, act p where p.act_key = a.parent_key and a.act_key = ?",
                Long.valueOf(org));
        System.out.println("saved top-level organization " + org + ", parent " + parent);
        assertEquals("Top", parent);
    }

    /**
     * The details page's hierarchy table: Disable and Delete for an active organization selected and Enable for a disabled
     * one are enabled for the administrator and disabled for a user the authorization service refuses, as the permissions
     * of #{oimorganization} (the bean the application declares) answer.
     */
    @Test
    public void theHierarchyButtonsAreEnabledForTheAdministratorOnly() throws Exception
    {
        // A plain user is made so the checks can also run signed in as a user the authorization
        // service refuses.
        XLTestDB.update("delete from usr where usr_login = ?", LOGIN);
        userKey = WebUsers.makeUsers(LOGIN);
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        String name = "ORGAM.BUTTONS." + System.currentTimeMillis() % 100000;
        // Two organizations: .A is left active and .D is disabled by SQL.
        String[] keys = { organization(name + ".A"), organization(name + ".D") };
        XLTestDB.update("update act set act_status = 'Disabled' where act_key = ?", Long.valueOf(keys[1]));
        OrganizationAMImpl am = (OrganizationAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.org.model.am.OrganizationAM");
        // Each organization is queried alone and its first row wrapped in a tree node before the
        // next query replaces the view's rows.
        List<Object> nodes = new ArrayList<Object>();
        for (String key : keys)
        {
            am.getEditOrgVO().applyFilter(new oracle.iam.ui.platform.model.filter.Criterion("act_key", key));
            am.getEditOrgVO().executeQuery();
            nodes.add(new oracle.jbo.uicli.binding.JUCtrlHierNodeBinding(am.getEditOrgVO().first()));
        }
        RichTreeTable tree = new RichTreeTable();
        // The tree lists the active organization at row 0 and the disabled one at row 1.
        tree.setValue(new org.apache.myfaces.trinidad.model.ChildPropertyTreeModel(nodes, null));
        request();
        BindingContext.getCurrent().setCurrentBindingsEntry(
                DCBindingContainer.createBindingContainer("oracle.iam.ui.organization.OrgDetailsPageDef", am));
        OrgEditBean bean = new OrgEditBean();
        bean.setOrgHierarchyTreeTable(tree);
        // Runs once as the administrator and once as the plain user, with the same bean and tree
        // for both. For the user, every button checked is expected disabled.
        for (String login : new String[] { WebUsers.ADMIN, LOGIN })
        {
            // Each sign-in gets a new request; the plain user signs in with
            // WebUsers.PLAIN_PASSWORD.
            HostWeb.signIn(login, login.equals(LOGIN) ? WebUsers.PLAIN_PASSWORD : WebUsers.ADMIN_PASSWORD);
            request();
            boolean refused = login.equals(LOGIN);
            tree.setRowIndex(0); // the active organization
            // The selection is cleared before each add, so only the current row is selected.
            tree.getSelectedRowKeys().clear();
            tree.getSelectedRowKeys().add();
            System.out.println(login + ": disable disabled " + bean.isDisableButtonForHierarchyTableDisabled() + ", delete disabled "
                    + bean.isHierarchyDeleteButtonDisabled());
            assertEquals(refused, bean.isDisableButtonForHierarchyTableDisabled());
            assertEquals(refused, bean.isHierarchyDeleteButtonDisabled());
            tree.setRowIndex(1); // the disabled one
            tree.getSelectedRowKeys().clear();
            tree.getSelectedRowKeys().add();
            assertEquals(refused, bean.isEnableButtonForHierarchyTableDisabled());
        }
    }

    /** The details page's hierarchy tab (ParentOrgVO, loaded with the organization) lists the organization's children. */
    @Test
    public void theHierarchyTabListsTheOrganizationsChildren() throws Exception
    {
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        String name = "ORGAM.TREE." + System.currentTimeMillis() % 100000;
        // The parent is made under 1, then three children under it, with their keys gathered in a
        // set.
        String parent = organization(name);
        Set<String> children = new HashSet<String>();
        for (int i = 0; i < 3; i++)
            children.add(organization(name + ".C" + i, parent));
        OrganizationAMImpl am = (OrganizationAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.org.model.am.OrganizationAM");
        // Loading the parent's detail fills ParentOrgVO with its children. The listed keys, as a
        // set, must match the children made, whatever their order.
        am.loadOrganizationDetail(parent);
        Set<String> listed = new HashSet<String>();
        for (Row row = am.getParentOrgVO().first(); row != null; row = am.getParentOrgVO().next())
            listed.add((String) row.getAttribute("act_key"));
        System.out.println("hierarchy of " + parent + ": " + listed);
        assertEquals(children, listed);
        Collections.reverse(orgKeys); // the children go before their parent
    }

    /** The rows the view lists (all of them), the last of those named with the prefix checked to be found by its key. */
    private static List<Object> listAndPickTheLast(oracle.jbo.ViewObject vo, String attribute, String prefix)
    {
        List<Object> listed = new ArrayList<Object>();
        Row last = null;
        // Walks every row with first and next, past any range, and keeps the values that start
        // with the prefix; last ends as the final matching row.
        for (Row row = vo.first(); row != null; row = vo.next())
            if (String.valueOf(row.getAttribute(attribute)).startsWith(prefix))
                listed.add((last = row).getAttribute(attribute));
        System.out.println(listed.size() + " listed: " + listed);
        // findByKey, asked for at most one row, must find the last match by its key, with the same
        // value.
        Row[] found = vo.findByKey(last.getKey(), 1);
        assertEquals(1, found.length);
        assertEquals(last.getAttribute(attribute), found[0].getAttribute(attribute));
        return listed;
    }

    /**
     * The hierarchy tab lists all of an organization's 32 children past the range (25 rows and the 3 past it), and so does
     * the organization tree (CommonAM) once they are top organizations; the last one (past the 28th), picked by its key,
     * is that organization.
     */
    @Test
    public void theChildOrganizationsAreListedAndPickedPastTheRange() throws Exception
    {
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        // A clock-suffixed name such as L19C.ORG.12345; its children share the prefix name + ".C".
        String name = "L19C.ORG." + System.currentTimeMillis() % 100000;
        String parent = organization(name);
        try
        {
            // i runs from 10 to 41, giving 32 children, C10 to C41, all with two-digit suffixes.
            // They go straight into act as active Departments under the parent.
            for (int i = 10; i < 42; i++)
                XLTestDB.update("insert into act (act_key, act_name, act_status, act_cust_type, parent_key, act_rowver, act_data_level,"
                        + " act_create, act_createby, act_update, act_updateby) values (act_seq.nextval, ?, 'Active', 'Department', ?,"
                        + " hextoraw('0000000000000000'), 0, sysdate, 1, sysdate, 1)", name + ".C" + i, Long.valueOf(parent));
            OrganizationAMImpl am = (OrganizationAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                    "oracle.iam.ui.org.model.am.OrganizationAM");
            // The parent's detail fills ParentOrgVO; all 32 children must be listed and the last
            // found by its key.
            am.loadOrganizationDetail(parent);
            assertEquals(32, listAndPickTheLast(am.getParentOrgVO(), "organizationName", name + ".C").size());
            // The children are made top-level by clearing their parent, then listed again through
            // CommonAM's ParentOrgVO.
            XLTestDB.update("update act set parent_key = null where act_name like ?", name + ".C%");
            oracle.iam.ui.common.model.am.CommonAMImpl common = (oracle.iam.ui.common.model.am.CommonAMImpl)
                    ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.common.model.am.CommonAM");
            assertEquals(32, listAndPickTheLast(common.getParentOrgVO(), "organizationName", name + ".C").size());
        } finally
        {
            // The children are deleted by name in finally; the parent, made through the provider,
            // is removed by the after hook.
            XLTestDB.update("delete from act where act_name like ?", name + ".C%");
        }
    }

    /**
     * The roles tab lists all of 32 roles published to the organization past the range (25 rows and the 3 past it), and
     * all of them again when a rule of available roles selects them; the last one (past the 28th), picked by its key, is
     * that role.
     */
    @Test
    public void theOrganizationsRolesAreListedAndPickedPastTheRange() throws Exception
    {
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        String name = "L19C.ROLE." + System.currentTimeMillis() % 100000;
        String org = organization(name);
        try
        {
            // 32 roles, name.10 to name.41, inserted straight into ugp with matching name and
            // display name.
            for (int i = 10; i < 42; i++)
                XLTestDB.update("insert into ugp (ugp_key, ugp_name, ugp_display_name, ugp_rowver, ugp_data_level, ugp_update)"
                        + " values (ugp_seq.nextval, ?, ?, hextoraw('0000000000000000'), 0, sysdate)", name + "." + i, name + "." + i);
            // One insert-select publishes each role to the organization, not hierarchical, with
            // the role's key as text for the entity id.
            XLTestDB.update("insert into entity_publication (entity_type, entity_id, scope_id, hierarchical) select 'ROLE',"
                    + " to_char(ugp_key), ?, '0' from ugp where ugp_name like ?", Long.valueOf(org), name + ".%");
            OrganizationAMImpl am = (OrganizationAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                    "oracle.iam.ui.org.model.am.OrganizationAM");
            am.loadOrganizationDetail(org);
            // The roles tab must list all 32 roles, and the last must be found by its key.
            assertEquals(32, listAndPickTheLast(am.getOrgRolesVO(), "roleName", name).size());
            // A roles rule on the name prefix followed by .* is saved and the roles queried again;
            // the listing must still hold 32.
            am.saveRoleRule(org, expression("Role Name", name + ".*"));
            am.refreshOrgRoles();
            assertEquals(32, listAndPickTheLast(am.getOrgRolesVO(), "roleName", name).size());
        } finally
        {
            // Rules, publications and roles are removed in finally, in that order.
            XLTestDB.update("delete from act_rule where act_key = ?", Long.valueOf(org));
            XLTestDB.update("delete from entity_publication where scope_id = ?", Long.valueOf(org));
            XLTestDB.update("delete from ugp where ugp_name like ?", name + ".%");
        }
    }

    /** The organization's entitlements tab (OrgEntitlementUIBean over its page definition) lists an entitlement published to it on its refresh. */
    @Test
    public void theEntitlementsTabListsAnEntitlementPublishedToTheOrganization() throws Exception
    {
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/home",
                Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/home.jspx", Collections.<String, String>emptyMap());
        String org = organization("ORGAM.ENTS." + System.currentTimeMillis() % 100000);
        // An entitlement row keyed from ent_list_seq, with value GRP plus the key and display name
        // Org Group plus the key, e.g. Org Group 77.
        String ent = XLTestDB.query("select ent_list_seq.nextval from dual");
        XLTestDB.update("insert into ent_list (ent_list_key, ent_code, ent_value, ent_display_name) values (?, 'ORGAM~GRP', ?, ?)",
                Long.valueOf(ent), "GRP" + ent, "Org Group " + ent);
        try
        {
            OrganizationAMImpl am = (OrganizationAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                    "oracle.iam.ui.org.model.am.OrganizationAM");
            DCBindingContainer page = DCBindingContainer.createBindingContainer("oracle.iam.ui.organization.OrgEntitlementsPageDef", am);
            BindingContext.getCurrent().setCurrentBindingsEntry(page);
            // The tab's operation binding gets the key as its orgKey parameter and runs
            // setOrgKeyForEntitlements. Nothing is published yet, so no rows are listed.
            page.getOperationBinding("setOrgKeyForEntitlements").getParamsMap().put("orgKey", org); // the tab opens on the organization
            page.getOperationBinding("setOrgKeyForEntitlements").execute();
            assertEquals(0, am.getOrgEntitlementsVO().getRowCount());
            // An IT resource entitlement publication of the entry, scoped to the organization and
            // added through the publication service.
            oracle.iam.platform.authopss.vo.EntitlementPublication published = new oracle.iam.platform.authopss.vo.EntitlementPublication();
            published.setEntityType(oracle.iam.platform.authopss.api.PolicyConstants.Resources.IT_RESOURCE_ENTITLEMENT);
            published.setEntityId(ent);
            published.setScopeId(org);
            Platform.getService(oracle.iam.platformservice.api.EntityPublicationService.class).addEntityPublications(
                    Collections.<oracle.iam.platform.authopss.vo.EntityPublication>singletonList(published));
            // The bean's refresh, given a null event, queries the tab's view again. The published
            // entitlement is then its one row, checked by display name.
            new oracle.iam.ui.organization.view.backing.OrgEntitlementUIBean().refreshEntitlementsList(null);
            assertEquals(1, am.getOrgEntitlementsVO().getRowCount());
            assertEquals("Org Group " + ent, am.getOrgEntitlementsVO().first().getAttribute("entitlementName"));
        } finally
        {
            // The publications and the entitlement row are removed in finally.
            XLTestDB.update("delete from entity_publication where entity_id = ?", ent);
            XLTestDB.update("delete from ent_list where ent_list_key = ?", Long.valueOf(ent));
        }
    }

    /**
     * The organizations' search page: "starts with" and "ends with" on the name find the organization; so does the
     * organization service's BEGINS_WITH with the plain name's start.
     */
    @Test
    public void theSearchPageFindsByNameStartingAndEndingWith() throws Exception
    {
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        request();
        // The suffix appears at both the start and the end of the name, e.g.
        // ORGAM.STARTS.12345.ENDS12345.
        String n = String.valueOf(System.currentTimeMillis() % 100000);
        organization("ORGAM.STARTS." + n + ".ENDS" + n);
        OrganizationAMImpl am = (OrganizationAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.org.model.am.OrganizationAM");
        BindingContext.getCurrent().setCurrentBindingsEntry(
                DCBindingContainer.createBindingContainer("oracle.iam.ui.organization.OrgSearchPageDef", am));
        OrgStateBean bean = new OrgStateBean();
        bean.setSearchTable(new RichTable());
        // Each pair gives the typed text and the operator: the name's start with STARTSWITH and
        // its end with ENDSWITH. Each search must report a total of "1", and the operator is used
        // as the assertion message.
        for (String[] typed : new String[][] { { "ORGAM.STARTS." + n, "STARTSWITH" }, { ".ENDS" + n, "ENDSWITH" } })
        {
            am.getOrganizationVO().setViewCriteria(new oracle.iam.ui.platform.model.filter.FilterCriteriaItem("organizationName",
                    typed[0], typed[1]));
            bean.searchQueryListener(new oracle.adf.view.rich.event.QueryEvent(bean.getSearchTable()));
            assertEquals(typed[1], "1", bean.getTotalRowCountData());
        }
        // The organization service's BEGINS_WITH on Organization Name finds the same single
        // organization, returning only that attribute.
        assertEquals(1, Platform.getService(oracle.iam.identity.orgmgmt.api.OrganizationManager.class).search(
                new SearchCriteria("Organization Name", "ORGAM.STARTS." + n, SearchCriteria.Operator.BEGINS_WITH),
                Collections.singleton("Organization Name"), null).size());
    }

    /** The organization found selected in the search page's table. */
    private static void select(RichTable table, OrganizationAMImpl am)
    {
        // Selects the first row of the module's OrganizationVO by its key as a one-element path;
        // callers run it again before each action.
        RowKeySetImpl selected = new RowKeySetImpl();
        selected.add(Collections.singletonList(am.getOrganizationVO().first().getKey()));
        table.setSelectedRowKeys(selected);
    }

    /**
     * The organizations' search page (OrgStateBean over its page definition): its search finds the organization by
     * name; the one selected in its table is disabled, enabled and deleted through the page's confirmations.
     */
    @Test
    public void theSearchPageFindsDisablesEnablesAndDeletes() throws Exception
    {
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/home",
                Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/home.jspx", Collections.<String, String>emptyMap());
        String name = "ORGAM.SEARCH." + System.currentTimeMillis() % 100000;
        String key = organization(name);
        OrganizationAMImpl am = (OrganizationAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.org.model.am.OrganizationAM");
        DCBindingContainer page = DCBindingContainer.createBindingContainer("oracle.iam.ui.organization.OrgSearchPageDef", am);
        BindingContext.getCurrent().setCurrentBindingsEntry(page);
        OrgStateBean bean = new OrgStateBean();
        RichTable table = new RichTable();
        bean.setSearchTable(table);
        // The view is queried once unfiltered, then given the name criterion that the search
        // listener applies.
        am.getOrganizationVO().executeQuery();
        am.getOrganizationVO().setViewCriteria(new oracle.iam.ui.platform.model.filter.FilterCriteriaItem("organizationName", name));
        bean.searchQueryListener(new oracle.adf.view.rich.event.QueryEvent(table));
        assertEquals("1", bean.getTotalRowCountData());
        // The table's model is the page's OrganizationVO binding, so the key that select sets
        // refers to its rows.
        table.setValue(((FacesCtrlHierBinding) page.get("OrganizationVO")).getCollectionModel());
        select(table, am);
        bean.createNewOrgAction(null); // Create with the organization selected: a child of it
        // The child is made on a create page over a new module and recorded; the search page is
        // then made current again.
        String child = createChild((OrganizationAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.org.model.am.OrganizationAM"), name + ".C", key);
        BindingContext.getCurrent().setCurrentBindingsEntry(page);
        select(table, am);
        // Events delivered before the refused disable; the count afterwards must be unchanged.
        int shown = page.getEventDispatcher().getDeliveredEvents().size();
        bean.disableOrgAction(null); // refused while the child organization remains: no message
        assertEquals("Active " + shown, status(key) + " " + page.getEventDispatcher().getDeliveredEvents().size());
        System.out.println("disable refused: " + page.getExceptionsList());
        // The refusal's code is kept in the page's exceptions list.
        assertTrue(page.getExceptionsList().toString().contains("DOBJ.ACT_DISABLE_FAILED_SUB_ORGS_EXIST:"));
        // The child is deleted by SQL so the organization has no sub-organizations.
        XLTestDB.update("delete from act where act_key = ?", Long.valueOf(child));
        select(table, am);
        bean.disableOrgAction(null);
        // Read through instance: the organization is Disabled, its process instance Disabled, and
        // there is one Disable Organization task.
        assertEquals("Disabled Disabled 1", instance(key));
        select(table, am); // each action's refresh clears the table's selection
        bean.enableOrgAction(null);
        // After the enable the statuses are Active and Enabled, and the count of Disable
        // Organization tasks is still 1.
        assertEquals("Active Enabled 1", instance(key));
        select(table, am);
        bean.deleteOrgAction(null);
        System.out.println("deleted on the search page: " + status(key) + "; messages " + page.getEventDispatcher().getDeliveredEvents().size());
        assertEquals("Deleted", status(key));
    }

    /** Users of the organization, their logins the prefix and 10, 11 ...; removed with removeMembers. */
    private static void members(String org, String prefix, int count) throws Exception
    {
        // Logins run from prefix + 10 to prefix + (9 + count); for example, prefix A with count 3
        // gives A10, A11 and A12. The rows go straight into usr as active, unlocked members of the
        // organization.
        for (int i = 10; i < 10 + count; i++)
            XLTestDB.update("insert into usr (usr_key, usr_login, usr_first_name, usr_last_name, usr_status, usr_disabled,"
                    + " usr_locked, act_key, usr_rowver, usr_data_level, usr_create, usr_createby, usr_update, usr_updateby)"
                    + " values (usr_seq.nextval, ?, 'Member', 'V19D', 'Active', '0', '0', ?, hextoraw('0000000000000000'), 0,"
                    + " sysdate, 1, sysdate, 1)", prefix + i, Long.valueOf(org));
    }

    private static void removeMembers(String prefix) throws Exception
    {
        // Deletes every user whose login starts with the prefix.
        XLTestDB.update("delete from usr where usr_login like ?", prefix + "%");
    }

    /** The details page (OrgDetailsPageDef) over the module, in a new request; the organization loaded as the page loads it. */
    private static DCBindingContainer detailsPage(OrganizationAMImpl am, String org)
    {
        // Runs in order: a new request, the container made current, then the detail loaded.
        request();
        DCBindingContainer page = DCBindingContainer.createBindingContainer("oracle.iam.ui.organization.OrgDetailsPageDef", am);
        BindingContext.getCurrent().setCurrentBindingsEntry(page);
        am.loadOrganizationDetail(org);
        return page;
    }

    private static List<String> logins(OrganizationAMImpl am)
    {
        List<String> logins = new ArrayList<String>();
        // Collects the login of every EditUserVO row, in the view's order.
        for (Row row = am.getEditUserVO().first(); row != null; row = am.getEditUserVO().next())
            logins.add((String) row.getAttribute("userLogin"));
        return logins;
    }

    /**
     * The details page's members tab (OrgEditBean's refresh, after the organization is loaded) lists the organization's
     * users (the view link OrgVOToUserVO hands the organization's key on), and another's once that one is loaded.
     */
    @Test
    public void theMembersTabListsTheMembersOfTheOrganizationLoaded() throws Exception
    {
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        String prefix = "V19D." + System.currentTimeMillis() % 100000 + ".";
        String first = organization(prefix + "FIRST");
        String second = organization(prefix + "SECOND");
        try
        {
            // Three members for the first organization, A10 to A12, and one for the second, B10.
            members(first, prefix + "A", 3);
            members(second, prefix + "B", 1);
            OrganizationAMImpl am = (OrganizationAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                    "oracle.iam.ui.org.model.am.OrganizationAM");
            detailsPage(am, first);
            // The members tab's refresh, given a null event, runs after the first organization is
            // loaded.
            new OrgEditBean().refreshUserMembershipTable(null);
            System.out.println("members of " + first + ": " + logins(am));
            assertEquals(Arrays.asList(prefix + "A10", prefix + "A11", prefix + "A12"), logins(am));
            // Loading the second organization alone, without another refresh, must switch the
            // listed members.
            detailsPage(am, second);
            System.out.println("members of " + second + ": " + logins(am));
            assertEquals(Arrays.asList(prefix + "B10"), logins(am));
        } finally
        {
            removeMembers(prefix);
        }
    }

    /** Past the range (25 rows and the 3 past it) the members tab lists all 33 members; the one picked on its second page is the one shown. */
    @Test
    public void theMembersTabListsAllOf33MembersAndTheOnePicked() throws Exception
    {
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        String prefix = "V19D." + System.currentTimeMillis() % 100000 + ".";
        String org = organization(prefix + "BIG");
        try
        {
            // 33 members, M10 to M42.
            members(org, prefix + "M", 33);
            OrganizationAMImpl am = (OrganizationAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                    "oracle.iam.ui.org.model.am.OrganizationAM");
            DCBindingContainer page = detailsPage(am, org);
            OrgEditBean bean = new OrgEditBean();
            bean.refreshUserMembershipTable(null);
            // An iterator binding over EditUserVO is added to the page definition so a collection
            // model can be built on it.
            page.addBinding(new oracle.adf.model.binding.DCIteratorBinding("EditUserVOIterator", am, "EditUserVO"));
            FacesCtrlHierBinding.FacesModel listed = new FacesCtrlHierBinding(page.findIteratorBinding("EditUserVOIterator")).getCollectionModel();
            System.out.println("members of " + org + " listed: " + listed.getRowCount());
            // The model counts all 33 members, past the first range.
            assertEquals(33, listed.getRowCount());
            // Row index 30 is the 31st member, whose login is M40 (10 + 30).
            Row picked = ((oracle.jbo.uicli.binding.JUCtrlHierNodeBinding) listed.getRowData(30)).getRow();
            assertEquals(prefix + "M40", picked.getAttribute("userLogin"));
            RichTable table = new RichTable();
            table.setValue(listed);
            RowKeySetImpl selected = new RowKeySetImpl();
            selected.add(Collections.singletonList(picked.getKey()));
            table.setSelectedRowKeys(selected);
            bean.setUserMembershipTable(table);
            // The selection listener, given a null event, reads the table's selected key; the
            // bean's selected user key must then be the picked row's usr_key.
            bean.userMemberSelectionListener(null);
            assertEquals(picked.getAttribute("usr_key"), bean.getSelectedUserKey());
        } finally
        {
            removeMembers(prefix);
        }
    }

    /** The payload of the page's last launch of the id, checked to be raised on its raiseTaskFlowLaunchEvent binding. */
    private static Map<String, Object> launched(DCBindingContainer page, String id) throws Exception
    {
        Map<String, Object> last = null;
        for (Object[] event : page.getEventDispatcher().getDeliveredEvents())
        {
            // Each delivered event pairs the binding that raised it with a JSON payload, parsed
            // here into a map. The last event whose id matches and whose binding is the page's
            // raiseTaskFlowLaunchEvent binding (compared by identity) is kept; if none matches,
            // the test fails.
            Map<String, Object> payload = new org.codehaus.jackson.map.ObjectMapper().readValue(String.valueOf(event[1]), Map.class);
            if (id.equals(payload.get("id")) && event[0] != null && event[0] == page.findCtrlBinding("raiseTaskFlowLaunchEvent"))
                last = payload;
        }
        assertTrue(id + " launched", last != null);
        return last;
    }

    /**
     * The details page's launches (OrgEditBean over OrgDetailsPageDef, no listener added): Open and create child open
     * their tabs; the parent's search, the admin role's assign (the user picker) and revoke and the rule builders open
     * their dialogs, each with the organization's values.
     */
    @Test
    public void theDetailsPageOpensItsTabsAndDialogs() throws Exception
    {
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        String name = "ORGAM.LAUNCH." + System.nanoTime() % 100000;
        String org = organization(name);
        OrganizationAMImpl am = (OrganizationAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.org.model.am.OrganizationAM");
        DCBindingContainer page = detailsPage(am, org);
        ADFContext.getCurrent().getPageFlowScope().put("orgKey", org);
        ADFContext.getCurrent().getPageFlowScope().put("taskFlowId", "org" + org);
        OrgEditBean bean = new OrgEditBean();
        bean.setOrgKey(org); // the page's property listeners
        bean.setOrganizationName(name);
        // Open makes the organization's tab current: its id is org plus the key, and its
        // parameters are the key, the name and edit mode.
        bean.navigateToOrgDetail(null);
        oracle.idm.shell.model.TaskFlow tab = oracle.idm.shell.context.Shell.getCurrentInstance().getCurrentTaskFlow();
        System.out.println("Open: " + tab.getId() + " " + tab.getParamMap());
        assertEquals("org" + org, tab.getId());
        assertEquals(Arrays.asList(org, name, "edit"), Arrays.asList(tab.getParamMap().get("orgKey"),
                tab.getParamMap().get("organizationName"), tab.getParamMap().get("mode")));
        // Create child opens the create_org tab, with the organization's name as
        // parentOrganizationName and create mode.
        bean.navigateToCreateSubOrg();
        tab = oracle.idm.shell.context.Shell.getCurrentInstance().getCurrentTaskFlow();
        assertEquals("create_org", tab.getId());
        assertEquals(Arrays.asList(name, "create"), Arrays.asList(tab.getParamMap().get("parentOrganizationName"),
                tab.getParamMap().get("mode")));
        // The parent search dialog is launched with the current parent's name, Xellerate Users, as
        // a parameter.
        bean.launchSearchOrg(null);
        assertEquals("Xellerate Users", ((Map) launched(page, "search_parent_org").get("params")).get("parentOrganizationName"));
        RichTable roles = new RichTable();
        roles.setValue(new FacesCtrlHierBinding(page.findIteratorBinding("OrgAdminRolesVOIterator")).getCollectionModel());
        // The first admin role listed is selected by its key in a table over
        // OrgAdminRolesVOIterator.
        Row role = am.getOrgAdminRolesVO().first(); // the admin role selected (and current)
        RowKeySetImpl selected = new RowKeySetImpl();
        selected.add(Collections.singletonList(role.getKey()));
        roles.setSelectedRowKeys(selected);
        bean.setSearchTable(roles);
        // Assign opens the user picker with eventDistinguisher org_picker plus the key, and puts
        // the selected role's name, as a one-element set, under selectedAdminRoles.
        bean.assignAdminRoleToUser(null);
        assertEquals("org_picker" + org, ((Map) launched(page, "user_picker").get("params")).get("eventDistinguisher"));
        assertEquals(Collections.singleton(role.getAttribute("roleName")), ADFContext.getCurrent().getPageFlowScope().get("selectedAdminRoles"));
        // Revoke's dialog receives the role's name and the organization's key.
        bean.launchRevokeAdminRole(null);
        Map revoke = (Map) launched(page, "org-adminrole-revoke").get("params");
        assertEquals(Arrays.asList(role.getAttribute("roleName"), org), Arrays.asList(revoke.get("roleName"), revoke.get("orgKey")));
        // The users rule builder gets entity USER. The roles builder opens in a dialog with entity
        // ROLE and eventDistinguisher org plus the key plus Role.
        bean.launchExpressionBuilder(null);
        assertEquals("USER", ((Map) launched(page, "exp_builder").get("params")).get("entityName"));
        bean.launchExpressionBuilderForRole(null);
        Map builder = launched(page, "exp_builder");
        System.out.println("role rule builder: " + builder);
        assertEquals(Arrays.asList(Boolean.TRUE, "ROLE", "org" + org + "Role"), Arrays.asList(builder.get("inDialog"),
                ((Map) builder.get("params")).get("entityName"), ((Map) builder.get("params")).get("eventDistinguisher")));

        // a child created on the create page: its tab takes the organization's id, is brought forward when the
        // organization is opened, and the next Create child opens a tab of its own
        bean.navigateToCreateSubOrg();
        // The child's create page runs over its own module, with the details page definition made
        // current.
        OrganizationAMImpl childAm = (OrganizationAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.org.model.am.OrganizationAM");
        BindingContext.getCurrent().setCurrentBindingsEntry(
                DCBindingContainer.createBindingContainer("oracle.iam.ui.organization.OrgDetailsPageDef", childAm));
        String child = createChild(childAm, name + ".C", org);
        List<oracle.idm.shell.model.TaskFlow> tabs = oracle.idm.shell.context.Shell.getCurrentInstance().getOpenTaskFlows();
        // The number of open tabs once the child is saved, at which point the current tab's id is
        // org plus the child's key.
        int open = tabs.size();
        assertEquals("org" + child, oracle.idm.shell.context.Shell.getCurrentInstance().getCurrentTaskFlow().getId());
        // Opening the child brings its tab forward, and Create child adds one tab; the child's tab
        // stays just before it and create_org is last.
        bean.setOrgKey(child);
        bean.navigateToOrgDetail(null);
        bean.navigateToCreateSubOrg();
        assertEquals(Arrays.asList(open + 1, "org" + child, "create_org"), Arrays.asList(tabs.size(),
                tabs.get(open - 1).getId(), tabs.get(open).getId()));
        // A grandchild is made under the child on a new module, with the child's key as the
        // expected parent.
        createChild((OrganizationAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.org.model.am.OrganizationAM"), name + ".C2", child); // the child's own child
    }

    /**
     * The create page a Create child launched (its new row given the launch's parent and type by the page's
     * CreateWithParams) saves the organization named under the parent expected.
     */
    private String createChild(OrganizationAMImpl am, String name, String parent) throws Exception
    {
        BindingContext.getCurrent().setCurrentBindingsEntry(
                DCBindingContainer.createBindingContainer("oracle.iam.ui.organization.OrgDetailsPageDef", am));
        // The initializer fills the new row from the launch's parameters: parent and type.
        new OrgFieldInitializeBean().initializeForCreation();
        assertEquals("success", create(am.getEditOrgVO().getCurrentRow(), name));
        // The page returns only an outcome, so the key is found in act by name and recorded for
        // cleanup.
        String child = XLTestDB.query("select act_key from act where act_name = ?", name);
        orgKeys.add(child);
        // The stored parent_key and act_cust_type must be the expected parent's key and Company.
        assertEquals(Arrays.asList(parent, "Company"), Arrays.asList(XLTestDB.query("select parent_key from act where act_key = ?",
                Long.valueOf(child)), XLTestDB.query("select act_cust_type from act where act_key = ?", Long.valueOf(child))));
        return child;
    }

    /**
     * The hierarchy tab (its tree over the page's ParentOrgVOIterator): the child picked past the 28th row is opened in
     * its tab, and a child created under it, each with the picked row's key.
     */
    @Test
    public void theHierarchyTabOpensTheChildPickedPastTheRange() throws Exception
    {
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        String name = "ORGAM.HOPEN." + System.nanoTime() % 100000;
        String parent = organization(name);
        try
        {
            // 32 children, C10 to C41, are inserted straight into act under the parent.
            for (int i = 10; i < 42; i++)
                XLTestDB.update("insert into act (act_key, act_name, act_status, act_cust_type, parent_key, act_rowver, act_data_level,"
                        + " act_create, act_createby, act_update, act_updateby) values (act_seq.nextval, ?, 'Active', 'Department', ?,"
                        + " hextoraw('0000000000000000'), 0, sysdate, 1, sysdate, 1)", name + ".C" + i, Long.valueOf(parent));
            OrganizationAMImpl am = (OrganizationAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                    "oracle.iam.ui.org.model.am.OrganizationAM");
            DCBindingContainer page = detailsPage(am, parent);
            // The model over the page's ParentOrgVOIterator lists all 32 children; each row's node
            // data goes into the tree's node list.
            FacesCtrlHierBinding.FacesModel listed = new FacesCtrlHierBinding(page.findIteratorBinding("ParentOrgVOIterator")).getCollectionModel();
            List<Object> nodes = new ArrayList<Object>();
            for (int i = 0; i < listed.getRowCount(); i++)
                nodes.add(listed.getRowData(i));
            RichTreeTable tree = new RichTreeTable();
            tree.setValue(new org.apache.myfaces.trinidad.model.ChildPropertyTreeModel(nodes, null));
            tree.setRowIndex(30); // the 31st child
            // The picked row's name and key are read here and later compared with the tab that
            // opens.
            Row picked = ((oracle.jbo.uicli.binding.JUCtrlHierNodeBinding) tree.getRowData()).getRow();
            tree.getSelectedRowKeys().add();
            OrgEditBean bean = new OrgEditBean();
            bean.setOrgHierarchyTreeTable(tree);
            // A selection event from an empty set to the tree's selected keys, as the table would
            // send on a click.
            bean.hierarchyTableSelection(new org.apache.myfaces.trinidad.event.SelectionEvent(tree, new RowKeySetImpl(),
                    tree.getSelectedRowKeys()));
            // Open from the hierarchy tab makes the picked child's tab current: its id is org plus
            // its key, and its parameters are its key and name.
            bean.navigateToOrgDetailFromHierarchyTab(null);
            oracle.idm.shell.model.TaskFlow tab = oracle.idm.shell.context.Shell.getCurrentInstance().getCurrentTaskFlow();
            System.out.println("picked " + picked.getAttribute("organizationName") + ", opened " + tab.getId() + " " + tab.getParamMap());
            assertEquals("org" + picked.getAttribute("act_key"), tab.getId());
            assertEquals(picked.getAttribute("act_key"), tab.getParamMap().get("orgKey"));
            assertEquals(picked.getAttribute("organizationName"), tab.getParamMap().get("organizationName"));
            // Create child in the hierarchy tab opens create_org with the picked key as parentkey.
            bean.navToCreateSubOrgInHierarchyTab();
            tab = oracle.idm.shell.context.Shell.getCurrentInstance().getCurrentTaskFlow();
            assertEquals("create_org", tab.getId());
            assertEquals(picked.getAttribute("act_key"), tab.getParamMap().get("parentkey"));
            // The picked child's own child is made on a create page over a new module; its stored
            // parent must be the picked key.
            createChild((OrganizationAMImpl) ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.org.model.am.OrganizationAM"),
                    name + ".C99", String.valueOf(picked.getAttribute("act_key")));
        } finally
        {
            // All children are deleted by name in finally; the parent is removed by the after
            // hook.
            XLTestDB.update("delete from act where act_name like ?", name + ".C%");
        }
    }
}
