/*
 * Copies one file's text to another character by character, using the platform's default charset
 * for both reading and writing.
 */
package com.selmedor.xl.client.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class tcFileUtil
{
  public static void copyFile(File pfSource, File pfDestination)
    throws FileNotFoundException, IOException
  {
    // Comparing canonical paths skips a copy onto itself, which would otherwise truncate the
    // source when the writer opens.
    if (pfSource.getCanonicalPath().equals(pfDestination.getCanonicalPath())) {
      return;
    }
    FileReader moReader = new FileReader(pfSource);
    FileWriter moWriter = new FileWriter(pfDestination);

    synchronized (moReader) {
      synchronized (moWriter) {
        for (int mnChar = moReader.read(); mnChar != -1; 
          mnChar = moReader.read()) {
          moWriter.write(mnChar);
        }
        moWriter.flush();
        moWriter.close();
        moReader.close();
      }
    }
  }
}
