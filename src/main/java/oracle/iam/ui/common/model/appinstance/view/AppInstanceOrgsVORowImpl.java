package oracle.iam.ui.common.model.appinstance.view;

import oracle.iam.ui.common.model.appinstance.entity.AppInstanceOrgsEOImpl;
import oracle.iam.ui.common.model.org.entity.OrganizationEOImpl;
import oracle.jbo.domain.Date;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.ViewRowImpl;

public class AppInstanceOrgsVORowImpl extends ViewRowImpl {


  /**
   * Each constant's position is its attribute index, because index() is firstIndex() plus
   * ordinal(). Reordering, inserting or removing a constant shifts the index of every constant
   * after it. The order must also stay in step with the attribute order that getAttributeInternal
   * and setAttributeInternal resolve against.
   */
  public enum AttributesEnum {
    act_key {
      public Object get(AppInstanceOrgsVORowImpl object) {
        return object.getact_key();
      }

      public void put(AppInstanceOrgsVORowImpl object, Object value) {
        object.setact_key((String)value);
      }
    }
    ,
    actbillid {
      public Object get(AppInstanceOrgsVORowImpl object) {
        return object.getactbillid();
      }

      public void put(AppInstanceOrgsVORowImpl object, Object value) {
        object.setactbillid((String)value);
      }
    }
    ,
    actbillingsyskey {
      public Object get(AppInstanceOrgsVORowImpl object) {
        return object.getactbillingsyskey();
      }

      public void put(AppInstanceOrgsVORowImpl object, Object value) {
        object.setactbillingsyskey((String)value);
      }
    }
    ,
    actbizgroup {
      public Object get(AppInstanceOrgsVORowImpl object) {
        return object.getactbizgroup();
      }

      public void put(AppInstanceOrgsVORowImpl object, Object value) {
        object.setactbizgroup((String)value);
      }
    }
    ,
    actbizres {
      public Object get(AppInstanceOrgsVORowImpl object) {
        return object.getactbizres();
      }

      public void put(AppInstanceOrgsVORowImpl object, Object value) {
        object.setactbizres((String)value);
      }
    }
    ,
    actcarriercode1 {
      public Object get(AppInstanceOrgsVORowImpl object) {
        return object.getactcarriercode1();
      }

      public void put(AppInstanceOrgsVORowImpl object, Object value) {
        object.setactcarriercode1((String)value);
      }
    }
    ,
    actcarriercode2 {
      public Object get(AppInstanceOrgsVORowImpl object) {
        return object.getactcarriercode2();
      }

      public void put(AppInstanceOrgsVORowImpl object, Object value) {
        object.setactcarriercode2((String)value);
      }
    }
    ,
    actcarriercode3 {
      public Object get(AppInstanceOrgsVORowImpl object) {
        return object.getactcarriercode3();
      }

      public void put(AppInstanceOrgsVORowImpl object, Object value) {
        object.setactcarriercode3((String)value);
      }
    }
    ,
    actciccode {
      public Object get(AppInstanceOrgsVORowImpl object) {
        return object.getactciccode();
      }

      public void put(AppInstanceOrgsVORowImpl object, Object value) {
        object.setactciccode((String)value);
      }
    }
    ,
    actcontractid {
      public Object get(AppInstanceOrgsVORowImpl object) {
        return object.getactcontractid();
      }

      public void put(AppInstanceOrgsVORowImpl object, Object value) {
        object.setactcontractid((String)value);
      }
    }
    ,
    actcreate {
      public Object get(AppInstanceOrgsVORowImpl object) {
        return object.getactcreate();
      }

      public void put(AppInstanceOrgsVORowImpl object, Object value) {
        object.setactcreate((Date)value);
      }
    }
    ,
    actcreateby {
      public Object get(AppInstanceOrgsVORowImpl object) {
        return object.getactcreateby();
      }

      public void put(AppInstanceOrgsVORowImpl object, Object value) {
        object.setactcreateby((Long)value);
      }
    }
    ,
    actcustacctno {
      public Object get(AppInstanceOrgsVORowImpl object) {
        return object.getactcustacctno();
      }

      public void put(AppInstanceOrgsVORowImpl object, Object value) {
        object.setactcustacctno((String)value);
      }
    }
    ,
    actcustcode1 {
      public Object get(AppInstanceOrgsVORowImpl object) {
        return object.getactcustcode1();
      }

      public void put(AppInstanceOrgsVORowImpl object, Object value) {
        object.setactcustcode1((String)value);
      }
    }
    ,
    actcustcode2 {
      public Object get(AppInstanceOrgsVORowImpl object) {
        return object.getactcustcode2();
      }

      public void put(AppInstanceOrgsVORowImpl object, Object value) {
        object.setactcustcode2((String)value);
      }
    }
    ,
    actcustcode3 {
      public Object get(AppInstanceOrgsVORowImpl object) {
        return object.getactcustcode3();
      }

      public void put(AppInstanceOrgsVORowImpl object, Object value) {
        object.setactcustcode3((String)value);
      }
    }
    ,
    actdatalevel {
      public Object get(AppInstanceOrgsVORowImpl object) {
        return object.getactdatalevel();
      }

      public void put(AppInstanceOrgsVORowImpl object, Object value) {
        object.setactdatalevel((Long)value);
      }
    }
    ,
    actdisabled {
      public Object get(AppInstanceOrgsVORowImpl object) {
        return object.getactdisabled();
      }

      public void put(AppInstanceOrgsVORowImpl object, Object value) {
        object.setactdisabled((String)value);
      }
    }
    ,
    actdisabledbyparent {
      public Object get(AppInstanceOrgsVORowImpl object) {
        return object.getactdisabledbyparent();
      }

      public void put(AppInstanceOrgsVORowImpl object, Object value) {
        object.setactdisabledbyparent((String)value);
      }
    }
    ,
    actdivision {
      public Object get(AppInstanceOrgsVORowImpl object) {
        return object.getactdivision();
      }

      public void put(AppInstanceOrgsVORowImpl object, Object value) {
        object.setactdivision((String)value);
      }
    }
    ,
    actfedtaxid {
      public Object get(AppInstanceOrgsVORowImpl object) {
        return object.getactfedtaxid();
      }

      public void put(AppInstanceOrgsVORowImpl object, Object value) {
        object.setactfedtaxid((String)value);
      }
    }
    ,
    actfincntractid {
      public Object get(AppInstanceOrgsVORowImpl object) {
        return object.getactfincntractid();
      }

      public void put(AppInstanceOrgsVORowImpl object, Object value) {
        object.setactfincntractid((String)value);
      }
    }
    ,
    acthierarchy {
      public Object get(AppInstanceOrgsVORowImpl object) {
        return object.getacthierarchy();
      }

      public void put(AppInstanceOrgsVORowImpl object, Object value) {
        object.setacthierarchy((String)value);
      }
    }
    ,
    actldappath {
      public Object get(AppInstanceOrgsVORowImpl object) {
        return object.getactldappath();
      }

      public void put(AppInstanceOrgsVORowImpl object, Object value) {
        object.setactldappath((String)value);
      }
    }
    ,
    actloadate {
      public Object get(AppInstanceOrgsVORowImpl object) {
        return object.getactloadate();
      }

      public void put(AppInstanceOrgsVORowImpl object, Object value) {
        object.setactloadate((Date)value);
      }
    }
    ,
    actmaxusers {
      public Object get(AppInstanceOrgsVORowImpl object) {
        return object.getactmaxusers();
      }

      public void put(AppInstanceOrgsVORowImpl object, Object value) {
        object.setactmaxusers((Long)value);
      }
    }
    ,
    actownership {
      public Object get(AppInstanceOrgsVORowImpl object) {
        return object.getactownership();
      }

      public void put(AppInstanceOrgsVORowImpl object, Object value) {
        object.setactownership((String)value);
      }
    }
    ,
    actpicfeewaiver {
      public Object get(AppInstanceOrgsVORowImpl object) {
        return object.getactpicfeewaiver();
      }

      public void put(AppInstanceOrgsVORowImpl object, Object value) {
        object.setactpicfeewaiver((String)value);
      }
    }
    ,
    actrangep {
      public Object get(AppInstanceOrgsVORowImpl object) {
        return object.getactrangep();
      }

      public void put(AppInstanceOrgsVORowImpl object, Object value) {
        object.setactrangep((String)value);
      }
    }
    ,
    actresporgcode {
      public Object get(AppInstanceOrgsVORowImpl object) {
        return object.getactresporgcode();
      }

      public void put(AppInstanceOrgsVORowImpl object, Object value) {
        object.setactresporgcode((String)value);
      }
    }
    ,
    actsaleschannel {
      public Object get(AppInstanceOrgsVORowImpl object) {
        return object.getactsaleschannel();
      }

      public void put(AppInstanceOrgsVORowImpl object, Object value) {
        object.setactsaleschannel((String)value);
      }
    }
    ,
    actsalescity {
      public Object get(AppInstanceOrgsVORowImpl object) {
        return object.getactsalescity();
      }

      public void put(AppInstanceOrgsVORowImpl object, Object value) {
        object.setactsalescity((String)value);
      }
    }
    ,
    actsic {
      public Object get(AppInstanceOrgsVORowImpl object) {
        return object.getactsic();
      }

      public void put(AppInstanceOrgsVORowImpl object, Object value) {
        object.setactsic((String)value);
      }
    }
    ,
    actupdate {
      public Object get(AppInstanceOrgsVORowImpl object) {
        return object.getactupdate();
      }

      public void put(AppInstanceOrgsVORowImpl object, Object value) {
        object.setactupdate((Date)value);
      }
    }
    ,
    actupdatead {
      public Object get(AppInstanceOrgsVORowImpl object) {
        return object.getactupdatead();
      }

      public void put(AppInstanceOrgsVORowImpl object, Object value) {
        object.setactupdatead((String)value);
      }
    }
    ,
    actupdateby {
      public Object get(AppInstanceOrgsVORowImpl object) {
        return object.getactupdateby();
      }

      public void put(AppInstanceOrgsVORowImpl object, Object value) {
        object.setactupdateby((Long)value);
      }
    }
    ,
    actupn {
      public Object get(AppInstanceOrgsVORowImpl object) {
        return object.getactupn();
      }

      public void put(AppInstanceOrgsVORowImpl object, Object value) {
        object.setactupn((String)value);
      }
    }
    ,
    billingsysname {
      public Object get(AppInstanceOrgsVORowImpl object) {
        return object.getbillingsysname();
      }

      public void put(AppInstanceOrgsVORowImpl object, Object value) {
        object.setbillingsysname((String)value);
      }
    }
    ,
    organizationCustomerType {
      public Object get(AppInstanceOrgsVORowImpl object) {
        return object.getorganizationCustomerType();
      }

      public void put(AppInstanceOrgsVORowImpl object, Object value) {
        object.setorganizationCustomerType((String)value);
      }
    }
    ,
    organizationName {
      public Object get(AppInstanceOrgsVORowImpl object) {
        return object.getorganizationName();
      }

      public void put(AppInstanceOrgsVORowImpl object, Object value) {
        object.setorganizationName((String)value);
      }
    }
    ,
    organizationStatus {
      public Object get(AppInstanceOrgsVORowImpl object) {
        return object.getorganizationStatus();
      }

      public void put(AppInstanceOrgsVORowImpl object, Object value) {
        object.setorganizationStatus((String)value);
      }
    }
    ,
    parentOrganizationName {
      public Object get(AppInstanceOrgsVORowImpl object) {
        return object.getparentOrganizationName();
      }

      public void put(AppInstanceOrgsVORowImpl object, Object value) {
        object.setparentOrganizationName((String)value);
      }
    }
    ,
    parent_key {
      public Object get(AppInstanceOrgsVORowImpl object) {
        return object.getparent_key();
      }

      public void put(AppInstanceOrgsVORowImpl object, Object value) {
        object.setparent_key((String)value);
      }
    }
    ,
    entityIdLong {
      public Object get(AppInstanceOrgsVORowImpl object) {
        return object.getentityIdLong();
      }

      public void put(AppInstanceOrgsVORowImpl object, Object value) {
        object.setentityIdLong((Long)value);
      }
    }
    ,
    entityIdString {
      public Object get(AppInstanceOrgsVORowImpl object) {
        return object.getentityIdString();
      }

      public void put(AppInstanceOrgsVORowImpl object, Object value) {
        object.setentityIdString((String)value);
      }
    }
    ,
    entityType {
      public Object get(AppInstanceOrgsVORowImpl object) {
        return object.getentityType();
      }

      public void put(AppInstanceOrgsVORowImpl object, Object value) {
        object.setentityType((String)value);
      }
    }
    ,
    org_discriminator {
      public Object get(AppInstanceOrgsVORowImpl object) {
        return object.getorg_discriminator();
      }

      public void put(AppInstanceOrgsVORowImpl object, Object value) {
        object.setorg_discriminator((String)value);
      }
    }
    ,
    org_discriminator1 {
      public Object get(AppInstanceOrgsVORowImpl object) {
        return object.getorg_discriminator1();
      }

      public void put(AppInstanceOrgsVORowImpl object, Object value) {
        object.setorg_discriminator1((String)value);
      }
    }
    ,
    acthierarchytrans {
      public Object get(AppInstanceOrgsVORowImpl object) {
        return object.getacthierarchytrans();
      }

      public void put(AppInstanceOrgsVORowImpl object, Object value) {
        object.setacthierarchytrans((String)value);
      }
    }
    ,
    dynamicscope {
      public Object get(AppInstanceOrgsVORowImpl object) {
        return object.getdynamicscope();
      }

      public void put(AppInstanceOrgsVORowImpl object, Object value) {
        object.setdynamicscope((String)value);
      }
    }
    ,
    publicationid {
      public Object get(AppInstanceOrgsVORowImpl object) {
        return object.getpublicationid();
      }

      public void put(AppInstanceOrgsVORowImpl object, Object value) {
        object.setpublicationid((String)value);
      }
    }
    ,
    passwordPolicy {
      public Object get(AppInstanceOrgsVORowImpl object) {
        return object.getpasswordPolicy();
      }

      public void put(AppInstanceOrgsVORowImpl object, Object value) {
        object.setpasswordPolicy((String)value);
      }
    }
    ,
    searchRuleDN {
      public Object get(AppInstanceOrgsVORowImpl object) {
        return object.getsearchRuleDN();
      }

      public void put(AppInstanceOrgsVORowImpl object, Object value) {
        object.setsearchRuleDN((String)value);
      }
    }
    /**
     * With firstIndex at 0, the 53 constants give indices 0 to 52, for example act_key is 0,
     * actcreate is 10 and searchRuleDN is 52, so count() returns 53.
     */
    ;
    /**
     * This holds a cached copy of values(). Each values() call returns a fresh cloned array, so
     * reusing one array avoids an allocation on every attribute access.
     */
    private static AttributesEnum[] vals = null;
    /**
     * This is the index given to the first constant. Every index and count() is offset by it, so
     * changing it moves the whole block together.
     */
    private static int firstIndex = 0;

