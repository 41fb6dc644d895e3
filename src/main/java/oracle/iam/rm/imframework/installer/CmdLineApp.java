/*
 * Turns a command line into property values on a subclass and then runs it. invoke(String[])
 * answers a lone help flag with usage text. Otherwise it introspects the subclass as a JavaBean
 * and matches each token against the Argument list from getDescriptor, converting values to the
 * property types. It then checks required arguments, calls the setters, and lets validateArguments
 * add problems before calling the subclass's invoke(). Every stage appends messages to one shared
 * problems list, and each later stage runs only while that list is empty. The protected helpers
 * check files, directories and credentials and prompt on the console, for use from
 * validateArguments or invoke.
 */
package oracle.iam.rm.imframework.installer;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PushbackInputStream;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Base class for command line applications. 'CmdLine' is short for Command Line. This framework helps in the building
 * of a user interface out of the command line to a tool.
 *
 */
public abstract class CmdLineApp {

    private static final String[] flags = new String[] {"-h", "/h", "-help", "/help", "-?", "/?"};
    
    /**
     * Help is recognised only by exact, case-sensitive match against these six spellings.
     */
    private static final Set helpFlags = new HashSet(Arrays.asList(flags));

    /**
     * Used by standardCredentialLoading to check that a value containing a slash fits the
     * username/password form.
     */
    protected static final String CREDENTIALS_PATTERN = "{0}/{1}";
    
    /**
     * Returns 0 after help, and -1 when any problem was collected, after printing the problems and
     * usage to System.err. Returns -3 when invoke() throws, and otherwise whatever invoke()
     * returns. A matched argument with no bean property of that name escapes as an
     * IllegalStateException instead of a return code.
     */
    protected final int invoke(final String[] args) {        
        // Help is shown only when the flag is the sole token; with "-h -x" both tokens are parsed,
        // and -h is then reported as unknown unless an argument named h is declared.
        if (args.length == 1 && helpFlags.contains(args[0])) {
            renderHelp(System.out);
            return 0;
        }
        final BeanInfo beanInfo;
        try {
            beanInfo = Introspector.getBeanInfo(this.getClass());
        } catch (IntrospectionException e) {
            throw new IllegalStateException("Failure to access tool's properties: " + e.getLocalizedMessage());
        }
        final Descriptor descriptor = this.getDescriptor();
        final Map values = new HashMap();
        final List problems = new ArrayList();
        // Read arguments from the command line.
        for (int pos = 0; pos < args.length;) {
            // readArg returns the next position to read: pos + 1 for a flag or an inline value,
            // pos + 2 when the value is the following token, and args.length to stop after an
            // unexpected token.
            pos = this.readArg(beanInfo, descriptor.getArguments(), values, problems, args, pos);
        }
        // Check for all required arguments.
        if (problems.isEmpty()) {
            final Argument[] arguments = descriptor.getArguments();
            for (int i = 0; i < arguments.length; i++) {
                final Argument argument = arguments[i];
                // Only a ValueArgument can be required; an absent flag is simply not set, so its
                // property keeps the value the subclass initialised.
                if (argument instanceof ValueArgument && ((ValueArgument) argument).isRequired() &&
                    !values.containsKey(argument)) {
                    problems.add("The '" + argument.getProperty() + "' required argument was missing.");
                }
            }
        }
        if (problems.isEmpty()) {
            // Loop through arguments and corresponding values and fill in the properties of this object form
            // those arguments
            for (final Iterator iter = values.entrySet().iterator(); iter.hasNext();) {
                final Map.Entry entry = (Map.Entry) iter.next();
                final PropertyDescriptor propertyDescriptor = getPropertyDescriptor(beanInfo, (Argument) entry.getKey());
                final Method writeMethod = propertyDescriptor.getWriteMethod();
                // A read-only property matched by an argument is reported rather than skipped.
                if (writeMethod == null) {
                    problems.add("No writable method for access tool's '" + propertyDescriptor.getName() +
                                 "' property.");
                } else {
                    try {
                        // Values reaching here are already of the property's type (Boolean.TRUE
                        // for flags), because a failed conversion would have left a problem and
                        // stopped this block.
                        writeMethod.invoke(this, new Object[] {entry.getValue()});
                    } catch (IllegalAccessException e) {
                        problems.add("Failure to invoke access tool's '" + propertyDescriptor.getName() +
                                     "' property: " + e.toString());
                    } catch (InvocationTargetException e) {
                        problems.add("Failure during invocation of access tool's '" + propertyDescriptor.getName() +
                                     "' property: " + e.toString());
                    }
                }
            }
        }
        // Have subclasses validate the arguments that were collected.
        if (problems.isEmpty()) {
            // Runs only after every setter succeeded, so overrides can read the populated fields
            // and append their own messages.
            this.validateArguments(problems);
        }
        // If any problems were found along the way dump out the diagnostics.
        if (!problems.isEmpty()) {
            System.err.println("The following problems occurred during processing: ");
            for (final Iterator iter = problems.iterator(); iter.hasNext();) {
                System.err.println("\t - " + iter.next());
            }
            this.renderHelp(System.err);
            return -1;
        }
        // Finally, if no problems were encountered, invoke.
        try {
            // Throwable is caught so that even errors from the subclass end in a diagnostic, usage
            // text and -3 instead of escaping.
            return this.invoke();
        } catch (Throwable t) {
            System.err.println("Failure invoking " + this.getClass().getName() + ": " + t.toString());
            t.printStackTrace(System.err);
            this.renderHelp(System.err);
            return -3;
        }
    }

