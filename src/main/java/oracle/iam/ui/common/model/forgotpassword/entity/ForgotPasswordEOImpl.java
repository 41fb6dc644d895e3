package oracle.iam.ui.common.model.forgotpassword.entity;

import oracle.iam.ui.common.model.forgotpassword.ForgotPasswordAdapterBean;
import oracle.iam.ui.common.model.forgotpassword.ForgotPasswordDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticEO;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;

/**
 * Programmatic entity for forgot password. Attribute indexes follow AttributesEnum order, so the
 * enum order must match the attribute order in the entity definition.
 */
public class ForgotPasswordEOImpl extends OIMProgrammaticEO {
    /**
     * Each index is firstIndex plus the ordinal; with firstIndex 0, USERLOGIN is 0, PASSWORD is 7
     * and QUESTION4 is 9.
     */
    public static final int USERLOGIN = AttributesEnum.userLogin.index();
    public static final int QUESTION1 = AttributesEnum.question1.index();
    public static final int QUESTION2 = AttributesEnum.question2.index();
    public static final int QUESTION3 = AttributesEnum.question3.index();
    public static final int ANSWER1 = AttributesEnum.answer1.index();
    public static final int ANSWER2 = AttributesEnum.answer2.index();
    public static final int ANSWER3 = AttributesEnum.answer3.index();
    public static final int PASSWORD = AttributesEnum.password.index();
    public static final int TENANTNAME = AttributesEnum.tenantName.index();
    /**
     * Questions and answers 4 to 10 come after tenantName in the enum, so their indexes are not
     * contiguous with questions 1 to 3.
     */
    public static final int QUESTION4 = AttributesEnum.question4.index();
    public static final int QUESTION5 = AttributesEnum.question5.index();
    public static final int QUESTION6 = AttributesEnum.question6.index();
    public static final int QUESTION7 = AttributesEnum.question7.index();
    public static final int QUESTION8 = AttributesEnum.question8.index();
    public static final int QUESTION9 = AttributesEnum.question9.index();
    public static final int QUESTION10 = AttributesEnum.question10.index();
    public static final int ANSWER4 = AttributesEnum.answer4.index();
    public static final int ANSWER5 = AttributesEnum.answer5.index();
    public static final int ANSWER6 = AttributesEnum.answer6.index();
    public static final int ANSWER7 = AttributesEnum.answer7.index();
    public static final int ANSWER8 = AttributesEnum.answer8.index();
    public static final int ANSWER9 = AttributesEnum.answer9.index();
    public static final int ANSWER10 = AttributesEnum.answer10.index();
	
	/**
	 * Cached definition, filled on first call to getDefinitionObject.
	 */
	private static EntityDefImpl mDefinitionObject;

	
	/**
	 * Synchronized lazy lookup; the name string must match the entity definition's full name or
	 * the lookup finds nothing.
	 */
	public static synchronized EntityDefImpl getDefinitionObject() {
        if (mDefinitionObject == null) {
            mDefinitionObject = (EntityDefImpl)EntityDefImpl.findDefObject("oracle.iam.ui.common.model.forgotpassword.entity.ForgotPasswordEO");
        }
        return mDefinitionObject;
    }

    /**Gets the attribute value for the entity attribute
     * @return the value
     */
    public String getuserLogin() {
        // Reads the stored value directly, bypassing getAttrInvokeAccessor, so no recursion
        // through the enum.
        return (String) getAttributeInternal(USERLOGIN);
    }

    /**Sets <code>value</code> as the entity attribute value
     * @param value value to set the attribute
     */
    public void setuserLogin(String value) {
        // Writes directly; going through setAttribute here would loop back via
        // setAttrInvokeAccessor.
        setAttributeInternal(USERLOGIN, value);
    }

    /**Gets the attribute value for the entity attribute
     * @return the value
     */
    public String getquestion1() {
        return (String) getAttributeInternal(QUESTION1);
    }

    /**Sets <code>value</code> as the entity attribute value
     * @param value value to set the attribute
     */
    public void setquestion1(String value) {
        setAttributeInternal(QUESTION1, value);
    }

    /**Gets the attribute value for the entity attribute
     * @return the value
     */
    public String getquestion2() {
        return (String) getAttributeInternal(QUESTION2);
    }

    /**Sets <code>value</code> as the entity attribute value
     * @param value value to set the attribute
     */
    public void setquestion2(String value) {
        setAttributeInternal(QUESTION2, value);
    }

    /**Gets the attribute value for the entity attribute
     * @return the value
     */
    public String getquestion3() {
        return (String) getAttributeInternal(QUESTION3);
    }

    /**Sets <code>value</code> as the entity attribute value
     * @param value value to set the attribute
     */
    public void setquestion3(String value) {
        setAttributeInternal(QUESTION3, value);
    }

