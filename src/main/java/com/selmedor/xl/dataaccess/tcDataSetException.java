/*
 * Provides a checked exception for data set failures that can carry the stack trace of an
 * underlying data access exception as text. Each constructor that takes a wrapped exception
 * captures that trace once as a string, and the printStackTrace overloads add it after the normal
 * trace under a "Data AccessException:" heading. getStackTraceStr writes through the PrintWriter
 * overload, so its result includes the wrapped text.
 */
package com.selmedor.xl.dataaccess;

import com.selmedor.xl.orb.dataaccess.tcDataAccessException;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;

public class tcDataSetException extends Exception
{
  /**
   * Stays null when there is no wrapped exception; every print method tests it before adding the
   * extra section.
   */
  protected String isDataAccessExceptionInfo = null;

  public tcDataSetException()
  {
    super("Unspecified");
  }

  public tcDataSetException(String message)
  {
    super(message);
  }

  public tcDataSetException(String message, tcDataAccessException exception)
  {
    super(message);
    if (exception == null)
    {
      this.isDataAccessExceptionInfo = null;
    }
    else {
      // Two source types are handled: tcDataAccessException goes through tcDataAccessExceptionUtil
      // to build the trace text, while tcClientDataAccessException provides its own via
      // getStackTraceStr.
      this.isDataAccessExceptionInfo = tcDataAccessExceptionUtil.getStackTrace(exception);
    }
  }

  public tcDataSetException(String message, tcClientDataAccessException exception)
  {
    super(message);
    if (exception == null)
    {
      this.isDataAccessExceptionInfo = null;
    }
    else
    {
      this.isDataAccessExceptionInfo = exception.getStackTraceStr();
    }
  }

  public tcDataSetException(tcDataAccessException exception)
  {
    super("Data Access Error");
    if (exception == null)
    {
      this.isDataAccessExceptionInfo = null;
    }
    else {
      this.isDataAccessExceptionInfo = tcDataAccessExceptionUtil.getStackTrace(exception);
    }
  }

  public tcDataSetException(tcClientDataAccessException exception)
  {
    super("Data Access Error");
    if (exception == null)
    {
      this.isDataAccessExceptionInfo = null;
    }
    else
    {
      this.isDataAccessExceptionInfo = exception.getStackTraceStr();
    }
  }

  /**
   * Sends output through the overridden PrintWriter overload, so the result contains this
   * exception's trace followed by any captured wrapped trace.
   */
  public String getStackTraceStr()
  {
    StringWriter writer = new StringWriter();
    printStackTrace(new PrintWriter(writer));
    return writer.toString();
  }

  public void printStackTrace()
  {
    super.printStackTrace();
    if (this.isDataAccessExceptionInfo != null)
    {
      System.err.println("Data AccessException:");
      System.err.println(this.isDataAccessExceptionInfo);
    }
  }

  public void printStackTrace(PrintWriter writer)
  {
    super.printStackTrace(writer);
    if (this.isDataAccessExceptionInfo != null)
    {
      writer.println("Data AccessException:");
      writer.println(this.isDataAccessExceptionInfo);
    }
  }

  public void printStackTrace(PrintStream stream)
  {
    super.printStackTrace(stream);
    if (this.isDataAccessExceptionInfo != null)
    {
      stream.println("Data AccessException:");
      stream.println(this.isDataAccessExceptionInfo);
    }
  }
}