    /**
     * This reads this constant's attribute through the row's typed getter.
     */
    public abstract Object get(AppInstanceOrgsVORowImpl object);

    /**
     * This writes this constant's attribute through the row's typed setter. The cast in each
     * constant throws ClassCastException when the value has the wrong runtime type, for example an
     * Integer for a Long attribute. A null value passes the cast unchanged.
     */
    public abstract void put(AppInstanceOrgsVORowImpl object, Object value);

    /**
     * For example, actcreateby has ordinal 11, so with firstIndex 0 its index is 11.
     */
    public int index() {
      return AttributesEnum.firstIndex() + ordinal();
    }

    public static int firstIndex() {
      return firstIndex;
    }

    /**
     * This is one past the last index. It is the exclusive upper bound used by the accessor range
     * checks.
     */
    public static int count() {
      return AttributesEnum.firstIndex() + AttributesEnum.staticValues().length;
    }

    public static AttributesEnum[] staticValues() {
      // The lazy initialization is not synchronized. A race only makes two threads each store an
      // equivalent values() array, and either array gives the same lookups.
      if (vals == null) {
        vals = AttributesEnum.values();
      }
      return vals;
    }
  }

  /**
   * These constants are computed from the enum when the class initializes, so they always agree
   * with ordinal order. For example, ACTUPDATEBY is 35 and ENTITYIDLONG is 43.
   */
  public static final int ACT_KEY = AttributesEnum.act_key.index();
  public static final int ACTBILLID = AttributesEnum.actbillid.index();
  public static final int ACTBILLINGSYSKEY = AttributesEnum.actbillingsyskey.index();
  public static final int ACTBIZGROUP = AttributesEnum.actbizgroup.index();
  public static final int ACTBIZRES = AttributesEnum.actbizres.index();
  public static final int ACTCARRIERCODE1 = AttributesEnum.actcarriercode1.index();
  public static final int ACTCARRIERCODE2 = AttributesEnum.actcarriercode2.index();
  public static final int ACTCARRIERCODE3 = AttributesEnum.actcarriercode3.index();
  public static final int ACTCICCODE = AttributesEnum.actciccode.index();
  public static final int ACTCONTRACTID = AttributesEnum.actcontractid.index();
  public static final int ACTCREATE = AttributesEnum.actcreate.index();
  public static final int ACTCREATEBY = AttributesEnum.actcreateby.index();
  public static final int ACTCUSTACCTNO = AttributesEnum.actcustacctno.index();
  public static final int ACTCUSTCODE1 = AttributesEnum.actcustcode1.index();
  public static final int ACTCUSTCODE2 = AttributesEnum.actcustcode2.index();
  public static final int ACTCUSTCODE3 = AttributesEnum.actcustcode3.index();
  public static final int ACTDATALEVEL = AttributesEnum.actdatalevel.index();
  public static final int ACTDISABLED = AttributesEnum.actdisabled.index();
  public static final int ACTDISABLEDBYPARENT = AttributesEnum.actdisabledbyparent.index();
  public static final int ACTDIVISION = AttributesEnum.actdivision.index();
  public static final int ACTFEDTAXID = AttributesEnum.actfedtaxid.index();
  public static final int ACTFINCNTRACTID = AttributesEnum.actfincntractid.index();
  public static final int ACTHIERARCHY = AttributesEnum.acthierarchy.index();
  public static final int ACTLDAPPATH = AttributesEnum.actldappath.index();
  public static final int ACTLOADATE = AttributesEnum.actloadate.index();
  public static final int ACTMAXUSERS = AttributesEnum.actmaxusers.index();
  public static final int ACTOWNERSHIP = AttributesEnum.actownership.index();
  public static final int ACTPICFEEWAIVER = AttributesEnum.actpicfeewaiver.index();
  public static final int ACTRANGEP = AttributesEnum.actrangep.index();
  public static final int ACTRESPORGCODE = AttributesEnum.actresporgcode.index();
  public static final int ACTSALESCHANNEL = AttributesEnum.actsaleschannel.index();
  public static final int ACTSALESCITY = AttributesEnum.actsalescity.index();
  public static final int ACTSIC = AttributesEnum.actsic.index();
  public static final int ACTUPDATE = AttributesEnum.actupdate.index();
  public static final int ACTUPDATEAD = AttributesEnum.actupdatead.index();
  public static final int ACTUPDATEBY = AttributesEnum.actupdateby.index();
  public static final int ACTUPN = AttributesEnum.actupn.index();
  public static final int BILLINGSYSNAME = AttributesEnum.billingsysname.index();
  public static final int ORGANIZATIONCUSTOMERTYPE = AttributesEnum.organizationCustomerType.index();
  public static final int ORGANIZATIONNAME = AttributesEnum.organizationName.index();
  public static final int ORGANIZATIONSTATUS = AttributesEnum.organizationStatus.index();
  public static final int PARENTORGANIZATIONNAME = AttributesEnum.parentOrganizationName.index();
  public static final int PARENT_KEY = AttributesEnum.parent_key.index();
  public static final int ENTITYIDLONG = AttributesEnum.entityIdLong.index();
  public static final int ENTITYIDSTRING = AttributesEnum.entityIdString.index();
  public static final int ENTITYTYPE = AttributesEnum.entityType.index();
  public static final int ORG_DISCRIMINATOR = AttributesEnum.org_discriminator.index();
  public static final int ORG_DISCRIMINATOR1 = AttributesEnum.org_discriminator1.index();
  public static final int ACTHIERARCHYTRANS = AttributesEnum.acthierarchytrans.index();
  public static final int DYNAMICSCOPE = AttributesEnum.dynamicscope.index();
  public static final int PUBLICATIONID = AttributesEnum.publicationid.index();
  public static final int PASSWORDPOLICY = AttributesEnum.passwordPolicy.index();
  public static final int SEARCHRULEDN = AttributesEnum.searchRuleDN.index();

