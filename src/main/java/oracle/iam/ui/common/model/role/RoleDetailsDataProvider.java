/*
 * Maps a RoleAdapterBean onto RoleManager create, modify and delete calls, and loads a single role
 * by key with its owner display name, category name and user membership rule attached as extra
 * attributes. search fetches the role, then getRule and getUserMembershipRule walk the rule's
 * SearchCriteria tree in convertSearchCriteria and serialize the resulting Expression to a string.
 * saveUserMembershipRule and getRuleFromString go the other way through convertExpStringToObject,
 * whose object stream resolves only classes accepted by isExpressionClass. Attribute lists come
 * from the configuration service, and every checked exception from the platform APIs is rethrown
 * as OIMRuntimeException.
 */
package oracle.iam.ui.common.model.role;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import oracle.adf.share.common.RepConversion;
import oracle.iam.configservice.api.ConfigManager;
import oracle.iam.configservice.api.Constants;
import oracle.iam.configservice.exception.ConfigManagerException;
import oracle.iam.configservice.exception.NoSuchEntityException;
import oracle.iam.configservice.vo.AttributeDefinition;
import oracle.iam.identity.exception.NoSuchRoleException;
import oracle.iam.identity.exception.RoleAlreadyExistsException;
import oracle.iam.identity.exception.RoleCreateException;
import oracle.iam.identity.exception.RoleDeleteException;
import oracle.iam.identity.exception.RoleLookupException;
import oracle.iam.identity.exception.RoleManagerException;
import oracle.iam.identity.exception.RoleModifyException;
import oracle.iam.identity.exception.ValidationFailedException;
import oracle.iam.identity.rolemgmt.api.RoleManager;
import oracle.iam.identity.rolemgmt.api.RoleManagerConstants;
import oracle.iam.identity.rolemgmt.vo.Role;
import oracle.iam.identity.rolemgmt.vo.RoleManagerResult;
import oracle.iam.identity.usermgmt.api.UserManagerConstants;
import oracle.iam.identity.vo.Identity;
import oracle.iam.platform.authopss.api.PolicyConstants;
import oracle.iam.platform.authopss.vo.EntityPublication;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.platform.entitymgr.vo.SearchRule;
import oracle.iam.platformservice.api.EntityPublicationService;
import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.common.model.exprbuilder.Attribute;
import oracle.iam.ui.common.model.exprbuilder.AttributeEntry;
import oracle.iam.ui.common.model.exprbuilder.AttributeEntryImpl;
import oracle.iam.ui.common.model.exprbuilder.Expression;
import oracle.iam.ui.common.model.exprbuilder.Operand;
import oracle.iam.ui.common.model.exprbuilder.OperandFactory;
import oracle.iam.ui.common.model.exprbuilder.Operator;
import oracle.iam.ui.common.model.user.UserAdapterBean;
import oracle.iam.ui.common.model.user.UserDataProvider;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.model.common.PagedArrayList;

/**
 * Role Details Data Provider
 *
 */
public class RoleDetailsDataProvider extends AbstractDataProvider<RoleAdapterBean> {

    private static final long serialVersionUID = 1L;
    /**
     * Attribute key under which search stores the owner's display name on the returned Role; it is
     * not a RoleManager attribute and is never sent back by create or update.
     */
    public static final String ROLE_OWNER_NAME="Role Owner Name";
    /**
     * Package prefixes that isExpressionClass accepts when a stored rule string is read back; any
     * serialized class outside them makes convertExpStringToObject fail.
     */
    private static final String[] EXPRESSION_CLASS_PREFIXES = {
        "oracle.iam.ui.common.model.exprbuilder.", "java.lang.", "java.util.",
        "java.math.", "java.sql." };

