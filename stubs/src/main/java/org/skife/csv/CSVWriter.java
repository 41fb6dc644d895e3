/*
 * Stand-in for the comma-separated-values writer interface of the org.skife.csv library, which
 * no registry serves: writes one line of fields at a time.
 */
package org.skife.csv;

import java.io.IOException;

public interface CSVWriter
{
    /**
     * Sets what is written after each line ("" writes lines with no terminator).
     */
    void setNewLine(String newLine);

    /**
     * Writes the values as one line of fields.
     */
    void append(Object[] values) throws IOException;
}
