/*
 * Describes one node of a catalog tree as six mutable strings, filled from a row through the
 * superclass or through the setters. The nodes form a tree only through their ids. Each node names
 * its parent by parentId, so a flat list of these beans is enough to rebuild the hierarchy.
 */
package oracle.iam.ui.common.model.syscat.view;

import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.Row;

/** A node of the system entity catalog tree: entity, data set or resource. */
public class SysEntityCataItemAdapterBean extends StaticModelAdapterBean {
    private static final long serialVersionUID = 1L;

    @ModelAttr
    private String id;
    @ModelAttr
    private String name;
    /**
     * Holds the id of the parent node. Nothing here checks that the parent exists or that the
     * links are free of cycles.
     */
    @ModelAttr
    private String parentId;
    /**
     * The kind of node (entity, data set or resource) is a free string and is not checked against
     * those kinds.
     */
    @ModelAttr
    private String catItemType;
    /**
     * The icon is kept as a plain string and is neither resolved nor checked here.
     */
    @ModelAttr
    private String icon;
    @ModelAttr
    private String voName;

    public SysEntityCataItemAdapterBean() {
    }

    public SysEntityCataItemAdapterBean(Row row) {
        super(row);
    }

    public SysEntityCataItemAdapterBean(Row row, boolean deferChildren) {
        super(row, deferChildren);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getCatItemType() {
        return catItemType;
    }

    public void setCatItemType(String catItemType) {
        this.catItemType = catItemType;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getVoName() {
        return voName;
    }

    public void setVoName(String voName) {
        this.voName = voName;
    }
}
