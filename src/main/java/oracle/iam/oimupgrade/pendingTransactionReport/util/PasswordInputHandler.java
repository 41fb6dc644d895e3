/*
 * An Ant input handler for secret prompts. It prints the prompt, then reads with echo off through
 * System.console when the JVM has a console, and otherwise reads bytes from standard input up to a
 * newline.
 */
package oracle.iam.oimupgrade.pendingTransactionReport.util;

import java.io.ByteArrayOutputStream;
import java.io.Console;
import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.input.InputHandler;
import org.apache.tools.ant.input.InputRequest;

/**
 * Asks for a password: from the console without echo when there is one, else a line of the
 * standard input.
 */
public class PasswordInputHandler implements InputHandler {

    public void handleInput(InputRequest request) throws BuildException {
        System.out.print(request.getPrompt() + ": ");
        System.out.flush();
        Console console = System.console();
        if (console != null) {
            char[] password = console.readPassword();
            // readPassword returns null at end of input, and that null is passed on as the input.
            request.setInput(password == null ? null : new String(password));
            return;
        }
        try {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            int c;
            // Reads byte by byte until a newline or the end of the stream; carriage returns are
            // dropped, so a CRLF line gives the same text as an LF line.
            while ((c = System.in.read()) >= 0 && c != '\n') {
                if (c != '\r') {
                    line.write(c);
                }
            }
            // End of stream with nothing read is an error; a last line without a newline is
            // accepted, and an empty line gives an empty password.
            if (c < 0 && line.size() == 0) {
                throw new BuildException("No input for " + request.getPrompt());
            }
            // The bytes are decoded with the platform charset, so multi-byte characters come out
            // right only if the input uses that charset.
            request.setInput(new String(line.toByteArray(), Charset.defaultCharset()));
        } catch (IOException e) {
            throw new BuildException("Cannot read " + request.getPrompt(), e);
        }
    }
}
