package oracle.iam.ui.common.model.multi;

import oracle.iam.ui.platform.model.common.OIMProgrammaticVORow;
import oracle.jbo.server.AttributeDefImpl;

/**
 * Row class for MultiRepresentedVOImpl with the same four indexed attributes as the multi-language
 * row.
 */
public class MultiRepresentedVORowImpl extends OIMProgrammaticVORow {
  /**
   * AttributesEnum: enum for identifying attributes and accessors.
   */
  public enum AttributesEnum {
    language {
      public Object get(MultiRepresentedVORowImpl object) { return object.getlanguage(); }
      public void put(MultiRepresentedVORowImpl object, Object value) { object.setlanguage((String)value); }
    },
    value {
      public Object get(MultiRepresentedVORowImpl object) { return object.getvalue(); }
      public void put(MultiRepresentedVORowImpl object, Object value) { object.setvalue((String)value); }
    },
    attribute {
      public Object get(MultiRepresentedVORowImpl object) { return object.getattribute(); }
      public void put(MultiRepresentedVORowImpl object, Object value) { object.setattribute((String)value); }
    },
    userId {
      public Object get(MultiRepresentedVORowImpl object) { return object.getuserId(); }
      public void put(MultiRepresentedVORowImpl object, Object value) { object.setuserId((String)value); }
    };
    /**
     * Lazily cached copy of values(); an unsynchronized fill can only store an equal array.
     */
    private static AttributesEnum[] vals = null;
    private static int firstIndex = 0;

    public abstract Object get(MultiRepresentedVORowImpl object);
    public abstract void put(MultiRepresentedVORowImpl object, Object value);

    /**
     * With firstIndex 0, ordinal is the index: language 0, value 1, attribute 2, userId 3.
     */
    public int index() { return AttributesEnum.firstIndex() + ordinal(); }
    public static int firstIndex() { return firstIndex; }
    /**
     * Exclusive upper bound of handled indexes, 4 for the four constants.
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
   * Fixed at class load from enum order; keep in step with the enum.
   */
  public static final int LANGUAGE = AttributesEnum.language.index();
  public static final int VALUE = AttributesEnum.value.index();
  public static final int ATTRIBUTE = AttributesEnum.attribute.index();
  public static final int USERID = AttributesEnum.userId.index();
  /**
   * This is the default constructor.
   */
  public MultiRepresentedVORowImpl() {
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
    // Indexes outside [firstIndex, count) are passed to the superclass accessor.
    if ((index >= AttributesEnum.firstIndex()) && (index < AttributesEnum.count())) {
      return AttributesEnum.staticValues()[index - AttributesEnum.firstIndex()].get(this);
    }
    return super.getAttrInvokeAccessor(index, attrDef);
  }

  /**
   * setAttrInvokeAccessor: invokes the setter of the attribute at the given index.
   */
  protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef) throws Exception {
    // Handled indexes return early so the superclass setter is not also called.
    if ((index >= AttributesEnum.firstIndex()) && (index < AttributesEnum.count())) {
      AttributesEnum.staticValues()[index - AttributesEnum.firstIndex()].put(this, value);
      return;
    }
    super.setAttrInvokeAccessor(index, value, attrDef);
  }
}
