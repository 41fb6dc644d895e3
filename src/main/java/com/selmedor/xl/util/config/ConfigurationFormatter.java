/*
 * Turns raw string settings into typed values and files for the concrete lookups, which supply
 * getSetting and the home and configuration directories. Each getter returns its default when
 * getSetting gives null; parse failures are handled differently by type, as noted at each method.
 */
package com.selmedor.xl.util.config;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.File;

abstract class ConfigurationFormatter
{
    private static Logger logger = Logger.getLogger("Xellerate.AccountManagement");

    protected abstract String getSetting(String s);

    protected abstract File getConfigurationDirectory();

    protected abstract File getHomeDirectory();

    /**
     * Unparseable text such as 12x is logged and the default is returned; surrounding spaces also
     * make Integer.parseInt fail.
     */
    public int getInt(String name, int defVal) {
        int val = defVal;
        String pVal = getSetting(name);
        if (pVal == null) {
            return defVal;
        }
        try {
            val = Integer.parseInt(pVal);
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug","ConfigurationFormatter/getInt",e.getMessage()),e);
        }
        return val;
    }

    /**
     * Accepts 0/1, off/on, false/true, disabled/enabled and disable/enable after trimming, with
     * case ignored; any other text throws instead of returning the default.
     */
    public boolean getBoolean(String name, boolean defVal) {
        String pVal = getSetting(name);
        if (pVal == null) {
            return defVal;
        }
        pVal = pVal.trim().toLowerCase();
        if (pVal.equals("0") || pVal.equals("off") || pVal.equals("false") ||
                pVal.equals("disabled") || pVal.equals("disable")) {
            return false;
        }
        if (pVal.equals("1") || pVal.equals("on") || pVal.equals("true") ||
                pVal.equals("enabled") || pVal.equals("enable")) {
            return true;
        }
        throw new RuntimeException("Invalid boolean value");
    }

    /**
     * Double.parseDouble trims surrounding spaces, so " 1.5 " parses; other bad text is logged and
     * the default is returned.
     */
    public double getDouble(String name, double defVal) {
        double val = defVal;
        String pVal = getSetting(name);
        if (pVal == null) {
            return defVal;
        }
        try {
            val = Double.parseDouble(pVal);
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug","ConfigurationFormatter/getDouble",e.getMessage()),e);
        }
        return val;
    }

    public String getString(String name, String defVal) {
        String pVal = getSetting(name);
        if (pVal == null) {
            return defVal;
        }
        return pVal;
    }

    /**
     * Relative paths resolve against the configuration directory, e.g. keys/a.ks becomes
     * <configDir>/keys/a.ks; when the setting and defVal are both null, new File throws
     * NullPointerException.
     */
    public File getConfigurationFile(String name, String defVal) {
      String pVal = getSetting(name);
      if (pVal==null) pVal=defVal;
      File iFile = new File(pVal);
      if (iFile.isAbsolute()) {
        return iFile;
      }
      return new File(getConfigurationDirectory(), pVal);
    }

    /**
     * Works like getConfigurationFile, except that relative paths resolve against the home
     * directory.
     */
    public File getDirectory(String name, String defVal) {
      String pVal = getSetting(name);
      if (pVal==null) pVal=defVal;

      File iFile = new File(pVal);
      if (iFile.isAbsolute()) return iFile;
      return new File(getHomeDirectory(), pVal);
    }
}
