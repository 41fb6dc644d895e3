/*
 * One static ColourProvider backs both ColourVO, which queries, and ColourEO, which commits, so
 * the rows the view object reads and the calls commits make share the provider's colour list and
 * call log. The ColourAM definition has to supply a view object named Colours of class ColourVO.
 * The test queries everything, filters by code, edits and inserts and commits, then removes a row
 * and commits, checking the provider's kept criteria, parameters and call strings after each step.
 * PROVIDER is static, so its list and log live as long as the class, and the call checks use
 * contains or the last entry.
 */
package oracle.iam.ui.platform.model.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.ui.platform.model.filter.FilterCriteriaItem;
import oracle.jbo.Row;
import oracle.jbo.ViewObject;
import oracle.jbo.server.ApplicationModuleImpl;

import org.junit.Test;

/**
 * A programmatic view object and entity as an application module runs them: the query turns the
 * applied criteria into a SearchCriteria for the data provider and makes rows of the beans it returns;
 * on commit a changed, new or removed row reaches the provider's update, create or delete as a bean
 * (with the attributes the user changed).
 */
public class ProgrammaticVOTest
{
    public static class ColourBean extends StaticModelAdapterBean
    {
        @ModelAttr
        private String code;
        @ModelAttr
        private String name;

        public ColourBean()
        {
        }

        public ColourBean(Row row)
        {
            super(row);
        }

        ColourBean(String code, String name)
        {
            this.code = code;
            this.name = name;
        }

        public String getCode()
        {
            return code;
        }

        public void setCode(String code)
        {
            this.code = code;
        }

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }
    }

    /** The colours, searched by equality on one attribute; the calls it gets are kept. */
    static class ColourProvider extends AbstractDataProvider<ColourBean>
    {
        /**
         * Starts with RD Red and GN Green; create appends, so the list grows as rows are created.
         */
        final List<ColourBean> colours = new ArrayList<ColourBean>(Arrays.asList(
                new ColourBean("RD", "Red"), new ColourBean("GN", "Green")));
        /**
         * Each create, update and delete adds one line, for example "update GN=Lime [name]", which
         * the test matches exactly.
         */
        final List<String> calls = new ArrayList<String>();
        SearchCriteria lastCriteria;
        HashMap<String, Object> lastParams;

        public List<ColourBean> search(SearchCriteria criteria, Set<String> returnAttrs,
                HashMap<String, Object> configParams)
        {
            // The last criteria and configuration parameters are kept for the assertions.
            lastCriteria = criteria;
            lastParams = configParams;
            List<ColourBean> found = new ArrayList<ColourBean>();
            for (ColourBean c : colours)
                if (criteria == null || criteria.getSecondArgument().equals(
                        "code".equals(criteria.getFirstArgument()) ? c.getCode() : c.getName()))
                    found.add(c);
            return found;
        }

        public void create(ColourBean bean)
        {
            calls.add("create " + bean.getCode() + "=" + bean.getName());
            colours.add(bean);
        }

        public void update(ColourBean bean)
        {
            // The list of changed attributes is logged after the values, so a row whose name alone
            // was changed logs [name].
            calls.add("update " + bean.getCode() + "=" + bean.getName() + " " + bean.getUiModifiedAtrributes());
        }

        public void delete(ColourBean bean)
        {
            calls.add("delete " + bean.getCode());
        }

        /**
         * Never reports an existing bean, and lookup never finds one.
         */
        public boolean exists(ColourBean bean)
        {
            return false;
        }

        public ColourBean lookup(ColourBean bean)
        {
            return null;
        }
    }

    /**
     * The framework makes the view object and entity instances, so they reach the provider through
     * this static field rather than through a constructor.
     */
    static final ColourProvider PROVIDER = new ColourProvider();

    public static class ColourVO extends OIMProgrammaticVO
    {
        public DataProvider<? extends ModelAdapterBean> getDataProvider()
        {
            return PROVIDER;
        }
    }

    public static class ColourEO extends OIMProgrammaticEO
    {
        /**
         * Turns a row being committed into the ColourBean that the provider's create, update or
         * delete receives.
         */
        public ModelAdapterBean toAdapterBean(Row row)
        {
            return new ColourBean(row);
        }

        public DataProvider<? extends ModelAdapterBean> getDataProvider()
        {
            return PROVIDER;
        }
    }

    @Test
    public void rowsComeFromTheProviderAndChangesGoBackToIt() throws Exception
    {
        ApplicationModuleImpl am = ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.platform.model.common.ColourAM");
        ColourVO vo = (ColourVO) am.findViewObject("Colours");
        vo.executeQuery();
        assertEquals(2, vo.getRowCount());
        assertEquals("Red", vo.first().getAttribute("name"));
        // With no criteria, the first query asks the provider from row 1, given in configParams
        // under SEARCH_STARTROW.
        assertEquals(1, PROVIDER.lastParams.get(OIMProgrammaticVO.SEARCH_STARTROW));

        // The filter item code GN reaches the provider as a SearchCriteria with first argument
        // code, operator EQUAL and second argument GN, so only Green comes back.
        vo.setViewCriteria(new FilterCriteriaItem("code", "GN"));
        vo.executeQuery();
        System.out.println("criteria: " + PROVIDER.lastCriteria.getFirstArgument() + " "
                + PROVIDER.lastCriteria.getOperator() + " " + PROVIDER.lastCriteria.getSecondArgument());
        assertEquals("code", PROVIDER.lastCriteria.getFirstArgument());
        assertEquals(SearchCriteria.Operator.EQUAL, PROVIDER.lastCriteria.getOperator());
        assertEquals(1, vo.getRowCount());
        Row green = vo.first();
        assertEquals("Green", green.getAttribute("name"));

        green.setAttribute("name", "Lime");
        Row blue = vo.createRow();
        blue.setAttribute("code", "BL");
        blue.setAttribute("name", "Blue");
        vo.insertRow(blue);
        // One commit carries both the changed Green row and the new Blue row: the provider gets an
        // update listing only name as changed, and a create.
        am.getDBTransaction().commit();
        System.out.println("provider calls: " + PROVIDER.calls);
        assertTrue(PROVIDER.calls.contains("update GN=Lime [name]"));
        assertTrue(PROVIDER.calls.contains("create BL=Blue"));

        // Filtering to BL makes the new row the first one; removing it and committing makes delete
        // BL the last logged call, and leaves no row in the row set.
        vo.setViewCriteria(new FilterCriteriaItem("code", "BL"));
        vo.executeQuery();
        vo.first();
        vo.removeCurrentRow();
        am.getDBTransaction().commit();
        assertEquals("delete BL", PROVIDER.calls.get(PROVIDER.calls.size() - 1));
        assertEquals(0, vo.getRowCount());
    }
}