    /**
     * Builds a new Role from only the attributes the configuration service marks creatable, so
     * other values set on the bean's Role are dropped before RoleManager.create is called.
     */
    @Override
    public void create(RoleAdapterBean rab) {

        HashMap<String,Object> userEnteredRoleAttrMap=new HashMap<String,Object>();
        // Fails fast because every attribute below is read from this Role.
        if (rab.getIdentity()==null)throw new OIMRuntimeException("Role entity is null in RoleAdapterBean");
        Role role=(Role)rab.getIdentity();
        //Creatable attributes
        Map<String,AttributeDefinition> mapOfCreatableAttr=getIdentityCreatableAttributes(Constants.Entity.ROLE);

        Set<String> creatableAttSet=mapOfCreatableAttr.keySet();
        for(String updateableAttr:creatableAttSet)
        {
          Object attrVal=null;
            // The category attribute is handled apart: in XE mode the bean's category key value is
            // passed through getRoleCategoryName and the looked-up name is sent under the key
            // attribute.
            if(updateableAttr.equals(RoleManagerConstants.ROLE_CATEGORY_KEY)) {
               //Role Category Name is populated in DTO for displaying. Set Name before modifying role
               if(isXEMode())
               {
                 attrVal=getRoleCategoryName((String)role.getAttribute(RoleManagerConstants.ROLE_CATEGORY_KEY));
               }
               else
               {
                 attrVal=role.getAttribute(updateableAttr);
               } 
          }else { 
            attrVal=role.getAttribute(updateableAttr);
          }
          // Null values and values whose string form is empty are left out, so an untouched text
          // field creates no attribute; for example a Role Description of "" is not sent.
          if(attrVal!=null && !attrVal.toString().isEmpty())
          userEnteredRoleAttrMap.put(updateableAttr,attrVal);
        }

        Role newRole=new Role(userEnteredRoleAttrMap);
        RoleManager roleManager = OIMClientFactory.getRoleManager();
        try {
            RoleManagerResult rmr=roleManager.create(newRole);
            // The new entity id is stored as the bean's identifier under ROLE_KEY so later calls
            // on the same bean can address the created role.
            String id=rmr.getEntityId();
            Map<String, Serializable> idMap=new HashMap<String, Serializable>();
            idMap.put(RoleManagerConstants.ROLE_KEY, id);
            rab.setIdentifier(idMap);

        } 
        catch (ValidationFailedException f){
            throw new OIMRuntimeException(f);
        }
        catch (RoleAlreadyExistsException f){
            throw new OIMRuntimeException(f);
        }
        catch (RoleCreateException f){
            throw new OIMRuntimeException(f);
        }
        catch (AccessDeniedException f){
            throw new OIMRuntimeException(f);
        }
    }

    /**
     * Sends a partial modification: only updateable attributes that the bean also lists as changed
     * in the UI go to RoleManager.modify, keyed by the role's ROLE_KEY.
     */
    @Override
    public void update(RoleAdapterBean rab) {

        HashMap<String,Object> userEnteredRoleAttrMap=new HashMap<String,Object>();
        if (rab.getIdentity()==null)throw new OIMRuntimeException("Role entity is null in RoleAdapterBean");
        Role role=(Role)rab.getIdentity();

        //Updateable attributes
        Map<String,AttributeDefinition> mapOfUpdateableAttr=getIdentityUpdateableAttributes(Constants.Entity.ROLE);

        // Must not be null; each updateable attribute is checked against this list inside the
        // loop.
        List<String> uiModifiedAttributeList=rab.getUiModifiedAtrributes();
        Set<String> updateableAttSet=mapOfUpdateableAttr.keySet();
        for(String updateableAttr:updateableAttSet)
        {
            Object attrVal=null;
            // In XE mode the category value sent under the key attribute is taken from the
            // ROLE_CATEGORY_NAME attribute, which search fills with the raw category key in that
            // mode.
            if(updateableAttr.equals(RoleManagerConstants.ROLE_CATEGORY_KEY)) {
               //Role Category Name is populated in DTO for displaying. Set Name before modifying role
               if(isXEMode())
               {
                 attrVal=role.getAttribute(RoleManagerConstants.ROLE_CATEGORY_NAME);
               }
               else
               {
                 attrVal=role.getAttribute(updateableAttr);
               } 
          } 
          else { 
            attrVal=role.getAttribute(updateableAttr);
          }

            // Net effect of both branches: an attribute goes into the map only when it appears in
            // the UI-modified list, whatever its value; others are never sent.
            if (attrVal!=null) {
                if (uiModifiedAttributeList.contains(updateableAttr)){
                    userEnteredRoleAttrMap.put(updateableAttr, attrVal);
                }
                else if(userEnteredRoleAttrMap.containsKey(updateableAttr)){
                //Do not send it to api
                }
            }
            else {
                if (uiModifiedAttributeList.contains(updateableAttr)){
                    // A changed attribute whose value is now null is still sent, with an explicit
                    // null entry, so RoleManager receives the empty value instead of leaving the
                    // old one alone.
                    userEnteredRoleAttrMap.put(updateableAttr, null);
                }
                else if(userEnteredRoleAttrMap.containsKey(updateableAttr)){
                //Do not send it to api
                }
            }

        }

        // The role key must already be on the bean's Role; toString on a missing key would throw
        // before any call is made.
        Role modifiedRole=new Role(role.getAttribute(RoleManagerConstants.ROLE_KEY).toString(), userEnteredRoleAttrMap);
        RoleManager roleManager = OIMClientFactory.getRoleManager();
        try {
            roleManager.modify(modifiedRole);
        } catch (ValidationFailedException f){
            throw new OIMRuntimeException(f);
        }
        catch (NoSuchRoleException f){
            throw new OIMRuntimeException(f);
        }
        catch (RoleModifyException f){
            throw new OIMRuntimeException(f);
        }
        catch (AccessDeniedException f){
            throw new OIMRuntimeException(f);
        }

    }