  /**
   * This is the default constructor.
   */
  public AppInstanceOrgsVORowImpl() {
  }

  /**
   * Gets AppInstanceOrgsEO entity object.
   * @return the AppInstanceOrgsEO
   */
  public OrganizationEOImpl getAppInstanceOrgsEO() {
    // This is the entity usage at position 0 of this row.
    return (AppInstanceOrgsEOImpl)getEntity(0);
  }

  /**
   * Gets OrganizationEO entity object.
   * @return the OrganizationEO
   */
  public OrganizationEOImpl getOrganizationEO() {
    // This is the entity usage at position 1 of this row.
    return (OrganizationEOImpl)getEntity(1);
  }

  /**
   * Gets the attribute value for ACT_KEY.
   * @return the act_key
   */
  public String getact_key() {
    // The cast throws ClassCastException if the stored value is not a String. A null attribute is
    // returned as null.
    return (String)getAttributeInternal(ACT_KEY);
  }

  /**
   * Sets <code>value</code> as the attribute value for act_key.
   * @param value value to set the ACT_KEY
   */
  public void setact_key(String value) {
    setAttributeInternal(ACT_KEY, value);
  }

  /**
   * Gets the attribute value for ACTBILLID.
   * @return the actbillid
   */
  public String getactbillid() {
    return (String)getAttributeInternal(ACTBILLID);
  }