    /**
     * Linear search by exact, case-sensitive property name; throws when the bean has no such
     * property.
     */
    private PropertyDescriptor getPropertyDescriptor(final BeanInfo beanInfo, final Argument argument) {
        final PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();
        for (int i = 0; i < propertyDescriptors.length; i++) {
            final PropertyDescriptor propertyDescriptor = propertyDescriptors[i];
            if (argument.getProperty().equals(propertyDescriptor.getName())) {
                return propertyDescriptor;
            }
        }
        throw new IllegalStateException("No '" + argument.getProperty() + "' property on tool.");
    }

    /**
     * Parses one token, or a name plus the following value token, and records the result in values
     * keyed by the matched Argument. For example, "-out=a.txt" and "-out a.txt" both store a.txt
     * for the out argument.
     */
    private int readArg(final BeanInfo beanInfo,
                        final Argument[] arguments,
                        final Map values,
                        final List problems,
                        final String[] args,
                        final int pos) {
        String arg = args[pos];
        if (!arg.startsWith("/") && !arg.startsWith("-")) {
            problems.add("Unexpected token '" + arg + "' at position " + (pos + 1));
            // Returning args.length ends the parsing loop, so tokens after the first bad one are
            // not examined.
            return args.length;
        }
        // Only one leading character is removed, so "--out" becomes "-out" and matches no
        // argument.
        arg = arg.substring(1);
        String argValue = null;
        // The split happens at the first '=', so "-user=a=b" gives the name user and the value
        // "a=b".
        final int equalsIndex = arg.indexOf("=");
        if (equalsIndex != -1) {
            argValue = arg.substring(equalsIndex + 1);
            arg = arg.substring(0, equalsIndex);
        }
        for (int i = 0; i < arguments.length; i++) {
            final Argument argument = arguments[i];
            // Names match case-insensitively, and the first matching argument in descriptor order
            // wins.
            if (arg.equalsIgnoreCase(argument.getProperty())) {
                if (argument instanceof FlagArgument) {
                    // "-verbose" and "-verbose=TRUE" both set the flag, while "-verbose=false" is
                    // a problem, so a flag cannot be switched off from the command line.
                    if (argValue == null || "true".equalsIgnoreCase(argValue)) {
                        values.put(argument, Boolean.TRUE);
                    } else {
                        problems.add("Flag parameter '" + argument.getProperty() + "' contained an unexpected value.");
                    }
                    return pos + 1;
                } else if (argument instanceof ValueArgument) {
                    if (argValue != null) {
                        values.put(argument, processValueArgument(beanInfo, (ValueArgument) argument, argValue, problems));
                        return pos + 1;
                    } else {
                        // A value argument given as the last token has nothing to consume.
                        if (args.length == pos + 1) {
                            problems.add("Value argument '" + argument.getProperty() +
                                         "' required a value, but one was not included.");
                            return pos + 1;
                        }
                        // The next token is taken as the value even if it starts with '-', so
                        // "-out -x" sets out to "-x".
                        values.put(argument, processValueArgument(beanInfo, (ValueArgument) argument, args[pos + 1], 
                                problems));
                        return pos + 2;
                    }   
                } else {
                    // Only FlagArgument and ValueArgument subclasses are handled; any other
                    // Argument type fails outright instead of being recorded as a problem.
                    throw new IllegalStateException("Arguments of type " + argument.getClass() +
                                                    " are not supported.");
                }
            }
        }
        problems.add("Unexpected argument '" + arg + "' provided at position " + (pos + 1));
        return args.length;
    }

