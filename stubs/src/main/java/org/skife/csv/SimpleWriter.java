/*
 * Stand-in for the comma-separated-values writer of the org.skife.csv library, which no registry
 * serves. Each value is written as its toString() (null as an empty field), separated by commas;
 * a value holding a comma, a double quote or a line break is put in double quotes, its quotes
 * doubled. Each line ends with the line separator, or with what setNewLine gave.
 */
package org.skife.csv;

import java.io.IOException;
import java.io.Writer;

public class SimpleWriter implements CSVWriter
{
    private final Writer out;
    private String newLine = System.getProperty("line.separator");

    public SimpleWriter(Writer out)
    {
        this.out = out;
    }

    public void setNewLine(String newLine)
    {
        this.newLine = newLine;
    }

    public void append(Object[] values) throws IOException
    {
        StringBuffer line = new StringBuffer();
        for (int i = 0; i < values.length; i++)
        {
            if (i > 0)
            {
                line.append(',');
            }
            String value = values[i] == null ? "" : values[i].toString();
            if (value.indexOf(',') >= 0 || value.indexOf('"') >= 0 || value.indexOf('\n') >= 0
                    || value.indexOf('\r') >= 0)
            {
                line.append('"').append(value.replace("\"", "\"\"")).append('"');
            }
            else
            {
                line.append(value);
            }
        }
        line.append(newLine);
        out.write(line.toString());
        out.flush();
    }
}
