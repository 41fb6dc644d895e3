/*
 * Stand-in for the condition factory of the platform's metadata services (package
 * oracle.mds.query).
 */
package oracle.mds.query;

public class ConditionFactory
{
    private ConditionFactory()
    {
    }

    public static ElementCondition createElementCondition(QueryItem item)
    {
        return new ElementCondition(item);
    }

    /** Documents in folder whose name fits namePattern ("%" any text), in its subfolders too when subfolders is set. */
    public static NameCondition createNameCondition(String folder, String namePattern, boolean subfolders)
    {
        return new NameCondition(folder, namePattern, subfolders);
    }
}
