/*
 * Computes logical AND and OR of two values. One overload pair takes primitives; the other takes
 * Boolean objects, unwraps them and returns a new Boolean. All four methods are static and
 * synchronized on the class, and the private constructor leaves these static calls as the only way
 * to use it.
 */
package com.selmedor.xl.util.adapters;

/**
 * This class has the operations which returns the AND, OR Boolean operations
 * results
 */
public class tcUtilBooleanOperations {
    
    /**
     * default cunctructor
     */
    private tcUtilBooleanOperations() {
        
    }
    
    /**
     * True only when both inputs are true; for example (true, false) gives false.
     */
    public static synchronized boolean performBooleanAnd(boolean val1, boolean val2){
        boolean result = false;
        if((val1 == true) && (val2 == true)){
            result = true;
        }
        return result;
    }
    
    /**
     * False only when both inputs are false, otherwise true; for example (false, true) gives true.
     */
    public static synchronized boolean performBooleanOr(boolean val1, boolean val2){
        boolean result = false;
        
        if((val1 == false) && (val2 == false)){
            result = false;
        }  else {
            // one is true
            result = true;
        }
        return result;
    }
    
    
    /**
     * Each operand is unwrapped with booleanValue(), so a null operand throws NullPointerException
     * before any comparison.
     */
    public static synchronized Boolean performBooleanAnd(Boolean operand1, Boolean operand2) throws Exception{
        Boolean result = null;
        boolean val1  = operand1.booleanValue();
        boolean val2  = operand2.booleanValue();
        if((val1 == true) && (val2 == true)){
            result = new Boolean(true);
        }else{
            result = new Boolean(false);
        }
        
        return result;
    }
    
    /**
     * Unwraps like the Boolean AND overload, so a null operand fails the same way; (FALSE, FALSE)
     * is the only pair that returns false.
     */
    public static synchronized Boolean performBooleanOr(Boolean operand1, Boolean operand2) throws Exception{
        Boolean result = null;
        boolean val1  = operand1.booleanValue();
        boolean val2  = operand2.booleanValue();
        if((val1 == false) && (val2 == false)){
            result = new Boolean(false);
        }else{
            result = new Boolean(true);
        }
        
        return result;
    } 
    
    
}
