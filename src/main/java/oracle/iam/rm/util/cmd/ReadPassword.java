package oracle.iam.rm.util.cmd;

import java.io.IOException;
import java.io.PrintStream;
import java.io.PushbackInputStream;
import java.util.Arrays;

/**
 * Reads a password from the command line while masking it on the console.  
 */
public final class ReadPassword {

    /**
     * This reads a password while repeatedly rewriting the prompt so that the typed
     * characters are not left visible on the console.
     * 
     * @param prompt The prompt.
     * 
     * @return The password read.
     */
    public static char[] readPassword(String prompt) 
      throws RuntimeException {
        try {
            StreamMasker masker = new StreamMasker(System.out, prompt);
            // The masker runs on a separate thread while this thread blocks reading standard
            // input.
            Thread threadMasking = new Thread(masker);
            
            // start masker and read first character        
            int firstByte = -1;
            PushbackInputStream inStream = null;
            try {
                threadMasking.start();
                
                inStream = new PushbackInputStream(System.in);
                // Masking lasts only until the first byte is read. Later characters of the line
                // are not overwritten.
                firstByte = inStream.read();
            } finally {
                // first character read or an error; stop output masking
                masker.stopMasking();
            }
    
            // ensure masker has terminated   
            try {
                // Joining makes sure the masker's last write and priority reset finish before
                // anything else is printed.
                threadMasking.join();
            } catch (InterruptedException e) {
                throw new RuntimeException("Interrupt occurred when reading password");
            }
    
            // End of input before any byte is an error, not an empty password.
            if (firstByte == -1) {
                throw new RuntimeException("Console input ended unexpectedly");
            }
    
            // first character obtained; check if stream has an error
            if (System.out.checkError()) {
                throw new RuntimeException("Console password prompt output error");
            }
    
            // push first character back to standard input
            inStream.unread(firstByte);
            // The first byte was pushed back so the returned line is complete. One pushback byte
            // fits the default buffer.
            return readLineSecure(inStream);
    
        } catch (IOException e) {
            throw new RuntimeException("I/O error occurred when reading password");
        }
    }
    
    /**
     * Reads a line of data from the given PushbackInputStream.  This reads the input
     * until it encounters an ASCII CR, LF, CR followed by LF, or EOF.  The internal
     * buffer holding the characters will be filled with blanks when it is no longer
     * needed.
     * 
     * @param inStream The stream to read the line from.
     * 
     * @return The array of characters that was received.
     */
    static char[] readLineSecure(PushbackInputStream inStream) 
      throws RuntimeException {
        if (inStream == null) {
            throw new RuntimeException("readLineSecure inStream is null");
        }
    
        try {
            char[] buffer = null;
            try {
                // The buffer starts at 128 chars and grows by 128 as needed.
                buffer = new char[128];
                int offset = 0;
    
                LOOP:
                for ( ; ; ) {
                    // Each byte is cast straight to a char with no charset decoding. A multi-byte
                    // character becomes several chars.
                    int c = inStream.read();
                    switch (c) {
                    // check exit conditions
                    case -1:
                    case '\n':
                        // end of line or stream
                        break LOOP;
    
                    case '\r':
                        // possible end of line; check if optional LF follows
                        int c2 = inStream.read();
                        // A byte after CR that is not LF is pushed back for the next reader. CR,
                        // LF and CRLF each end the line once.
                        if (c2 != '\n' && c2 != -1) {
                            inStream.unread(c2);
                        }
                        break LOOP;
    
                    default:
                        // other data; extend buffer if needed and append data
                        buffer = checkBuffer(buffer, offset);
                        buffer[offset++] = (char)c;
                        break;
                    }
                }

                // The returned copy is exact-length and is not blanked here. Clearing it is up to
                // the caller.
                char[] result = new char[offset];
                System.arraycopy(buffer, 0, result, 0, offset);
                return result;
                
            } finally {
                if (buffer != null) {
                    // This runs on return and on I/O failure, so no copy of the typed characters
                    // is left in the working buffer.
                    Arrays.fill(buffer, ' ');
                }
            }
        } catch (IOException e) {
            throw new RuntimeException("I/O error occurred when reading password");
        }
    }