    /**
     * Deletes by the entity id of the bean's identity; RoleManager failures are rethrown as
     * OIMRuntimeException.
     */
    @Override
    public void delete(RoleAdapterBean rab) {
        RoleManager roleManager = OIMClientFactory.getRoleManager();
        final Identity role=rab.getIdentity();
        try {
            roleManager.delete(role.getEntityId());

        } catch (ValidationFailedException f){
            throw new OIMRuntimeException(f);
        } 
        catch (RoleDeleteException f){
            throw new OIMRuntimeException(f);
        }
        catch (NoSuchRoleException f){
            throw new OIMRuntimeException(f);
        }
        catch (AccessDeniedException f){
            throw new OIMRuntimeException(f);
        }
    }

    @Override
    public boolean exists(RoleAdapterBean mab) {
        return false;
    }

    @Override
    public RoleAdapterBean lookup(RoleAdapterBean mab) {
        return null;
    }

    /**
     * Returns at most one bean: the role named by ROLE_KEY in the criteria, fetched with every
     * searchable role attribute plus the data level, then enriched with owner name, category name
     * and the encoded membership rule.
     */
    public List<RoleAdapterBean> search(SearchCriteria searchCriteria, Set<String> retAttrs,
                                        HashMap<String, Object> configParams) {

        RoleManager roleManager=OIMClientFactory.getRoleManager();

        // A null criteria yields an empty paged list with zero counts and makes no server call.
        if (searchCriteria == null) {
            return new PagedArrayList<RoleAdapterBean>(new ArrayList<RoleAdapterBean>(),0L, 0L);
        }
        //Get all the Fields defined in Configuration Service for Roles
        ConfigManager configManager=OIMClientFactory.getConfigManager();
        Set<String> rolesReturnAttrs=new HashSet<String>();

        List<String> rolesAttrsFromConfigSer=new ArrayList<String>();
        try {
            // The configured searchable attributes decide which role fields getDetails returns;
            // the data level is added because it is fetched here as well.
            rolesAttrsFromConfigSer=configManager.getSearchableAttributes(Constants.Entity.ROLE);
            for(String attr:rolesAttrsFromConfigSer)
            {
                rolesReturnAttrs.add(attr);
            }
            //Also fetch the Data Level attribute
            rolesReturnAttrs.add(RoleManagerConstants.ROLE_DATA_LEVEL);

        } catch (NoSuchEntityException e) {
            throw new OIMRuntimeException(e);
        } catch (oracle.iam.configservice.exception.AccessDeniedException e) {
            throw new OIMRuntimeException(e);
        } catch (ConfigManagerException e) {
            throw new OIMRuntimeException(e);
        }

        //Get Role Key
        Object roleKey = super.getCriteriaAttrValue(searchCriteria, new String[] {RoleManagerConstants.ROLE_KEY});
        if (roleKey == null) {
            throw new OIMRuntimeException("Role Key is not found in search criteria");
        }

        Role role=null;
        try {
            role=roleManager.getDetails(roleKey.toString(), rolesReturnAttrs);
        } 
        catch (RoleManagerException e) {
            throw new OIMRuntimeException(e);     
        }
        catch (AccessDeniedException ex) {
            throw new OIMRuntimeException(ex);            
        }
        List<RoleAdapterBean> retVal=new ArrayList<RoleAdapterBean>();
        RoleAdapterBean rab=new RoleAdapterBean();
        //Set Role Owner User for the object
        if(role.getAttribute(RoleManagerConstants.ROLE_OWNER_KEY)!=null){
            String roleOwnerKey=role.getAttribute(RoleManagerConstants.ROLE_OWNER_KEY).toString();
            role.setAttribute(ROLE_OWNER_NAME, getRoleOwnerName(roleOwnerKey));

        }
        // Set Role Category Name based on the key
      if(role.getAttribute(RoleManagerConstants.ROLE_CATEGORY_KEY)!=null) {
          String roleCatKey = role.getAttribute(RoleManagerConstants.ROLE_CATEGORY_KEY).toString();
          // In XE mode the category name attribute simply holds the key; otherwise it is resolved
          // through the role category data provider.
          if (isXEMode()) {
              role.setAttribute(RoleManagerConstants.ROLE_CATEGORY_NAME, roleCatKey);
          } else {
              role.setAttribute(RoleManagerConstants.ROLE_CATEGORY_NAME, getRoleCategoryName(roleCatKey));
          }
      }
        //Set Search Rule in role object
        SearchRule rule=getRule(roleKey.toString());
        role.setAttribute("Search Rule", getUserMembershipRule(rule));


        rab.setIdentity(role);
        retVal.add(rab);


        // One-element result; both counts are 1 to match the single bean.
        return new PagedArrayList<RoleAdapterBean>(retVal, 1L, 1L);
    }

