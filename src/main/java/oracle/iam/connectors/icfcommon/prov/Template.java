package oracle.iam.connectors.icfcommon.prov;

import groovy.lang.Binding;
import groovy.lang.GString;
import groovy.lang.GroovyShell;

import java.util.Map;

/**
 * Class capable of evaluating templates using given data model.
 * 
 */
public abstract class Template {

    /**
     * Instance of the class
     */
    private static Template instance;
    
    /**
     * Implementation using Groovy GStrings
     */
    private static final class GroovyTemplate extends Template {
        @Override
        protected Object process(final Map<String, Object> variables, final String template) {
            // Each call builds a new shell bound to the given variables and runs the template as
            // Groovy code.
            final Binding binding = new Binding(variables);
            final GroovyShell shell = new GroovyShell(binding);
            Object val = shell.evaluate(template);
            
            // A GString becomes a plain String. Any other result type is returned unchanged.
            if (val instanceof GString) {
                val = val.toString();
            }
            
            return val;
        }
        
    }

    /**
     * Evaluates data model and returns result
     * @param variables
     * @param template
     * @return returns result of the expression, this method may return String, but it is not guaranteed
     */
    public final Object evaluate(final Map<String, Object> variables, final String template) {
        return process(variables, template);
    }

    protected abstract Object process(final Map<String, Object> variables, final String template);
    
    /**
     * Lazily created; synchronized so only one instance is ever built.
     */
    public static synchronized Template getInstance() {
        if (instance == null) {
            instance = new GroovyTemplate();
        }
        return instance;
    }
    
}
