/*
 * Builds expression trees with OperandFactory and checks that toSearchRule turns them into nested
 * SearchRule objects, with the attribute name, operator and literal value in place. Each
 * comparison gets its operator name from the operator and the attribute's data type before it is
 * converted; the compare helper does that step.
 */
package oracle.iam.ui.common.model.exprbuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.platform.entitymgr.vo.SearchRule;

import org.junit.Test;

/**
 * The expression builder: operands made by the factory, joined by operators, become the search rule
 * they stand for; an operand not filled in offers no operator, and an operator with no search
 * counterpart is refused.
 */
public class ExpressionTest
{
    /**
     * Every name of the attribute entry is the same given string, so the rule's first argument is
     * that name, for example "Department".
     */
    private static Attribute attribute(OperandFactory f, String name, Class<?> type)
    {
        return f.newAttribute(new AttributeEntryImpl<Object>(name, name, name, name, type, "Basic", true, true));
    }

    /**
     * The operator name comes from getOpssFunctionName, which takes the attribute's data type, so
     * the same Operator can give different names for different types.
     */
    private static Expression compare(OperandFactory f, Operator op, Operand attr, Operand value)
    {
        Expression e = f.newExpression(op, attr, value);
        e.setOperatorName(op.getOpssFunctionName(attr.getDataType()));
        return e;
    }

    @Test
    public void expressionBecomesTheSearchRuleItStandsFor()
    {
        OperandFactory f = new OperandFactory(1);
        Expression dept = compare(f, Operator.EQUAL, attribute(f, "Department", String.class), f.newStringLiteral("Sales"));
        Expression level = compare(f, Operator.GREATER_THAN_EQUAL, attribute(f, "Level", Integer.class), f.newIntegerLiteral(3));
        Expression both = f.newExpression(Operator.AND, dept, level);
        // Joining two expressions makes the new AND expression the parent of each one.
        assertEquals(both, dept.getParent());

        // The AND becomes a rule whose first and second arguments are the rules of its operands,
        // in their original order.
        SearchRule rule = both.toSearchRule();
        assertEquals(SearchCriteria.Operator.AND, rule.getOperator());
        SearchRule first = (SearchRule) rule.getFirstArgument();
        assertEquals("Department", first.getFirstArgument());
        assertEquals("Sales", first.getSecondArgument());
        assertEquals(SearchCriteria.Operator.EQUAL, first.getOperator());
        SearchRule second = (SearchRule) rule.getSecondArgument();
        assertEquals("Level", second.getFirstArgument());
        // The integer literal keeps its Integer value, so the rule holds 3, not "3".
        assertEquals(3, second.getSecondArgument());
        assertEquals(SearchCriteria.Operator.GREATER_EQUAL, second.getOperator());

        // three operands fold left: (a OR b) OR c
        Expression any = f.newExpression(Operator.OR,
                compare(f, Operator.BEGINS_WITH, attribute(f, "City", String.class), f.newStringLiteral("Ber")), dept, level);
        SearchRule folded = any.toSearchRule();
        assertEquals(SearchCriteria.Operator.OR, folded.getOperator());
        assertEquals(SearchCriteria.Operator.OR, ((SearchRule) folded.getFirstArgument()).getOperator());
        assertEquals("Level", ((SearchRule) folded.getSecondArgument()).getFirstArgument());
    }

    @Test
    public void unknownOperandAndOperatorAreRefused()
    {
        OperandFactory f = new OperandFactory(1);
        Expression blank = f.newDefaultExpression();
        Operand unknown = blank.getOperands().get(0);
        assertTrue(unknown instanceof UnknownOperand);
        assertTrue(unknown.getDataType().getOperators().isEmpty());
        // An expression that is not filled in gives a null rule instead of throwing.
        assertNull(blank.toSearchRule());

        // a string attribute has no ordering comparison: no search operator, and the name is refused
        Attribute name = attribute(f, "Name", String.class);
        assertNull(Operator.GREATER_THAN.getOpssFunctionName(name.getDataType()));
        Expression custom = f.newExpression(Operator.CUSTOM, name, f.newStringLiteral("x"));
        // CUSTOM's own name is given as the operator name, and that name has no SearchCriteria
        // operator to map to.
        custom.setOperatorName(Operator.CUSTOM.toString());
        try {
            custom.toSearchRule();
            fail("an operator with no search counterpart was turned into a rule");
        } catch (IllegalArgumentException expected) {
        }
    }
}