    /**
     * Get Role Owner Name based on key
     * @param key
     * @return
     */
    private String getRoleOwnerName(String key){
        // Searches users by exact USER_KEY match; zero matches returns null, one returns its
        // DISPLAYNAME attribute and more than one throws.
        String name=null;
        UserDataProvider udp=DataProviderFactory.newUserDataProvider();
        Set<String> usersReturnAttrs=new HashSet<String>();
        usersReturnAttrs.add(UserManagerConstants.AttributeName.USER_LOGIN.getId());
        SearchCriteria userCriteria=new SearchCriteria(UserManagerConstants.AttributeName.USER_KEY.getId(), key, SearchCriteria.Operator.EQUAL);

        List<UserAdapterBean> userList=udp.search(userCriteria, usersReturnAttrs, null);
        if (userList.size()>1) throw new OIMRuntimeException("Returned more than one users for the match.");
        for(UserAdapterBean uab:userList){
            name=(String)uab.getIdentity().getAttribute(UserManagerConstants.AttributeName.DISPLAYNAME.getId());
        }

        return name;
    }

    /**
     * Get Role Category Name based on key
     * @param roleCategoryKey
     * @return
     */
    private String getRoleCategoryName(String roleCategoryKey){
        // Looks up a category by exact key match through RoleCategoryDataProvider; no match
        // returns null and several matches throw, so the loop below reads at most one bean.
        String roleCatName=null;
        RoleCategoryDataProvider rcdp=DataProviderFactory.newRoleCategoryDataProvider();
        Set<String> roleCatReturnAttrs=new HashSet<String>();
        roleCatReturnAttrs.add(RoleManagerConstants.ROLE_CATEGORY_NAME);
        SearchCriteria roleCatCriteria=new SearchCriteria(RoleManagerConstants.ROLE_CATEGORY_KEY,roleCategoryKey, SearchCriteria.Operator.EQUAL);

        List<RoleCategoryAdapterBean> catList=rcdp.search(roleCatCriteria, roleCatReturnAttrs, null);
        if (catList.size()>1) throw new OIMRuntimeException("Returned more than one categories for the match.");
        for(RoleCategoryAdapterBean rcab:catList){
            roleCatName=rcab.getIdentity().getAttribute(RoleManagerConstants.ROLE_CATEGORY_NAME).toString();
        }
        return roleCatName;
    }

