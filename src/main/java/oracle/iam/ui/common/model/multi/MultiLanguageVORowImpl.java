package oracle.iam.ui.common.model.multi;

import oracle.iam.ui.platform.model.common.OIMProgrammaticVORow;
import oracle.jbo.server.AttributeDefImpl;

/**
 * Row class for MultiLanguageVOImpl; each attribute is reached by its index in the row's attribute
 * list.
 */
public class MultiLanguageVORowImpl extends OIMProgrammaticVORow {
  /**
   * AttributesEnum: enum for identifying attributes and accessors.
   */
  public enum AttributesEnum {
    language {
      public Object get(MultiLanguageVORowImpl object) { return object.getlanguage(); }
      public void put(MultiLanguageVORowImpl object, Object value) { object.setlanguage((String)value); }
    },
    value {
      public Object get(MultiLanguageVORowImpl object) { return object.getvalue(); }
      public void put(MultiLanguageVORowImpl object, Object value) { object.setvalue((String)value); }
    },
    attribute {
      public Object get(MultiLanguageVORowImpl object) { return object.getattribute(); }
      public void put(MultiLanguageVORowImpl object, Object value) { object.setattribute((String)value); }
    },
    userId {
      public Object get(MultiLanguageVORowImpl object) { return object.getuserId(); }
      public void put(MultiLanguageVORowImpl object, Object value) { object.setuserId((String)value); }
    };
    /**
     * Caches values() so lookups do not clone the array each call; the lazy fill is not
     * synchronized, but any race only stores an equal array.
     */
    private static AttributesEnum[] vals = null;
    private static int firstIndex = 0;

    public abstract Object get(MultiLanguageVORowImpl object);
    public abstract void put(MultiLanguageVORowImpl object, Object value);

    /**
     * Index is firstIndex plus ordinal; with firstIndex 0, language is 0 and userId is 3.
     */
    public int index() { return AttributesEnum.firstIndex() + ordinal(); }
    public static int firstIndex() { return firstIndex; }
    /**
     * One past the last index this enum handles; with four constants and firstIndex 0 this gives
     * 4.
     */
    public static int count() { return AttributesEnum.firstIndex() + AttributesEnum.staticValues().length; }
    public static AttributesEnum[] staticValues() {
      if (vals == null) {
        vals = AttributesEnum.values();
      }
      return vals;
    }
  }
  /**
   * These constants are computed once at class load from the enum order, so reordering the enum
   * changes them.
   */
  public static final int LANGUAGE = AttributesEnum.language.index();
  public static final int VALUE = AttributesEnum.value.index();
  public static final int ATTRIBUTE = AttributesEnum.attribute.index();
  public static final int USERID = AttributesEnum.userId.index();
  /**
   * This is the default constructor.
   */
  public MultiLanguageVORowImpl() {
  }

  /**
   * Gets the attribute value for the attribute language.
   * @return the language
   */
  public String getlanguage() {
    return (String)getAttributeInternal(LANGUAGE);
  }

  /**
   * Sets <code>value</code> as the attribute value for the attribute language.
   * @param value value to set the language
   */
  public void setlanguage(String value) {
    setAttributeInternal(LANGUAGE, value);
  }

  /**
   * Gets the attribute value for the attribute value.
   * @return the value
   */
  public String getvalue() {
    return (String)getAttributeInternal(VALUE);
  }

  /**
   * Sets <code>value</code> as the attribute value for the attribute value.
   * @param value value to set the  value
   */
  public void setvalue(String value) {
    setAttributeInternal(VALUE, value);
  }

  /**
   * Gets the attribute value for the attribute attribute.
   * @return the attribute
   */
  public String getattribute() {
    return (String)getAttributeInternal(ATTRIBUTE);
  }

  /**
   * Sets <code>value</code> as the attribute value for the attribute attribute.
   * @param value value to set the  attribute
   */
  public void setattribute(String value) {
    setAttributeInternal(ATTRIBUTE, value);
  }

  /**
   * Gets the attribute value for the attribute userId.
   * @return the userId
   */
  public String getuserId() {
    return (String)getAttributeInternal(USERID);
  }

  /**
   * Sets <code>value</code> as the attribute value for the attribute userId.
   * @param value value to set the  userId
   */
  public void setuserId(String value) {
    setAttributeInternal(USERID, value);
  }

  /**
   * getAttrInvokeAccessor: invokes the getter of the attribute at the given index.
   */
  protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception {
    // Only indexes in [firstIndex, count) go to the enum accessors; any other index falls through
    // to the superclass.
    if ((index >= AttributesEnum.firstIndex()) && (index < AttributesEnum.count())) {
      return AttributesEnum.staticValues()[index - AttributesEnum.firstIndex()].get(this);
    }
    return super.getAttrInvokeAccessor(index, attrDef);
  }

  /**
   * setAttrInvokeAccessor: invokes the setter of the attribute at the given index.
   */
  protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef) throws Exception {
    // Same range check as the getter; return keeps a handled index from also reaching the
    // superclass.
    if ((index >= AttributesEnum.firstIndex()) && (index < AttributesEnum.count())) {
      AttributesEnum.staticValues()[index - AttributesEnum.firstIndex()].put(this, value);
      return;
    }
    super.setAttrInvokeAccessor(index, value, attrDef);
  }
}