    /**
     * Returns the converted value, or null after adding the conversion message to problems. The
     * null is still stored in values, but the recorded problem stops the later stages.
     */
    private Object processValueArgument(final BeanInfo beanInfo,
                                                 final ValueArgument argument,
                                                 final String arg,
                                                 final List problems) {
        try {
            final PropertyDescriptor propertyDescriptor = getPropertyDescriptor(beanInfo, argument);
            final Class type = propertyDescriptor.getPropertyType();
            final Object value;
            if (type.isArray()) {
                if (argument instanceof ArrayArgument) {
                    final ArrayArgument arrayArgument = (ArrayArgument) argument;
                    // StringTokenizer treats each character of the delimiter as a separator and
                    // drops empty tokens, so "a,,b" with "," yields a two-element array.
                    final StringTokenizer tokenizer = new StringTokenizer(arg, arrayArgument.getDelimiter());
                    value = Array.newInstance(type.getComponentType(), tokenizer.countTokens());
                    int i = 0;
                    while (tokenizer.hasMoreTokens()) {
                        Array.set(value, i, convert(type.getComponentType(), tokenizer.nextToken(), argument.getProperty()));
                        i++;
                    }
                } else {
                    // A plain ValueArgument bound to an array property yields a one-element array
                    // holding the whole text.
                    value = Array.newInstance(type.getComponentType(), 1);
                    Array.set(value, 0, convert(type.getComponentType(), arg, argument.getProperty()));
                }
            } else {
                value = convert(type, arg, argument.getProperty());
            }
            return value;
        } catch (IllegalArgumentException e) {
            problems.add(e.getMessage());
        }
        return null;
    }
    
    /**
     * Class constants filled lazily on first use in convert and then reused.
     */
    static Class stringClass;
    static Class booleanClass;
    static Class integerClass;
    static Class longClass;
    static Class doubleClass;
    static Class floatClass;
    static Class fileClass;

