/*
 * Stand-in for the data composer's DCAdapterUtils (Oracle-made, not served; the data composer is not rebuilt here): the data control of an id, at design time or at run time.
 */
package oracle.webcenter.datacomposer.internal.adapter.datacontrol;

import oracle.adfdt.model.objects.DataControl;

public class DCAdapterUtils {
    private DCAdapterUtils() {
    }

    public static DataControl getDTDataControl(final String id) {
        return new DataControl() {
            public String getId() {
                return id;
            }
        };
    }

    public static DataControl getRTDataControl(String id) {
        return getDTDataControl(id);
    }
}
