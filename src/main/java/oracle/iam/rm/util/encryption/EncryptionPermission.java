/*
 * A permission named by a key alias, which EncryptionTool checks through the SecurityManager
 * before it encrypts, decrypts or signs with that alias. A granted permission named "*" implies
 * every EncryptionPermission. Any other name implies only a permission with the same name, and
 * equals and hashCode likewise depend only on the name.
 */
package oracle.iam.rm.util.encryption;

import java.security.Permission;

/**
 * <p>A Permission that controls access to PrivateKeys held in the
 * keystore by this encryption tool.</p>
 * 
 */
public class EncryptionPermission extends Permission {

    /**
     * <p>Creates an EncryptionPermission for the given private key alias.</p>
     * @param alias The given private key alias.
     */
    public EncryptionPermission(String alias) {
        super(alias);
    }

    public boolean implies(Permission permission) {
        if (!(permission instanceof EncryptionPermission)) {
            return false;
        }
        EncryptionPermission enc = (EncryptionPermission) permission;
        // The wildcard works only on the granted side: a granted "a" does not imply a requested
        // "*", because the names differ.
        if (getName().equals("*")) {
            return true;
        }
        return this.getName().equals(enc.getName());
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        EncryptionPermission enc = (EncryptionPermission) obj;
        return enc.getName().equals(this.getName());
    }

    public int hashCode() {
        // Equal permissions have equal names and therefore equal hashes, consistent with equals.
        return getName().hashCode() + EncryptionPermission.class.hashCode();
    }

    public String getActions() {
        // The action string is fixed, and implies never looks at actions.
        return "read";
    }

}