    /**Gets the attribute value for the entity attribute
     * @return the value
     */
    public String getanswer1() {
        return (String) getAttributeInternal(ANSWER1);
    }

    /**Sets <code>value</code> as the entity attribute value
     * @param value value to set the attribute
     */
    public void setanswer1(String value) {
        setAttributeInternal(ANSWER1, value);
    }

    /**Gets the attribute value for the entity attribute
     * @return the value
     */
    public String getanswer2() {
        return (String) getAttributeInternal(ANSWER2);
    }

    /**Sets <code>value</code> as the entity attribute value
     * @param value value to set the attribute
     */
    public void setanswer2(String value) {
        setAttributeInternal(ANSWER2, value);
    }

    /**Gets the attribute value for the entity attribute
     * @return the value
     */
    public String getanswer3() {
        return (String) getAttributeInternal(ANSWER3);
    }

    /**Sets <code>value</code> as the entity attribute value
     * @param value value to set the attribute
     */
    public void setanswer3(String value) {
        setAttributeInternal(ANSWER3, value);
    }

    /**Gets the attribute value for the entity attribute
     * @return the value
     */
    public String getpassword() {
        // Password is kept as a String attribute; the data provider turns it into a char array
        // only at reset.
        return (String) getAttributeInternal(PASSWORD);
    }

    /**Sets <code>value</code> as the entity attribute value
     * @param value value to set the attribute
     */
    public void setpassword(String value) {
        setAttributeInternal(PASSWORD, value);
    }

    /**Gets the attribute value for the entity attribute
     * @return the value
     */
    public String gettenantName() {
        return (String) getAttributeInternal(TENANTNAME);
    }

    /**Sets <code>value</code> as the entity attribute value
     * @param value value to set the attribute
     */
    public void settenantName(String value) {
        setAttributeInternal(TENANTNAME, value);
    }

    /**Gets the attribute value for the entity attribute
     * @return the value
     */
    public String getquestion4() {
        return (String) getAttributeInternal(QUESTION4);
    }

    /**Sets <code>value</code> as the entity attribute value
     * @param value value to set the attribute
     */
    public void setquestion4(String value) {
        setAttributeInternal(QUESTION4, value);
    }

    /**Gets the attribute value for the entity attribute
     * @return the value
     */
    public String getquestion5() {
        return (String) getAttributeInternal(QUESTION5);
    }

    /**Sets <code>value</code> as the entity attribute value
     * @param value value to set the attribute
     */
    public void setquestion5(String value) {
        setAttributeInternal(QUESTION5, value);
    }

    /**Gets the attribute value for the entity attribute
     * @return the value
     */
    public String getquestion6() {
        return (String) getAttributeInternal(QUESTION6);
    }

    /**Sets <code>value</code> as the entity attribute value
     * @param value value to set the attribute
     */
    public void setquestion6(String value) {
        setAttributeInternal(QUESTION6, value);
    }

    /**Gets the attribute value for the entity attribute
     * @return the value
     */
    public String getquestion7() {
        return (String) getAttributeInternal(QUESTION7);
    }

    /**Sets <code>value</code> as the entity attribute value
     * @param value value to set the attribute
     */
    public void setquestion7(String value) {
        setAttributeInternal(QUESTION7, value);
    }

    /**Gets the attribute value for the entity attribute
     * @return the value
     */
    public String getquestion8() {
        return (String) getAttributeInternal(QUESTION8);
    }

    /**Sets <code>value</code> as the entity attribute value
     * @param value value to set the attribute
     */
    public void setquestion8(String value) {
        setAttributeInternal(QUESTION8, value);
    }

    /**Gets the attribute value for the entity attribute
     * @return the value
     */
    public String getquestion9() {
        return (String) getAttributeInternal(QUESTION9);
    }

    /**Sets <code>value</code> as the entity attribute value
     * @param value value to set the attribute
     */
    public void setquestion9(String value) {
        setAttributeInternal(QUESTION9, value);
    }

    /**Gets the attribute value for the entity attribute
     * @return the value
     */
    public String getquestion10() {
        return (String) getAttributeInternal(QUESTION10);
    }

    /**Sets <code>value</code> as the entity attribute value
     * @param value value to set the attribute
     */
    public void setquestion10(String value) {
        setAttributeInternal(QUESTION10, value);
    }

    /**Gets the attribute value for the entity attribute
     * @return the value
     */
    public String getanswer4() {
        return (String) getAttributeInternal(ANSWER4);
    }

    /**Sets <code>value</code> as the entity attribute value
     * @param value value to set the attribute
     */
    public void setanswer4(String value) {
        setAttributeInternal(ANSWER4, value);
    }

    /**Gets the attribute value for the entity attribute
     * @return the value
     */
    public String getanswer5() {
        return (String) getAttributeInternal(ANSWER5);
    }

