/*
 * Stands in for the Oracle driver's way with a stored procedure call, over H2: a call with output
 * parameters answers with its output values alone and gives no result set. H2 has no output
 * parameters: its procedure (an alias over a Java method) gives one row with a column a
 * parameter, and H2 reads the outputs from that row as long as it is not drained. The connections
 * the data source and the pool hand out go through here; only their prepareCall is changed, and a
 * call in which no output is registered is left as H2 runs it.
 */
package host.ejb;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;

import javax.sql.DataSource;

public class StoredProcedureCalls
{
    public static DataSource wrap(final DataSource dataSource)
    {
        return (DataSource) Proxy.newProxyInstance(StoredProcedureCalls.class.getClassLoader(),
                new Class[] { DataSource.class }, new InvocationHandler()
                {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
                    {
                        Object result = call(dataSource, method, args);
                        return method.getName().equals("getConnection") ? wrap((Connection) result) : result;
                    }
                });
    }

    public static Connection wrap(final Connection con)
    {
        return (Connection) Proxy.newProxyInstance(StoredProcedureCalls.class.getClassLoader(),
                new Class[] { Connection.class }, new InvocationHandler()
                {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
                    {
                        if (method.getName().equals("equals"))
                            return Boolean.valueOf(proxy == args[0]);
                        if (method.getName().equals("hashCode"))
                            return Integer.valueOf(System.identityHashCode(proxy));
                        Object result = call(con, method, args);
                        return method.getName().equals("prepareCall") ? call((CallableStatement) result) : result;
                    }
                });
    }

    private static CallableStatement call(final CallableStatement call)
    {
        return (CallableStatement) Proxy.newProxyInstance(StoredProcedureCalls.class.getClassLoader(),
                new Class[] { CallableStatement.class }, new InvocationHandler()
                {
                    private boolean outputs;

                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
                    {
                        String name = method.getName();
                        if (name.equals("registerOutParameter"))
                            outputs = true;
                        else if (outputs && name.equals("getResultSet"))
                            return null;
                        else if (outputs && name.equals("getUpdateCount"))
                            return Integer.valueOf(-1);
                        else if (outputs && name.equals("getMoreResults"))
                            return Boolean.FALSE;
                        // Calls other than the three above reach the H2 statement, getConnection
                        // among them. That call therefore gives the unwrapped H2 connection, not
                        // the proxy that prepared the call, which is what JDBC would give.
                        return StoredProcedureCalls.call(call, method, args);
                    }
                });
    }

    private static Object call(Object target, Method method, Object[] args) throws Throwable
    {
        try
        {
            return method.invoke(target, args);
        } catch (InvocationTargetException e)
        {
            throw e.getCause();
        }
    }
}
