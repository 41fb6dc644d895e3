/*
 * Stand-in for the comma-separated-values reader interface of the org.skife.csv library, which
 * no registry serves: reads a whole text into its lines, each line split into its fields.
 */
package org.skife.csv;

import java.io.IOException;
import java.io.Reader;
import java.util.List;

public interface CSVReader
{
    /**
     * Reads the text to its end and returns one String[] per line, in order.
     */
    List parse(Reader in) throws IOException;
}
