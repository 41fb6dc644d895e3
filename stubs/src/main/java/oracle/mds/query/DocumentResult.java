/*
 * Stand-in for one document a query of the platform's metadata services finds (package
 * oracle.mds.query).
 */
package oracle.mds.query;

import oracle.mds.core.MOName;

public class DocumentResult
{
    private final String absoluteName;

    DocumentResult(String absoluteName)
    {
        this.absoluteName = absoluteName;
    }

    public String getAbsoluteName()
    {
        return absoluteName;
    }

    public MOName getMOName()
    {
        return new MOName(absoluteName);
    }

    public oracle.mds.naming.DocumentName getDocumentName()
    {
        return new oracle.mds.naming.DocumentName(absoluteName);
    }
}
