package oracle.iam.ui.platform.utils;

import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.el.ELContext;
import javax.el.ExpressionFactory;
import javax.el.MethodExpression;
import javax.el.ValueExpression;
import javax.faces.application.Application;
import javax.faces.application.FacesMessage;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.share.ADFContext;
import oracle.binding.AttributeBinding;
import oracle.binding.ControlBinding;
import oracle.binding.OperationBinding;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.exception.OIMUIRuntimeException;
import oracle.jbo.JboException;

/** Various convenience methods for things you have
 *  to do to access the JSF context
 */
public class FacesUtils {
    /**
     * executeOperationBindingFromActionListener returns this String instead of an actual value
     * if an operation binding fails.
     * To be sure that this string is not confused with a value returned from the data source, you can test if an operation binding
     * failed or not by calling executeOperationBindingFromActionListenerSucceeded(Object testValue)
     */
    public static final String EXECUTE_OPERATION_BINDING_FAILED = "EXECUTE_OPERATION_BINDING_FAILED";

    /** Returns the Faces Context
     */
    static FacesContext getContext() {
        // Only valid on a thread handling a JSF request; otherwise this is null.
        return FacesContext.getCurrentInstance();
    }

    /** Returns the corresponding External Context
     */
    static ExternalContext getExternalContext() {
        return getContext().getExternalContext();
    }

    /**
     * Gets a method expression based on EL expression.
     *
     * @param expression
     *
     * @return method expression
     */
    public static MethodExpression getMethodExpressionFromEL(String expression) {
        // Get faces context
        FacesContext facesContext = FacesContext.getCurrentInstance();
        Application app = facesContext.getApplication();
        ExpressionFactory elFactory = app.getExpressionFactory();
        ELContext elContext = facesContext.getELContext();
        // No return type and no parameter types are given, so the expression must name a method
        // taking no arguments.
        MethodExpression methodExp =
            elFactory.createMethodExpression(elContext, expression, null, new Class[] { });
        return methodExp;
    }

    /**
     * Gets object from EL expression.
     *
     * @param expression
     *
     * @return Object value
     */
    public static Object getValueFromELExpression(String expression) {
        // Get faces context
        FacesContext facesContext = FacesContext.getCurrentInstance();
        Application app = facesContext.getApplication();
        ExpressionFactory elFactory = app.getExpressionFactory();
        ELContext elContext = facesContext.getELContext();
        // Asking for Object means the value comes back without coercion. It is evaluated at once
        // in the current EL context.
        ValueExpression valueExp =
            elFactory.createValueExpression(elContext, expression, Object.class);
        return valueExp.getValue(elContext);
    }

    /**
     * Executes a operationBinding based on name passed in.
     *
     * @param bindingName
     *
     * @return Object result of execute
     *
     * @see #executeOperationBinding
     */
    public static Object executeOperationBindingFromActionListener(String bindingName) {
        // Passing null params leaves the binding's existing parameter values untouched.
        return executeOperationBindingFromActionListener(bindingName, null);
    }
    
    /**
     * Executes a operationBinding based on name passed in. 
     * If the binding fails, a String with value EXECUTE_OPERATION_BINDING_FAILED is returned instead of an actual value.
     * To be sure that this string is not confused with a value returned from the data source, you can test if an operation binding
     * failed or not by calling executeOperationBindingFromActionListenerSucceeded(Object testValue)
     * 
     * @param bindingName
     * @param params
     *
     * @return Object result of execute
     *
     * @see #executeOperationBinding
     */
    public static Object executeOperationBindingFromActionListener(String bindingName, Map params) {
        Object retVal = executeOperationBinding(bindingName, params);
        
        // Exceptions raised while executing the binding are stored in the binding container;
        // here we retrieve those exceptions
        DCBindingContainer bindings = getBindings();
        List errs = bindings.getExceptionsList();
        
        // Only the first recorded error is reported, and only if it is a Throwable. Otherwise the
        // real result is returned unchanged.
        if (errs != null && !errs.isEmpty()) {
            Object exception = errs.get(0);
            if (exception instanceof Throwable) {
                DCBindingContainer dcBindings = (DCBindingContainer)BindingContext.getCurrent().getCurrentBindingsEntry();
                 // report the first exception on the current bindings entry
                dcBindings.reportException((Throwable)exception);
                // The marker replaces the real result. A binding that legitimately returns this
                // same string also reads as failed.
                retVal = EXECUTE_OPERATION_BINDING_FAILED;
            }
           
        } 
        return retVal;
    }

