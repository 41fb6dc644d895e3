package com.selmedor.xl.dataobj;

import static org.junit.Assert.fail;

import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataAccessExceptionCodes;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The organization and manager of a request's data, turned into their keys before the user is made.
 */
public class tcRQDTest
{
    @Test
    public void anOrganizationThatCouldNotBeReadIsNotPassedOn() throws Exception
    {
        // a database handle that has lost its server: its reads fail
        tcDataProvider db = (tcDataProvider) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {tcDataProvider.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("getDatabaseProductName"))
                        return "Oracle";
                    throw new tcClientDataAccessException(tcDataAccessExceptionCodes.CLIENT_FAILED_TO_CONTACT_SERVER);
                });
        Map values = new HashMap();
        values.put("Organizations.Organization Name", "Xellerate Users");
        try
        {
            tcRQD.translateAttributes(db, values);
            fail("translated to " + values);
        }
        catch (tcDataAccessException e)
        {
            System.out.println("refused: " + e.isDetail);
        }
    }
}