    /**
     * A missing class is rethrown as NoClassDefFoundError, with the ClassNotFoundException kept as
     * its cause.
     */
    static Class classForName(final String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
    
    /**
     * Both boxed and primitive types match and a boxed value is returned, which reflection unboxes
     * for primitive setters. A NumberFormatException becomes an IllegalArgumentException naming
     * the value and the argument, and processValueArgument records it.
     */
    private Object convert(final Class type, final String value, final String argument) {
        try {
            if (type == (stringClass == null ? stringClass = classForName("java.lang.String") : stringClass)) {
                return value;
            } else if (type == (booleanClass == null ? booleanClass = classForName("java.lang.Boolean") : booleanClass) ||
                       type == Boolean.TYPE) {
                // Boolean.valueOf yields true only for "true" in any case; anything else, such as
                // "yes", silently becomes false.
                return Boolean.valueOf(value);
            } else if (type == (integerClass == null ? integerClass = classForName("java.lang.Integer") : integerClass) ||
                       type == Integer.TYPE) {
                return new Integer(Integer.parseInt(value));
            } else if (type == (longClass == null ? longClass = classForName("java.lang.Long") : longClass) ||
                       type == Long.TYPE) {
                return new Long(Long.parseLong(value));
            } else if (type == (doubleClass == null ? doubleClass = classForName("java.lang.Double") : doubleClass) ||
                       type == Double.TYPE) {
                return new Double(Double.parseDouble(value));
            } else if (type == (floatClass == null ? floatClass = classForName("java.lang.Float") : floatClass) ||
                       type == Float.TYPE) {
                return new Float(Float.parseFloat(value));
            } else if ((fileClass == null ? fileClass = classForName("java.io.File") : fileClass).isAssignableFrom(type)) {
                return new File(value);
            } else {
                // Caught by processValueArgument like a format error, so an unsupported type shows
                // up as a problem message.
                throw new IllegalArgumentException("Arguments of type " + type.getName() + " are not supported.");
            }
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Value '" + value + "' for argument " + argument +
                                               " was in the wrong format.");
        }

    }

    /**
     * Prints the description, a usage line and one line per non-secret argument, with descriptions
     * aligned in one column.
     */
    private void renderHelp(final PrintStream out) {
        final Descriptor descriptor = this.getDescriptor();
        out.println(descriptor.getDescription());
        out.println("Usage:");
        out.println("\tjava " + this.getClass().getName() + " [arguments]");
        out.println("Where the possible arguments are:");
        // The width is measured over all arguments, secret ones included.
        int longestProperty = 0;
        final Argument[] arguments = descriptor.getArguments();
        for (int i = 0; i < arguments.length; i++) {
            final Argument argument = arguments[i];
            final int len = argument.getProperty().length();
            if (len > longestProperty) {
                longestProperty = len;
            }
        }
        for (int i = 0; i < arguments.length; i++) {
            final Argument argument = arguments[i];
            if (!argument.isSecret()) {
                out.print("\t-");
                out.print(argument.getProperty());
                // Pads to three columns past the longest name; with a longest name of 8
                // characters, "out" is followed by 8 spaces.
                out.print(spaces(longestProperty - argument.getProperty().length() + 3));
                out.print(argument.getDescription());
                if (argument instanceof ValueArgument) {
                    final ValueArgument valueArgument = (ValueArgument) argument;
                    if (valueArgument.isRequired()) {
                        out.print(" (required)");
                    }
                }
                out.println();
            }
        }
    }

    private String spaces(final int len) {
        final StringBuffer buf = new StringBuffer(len);
        for (int i = 0; i < len; i++) {
            buf.append(' ');
        }
        return buf.toString();
    }

    /**
     * Subclasses append messages to problems; any message makes invoke(String[]) print diagnostics
     * and return -1 instead of running.
     */
    protected void validateArguments(final List problems) {
        // Do nothing. Left for subclasses to override.
    }

    /**
     * Called only after parsing, setting and validation produced no problems; its result becomes
     * the tool's return code.
     */
    protected abstract int invoke() throws Exception;

    /**
     * Called once in invoke(String[]) and again on each rendering of help.
     */
    protected abstract Descriptor getDescriptor();

