/*
 * Stand-in for the comma-separated-values reader of the org.skife.csv library, which no registry
 * serves. Fields are split on commas; a field in double quotes may hold commas, line breaks and
 * doubled quotes (""), which stand for one quote. Lines end with \n or \r\n; empty lines are
 * skipped.
 */
package org.skife.csv;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class SimpleReader implements CSVReader
{
    public SimpleReader()
    {
    }

    public List parse(Reader in) throws IOException
    {
        List lines = new ArrayList();
        List fields = new ArrayList();
        StringBuffer field = new StringBuffer();
        boolean quoted = false;
        boolean lineStarted = false;
        int c = in.read();
        while (c != -1)
        {
            char ch = (char) c;
            if (quoted)
            {
                if (ch == '"')
                {
                    c = in.read();
                    if (c == '"')
                    {
                        field.append('"');
                    }
                    else
                    {
                        quoted = false;
                        continue;
                    }
                }
                else
                {
                    field.append(ch);
                }
            }
            else if (ch == '"')
            {
                quoted = true;
                lineStarted = true;
            }
            else if (ch == ',')
            {
                fields.add(field.toString());
                field.setLength(0);
                lineStarted = true;
            }
            else if (ch == '\n' || ch == '\r')
            {
                if (lineStarted || field.length() > 0)
                {
                    fields.add(field.toString());
                    lines.add(fields.toArray(new String[fields.size()]));
                }
                fields.clear();
                field.setLength(0);
                lineStarted = false;
            }
            else
            {
                field.append(ch);
                lineStarted = true;
            }
            c = in.read();
        }
        if (lineStarted || field.length() > 0)
        {
            fields.add(field.toString());
            lines.add(fields.toArray(new String[fields.size()]));
        }
        return lines;
    }
}
