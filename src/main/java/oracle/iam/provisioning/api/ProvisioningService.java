/*
 * Declares the operations on users' accounts and entitlements: reading an account, granting and
 * revoking entitlements, listing a user's accounts and grants, and changing an account's form
 * data, password or type. ProvisioningException extends GenericProvisioningException, so a caller
 * that catches GenericProvisioningException also covers the methods that declare
 * ProvisioningException. A catch of both needs ProvisioningException first, or the compiler
 * rejects it as unreachable.
 */
package oracle.iam.provisioning.api;

import java.util.List;

import oracle.iam.provisioning.exception.AccountNotFoundException;
import oracle.iam.provisioning.exception.EntitlementAlreadyProvisionedException;
import oracle.iam.provisioning.exception.ProvisioningException;
import oracle.iam.provisioning.exception.UserNotFoundException;
import oracle.iam.provisioning.vo.Account;
import oracle.iam.provisioning.vo.Entitlement;
import oracle.iam.provisioning.vo.EntitlementInstance;

/**
 * The provisioning service: accounts of users in application instances and their entitlements.
 */
public interface ProvisioningService {

    /**
     * Gives the account with the key; an unknown key throws AccountNotFoundException.
     */
    Account getAccountDetails(long accountKey) throws AccountNotFoundException, ProvisioningException;

    /**
     * Grants the entitlement to the account with the key and gives back the resulting grant; an
     * entitlement the account already holds throws EntitlementAlreadyProvisionedException.
     */
    EntitlementInstance grantEntitlement(long accountKey, Entitlement entitlement)
        throws AccountNotFoundException, EntitlementAlreadyProvisionedException, ProvisioningException;

    /** Revokes the grant of an entitlement (by its entitlement instance key) to the user the instance names. */
    void revokeEntitlement(EntitlementInstance instance) throws ProvisioningException;

    /** The accounts of the user (by key), oldest first. */
    List<Account> getAccountsProvisionedToUser(String userKey) throws ProvisioningException;

    /** The entitlements granted to the accounts of the user (by key). */
    List<EntitlementInstance> getEntitlementsForUser(String userKey) throws UserNotFoundException, ProvisioningException;

    /** The accounts of the user (by key) whose password can be reset: active accounts whose process form has a password field. */
    List<Account> getPasswordResettableAccountsForUser(String userKey) throws UserNotFoundException, ProvisioningException;

    /** Writes the account's process form data (its form's data table row). */
    void modify(Account account) throws AccountNotFoundException, oracle.iam.provisioning.exception.GenericProvisioningException;
    /** Sets the password of the account (by key) in its process forms. */
    void changeAccountPassword(long accountKey, char[] password)
        throws AccountNotFoundException, oracle.iam.provisioning.exception.GenericProvisioningException;

    /** Makes the account (by key) the user's own (Primary) or a service account. */
    void changeAccountType(long accountKey, Account.ACCOUNT_TYPE accountType)
        throws AccountNotFoundException, oracle.iam.provisioning.exception.GenericProvisioningException;
}
