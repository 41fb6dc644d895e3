package com.selmedor.xl.orb.server;

/**
 * Raised when a change could not be passed on to the other servers.
 */
public final class tcDistributedException extends Exception
{
}
