package oracle.iam.rm.util.cmd;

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
 * A base class for the command line utilities.  This tool analyzes the bean properties
 * of the tool.  Properties can then be tagged as either required or optional and
 * assigned command line flags.  The help is automatically generated from these
 * descriptions.
 *
 */
public abstract class CmdLineApp {
    
    /**
     * The strings that are potentially in the arguments that will cause help to be printed.
     */
    private static final Set helpFlags = new HashSet(Arrays.asList(
        new String[]{"-h", "/h", "-help", "/help", "-?", "/?"}
    ));

    /**
     * The pattern for displaying the credentials.
     */
    protected static final String CREDENTIALS_PATTERN = "{0}/{1}";
    
    /** Used to hold reflection information */
    static Class stringClass;
    static Class booleanClass;
    static Class integerClass;
    static Class longClass;
    static Class doubleClass;
    static Class floatClass;
    static Class fileClass;

    
    /**
     * This will do the work of parsing the arguments, loading up the properties on the
     * application, and actually invoking the code.
     * 
     * @param args The arguments.
     * 
     * @return The return code from the tool.
     */
    protected final int invoke(String[] args) {
        // Help is printed only when the help flag is the sole argument. Mixed with other
        // arguments, "-h" is matched like any other argument and is reported as unexpected unless
        // a property named "h" exists.
        if (args.length == 1 && helpFlags.contains(args[0])) {
            renderHelp(System.out);
            return 0;
        }
        
        BeanInfo beanInfo;
        try {
            // Properties are introspected from the concrete subclass, so each argument's property
            // must have a matching getter or setter on that subclass.
            beanInfo = Introspector.getBeanInfo(getClass());
        } catch (IntrospectionException e) {
            throw new IllegalStateException("Failure to access tool's properties.", e);
        }
        Descriptor descriptor = getDescriptor();

        //First we will prepare a map for the arguments.
        Map values = new HashMap();
        
        //The list of problems that have been discovered while processing.
        List problems = new ArrayList();
        
        //Now we will read the arguments and populate the values.
        for (int pos = 0; pos < args.length; pos = readArg(beanInfo, descriptor.getArguments(), values, problems, args, pos)) {
            //This is an intentional no-op.
        }
        
        //Next we check for missing required arguments.
        if (problems.isEmpty()) {
            // The required check runs only after parsing succeeded, so a parse error is never
            // hidden behind a list of missing arguments.
            for (int i = 0; i < descriptor.getArguments().length; i ++) {
                Argument argument = descriptor.getArguments()[i];
                
                // Values are keyed by Argument, whose equality is concrete class plus property
                // name. This lookup therefore finds the instance that readArg stored. Flag
                // arguments are never required.
                if (argument instanceof ValueArgument && ((ValueArgument) argument).isRequired() && !values.containsKey(argument)) {
                    //A required argument wasn't provided.
                    problems.add(new StringBuffer()
                        .append("The '")
                        .append(argument.getProperty())
                        .append("' required argument was missing.")
                        .toString()
                    );
                }
            }
        }
        
        //Now we provide the arguments to the backing bean.
        if (problems.isEmpty()) {
            // Setters run in HashMap iteration order, not command-line order, so no setter may
            // rely on another having run first. A value that failed conversion is stored as null,
            // but a problem was recorded with it, so this block never sees such entries.
            Iterator entrySet = values.entrySet().iterator();
            while (entrySet.hasNext()) {
                Map.Entry entry = (Map.Entry) entrySet.next();
                
                // An argument with no bean property of the same name throws IllegalStateException
                // out of invoke instead of being listed as a problem.
                PropertyDescriptor propertyDescriptor = getPropertyDescriptor(beanInfo, (Argument)entry.getKey());
                Method writeMethod = propertyDescriptor.getWriteMethod();
                if (writeMethod == null) {
                    problems.add(new StringBuffer()
                        .append("No writable method for access tool's '")
                        .append(propertyDescriptor.getName())
                        .append("' property.")
                        .toString()
                    );
                    continue;
                }
                try {
                    // A primitive property receives its wrapper value unboxed by reflection.
                    writeMethod.invoke(this, new Object[]{entry.getValue()});
                    continue;
                } catch (IllegalAccessException e) {
                    problems.add(new StringBuffer()
                        .append("Failure to invoke access tool's '")
                        .append(propertyDescriptor.getName())
                        .append("' property: ")
                        .append(e.toString())
                        .toString()
                    );
                } catch (InvocationTargetException e) {
                    problems.add(new StringBuffer()
                        .append("Failure during invocation of access tool's '")
                        .append(propertyDescriptor.getName())
                        .append("' property: ")
                        .append(e.toString())
                        .toString()
                    );
                }
            }
        }
        
        //Now we allow for the tool to validate that the arguments are valid.
        if (problems.isEmpty()) {
            // Subclass validation runs only after every setter succeeded, so it can read the
            // populated properties.
            validateArguments(problems);
        }
        
        //Run the tool if no problems were found, otherwise report them.
        if (problems.isEmpty()) {
            //All looks to be sound.
            try {
                // Return codes: 0 after help, the tool's own value on success, -3 if the tool
                // throws, -1 when argument problems stop the run. A tool returning -1 or -3 itself
                // cannot be told apart from these.
                return invoke();
            } catch (Throwable t) {
                System.err.println(new StringBuffer()
                    .append("Failure invoking ")
                    .append(getClass().getName())
                    .append(": ")
                    .append(t.toString())
                    .toString());
                        
                // Any Throwable from the tool, including Errors, is printed with its stack trace
                // and help instead of escaping.
                t.printStackTrace(System.err);
                renderHelp(System.err);
            }
            return -3;
        } else {
            //Report problems before trying to run.
            System.err.println("The following problems occurred during processing: ");
            Iterator iter = problems.iterator();
            while (iter.hasNext()) {
                String problem = (String) iter.next();
                System.err.println(new StringBuffer()
                    .append("\t - ")
                    .append(problem)
                    .toString()
                );
            }
            renderHelp(System.err);
            return -1;
        }
    }
    
    
    /**
     * Gets the property descriptor for the given argument.
     * 
     * @param beanInfo The bean information for this class.
     * @param argument The argument.
     * 
     * @return The property descriptor for the argument.
     */
    private PropertyDescriptor getPropertyDescriptor(BeanInfo beanInfo, Argument argument) {
        PropertyDescriptor[] descriptors = beanInfo.getPropertyDescriptors();
        for (int i = 0; i < descriptors.length; i++) {
            PropertyDescriptor propertyDescriptor = descriptors[i];
            // This match is exact and case-sensitive, unlike the case-insensitive command-line
            // match. The property must equal the introspected name, e.g. "inputFile" for
            // setInputFile.
            if (argument.getProperty().equals(propertyDescriptor.getName())) {
                return propertyDescriptor;
            }
        }
        throw new IllegalStateException(new StringBuffer()
            .append("No '")
            .append(argument.getProperty())
            .append("' property on tool.")
            .toString()
        );
    }
    