  /**
   * Sets <code>value</code> as the attribute value for actbillid.
   * @param value value to set the ACTBILLID
   */
  public void setactbillid(String value) {
    setAttributeInternal(ACTBILLID, value);
  }

  /**
   * Gets the attribute value for ACTBILLINGSYSKEY.
   * @return the actbillingsyskey
   */
  public String getactbillingsyskey() {
    return (String)getAttributeInternal(ACTBILLINGSYSKEY);
  }

  /**
   * Sets <code>value</code> as the attribute value for actbillingsyskey.
   * @param value value to set the ACTBILLINGSYSKEY
   */
  public void setactbillingsyskey(String value) {
    setAttributeInternal(ACTBILLINGSYSKEY, value);
  }

  /**
   * Gets the attribute value for ACTBIZGROUP.
   * @return the actbizgroup
   */
  public String getactbizgroup() {
    return (String)getAttributeInternal(ACTBIZGROUP);
  }

  /**
   * Sets <code>value</code> as the attribute value for actbizgroup.
   * @param value value to set the ACTBIZGROUP
   */
  public void setactbizgroup(String value) {
    setAttributeInternal(ACTBIZGROUP, value);
  }

  /**
   * Gets the attribute value for ACTBIZRES.
   * @return the actbizres
   */
  public String getactbizres() {
    return (String)getAttributeInternal(ACTBIZRES);
  }

