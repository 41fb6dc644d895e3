/*
 * Lets the context store values of any kind behind one type.
 */
package oracle.iam.platform.context;

/**
 * A value kept in the operation context (see ContextManager); the holder gives back the value it
 * carries.
 */
public interface ContextAware {

    Object getObjectValue();
}
