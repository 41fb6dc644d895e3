/*
 * Accepts a value only if it equals one of the keys of the supplied name/label pairs; null is
 * always accepted. The keys are copied into a hash set once in the constructor, and the pairs
 * themselves are kept unchanged for getValues.
 */
package oracle.iam.rm.server_api.model;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class EnumeratedValueValidator extends Validator {

   private static final long   serialVersionUID = 1L;
   private NameValuePair[]     values;
   private Set                 keys = new HashSet();

   public EnumeratedValueValidator( String violationMessage, NameValuePair[] values) {
      super( violationMessage);
      this.values = values;
      // Membership uses the keys' equals and hashCode, so Integer 1 and Long 1 count as different
      // keys; duplicate keys collapse into one set entry.
      for( int i = 0; i < values.length; ++i) {
         this.keys.add( values[i].getKey());
      }
   }
   
   protected boolean isValid( Object value) {
      if( value != null) {
         if( !this.keys.contains( value)) {
            return false;
         }
      }
      return true;
   }
   
   public NameValuePair[] getValues() {
      return values;
   }
   
   public static class NameValuePair implements Serializable {
      
      private static final long serialVersionUID = 1L;
      private Object key;
      private String label;
      
      public NameValuePair( Object key, String label) {
         this.key = key;
         this.label = label;
      }
      
      public Object getKey() {
         return key;
      }

      public String getLabel() {
         return label;
      }
   }

}