    /**Sets <code>value</code> as the entity attribute value
     * @param value value to set the attribute
     */
    public void setanswer5(String value) {
        setAttributeInternal(ANSWER5, value);
    }

    /**Gets the attribute value for the entity attribute
     * @return the value
     */
    public String getanswer6() {
        return (String) getAttributeInternal(ANSWER6);
    }

    /**Sets <code>value</code> as the entity attribute value
     * @param value value to set the attribute
     */
    public void setanswer6(String value) {
        setAttributeInternal(ANSWER6, value);
    }

    /**Gets the attribute value for the entity attribute
     * @return the value
     */
    public String getanswer7() {
        return (String) getAttributeInternal(ANSWER7);
    }

    /**Sets <code>value</code> as the entity attribute value
     * @param value value to set the attribute
     */
    public void setanswer7(String value) {
        setAttributeInternal(ANSWER7, value);
    }

    /**Gets the attribute value for the entity attribute
     * @return the value
     */
    public String getanswer8() {
        return (String) getAttributeInternal(ANSWER8);
    }

    /**Sets <code>value</code> as the entity attribute value
     * @param value value to set the attribute
     */
    public void setanswer8(String value) {
        setAttributeInternal(ANSWER8, value);
    }

    /**Gets the attribute value for the entity attribute
     * @return the value
     */
    public String getanswer9() {
        return (String) getAttributeInternal(ANSWER9);
    }

    /**Sets <code>value</code> as the entity attribute value
     * @param value value to set the attribute
     */
    public void setanswer9(String value) {
        setAttributeInternal(ANSWER9, value);
    }

    /**Gets the attribute value for the entity attribute
     * @return the value
     */
    public String getanswer10() {
        return (String) getAttributeInternal(ANSWER10);
    }

    /**Sets <code>value</code> as the entity attribute value
     * @param value value to set the attribute
     */
    public void setanswer10(String value) {
        setAttributeInternal(ANSWER10, value);
    }

    
    /**
     * Maps each attribute index to its typed getter and setter. Reordering or inserting constants
     * shifts every index after that point.
     */
    public static enum AttributesEnum {
        userLogin {
            public Object get(ForgotPasswordEOImpl object) {return object.getuserLogin();}
            public void put(ForgotPasswordEOImpl object, Object value) { object.setuserLogin((String)value); }
        }, 
        question1 {
            public Object get(ForgotPasswordEOImpl object) {return object.getquestion1();}
            public void put(ForgotPasswordEOImpl object, Object value) { object.setquestion1((String)value); }
        }, 
        question2 {
            public Object get(ForgotPasswordEOImpl object) {return object.getquestion2();}
            public void put(ForgotPasswordEOImpl object, Object value) { object.setquestion2((String)value); }
        }, 
        question3 {
            public Object get(ForgotPasswordEOImpl object) {return object.getquestion3();}
            public void put(ForgotPasswordEOImpl object, Object value) { object.setquestion3((String)value); }
        }, 
        answer1 {
            public Object get(ForgotPasswordEOImpl object) {return object.getanswer1();}
            public void put(ForgotPasswordEOImpl object, Object value) { object.setanswer1((String)value); }
        }, 
        answer2 {
            public Object get(ForgotPasswordEOImpl object) {return object.getanswer2();}
            public void put(ForgotPasswordEOImpl object, Object value) { object.setanswer2((String)value); }
        }, 
        answer3 {
            public Object get(ForgotPasswordEOImpl object) {return object.getanswer3();}
            public void put(ForgotPasswordEOImpl object, Object value) { object.setanswer3((String)value); }
        }, 
        password {
            public Object get(ForgotPasswordEOImpl object) {return object.getpassword();}
            public void put(ForgotPasswordEOImpl object, Object value) { object.setpassword((String)value); }
        }, 
        tenantName {
            public Object get(ForgotPasswordEOImpl object) {return object.gettenantName();}
            public void put(ForgotPasswordEOImpl object, Object value) { object.settenantName((String)value); }
        }, 
        question4 {
            public Object get(ForgotPasswordEOImpl object) {return object.getquestion4();}
            public void put(ForgotPasswordEOImpl object, Object value) { object.setquestion4((String)value); }
        }, 
        question5 {
            public Object get(ForgotPasswordEOImpl object) {return object.getquestion5();}
            public void put(ForgotPasswordEOImpl object, Object value) { object.setquestion5((String)value); }
        }, 
        question6 {
            public Object get(ForgotPasswordEOImpl object) {return object.getquestion6();}
            public void put(ForgotPasswordEOImpl object, Object value) { object.setquestion6((String)value); }
        }, 
        question7 {
            public Object get(ForgotPasswordEOImpl object) {return object.getquestion7();}
            public void put(ForgotPasswordEOImpl object, Object value) { object.setquestion7((String)value); }
        }, 
        question8 {
            public Object get(ForgotPasswordEOImpl object) {return object.getquestion8();}
            public void put(ForgotPasswordEOImpl object, Object value) { object.setquestion8((String)value); }
        }, 
        question9 {
            public Object get(ForgotPasswordEOImpl object) {return object.getquestion9();}
            public void put(ForgotPasswordEOImpl object, Object value) { object.setquestion9((String)value); }
        }, 
        question10 {
            public Object get(ForgotPasswordEOImpl object) {return object.getquestion10();}
            public void put(ForgotPasswordEOImpl object, Object value) { object.setquestion10((String)value); }
        }, 
        answer4 {
            public Object get(ForgotPasswordEOImpl object) {return object.getanswer4();}
            public void put(ForgotPasswordEOImpl object, Object value) { object.setanswer4((String)value); }
        }, 
        answer5 {
            public Object get(ForgotPasswordEOImpl object) {return object.getanswer5();}
            public void put(ForgotPasswordEOImpl object, Object value) { object.setanswer5((String)value); }
        }, 
        answer6 {
            public Object get(ForgotPasswordEOImpl object) {return object.getanswer6();}
            public void put(ForgotPasswordEOImpl object, Object value) { object.setanswer6((String)value); }
        }, 
        answer7 {
            public Object get(ForgotPasswordEOImpl object) {return object.getanswer7();}
            public void put(ForgotPasswordEOImpl object, Object value) { object.setanswer7((String)value); }
        }, 
        answer8 {
            public Object get(ForgotPasswordEOImpl object) {return object.getanswer8();}
            public void put(ForgotPasswordEOImpl object, Object value) { object.setanswer8((String)value); }
        }, 
        answer9 {
            public Object get(ForgotPasswordEOImpl object) {return object.getanswer9();}
            public void put(ForgotPasswordEOImpl object, Object value) { object.setanswer9((String)value); }
        }, 
        answer10 {
            public Object get(ForgotPasswordEOImpl object) {return object.getanswer10();}
            public void put(ForgotPasswordEOImpl object, Object value) { object.setanswer10((String)value); }
        };
        public abstract Object get(ForgotPasswordEOImpl object);
        public abstract void put(ForgotPasswordEOImpl object, Object value);

