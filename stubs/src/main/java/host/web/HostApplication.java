/*
 * Stand-in for the faces runtime's application (the JSF implementation is not on the class path): it
 * evaluates expressions with the expression-language implementation over the faces context's resolvers
 * (HostELResolver for the top-level names); the other application services are not offered by this
 * host.
 */
package host.web;

import javax.el.ELException;
import javax.el.ExpressionFactory;
import javax.el.ValueExpression;
import javax.faces.application.Application;
import javax.faces.context.FacesContext;

public class HostApplication extends Application {
    private final ExpressionFactory expressionFactory = ExpressionFactory.newInstance();

    public ExpressionFactory getExpressionFactory() {
        return expressionFactory;
    }

    public <T> T evaluateExpressionGet(FacesContext context, String expression, Class<? extends T> expectedType)
        throws ELException {
        ValueExpression ve =
            expressionFactory.createValueExpression(context.getELContext(), expression, expectedType);
        return (T)ve.getValue(context.getELContext());
    }

    public javax.faces.event.ActionListener getActionListener() {
        throw new UnsupportedOperationException("getActionListener: not offered by this host");
    }

    public void setActionListener(javax.faces.event.ActionListener a0) {
        throw new UnsupportedOperationException("setActionListener: not offered by this host");
    }

    /**
     * This getter throws here, as do the other plain getters of settings below. The faces runtime
     * instead gives the configured value, or null when no default locale, default render kit or
     * message bundle has been set.
     */
    public java.util.Locale getDefaultLocale() {
        throw new UnsupportedOperationException("getDefaultLocale: not offered by this host");
    }

    public void setDefaultLocale(java.util.Locale a0) {
        throw new UnsupportedOperationException("setDefaultLocale: not offered by this host");
    }

    public java.lang.String getDefaultRenderKitId() {
        throw new UnsupportedOperationException("getDefaultRenderKitId: not offered by this host");
    }

    public void setDefaultRenderKitId(java.lang.String a0) {
        throw new UnsupportedOperationException("setDefaultRenderKitId: not offered by this host");
    }

    public java.lang.String getMessageBundle() {
        throw new UnsupportedOperationException("getMessageBundle: not offered by this host");
    }

    public void setMessageBundle(java.lang.String a0) {
        throw new UnsupportedOperationException("setMessageBundle: not offered by this host");
    }

    /** Records each outcome a page navigates by (the pages' navigation rules are not in the tree). */
    public javax.faces.application.NavigationHandler getNavigationHandler() {
        return new javax.faces.application.NavigationHandler() {
            // Each call gives a new handler that only records the outcome, so no view changes. The
            // faces runtime's handler instead applies the navigation rules and sets the next view.
            public void handleNavigation(javax.faces.context.FacesContext context, String fromAction, String outcome) {
                navigations.add(outcome);
            }
        };
    }

    public void setNavigationHandler(javax.faces.application.NavigationHandler a0) {
        throw new UnsupportedOperationException("setNavigationHandler: not offered by this host");
    }

    public javax.faces.el.PropertyResolver getPropertyResolver() {
        throw new UnsupportedOperationException("getPropertyResolver: not offered by this host");
    }

    public void setPropertyResolver(javax.faces.el.PropertyResolver a0) {
        throw new UnsupportedOperationException("setPropertyResolver: not offered by this host");
    }

    public javax.faces.el.VariableResolver getVariableResolver() {
        throw new UnsupportedOperationException("getVariableResolver: not offered by this host");
    }

    public void setVariableResolver(javax.faces.el.VariableResolver a0) {
        throw new UnsupportedOperationException("setVariableResolver: not offered by this host");
    }

    /**
     * Throws here, where the faces runtime always has a view handler, and likewise a state
     * manager, to give.
     */
    public javax.faces.application.ViewHandler getViewHandler() {
        throw new UnsupportedOperationException("getViewHandler: not offered by this host");
    }

