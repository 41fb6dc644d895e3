/*
 * A thread that copies an input stream to standard output line by line, decoding with the platform
 * default charset; run() calls pumpStream() with a 5 ms sleep between lines until readLine()
 * returns null.
 */
package com.selmedor.xl.client.forms;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

class StreamPumper extends Thread
{
    private BufferedReader din;
    private int messageLevel;
    private boolean endOfStream;
    private int SLEEP_TIME;

    public StreamPumper(InputStream inputStream)
    {
        endOfStream = false;
        SLEEP_TIME = 5;
        din = new BufferedReader(new InputStreamReader(inputStream));
    }

    public void pumpStream()
        throws IOException
    {
        byte buffer[] = new byte[1024];
        if(!endOfStream)
        {
            String line = din.readLine();
            if(line != null)
                System.out.println(line);
            else
                endOfStream = true;
        }
    }

    public void run()
    {
        try
        {
            // An interruption during a sleep still reaches close(), but an IOException while
            // reading skips it and ends the thread silently.
            try
            {
                for(; !endOfStream; Thread.sleep(SLEEP_TIME))
                    pumpStream();

            }
            catch(InterruptedException e) { }
            din.close();
        }
        catch(IOException e) { }
    }
}