    private void pubEntity(String entityId) {

        EntityPublicationService publicationService = OIMClientFactory
                .getEntityPublicationService();
        List<EntityPublication> entityPublicationList = new ArrayList<EntityPublication>(
                1);
        entityPublicationList.add(new EntityPublication(entityId,
                PolicyConstants.Resources.ROLE, "2", //$NON-NLS-1$
                false));
        publicationService.removeEntityPublications(entityPublicationList);

    }

    /**
     * Fetches the role's user membership rule from RoleManager; a role without a rule gives
     * whatever RoleManager returns, which getUserMembershipRule treats as null when null.
     */
    private SearchRule getRule(String roleKey) {
        RoleManager roleManager=OIMClientFactory.getRoleManager();

        SearchRule ruleObj=null;
        try {

            ruleObj=roleManager.getUserMembershipRule(roleKey); 

            return ruleObj;
        } 
        catch (NoSuchRoleException e) {
            throw new OIMRuntimeException(e);
        }
        catch (RoleLookupException e) {
            throw new OIMRuntimeException(e);
        }
        catch (AccessDeniedException e) {
            throw new OIMRuntimeException(e);
        }

    }
    /**
     * Encodes a rule for the UI: the SearchRule is converted to an Expression tree,
     * Java-serialized, and the bytes turned into a string with RepConversion.bArray2String;
     * convertExpStringToObject reads such strings back via convertHexStringToByte.
     */
    public String getUserMembershipRule(SearchRule ruleObj) {
        String ruleStr = null;
        if (ruleObj == null) {
            return ruleStr;
        }
        // SearchRule is used directly as a SearchCriteria, the root of the tree walked below.
        SearchCriteria sc = ruleObj;
        OperandFactory of = new OperandFactory(0);
        Expression exp = convertSearchCriteria(of, sc);
        if (exp != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutput out;
            try {
                out = new ObjectOutputStream(bos);
                out.writeObject(exp);
            } catch (IOException e) {
                // The IOException is not chained, so only this message reaches the caller.
                throw new OIMRuntimeException(
                        "Expression condition encoding error");
            }
            ruleStr = RepConversion.bArray2String(bos.toByteArray());
        }
        return ruleStr;
    }

