/*
 * Metadata type that adds no members beyond those inherited from MetaData.
 */
package com.selmedor.xl.util.metadata;

public class SelfManagementMetaData extends MetaData {
}
