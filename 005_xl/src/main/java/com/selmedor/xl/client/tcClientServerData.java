/*
 * Creates data objects by reflection and tracks them, in one of two modes fixed at construction:
 * client mode (inMode 0) wraps a tcDataProvider, and server mode (inMode 1) wraps a
 * tcOrbServerObject and its tcDataBase. Each initialize overload loads a class from the given name
 * and calls its constructor with a mode-specific first argument, then the supplied strings and
 * byte arrays. It stores the new object and its tcDataSet in two tables under the same getKey key.
 * The save, delete, error, rejection and getString calls then find that object by name and
 * instance number. Most of them act only in server mode and return false or null in client mode.
 */
package com.selmedor.xl.client;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataBase;
import com.selmedor.xl.dataobj.tcDataObj;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

public class tcClientServerData
{

    public tcClientServerData(tcDataProvider tcdataprovider)
        throws NullPointerException
    {
        ihDataObjects = new Hashtable();
        ihDataSets = new Hashtable();
        if(tcdataprovider == null)
        {
            throw new NullPointerException("Data provider is null");
        } else
        {
            // Mode 0 matches CLIENT; ioOrbServerObject and ioDataBase stay unassigned in this
            // mode.
            inMode = 0;
            ioDataProvider = tcdataprovider;
            return;
        }
    }

    public tcClientServerData(tcOrbServerObject tcorbserverobject)
        throws NullPointerException
    {
        ihDataObjects = new Hashtable();
        ihDataSets = new Hashtable();
        if(tcorbserverobject == null)
        {
            throw new NullPointerException("Orb Server Object is null");
        } else
        {
            inMode = 1;
            ioOrbServerObject = tcorbserverobject;
            // The cast requires getDataBase to return a tcDataBase; server-mode getUser reads from
            // this field.
            ioDataBase = (tcDataBase)tcorbserverobject.getDataBase();
            return;
        }
    }

    public tcDataProvider getDataProvider()
    {
        // Both branches return ioDataProvider, which only the client-mode constructor assigns.
        if(inMode == 1)
            return ioDataProvider;
        else
            return ioDataProvider;
    }

    /**
     * Builds a new instance in the same mode from the same provider or server object; its tables
     * start empty, so objects created on it are not shared with this one.
     */
    public tcClientServerData getNewClientServerData()
    {
        if(inMode == 0)
            return new tcClientServerData(ioDataProvider);
        else
            return new tcClientServerData(ioOrbServerObject);
    }

    public void initialize(String s, int i, tcDataSet tcdataset, String as[], byte abyte0[])
        throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException, InstantiationException, NullPointerException
    {
        if(s == null)
            throw new NullPointerException();
        // One slot for the mode argument, one per string and one for the byte array, so two
        // strings give the signature (first, String, String, byte[]) with four slots; as must be
        // non-null.
        Class aclass[] = new Class[1 + as.length + 1];
        Object aobj[] = new Object[aclass.length];
        Class class1;
        Object obj;
        if(inMode == 0)
        {
            // Client mode loads the named class with the suffix Client appended (name X gives
            // XClient) and passes the data set first; server mode loads the name itself and passes
            // the server object.
            class1 = Class.forName(s + "Client");
            // The Class is loaded once and then cached in a static field that all instances share.
            aclass[0] = dataSetClass != null ? dataSetClass : (dataSetClass = loadClass("com.selmedor.xl.dataobj.tcDataSet"));
            aobj[0] = tcdataset;
        } else
        {
            class1 = Class.forName(s);
            aclass[0] = orbServerObjectClass != null ? orbServerObjectClass : (orbServerObjectClass = loadClass("com.selmedor.xl.server.tcOrbServerObject"));
            aobj[0] = ioOrbServerObject;
        }
        for(int j = 1; j < aclass.length - 1; j++)
        {
            // Each declared parameter type comes from the element's runtime class, so every
            // element must be non-null.
            aclass[j] = as[j - 1].getClass();
            aobj[j] = as[j - 1];
        }

        aclass[aclass.length - 1] = abyte0.getClass();
        aobj[aclass.length - 1] = abyte0;
        // getConstructor needs a public constructor whose parameter types match exactly, else
        // NoSuchMethodException; anything the constructor throws arrives wrapped in
        // InvocationTargetException.
        obj = class1.getConstructor(aclass).newInstance(aobj);
        String s1 = getKey(s, i);
        ihDataObjects.put(s1, obj);
        // Storing both values under one key lets save reload this data set into the object; a
        // repeat call with the same name and number replaces both entries, and since Hashtable
        // rejects null values, tcdataset must be non-null.
        ihDataSets.put(s1, tcdataset);
    }

