/*
 * Static helpers for a page-modeling layer: they fetch localized messages using the ADF request
 * locale, and they convert between page paths, page-definition paths, names and usage IDs. They
 * also search page and pagedef DOM documents, build and edit a semicolon-delimited page-info
 * string, read ADF security flags, and call a no-argument method by reflection. Message lookups
 * funnel through getMessageInternal, which resolves the locale through getADFLocale when none is
 * given. Several path helpers prepend getPageDefPackage, which resolves the base pagedef package
 * once and caches it in a static field, so the first call decides the prefix for every later
 * caller.
 */
package oracle.iam.ui.formservice.model.modeler;

import java.io.StringWriter;
import java.lang.reflect.Method;
import java.rmi.server.UID;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.adf.model.BindingContext;
import oracle.adf.share.ADFContext;
import oracle.adf.share.Environment;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.security.SecurityContext;
import oracle.adfdt.model.mds.MDSModelDesignTimeContext;
import oracle.adfdt.model.objects.Application;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class FormServiceUtils {
    public static final String MDS_SEPARATOR = "/";
    public static final String PAGE_SERVICE_COMPONENT = "oracle.webcenter.page";
    public static final String MDS_PAGEDEFINITION_PACKAGE = "/pageDefs";
    /**
     * Class name passed to the logger in execute so its log records name this class as their
     * source.
     */
    private static final String SOURCE_CLASS = FormServiceUtils.class.getName();
    /**
     * One logger shared by every method, created under the page service component name.
     */
    private static ADFLogger sLog = ADFLogger.createADFLogger(PAGE_SERVICE_COMPONENT);
    public static final String RESOURCE_BUNDLE = "oracle.iam.ui.modeler.page.ResBundle";
    static final String FILE_JSPX_EXTENSION = ".jspx";
    static final String FILE_JSFF_EXTENSION = ".jsff";
    static final String FILE_XML_EXTENSION = ".xml";
    /**
     * Lazily filled cache for getPageDefPackage. Once it is non-null it is never recomputed or
     * reset.
     */
    private static String mPageDefPackage = null;

    public static ADFLogger getADFLogger() {
        return sLog;
    }

    /**
     * Picks the locale in this order: the request locale from the ADF environment, then the ADF
     * context locale, then the JVM default when there is no current context or neither of the
     * others is set.
     */
    public static final Locale getADFLocale() {
        Locale currentLocale = Locale.getDefault();
        ADFContext adfCtx = ADFContext.getCurrent();
        if (adfCtx != null) {
            try {
                Environment env = adfCtx.getEnvironment();
                if (env != null && env.getRequestLocale() != null) {
                    currentLocale = env.getRequestLocale();
                } else if (adfCtx.getLocale() != null) {
                    currentLocale = adfCtx.getLocale();
                }
            } catch (UnsupportedOperationException e) {
            }
        }
        return currentLocale;
    }

    /**
     * Shared by both getMessage and both getMessageB overloads. A missing bundle or key surfaces
     * as the ResourceBundle exception, because nothing here catches it.
     */
    private static final String getMessageInternal(Locale locale, String messageKey, String bundleClass, Object[] args) {
        if (locale == null) {
            locale = getADFLocale();
        }
        // Loads through the thread's context class loader so bundles deployed with the application
        // are found, not only those visible to this class's loader.
        ResourceBundle msgBundle =
            ResourceBundle.getBundle(bundleClass, locale, Thread.currentThread().getContextClassLoader());
        String msg = msgBundle.getString(messageKey);
        // Fills {n} placeholders from args, e.g. the pattern "Page {0} saved" with args ["home"]
        // gives "Page home saved".
        return MessageFormat.format(msg, args);
    }


    /**
     * Unlike getMessage, this returns the raw text without placeholder formatting and never
     * throws. Any lookup failure is logged as severe and the key itself is returned.
     */
    public static final String getMessageWithBundleName(String messageKey, String resourceBundleName) {

        if (messageKey == null || resourceBundleName == null)
            return null;
        Locale locale = getADFLocale();
        String msg = null;
        try {
            ResourceBundle bundle =
                ResourceBundle.getBundle(resourceBundleName, locale, Thread.currentThread().getContextClassLoader());
            msg = bundle.getString(messageKey);
        } catch (Exception ee) {
            sLog.severe(ee.toString());
            msg = messageKey;
        }
        return msg;
    }


    /**
     * Looks the key up in RESOURCE_BUNDLE using the current ADF locale.
     */
    public static final String getMessage(String messageKey, Object... args) {
        return getMessageInternal(getADFLocale(), messageKey, RESOURCE_BUNDLE, args);
    }

    public static final String getMessage(Locale locale, String messageKey, Object... args) {
        return getMessageInternal(locale, messageKey, RESOURCE_BUNDLE, args);
    }


    /**
     * Same as getMessage but with a caller-chosen bundle; note that the bundle name comes before
     * the key.
     */
    public static final String getMessageB(String bundleClass, String messageKey, Object... args) {
        return getMessageInternal(getADFLocale(), messageKey, bundleClass, args);
    }

    public static final String getMessageB(String bundleClass, Locale locale, String messageKey, Object... args) {
        return getMessageInternal(locale, messageKey, bundleClass, args);
    }


    /**
     * A scope counts as user-defined only when it ends with "/", e.g. "/site/home/" is true and
     * "/site/home" is false.
     */
    public static boolean isUserDefinedScope(String scope) {
        if (scope != null && scope.endsWith(MDS_SEPARATOR)) {
            return true;
        }
        return false;
    }

    /**
     * The first call needs a current ADF context whose session scope may hold the binding context
     * under "data". The result is cached in mPageDefPackage and reused by getPageDefDir,
     * getPageDirFromPageDefPath and getPageDefPathFromPagePath.
     */
    public static String getPageDefPackage() {
        if (mPageDefPackage == null) {

            ADFContext adfContext = ADFContext.getCurrent();
            BindingContext bindingCtx = (BindingContext)adfContext.getSessionScope().get("data");
            if (bindingCtx != null) {
                // Get the application
                MDSModelDesignTimeContext context = new MDSModelDesignTimeContext(bindingCtx);
                Application app = context.getApplication();
                if (app != null) {
                    mPageDefPackage = app.getBasePageDefPackageName();
                } else {
                    sLog.fine("Cannot find application");
                }
            } else {
                sLog.fine("Cannot find binding context");
            }
            // The fallback and normalization run only on the first computation, so the cached
            // value always starts with "/". For example, "pageDefs" from the application becomes
            // "/pageDefs".
            if (mPageDefPackage == null) {
                // in case JDev cannot find out the base package, hard-code it here
                mPageDefPackage = MDS_PAGEDEFINITION_PACKAGE;
                if (sLog.isFine())
                    sLog.fine("Use the hard-coded base pagedef package: " + mPageDefPackage);
            } else if (!mPageDefPackage.startsWith(MDS_SEPARATOR)) {
                mPageDefPackage = MDS_SEPARATOR + mPageDefPackage;
            }
            if (sLog.isFine()) {
                sLog.fine("The base pagedef package is " + mPageDefPackage);
            }
        }
        return mPageDefPackage;
    }

    /**
     * Returns the text from the last dot, e.g. "/views/index.jspx" gives ".jspx". A path whose
     * only dot is its first character, such as ".jspx", gives null because indexOf must be greater
     * than zero.
     */
    public static String getFileExtensionFromPath(String path) {
        if (path != null && path.indexOf(".") > 0) {
            return path.substring(path.lastIndexOf("."));
        }
        return null;
    }

    /**
     * Keeps the last path segment and removes a trailing "PageDef.xml" (11 characters). For
     * example, "/pageDefs/views/indexPageDef.xml" gives "index", while "/views/index.jspx" gives
     * "index.jspx" unchanged.
     */
    public static String getPageNameFromPath(String path) {
        if (path == null) {
            return null;
        }
        String name = path;
        if (name.indexOf(MDS_SEPARATOR) >= 0) {
            name = name.substring(path.lastIndexOf(MDS_SEPARATOR) + 1);
        }
        if (name.endsWith("PageDef.xml")) {
            name = name.substring(0, name.length() - 11);
        } else {
            // we cannot strip off the extension now. no way to know if it's jspx or jsff
        }
        return name;
    }

    /**
     * Keeps the last path segment without its extension, e.g. "/views/index.jspx" gives "index". A
     * name that starts with its only dot, such as ".profile", is kept whole.
     */
    public static String getNameFromPath(String path) {
        if (path == null) {
            return null;
        }
        String name = path;
        if (name.indexOf(MDS_SEPARATOR) >= 0) {
            name = name.substring(path.lastIndexOf(MDS_SEPARATOR) + 1);
        }

        if (name.indexOf(".") > 0) {
            name = name.substring(0, name.lastIndexOf("."));
        }
        return name;
    }

    /**
     * Builds a unique identifier from java.rmi.server.UID, whose text form joins numeric fields
     * with colons and may hold minus signs. Replacing both with underscores and adding the "Page"
     * prefix leaves only letters, digits and underscores.
     */
    public static String getUID() {
        UID uid = new UID();
        String buf = uid.toString();
        buf = buf.replace(':', '_');
        buf = buf.replace('-', '_');
        buf = "Page" + buf;
        return buf;
    }

    /**
     * The name must contain a dot: lastIndexOf returns -1 otherwise and substring throws
     * StringIndexOutOfBoundsException. For example, "a.b.jspx" gives "a.b".
     */
    public static String stripFileExtension(String fileName) {
        /* find the index of the last dot from the right side */
        String strFileName = fileName.substring(0, fileName.lastIndexOf('.'));

        /* return file name without extension */
        return strFileName;
    }

    /**
     * Replaces the extension with "PageDef.xml", e.g. "index.jspx" gives "indexPageDef.xml". Like
     * stripFileExtension, it needs a dot in pageName.
     */
    public static String getPageDefFileName(String pageName) {
        /* find the index of the last dot from the right side */
        String strPageDefName = pageName.substring(0, pageName.lastIndexOf('.'));
        strPageDefName = strPageDefName + "PageDef.xml";
        return strPageDefName;
    }

    /**
     * Replaces the extension with ".xml", e.g. "flow.task" gives "flow.xml". A dot is required
     * here too.
     */
    public static String getTaskflowDefFileName(String taskflowFileName) {
        String strTaskflowDefName = taskflowFileName.substring(0, taskflowFileName.lastIndexOf('.'));
        strTaskflowDefName = strTaskflowDefName + ".xml";
        return strTaskflowDefName;
    }

    /**
     * Builds the pagedef id from the page name only; dots are replaced by underscores.
     */
    public static String getPageDefID(String pagePath, String pageName) {
        // Trace for "my.page.jsff": the file name is "my.pagePageDef.xml", stripping gives
        // "my.pagePageDef", and the dots become underscores to give "my_pagePageDef".
        String strPageDefUsageID = getPageDefFileName(pageName);
        strPageDefUsageID = stripFileExtension(strPageDefUsageID);
        strPageDefUsageID = strPageDefUsageID.replaceAll("[.]", "_");
        return strPageDefUsageID;
    }

    /**
     * Builds the pagedef usage id from the page directory and the page name; slashes and dots
     * are replaced by underscores.
     */
    public static String getPageDefUsageID(String pagePath, String pageName) {
        // Trace for pagePath "/views/admin/" and pageName "index.jspx": "indexPageDef" becomes
        // "/views/admin/indexPageDef", then dropping the first slash gives
        // "views/admin/indexPageDef", and turning the remaining slashes into underscores gives
        // "views_admin_indexPageDef".
        String strPageDefUsageID = getPageDefFileName(pageName);
        strPageDefUsageID = stripFileExtension(strPageDefUsageID);
        strPageDefUsageID = pagePath + strPageDefUsageID;
        // Drops the first "/" wherever it is, so pagePath is expected to start with "/". This
        // keeps the ID from starting with an underscore.
        strPageDefUsageID = strPageDefUsageID.replaceFirst(MDS_SEPARATOR, "");
        strPageDefUsageID = strPageDefUsageID.replaceAll(MDS_SEPARATOR, "_");
        strPageDefUsageID = strPageDefUsageID.replaceAll("[.]", "_");

        return strPageDefUsageID;
    }

    /**
     * Returns the same value as getPageDefUsageID.
     */
    public static String getTargetUsageID(String pagePath, String pageName) {
        return getPageDefUsageID(pagePath, pageName);
    }

    /* given the full path to a page, this method splits the full path to the
     * page and the page name and then creates and returns the usage id using
     * the other
     * getTargetUsageID(String pagePath, String pageName) method. 
     */
    public static String getTargetUsageID(String pageFullPath) {
        // The directory keeps its trailing slash, e.g. "/views/index.jspx" splits into "/views/"
        // and "index.jspx". With no slash, the directory is empty and the name is the whole
        // string.
        String path = pageFullPath.substring(0, pageFullPath.lastIndexOf(MDS_SEPARATOR) + 1);
        String name = pageFullPath.substring(pageFullPath.lastIndexOf(MDS_SEPARATOR) + 1);
        return getTargetUsageID(path, name);
    }


    /**
     * Prefixes the cached base package, e.g. "/views/" gives "/pageDefs/views/" under the default
     * package.
     */
    public static String getPageDefDir(String path) {
        return getPageDefPackage() + path;
    }

    /**
     * Input: "/pageDefs/views/indexPageDef.xml" Output: "/views/"
     * 
     * @param pageDefPath
     * @return
     */
    public static String getPageDirFromPageDefPath(String pageDefPath) {
        // Returns null for any path that does not end with "PageDef.xml". It also returns null
        // (after logging) when the path has no slash.
        if (pageDefPath != null && pageDefPath.endsWith("PageDef.xml")) {
            String path = null;
            if (pageDefPath.indexOf(MDS_SEPARATOR) >= 0) {
                path = pageDefPath.substring(0, pageDefPath.lastIndexOf(MDS_SEPARATOR) + 1);
                // The package prefix is removed only when the directory starts with it. Otherwise
                // the full directory, including any other prefix, is returned.
                if (path.startsWith(getPageDefPackage())) {
                    path = path.substring(getPageDefPackage().length());
                }
            }
            sLog.fine("Pagedef=" + pageDefPath + " page dir=" + path);
            return path;
        }
        return null;
    }

    /**
     * Input: "/views/index.jspx" Output: "/pageDefs/views/indexPageDef.xml"
     * Input: "/views/index.jsff" Output: "/pageDefs/views/indexPageDef.xml"
     * 
     * @param pagePath
     * @return
     */
    public static String getPageDefPathFromPagePath(String pagePath) {

        // inputs that already end with PageDef.xml are returned as they are
        if (pagePath != null && pagePath.endsWith("PageDef.xml")) {
            return pagePath;
        }
        if (pagePath == null) {
            return null;
        }

        // Only .jspx and .jsff pages have a pagedef path. Any other extension gives null.
        if (!(pagePath.endsWith(FILE_JSPX_EXTENSION) || pagePath.endsWith(FILE_JSFF_EXTENSION))) {
            return null;
        }

        StringBuilder name = new StringBuilder(160);
        name.append(getPageDefPackage());
        // Cutting 5 characters removes ".jspx" or ".jsff", which are both five long. For example,
        // "/views/index.jsff" gives "/pageDefs/views/index" before the suffix is added.
        name.append(pagePath.substring(0, pagePath.length() - 5));
        name.append("PageDef.xml");
        if (sLog.isFine()) {
            sLog.fine("Page=" + pagePath + " its pagedef=" + name.toString());
        }
        return name.toString();
    }


    /**
     * Appends ".rdf" to the full page file name, e.g. "/views/index.jspx" gives
     * "/views/index.jspx.rdf". Any other extension, or null, gives null.
     */
    public static String getPageRdfFileName(String pagepath) {
        if (pagepath == null || !(pagepath.endsWith(FILE_JSPX_EXTENSION) || pagepath.endsWith(FILE_JSFF_EXTENSION))) {
            return null;
        }
        return (pagepath + ".rdf");
    }

    /**
     * The doc must be non-null, since its document element is read directly. The search matches
     * the qualified tag name, so the element must use the "af" prefix.
     */
    public static Element getPageTemplateComponent(Document doc) {
        return getComponentWithTagName(doc.getDocumentElement(), "af:pageTemplate");
    }

    public static Element getInlineFrameComponent(Document doc) {
        return getComponentWithTagName(doc.getDocumentElement(), "af:inlineFrame");
    }

    /**
     * Depth-first pre-order search that returns the first element, the parent itself included,
     * whose qualified tag name equals tagName. It returns null when nothing matches.
     */
    private static Element getComponentWithTagName(Element parent, String tagName) {
        Element elem = null;
        if (parent == null || tagName == null) {
            return elem;
        }
        if (tagName.equals(parent.getTagName())) {
            return parent;
        }

        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Element theElement = null;
            try {
                // Child nodes that are not elements (text, comments) fail the cast. The exception
                // is swallowed so that such children are simply skipped.
                theElement = (Element)children.item(i);
            } catch (Exception ee) {
            }
            if (theElement != null) {
                elem = getComponentWithTagName(theElement, tagName);
            }
            // Stop at the first subtree that yields a match. Without the break, a later sibling
            // with no match would overwrite elem with null.
            if (elem != null) {
                break;
            }
        }
        return elem;
    }

    /**
     * return the template element in pagedef. This is a fragile implementation which relies on the assumption that
     * the first "page" element under the first "executables" element is the template element.
     * 
     * @param doc
     * @return
     */
    public static Element getTemplateInPageDef(Document doc) {
        Element templateElement = null;
        if (doc == null) {
            return templateElement;
        }
        Element rootElement = doc.getDocumentElement();
        Element executablesElement = null;
        // getElementsByTagName searches all descendants in document order, so this takes the first
        // "executables" element at any depth. The "page" lookup below does the same within it.
        NodeList nodes = rootElement.getElementsByTagName("executables");
        if (nodes != null && nodes.getLength() > 0) {
            executablesElement = (Element)nodes.item(0);
        }
        if (executablesElement != null) {
            NodeList pageNodes = executablesElement.getElementsByTagName("page");
            if (pageNodes != null && pageNodes.getLength() > 0) {
                templateElement = (Element)pageNodes.item(0);
            }
        }
        sLog.fine("getTemplateInPageDef: template element=" + templateElement);
        return templateElement;
    }

    /**
     * Tag name compared against by getPageCustomizableChildren.
     */
    private static String PAGE_CUSTOMIZABLE_TAG = "pe:pageCustomizable";

    /**
     * Walks the tree depth-first like getComponentWithTagName. It returns the child nodes of the
     * first pe:pageCustomizable element whose child list is non-empty. A match with no children
     * does not stop the search of later siblings.
     */
    private static NodeList getPageCustomizableChildren(Element parent) {
        NodeList elements = null;
        if (parent == null) {
            return elements;
        }

        if (PAGE_CUSTOMIZABLE_TAG.equals(parent.getTagName())) {
            return parent.getChildNodes();
        }

        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Element theElement = null;
            try {
                theElement = (Element)children.item(i);
            } catch (Exception ee) {
            }
            if (theElement != null) {
                elements = getPageCustomizableChildren(theElement);
            }
            if (elements != null && elements.getLength() > 0) {
                return elements;
            }
        }
        return elements;
    }

    /**
     * True only for paths under the fixed "/oracle/webcenter/siteresources/scopedMD/" prefix.
     */
    public static boolean isSiteResourcePath(String path) {
        if (path != null && path.startsWith("/oracle/webcenter/siteresources/scopedMD/"))
            return true;
        else
            return false;
    }

    /**
     * Null-safe equality: two nulls are equal, exactly one null is unequal, and otherwise
     * String.equals decides.
     */
    public static boolean stringEquals(String str1, String str2) {
        if (str1 == null && str2 == null) {
            return true;
        } else if (str1 == null && str2 != null) {
            return false;
        } else if (str1 != null && str2 == null) {
            return false;
        }

        return str1.equals(str2);
    }


    /**
     * Formats the calendar's instant with a SimpleDateFormat pattern, e.g. "yyyy-MM-dd". An
     * invalid pattern throws inside the try and yields null.
     */
    public static String convertToString(Calendar cal, String dateFormatString) {
        if (cal == null || dateFormatString == null)
            return null;

        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatString);
            return dateFormat.format(cal.getTime());
        } catch (Exception ee) {
            if (sLog.isFine())
                sLog.fine(ee);
            return null;
        }
    }

    /**
     * Any exception, including one raised while getting the current context or its security
     * context, leaves the result false and logs a warning.
     */
    public static boolean usePagePermission() {
        boolean result = false;
        try {
            result = ADFContext.getCurrent().getSecurityContext().isPageSecurityMetadataEnabled();
        } catch (Exception ee) {
            sLog.warning("Failed to get flag pageSecurityMetadata");
        }

        return result;
    }

    /**
     * ADF security counts as enabled when either authentication or authorization is on. Any
     * exception gives false, logged at info level.
     */
    public static boolean isADFSecurityEnabled() {
        boolean result = false;

        try {
            SecurityContext secCtx = ADFContext.getCurrent().getSecurityContext();
            result = secCtx.isAuthenticationEnabled() || secCtx.isAuthorizationEnabled();
        } catch (Exception ee) {
            sLog.info(ee);
        }

        if (sLog.isFine())
            sLog.fine("isADFSecurityEnabled = " + result);

        return result;
    }


    /* the purpose for this method is to prepare a string containing
     * the delimited(";") collection of page info items.
     * The purpose of getPageInfoValue is to search the required value for an item based on name
     * The returned string provided by this method can be searched
     * by the name of a page info item in getPageInfoValue to get value for that page info item*/
    public static String getPageInfoString(String title, String desc, String keywords, String createdBy,
                                           String createDate, String lastUpdatedBy, String lastUpdateDate,
                                           String pagePermission, String securityTarget, boolean excluded) {
        // Delegates with a null page style, which is written as an empty "style=" entry.
        return getPageInfoString(title, desc, keywords, createdBy, createDate, lastUpdatedBy, lastUpdateDate, pagePermission,
                                 securityTarget, excluded, null);
    }

    /**
     * Produces
     * "title=..;desc=..;keywords=..;createdBy=..;createDate=..;lastUpdatedBy=..;lastUpdateDate=..;permissionClass=..;target=..;excluded=true|false;style=..".
     * changePermissionInPageInfo and changeTargetInPageInfo rely on this key order, in which
     * permissionClass is followed by target and then by excluded.
     */
    public static String getPageInfoString(String title, String desc, String keywords, String createdBy,
                                           String createDate, String lastUpdatedBy, String lastUpdateDate,
                                           String pagePermission, String securityTarget, boolean excluded,
                                           String pageStyle) {
        try {
            String delimit = ";";
            StringBuilder pageInfo = new StringBuilder(400);
            pageInfo.append("title=");
            pageInfo.append(title);
            pageInfo.append(delimit);

            pageInfo.append("desc=");
            // Null desc, keywords and style become empty values. The other string fields go to
            // StringBuilder.append as they are.
            pageInfo.append(desc == null ? "" : desc);
            pageInfo.append(delimit);
            pageInfo.append("keywords=");
            pageInfo.append(keywords == null ? "" : keywords);
            pageInfo.append(delimit);

            pageInfo.append("createdBy=");
            pageInfo.append(createdBy);
            pageInfo.append(delimit);
            pageInfo.append("createDate=");
            pageInfo.append(createDate);
            pageInfo.append(delimit);
            pageInfo.append("lastUpdatedBy=");
            pageInfo.append(lastUpdatedBy);
            pageInfo.append(delimit);
            pageInfo.append("lastUpdateDate=");
            pageInfo.append(lastUpdateDate);
            pageInfo.append(delimit);
            pageInfo.append("permissionClass=");
            pageInfo.append(pagePermission);
            pageInfo.append(delimit);
            pageInfo.append("target=");
            pageInfo.append(securityTarget);
            pageInfo.append(delimit);
            pageInfo.append("excluded=");
            if (excluded)
                pageInfo.append("true");
            else
                pageInfo.append("false");
            pageInfo.append(delimit);
            pageInfo.append("style=");
            pageInfo.append(pageStyle == null ? "" : pageStyle);
            return pageInfo.toString();
        } catch (Exception ee) {
            if (sLog.isFine())
                sLog.fine(ee);
        }

        return null;
    }

    /**
     * The value runs from just after the first occurrence of startTag to the first occurrence of
     * endTag anywhere in the string, or to the end when endTag is null. It is returned only when
     * that end is not before the start, and null otherwise.
     */
    private static String getPageInfoValue(String pageInfo, String startTag, String endTag) {
        if (pageInfo == null || startTag == null || pageInfo.indexOf(startTag) < 0)
            return null;

        String value = null;

        try {
            int start = pageInfo.indexOf(startTag);
            start = start + startTag.length();
            int end = pageInfo.length();
            if (endTag != null)
                end = pageInfo.indexOf(endTag);
            if (start >= 0 && start <= end)
                value = pageInfo.substring(start, end);
        } catch (Exception ee) {
            if (sLog.isFine())
                sLog.fine(ee);
        }
        return value;
    }


    /**
     * Copies the text up to and including ";permissionClass=", inserts the new value, and resumes
     * at ";target=". For example, ";permissionClass=A;target=T" with "B" becomes
     * ";permissionClass=B;target=T". A null newPermission returns the input unchanged.
     */
    public static String changePermissionInPageInfo(String pageInfo, String newPermission) {
        if (pageInfo == null)
            return null;
        if (newPermission == null)
            return pageInfo;

        StringBuilder newPageInfo = new StringBuilder(400);

        try {
            String permissionTag = ";permissionClass=";
            int start = pageInfo.indexOf(permissionTag);
            // The tag is searched with its leading ";", so it cannot sit at index 0. In strings
            // built by getPageInfoString it always follows the earlier entries.
            if (start > 0) {
                newPageInfo.append(pageInfo.substring(0, start + permissionTag.length()));
                newPageInfo.append(newPermission);
                int end = pageInfo.indexOf(";target=");
                if (end > 0) {
                    newPageInfo.append(pageInfo.substring(end));
                }
            }
        } catch (Exception ee) {
            if (sLog.isFine()) {
                sLog.fine(ee);
            }
        }
        return newPageInfo.toString();
    }

    /**
     * Works the same way for the target value, which is bounded by ";target=" and ";excluded=".
     * For example, ";target=T;excluded=false" with "U" becomes ";target=U;excluded=false".
     */
    public static String changeTargetInPageInfo(String pageInfo, String newTarget) {
        if (pageInfo == null)
            return null;
        if (newTarget == null)
            return pageInfo;

        StringBuilder newPageInfo = new StringBuilder(400);
        try {
            String targetTag = ";target=";
            int start = pageInfo.indexOf(targetTag);
            if (start > 0) {
                newPageInfo.append(pageInfo.substring(0, start + targetTag.length()));
                newPageInfo.append(newTarget);
                int end = pageInfo.indexOf(";excluded=");
                if (end > 0) {
                    newPageInfo.append(pageInfo.substring(end));
                }
            }
        } catch (Exception ee) {
            if (sLog.isFine()) {
                sLog.fine(ee);
            }
        }
        return newPageInfo.toString();
    }


    /**
     * Takes a fully qualified "package.Class.method" string and splits it at the last dot. For
     * example, "a.b.Foo.bar" gives class "a.b.Foo" and method "bar". The method must take no
     * parameters and be declared in that class itself. A fresh instance is created through the
     * no-argument constructor, and the return value is cast to String.
     */
    public static String execute(String javaMethod) {
        final String SOURCE_METHOD = "execute";
        String sep = ".";
        String result = null;
        if (javaMethod == null || javaMethod.indexOf(sep) < 0) {
            return result;
        }

        String className = javaMethod.substring(0, javaMethod.lastIndexOf(sep));
        String methodName = javaMethod.substring(javaMethod.lastIndexOf(sep) + 1);
        if (sLog.isFine()) {
            sLog.fine(SOURCE_CLASS, SOURCE_METHOD, "class=" + className + " method=" + methodName);
        }

        try {
            Class theClass = Class.forName(className);
            if (theClass == null) {
                if (sLog.isFine()) {
                    sLog.fine(SOURCE_CLASS, SOURCE_METHOD, "failed to get class " + className);
                }
                return result;
            }
            Method theMethod = theClass.getDeclaredMethod(methodName);
            if (theMethod == null) {
                if (sLog.isFine()) {
                    sLog.fine(SOURCE_CLASS, SOURCE_METHOD, "failed to get method " + javaMethod);
                }
                return result;
            }
            result = (String)theMethod.invoke(theClass.newInstance());
        } catch (Exception ee) {
            if (sLog.isFine()) {
                sLog.fine(ee);
            }
        }
        return result;

    }

    /**
     * Turns a path into a dotted identifier, e.g. "/oracle/templates/sitePageDef.xml" gives
     * "oracle.templates.sitePageDef". The input must be non-null.
     */
    public static String getSiteTemplateIdFromPageDefPath(String siteTemplatePageDefPath) {
        String siteTemplatePageDefId = siteTemplatePageDefPath;
        if (siteTemplatePageDefId.startsWith(MDS_SEPARATOR)) {
            siteTemplatePageDefId = siteTemplatePageDefId.substring(1);
        }
        siteTemplatePageDefId = siteTemplatePageDefId.replaceAll(MDS_SEPARATOR, ".");
        if (siteTemplatePageDefId.endsWith(FILE_XML_EXTENSION)) {
            // Cuts at the first ".xml" occurrence, which after the slash-to-dot replacement could
            // also match an earlier segment that begins with "xml".
            siteTemplatePageDefId = siteTemplatePageDefId.substring(0, siteTemplatePageDefId.indexOf(FILE_XML_EXTENSION));
        }
        return siteTemplatePageDefId;
    }

    /**
     * Serializes the node with indentation into an in-memory writer using the default JAXP
     * transformer. Configuration or transformation errors end the method quietly.
     */
    static void printXml(Node doc) {

        Transformer transformer;
        try {
            transformer = TransformerFactory.newInstance().newTransformer();
        } catch (TransformerConfigurationException e) {
            return;
        }
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");

        StreamResult result = new StreamResult(new StringWriter());
        DOMSource source = new DOMSource(doc);
        try {
            transformer.transform(source, result);
        } catch (TransformerException e) {
            return;
        }
        result.getWriter().toString();
    }


}
