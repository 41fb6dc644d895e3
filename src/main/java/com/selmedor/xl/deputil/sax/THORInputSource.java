/*
 * An InputSource with system id ThorConnection that owns an empty tcDataSet, which THORSAXParser
 * fills with query rows and callers read afterward.
 */
package com.selmedor.xl.deputil.sax;

import com.selmedor.xl.dataobj.tcDataSet;

import org.xml.sax.InputSource;

public class THORInputSource extends InputSource
{

    private tcDataSet ioDs;

    public THORInputSource()
    {
        super("ThorConnection");
        ioDs = new tcDataSet();
    }

    public tcDataSet getDataSet()
    {
        return ioDs;
    }
}
