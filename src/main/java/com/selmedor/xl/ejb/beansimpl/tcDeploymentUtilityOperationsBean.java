/*
 * Imports deployment data into the database through tcDeploymentUtility. The file-name overload
 * reads the whole file as text and re-encodes it as UTF-8 bytes. It then delegates to the byte
 * overload, which runs importDB with the "xlrate.map" mapping.
 */
package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Operations.tcDeploymentUtilityOperationsIntf;

import com.selmedor.xl.dataobj.util.tcDeploymentUtility;
import com.selmedor.xl.dataobj.util.tcReaderUtil;
import com.selmedor.xl.util.DirectDB;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcDeploymentUtilityOperationsBean extends tcBaseUtility
        implements SessionBean, tcDeploymentUtilityOperationsIntf {

    public tcDeploymentUtilityOperationsBean() {
        super("Deployment Utility API Class");
    }

    public void ejbCreate()
            throws CreateException {
    }

    public boolean importFromFile(String fileName)
            throws IOException, FileNotFoundException {
        FileReader reader = new FileReader(fileName);
        // FileReader decodes with the platform default charset before the text is re-encoded as
        // UTF-8.
        byte fileContent[] = tcReaderUtil.getString(reader).getBytes("UTF-8");
        reader.close();
        return importFromFile(fileContent);
    }

    public boolean importFromFile(byte fileContent[]) {
        try {
            // DirectDB mode is switched on only for the import; the finally block clears it even
            // when importDB throws.
            DirectDB.useDirectDB();
            tcDeploymentUtility utility = new tcDeploymentUtility(this);
            utility.setEJBContext(getSessionContext());
            int result = utility.importDB("xlrate.map", fileContent);
            // A result of 0 means success; any other value returns false.
            if (result == 0) {
                return true;
            } else {
                return false;
            }
        } finally {
            DirectDB.clear();
        }
    }
}
