/*
 * Drives the expression-builder and user-preview backing beans inside a simulated faces request,
 * with an admin session and roles made through the RoleManager service. The builder helpers encode
 * an Expression as a string, start a fresh HostFacesContext, bind the builder page definition over
 * a new CommonAM and put the entity name and expression into page-flow scope. ExpressionStateBean
 * reads that scope, so each bean is made only after its helper has set it up. Rule strings from
 * getExpString are saved with RoleDetailsDataProvider and read back through RoleManager. The role
 * key is kept in a field so that the After method can delete the role, release the context and
 * sign out.
 */
package oracle.iam.ui.common.view.backing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import host.web.HostFacesContext;
import host.web.HostWeb;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.HashMap;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.share.ADFContext;
import oracle.adf.share.common.RepConversion;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adfinternal.view.faces.model.binding.FacesCtrlHierBinding;
import oracle.iam.identity.rolemgmt.api.RoleManager;
import oracle.iam.identity.rolemgmt.api.RoleManagerConstants;
import oracle.iam.identity.rolemgmt.vo.Role;
import oracle.iam.platform.Platform;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.platform.entitymgr.vo.SearchRule;
import oracle.iam.ui.common.model.exprbuilder.AttributeEntryImpl;
import oracle.iam.ui.common.model.exprbuilder.Expression;
import oracle.iam.ui.common.model.exprbuilder.OperandFactory;
import oracle.iam.ui.common.model.exprbuilder.Operator;
import oracle.iam.ui.common.model.role.RoleDetailsDataProvider;
import oracle.iam.ui.platform.WebUsers;
import oracle.jbo.Key;
import oracle.binding.OperationBinding;
import oracle.jbo.server.ApplicationModuleImpl;

import org.apache.myfaces.trinidad.model.RowKeySetImpl;
import org.junit.After;
import org.junit.Test;

/**
 * The expression builder makes a role's membership rule: the builder page opens with the role's
 * expression, gives it back once complete, and the role screen keeps it as the role's rule through the
 * role manager; an expression not filled in gives no rule, and a role that does not exist keeps none. The rule's
 * preview shows the user picked in it.
 */
public class MembershipRuleTest
{
    /**
     * This is set only after a role has been created. JUnit makes a new instance for each test, so
     * the field is null unless the current test made a role.
     */
    private String roleKey;

    @After
    public void end() throws Exception
    {
        // This runs even when the test failed partway, so a role that was created never outlives
        // its test.
        if (roleKey != null)
            Platform.getService(RoleManager.class).delete(roleKey);
        // The faces context of the test is released before signing out, so the next test starts
        // without it.
        if (HostFacesContext.getCurrentInstance() != null)
            HostFacesContext.getCurrentInstance().release();
        HostWeb.signOut();
    }

    /** The builder page of the user attributes, opened with the expression. */
    private static ExpressionStateBean builder(Expression expression) throws Exception
    {
        // The expression is serialized with Java serialization, and its bytes are turned into a
        // string with RepConversion; that string is what goes into page-flow scope.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(expression);
        out.close();
        return builder(RepConversion.bArray2String(bytes.toByteArray()));
    }