  /**
   * Sets <code>value</code> as the attribute value for actbizres.
   * @param value value to set the ACTBIZRES
   */
  public void setactbizres(String value) {
    setAttributeInternal(ACTBIZRES, value);
  }

  /**
   * Gets the attribute value for ACTCARRIERCODE1.
   * @return the actcarriercode1
   */
  public String getactcarriercode1() {
    return (String)getAttributeInternal(ACTCARRIERCODE1);
  }

  /**
   * Sets <code>value</code> as the attribute value for actcarriercode1.
   * @param value value to set the ACTCARRIERCODE1
   */
  public void setactcarriercode1(String value) {
    setAttributeInternal(ACTCARRIERCODE1, value);
  }

  /**
   * Gets the attribute value for ACTCARRIERCODE2.
   * @return the actcarriercode2
   */
  public String getactcarriercode2() {
    return (String)getAttributeInternal(ACTCARRIERCODE2);
  }

  /**
   * Sets <code>value</code> as the attribute value for actcarriercode2.
   * @param value value to set the ACTCARRIERCODE2
   */
  public void setactcarriercode2(String value) {
    setAttributeInternal(ACTCARRIERCODE2, value);
  }

  /**
   * Gets the attribute value for ACTCARRIERCODE3.
   * @return the actcarriercode3
   */
  public String getactcarriercode3() {
    return (String)getAttributeInternal(ACTCARRIERCODE3);
  }

  /**
   * Sets <code>value</code> as the attribute value for actcarriercode3.
   * @param value value to set the ACTCARRIERCODE3
   */
  public void setactcarriercode3(String value) {
    setAttributeInternal(ACTCARRIERCODE3, value);
  }

  /**
   * Gets the attribute value for ACTCICCODE.
   * @return the actciccode
   */
  public String getactciccode() {
    return (String)getAttributeInternal(ACTCICCODE);
  }

  /**
   * Sets <code>value</code> as the attribute value for actciccode.
   * @param value value to set the ACTCICCODE
   */
  public void setactciccode(String value) {
    setAttributeInternal(ACTCICCODE, value);
  }

  /**
   * Gets the attribute value for ACTCONTRACTID.
   * @return the actcontractid
   */
  public String getactcontractid() {
    return (String)getAttributeInternal(ACTCONTRACTID);
  }

  /**
   * Sets <code>value</code> as the attribute value for actcontractid.
   * @param value value to set the ACTCONTRACTID
   */
  public void setactcontractid(String value) {
    setAttributeInternal(ACTCONTRACTID, value);
  }

  /**
   * Gets the attribute value for ACTCREATE.
   * @return the actcreate
   */
  public Date getactcreate() {
    // The value is an oracle.jbo.domain.Date, not java.util.Date.
    return (Date)getAttributeInternal(ACTCREATE);
  }

  /**
   * Sets <code>value</code> as the attribute value for actcreate.
   * @param value value to set the ACTCREATE
   */
  public void setactcreate(Date value) {
    setAttributeInternal(ACTCREATE, value);
  }

  /**
   * Gets the attribute value for ACTCREATEBY.
   * @return the actcreateby
   */
  public Long getactcreateby() {
    // The value is a boxed Long and may be null, so unboxing it without a check can throw
    // NullPointerException.
    return (Long)getAttributeInternal(ACTCREATEBY);
  }

  /**
   * Sets <code>value</code> as the attribute value for actcreateby.
   * @param value value to set the ACTCREATEBY
   */
  public void setactcreateby(Long value) {
    setAttributeInternal(ACTCREATEBY, value);
  }

  /**
   * Gets the attribute value for ACTCUSTACCTNO.
   * @return the actcustacctno
   */
  public String getactcustacctno() {
    return (String)getAttributeInternal(ACTCUSTACCTNO);
  }

  /**
   * Sets <code>value</code> as the attribute value for actcustacctno.
   * @param value value to set the ACTCUSTACCTNO
   */
  public void setactcustacctno(String value) {
    setAttributeInternal(ACTCUSTACCTNO, value);
  }

  /**
   * Gets the attribute value for ACTCUSTCODE1.
   * @return the actcustcode1
   */
  public String getactcustcode1() {
    return (String)getAttributeInternal(ACTCUSTCODE1);
  }

  /**
   * Sets <code>value</code> as the attribute value for actcustcode1.
   * @param value value to set the ACTCUSTCODE1
   */
  public void setactcustcode1(String value) {
    setAttributeInternal(ACTCUSTCODE1, value);
  }

  /**
   * Gets the attribute value for ACTCUSTCODE2.
   * @return the actcustcode2
   */
  public String getactcustcode2() {
    return (String)getAttributeInternal(ACTCUSTCODE2);
  }

  /**
   * Sets <code>value</code> as the attribute value for actcustcode2.
   * @param value value to set the ACTCUSTCODE2
   */
  public void setactcustcode2(String value) {
    setAttributeInternal(ACTCUSTCODE2, value);
  }

  /**
   * Gets the attribute value for ACTCUSTCODE3.
   * @return the actcustcode3
   */
  public String getactcustcode3() {
    return (String)getAttributeInternal(ACTCUSTCODE3);
  }

  /**
   * Sets <code>value</code> as the attribute value for actcustcode3.
   * @param value value to set the ACTCUSTCODE3
   */
  public void setactcustcode3(String value) {
    setAttributeInternal(ACTCUSTCODE3, value);
  }

  /**
   * Gets the attribute value for ACTDATALEVEL.
   * @return the actdatalevel
   */
  public Long getactdatalevel() {
    return (Long)getAttributeInternal(ACTDATALEVEL);
  }

  /**
   * Sets <code>value</code> as the attribute value for actdatalevel.
   * @param value value to set the ACTDATALEVEL
   */
  public void setactdatalevel(Long value) {
    setAttributeInternal(ACTDATALEVEL, value);
  }

  /**
   * Gets the attribute value for ACTDISABLED.
   * @return the actdisabled
   */
  public String getactdisabled() {
    return (String)getAttributeInternal(ACTDISABLED);
  }