    public void initialize(String s, int i, tcDataSet tcdataset, String as[], byte abyte0[][])
        throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException, InstantiationException, NullPointerException
    {
        if(s == null)
            throw new NullPointerException();
        // Each byte array becomes its own byte[] parameter: one string and two arrays give the
        // signature (first, String, byte[], byte[]).
        Class aclass[] = new Class[1 + as.length + abyte0.length];
        Object aobj[] = new Object[aclass.length];
        Class class1;
        Object obj;
        if(inMode == 0)
        {
            class1 = Class.forName(s + "Client");
            aclass[0] = dataSetClass != null ? dataSetClass : (dataSetClass = loadClass("com.selmedor.xl.dataobj.tcDataSet"));
            aobj[0] = tcdataset;
        } else
        {
            class1 = Class.forName(s);
            aclass[0] = orbServerObjectClass != null ? orbServerObjectClass : (orbServerObjectClass = loadClass("com.selmedor.xl.server.tcOrbServerObject"));
            aobj[0] = ioOrbServerObject;
        }
        // The bound equals 1 + as.length, so this loop fills only the string slots.
        for(int j = 1; j < aclass.length - abyte0.length; j++)
        {
            aclass[j] = as[j - 1].getClass();
            aobj[j] = as[j - 1];
        }

        for(int k = 0; k < abyte0.length; k++)
        {
            // The arrays fill the trailing slots, starting at index aclass.length - abyte0.length.
            aclass[(aclass.length - abyte0.length) + k] = abyte0[k].getClass();
            aobj[(aclass.length - abyte0.length) + k] = abyte0[k];
        }

        obj = class1.getConstructor(aclass).newInstance(aobj);
        String s1 = getKey(s, i);
        ihDataObjects.put(s1, obj);
        ihDataSets.put(s1, tcdataset);
    }

    public void initialize(String s, int i, tcDataSet tcdataset, String as[])
        throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException, InstantiationException, NullPointerException
    {
        if(s == null)
            throw new NullPointerException();
        // The signature is the mode argument followed by one String per element, with no byte
        // parameters.
        Class aclass[] = new Class[1 + as.length];
        Object aobj[] = new Object[aclass.length];
        Class class1;
        Object obj;
        if(inMode == 0)
        {
            class1 = Class.forName(s + "Client");
            aclass[0] = dataSetClass != null ? dataSetClass : (dataSetClass = loadClass("com.selmedor.xl.dataobj.tcDataSet"));
            aobj[0] = tcdataset;
        } else
        {
            class1 = Class.forName(s);
            aclass[0] = orbServerObjectClass != null ? orbServerObjectClass : (orbServerObjectClass = loadClass("com.selmedor.xl.server.tcOrbServerObject"));
            aobj[0] = ioOrbServerObject;
        }
        for(int j = 1; j < aclass.length; j++)
        {
            aclass[j] = as[j - 1].getClass();
            aobj[j] = as[j - 1];
        }

        obj = class1.getConstructor(aclass).newInstance(aobj);
        String s1 = getKey(s, i);
        ihDataObjects.put(s1, obj);
        ihDataSets.put(s1, tcdataset);
    }

    public boolean createdInstance(String s, int i)
    {
        if(s == null)
        {
            throw new NullPointerException();
        } else
        {
            String s1 = getKey(s, i);
            // Only the object table is checked, and Hashtable never holds null values, so a
            // present key means a created object.
            return ihDataObjects.get(s1) != null;
        }
    }

    public boolean save(String s, int i)
        throws NullPointerException
    {
        if(s == null)
            throw new NullPointerException();
        if(inMode == 0)
        {
            // Client mode saves nothing and reports false.
            return false;
        } else
        {
            tcDataObj tcdataobj = getServerDataObject(s, i);
            String s1 = getKey(s, i);
            // The stored data set is reloaded into the object before saving; a name and number
            // never initialized yield a null object, and this call throws NullPointerException.
            tcdataobj.loadDataSet((tcDataSet)ihDataSets.get(s1));
            return tcdataobj.save();
        }
    }