    /**
     * Reads the current argument.
     * 
     * @param beanInfo The bean information for this class.
     * @param arguments The arguments to check.
     * @param values The values that the program will use to populate the application.
     * @param problems The list of problems that could be populated when we want to exit.
     * @param args The actual arguments for the current run.
     * @param pos The current position in the args.
     * 
     * @return position that reading the arguments should continue with next.
     */
    private int readArg(BeanInfo beanInfo, Argument[] arguments, Map values, List problems, String[] args, int pos) {
        String arg = args[pos];
        // A token without a leading slash or dash is never consumed here. Values given as a
        // separate token are consumed by the argument before them.
        if (!arg.startsWith("/") && !arg.startsWith("-")) {
            problems.add(new StringBuffer()
                .append("Unexpected token '")
                .append(arg)
                .append("' at position ")
                .append(pos + 1)
                .toString()
            );
            // Returning args.length ends the parsing loop, so only the first unexpected token is
            // reported.
            return args.length;
        }
        
        //Now we will strip off the first character since it should be either a slash or a dash.
        arg = arg.substring(1);
        
        //Now we will try to figure out if this is in the format arg=value or not.
        String argValue = null;
        // Only the first '=' splits, so "-query=a=b" gives value "a=b". "-name=" gives an empty
        // value, not a missing one.
        int equalsIndex = arg.indexOf("=");
        if (equalsIndex != -1) {
            argValue = arg.substring(equalsIndex + 1);
            arg = arg.substring(0, equalsIndex);
        }
        
        //Now we find which argument corresponds to this property.
        for (int i = 0; i < arguments.length; i ++) {
            Argument argument = arguments[i];
            // Matching is case-insensitive and the first match wins. In a combined descriptor, an
            // inherited argument therefore shadows a later one with the same name.
            if (arg.equalsIgnoreCase(argument.getProperty())) {
                //This matches the current argument.
                if (argument instanceof FlagArgument) {
                    //It is a boolean flag so it has to be equal to true if it has a value.
                    if (argValue == null || "true".equalsIgnoreCase(argValue)) {
                        // A repeated argument overwrites its earlier map entry, so the last
                        // occurrence wins.
                        values.put(argument, Boolean.TRUE);
                    } else {
                        problems.add(new StringBuffer()
                            .append("Flag parameter '")
                            .append(argument.getProperty())
                            .append("' contained an unexpected value.")
                            .toString()
                        );
                    }
                    return pos + 1;
                } else if (argument instanceof ValueArgument) {
                    if (argValue != null) {
                        values.put(argument, processValueArgument(beanInfo, (ValueArgument)argument, argValue, problems));
                        return pos + 1;
                    } else if (args.length == pos + 1) {
                        problems.add(new StringBuffer()
                            .append("Value argument '")
                            .append(argument.getProperty())
                            .append("' required a value, but one was not included.")
                            .toString()
                        );
                        // pos + 1 equals args.length here, so parsing stops.
                        return pos + 1;
                    } else {
                        // The next token is taken as the value even if it starts with a dash, so
                        // "-count -5" sets count to -5.
                        values.put(argument, processValueArgument(beanInfo, (ValueArgument)argument, args[pos + 1], problems));
                        return pos + 2;
                    }
                } else {
                    // An unknown Argument subclass is a programming error and is thrown, not
                    // reported as a user problem.
                    throw new IllegalStateException(new StringBuffer()
                        .append("Arguments of type ")
                        .append(argument.getClass())
                        .append(" are not supported.")
                        .toString()
                    );
                }
            }
        }
        
        //This is an argument we are not familiar with.
        problems.add(new StringBuffer()
            .append("Unexpected argument '")
            .append(arg)
            .append("' provided at position ")
            .append(pos + 1)
            .toString()
        );
        // Returning args.length stops parsing after the first unknown argument.
        return args.length;
    }
    
