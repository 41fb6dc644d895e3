/*
 * Interface for the change to a multi-valued attribute, iterable over its current values.
 */
package oracle.iam.platform.entitymgr.vo;

import java.util.Set;

/**
 * The change to a multi-valued attribute: the values added and the values removed.
 */
public interface IMultiValueDeltaData<T> extends Iterable<T> {
    Set<T> getAddedValues();

    Set<T> getRemovedValues();
}
