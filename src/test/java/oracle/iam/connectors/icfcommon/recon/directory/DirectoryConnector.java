/*
 * Serves accounts and groups from the user strings of its DirectoryConfiguration, which init
 * stores and executeQuery reads on every search. A single pass over the users both emits accounts
 * and collects group names, and groups are sent only after that pass. The query the framework
 * passes is not read, so every search returns everything of its object class.
 */
package oracle.iam.connectors.icfcommon.recon.directory;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import org.identityconnectors.framework.common.objects.AttributeBuilder;
import org.identityconnectors.framework.common.objects.ConnectorObjectBuilder;
import org.identityconnectors.framework.common.objects.ObjectClass;
import org.identityconnectors.framework.common.objects.OperationOptions;
import org.identityconnectors.framework.common.objects.OperationalAttributes;
import org.identityconnectors.framework.common.objects.ResultsHandler;
import org.identityconnectors.framework.common.objects.filter.AbstractFilterTranslator;
import org.identityconnectors.framework.common.objects.filter.FilterTranslator;
import org.identityconnectors.framework.spi.Configuration;
import org.identityconnectors.framework.spi.Connector;
import org.identityconnectors.framework.spi.ConnectorClass;
import org.identityconnectors.framework.spi.operations.SearchOp;

/**
 * A connector, given to the framework as a bundle, over a directory held in its configuration:
 * accounts (name, full name, enabled, groups) and the groups they name.
 */
@ConnectorClass(configurationClass = DirectoryConfiguration.class, displayNameKey = "directory.connector")
public class DirectoryConnector implements Connector, SearchOp<String> {

    /**
     * Set by init and null until then, so executeQuery needs init to have run first.
     */
    private DirectoryConfiguration configuration;

    public Configuration getConfiguration() {
        return configuration;
    }

    public void init(Configuration configuration) {
        this.configuration = (DirectoryConfiguration) configuration;
    }

    public void dispose() {
    }

    /**
     * A subclass with no overrides; executeQuery ignores the query it yields.
     */
    public FilterTranslator<String> createFilterTranslator(ObjectClass objectClass, OperationOptions options) {
        return new AbstractFilterTranslator<String>() {
        };
    }

    public void executeQuery(ObjectClass objectClass, String query, ResultsHandler handler, OperationOptions options) {
        Set<String> groups = new LinkedHashSet<String>();
        for (String user : configuration.getUsers()) {
            // The -1 limit keeps trailing empty fields, so "svc_backup:Backup Service:true:" gives
            // four fields, with an empty fourth and therefore no group.
            String[] fields = user.split(":", -1);
            if (fields[3].length() > 0) {
                // LinkedHashSet drops repeats and keeps first-seen order: the three users give
                // Traders, then Auditors.
                groups.addAll(Arrays.asList(fields[3].split(";")));
            }
            if (ObjectClass.ACCOUNT.equals(objectClass)) {
                // Uid and name are both the login.
                ConnectorObjectBuilder account = new ConnectorObjectBuilder().setObjectClass(ObjectClass.ACCOUNT)
                    .setUid(fields[0]).setName(fields[0]);
                account.addAttribute(AttributeBuilder.build("fullName", fields[1]));
                // Boolean.valueOf gives true only for "true", ignoring case, so "false" or any
                // other text disables the account.
                account.addAttribute(AttributeBuilder.build(OperationalAttributes.ENABLE_NAME, Boolean.valueOf(fields[2])));
                // A false return from the handler ends the search at once.
                if (!handler.handle(account.build())) {
                    return;
                }
            }
        }
        if (ObjectClass.GROUP.equals(objectClass)) {
            for (String group : groups) {
                // Each group gets uid "cn=" plus its name, for example cn=Traders with name
                // Traders; object classes other than account and group get nothing.
                if (!handler.handle(new ConnectorObjectBuilder().setObjectClass(ObjectClass.GROUP).setUid("cn=" + group)
                    .setName(group).build())) {
                    return;
                }
            }
        }
    }
}