    /**
     * Processes the value argument and gets the appropriate value for it.
     * 
     * @param beanInfo The bean information for this class.
     * @param argument The argument.
     * @param arg The argument token.
     * @param problems The list of problems detected.
     * 
     * @return The object value.
     */
    private Object processValueArgument(BeanInfo beanInfo, ValueArgument argument, String arg, List problems) {
        try {
            PropertyDescriptor propertyDescriptor = getPropertyDescriptor(beanInfo, argument);
            Class type = propertyDescriptor.getPropertyType();
            Object value;
            // An array property takes a one-element array from a plain ValueArgument, and a split
            // list from an ArrayArgument.
            if (type.isArray()) {
                if (argument instanceof ArrayArgument) {
                    ArrayArgument arrayArgument = (ArrayArgument) argument;
                    StringTokenizer tokenizer = new StringTokenizer(arg, arrayArgument.getDelimiter());
                    // StringTokenizer skips empty tokens, so "a,,b" with "," gives {"a", "b"}, and
                    // an empty value gives a zero-length array. countTokens sizes the array
                    // exactly before any token is consumed.
                    value = Array.newInstance(type.getComponentType(), tokenizer.countTokens());
                    for (int i = 0; tokenizer.hasMoreTokens(); i++) {
                        Array.set(value, i, convert(type.getComponentType(), tokenizer.nextToken(), argument.getProperty()));
                    }
                } else {
                    value = Array.newInstance(type.getComponentType(), 1);
                    Array.set(value, 0, convert(type.getComponentType(), arg, argument.getProperty()));
                }
            } else {
                value = convert(type, arg, argument.getProperty());
            }
            return value;
        } catch (IllegalArgumentException e) {
            // The first element that fails conversion stops the whole value, and its message
            // becomes the problem text.
            problems.add(e.getMessage());
        }
        // Null is returned and stored for a failed value. The recorded problem keeps the setter
        // from ever receiving it.
        return null;
    }
    
