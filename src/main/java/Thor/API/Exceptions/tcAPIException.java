/*
 * Exception extending ThorException that carries an error code, a severity, an action text and an
 * optional return value beside its message, each set through the constructors or setters.
 */
package Thor.API.Exceptions;

import com.selmedor.xl.util.ThorException;

public final class tcAPIException extends ThorException
  implements Cloneable
{
  /**
   * This is also what getMessage returns, so SetMessage changes what callers see; the no-argument
   * constructor leaves it null.
   */
  public String isMessage;
  private String errorCode;
  public String isSeverity;
  private String isAction;
  /**
   * Optional result attached to the failure for callers to read through getReturnValue.
   */
  private Object returnValue = null;

  public tcAPIException()
  {
  }

  public tcAPIException(String message)
  {
    super(message);
    this.isMessage = message;
  }

  public tcAPIException(String code, String message) {
    super(message);
    this.errorCode = code;
    this.isMessage = message;
  }

  public tcAPIException(String message, Exception nestedException) {
    super(message, nestedException);
    this.isMessage = message;
  }

  public void setReturnValue(Object returnValue) {
    this.returnValue = returnValue;
  }

  public Object getReturnValue() {
    return this.returnValue;
  }

  /**
   * Message, error code and severity are copied into new strings, while the action and the return
   * value are not re-copied here.
   */
  public Object clone() {
    try {
      tcAPIException e = (tcAPIException)super.clone();
      if (this.isMessage != null) {
        e.isMessage = new String(this.isMessage);
      }
      if (this.errorCode != null) {
        e.errorCode = new String(this.errorCode);
      }
      if (this.isSeverity != null) {
        e.isSeverity = new String(this.isSeverity);
      }
      return e;
    } catch (CloneNotSupportedException e) {
      throw new Error(e.getMessage());
    }
  }

  public void SetErrorCode(String code) {
    this.errorCode = code;
  }

  public String getErrorCode() {
    return this.errorCode;
  }

  public void SetMessage(String message) {
    this.isMessage = message;
  }

  /**
   * Returns isMessage rather than the text held by the superclass, so it reflects any later
   * SetMessage call.
   */
  public String getMessage() {
    return this.isMessage;
  }

  public void setSeverity(String severity) {
    this.isSeverity = severity;
  }

  public String getSeverity() {
    return this.isSeverity;
  }

  public String getAction() {
    return this.isAction;
  }

  public void setAction(String is_action) {
    this.isAction = is_action;
  }
}
