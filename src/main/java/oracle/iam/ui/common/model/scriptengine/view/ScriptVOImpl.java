/*
 * View object that supplies a new ScriptDataProvider each time getDataProvider is called; the
 * instance holds no provider of its own between calls.
 */
package oracle.iam.ui.common.model.scriptengine.view;

import oracle.iam.ui.common.model.scriptengine.ScriptDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

public class ScriptVOImpl extends OIMProgrammaticVO {
    public ScriptVOImpl() {
    }

    @Override
    public DataProvider<? extends ModelAdapterBean> getDataProvider() {
        return new ScriptDataProvider();
    }

}