    /** 
    * Checks if an operation binding failed or not. This method only produces valid results, if the testValue is the result of an 
    * operation binding that was executed with either executeOperationBindingFromActionListener(String bindingName) or 
    * executeOperationBindingFromActionListener(String bindingName, Map params).
    * 
    * @param testValue
    * 
    * @return boolean true if binding executed successfully, false otherwise
    * 
    * @see #executeOperationBindingFromActionListener
    * @see #executeOperationBindingFromActionListener
    **/
    public static boolean executeOperationBindingFromActionListenerSucceeded(Object testValue) {
        // Anything other than the exact marker string, including null, counts as success.
        if (testValue instanceof String && ((String)testValue).equals(EXECUTE_OPERATION_BINDING_FAILED)) {
            return false;
        }
        return true;
    }

    /**
     * Gets the current binding container.
     *
     * @return DCBindingContainer the current binding container
     */
    public static DCBindingContainer getBindings() {
        FacesContext fc = FacesContext.getCurrentInstance();
        ExpressionFactory exprfactory = fc.getApplication().getExpressionFactory();
        ELContext elctx = fc.getELContext();
        ValueExpression valueExpression =
            exprfactory.createValueExpression(elctx, "#{bindings}", Object.class);
        // Resolves #{bindings}, the current page's binding container. The cast requires it to be a
        // DCBindingContainer.
        DCBindingContainer dcbinding = (DCBindingContainer)valueExpression.getValue(elctx);
        return dcbinding;
    }
    
    /**
     * Executes a operationBinding based on name passed in.
     *
     * @param bindingName
     * @param params
     *
     * @return Object return value of operation binding
     * @throws OIMUIRuntimeException if binding does not exist
     */
    public static Object executeOperationBinding(String bindingName, Map params) {
        DCBindingContainer bindings = getBindings();
        OperationBinding operationBinding = bindings.getOperationBinding(bindingName);
        
        // An absent or misspelled binding name fails here instead of returning null.
        if (operationBinding == null) {
            String msg = "binding did not exist: " + bindingName;
            throw new OIMUIRuntimeException(msg);
        }
        
        // Set params
        if (params != null) {
            Map paramsMap = operationBinding.getParamsMap();
            // Given params overwrite same-named entries in the binding's own parameter map. Other
            // entries keep their current values.
            paramsMap.putAll(params);
        }
        
        // execute the operation
        Object ret = operationBinding.execute();
        return ret;
    }