    public void setViewHandler(javax.faces.application.ViewHandler a0) {
        throw new UnsupportedOperationException("setViewHandler: not offered by this host");
    }

    public javax.faces.application.StateManager getStateManager() {
        throw new UnsupportedOperationException("getStateManager: not offered by this host");
    }

    public void setStateManager(javax.faces.application.StateManager a0) {
        throw new UnsupportedOperationException("setStateManager: not offered by this host");
    }

    /**
     * Components, converters and validators are neither registered nor created here, where the
     * faces runtime keeps a registry of them by id and by class.
     */
    public void addComponent(java.lang.String a0, java.lang.String a1) {
        throw new UnsupportedOperationException("addComponent: not offered by this host");
    }

    public javax.faces.component.UIComponent createComponent(java.lang.String a0) throws javax.faces.FacesException {
        throw new UnsupportedOperationException("createComponent: not offered by this host");
    }

    public javax.faces.component.UIComponent createComponent(javax.faces.el.ValueBinding a0, javax.faces.context.FacesContext a1, java.lang.String a2) throws javax.faces.FacesException {
        throw new UnsupportedOperationException("createComponent: not offered by this host");
    }

    public java.util.Iterator<java.lang.String> getComponentTypes() {
        throw new UnsupportedOperationException("getComponentTypes: not offered by this host");
    }

    public void addConverter(java.lang.String a0, java.lang.String a1) {
        throw new UnsupportedOperationException("addConverter: not offered by this host");
    }

    public void addConverter(java.lang.Class<?> a0, java.lang.String a1) {
        throw new UnsupportedOperationException("addConverter: not offered by this host");
    }

    public javax.faces.convert.Converter createConverter(java.lang.String a0) {
        throw new UnsupportedOperationException("createConverter: not offered by this host");
    }

    public javax.faces.convert.Converter createConverter(java.lang.Class<?> a0) {
        throw new UnsupportedOperationException("createConverter: not offered by this host");
    }

    public java.util.Iterator<java.lang.String> getConverterIds() {
        throw new UnsupportedOperationException("getConverterIds: not offered by this host");
    }

    public java.util.Iterator<java.lang.Class<?>> getConverterTypes() {
        throw new UnsupportedOperationException("getConverterTypes: not offered by this host");
    }

    public javax.faces.el.MethodBinding createMethodBinding(java.lang.String a0, java.lang.Class<?>[] a1) throws javax.faces.el.ReferenceSyntaxException {
        throw new UnsupportedOperationException("createMethodBinding: not offered by this host");
    }

    /**
     * Throws here, where the faces runtime gives an empty iterator when no locales are configured.
     */
    public java.util.Iterator<java.util.Locale> getSupportedLocales() {
        throw new UnsupportedOperationException("getSupportedLocales: not offered by this host");
    }

    public void setSupportedLocales(java.util.Collection<java.util.Locale> a0) {
        throw new UnsupportedOperationException("setSupportedLocales: not offered by this host");
    }

    public void addValidator(java.lang.String a0, java.lang.String a1) {
        throw new UnsupportedOperationException("addValidator: not offered by this host");
    }

    public javax.faces.validator.Validator createValidator(java.lang.String a0) throws javax.faces.FacesException {
        throw new UnsupportedOperationException("createValidator: not offered by this host");
    }

    public java.util.Iterator<java.lang.String> getValidatorIds() {
        throw new UnsupportedOperationException("getValidatorIds: not offered by this host");
    }

    public javax.faces.el.ValueBinding createValueBinding(java.lang.String a0) throws javax.faces.el.ReferenceSyntaxException {
        throw new UnsupportedOperationException("createValueBinding: not offered by this host");
    }

    private final java.util.List<String> navigations = new java.util.ArrayList<String>();

    /** The outcomes navigated by, in order. */
    public java.util.List<String> getNavigations() {
        return navigations;
    }
}
