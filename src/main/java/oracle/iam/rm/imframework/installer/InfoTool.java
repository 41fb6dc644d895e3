/*
 * Reports the product name, version, build number and build date taken from the first manifest on
 * the class loader's path that has a section named "oracle.iam.rm.OIM-Integration". main builds
 * the tool and exits with the status that invoke(args) returns, and the no-argument invoke prints
 * the four values on their own lines. getProductDetails walks the manifests and hands the
 * section's attribute strings to ProductDetails, whose constructor turns the build date into a
 * Date using the yyyyMMddHHmm pattern.
 */
package oracle.iam.rm.imframework.installer;

import java.io.IOException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/**
 * Application to return the version number of the OIM-Integration.
 */
public class InfoTool extends CmdLineApp {

    /**
     * Program entry point.
     */
    public static void main(String[] args) {
        InfoTool    app  = new InfoTool();

        System.exit(app.invoke(args));
    }

    public static ProductDetails getProductDetails()
            throws IOException, ParseException {
        Class               cls;
        ClassLoader         loader;
        Enumeration         urls;
        URL                 url;
        Manifest            mfnst;
        String              name;
        String              vsn;
        String              buildNo;
        String              buildDate;
        Attributes          attrs;

        cls    = InfoTool.class;
        loader = cls.getClassLoader();
        // getResources returns every META-INF/MANIFEST.MF the loader can see, one per jar or
        // directory on its path, in the loader's own search order.
        urls   = loader.getResources("META-INF/MANIFEST.MF");
        url    = null;
        attrs  = null;
        // stop at the first manifest carrying the integration section
        while (urls.hasMoreElements() && attrs == null) {
            url    = (URL) urls.nextElement();
            mfnst  = new Manifest(url.openStream());
            // getAttributes returns null when the manifest has no section with this name, which
            // keeps the loop going to the next manifest.
            attrs  = mfnst.getAttributes("oracle.iam.rm.OIM-Integration");
        }

        // When no manifest has the section, placeholder strings are used, and the date literal
        // fits the twelve-digit pattern so the constructor's parse still succeeds.
        if (attrs == null) {
            return new ProductDetails
                    ("[unknown]", "[unknown]", "[unknown]", "200001010000");
        } else {
            name      = attrs.getValue("Specification-Title");
            vsn       = attrs.getValue("Implementation-Version");
            buildNo   = attrs.getValue("Implementation-Build");
            // A missing attribute yields null, and a null Implementation-Date reaches the parse
            // and throws, so only the date must be present.
            buildDate = attrs.getValue("Implementation-Date");
            return new ProductDetails(name, vsn, buildNo, buildDate);
        }
    }

    // methods ----------------------------------------------------------------

    @Override
    protected int invoke() throws Exception {
        ProductDetails prodDtls;

        prodDtls = getProductDetails();
        System.out.println
            ("Product name: " + prodDtls.getName());
        System.out.println
            ("Product version: " + prodDtls.getVersion());
        System.out.println
            ("Build number: " + prodDtls.getBuildNumber());
        // Date.toString formats the parsed instant in the JVM's default time zone.
        System.out.println
            ("Build date: " + prodDtls.getBuildDate().toString());
        return 0;
    }

    @Override
    protected Descriptor getDescriptor() {
        // The empty Argument array means the tool declares no command-line arguments.
        return new Descriptor
            ("Report the product name and version",
             new Argument[] { });
    }

    public static class ProductDetails {

        /** date format for build date */
        private static final SimpleDateFormat DATE_FORMAT =
                new SimpleDateFormat("yyyyMMddHHmm");

        private String  name;
        private String  version;
        private String  buildNumber;
        private Date    buildDate;

        /**
         * Private, so instances come only from getProductDetails.
         */
        private ProductDetails
                (String name, String version,
                 String buildNumber, String buildDate)
                 throws ParseException {
            this.name = name;
            this.version = version;
            this.buildNumber = buildNumber;
            // The pattern reads twelve digits as year, month, day, hour and minute in groups of
            // four, two, two, two and two. Text that does not match at the start raises
            // ParseException.
            this.buildDate = DATE_FORMAT.parse(buildDate);
        }

        public String getName() {return name;}

        public String getVersion() {return version;}

        public Date getBuildDate() {return buildDate;}

        public String getBuildNumber() {return buildNumber;}
    }
}