    /**
     * Walks the binary SearchCriteria tree without recursion, using a stack of pending criteria
     * and a parallel stack of their Expressions. Example for (A='C123' AND B=3): the root gets AND
     * and is pushed; its first argument is a criteria, so child E1 is added and becomes current;
     * E1 gets EQUAL, adds Attribute A, then on pop gets literal 'C123'; popping the root, its
     * second argument is a criteria, so child E2 is added and filled with B and 3. Result:
     * AND[E1(A,'C123'), E2(B,3)].
     */
    private Expression convertSearchCriteria(OperandFactory of,
                                             SearchCriteria sc) {
        Stack<SearchCriteria> stack = new Stack<SearchCriteria>();
        Stack<Expression> expStack = new Stack<Expression>();
        // retExp stays the root that is returned; exp moves down and back up the tree as branches
        // are entered and popped.
        Expression retExp = of.newExpression();
        Expression exp = retExp;
        // The control of the below loop depends on these two variables
        // 1. sc => if the sc is null => it means one branch of the tree
        // is processed, hence need to go to stack for processing other
        // branch
        // 2. stack => if there is something in stack and sc is null means
        // we are processing the pending SearchCriteria
        while (!stack.isEmpty() || sc != null) {
            // stack is empty means there is not pending SC which have been iterated over earlier
            if (sc != null) {
                // Get the logical operator of the SC and set it to the
                // Expression in process
                SearchCriteria.Operator oimOperator = sc.getOperator();
                // Operator.valueOf needs an Operator constant named exactly like the
                // SearchCriteria operator; any other name throws IllegalArgumentException from the
                // enum lookup.
                exp.setOperator(Operator.valueOf(oimOperator.toString()));
                // Set the operator name
                exp.setOperatorName(oimOperator.toString());

                // Put the SearchCriteria to stack to be iterated later
                stack.push(sc);
                // Put the current expression to stack to be processed later
                expStack.push(exp);

                // If the first argument is of type SearchCriteria set sc to
                // SearchCriteria - means we are going down in the SC tree
                if (sc.getFirstArgument() instanceof SearchCriteria) {
                    // Descending into the left sub-criteria; its Expression is attached to the
                    // current one before it becomes current, so nesting mirrors the criteria tree.
                    sc = (SearchCriteria) sc.getFirstArgument();
                    // Since the SC encountered is another branch create
                    // a new Expression and assign it to current expression -
                    // the new expression will be used for further processing.
                    // The where condition is (A='C123' and B=3) or (D=TRUE)
                    // the the structure of Expression will be
                    // Branch#1:[Branch#2]
                    // Branch#2:[operand_a, operand_b]
                    Expression tmpExp = of.newExpression();
                    // Set the current expression as parent
                    tmpExp.setParent(exp);
                    // Add the newly created expression as operand to the parent
                    exp.addOperand(tmpExp);
                    exp = tmpExp;
                } else {
                    // If the first argument is not of type SC, it is of type
                    // attribute - so get attribute definition and create the
                    // attribute. The attribute name and key is same.
                    // getAttributeDefinition checks if the attribute is of type
                    // SummaryAttribute or not. If it is of type
                    // SummaryAttribute create the AttributeEntry based on
                    // the information present in the summary attribute object.
                    AttributeEntry attrEntry = getAttributeDefinition(sc.getFirstArgument().toString());
                    // A leaf's first argument is an attribute name; getAttributeDefinition may
                    // return null when the attribute no longer exists in the schema.
                    Attribute attr = of.newAttribute(attrEntry);
                    exp.addOperand(attr);

                    // Once you reached a leaf node, you are done with SC.
                    // set SC to null. The loop will continue since there is
                    // something in stack that needs to be processed
                    sc = null;
                }
            } else {
                // sc == null, meaning we have completed going down
                // in one branch, pop the earlier SC from stack to process.
                // Note the stack type is SC.
                sc = stack.pop();

                // Pop the Expression from Stack
                Expression tmpExp = exp;
                // The Expression popped here is the one that belongs to the popped criteria,
                // because both stacks are always pushed together.
                exp = expStack.pop();

                // If the SecondArgument of SearchCriteria is of type
                // SearchCriteria then create a new Expression, set parent of
                // this expression to be the current expression and then add
                // this to the operands
                // The where condition is (A='C123' and B=3) or (D=TRUE)
                // the the structure of Expression will be
                // Branch#1:[operand_a, Branch#3]
                // Branch#3:[operand_b,operand_c]
                if (sc.getSecondArgument() instanceof SearchCriteria) {
                    // The right-hand sub-criteria becomes the next branch; its Expression is added
                    // after the left operand, preserving argument order.
                    sc = (SearchCriteria) sc.getSecondArgument();
                    tmpExp = of.newExpression();
                    tmpExp.setParent(exp);
                    exp.addOperand(tmpExp);
                    exp = tmpExp;
                } else {
                    // The attribute name of this leaf is read again so the literal on the right
                    // can be typed; an unknown attribute falls back to the String type.
                    AttributeEntry attrEntry =
                        getAttributeDefinition(sc.getFirstArgument().toString());
                    // Get the literal value based on type. Once we have reached
                    // the end of left side of branch of SC tree the type of
                    // attribute is determined and hence type of literal value
                    // is determined
                    Operand literalOperand =
                        getLiteralValue(of, attrEntry == null ? getType(null) : attrEntry.getAttributeType(), 
                                        sc.getSecondArgument());
                    exp.addOperand(literalOperand);
                    // Once we reach the leaf node of right side of branch of
                    // SC, we are done with the processing of the SC.
                    sc = null;
                }
            }
        }

        return retExp;
    }


