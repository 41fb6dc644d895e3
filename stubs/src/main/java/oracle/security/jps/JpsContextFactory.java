/*
 * Stand-in for the platform security services' context factory (package oracle.security.jps):
 * it hands out the context through which the security services are reached.
 */
package oracle.security.jps;

public class JpsContextFactory
{
    private static final JpsContextFactory factory = new JpsContextFactory();

    private final JpsContext context = new JpsContext();

    private JpsContextFactory()
    {
    }

    public static JpsContextFactory getContextFactory() throws JpsException
    {
        return factory;
    }

    public JpsContext getContext() throws JpsException
    {
        return context;
    }
}
