/*
 * Stand-in for a name condition of the platform's metadata services (package oracle.mds.query):
 * documents in a folder of the store whose name fits a pattern, "%" standing for any text; with
 * subfolders set, documents in the folder's subfolders count too.
 */
package oracle.mds.query;

import java.util.regex.Pattern;

import oracle.mds.core.MDSInstance;

public class NameCondition extends Condition
{
    private final String folder;
    private final Pattern name;
    private final boolean subfolders;

    NameCondition(String folder, String namePattern, boolean subfolders)
    {
        this.folder = folder.endsWith("/") ? folder.substring(0, folder.length() - 1) : folder;
        StringBuilder regex = new StringBuilder();
        for (String part : namePattern.split("%", -1))
        {
            if (regex.length() > 0 || namePattern.startsWith("%"))
                regex.append(".*");
            regex.append(Pattern.quote(part));
        }
        this.name = Pattern.compile(regex.toString());
        this.subfolders = subfolders;
    }

    boolean matches(MDSInstance store, String absoluteName)
    {
        int slash = absoluteName.lastIndexOf('/');
        String docFolder = absoluteName.substring(0, slash);
        boolean inFolder = docFolder.equals(folder) || (subfolders && docFolder.startsWith(folder + "/"));
        return inFolder && name.matcher(absoluteName.substring(slash + 1)).matches();
    }
}