    /**
     * In read mode the file must exist as a readable regular file. In write mode a missing file is
     * accepted when its parent directory exists or can be created, and an existing file must also
     * be writable.
     */
    protected void standardFileTest(final List problems, final File file, final String fileReference, final boolean write) {
        if (!file.exists()) {
            if (!write) {
                problems.add("The " + fileReference + " file provided (" + file.getAbsolutePath() +
                             ") does not exist.");
            } else {
                final File parentFile = file.getAbsoluteFile().getParentFile();
                if (parentFile.exists()) {
                    if (!parentFile.isDirectory()) {
                        problems.add("The parent directory of the " + fileReference + " file provided (" +
                                     file.getAbsolutePath() + ") is not a directory.");
                    }
                } else {
                    // Creating the missing parent directories happens during validation, so they
                    // remain even if other problems later stop the run.
                    if (!parentFile.mkdirs()) {
                        problems.add("The parent directory of the " + fileReference + " file provided (" +
                                     file.getAbsolutePath() + ") does not exist and cannot be created.");
                    }
                }
            }
        } else if (!file.isFile()) {
            problems.add("The " + fileReference + " file provided (" + file.getAbsolutePath() + ") is not a file.");
        } else if (!file.canRead()) {
            problems.add("The " + fileReference + " file provided (" + file.getAbsolutePath() + ") cannot be read.");
        } else if (write && !file.canWrite()) {
            problems.add("The " + fileReference + " file provided (" + file.getAbsolutePath() +
                         ") cannot be written to.");
        }
    }

    /**
     * Records a problem when the path is missing or is not a directory; permissions are not
     * checked.
     */
    protected void standardDirectoryTest(final List problems, final File dir, final String dirReference) {
        if (!dir.exists()) {
            problems.add("The " + dirReference + " directory provided (" + dir.getAbsolutePath() + ") does not exist.");
        } else if (!dir.isDirectory()) {
            problems.add("The " + dirReference + " directory provided (" + dir.getAbsolutePath() +
                         ") is not a directory.");
        }
    }

    /**
     * A value containing a slash is only checked against the username/password pattern and
     * returned unchanged. A bare username is completed with a prompted password as
     * "user/password". An empty or null value, or an unprompted failure, returns the input with a
     * problem recorded.
     */
    protected String standardCredentialLoading(final List problems,
                                               final String currentCredentials,
                                               final String argumentName,
                                               final String passwordPrompt) {
        if (currentCredentials == null || currentCredentials.length() == 0) { 
            problems.add("The " + argumentName + " argument must provide a valid username.");
        } else if (currentCredentials.indexOf("/") != -1) {
            try {
                // The parsed fields are discarded; the call only serves to raise ParseException
                // when the text does not fit the pattern.
                new MessageFormat(CREDENTIALS_PATTERN).parse(currentCredentials);
            } catch (final ParseException e) {
                problems.add("The " + argumentName + " argument must be in the form username/password is a '/' is included.");
            }  
        } else {
            final String password = promptForPassword(problems, passwordPrompt);
            if (password != null) {
                return currentCredentials + "/" + password;
            }
        }
        return currentCredentials;
    }
    
    /**
     * Returns the entered password as a String, or null with a problem when an empty password
     * comes back.
     */
    protected String promptForPassword(final List problems, final String passwordPrompt) {
        final char[] password = ReadPassword.readPassword(passwordPrompt);
        if (password.length == 0) {
            problems.add("Password was not provided.");
        } else {
            return new String(password);
        }
        return null;
    }
    
    /**
     * Y or YES leads to the password prompt, and N or NO returns null without a problem, both
     * case-insensitively. Any other reply returns null and adds a problem.
     */
    protected String promptForOptionalPassword(final List problems, final String prePrompt, final String prompt) {
        final String prePromptResult = promptForInput(prePrompt + " (Y/N):");
        if ("Y".equalsIgnoreCase(prePromptResult) || "YES".equalsIgnoreCase(prePromptResult)) {
            return promptForPassword(problems, prompt);
        } else if ("N".equalsIgnoreCase(prePromptResult) || "NO".equalsIgnoreCase(prePromptResult)) {
            return null;
        } else {
            problems.add("Response not recognized for Y/N question.");
            return null;
        }
    }
    
    /**
     * Prints the prompt and reads one line through ReadPassword.readLineSecure. End of input and
     * console output errors throw RuntimeException rather than returning.
     */
    protected String promptForInput(final String prompt) {
        System.out.print(prompt);
        
        try {
            final PushbackInputStream inStream = new PushbackInputStream(System.in);
            // One byte is read first to detect end of input before handing the stream on.
            final int firstByte = inStream.read();
            
            if (firstByte == -1) {
                throw new RuntimeException("Console input ended unexpectedly");
            } else if (System.out.checkError()) {
                throw new RuntimeException("Console password prompt output error");
            } else {
                // The byte is pushed back so readLineSecure sees the whole line.
                inStream.unread(firstByte);
                return new String(ReadPassword.readLineSecure(inStream));
            }
        } catch (IOException e) {
            throw new RuntimeException("I/O error occurred when reading input");
        }
    }