    private static ExpressionStateBean builder(String expression) throws Exception
    {
        // Any faces context left from an earlier builder call is released first, so each call gets
        // its own request and a new session.
        if (HostFacesContext.getCurrentInstance() != null)
            HostFacesContext.getCurrentInstance().release();
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/expressionbuilder",
                Collections.<String, String>emptyMap(), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/expressionbuilder.jspx", Collections.<String, String>emptyMap());
        // The builder page's binding container over a new root CommonAM is made current, so the
        // bean's binding lookups find it.
        DCBindingContainer page = DCBindingContainer.createBindingContainer("oracle.iam.ui.common.exprbuilder.pageDefs.ExpressionBuilderPageDef",
                ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.common.model.am.CommonAM"));
        BindingContext.getCurrent().setCurrentBindingsEntry(page);
        // Both page-flow entries are put before the bean is constructed, because the bean reads
        // them.
        ADFContext.getCurrent().getPageFlowScope().put("entityName", "USER");
        ADFContext.getCurrent().getPageFlowScope().put("expression", expression);
        return new ExpressionStateBean();
    }

    @Test
    public void theBuiltExpressionBecomesTheRolesMembershipRule() throws Exception
    {
        XLTestAPI.factory().close(); // sets XELSYSADM's password
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        HashMap<String, Object> attributes = new HashMap<String, Object>();
        // The modulo keeps the name's suffix to at most five digits; a time ending in 1234567
        // gives RULE.ROLE.34567.
        attributes.put(RoleManagerConstants.ROLE_NAME, "RULE.ROLE." + System.currentTimeMillis() % 100000);
        roleKey = Platform.getService(RoleManager.class).create(new Role(attributes)).getEntityId();

        OperandFactory f = new OperandFactory(1);
        Expression inSales = f.newExpression(Operator.EQUAL, f.newAttribute(new AttributeEntryImpl<Object>(
                "Last Name", "Last Name", "Last Name", "Last Name", String.class, "Basic", true, true)),
                f.newStringLiteral("Sales"));
        // The operator name is taken from EQUAL and the attribute's string type, as every
        // comparison needs before it is used.
        inSales.setOperatorName(Operator.EQUAL.getOpssFunctionName(inSales.getOperands().get(0).getDataType()));
        ExpressionStateBean page = builder(inSales);
        // the page's expression panel is built and marked for repainting in the faces request's Trinidad context
        javax.faces.component.UIComponent panel = page.getExprPanel();
        System.out.println("expression panel: " + panel.getChildren().size() + " part(s), repainted "
                + org.apache.myfaces.trinidad.context.RequestContext.getCurrentInstance().getPartialTargets(panel).contains(panel));
        // The panel being among the partial targets shows that getExprPanel both built it and
        // marked it for repainting.
        assertEquals(true, org.apache.myfaces.trinidad.context.RequestContext.getCurrentInstance().getPartialTargets(panel).contains(panel));
        // getExpString hands back the complete expression as the string the role screen saves.
        String built = page.getExpString();

        RoleDetailsDataProvider roles = new RoleDetailsDataProvider();
        // saveUserMembershipRule stores the string as the role's rule; RoleManager then returns it
        // as a SearchRule holding the attribute name, operator and value that were built.
        roles.saveUserMembershipRule(roleKey, built);
        SearchRule kept = Platform.getService(RoleManager.class).getUserMembershipRule(roleKey);
        System.out.println("rule of " + roleKey + ": " + kept.getFirstArgument() + " " + kept.getOperator() + " "
                + kept.getSecondArgument());
        assertEquals("Last Name", kept.getFirstArgument());
        assertEquals(SearchCriteria.Operator.EQUAL, kept.getOperator());
        assertEquals("Sales", kept.getSecondArgument());
        // the role screen shows the kept rule again as an expression
        String shown = builder(roles.getUserMembershipRule(kept)).getExpString();
        roles.saveUserMembershipRule(roleKey, shown);
        assertEquals("Sales", Platform.getService(RoleManager.class).getUserMembershipRule(roleKey).getSecondArgument());

        // an expression not filled in is no rule to keep
        assertNull(builder(new OperandFactory(1).newDefaultExpression()).getExpString());
        // Saving null clears the role's rule, so RoleManager then returns null.
        roles.saveUserMembershipRule(roleKey, null);
        assertNull(Platform.getService(RoleManager.class).getUserMembershipRule(roleKey));

        try
        {
            // This role key has no role behind it, and any RuntimeException counts as the refusal.
            roles.saveUserMembershipRule("987654321", built);
            fail("a rule was kept for a role that does not exist");
        } catch (RuntimeException e)
        {
            System.out.println("refused: " + e);
        }
    }

    /**
     * The rule's preview (user-preview-tf over CommonAM's findDynamicMembers): of the three users the rule selects, the
     * third picked is the one whose details are shown.
     */
    @Test
    public void theUserPickedInTheRulesPreviewIsTheOneShown() throws Exception
    {
        // The same five-digit suffix is used here; this one string is the users' last name, the
        // role name and the value the rule matches.
        String last = "R19A.RULE" + System.currentTimeMillis() % 100000;
        try
        {
            // Three users share the last name and have logins ending .1, .2 and .3, so the rule
            // selects exactly these three.
            for (int i = 1; i <= 3; i++)
                XLTestDB.update("insert into usr (usr_key, usr_login, usr_first_name, usr_last_name, usr_status, usr_disabled,"
                        + " usr_locked, act_key, usr_rowver, usr_data_level, usr_create, usr_createby, usr_update, usr_updateby)"
                        + " values (usr_seq.nextval, ?, 'Rule', ?, 'Active', '0', '0', 1, hextoraw('0000000000000000'), 0,"
                        + " sysdate, 1, sysdate, 1)", last + "." + i, last);
            XLTestAPI.factory().close();
            HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
            HashMap<String, Object> attributes = new HashMap<String, Object>();
            attributes.put(RoleManagerConstants.ROLE_NAME, last);
            roleKey = Platform.getService(RoleManager.class).create(new Role(attributes)).getEntityId();
            OperandFactory f = new OperandFactory(1);
            Expression byLastName = f.newExpression(Operator.EQUAL, f.newAttribute(new AttributeEntryImpl<Object>(
                    "Last Name", "Last Name", "Last Name", "Last Name", String.class, "Basic", true, true)), f.newStringLiteral(last));
            byLastName.setOperatorName(Operator.EQUAL.getOpssFunctionName(byLastName.getOperands().get(0).getDataType()));
            String rule = builder(byLastName).getExpString();

            // The preview page's bindings over a new CommonAM are made current. findDynamicMembers
            // then runs with the role key, type ROLE and the built rule string to fill
            // UserPreviewByRuleVOIterator.
            DCBindingContainer page = DCBindingContainer.createBindingContainer("oracle.iam.ui.common.pageDefs.UserPreviewPageDef",
                    ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.common.model.am.CommonAM"));
            BindingContext.getCurrent().setCurrentBindingsEntry(page);
            OperationBinding find = page.getOperationBinding("findDynamicMembers");
            find.getParamsMap().put("entityKey", roleKey);
            find.getParamsMap().put("entityType", "ROLE");
            find.getParamsMap().put("ruleString", rule);
            find.execute();
            // The third user's key, read as a string, is what the preview must report.
            String third = XLTestDB.query("select usr_key from usr where usr_login = ?", last + ".3");
            RichTable table = new RichTable();
            // The table shows the iterator's rows through a hierarchy binding's collection model,
            // so its row keys are those of the iterator.
            table.setValue(new FacesCtrlHierBinding(page.findIteratorBinding("UserPreviewByRuleVOIterator")).getCollectionModel());
            RowKeySetImpl selected = new RowKeySetImpl();
            // The selection holds one row key: a list with a single Key made from the third user's
            // key.
            selected.add(Collections.singletonList(new Key(new Object[] {third})));
            table.setSelectedRowKeys(selected);
            UserPreviewStateBean preview = new UserPreviewStateBean();
            preview.setUserMembershipTable(table);
            // The listener is called with a null event and reads the table's selection to set the
            // user key that the preview shows.
            preview.userMemberSelectionListener(null);
            System.out.println("picked " + third + ", shown " + preview.getUserKey());
            assertEquals(third, preview.getUserKey());
        } finally
        {
            // The users are removed by last name in finally, whether or not the role was created.
            XLTestDB.update("delete from usr where usr_last_name = ?", last);
        }
    }
}
