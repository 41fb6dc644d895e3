/*
 * Holds one language's value for an attribute together with a user id, each in a @ModelAttr field
 * with a getter and setter. The constructor fills language, value and attribute.
 */
package oracle.iam.ui.common.model.multi;

import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;

public class MultiRepresentedAdapterBean extends StaticModelAdapterBean {

   private static final long serialVersionUID = 1L;
   @ModelAttr
   private String language;

   @ModelAttr
   private String value;

   @ModelAttr
   private String attribute;

   @ModelAttr
   private String userId;

   /**
    * userId is not taken here and stays null until setUserId assigns it.
    */
   public MultiRepresentedAdapterBean(String language, String value, String attribute) {
      this.language = language;
      this.value = value;
      this.attribute = attribute;
   }

   public void setLanguage(String language) {
      this.language = language;
   }

   public String getLanguage() {
      return this.language;
   }

   public void setValue(String value) {
      this.value = value;
   }

   public String getValue() {
      return this.value;
   }

   public void setAttribute(String attribute) {
      this.attribute = attribute;
   }

   public String getAttribute() {
      return this.attribute;
   }

   public void setUserId(String userId) {
      this.userId = userId;
   }

   public String getUserId() {
      return this.userId;
   }
}