    /**
     * Holds the tool description and the ordered argument list used by parsing, the required check
     * and help output.
     */
    protected static class Descriptor {

        private final String description;

        private final Argument[] arguments;

        public Descriptor(final String description, final Argument[] arguments) {
            this.description = description;
            this.arguments = arguments;
        }

        /**
         * Inherited arguments come first; with 2 inherited and 3 own, the result has 5, with the
         * own ones at indices 2 to 4. Since readArg stops at the first match, an inherited
         * argument wins over an own one with the same name.
         */
        public Descriptor(final String description, final Argument[] arguments, final Descriptor extendsFrom) {
            this.description = description;
            this.arguments = new Argument[arguments.length + extendsFrom.getArguments().length];
            if (extendsFrom.getArguments().length > 0) {
                System.arraycopy(extendsFrom.getArguments(), 0, this.arguments, 0,
                                 extendsFrom.getArguments().length);
            }
            if (arguments.length > 0) {
                System.arraycopy(arguments, 0, this.arguments, extendsFrom.getArguments().length,
                                 arguments.length);
            }
        }

        public String getDescription() {
            return this.description;
        }

        public Argument[] getArguments() {
            return this.arguments;
        }

    }

    /**
     * An argument that takes a value, either inline after '=' or as the next token.
     */
    protected static class ValueArgument extends Argument {

        private final boolean required;        

        public ValueArgument(final String property, final String description, final boolean required) {
            this(property, description, required, false);
        }

        // An argument cannot be both required and secret.
        public ValueArgument(final String property, final String description, final boolean required, 
                             final boolean secret) {
            super(property, description, secret);
            
            // Required and secret together are rejected when the argument is constructed.
            if (required && secret) {
                throw new IllegalStateException("You cannot have an argument that is both required and secret.");
            }
            
            this.required = required;
        }

        public boolean isRequired() {
            return this.required;
        }
    }

    /**
     * A value argument whose text is split on the delimiter characters into the elements of an
     * array property.
     */
    protected static class ArrayArgument extends ValueArgument {
        
        private final String delimiter;
        
        public ArrayArgument(final String property, final String description, final boolean required, 
                             final String delimiter) {
            super(property, description, required);
            
            this.delimiter = delimiter;
        }

        public String getDelimiter() {
            return delimiter;
        }
    }

    /**
     * A value-less argument that sets its property to Boolean.TRUE when present.
     */
    protected static class FlagArgument extends Argument {

        public FlagArgument(final String property, final String description) {
            this(property, description, false);
        }

        public FlagArgument(final String property, final String description, final boolean secret) {
            super(property, description, secret);
        }
    }

    /**
     * Base for all arguments. The property name links a command-line token to a bean property, and
     * secret arguments are hidden from help.
     */
    protected static abstract class Argument {

        private final String property;

        private final String description;

        private final boolean secret;

        protected Argument(final String property, final String description) {
            this(property, description, false);
        }

        protected Argument(final String property, final String description, final boolean secret) {
            this.property = property;
            this.description = description;
            this.secret = secret;
        }

        public String getProperty() {
            return this.property;
        }

        public String getDescription() {
            return this.description;
        }

        public boolean isSecret() {
            return this.secret;
        }

        /**
         * Arguments are equal when they have the same class and exactly the same property name, so
         * a FlagArgument and a ValueArgument sharing a name are distinct keys in the values map.
         */
        public boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || this.getClass() != o.getClass()) {
                return false;
            }
            Argument argument = (Argument) o;
            if (!property.equals(argument.property)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return property.hashCode();
        }
    }
    
}
