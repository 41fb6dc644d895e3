/*
 * Gives callers one set of lookup operations (reading lookup codes and values, and adding,
 * updating and removing them) that run either in-process or through a remote interface. Each
 * method asks the inherited isRemote() which path to take, then forwards its arguments unchanged
 * to the remote or local interface and returns that call's result as is. Only the remote path is
 * wrapped. There, a RemoteException becomes IllegalInputException when its nested cause names that
 * exception, and tcAPIException otherwise. The class keeps no fields of its own, and every method
 * follows the same two-branch shape.
 */
package Thor.API.Operations;

import Thor.API.Base.tcBaseUtilityClient;
import Thor.API.Exceptions.IllegalInputException;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcDuplicateLookupCodeException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcInvalidColumnException;
import Thor.API.Exceptions.tcInvalidLookupException;
import Thor.API.Exceptions.tcInvalidValueException;
import Thor.API.Exceptions.tcNoLookupException;
import Thor.API.tcResultSet;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.ejb.interfaces.tcLookupOperations;
import com.selmedor.xl.ejb.interfaces.tcLookupOperationsLocal;
import com.selmedor.xl.vo.ProvisioningData;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Map;

/**
 * Every public method repeats the same dispatch, so a new operation casts to tcLookupOperations
 * for the remote call and to tcLookupOperationsLocal for the local call, and copies the
 * RemoteException translation. To be reachable through tcLookupOperationsIntf, its signature also
 * has to be added there.
 */
