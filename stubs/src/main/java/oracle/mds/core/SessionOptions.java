/*
 * Stand-in for the session options of the platform's metadata services (package oracle.mds.core):
 * the isolation level of a session; the two further settings (customization and session
 * configuration) are passed as null by the callers and have no effect here.
 */
package oracle.mds.core;

public class SessionOptions
{
    private final IsolationLevel isolationLevel;

    public SessionOptions(IsolationLevel isolationLevel, Object customizationConfig, Object sessionConfig)
    {
        this.isolationLevel = isolationLevel;
    }

    IsolationLevel getIsolationLevel()
    {
        return isolationLevel;
    }
}