  /**
   * Sets <code>value</code> as the attribute value for actdisabled.
   * @param value value to set the ACTDISABLED
   */
  public void setactdisabled(String value) {
    setAttributeInternal(ACTDISABLED, value);
  }

  /**
   * Gets the attribute value for ACTDISABLEDBYPARENT.
   * @return the actdisabledbyparent
   */
  public String getactdisabledbyparent() {
    return (String)getAttributeInternal(ACTDISABLEDBYPARENT);
  }

  /**
   * Sets <code>value</code> as the attribute value for actdisabledbyparent.
   * @param value value to set the ACTDISABLEDBYPARENT
   */
  public void setactdisabledbyparent(String value) {
    setAttributeInternal(ACTDISABLEDBYPARENT, value);
  }

  /**
   * Gets the attribute value for ACTDIVISION.
   * @return the actdivision
   */
  public String getactdivision() {
    return (String)getAttributeInternal(ACTDIVISION);
  }

  /**
   * Sets <code>value</code> as the attribute value for actdivision.
   * @param value value to set the ACTDIVISION
   */
  public void setactdivision(String value) {
    setAttributeInternal(ACTDIVISION, value);
  }

  /**
   * Gets the attribute value for ACTFEDTAXID.
   * @return the actfedtaxid
   */
  public String getactfedtaxid() {
    return (String)getAttributeInternal(ACTFEDTAXID);
  }

  /**
   * Sets <code>value</code> as the attribute value for actfedtaxid.
   * @param value value to set the ACTFEDTAXID
   */
  public void setactfedtaxid(String value) {
    setAttributeInternal(ACTFEDTAXID, value);
  }

  /**
   * Gets the attribute value for ACTFINCNTRACTID.
   * @return the actfincntractid
   */
  public String getactfincntractid() {
    return (String)getAttributeInternal(ACTFINCNTRACTID);
  }

  /**
   * Sets <code>value</code> as the attribute value for actfincntractid.
   * @param value value to set the ACTFINCNTRACTID
   */
  public void setactfincntractid(String value) {
    setAttributeInternal(ACTFINCNTRACTID, value);
  }

  /**
   * Gets the attribute value for ACTHIERARCHY.
   * @return the acthierarchy
   */
  public String getacthierarchy() {
    return (String)getAttributeInternal(ACTHIERARCHY);
  }

  /**
   * Sets <code>value</code> as the attribute value for acthierarchy.
   * @param value value to set the ACTHIERARCHY
   */
  public void setacthierarchy(String value) {
    setAttributeInternal(ACTHIERARCHY, value);
  }

  /**
   * Gets the attribute value for ACTLDAPPATH.
   * @return the actldappath
   */
  public String getactldappath() {
    return (String)getAttributeInternal(ACTLDAPPATH);
  }

  /**
   * Sets <code>value</code> as the attribute value for actldappath.
   * @param value value to set the ACTLDAPPATH
   */
  public void setactldappath(String value) {
    setAttributeInternal(ACTLDAPPATH, value);
  }

  /**
   * Gets the attribute value for ACTLOADATE.
   * @return the actloadate
   */
  public Date getactloadate() {
    return (Date)getAttributeInternal(ACTLOADATE);
  }

  /**
   * Sets <code>value</code> as the attribute value for actloadate.
   * @param value value to set the ACTLOADATE
   */
  public void setactloadate(Date value) {
    setAttributeInternal(ACTLOADATE, value);
  }

  /**
   * Gets the attribute value for ACTMAXUSERS.
   * @return the actmaxusers
   */
  public Long getactmaxusers() {
    return (Long)getAttributeInternal(ACTMAXUSERS);
  }

  /**
   * Sets <code>value</code> as the attribute value for actmaxusers.
   * @param value value to set the ACTMAXUSERS
   */
  public void setactmaxusers(Long value) {
    setAttributeInternal(ACTMAXUSERS, value);
  }

  /**
   * Gets the attribute value for ACTOWNERSHIP.
   * @return the actownership
   */
  public String getactownership() {
    return (String)getAttributeInternal(ACTOWNERSHIP);
  }

  /**
   * Sets <code>value</code> as the attribute value for actownership.
   * @param value value to set the ACTOWNERSHIP
   */
  public void setactownership(String value) {
    setAttributeInternal(ACTOWNERSHIP, value);
  }

  /**
   * Gets the attribute value for ACTPICFEEWAIVER.
   * @return the actpicfeewaiver
   */
  public String getactpicfeewaiver() {
    return (String)getAttributeInternal(ACTPICFEEWAIVER);
  }

  /**
   * Sets <code>value</code> as the attribute value for actpicfeewaiver.
   * @param value value to set the ACTPICFEEWAIVER
   */
  public void setactpicfeewaiver(String value) {
    setAttributeInternal(ACTPICFEEWAIVER, value);
  }

  /**
   * Gets the attribute value for ACTRANGEP.
   * @return the actrangep
   */
  public String getactrangep() {
    return (String)getAttributeInternal(ACTRANGEP);
  }

  /**
   * Sets <code>value</code> as the attribute value for actrangep.
   * @param value value to set the ACTRANGEP
   */
  public void setactrangep(String value) {
    setAttributeInternal(ACTRANGEP, value);
  }

  /**
   * Gets the attribute value for ACTRESPORGCODE.
   * @return the actresporgcode
   */
  public String getactresporgcode() {
    return (String)getAttributeInternal(ACTRESPORGCODE);
  }

  /**
   * Sets <code>value</code> as the attribute value for actresporgcode.
   * @param value value to set the ACTRESPORGCODE
   */
  public void setactresporgcode(String value) {
    setAttributeInternal(ACTRESPORGCODE, value);
  }

  /**
   * Gets the attribute value for ACTSALESCHANNEL.
   * @return the actsaleschannel
   */
  public String getactsaleschannel() {
    return (String)getAttributeInternal(ACTSALESCHANNEL);
  }