public class tcLookupOperationsClient extends tcBaseUtilityClient
    implements tcLookupOperationsIntf
{

    /**
     * Passes the provider and a fixed label to the base constructor and stores nothing itself. The
     * remote-or-local choice in every method comes from the inherited isRemote(), never from this
     * class.
     */
    public tcLookupOperationsClient(tcDataProvider dataprovider)
    {
        super(dataprovider, "User Management API Class");
    }

    /**
     * Builds the client from a Hashtable context instead of a data provider, with the same fixed
     * label. The table is handed to the base constructor without being read here.
     */
    public tcLookupOperationsClient(Hashtable ctx)
    {
        super(ctx, "User Management API Class");
    }

    /**
     * Returns the lookup code tied to a column name. This class does no checking, so a null or
     * empty column name is handled, or rejected, only by the interface the dispatch picks.
     */
    public String getLookupCodeForColumn(String columnName)
        throws tcAPIException, tcInvalidColumnException, tcNoLookupException, tcAPIException
    {
        if(isRemote())
        {
            try
            {
                // Only RemoteException is caught; any other exception from the remote call reaches
                // the caller unchanged.
                return ((tcLookupOperations)getRemoteInterface()).getLookupCodeForColumn(columnName);
            }
            catch(RemoteException e)
            {
                // RemoteException.detail holds the nested cause, and for a plain Throwable
                // toString() is the class name followed by the message. So a cause
                // "Thor.API.Exceptions.IllegalInputException: bad key" gives indexOf 0, and a new
                // IllegalInputException is thrown without that message. A null detail or any other
                // cause becomes tcAPIException carrying getMessage(), which for RemoteException
                // also appends the nested cause's text.
                if(e.detail != null && e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(e.getMessage());
            }
        } else
        {
            // The local call has no try block, so nothing is translated on this path and the
            // caller sees exactly what the local interface throws.
            return ((tcLookupOperationsLocal)getLocalInterface()).getLookupCodeForColumn(columnName);
        }
    }

    /**
     * This one-argument form returns the column's lookup values as a tcResultSet and passes no
     * attribute map, object type key or provisioning data.
     */
    public tcResultSet getLookupValuesForColumn(String columnName)
        throws tcAPIException, tcInvalidColumnException, tcNoLookupException, tcAPIException
    {
        if(isRemote())
        {
            try
            {
                return ((tcLookupOperations)getRemoteInterface()).getLookupValuesForColumn(columnName);
            }
            catch(RemoteException e)
            {
                if(e.detail != null && e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(e.getMessage());
            }
        } else
        {
            return ((tcLookupOperationsLocal)getLocalInterface()).getLookupValuesForColumn(columnName);
        }
    }

    /**
     * Looks up by lookup code and encoded value together, in that order on both paths. This
     * differs from getDecodedValueForColumnEncodedValue, which puts the encoded value first.
     */
    public tcResultSet getLookupValuesForEncoded(String lookupCode, String encodedValue)
        throws tcAPIException, tcInvalidLookupException, tcAPIException
    {
        if(isRemote())
        {
            try
            {
                return ((tcLookupOperations)getRemoteInterface()).getLookupValuesForEncoded(lookupCode, encodedValue);
            }
            catch(RemoteException e)
            {
                if(e.detail != null && e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(e.getMessage());
            }
        } else
        {
            return ((tcLookupOperationsLocal)getLocalInterface()).getLookupValuesForEncoded(lookupCode, encodedValue);
        }
    }

    /**
     * The getLookupValuesForColumn overloads differ only in the extra arguments they forward: a
     * map; a map and a key; a map and provisioning data; or all three. Each reaches the remote or
     * local method of the same arity, and a null map is forwarded as null.
     */
    public tcResultSet getLookupValuesForColumn(String columnName, Map attributes)
        throws tcAPIException, tcInvalidColumnException, tcNoLookupException, tcAPIException
    {
        if(isRemote())
        {
            try
            {
                return ((tcLookupOperations)getRemoteInterface()).getLookupValuesForColumn(columnName, attributes);
            }
            catch(RemoteException e)
            {
                if(e.detail != null && e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(e.getMessage());
            }
        } else
        {
            return ((tcLookupOperationsLocal)getLocalInterface()).getLookupValuesForColumn(columnName, attributes);
        }
    }

    /**
     * objectTypeKey is a primitive long, so it has no null case, while attributes and pdata are
     * forwarded exactly as given.
     */
    public tcResultSet getLookupValuesForColumn(String columnName, Map attributes, long objectTypeKey, ProvisioningData pdata)
        throws tcAPIException, tcInvalidColumnException, tcNoLookupException, tcAPIException
    {
        if(isRemote())
        {
            try
            {
                return ((tcLookupOperations)getRemoteInterface()).getLookupValuesForColumn(columnName, attributes, objectTypeKey, pdata);
            }
            catch(RemoteException e)
            {
                if(e.detail != null && e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(e.getMessage());
            }
        } else
        {
            return ((tcLookupOperationsLocal)getLocalInterface()).getLookupValuesForColumn(columnName, attributes, objectTypeKey, pdata);
        }
    }

    public tcResultSet getLookupValuesForColumn(String columnName, Map attributes, long objectTypeKey)
        throws tcAPIException, tcInvalidColumnException, tcNoLookupException, tcAPIException
    {
        if(isRemote())
        {
            try
            {
                return ((tcLookupOperations)getRemoteInterface()).getLookupValuesForColumn(columnName, attributes, objectTypeKey);
            }
            catch(RemoteException e)
            {
                if(e.detail != null && e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(e.getMessage());
            }
        } else
        {
            return ((tcLookupOperationsLocal)getLocalInterface()).getLookupValuesForColumn(columnName, attributes, objectTypeKey);
        }
    }

    /**
     * The remote call binds to the three-argument overload whose last parameter is
     * ProvisioningData, chosen at compile time from the static argument types.
     */
    public tcResultSet getLookupValuesForColumn(String columnName, Map attributes, ProvisioningData pdata)
        throws tcAPIException, tcInvalidColumnException, tcNoLookupException, tcAPIException
    {
        if(isRemote())
        {
            try
            {
                return ((tcLookupOperations)getRemoteInterface()).getLookupValuesForColumn(columnName, attributes, pdata);
            }
            catch(RemoteException e)
            {
                if(e.detail != null && e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(e.getMessage());
            }
        } else
        {
            return ((tcLookupOperationsLocal)getLocalInterface()).getLookupValuesForColumn(columnName, attributes, pdata);
        }
    }

    /**
     * Reads one lookup's values by its code rather than by a column name. The two-argument form
     * below adds an attribute map that is forwarded untouched.
     */
    public tcResultSet getLookupValues(String lookupCode)
        throws tcAPIException, tcInvalidLookupException, tcAPIException
    {
        if(isRemote())
        {
            try
            {
                return ((tcLookupOperations)getRemoteInterface()).getLookupValues(lookupCode);
            }
            catch(RemoteException e)
            {
                if(e.detail != null && e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(e.getMessage());
            }
        } else
        {
            return ((tcLookupOperationsLocal)getLocalInterface()).getLookupValues(lookupCode);
        }
    }

    public tcResultSet getLookupValues(String lookupCode, Map attributes)
        throws tcAPIException, tcInvalidLookupException, tcAPIException
    {
        if(isRemote())
        {
            try
            {
                return ((tcLookupOperations)getRemoteInterface()).getLookupValues(lookupCode, attributes);
            }
            catch(RemoteException e)
            {
                if(e.detail != null && e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(e.getMessage());
            }
        } else
        {
            return ((tcLookupOperationsLocal)getLocalInterface()).getLookupValues(lookupCode, attributes);
        }
    }

    /**
     * All five strings, including sortOrder and defaultEntry, are passed through as text with no
     * parsing or checks in this class.
     */
    public void addLookupValue(String lookupCode, String encodedValue, String decodedValue, String sortOrder, String defaultEntry)
        throws tcAPIException, tcInvalidLookupException, tcInvalidValueException, tcAPIException
    {
        // Without braces, the whole try/catch is the single statement of this if, and the else
        // below pairs with it. Inserting any statement between them would detach the else and the
        // code would not compile.
        if(isRemote())
            try
            {
                ((tcLookupOperations)getRemoteInterface()).addLookupValue(lookupCode, encodedValue, decodedValue, sortOrder, defaultEntry);
            }
            catch(RemoteException e)
            {
                if(e.detail != null && e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(e.getMessage());
            }
        else
            ((tcLookupOperationsLocal)getLocalInterface()).addLookupValue(lookupCode, encodedValue, decodedValue, sortOrder, defaultEntry);
    }

    /**
     * Nothing here checks that the lookup or the entry named by value exists. A missing one is
     * reported only by whatever the chosen interface throws.
     */
    public void removeLookupValue(String lookupCode, String value)
        throws tcAPIException, tcInvalidLookupException, tcInvalidValueException, tcAPIException
    {
        if(isRemote())
            try
            {
                ((tcLookupOperations)getRemoteInterface()).removeLookupValue(lookupCode, value);
            }
            catch(RemoteException e)
            {
                if(e.detail != null && e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(e.getMessage());
            }
        else
            ((tcLookupOperationsLocal)getLocalInterface()).removeLookupValue(lookupCode, value);
    }

    /**
     * This six-string form takes the entry to change as its last argument, after the encoded,
     * decoded, sort-order and default-entry texts. Because everything is forwarded by position,
     * the order must match on both paths.
     */
    public void updateLookupValue(String lookupCode, String encodedValue, String decodedValue, String sortOrder, String defaultEntry, String value)
        throws tcAPIException, tcInvalidLookupException, tcInvalidValueException, tcAPIException
    {
        if(isRemote())
            try
            {
                ((tcLookupOperations)getRemoteInterface()).updateLookupValue(lookupCode, encodedValue, decodedValue, sortOrder, defaultEntry, value);
            }
            catch(RemoteException e)
            {
                if(e.detail != null && e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(e.getMessage());
            }
        else
            ((tcLookupOperationsLocal)getLocalInterface()).updateLookupValue(lookupCode, encodedValue, decodedValue, sortOrder, defaultEntry, value);
    }

    /**
     * tcDuplicateLookupCodeException is never raised in this class; it can only come from the
     * called interface.
     */
    public void addLookupCode(String lookupCode)
        throws tcAPIException, tcDuplicateLookupCodeException, tcAPIException
    {
        if(isRemote())
            try
            {
                ((tcLookupOperations)getRemoteInterface()).addLookupCode(lookupCode);
            }
            catch(RemoteException e)
            {
                if(e.detail != null && e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(e.getMessage());
            }
        else
            ((tcLookupOperationsLocal)getLocalInterface()).addLookupCode(lookupCode);
    }

    public void removeLookupCode(String lookupCode)
        throws tcInvalidLookupException, tcAPIException, tcAPIException
    {
        if(isRemote())
            try
            {
                ((tcLookupOperations)getRemoteInterface()).removeLookupCode(lookupCode);
            }
            catch(RemoteException e)
            {
                if(e.detail != null && e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(e.getMessage());
            }
        else
            ((tcLookupOperationsLocal)getLocalInterface()).removeLookupCode(lookupCode);
    }

    /**
     * The attribute map is forwarded as is, so an unknown or invalid key is not detected here.
     */
    public void updateLookupCode(String lookupCode, Map attributes)
        throws tcInvalidLookupException, tcInvalidAttributeException, tcAPIException, tcAPIException
    {
        if(isRemote())
            try
            {
                ((tcLookupOperations)getRemoteInterface()).updateLookupCode(lookupCode, attributes);
            }
            catch(RemoteException e)
            {
                if(e.detail != null && e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(e.getMessage());
            }
        else
            ((tcLookupOperationsLocal)getLocalInterface()).updateLookupCode(lookupCode, attributes);
    }

    /**
     * This three-argument updateLookupValue names the entry by value and takes its changes as an
     * attribute map, unlike the six-string form above.
     */
    public void updateLookupValue(String lookupCode, String value, Map attributes)
        throws tcAPIException, tcInvalidLookupException, tcInvalidAttributeException, tcInvalidValueException, tcAPIException
    {
        if(isRemote())
            try
            {
                ((tcLookupOperations)getRemoteInterface()).updateLookupValue(lookupCode, value, attributes);
            }
            catch(RemoteException e)
            {
                if(e.detail != null && e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(e.getMessage());
            }
        else
            ((tcLookupOperationsLocal)getLocalInterface()).updateLookupValue(lookupCode, value, attributes);
    }

    /**
     * Takes the encoded value first and the column second. The interface's default
     * getDecodedValueForEncodedValue reorders its own arguments into this order.
     */
    public String getDecodedValueForColumnEncodedValue(String encodedValue, String lookupColumn)
        throws tcAPIException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcLookupOperations)getRemoteInterface()).getDecodedValueForColumnEncodedValue(encodedValue, lookupColumn);
            }
            catch(RemoteException e)
            {
                if(e.detail != null && e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(e.getMessage());
            }
        else
            return ((tcLookupOperationsLocal)getLocalInterface()).getDecodedValueForColumnEncodedValue(encodedValue, lookupColumn);
    }
}
