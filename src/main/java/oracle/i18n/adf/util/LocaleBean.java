/*
 * Picks the formatting locale when the bean is created: the user locale of the PreferenceBean
 * found through #{nls} if set, else the request locale; the setters replace it later. Construction
 * needs an active FacesContext.
 */
package oracle.i18n.adf.util;

import java.util.Locale;

import javax.faces.application.Application;
import javax.faces.context.FacesContext;

public class LocaleBean {

    
    private static final String NLS = "#{nls}";
    
    Locale formattingLocale=null;
    
public LocaleBean() 
    { 
        
        FacesContext fc = FacesContext.getCurrentInstance();

        
        Application app = fc.getApplication();
        
        PreferenceBean pb = (PreferenceBean) app.evaluateExpressionGet(fc, NLS, PreferenceBean.class);
        
        Locale l = pb != null ? pb.getUserLocale() : null;
        
        if (l!=null) {
            
            formattingLocale = l;
        }
        else {
            
            formattingLocale = fc.getExternalContext().getRequestLocale();
        }
        
    }

    public Locale getFormattingLocale()
    {
        return formattingLocale;
    }
    
    public void setLocale(Locale l) {
        
        formattingLocale=l;
    }
    

    public void setLocaleID(String s) {
        
        // The whole string becomes the language with no country, so "en" gives Locale("en").
        formattingLocale= s==null ? null :  new Locale(s);
    }


}
