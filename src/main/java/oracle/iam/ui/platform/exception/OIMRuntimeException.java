/*
 * JboException with an empty error code and no message parameters, used to carry OIM failures into
 * the ADF layer. Constructors that take a cause also record it in a list that getCauseList returns
 * directly, not as a copy.
 */
package oracle.iam.ui.platform.exception;

import java.util.ArrayList;

import oracle.jbo.JboException;

public class OIMRuntimeException extends JboException { 
  
    ArrayList<Throwable> mCauseList = new ArrayList<Throwable>();


    public OIMRuntimeException() {

        super("", "", new Object[] { });
     
    }
    
    
    public OIMRuntimeException(String message) {

        super(message, "", new Object[] { });
     

    }
    
    public OIMRuntimeException(String message, Throwable cause) {

        super(message, "", new Object[] { });
        mCauseList.add(cause);         
     
    }

    public OIMRuntimeException(Throwable cause) {

        super(cause);
        mCauseList.add(cause);        
    }
    
    public ArrayList<Throwable> getCauseList() {
        return mCauseList;
    }
    
}
