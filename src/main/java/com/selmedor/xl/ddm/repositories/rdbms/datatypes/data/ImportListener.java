/*
 * A callback handed to an import; its one method receives each written root object with its
 * instance state and the target repository type.
 */
package com.selmedor.xl.ddm.repositories.rdbms.datatypes.data;

import com.selmedor.xl.vo.ddm.RootObject;

/**
 * Told of each root object an import writes, with the state of its instance (2 for created) and
 * the repository type it went to, so the caller can keep the import history.
 */
public interface ImportListener {

    public void importing(RootObject root, int state, String repoType);
}
