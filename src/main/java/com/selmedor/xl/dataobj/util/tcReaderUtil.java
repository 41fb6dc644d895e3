package com.selmedor.xl.dataobj.util;

import com.selmedor.util.logging.Logger;

import java.io.IOException;
import java.io.Reader;

/**
 * Helpers for reading the whole content of a Reader.
 */
public class tcReaderUtil {

  private static Logger logger = Logger.getLogger("Xellerate.Server");

  private tcReaderUtil () {
  }

  /**
   * logs the content of the reader at info level
   * @param in -  the Reader that is to be logged
   */
  public static void printReader (java.io.Reader in) throws IOException {
    logger.info(getReader(in));
  }

  /**
   * returns the string value contained within the reader and closes it
   * @param in The Reader that is to be converted to a String
   */
  public static String getReader (Reader in) throws IOException {

    Character c = null;
    java.lang.StringBuffer instr = new StringBuffer();

    // read() returns -1 only at end of stream; any other value is a single char from 0 to 65535,
    // so the cast loses nothing.
    int i = in.read();
    while ( -1 != i ) {
      c = new Character( (char) i);
      instr.append(c);
      i = in.read();
    }
    // The reader passed in is closed here, so callers must not use it after this returns.
    in.close();

    return instr.toString();
  }

  /**
   * returns the string value contained within the reader
   * @param in The Reader that is to be converted to a String
   */
  public static String getString (Reader in) throws IOException {
    // The reader is closed as well, because getStringBuffer closes it.
    return getStringBuffer(in).toString();
  }


  /**
   * returns the content of the reader as a StringBuffer and closes the reader
   * @param in The Reader that is to be converted to a StringBuffer
   */
  public static StringBuffer getStringBuffer (Reader in) throws IOException {

    Character c = null;
    java.lang.StringBuffer instr = new StringBuffer();

    int i = in.read();
    while ( -1 != i ) {
      c = new Character( (char) i);
      instr.append(c);
      i = in.read();
    }
    in.close();

    return instr;
  }

  /**
   * returns the UTF-8 bytes of the string value contained within the reader
   * @param in The Reader that is to be converted to a Byte Array
   */
  public static byte[] getBytes (Reader in) throws IOException {
    // Always encoded as UTF-8, whatever the platform default charset is.
    return getString(in).getBytes("UTF-8");
  }

}
