package oracle.iam.rm.imframework.im_abstraction.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import Thor.API.Exceptions.tcDuplicateGroupException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Operations.tcGroupOperationsIntf;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.util.XLTestAPI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/**
 * The role manager's group calls through the retrying wrapper, over the server's group operations: a call the
 * server refuses every time is tried ten times and then fails with the server's own exception, as the
 * wrapper's method declares it, and is not taken for a success.
 */
public class GroupOperationsWrapperTest
{
    @Test
    public void aCallRefusedOnEveryTryFailsWithTheServersException() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        try
        {
            final tcGroupOperationsIntf groups = (tcGroupOperationsIntf) factory.getUtility("Thor.API.Operations.tcGroupOperationsIntf");
            final AtomicInteger calls = new AtomicInteger();
            // the server's group operations as they are; a refusal interrupts this thread, which only ends the
            // wrapper's wait before its next try at once (about 26 s in all otherwise)
            tcGroupOperationsIntf server = (tcGroupOperationsIntf) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class[] { tcGroupOperationsIntf.class }, (proxy, method, args) -> {
                        calls.incrementAndGet();
                        try
                        {
                            return method.invoke(groups, args);
                        } catch (InvocationTargetException e)
                        {
                            Thread.currentThread().interrupt();
                            throw e.getCause();
                        }
                    });
            GroupOperationsWrapper wrapper = new GroupOperationsWrapper(server);

            try
            {
                wrapper.addMemberUser(987654321L, 1L);
                fail("adding a member to a group that does not exist passed for a success");
            } catch (tcGroupNotFoundException expected)
            {
                System.out.println("no such group, after " + calls + " tries: " + expected);
            }
            assertEquals(10, calls.get());

            calls.set(0);
            Map<String, String> group = new HashMap<String, String>();
            group.put("Groups.Group Name", "SYSTEM ADMINISTRATORS");
            try
            {
                wrapper.createGroup(group);
                fail("a group with a name already taken was made");
            } catch (tcDuplicateGroupException expected)
            {
                System.out.println("name taken, after " + calls + " tries: " + expected);
            }
            assertEquals(10, calls.get());
        } finally
        {
            factory.close();
        }
    }
}