    /**
     * Gets the object representing the current value.
     * 
     * @param type The type of the property being returned.
     * @param value The value that is currently being set.
     * @param argument The name of the argument being set.
     * 
     * @return The object for use.
     */
    private Object convert(Class type, String value, String argument) {
        try {
            // Wrapper classes are cached in static fields on first use and compared by identity.
            // The primitive TYPE checks let int, long, etc. properties share the wrapper branch.
            if (type == (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass)) {
                return value;
            } else if (type == (booleanClass == null ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass) ||
                type == Boolean.TYPE) {
                // Any value other than a case-insensitive "true" becomes false without a problem
                // being reported.
                return Boolean.valueOf(value);
            } else if (type == (integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass) ||
                type == Integer.TYPE) {
                // An out-of-range value such as "3000000000" for an int throws
                // NumberFormatException. It is reported below as a wrong format.
                return new Integer(value);
            } else if (type == (longClass == null ? (longClass = loadClass("java.lang.Long")) : longClass) ||
                type == Long.TYPE) {
                return new Long(value);
            } else if (type == (doubleClass == null ? (doubleClass = loadClass("java.lang.Double")) : doubleClass) ||
                type == Double.TYPE) {
                return new Double(value);
            } else if (type == (floatClass == null ? (floatClass = loadClass("java.lang.Float")) : floatClass) ||
                type == Float.TYPE) {
                return new Float(value);
            } else if ((fileClass == null ? (fileClass = loadClass("java.io.File")) : fileClass).isAssignableFrom(type)) {
                return new File(value);
            } else {
                // An unsupported property type becomes a user-visible problem through
                // processValueArgument, not a thrown exception.
                throw new IllegalArgumentException(new StringBuffer()
                    .append("Arguments of type ")
                    .append(type.getName())
                    .append(" are not supported.")
                        .toString()
                    );
            }
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(new StringBuffer()
                    .append("Value '")
                    .append(value)
                    .append("' for argument ")
                    .append(argument)
                    .append(" was in the wrong format.")
                    .toString()
                );
        }
    }
    
    /**
     * Renders help to the given print stream.
     * 
     * @param out The output stream.
     */
    private void renderHelp(PrintStream out) {
        Descriptor descriptor = getDescriptor();
        out.println(descriptor.getDescription());
        out.println("Usage:");
        
        out.println(new StringBuffer().append("\tjava ").append(getClass().getName()).append(" [arguments]").toString());
        out.println("Where the possible arguments are:");
        
        // Width is taken over all arguments, secret ones included. Example: with "inputFile" (9)
        // the longest, "out" is followed by 9 - 3 + 3 = 9 spaces, so descriptions line up three
        // columns past the longest name.
        int longestProperty = 0;
        Argument[] arguments = descriptor.getArguments();
        for (int i = 0; i < arguments.length; i ++) {
            Argument argument = arguments[i];
            int len = argument.getProperty().length();
            if (len > longestProperty) {
                longestProperty = len;
            }
        }
        
        for (int i = 0; i < arguments.length; i ++) {
            Argument argument = arguments[i];
            // Secret arguments are still accepted on the command line, only left out of help.
            if (!argument.isSecret()) {
                out.print("\t-");
                out.print(argument.getProperty());
                out.print(spaces(longestProperty - argument.getProperty().length() + 3));
                out.print(argument.getDescription());
                if (argument instanceof ValueArgument) {
                    ValueArgument valueArgument = (ValueArgument)argument;
                    if (valueArgument.isRequired()) {
                        out.print(" (required)");
                    }
                }
                out.println();
            }
        }
    }

