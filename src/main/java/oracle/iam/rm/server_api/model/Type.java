/*
 * Describes the value type of an attribute as one of seven numeric codes, with TYPE_OBJECT also
 * carrying the name of the referenced object type. The int constructor builds the non-object kinds
 * and the String constructor builds object kinds, so objectType is null exactly when the code is
 * not TYPE_OBJECT. validateType checks a runtime value against the Java class mapped to the code,
 * resolving each class lazily into static fields shared by all instances.
 */
package oracle.iam.rm.server_api.model;

import java.io.Serializable;

public class Type implements Serializable {

   private static final long  serialVersionUID = 1L;

   /*========================================================================
    *  Constants
    *=======================================================================*/

   public static final int    TYPE_INTEGER        = 1;
   public static final int    TYPE_BOOLEAN        = 2;
   public static final int    TYPE_DECIMAL        = 3;
   public static final int    TYPE_DATETIME       = 4;
   public static final int    TYPE_STRING         = 5;
   public static final int    TYPE_OBJECT         = 6;
   public static final int    TYPE_BINARY         = 7;

   /*========================================================================
    *  Instance fields
    *=======================================================================*/

   private int    type;
   private String objectType;

   //
   // Lazy initialized
   //
   static Class longClass;
   static Class booleanClass;
   static Class doubleClass;
   static Class dateTimeClass;
   static Class stringClass;
   static Class byteArrayClass;
   static Class entityKeyClass;


   /*========================================================================
    *  Constructor
    *=======================================================================*/

   public Type( int type) {
      // Codes outside 1 to 7 are rejected, and TYPE_OBJECT is refused here because it needs an
      // object type name from the other constructor.
      if( type < TYPE_INTEGER || type > TYPE_BINARY) {
         throw new IllegalArgumentException( "Unknown type " + type);
      }
      if( type == TYPE_OBJECT) {
         throw new IllegalArgumentException( "You cannot create an \"object\" type using this constructor.");
      }
      this.type = type;
      this.objectType = null;
   }

   public Type( String objectType) {
      if( objectType == null) {
         throw new IllegalArgumentException( "The object type cannot be null.");
      }
      this.type = TYPE_OBJECT;
      this.objectType = objectType;
   }

   /*========================================================================
    *  Public
    *=======================================================================*/

   public int getType() {
      return type;
   }

   public String getObjectType() {
      return objectType;
   }

   public boolean equals( Object obj) {
      if( this == obj) {
         return true;
      }
      if( obj == null || obj.getClass() != getClass()) {
         return false;
      }
      Type other = (Type) obj;
      // Because the constructors tie a null objectType to non-object codes, equal codes mean both
      // names are null or both are set, so this compares the code and, for object types, the name.
      if( other.type == type && (other.objectType == null || other.objectType.equals( objectType))) {
         return true;
      }
      return false;
   }

   public int hashCode() {
      // The addition binds before the shift, so the hash is objectType.hashCode() shifted left by
      // 2 + type; for object types, type 6, that is a shift by 8 bits.
      return objectType == null ? type : objectType.hashCode() << 2 + type;
   }

   public void validateType( Object value) {
      // A null value passes for every type.
      if( value == null) {
         return;
      }

      Class expectedClazz;
      // Each case reads its cached Class or resolves and stores it on first use; the object case
      // checks for an EntityKey and ignores the objectType name.
      switch( type) {
         case TYPE_INTEGER:
            expectedClazz = (longClass == null ? (longClass = classForName( "java.lang.Long")) : longClass);
            break;
         case TYPE_BOOLEAN:
            expectedClazz = (booleanClass == null ? (booleanClass = classForName( "java.lang.Boolean")) : booleanClass);
            break;
         case TYPE_DECIMAL:
            expectedClazz = (doubleClass == null ? (doubleClass = classForName( "java.lang.Double")) : doubleClass);
            break;
         case TYPE_DATETIME:
            expectedClazz = (dateTimeClass == null ? (dateTimeClass = classForName( "oracle.iam.rm.server_api.DateTime")) : dateTimeClass);
            break;
         case TYPE_STRING:
            expectedClazz = (stringClass == null ? (stringClass = classForName( "java.lang.String")) : stringClass);
            break;
         case TYPE_OBJECT:
            expectedClazz = (entityKeyClass == null ? (entityKeyClass = classForName( "oracle.iam.rm.server_api.EntityKey")) : entityKeyClass);
            break;
         case TYPE_BINARY:
            expectedClazz = (byteArrayClass == null ? (byteArrayClass = classForName( "[B")) : byteArrayClass);
            break;
         default:
            throw new IllegalStateException( "Internal type " + type + " was not recognized.");
      }

      // isAssignableFrom also admits subclasses; an integer type given Integer 5 throws a
      // ClassCastException reporting that java.lang.Long was expected but java.lang.Integer was
      // found.
      if( !expectedClazz.isAssignableFrom( value.getClass())) {
         throw new ClassCastException( "Expected " + expectedClazz.getName() + ", but was " + value.getClass().getName());
      }
   }

   /*========================================================================
    *  Internal
    *=======================================================================*/

   static Class classForName( String className) {
      try {
         return Class.forName( className);
      }
      catch( ClassNotFoundException exc) {
         // A missing class surfaces as an unchecked NoClassDefFoundError with the
         // ClassNotFoundException kept as its cause, so callers need no checked handling.
         throw (NoClassDefFoundError) new NoClassDefFoundError().initCause( exc);
      }
   }

}
