package oracle.iam.rm.imframework.installer;

import java.io.IOException;
import java.io.PrintStream;
import java.io.PushbackInputStream;
import java.util.Arrays;

/**
 * Read a password from standard input.
 * This class allows a password to be read from standard input, without being vulnerable to
 * the password being viewed on the screen.
 */
public final class ReadPassword {

    /**
     * Reads a password from standard input without displaying the password on the screen.
     * @param prompt Text to be output to the standard output device.
     * @return The password.
     * @throws RuntimeException if an error occurred, such as a break from the keyboard
     */
    public static char[] readPassword(String prompt)throws RuntimeException {
        // A masker thread keeps redrawing the prompt over itself, so echoed keystrokes are blanked
        // until the first input byte arrives. On a line-buffered console that byte is delivered
        // only after Enter, so the whole typed line stays masked.
        try {
            StreamMasker masker = new StreamMasker(System.out, prompt);
            Thread threadMasking = new Thread(masker);
            int firstByte = -1;
            PushbackInputStream inStream = null;
            try {
                threadMasking.start();
                inStream = new PushbackInputStream(System.in);
                firstByte = inStream.read();
            }
            finally {
                // This is in finally so the masker loop also ends when read throws. Without it the
                // thread would keep printing.
                masker.stopMasking();
            }
            try {
                // Joining first ensures the masker's final cursor reset has been printed before
                // any error is reported or the line is returned.
                threadMasking.join();
            } catch (InterruptedException e) {
                throw new RuntimeException
                    ("Interrupt occurred when reading password");
            }
            // -1 means input ended before any byte, for example when standard input is closed.
            if (firstByte == -1) {
                throw new RuntimeException
                    ("Console input ended unexpectedly");
            }
            // The masker prints to System.out as well, so this also reports errors from its
            // redraws.
            if (System.out.checkError()) {
                throw new RuntimeException
                    ("Console password prompt output error");
            }
            // The first byte is pushed back so that readLineSecure sees the complete line. The
            // default one-byte pushback buffer is enough for this.
            inStream.unread(firstByte);
            return readLineSecure(inStream);
        } catch (IOException e) {
            throw new RuntimeException
                ("I/O error occurred when reading password");
        }
    }

    /**
     * Reads a line of text using a buffer that is likely only used for the input being
     * read here.
     * Hopefully, we can guarantee that the requested sensitive contents are cleared from
     * memory when the method ends.
     * @param inStream Input stream used to read the lines of input.
     * @return The line read.
     * @throws RuntimeException if an error occurred
     */
    static char[] readLineSecure(PushbackInputStream inStream)
            throws RuntimeException {
        if (inStream == null) {
            throw new RuntimeException
                ("readLineSecure inStream is null");
        }
        try {
            char[] buffer = null;
            try {
                buffer = new char[128];
                for (int cnt = 0;;) {
                    int chr = inStream.read();
                    switch (chr) {
                        case -1:
                        case '\n' :
                            {
                                char[] result = new char[cnt];
                                System.arraycopy(buffer, 0, result, 0, cnt);
                                return result;
                            }
                        case '\r' :
                            {
                                // A byte after a lone CR belongs to the next read, so it is pushed
                                // back. The pushback slot is free at this point because the
                                // earlier pushed-back byte has already been read.
                                int chrNext = inStream.read();
                                if (chrNext != '\n' && chrNext != -1) {
                                    inStream.unread(chrNext);
                                }
                                // done with end of line
                                char[] result = new char[cnt];
                                System.arraycopy(buffer, 0, result, 0, cnt);
                                return result;
                            }
                        default:
                            // Grows the buffer before index cnt is written, once cnt reaches the
                            // buffer length.
                            buffer = checkBuffer(buffer, cnt);
                            buffer[cnt++] = (char) chr;
                    }
                }
            }
            finally {
                if (buffer != null) {
                    Arrays.fill(buffer, ' ');
                }
            }
        } catch (IOException e) {
            throw new RuntimeException
                ("I/O error occurred when reading password");
        }
    }

    // internal helpers ------------------------------------------------------------