  /**
   * Sets <code>value</code> as the attribute value for actsaleschannel.
   * @param value value to set the ACTSALESCHANNEL
   */
  public void setactsaleschannel(String value) {
    setAttributeInternal(ACTSALESCHANNEL, value);
  }

  /**
   * Gets the attribute value for ACTSALESCITY.
   * @return the actsalescity
   */
  public String getactsalescity() {
    return (String)getAttributeInternal(ACTSALESCITY);
  }

  /**
   * Sets <code>value</code> as the attribute value for actsalescity.
   * @param value value to set the ACTSALESCITY
   */
  public void setactsalescity(String value) {
    setAttributeInternal(ACTSALESCITY, value);
  }

  /**
   * Gets the attribute value for ACTSIC.
   * @return the actsic
   */
  public String getactsic() {
    return (String)getAttributeInternal(ACTSIC);
  }

  /**
   * Sets <code>value</code> as the attribute value for actsic.
   * @param value value to set the ACTSIC
   */
  public void setactsic(String value) {
    setAttributeInternal(ACTSIC, value);
  }

  /**
   * Gets the attribute value for ACTUPDATE.
   * @return the actupdate
   */
  public Date getactupdate() {
    return (Date)getAttributeInternal(ACTUPDATE);
  }

  /**
   * Sets <code>value</code> as the attribute value for actupdate.
   * @param value value to set the ACTUPDATE
   */
  public void setactupdate(Date value) {
    setAttributeInternal(ACTUPDATE, value);
  }

  /**
   * Gets the attribute value for ACTUPDATEAD.
   * @return the actupdatead
   */
  public String getactupdatead() {
    return (String)getAttributeInternal(ACTUPDATEAD);
  }

  /**
   * Sets <code>value</code> as the attribute value for actupdatead.
   * @param value value to set the ACTUPDATEAD
   */
  public void setactupdatead(String value) {
    setAttributeInternal(ACTUPDATEAD, value);
  }

  /**
   * Gets the attribute value for ACTUPDATEBY.
   * @return the actupdateby
   */
  public Long getactupdateby() {
    return (Long)getAttributeInternal(ACTUPDATEBY);
  }

  /**
   * Sets <code>value</code> as the attribute value for actupdateby.
   * @param value value to set the ACTUPDATEBY
   */
  public void setactupdateby(Long value) {
    setAttributeInternal(ACTUPDATEBY, value);
  }

  /**
   * Gets the attribute value for ACTUPN.
   * @return the actupn
   */
  public String getactupn() {
    return (String)getAttributeInternal(ACTUPN);
  }

  /**
   * Sets <code>value</code> as the attribute value for actupn.
   * @param value value to set the ACTUPN
   */
  public void setactupn(String value) {
    setAttributeInternal(ACTUPN, value);
  }

  /**
   * Gets the attribute value for BILLINGSYSNAME.
   * @return the billingsysname
   */
  public String getbillingsysname() {
    return (String)getAttributeInternal(BILLINGSYSNAME);
  }

  /**
   * Sets <code>value</code> as the attribute value for billingsysname.
   * @param value value to set the BILLINGSYSNAME
   */
  public void setbillingsysname(String value) {
    setAttributeInternal(BILLINGSYSNAME, value);
  }

  /**
   * Gets the attribute value for ORGANIZATIONCUSTOMERTYPE.
   * @return the organizationCustomerType
   */
  public String getorganizationCustomerType() {
    return (String)getAttributeInternal(ORGANIZATIONCUSTOMERTYPE);
  }

  /**
   * Sets <code>value</code> as the attribute value for organizationCustomerType.
   * @param value value to set the ORGANIZATIONCUSTOMERTYPE
   */
  public void setorganizationCustomerType(String value) {
    setAttributeInternal(ORGANIZATIONCUSTOMERTYPE, value);
  }

  /**
   * Gets the attribute value for ORGANIZATIONNAME.
   * @return the organizationName
   */
  public String getorganizationName() {
    return (String)getAttributeInternal(ORGANIZATIONNAME);
  }

  /**
   * Sets <code>value</code> as the attribute value for organizationName.
   * @param value value to set the ORGANIZATIONNAME
   */
  public void setorganizationName(String value) {
    setAttributeInternal(ORGANIZATIONNAME, value);
  }

  /**
   * Gets the attribute value for ORGANIZATIONSTATUS.
   * @return the organizationStatus
   */
  public String getorganizationStatus() {
    return (String)getAttributeInternal(ORGANIZATIONSTATUS);
  }

  /**
   * Sets <code>value</code> as the attribute value for organizationStatus.
   * @param value value to set the ORGANIZATIONSTATUS
   */
  public void setorganizationStatus(String value) {
    setAttributeInternal(ORGANIZATIONSTATUS, value);
  }

  /**
   * Gets the attribute value for PARENTORGANIZATIONNAME.
   * @return the parentOrganizationName
   */
  public String getparentOrganizationName() {
    return (String)getAttributeInternal(PARENTORGANIZATIONNAME);
  }

  /**
   * Sets <code>value</code> as the attribute value for parentOrganizationName.
   * @param value value to set the PARENTORGANIZATIONNAME
   */
  public void setparentOrganizationName(String value) {
    setAttributeInternal(PARENTORGANIZATIONNAME, value);
  }

  /**
   * Gets the attribute value for PARENT_KEY.
   * @return the parent_key
   */
  public String getparent_key() {
    return (String)getAttributeInternal(PARENT_KEY);
  }

  /**
   * Sets <code>value</code> as the attribute value for parent_key.
   * @param value value to set the PARENT_KEY
   */
  public void setparent_key(String value) {
    setAttributeInternal(PARENT_KEY, value);
  }

  /**
   * Gets the attribute value for ENTITYIDLONG.
   * @return the entityIdLong
   */
  public Long getentityIdLong() {
    return (Long)getAttributeInternal(ENTITYIDLONG);
  }

  /**
   * Sets <code>value</code> as the attribute value for entityIdLong.
   * @param value value to set the ENTITYIDLONG
   */
  public void setentityIdLong(Long value) {
    setAttributeInternal(ENTITYIDLONG, value);
  }

