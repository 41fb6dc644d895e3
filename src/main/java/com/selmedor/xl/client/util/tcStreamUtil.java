package com.selmedor.xl.client.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * Utility class to read a <code>InputStream</code> into a <code>String</code>
 *
 */
public class tcStreamUtil
{
	/**
	 * Private constructor to limit instantiation.  This class is used as a utility,
	 * all methods are static.
	 */
	private tcStreamUtil()
	{	
	}

	/**
	 * Function to print a InputStream to the System.out
	 *
	 * @param is InputStream to read.
	 */
	public static void printInputStream(InputStream is) throws IOException
	{
		System.out.println(getInputStream(is));
	}

	/**
	 * Function to return the String representation of an InputStream.
	 *
	 * @param is InputStream to read.
	 *
	 * @return String representation of the InputStream
	 */
	public static String getInputStream(InputStream is) throws IOException
	{
		StringBuffer sb = new StringBuffer();
		Character c;
		// Each byte becomes one char, so only single-byte text survives; multi-byte UTF-8
		// sequences become separate characters.
		int i = is.read();
		while(-1 != i)
		{
			c = new Character((char)i);
			sb.append(c);
			i = is.read();
		}
		// The stream is closed here, so callers must not reuse it after this call.
		is.close();

		return sb.toString();
	}

	/**
	 * Function to transform and return an InputStream into a String.
	 *
	 * @param ps InputStream
	 * @return String representation of InputStream
	 */
	public static String getString(InputStream ps) throws IOException
	{
		return getStringBuffer(ps).toString();
	}

	/**
	 * Funciton to transform and return an InputStream into a StringBuffer.
	 *
	 * @param ps InputStream
	 * @return StringBuffer representation of InputStream.
	 */
	public static StringBuffer getStringBuffer(InputStream ps) throws IOException
	{
		StringBuffer sb = new StringBuffer();
		Character c;

		int i = ps.read();
		while(-1 != i)
		{
			c = new Character((char)i);
			sb.append(c);
			i = ps.read();
		}
		// Closes the caller's stream once end of stream is reached; an IOException while reading
		// leaves it open.
		ps.close();

		return sb;
	}

	public static byte[] getBytes(InputStream is) throws IOException, UnsupportedEncodingException
	{
		String lsTemp = tcStreamUtil.getString(is);
		// Bytes 128 to 255 were widened to chars, so encoding them as ISO-8859-1 maps each
		// back to the original single byte.
		return lsTemp.getBytes("ISO-8859-1");
	}
}