    /**
     * Picks the literal kind from the attribute class produced by getType: java.sql.Date, Double
     * and Integer get typed literals and every other class a string literal; a null type or value
     * returns null.
     */
    private Operand getLiteralValue(OperandFactory of, Class type,
                                    Object value) {
        Operand retVal = null;
        if (type == null || value == null) {
            return retVal;
        }
        if (type.equals(Date.class)) {
            retVal = of.newDateLiteral(value.toString());
        } 
        else if (type.equals(Double.class)) {
            retVal = of.newDoubleLiteral(value.toString());
        }
        else if (type.equals(Integer.class)) {
               // Integer literals are parsed from the value's text, so a value such as "3.5" for a
               // number attribute throws NumberFormatException.
               retVal = of.newIntegerLiteral(new Integer(value.toString()));
        } 
        else {
            retVal = of.newStringLiteral(value.toString());
        }

        return retVal;
    }

    /**
     * Decodes a rule string from the UI back into an Expression; null or blank strings, and
     * streams whose top object is not an Expression, give null.
     */
    private Expression convertExpStringToObject(String expressionString) {
        Expression expression = null;
        if (expressionString != null &&
            !expressionString.trim().equals("")) {
            byte[] byteValues =
                RepConversion.convertHexStringToByte(expressionString);
            // create objectinputstream on it
            ByteArrayInputStream bis = new ByteArrayInputStream(byteValues);
            try {
                ObjectInput in = new ObjectInputStream(bis) {
                    // Every class named in the stream is checked before it is loaded; a rejected
                    // name throws InvalidClassException, which surfaces as the decoding
                    // OIMRuntimeException below.
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException,
                                                                                   ClassNotFoundException {
                        if (!isExpressionClass(desc.getName())) {
                            throw new InvalidClassException(desc.getName(),
                                                            "Unexpected class in expression condition");
                        }
                        return super.resolveClass(desc);
                    }
                };
                Object o = in.readObject();
                if (o instanceof Expression) {
                    expression = (Expression)o;
                }
            } catch (IOException e) {
                throw new OIMRuntimeException("expression condition - decoding exception",
                                                  e);
            } catch (ClassNotFoundException e) {
                throw new OIMRuntimeException("expression condition - decoding exception",
                                                  e);
            }
        }
        return expression;
    }