    /**
     * Gets a string with the specified number of spaces.
     * 
     * @param len The number of spaces.
     * 
     * @return The specified number of spaces.
     */
    private String spaces(int len) {
        StringBuilder buf = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            buf.append(' ');
        }
        return buf.toString();
    }
    
    /**
     * Performs the tool's work once the arguments have been loaded and validated.
     * 
     * @return The return code.
     */
    protected abstract int invoke() throws Exception;
    
    /**
     * Gets the descriptor for validating the command line arguments and generating
     * help.
     * 
     * @return The descriptor for the command line arguments.
     */
    protected abstract Descriptor getDescriptor();
    
    /**
     * Called to validate that arguments passed to the tool are valid.  Only called
     * when no other problems were found.
     * 
     * @param problems The list of problems with the arguments.
     */
    protected void validateArguments(List problems) {
        //The default on this method is to do nothing.
    }
    
    /**
     * Does a standard test for a file input or a file output file.
     * 
     * @param problems The list of problems found.
     * @param file The file to test.
     * @param fileReference The name of the file reference.
     * @param write True if output is being tested and false otherwise.
     */
    protected void standardFileTest(List problems, File file, String fileReference, boolean write) {
        //Now the input file must exist, be a file, and be readable.
        if (!file.exists()) {
            // A file to be read must already exist. A file to be written may be missing if its
            // directory exists or can be made.
            if (!write) {
                problems.add(new StringBuffer()
                    .append("The ")
                    .append(fileReference)
                    .append(" file provided (")
                    .append(file.getAbsolutePath())
                    .append(") does not exist.")
                    .toString()
                );
            } else {
                // getAbsoluteFile gives a bare name like "out.txt" a parent, the working
                // directory, instead of null.
                File parentFile = file.getAbsoluteFile().getParentFile();
                if (parentFile.exists()) {
                    if (!parentFile.isDirectory()) {
                        problems.add(new StringBuffer()
                            .append("The parent directory of the ")
                            .append(fileReference)
                            .append(" file provided (")
                            .append(file.getAbsolutePath())
                            .append(") is not a directory.")
                            .toString()
                        );
                    }
                } else if (!parentFile.mkdirs()) {
                    problems.add(new StringBuffer()
                        .append("The parent directory of the ")
                        .append(fileReference)
                        .append(" file provided (")
                        .append(file.getAbsolutePath())
                        .append(") does not exist and cannot be created.")
                        .toString()
                    );
                }
            }
        } else if (!file.isFile()) {
            problems.add(new StringBuffer()
                .append("The ")
                .append(fileReference)
                .append(" file provided (")
                .append(file.getAbsolutePath())
                .append(") is not a file.")
                .toString()
            );
        } else if (!file.canRead()) {
            // The read check comes before the write check, so an existing output file must be
            // readable as well as writable.
            problems.add(new StringBuffer()
                .append("The ")
                .append(fileReference)
                .append(" file provided (")
                .append(file.getAbsolutePath())
                .append(") cannot be read.")
                .toString()
            );
        } else if (write && !file.canWrite()) {
            problems.add(new StringBuffer()
                .append("The ")
                .append(fileReference)
                .append(" file provided (")
                .append(file.getAbsolutePath())
                .append(") cannot be written to.")
                .toString()
            );
        }
    }
    
    /**
     * Standard test for a directory.  
     * 
     * @param problems The list of validation problems.
     * @param dir The directory to check.
     * @param dirReference The reference to the directory.
     */
    protected void standardDirectoryTest(List problems, File dir, String dirReference) {
        if (!dir.exists()) {
            problems.add(new StringBuffer()
                .append("The ")
                .append(dirReference)
                .append(" directory provided (")
                .append(dir.getAbsolutePath())
                .append(") does not exist.")
                .toString()
            );
        } else if (!dir.isDirectory()) {
            problems.add(new StringBuffer()
                .append("The ")
                .append(dirReference)
                .append(" directory provided (")
                .append(dir.getAbsolutePath())
                .append(") is not a directory.")
                .toString()
            );
        }
    }
    
    /**
     * Standard logic for loading credentials and parsing them.
     * 
     * @param problems The list of problems uncovered.
     * @param currentCredentials The current credentials.
     * @param argumentName The name of the credentials argument.
     * @param passwordPrompt The password prompt if prompting is necessary to continue.
     * 
     * @return The credentials that were loaded.
     */
    protected String standardCredentialLoading(List problems, String currentCredentials, String argumentName, String passwordPrompt) {
        // A null or empty value is reported and returned unchanged.
        if (currentCredentials == null || currentCredentials.length() == 0) {
            //No username and password supplied so the utility cannot continue.
            problems.add(new StringBuffer()
                .append("The ")
                .append(argumentName)
                .append(" argument must provide a valid username.")
                .toString()
            );
        } else if (currentCredentials.indexOf("/") != -1) {
            //A slash means the value is parsed as user/pass.
            try {
                //Actually parse to verify.
                new MessageFormat(CREDENTIALS_PATTERN).parse(currentCredentials);
            } catch (ParseException e) {
                // A slash means the value is already "username/password". It is checked against
                // CREDENTIALS_PATTERN and returned unchanged whether or not it parses.
                problems.add(new StringBuffer()
                    .append("The ")
                    .append(argumentName)
                    .append(" argument must be in the form username/password is a '/' is included.")
                    .toString()
                );
            }
        } else {
            // Without a slash the value is taken as a username only, and the password is prompted
            // for.
            String password = promptForPassword(problems, passwordPrompt);
            if (password != null) {
                // Example: "admin" plus a typed password "pw" returns "admin/pw".
                return new StringBuffer().append(currentCredentials).append("/").append(password).toString();
            }
        }
        // Reached with the original value when a slash was present, the value was empty, or the
        // prompt failed.
        return currentCredentials;
    }
    
    /**
     * Prompts for a password and handles the output of the prompt.
     * 
     * @param problems The list of problems we will add problems to if the password is not provided.
     * @param passwordPrompt The password prompt to use.
     * 
     * @return The password that was passed in.
     */
    protected String promptForPassword(List problems, String passwordPrompt) {
        char[] password = ReadPassword.readPassword(passwordPrompt);
        // An empty line (just Enter) counts as no password.
        if (password.length == 0) {
            problems.add("Password was not provided.");
            return null;
        }
        return new String(password);
    }

    /**
     * Evaluates whether the current "yes/no" question is answered and prompts the user
     * to specify the optional password if "yes" is specified.
     * 
     * @param problems The list of problems we will add problems to if the password is not provided.
     * @param prePrompt The "yes/no" prompt.
     * @param prompt The prompt to use if the password is supplied.
     * 
     * @return The password if a password is provided.
     */
    protected String promptForOptionalPassword(List problems, String prePrompt, String prompt) {
        String prePromptResult = promptForInput(new StringBuffer().append(prePrompt).append(" (Y/N):").toString());
        // Y/YES and N/NO are accepted in any case. Both "no" and an unrecognized answer return
        // null, so callers tell them apart only through problems.
        if ("Y".equalsIgnoreCase(prePromptResult) || "YES".equalsIgnoreCase(prePromptResult)) {
            return promptForPassword(problems, prompt);
        } else if ("N".equalsIgnoreCase(prePromptResult) || "NO".equalsIgnoreCase(prePromptResult)) {
            return null;
        } else {
            problems.add("Response not recognized for Y/N question.");
        }
        return null;
    }

    /**
     * Reads an input and returns the results.  This reads an entire secured line.
     * 
     * @param prompt The prompt to print.
     * 
     * @return The line that was read.
     */
    protected String promptForInput(String prompt) {
        System.out.print(prompt);
        try {
            // A new one-byte pushback wrapper is made for each call. One unread is all it must
            // hold.
            PushbackInputStream inStream = new PushbackInputStream(System.in);
            // This blocks until the first byte arrives before checking whether the prompt was
            // written.
            int firstByte = inStream.read();
            if (firstByte == -1) {
                throw new RuntimeException("Console input ended unexpectedly");
            }

            // first input obtained; check if stream has an error
            if (System.out.checkError()) {
                throw new RuntimeException("Console password prompt output error");
            }

            // push first character back to standard input
            inStream.unread(firstByte);
            // The line is read with the same buffer blanking used for passwords.
            return new String(ReadPassword.readLineSecure(inStream));
        } catch (IOException e) {
            throw new RuntimeException("I/O error occurred when reading input");
        }
    }
    
    /**
     * Loads the class with the given name.
     */
    static Class loadClass(String className) {
               
              try {
                        return Class.forName(className);
               } catch (ClassNotFoundException ex) {
                        // A missing core class is turned into NoClassDefFoundError, with the
                        // lookup failure kept as its cause.
                        throw (NoClassDefFoundError)new NoClassDefFoundError().
                        initCause(ex);
               }
    }
    
    
    /**
     * A simple descriptor for the tool to validate arguments and generate help.
     *
     */
    protected static class Descriptor {
        
        /** The description for the utility tool. */
        private final String description;
        
        /** The arguments for the tool. */
        private final Argument[] arguments;
        
        /**
         * Creates a basic descriptor for the current utility.
         * 
         * @param description The description for the utility tool.
         * @param arguments The arguments for the tool.
         */
        public Descriptor(String description, Argument[] arguments) {
            this.description = description;
            // The array is kept as given. getArguments returns this same array, so changes to it
            // affect parsing and help.
            this.arguments = arguments;
        }

        /**
         * Creates a descriptor whose arguments follow those of another descriptor.
         * 
         * @param description The description for the utility tool.
         * @param arguments The arguments for the tool.
         * @param extendsFrom The descriptor whose arguments come first.
         */
        public Descriptor(String description, Argument[] arguments, Descriptor extendsFrom) {
            this.description = description;
            // Inherited arguments come first. Because parsing takes the first match, an inherited
            // argument wins over a new one with the same name.
            this.arguments = new Argument[arguments.length + extendsFrom.getArguments().length];
            
            if (extendsFrom.getArguments().length > 0) {
                System.arraycopy(extendsFrom.getArguments(), 0, this.arguments, 0, extendsFrom.getArguments().length);
            }
            if (arguments.length > 0) {
                System.arraycopy(arguments, 0, this.arguments, extendsFrom.getArguments().length, arguments.length);
            }
        }

        /**
         * Gets the description for the utility tool.
         * 
         * @return The description for the utility tool.
         */
        public String getDescription() {
            return description;
        }

        /**
         * Gets the arguments for the tool.
         * 
         * @return The arguments for the tool.
         */
        public Argument[] getArguments() {
            return arguments;
        }
    }
    
    /**
     * Provides an argument description with the bean property, how it can be set, and the 
     * human readable description of the argument and how it is used.
     *
     */
    protected static abstract class Argument {
        
        /** The bean property for the argument. */
        private final String property;
        
        /** The description for the argument to help description. */
        private final String description;
        
        /** Indicates whether the argument should be hidden in the help messages. */
        private final boolean secret;

        /**
         * Creates an argument object with the given property and description.
         * 
         * @param property The property.
         * @param description The description of the argument.
         */
        protected Argument(String property, String description) {
            this(property, description, false);
        }

        /**
         * Creates an argument object with the given property and description.
         * 
         * @param property The property.
         * @param description The description of the argument.
         * @param secret True if the argument is hidden from the help.
         */
        protected Argument(String property, String description, boolean secret) {
            this.property = property;
            this.description = description;
            this.secret = secret;
        }

        /**
         * The bean property for the argument.
         * 
         * @return The bean property for the argument.
         */
        public String getProperty() {
            return property;
        }

        /**
         * The description for the argument to help description.
         * 
         * @return The description for the argument to help description.
         */
        public String getDescription() {
            return description;
        }
        
        /**
         * Indicates whether the argument should be hidden in the help messages.
         * 
         * @return True if the argument is hidden from the help.
         */
        public boolean isSecret() {
            return secret;
        }

        /**
         * Equality is by concrete class and property only. A FlagArgument and a ValueArgument with
         * the same property are unequal, which matters for the value map in invoke.
         */
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Argument argument = (Argument) o;

            if (!property.equals(argument.property)) return false;

            return true;
        }

        public int hashCode() {
            return property.hashCode();
        }
    }
    
    /**
     * A flag argument.
     *
     */
    protected static class FlagArgument extends Argument {
        
        /**
         * Creates a flag argument object with the given property and description.
         * 
         * @param property The property.
         * @param description The description of the argument.
         */
        public FlagArgument(String property, String description) {
            this(property, description, false);
        }
        
        /**
         * Creates a flag argument object with the given property and description.
         * 
         * @param property The property.
         * @param description The description of the argument.
         * @param secret True if the argument is hidden from the help.
         */
        public FlagArgument(String property, String description, boolean secret) {
            super(property, description, secret);
        }
        
    }
    
    /**
     * An argument that has an associated value.  The value can be passed as
     * "-arg=value" or "-arg value".
     *
     */
    protected static class ValueArgument extends Argument {
        
        /** An indicator as to whether this argument is required. */
        private final boolean required;

        /**
         * Creates a non-secret value argument.
         * 
         * @param property The property.
         * @param description The description of the argument.
         * @param required Whether the argument is required.
         */
        public ValueArgument(String property, String description, boolean required) {
            this(property, description, required, false);
        }

        /**
         * Creates an optionally secret value argument.
         * 
         * @param property The property.
         * @param description The description of the argument.
         * @param required Whether the argument is required.
         * @param secret True if the argument is hidden from the help.
         */
        public ValueArgument(String property, String description, boolean required, boolean secret) {
            super(property, description, secret);
            // Rejecting this combination means help never leaves out an argument whose absence
            // makes the run fail.
            if (required && secret) {
                throw new IllegalStateException("You cannot have an argument that is both required and secret.");
            }
            this.required = required;
        }

        /**
         * An indicator as to whether this argument is required.
         * 
         * @return True if a value argument must be supplied to run the tool.
         */
        public boolean isRequired() {
            return required;
        }
    }
    
    /**
     * An argument that can have an associated multi-value argument.  In this case, 
     * the values are separated by the delimiter, e.g. "-arg=value1,value2,value3".
     *
     */
    protected static class ArrayArgument extends ValueArgument {
        
        /** The delimiter between multi-value elements. */
        private final String delimiter;

        /**
         * Creates a non-secret array argument.
         * 
         * @param property The property.
         * @param description The description of the argument.
         * @param required Whether the argument is required.
         * @param delimiter The delimiter between multi-value elements.
         */
        public ArrayArgument(String property, String description, boolean required, String delimiter) {
            // Array arguments made this way are never secret.
            super(property, description, required);
            // StringTokenizer treats every character of the delimiter as a separator, so ",;"
            // splits on either.
            this.delimiter = delimiter;
        }

        /**
         * The delimiter between multi-value elements.
         * 
         * @return The delimiter between multi-value elements.
         */
        public String getDelimiter() {
            return delimiter;
        }
    }
}
