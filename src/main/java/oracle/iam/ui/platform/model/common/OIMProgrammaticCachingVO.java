package oracle.iam.ui.platform.model.common;

import java.util.List;

import oracle.jbo.Row;
import oracle.jbo.ViewLink;

/**
 * Generic child VO Implementation.
 *
 */
public abstract class OIMProgrammaticCachingVO extends OIMProgrammaticVO {

    /**
     * Gets the view name.
     *
     * @return the view name
     */
    protected abstract String getViewName();

    /**
     * Gets the data provider.
     *
     * @param  currentRowBean the current row bean
     * @return                the data provider
     */
    protected abstract DataProvider<? extends ModelAdapterBean> getDataProvider(ModelAdapterBean currentRowBean);

    /**
     * Gets the data provider.
     *
     * @return the data provider
     */
    @Override
    public DataProvider<? extends ModelAdapterBean> getDataProvider() {

        // Picks the view link whose name ends with getViewName() + "Link". If several match, the
        // last one wins.
        ViewLink[] vls = getViewLinks();
        ViewLink vl = null;
        for (ViewLink vltemp : vls) {
            if (vltemp.getName().endsWith(getViewName() + "Link")) {
                vl = vltemp;
            }
        }
        if (vl == null) {
            throw new UnsupportedOperationException("View Link not found for view -" + getViewName());
        }

        OIMProgrammaticVO vo = (OIMProgrammaticVO)vl.getSource();
        int i = vo.getCurrentRowIndex();
        int count = vo.getRowCount();
        // With no current row set, the first row is made current. The index read before this call
        // is still -1, so this call returns null, and the parent is positioned for the next call.
        if (i < 0 && count > 0) {
            vo.setCurrentRow(vo.first());
        }
        if (i == -1) {
            return null;
        }

        Row row = vo.getCurrentRow();

        List<ModelAdapterBean> resultSet = vo.getResultSet();
        // Resolves the child data provider only when the cached index lies inside the parent's
        // result set.
        if (resultSet != null && !resultSet.isEmpty() && i < resultSet.size()) {
            ModelAdapterBean currentRowBean = getCurrentRowBean(row, vo);
            return getDataProvider(currentRowBean);
        }

        return null;
    }

    /**
     * Gets the current row bean.
     *
     * @param  row the row
     * @param  vo  the view object
     * @return     the current row bean
     */
    protected abstract ModelAdapterBean getCurrentRowBean(Row row, OIMProgrammaticVO vo);
}
