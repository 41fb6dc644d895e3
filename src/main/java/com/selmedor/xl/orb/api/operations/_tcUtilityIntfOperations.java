package com.selmedor.xl.orb.api.operations;

/**
 * Operations interface shared by the API utilities (Thor.API.Base.tcBaseUtility implements it).
 * Nothing is called through this type.
 */
public interface _tcUtilityIntfOperations
{
}