    /**
     * Check to see if the buffer needs to be expanded.
     * @param buffer The current buffer.
     * @param offset The expected new offset.
     * @return The current buffer if it is large enough or a new buffer if it needs to
     * be expanded. The new buffer has the contents of the current buffer if the contents
     * are defined. The old buffer is cleared.
     */
    private static char[] checkBuffer(char[] buffer, int offset)
            throws RuntimeException {
        if (buffer == null) {
            throw new RuntimeException
                ("checkBuffer buffer is null");
        }
        if (offset < 0) {
            throw new RuntimeException
                ("checkBuffer offset is negative");
        }
        if (offset < buffer.length) {
            return buffer;
        } else {
            try {
                char[] bufferNew = new char[offset+128];
                System.arraycopy(buffer, 0, bufferNew, 0, buffer.length);
                return bufferNew;
            }
            finally {
                Arrays.fill(buffer, ' ');
            }
        }
    }

    // nested classes ---------------------------------------------------------------

    /**
     * StreamMasker supresses the display of data by writing characters on top of characters
     * that are displayed.
     */
    private final static class StreamMasker extends Thread {

        // constants ----------------------------------------------------------------

        private static final String BLANKS = repeatChars(' ', 10);

        // attributes ---------------------------------------------------------------

        /** Output string for a cycle of the masking process */
        private String m_promptOverwrite;
        /** String needed in the buffer for setting the start of the output */
        private String m_setCursorToStart;
        /** Output stream for display and writing prompts */
        private PrintStream m_out;
        /**
         * Set to true to stop masking.
         * This must be volatile, as it may be assigned by another thread.
         */
        private volatile boolean m_doMasking;

        // constructors -------------------------------------------------------------

        /** Construct a stream masker. */
        public StreamMasker(PrintStream outPrint, String prompt)
                throws RuntimeException {
            if (outPrint == null) {
                throw new RuntimeException
                    ("StreamMasker outPrint is null");
            }
            if (prompt == null) {
                throw new RuntimeException
                    ("StreamMasker prompt is null");
            }
            // Backspaces cannot move the cursor onto an earlier line, so the prompt must stay on
            // one line.
            if (prompt.indexOf('\r') != -1) {
                throw new RuntimeException
                    ("StreamMasker prompt contains a CR");
            }
            if (prompt.indexOf('\n') != -1) {
                throw new RuntimeException
                    ("StreamMasker prompt contains a NL");
            }
            m_out = outPrint;
            // Masking is on from creation, so a stopMasking() that comes before run() starts ends it.
            m_doMasking = true;
            // Uses prompt length + 10 backspaces. For a 10-character prompt that is 20.
            m_setCursorToStart =
                repeatChars('\b', prompt.length() + BLANKS.length());
            // Each cycle backs up, redraws the prompt, blanks the next 10 columns, backs up again
            // and redraws the prompt. This leaves the cursor just after the prompt.
            m_promptOverwrite = new StringBuffer()
                .append(m_setCursorToStart).append(prompt)
                .append(BLANKS).append(m_setCursorToStart).append(prompt)
                .toString();
        }

        // methods ------------------------------------------------------------------

        public void run() throws RuntimeException {
            // Priority is raised so redraws keep pace with echoed keystrokes, and it is restored
            // in finally.
            int priorityOriginal = Thread.currentThread().getPriority();
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
            try {
                for (;;) {
                    if (m_doMasking) {
                        m_out.print(m_promptOverwrite);
                        if (m_out.checkError()) {
                            throw new RuntimeException
                                ("Console output error writing prompt");
                        }
                        try {
                            Thread.sleep(1L);
                        } catch (InterruptedException e) {
                            // When interrupted, the interrupt flag is kept and the thread returns
                            // without the final cursor reset.
                            Thread.currentThread().interrupt();
                            return;
                        }
                    } else {
                        break;
                    }
                }
                m_out.print(m_setCursorToStart);
            }
            finally {
                Thread.currentThread().setPriority(priorityOriginal);
            }
        }

        public void stopMasking() {
            m_doMasking = false;
        }

        // internal helpers --------------------------------------------------------

        /**
         * Creates a string of specified "length" value with all values of the same
         * specified character.
         * @return The repeated string.
         */
        private static String repeatChars(char c, int length)
                throws RuntimeException {
            // A length of zero gives an empty string.
            if (length < 0) {
                throw new RuntimeException
                    ("repeatChars length is negative");
            }
            StringBuffer sb = new StringBuffer(length);
            for (int i=0; i < length; i++) {
                sb.append(c);
            }
            return sb.toString();
        }
    }
}