        /**
         * For example, answer1 has ordinal 4, so its index is 4.
         */
        public int index() { return AttributesEnum.firstIndex() + ordinal(); }
        public static int firstIndex() { return firstIndex; }
        /**
         * Exclusive upper bound of the handled index range: firstIndex plus 23 constants, so 23
         * here.
         */
        public static int count() { return AttributesEnum.firstIndex() + AttributesEnum.staticValues().length; }
        public static AttributesEnum[] staticValues() {
            // values() clones the array on each call; caching keeps repeated accessor dispatch
            // from allocating. The unsynchronized fill is harmless because every thread gets an
            // equal array.
            if (vals == null) {
                vals = AttributesEnum.values();
            }
            return vals;
        }
        private static AttributesEnum[] vals = null;
        private static int firstIndex = 0;
    }

    /**
     * Reads attributes handled by AttributesEnum through their typed getters.
     */
    protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception
    {     if ((index >= AttributesEnum.firstIndex()) && (index < AttributesEnum.count())) {
             // Indexes in range dispatch to the enum's typed getter; others go to the framework
             // default.
             return AttributesEnum.staticValues()[index - AttributesEnum.firstIndex()].get(this);
        }
        return super.getAttrInvokeAccessor(index, attrDef);
    }

    /**
     * Writes attributes handled by AttributesEnum through their typed setters.
     */
    protected void setAttrInvokeAccessor(int index, Object value, 
                                         AttributeDefImpl attrDef) throws Exception
    {     if ((index >= AttributesEnum.firstIndex()) && (index < AttributesEnum.count())) {
             // The value is cast to String in put, so a non-String value throws
             // ClassCastException.
             AttributesEnum.staticValues()[index - 
                                           AttributesEnum.firstIndex()].put(this, value);
             // Return so the framework does not also set the value.
             return;
        }
        super.setAttrInvokeAccessor(index, value, attrDef);
    }

    
   
	/**
	 * This method is for creating PrimaryKey
	 * @return Key object
	 */
    public static Key createPrimaryKey(String key) {
        // Single-part key built from the given string.
        return new Key(new Object[] { key });
    }
    
	@Override
	public ModelAdapterBean toAdapterBean(Row r) {
		// A new adapter bean wraps the row on each call.
		return new ForgotPasswordAdapterBean(r);
	}
	

	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		// A fresh provider per call; it keeps no per-user state between calls.
		return new ForgotPasswordDataProvider();
	}
	
}