    /**
     * Checks a buffer to ensure enough space for an additional character,
     * and if not, extends the buffer.  When a new buffer is created the old
     * one is blanked.
     * 
     * @param buffer  the buffer to check
     * @param offset  the offset of the last unused byte in the buffer
     * 
     * @return the original buffer if the buffer is large enough, otherwise a new one
     */
    private static char[] checkBuffer(char[] buffer, int offset) 
      throws RuntimeException {
        if (buffer == null) {
            throw new RuntimeException("checkBuffer buffer is null");
        }
        
        if (offset < 0) {
            throw new RuntimeException("checkBuffer offset is negative");
        }

        // if enough room in buffer, just return it
        if (offset < buffer.length) {
            return buffer;
        }

        // create extended buffer, copy data, and blank existing buffer
        try {
            // Called only when offset equals the length, so 128 grows to 256, then 384.
            char[] bufferNew = new char[offset + 128];
            System.arraycopy(buffer, 0, bufferNew, 0, buffer.length);
            return bufferNew;
            
        } finally {
            // The old buffer is blanked after its contents were copied, even though the new buffer
            // is already being returned.
            Arrays.fill(buffer, ' ');
        }
    }
    
    /**
     * Repeatedly rewrites the prompt on the output stream so that typed
     * characters are overwritten until masking is stopped.
     */
    private static final class StreamMasker extends Thread {

        //Ten spaces should be enough to clear a prompt.
        private static final String BLANKS = repeatChars(' ', 10);
        
        /** Text that blanks out the typed characters and rewrites the prompt */
        private String m_promptOverwrite;
        
        /** Backspaces that move the cursor to the start of the prompt. */
        private String m_setCursorToStart;

        
        /** Stream to which the prompt is written */
        private PrintStream m_out;

        /** Indicates whether or not to perform masking */
        private volatile boolean m_doMasking;

        /**
         * Creates an StreamMasker with a prompt that will be masked.
         * 
         * @param outPrint  the stream to write output
         * @param prompt    prompt to display
         */
        public StreamMasker(PrintStream outPrint, String prompt) 
          throws RuntimeException {
            if (outPrint == null) {
                throw new RuntimeException("StreamMasker outPrint is null");
            }
            if (prompt == null) {
                throw new RuntimeException("StreamMasker prompt is null");
            }
            if (prompt.indexOf('\r') != -1) {
                throw new RuntimeException("StreamMasker prompt contains a CR");
            }
            if (prompt.indexOf('\n') != -1) {
                throw new RuntimeException("StreamMasker prompt contains a NL");
            }
            
            m_out = outPrint;
            // Masking is on from creation, so a stopMasking() that comes before run() starts ends it.
            m_doMasking = true;

            // Backspaces cover the prompt plus the ten blanks. For a 10-char prompt that is 20.
            m_setCursorToStart = repeatChars('\b', prompt.length() + BLANKS.length());
            // Sequence: return to the start, write the prompt and ten blanks over any typed
            // characters, return again, and rewrite the prompt so the cursor sits just after it.
            m_promptOverwrite = new StringBuffer()
                .append(m_setCursorToStart)
                .append(prompt)
                .append(BLANKS)
                .append(m_setCursorToStart)
                .append(prompt)
                .toString();
        }

        /**
         * Loops writing to the output stream until {@link #stopMasking()}
         * is called. Sets the priority of the execution thread to MAX 
         * during masking and sets it back to its original level at the end.
         */
        public void run() 
          throws RuntimeException {
            int priorityOriginal = Thread.currentThread().getPriority();
            // Maximum priority lets the rewrites keep up with typing while masking is on.
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
            try {
                
                // The volatile flag lets stopMasking from the reading thread be seen by this loop.
                while (m_doMasking) {
                    m_out.print(m_promptOverwrite);
                    // PrintStream swallows IOExceptions, so checkError is the only way to see a
                    // write failure.
                    if (m_out.checkError()) {
                        //An error occurred.  Since we are not reading or writing any
                        //error will mean the next iteration will error anyway.
                        throw new RuntimeException("Console output error writing prompt");
                    }
                    
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException ie) {
                        //No problem.  Just return.
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
                // The final backspaces leave the cursor at the start of the prompt.
                m_out.print(m_setCursorToStart);
            } finally {
                // The priority is restored however the loop ends, including by error or interrupt.
                Thread.currentThread().setPriority(priorityOriginal);
            }
        }

        /**
         * This turns off the masking.
         */
        public void stopMasking() {
            m_doMasking = false;
        }

        /**
         * Returns a string of repeated characters.
         * 
         * @param c  the repeated character
         * @param length  the length of the returned string
         * @return a string of repeated characters
         */
        private static String repeatChars(char c, int length) 
          throws RuntimeException {
            if (length < 0) {
                throw new RuntimeException("repeatChars length is negative");
            }
            
            StringBuffer sb = new StringBuffer(length);
            for (int i = 0; i < length; ++i) {
                sb.append(c);
            }
            return sb.toString();
        }
    }
}
