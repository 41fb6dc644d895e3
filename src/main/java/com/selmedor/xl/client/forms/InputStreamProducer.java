/*
 * Declares one callback that hands out an InputStream when asked.
 */
package com.selmedor.xl.client.forms;

import java.io.InputStream;

public interface InputStreamProducer
{

    public abstract InputStream getInputStream();
}