    /**
     * Accepts a serialized class name when it starts with one of EXPRESSION_CLASS_PREFIXES, after
     * unwrapping array descriptors. Example: "[[Ljava.lang.String;" loses both brackets and the
     * L...; wrapper, leaving "java.lang.String", which matches "java.lang.".
     */
    private static boolean isExpressionClass(String className) {
        String name = className;
        boolean isArray = false;
        while (name.startsWith("[")) {
            name = name.substring(1);
            isArray = true;
        }
        if (isArray) {
            if (name.startsWith("L") && name.endsWith(";")) {
                name = name.substring(1, name.length() - 1);
            } else {
                // An array whose element is not an L...; class name is accepted only when a single
                // character remains, as for "[I"; the element type is then a primitive code.
                return name.length() == 1;
            }
        }
        for (String prefix : EXPRESSION_CLASS_PREFIXES) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Collects the summary attributes of every ENTITY display-type attribute of the given entity;
     * the set is filled only when more than one definition is returned, otherwise it stays empty.
     * Any failure is rethrown as OIMRuntimeException.
     */
    Set<String> getSummaryAttrs(oracle.iam.configservice.api.Constants.Entity entity) {
        ConfigManager configManager = OIMClientFactory.getConfigManager();
        Map<String, AttributeDefinition> ads = null;
        Set<String> summaryAttrs = new HashSet<String>();    
        try {
            ads = configManager.getAttributes(entity,oracle.iam.configservice.api.Constants.Properties.DISPLAY_TYPE,"ENTITY");
            if(ads!=null&& ads.size()>1){
                for(String attr: ads.keySet()) {
                   summaryAttrs.addAll(ads.get(attr).getSummaryAttrs());
                }
            }
            
        } catch (Exception e) {
          throw new OIMRuntimeException(e);
        }
        return summaryAttrs;
    }
    /**
     * Builds the expression-builder entry for an attribute of the USER entity. Summary attributes
     * become String-typed entries named after themselves; others are copied from the configuration
     * service definition, single-valued ones marked as such.
     */
    private AttributeEntry getAttributeDefinition(String attributeName) {
        Constants.Entity entity=Constants.Entity.valueOf("USER");
        // Summary attributes are fetched from the configuration service on every call, once per
        // leaf of the rule being converted.
        Set<String> summaryAttrs= getSummaryAttrs(entity);
        if(summaryAttrs.contains(attributeName)){
            return new AttributeEntryImpl(attributeName,
                                              attributeName,
                                              null,
                                              attributeName, // needed for UI
                                              getType(null),
                                              null, true, false);
        }
        AttributeDefinition attrDef = null;
        try {
            ConfigManager configManager = OIMClientFactory.getConfigManager();
           attrDef =
                    configManager.getAttribute(entity, attributeName);
        } catch (NoSuchEntityException e) {
            throw new OIMRuntimeException(e);
        } catch (oracle.iam.configservice.exception.AccessDeniedException e) {
            throw new OIMRuntimeException(e);
        } catch (ConfigManagerException e) {
            throw new OIMRuntimeException(e);
        }
        // If AttrDef is null, means the attribute is removed from the schema
        // information returns from server - in this case return null
        if (attrDef == null) {
            return null;
        }
        AttributeEntry attributeEntry =
            new AttributeEntryImpl<Serializable>(attrDef.getName(), attrDef.getName(),
                                    attrDef.getDescription(),
                                    attrDef.getDisplayName(), // needed for UI
                                    getType(attrDef.getType()),
                                    attrDef.getCategory(),
                                    !attrDef.isMultiValued(),
                                    attrDef.isMultiValued());
        return attributeEntry;
    }

    /**
     * Maps a configuration type name to a Java class, ignoring case: "number" to Integer, "double"
     * to Double, "date" to java.sql.Date; null, empty or any other name gives String, so "Number"
     * yields Integer and "text" yields String.
     */
    private Class getType(String oimType) {
        Class retValue = String.class;
        if (oimType == null || oimType.length() == 0) {
            return retValue;
        }
        if (oimType.equalsIgnoreCase("number")) {
            retValue = Integer.class;
        } 
        else if (oimType.equalsIgnoreCase("double")) {
                retValue = Double.class;
            }
        else if (oimType.equalsIgnoreCase("date")) {
            retValue = Date.class;
        } 
      
        return retValue;
    }
    /**
     * Stores a role's membership rule from its UI string; a null string, a blank string or a
     * stream that holds no Expression all end in a null rule being passed to
     * setUserMembershipRule.
     */
    public void saveUserMembershipRule(String roleKey,String expressionString) {
        Expression exp = expressionString==null?null:convertExpStringToObject(expressionString);

        RoleManager roleManager=OIMClientFactory.getRoleManager();
        try {
          SearchRule rule=exp==null?null:exp.toSearchRule();
          roleManager.setUserMembershipRule(roleKey,rule);
        }
        catch(AccessDeniedException e){
            throw new OIMRuntimeException(e);
        }
        catch(ValidationFailedException e){
            throw new OIMRuntimeException(e);
        }
        catch(RoleModifyException e){
            throw new OIMRuntimeException(e);
        }
        catch(NoSuchRoleException e){
            throw new OIMRuntimeException(e);
        }
    }

  /**
   * Decodes a rule string into a SearchRule without saving it; null or empty input returns null
   * without decoding.
   */
  public SearchRule getRuleFromString(String expressionString) {
    SearchRule rule=null;
      if(expressionString!=null && !expressionString.isEmpty())
      {
          Expression exp = convertExpStringToObject(expressionString);
          rule=exp==null?null:exp.toSearchRule();
      }
    return rule;
  }
}