    /**
     * Looks up a string in a resource bundle
     *
     * @param bundleName the name of the bundle
     * @param key the key of the string
     *
     * @return the value of the key, or an empty string if it cannot be looked up
     */
    public static String getBundleValue(String bundleName, String key) {
        FacesContext ctx = getContext();
        try {
            // The bundle is chosen by the view root locale. Any exception inside the try, such as
            // a missing bundle, key or view root, or no current FacesContext, yields "".
            ResourceBundle bundle = ResourceBundle.getBundle(bundleName, ctx.getViewRoot().getLocale());
            return bundle.getString(key);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns an iterator for page level binding
     *
     * @param name name of the iterator binding
     * @return DCItatorBinding
     */
    public static DCIteratorBinding findIterator(String name) {
        DCIteratorBinding iter = getBindings().findIteratorBinding(name);
        // Unlike getBindingAttributeValue, a missing iterator throws instead of returning null.
        if (iter == null) {
            throw new RuntimeException("Iterator '" + name + "' not found");
        }
        return iter;
    }


    private static ELContext getELContext() {
        return FacesContext.getCurrentInstance().getELContext();
    }

    private static ExpressionFactory getExpressionFactory() {
        return FacesContext.getCurrentInstance().getApplication().getExpressionFactory();
    }

    /**
     * Creates a ValueExpression based on class and EL expression.
     *
     * @param el
     * @param clazz
     */
    public static ValueExpression createValueExpression(String el, Class clazz) {
        ExpressionFactory factory = getExpressionFactory();
        ELContext context = getELContext();
        return factory.createValueExpression(context, el, clazz);
    }

    /**
     * Figures out the object based on EL expression and class.
     *
     * @param el
     * @param clazz
     * @return obj
     */
    @SuppressWarnings("unchecked")
    public static <T> T getContextObject(String el, Class<T> clazz) {
        ValueExpression exp = createValueExpression(el, clazz);
        if (exp == null)
            return null;
        // EL coerces the value to clazz when the expression is created with it, so this cast
        // matches the value returned.
        return (T)exp.getValue(getELContext());
    }

    /**
     * Gets the logged in user from ADF context.
     *
     * @return userName logged in user
     */
    public static String getLoggedInUser() {
        // Requires an ADF context on the current thread.
        return ADFContext.getCurrent().getSecurityContext().getUserName();
    }

    /**
     * Adds the faces information message to the flow.
     *
     * @param msg
     */
    public static void addFacesInformationMessage(String msg) {
        FacesContext ctx = getContext();
        FacesMessage fm = new FacesMessage(FacesMessage.SEVERITY_INFO, msg, "");
        // A null client id makes this a global message tied to no component. The detail text is
        // empty.
        ctx.addMessage(null, fm);
    }

    /**
     * Gets the binding attribute of pageDef based on name.
     *
     * @param attributeName
     *
     * @return obj value of input value in attribute binding
     */
    public static Object getBindingAttributeValue(String attributeName) {
        // Null means the binding exists but is not an attribute binding; a missing name has
        // already thrown in getControlBindings.
        AttributeBinding binding = getAttributeBindings(attributeName);
        if (binding != null)
            return binding.getInputValue();
        return null;
    }

    /**
     * Sets the binding attribute of pageDef.
     *
     * @param attributeName
     * @param value
     */
    public static void setBindingAttributeValue(String attributeName, Object value) {
        AttributeBinding binding = getAttributeBindings(attributeName);
        // Silently does nothing when the control binding is not an attribute binding.
        if (binding != null)
            binding.setInputValue(value);
    }

    /**
     * Looks up control binding based on name.
     *
     * @param name
     * @return ControlBinding
     */
    public static ControlBinding getControlBindings(String name) {
        ControlBinding crtlBinding = getBindings().getControlBinding(name);
        if (crtlBinding == null) {
            throw new RuntimeException("Control Binding '" + name + "' not found");
        }
        return crtlBinding;
    }

    /**
     * Looks up attribute based on name.
     *
     * @param name
     * @return Attribute
     */
    public static AttributeBinding getAttributeBindings(String name) {
        ControlBinding ctrlBinding = getControlBindings(name);

        AttributeBinding attributeBinding = null;
        // getControlBindings throws rather than returning null, so only the type test matters
        // here.
        if (ctrlBinding != null && ctrlBinding instanceof AttributeBinding) {
            attributeBinding = (AttributeBinding)ctrlBinding;
        }
        return attributeBinding;
    }
    
    /**
     * Tests for the existence of any OIM error attached to a JboException by looking at the first exception in the
     * JBO exception list. We are checking the errorCode of the JBOException as this is the way OIM exceptions are
     * returned to JDev in a JBOException.
     * 
     * @return a boolean indicating whether the page PageDef has any JboException with error code = '29000'
     */
    public static boolean pageHasOIMJBOErrors() {
    	// assume no error
        boolean hasError = false;
        DCBindingContainer bindings = getBindings();
        
        // get the first exception
        List errs = bindings.getExceptionsList();
        if (errs != null && !errs.isEmpty()) {
            Object exception = errs.get(0);
            // Only the first recorded exception is checked; later ones are ignored.
            if (exception instanceof JboException) {
            	//check the error code
            	JboException jboEx = (JboException)exception;
            	// The cast to Object lets Java accept the instanceof test against
            	// OIMRuntimeException. Either that type or error code "29000" marks an OIM error.
            	if ((Object)jboEx instanceof OIMRuntimeException || "29000".equals(jboEx.getErrorCode())) { 
            		hasError = true;
            	}
            } 
        } 
        return hasError;        
    }
}
