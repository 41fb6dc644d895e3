/*
 * Holds a dataset's name and numeric key as model attributes for the UI. A bean is built from a
 * framework Row through the parent bean, or directly from a name alone or a key and name.
 */
package oracle.iam.ui.common.model.appinstance;

import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.Row;

public class DatasetAdapterBean extends StaticModelAdapterBean {
    private static final long serialVersionUID = 1L;
    @ModelAttr
    private String datasetName;
    @ModelAttr
    private long datasetKey;

    public DatasetAdapterBean() {
        super();
    }

    public DatasetAdapterBean(Row row) {
        super(row);
    }

    public DatasetAdapterBean(Row row, boolean deferChildren) {
        super(row, deferChildren);
    }

    /**
     * The key stays 0 when only the name is given, which is how DatasetDataProvider builds its
     * beans.
     */
    public DatasetAdapterBean(String name) {
     this.datasetName=name;
    }
    
    public DatasetAdapterBean(long key, String name) {
     this.datasetKey=key;
     this.datasetName=name;
    }

    public void setDatasetKey(long key) {
        this.datasetKey = key;
    }

    public long getDatasetKey() {
        return datasetKey;
    }

    public void setDatasetName(String name) {
        this.datasetName = name;
    }

    public String getDatasetName() {
        return datasetName;
    }

}