    public boolean delete(String s, int i)
        throws NullPointerException
    {
        if(s == null)
            throw new NullPointerException();
        if(inMode == 0)
            return false;
        else
            return getServerDataObject(s, i).delete();
    }

    public tcError[] getErrors(String s, int i)
    {
        if(inMode == 0)
            return null;
        else
            return getServerDataObject(s, i).getErrors();
    }

    public int getErrorCount(String s, int i)
    {
        // The exception is never thrown; it only gives the log entry a stack trace that shows who
        // called this superseded method.
        Exception exception = new Exception("Use getErrors() instead");
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",  "tcClientServerData/getErrorCount", exception.getMessage()), exception);
        return getErrors(s, i).length;
    }

    public String getError(String s, int i, int j)
    {
        Exception exception = new Exception("Use getErrors() instead");
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",  "tcClientServerData/getError", exception.getMessage()), exception);
        tcError atcerror[] = getErrors(s, i);
        // An index past the end yields an empty string rather than an exception.
        if(j >= atcerror.length)
            return "";
        else
            return atcerror[j].isDescription;
    }

    public tcError[] getRejections(String s, int i)
    {
        if(inMode == 0)
            return null;
        else
            return getServerDataObject(s, i).getRejections();
    }

    public int getRejectCount(String s, int i)
    {
        Exception exception = new Exception("Use getRejections() instead");
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",  "tcClientServerData/getRejectCount", exception.getMessage()), exception);
        return getRejections(s, i).length;
    }

    public String getReject(String s, int i, int j)
    {
        Exception exception = new Exception("Use getRejections() instead");
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",  "tcClientServerData/getReject", exception.getMessage()), exception);
        tcError atcerror[] = getRejections(s, i);
        if(j >= atcerror.length)
            return "";
        else
            return atcerror[j].isDescription;
    }

    private tcDataObj getServerDataObject(String s, int i)
        throws NullPointerException
    {
        if(s == null)
            throw new NullPointerException();
        else
            return (tcDataObj)ihDataObjects.get(getKey(s, i));
    }

    public static String getKey(String s, int i)
        throws NullPointerException
    {
        if(s == null)
            throw new NullPointerException();
        else
            return new String(Integer.toString(i) + s);
    }

    public void clear()
    {
        ihDataObjects.clear();
        ihDataSets.clear();
    }

    public String getUser()
        throws tcDataAccessException, tcDataSetException
    {
        String s = "";
        // Client mode logs any exception from the provider and returns the empty string instead;
        // exceptions from the data base in server mode reach the caller.
        if(inMode == 0)
            try
            {
                s = ioDataProvider.getUser();
            }
            catch(Exception exception)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",  "tcClientServerData/getUser", exception.getMessage()), exception);
            }
        else
            s = ioDataBase.getUser();
        return s;
    }

    public void removeObjectInstance(String s, int i)
        throws NullPointerException
    {
        if(s == null)
        {
            throw new NullPointerException();
        } else
        {
            // Both tables lose the entry together; an unknown key is ignored.
            if(createdInstance(s, i))
            {
                String s1 = getKey(s, i);
                ihDataObjects.remove(s1);
                ihDataSets.remove(s1);
            }
            return;
        }
    }

    public String getString(String s, int i, String s1)
        throws NullPointerException
    {
        if(s == null)
        {
            throw new NullPointerException();
        } else
        {
            String s2 = "";
            String s3 = null;
            // Client mode always yields null; server mode reads field s1 from the stored object.
            if(inMode == 0)
                s3 = null;
            else
                s3 = getServerDataObject(s, i).getString(s1);
            return s3;
        }
    }

    static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            // A missing class becomes an unchecked NoClassDefFoundError, with the original
            // exception as its cause.
            throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(classnotfoundexception);
        }
    }

    /**
     * The two values that the constructors assign to inMode.
     */
    protected static final int CLIENT = 0;
    protected static final int SERVER = 1;
    protected int inMode;
    protected tcDataProvider ioDataProvider;
    protected tcDataBase ioDataBase;
    protected tcOrbServerObject ioOrbServerObject;
    /**
     * Created objects keyed by getKey; ihDataSets holds each object's data set under the same key.
     */
    private Hashtable ihDataObjects;
    private Hashtable ihDataSets;
    private static Logger logger = Logger.getLogger("Xellerate.JavaClient");
    static Class dataSetClass;
    static Class orbServerObjectClass;

}
