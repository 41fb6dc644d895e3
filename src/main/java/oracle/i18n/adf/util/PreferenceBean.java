/*
 * Holds a user's chosen locale and time zone and exposes locale-specific select lists and date and
 * time patterns for page bindings. Each list or pattern getter asks getADFLocaleData for the
 * cached ADFLocaleData of the effective locale. That locale is the user locale if set, otherwise
 * the current view root's locale. The getters return null when no instance could be obtained.
 */
package oracle.i18n.adf.util;

import java.util.Locale;
import java.util.TimeZone;

import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;

public class PreferenceBean {

    Locale userLocale;
    TimeZone timezone;

    public PreferenceBean() 
    { 

    }


    public Locale getUserLocale()
    {
        return userLocale;
    }

    public void setUserLocale (Locale in_userLocale) {

        userLocale=in_userLocale;
    }

    public SelectItem[] getCommonLocales() {

            ADFLocaleData ADFLocaleData = getADFLocaleData();
            return ADFLocaleData == null ? null : ADFLocaleData.getCommonLocales();
        }

        public SelectItem[] getCommonTimezones(){

            ADFLocaleData ADFLocaleData = getADFLocaleData();
            return ADFLocaleData == null ? null : ADFLocaleData.getCommonTimeZoneList();
        }

        public String getShortDateFormat(){

            ADFLocaleData ADFLocaleData = getADFLocaleData();
            return ADFLocaleData == null ? null : ADFLocaleData.getShortDateFormat();
        }

        public String getLongDateFormat(){

            ADFLocaleData ADFLocaleData = getADFLocaleData();
            return ADFLocaleData == null ? null : ADFLocaleData.getLongDateFormat();
        }

        public String getShortTimeFormat(){

            ADFLocaleData ADFLocaleData = getADFLocaleData();
            return ADFLocaleData == null ? null : ADFLocaleData.getShortTimeFormat();
        }

        public String getLongTimeFormat(){

            ADFLocaleData ADFLocaleData = getADFLocaleData();
            return ADFLocaleData == null ? null : ADFLocaleData.getLongTimeFormat();
        }
        
        /**
         * Joins the short date and short time patterns with one space, e.g. "dd/MM/yy" and "HH:mm"
         * give "dd/MM/yy HH:mm"; getLongDateTimeFormat does the same with the long patterns.
         */
        public String getShortDateTimeFormat() {
            
                 
            StringBuffer sb = new StringBuffer();
            
            sb.append(getShortDateFormat());
            sb.append(" ");
            sb.append(getShortTimeFormat());
           
            return sb.toString();
        }
        
        public String getLongDateTimeFormat() {
            
                 
            StringBuffer sb = new StringBuffer();
            
            sb.append(getLongDateFormat());
            sb.append(" ");
            sb.append(getLongTimeFormat());
           
            return sb.toString();
        }
        
        public void setTimeZoneID(String in_id) {

            // TimeZone.getTimeZone returns GMT for an unrecognised ID, so getTimeZoneID then
            // reports "GMT".
            timezone= in_id==null ? null :  TimeZone.getTimeZone(in_id);
        }

        public String getTimeZoneID() {

            return  timezone==null ? null : timezone.getID();
        }
        
        public TimeZone getTimeZone()
        {
            return timezone;
        }
        

        private ADFLocaleData getADFLocaleData(){
            ADFLocaleData ADFLocaleData = null;
            // Any exception from getInstance is printed and turned into a null result, which the
            // public getters pass on. This covers a NullPointerException when getLocale returns
            // null and a MissingResourceException when a bundle is missing.
            try {
                ADFLocaleData = ADFLocaleData.getInstance(getLocale());
            } catch (Exception e){
                e.printStackTrace();
            }
            return ADFLocaleData;

        }

        /**
         * Returns null when there is no user locale and no current FacesContext or view root.
         */
        private Locale getLocale(){

            Locale locale = null;

            if (userLocale != null) {
                locale = userLocale;
            } else {
                FacesContext fctx = FacesContext.getCurrentInstance();
                UIViewRoot viewRoot = null;
                if (fctx != null){
                    viewRoot = fctx.getViewRoot();
                }
                if (viewRoot != null){
                    locale = viewRoot.getLocale();
                }
            }
            return locale;
        }




}
