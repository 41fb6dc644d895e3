/*
 * Creates one OraCollator on the first call and returns that same instance to every later caller,
 * whatever locale they pass.
 */
package com.selmedor.xl.vo;

import com.selmedor.util.logging.Logger;

import oracle.i18n.text.OraCollator;

public class XelCollator {
    private static Logger logger = Logger.getLogger("Xellerate.WebApp");
    private static OraCollator instance = null;

    /**
     * The constructor is private, so the class is used only through its static method.
     */
    private XelCollator() {
        super();
    }

    public static OraCollator getOraCollatorInstance(String locale) {
        if (instance !=null) {
            return instance;
        }
        else {
            instance = OraCollator.getInstance(locale);
        }
        return instance;
    }
}