  /**
   * Gets the attribute value for ENTITYIDSTRING.
   * @return the entityIdString
   */
  public String getentityIdString() {
    return (String)getAttributeInternal(ENTITYIDSTRING);
  }

  /**
   * Sets <code>value</code> as the attribute value for entityIdString.
   * @param value value to set the ENTITYIDSTRING
   */
  public void setentityIdString(String value) {
    setAttributeInternal(ENTITYIDSTRING, value);
  }

  /**
   * Gets the attribute value for ENTITYTYPE.
   * @return the entityType
   */
  public String getentityType() {
    return (String)getAttributeInternal(ENTITYTYPE);
  }

  /**
   * Sets <code>value</code> as the attribute value for entityType.
   * @param value value to set the ENTITYTYPE
   */
  public void setentityType(String value) {
    setAttributeInternal(ENTITYTYPE, value);
  }

  /**
   * Gets the attribute value for ORG_DISCRIMINATOR.
   * @return the org_discriminator
   */
  public String getorg_discriminator() {
    return (String)getAttributeInternal(ORG_DISCRIMINATOR);
  }

  /**
   * Sets <code>value</code> as the attribute value for org_discriminator.
   * @param value value to set the ORG_DISCRIMINATOR
   */
  public void setorg_discriminator(String value) {
    setAttributeInternal(ORG_DISCRIMINATOR, value);
  }

  /**
   * Gets the attribute value for ORG_DISCRIMINATOR1.
   * @return the org_discriminator1
   */
  public String getorg_discriminator1() {
    return (String)getAttributeInternal(ORG_DISCRIMINATOR1);
  }

  /**
   * Sets <code>value</code> as the attribute value for org_discriminator1.
   * @param value value to set the ORG_DISCRIMINATOR1
   */
  public void setorg_discriminator1(String value) {
    setAttributeInternal(ORG_DISCRIMINATOR1, value);
  }

  /**
   * Gets the attribute value for ACTHIERARCHYTRANS.
   * @return the acthierarchytrans
   */
  public String getacthierarchytrans() {
    return (String)getAttributeInternal(ACTHIERARCHYTRANS);
  }

  /**
   * Sets <code>value</code> as the attribute value for acthierarchytrans.
   * @param value value to set the ACTHIERARCHYTRANS
   */
  public void setacthierarchytrans(String value) {
    setAttributeInternal(ACTHIERARCHYTRANS, value);
  }

  /**
   * Gets the attribute value for DYNAMICSCOPE.
   * @return the dynamicscope
   */
  public String getdynamicscope() {
    return (String)getAttributeInternal(DYNAMICSCOPE);
  }

  /**
   * Sets <code>value</code> as the attribute value for dynamicscope.
   * @param value value to set the DYNAMICSCOPE
   */
  public void setdynamicscope(String value) {
    setAttributeInternal(DYNAMICSCOPE, value);
  }

  /**
   * Gets the attribute value for PUBLICATIONID.
   * @return the publicationid
   */
  public String getpublicationid() {
    return (String)getAttributeInternal(PUBLICATIONID);
  }

  /**
   * Sets <code>value</code> as the attribute value for publicationid.
   * @param value value to set the PUBLICATIONID
   */
  public void setpublicationid(String value) {
    setAttributeInternal(PUBLICATIONID, value);
  }

  /**
   * Gets the attribute value for PASSWORDPOLICY.
   * @return the passwordPolicy
   */
  public String getpasswordPolicy() {
    return (String)getAttributeInternal(PASSWORDPOLICY);
  }

  /**
   * Sets <code>value</code> as the attribute value for passwordPolicy.
   * @param value value to set the PASSWORDPOLICY
   */
  public void setpasswordPolicy(String value) {
    setAttributeInternal(PASSWORDPOLICY, value);
  }

  /**
   * Gets the attribute value for SEARCHRULEDN.
   * @return the searchRuleDN
   */
  public String getsearchRuleDN() {
    return (String)getAttributeInternal(SEARCHRULEDN);
  }

  /**
   * Sets <code>value</code> as the attribute value for searchRuleDN.
   * @param value value to set the SEARCHRULEDN
   */
  public void setsearchRuleDN(String value) {
    setAttributeInternal(SEARCHRULEDN, value);
  }

  /**
   * Reads an attribute through its typed getter when the index belongs to this row.
   * @param index the index identifying the attribute
   * @param attrDef the attribute
   * @return the attribute value
   * @throws Exception
   */
  protected Object getAttrInvokeAccessor(int index,
                                         AttributeDefImpl attrDef) throws Exception {
    // Only indices in the range from firstIndex() up to, but not including, count() map to a
    // constant here. Any other index, including a negative one, goes to the superclass.
    if ((index >= AttributesEnum.firstIndex()) && (index < AttributesEnum.count())) {
      // Subtracting firstIndex() turns the attribute index into an array position. For example,
      // index 40 selects organizationName.
      return AttributesEnum.staticValues()[index - AttributesEnum.firstIndex()].get(this);
    }
    return super.getAttrInvokeAccessor(index, attrDef);
  }

  /**
   * Writes an attribute through its typed setter when the index belongs to this row.
   * @param index the index identifying the attribute
   * @param value the value to assign to the attribute
   * @param attrDef the attribute
   * @throws Exception
   */
  protected void setAttrInvokeAccessor(int index, Object value,
                                       AttributeDefImpl attrDef) throws Exception {
    // This uses the same range rule as the getter, so reads and writes route identical indices to
    // the typed accessors.
    if ((index >= AttributesEnum.firstIndex()) && (index < AttributesEnum.count())) {
      // The value reaches the typed setter through the constant's cast. A value of the wrong type
      // fails here with ClassCastException before anything is stored.
      AttributesEnum.staticValues()[index - AttributesEnum.firstIndex()].put(this, value);
      // The return stops the superclass from handling the same index a second time.
      return;
    }
    super.setAttrInvokeAccessor(index, value, attrDef);
  }
}
