package com.selmedor.xl.dataobj.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Drains one output stream of a child process on its own thread, copying each line to standard
 * output, so the child never blocks on a full pipe.
 */
class StreamPumper extends Thread
{
    private final BufferedReader reader;

    public StreamPumper(InputStream inputStream)
    {
        reader = new BufferedReader(new InputStreamReader(inputStream));
    }

    public void run()
    {
        try
        {
            try
            {
                for (String line = reader.readLine(); line != null; line = reader.readLine())
                    System.out.println(line);
            }
            finally
            {
                reader.close();
            }
        }
        catch (IOException e)
        {
            // The child closed the stream; nothing is left to drain.
        }
    }
}
