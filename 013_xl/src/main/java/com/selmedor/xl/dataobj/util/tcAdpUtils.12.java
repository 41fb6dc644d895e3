package com.selmedor.xl.dataobj.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSet;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Vector;

public class tcAdpUtils
{
    private static Logger logger = Logger.getLogger("Xellerate.Adapters");

        /**
         * Builds the header of a generated Java for loop from the single adl row of a logic task.
         * Returns the text ending in a newline, "*ERROR*" for missing selections or a wrong task
         * type, and null for missing or duplicate rows, unknown operand kinds, bad comparators or
         * any exception, so callers must handle both failure values. indentLevel is not used; the
         * indent is always empty.
         */
        private String genForStatement(String sTaskKey, String sTaskType, int indentLevel, Vector executionPath)
        {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/genForStatement"));
            String sTaskDescription = "\"" + getTaskInfo(sTaskKey, 1) + "\"";
            logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/genForStatement", "sTaskDescription", sTaskDescription));
            String output = "";
            tcDataSet adl = new tcDataSet();
            try
            {
                String sIndent = padString("", 0);
                // Only LOGIC_FOR_TASK is accepted here; if, else-if and while tasks are built by
                // genIfWhileStatement.
                if (!sTaskType.equals("LOGIC_FOR_TASK"))
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genForStatement", "Invalid Task Type for For statment"));
                    return "*ERROR*";
                }
                output += sIndent + "for ";
                // The task key is concatenated straight into the SQL text, so sTaskKey must
                // already be a plain key value; exactly one adl row per task is required by the
                // two checks that follow.
                String sQuery = "select * from adl where adt_key = " + sTaskKey;
                adl.setQuery(getDataBase(), sQuery);
                adl.executeQuery();
                if (adl.getRowCount() == 0)
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genForStatement", "No Conditional Infomation found for Logic Task \"" + getTaskInfo(sTaskKey, 1) + "\""));
                    return null;
                }
                if (adl.getRowCount() > 1)
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genForStatement", "Corrupt Data for Logic Task " + sTaskKey + ", delete task to continue"));
                    return null;
                }
                String comparator = adl.getString("adl_comparator").trim();
                String sIncrement = adl.getInt("adl_increment") + "";

                String leftOperand = "";
                String rightOperand = "";
                String leftPrimType = "";
                String leftType = adl.getString("adl_left_type").trim();
                // The left operand of a for loop must be a variable, since the step expression
                // assigns to it; an adapter task result cannot be incremented.
                if (leftType.equals("Variable"))
                {
                    String advKey = adl.getString("adl_left_adv_key");
                    // A key of null, empty or "0" means no variable was chosen for this operand.
                    if (advKey == null || advKey.equals("") || advKey.equals("0"))
                    {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genForStatement", "No variable selected for task " + sTaskDescription));
                        return "*ERROR*";
                    }
                    leftOperand = getVarInfo(advKey, 1, sTaskDescription);
                    // The primitive type of the left variable decides both how a literal right
                    // operand is formatted and which comparison form is emitted below.
                    leftPrimType = getVarInfo(advKey, 2, sTaskDescription);
                }
                else
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genForStatement", "Expected left operand to be Variable type"));
                    return "*ERROR*";
                }
                String rightType = adl.getString("adl_right_type").trim();
                if (rightType.equals("Variable"))
                {
                    String advKey = adl.getString("adl_right_adv_key");
                    if (advKey == null || advKey.equals("") || advKey.equals("0"))
                    {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genForStatement", "No variable selected for task " + sTaskDescription));
                        return "*ERROR*";
                    }
                    String sRightVarName = getVarInfo(advKey, 1, sTaskDescription);
                    rightOperand = sRightVarName;
                }
                else if (rightType.equals("Adapter Task"))
                {
                    String sAdapterTaskKey = adl.getString("adl_right_adt_key");

                    if (sAdapterTaskKey == null || sAdapterTaskKey.equals("") || sAdapterTaskKey.equals("0"))
                    {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genForStatement", sTaskDescription + ". No Adapter task selected"));
                        return "*ERROR*";
                    }

                    String sTaskName = getTaskInfo(sAdapterTaskKey, 1);
                    String sTaskHashKey = getTaskInfo(sAdapterTaskKey, 4);
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/genForStatement", "Adatper Task", sTaskHashKey));
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/genForStatement", "Adapter Task Key", sAdapterTaskKey));
                    String sTaskRetType = getTaskInfo(sAdapterTaskKey, 3).trim();
                    // The task must return a value to be usable as an operand; a void or empty
                    // return type is rejected.
                    if (sTaskRetType.equals("") || sTaskRetType == null || sTaskRetType.equals("void"))
                    {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genForStatement", "Error in task \"" + getTaskInfo(sTaskKey, 1) + "\". Cannot map to Task \"" + sTaskName + "\" because it does not have a return value"));
                        return "*ERROR*";
                    }
                    String sTaskPrimRetType = toPrimType(sTaskRetType);
                    if (sTaskPrimRetType.equals("") || sTaskPrimRetType == null)
                    {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genForStatement", "Task " + sTaskName + " does not have a primative return value type"));
                        return null;
                    }
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/genForStatement", "sTaskPrimRetType", sTaskPrimRetType));
                    rightOperand = mapIt(sTaskPrimRetType, "Adapter Task", sTaskHashKey, "", sAdapterTaskKey, "", "", "", sTaskDescription, executionPath);
                }
                else if (rightType.equalsIgnoreCase("Literal"))
                {
                    String qualifier = adl.getString("adl_right_qualifier").trim();
                    String value = adl.getString("adl_right_value").trim();
                    // Literals are formatted by the left operand's type, so the right side is
                    // written to match the variable it is compared with.
                    rightOperand = mapLiteral(leftPrimType, qualifier, value);
                }
                else
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genForStatement", "Invalid value for Right Operand of Logic Condition for task " + sTaskKey));
                    return null;
                }
                // Split the increment into its sign and absolute value for the "+=" / "-=" step
                String sCondition = "";
                // The increment is read again as an int rather than reusing sIncrement, because
                // the sign has to be split off: -2 gives sCondition "-" and sIncrementValue "2",
                // so the step becomes "x-=2"; 0 gives "x+=0".
                int iIncrement = adl.getInt("adl_increment");
                if (iIncrement < 0)
                {
                    sCondition = "-";
                    iIncrement = -iIncrement;
                }
                else
                {
                    sCondition = "+";
                }
                String sIncrementValue = "" + iIncrement;
                if (leftPrimType.equalsIgnoreCase("String"))
                {
                    // Comparing a String with the literal null has to use == or != because calling
                    // equals on a null would throw; any other comparator is rejected.
                    if (rightOperand.equals("null"))
                    {
                        if (comparator.equals("=="))
                        {
                            // The generated for has an empty initializer, e.g. "(;x ==
                            // null;x+=1)", so the loop variable must already be declared and set
                            // before this statement runs.
                            output += "(;" + leftOperand + " == " + rightOperand + ";" + leftOperand + sCondition + "=" + sIncrementValue + ")" + "\n";
                        }
                        else if (comparator.equals("!="))
                        {
                            output += "(;" + leftOperand + " != " + rightOperand + ";" + leftOperand + sCondition + "=" + sIncrementValue + ")" + "\n";
                        }
                        else
                        {
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genForStatement", "Only == and != comparisons are allowed on a String variable"));
                            return null;
                        }
                    }
                    else if (comparator.equals("=="))
                    {
                        // A non-null String right operand is compared with equals rather than ==,
                        // so content is compared, not references; the left operand is wrapped in
                        // parentheses so an expression such as a method call still parses before
                        // ".equals(".
                        output += "(;" + "(" + leftOperand + ")" + ".equals(" + rightOperand + ") ;" + leftOperand + sCondition + "=" + sIncrementValue + ")" + "\n";
                    }
                    else if (comparator.equals("!="))
                    {
                        output += "(;" + "! (" + leftOperand + ")" + ".equals(" + rightOperand + ") ;" + leftOperand + sCondition + "=" + sIncrementValue + ")" + "\n";
                    }
                    else
                    {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genForStatement", "Only == and != comparisons are allowed on a String variable"));
                        return null;
                    }
                }
                else if (leftPrimType.equals("void"))
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genForStatement", "Left operand of While Statement has a \"void\" data type"));
                    return null;
                }
                else
                {
                    // For all remaining primitive types the stored comparator is emitted as is,
                    // e.g. "(;i < n;i+=1)"; it is not checked against a set of allowed operators.
                    output += "(;" + leftOperand + " " + comparator + " " + rightOperand + ";" + leftOperand + sCondition + "=" + sIncrementValue + ")" + "\n";
                }
            }
            catch (Exception e)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genForStatement", e.getMessage()), e);
                return null;
            }
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/genForStatement"));
            return output;
        }

        /**
         * Builds the condition of a generated if, else if or while statement from the single adl
         * row of a logic task. Unlike the for version the left operand may also be an adapter task
         * result. Returns text ending in a newline, "*ERROR*" for missing selections and null for
         * other failures. indentLevel is not used.
         */
        private String genIfWhileStatement(String sTaskKey, String sTaskType, int indentLevel, Vector executionPath)
        {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpUtils/genIfWhileStatement"));
            String sTaskDescription = "\"" + getTaskInfo(sTaskKey, 1) + "\"";
            logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/genIfWhileStatement", "sTaskDescription", sTaskDescription));
            String output = "";
            tcDataSet adl = new tcDataSet();
            try
            {
                String sIndent = padString("", 0);

                // An unrecognised task type adds no keyword, so only the parenthesised condition
                // is returned.
                if (sTaskType.equals("LOGIC_IF_TASK"))
                {
                    output += sIndent + "if ";
                }
                else if (sTaskType.equals("LOGIC_ELSE_IF_TASK"))
                {
                    output += sIndent + "else if ";
                }
                else if (sTaskType.equals("LOGIC_WHILE_TASK"))
                {
                    output += sIndent + "while ";
                }

                String sQuery = "select * from adl where adt_key = " + sTaskKey;
                adl.setQuery(getDataBase(), sQuery);
                adl.executeQuery();
                if (adl.getRowCount() == 0)
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genIfWhileStatement", "No Conditional Infomation found for Logic Task \"" + getTaskInfo(sTaskKey, 1) + "\""));
                    return null;
                }
                if (adl.getRowCount() > 1)
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genIfWhileStatement", "Corrupt Data for Logic Task " + sTaskKey + ", delete task to continue"));
                    return null;
                }

                String comparator = adl.getString("adl_comparator").trim();

                String leftOperand = "";
                String rightOperand = "";
                String leftPrimType = "";

                String leftType = adl.getString("adl_left_type").trim();
                if (leftType.equals("Variable"))
                {

                    String advKey = adl.getString("adl_left_adv_key");
                    if (advKey == null || advKey.equals("") || advKey.equals("0"))
                    {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genIfWhileStatement", "No variable selected for task " + sTaskDescription));
                        return "*ERROR*";
                    }
                    leftOperand = getVarInfo(advKey, 1, sTaskDescription);
                    leftPrimType = getVarInfo(advKey, 2, sTaskDescription);
                }
                else if (leftType.equals("Adapter Task"))
                {
                    String sAdapterTaskKey = adl.getString("adl_left_adt_key");
                    if (sAdapterTaskKey == null || sAdapterTaskKey.equals("") || sAdapterTaskKey.equals("0"))
                    {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genIfWhileStatement", sTaskDescription + ". No Adapter task selected"));
                        return "*ERROR*";
                    }
                    String sTaskName = getTaskInfo(sAdapterTaskKey, 1);

                    String sTaskHashKey = getTaskInfo(sAdapterTaskKey, 4);
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/genIfWhileStatement", "Adapter Task", sTaskHashKey));
                    // The null check comes before trim here, so a missing return type is reported
                    // instead of throwing.
                    String sTaskRetType = getTaskInfo(sAdapterTaskKey, 3);
                    if (sTaskRetType == null || sTaskRetType.equals("") || sTaskRetType.equals("void"))
                    {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genIfWhileStatement", "Error in task \"" + getTaskInfo(sTaskKey, 1) + "\". Cannot map to Task \"" + sTaskName + "\" because it does not have a return value"));
                        return "*ERROR*";
                    }
                    String sTaskPrimRetType = toPrimType(sTaskRetType.trim());
                    if (sTaskPrimRetType.equals("") || sTaskPrimRetType == null)
                    {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genIfWhileStatement", "Error in task \"" + getTaskInfo(sTaskKey, 1) + "\". Cannot map to Task \"" + sTaskName + "\" because it does not be converted to primative return value"));
                        return null;
                    }
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/genIfWhileStatement", "sTaskPrimRetType", sTaskPrimRetType));
                    leftOperand = mapIt(sTaskPrimRetType, "Adapter Task", sTaskHashKey, "", sAdapterTaskKey, "", "", "", sTaskDescription, executionPath);
                    // For an adapter task the primitive return type plays the role of the left
                    // type, so literal formatting and the String rules below follow it.
                    leftPrimType = sTaskPrimRetType;
                }
                else
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genIfWhileStatement", "Invalid value for Left Operand of Logic Condition for task " + sTaskKey));
                    return null;
                }

                String rightType = adl.getString("adl_right_type").trim();
                if (rightType.equals("Variable"))
                {
                    String advKey = adl.getString("adl_right_adv_key");
                    if (advKey == null || advKey.equals("") || advKey.equals("0"))
                    {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genIfWhileStatement", sTaskDescription + ": No variable has been selected"));
                        return "*ERROR*";
                    }
                    String sRightVarName = getVarInfo(advKey, 1, sTaskDescription);
                    rightOperand = sRightVarName;
                }
                else if (rightType.equals("Adapter Task"))
                {
                    String sAdapterTaskKey = adl.getString("adl_right_adt_key");

                    if (sAdapterTaskKey == null || sAdapterTaskKey.equals("") || sAdapterTaskKey.equals("0"))
                    {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genIfWhileStatement", sTaskDescription + ". No Adapter task selected"));
                        return "*ERROR*";
                    }

                    String sTaskName = getTaskInfo(sAdapterTaskKey, 1);
                    String sTaskHashKey = getTaskInfo(sAdapterTaskKey, 4);
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/genIfWhileStatement", "Adapter Task", sTaskHashKey));
                    String sTaskRetType = getTaskInfo(sAdapterTaskKey, 3).trim();
                    if (sTaskRetType.equals("") || sTaskRetType == null || sTaskRetType.equals("void"))
                    {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genIfWhileStatement", "Error in task \"" + getTaskInfo(sTaskKey, 1) + "\". Cannot map to Task \"" + sTaskName + "\" because it does not have a return value"));
                        return "*ERROR*";
                    }
                    String sTaskPrimRetType = toPrimType(sTaskRetType);
                    if (sTaskPrimRetType.equals("") || sTaskPrimRetType == null)
                    {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genIfWhileStatement", "Task " + sTaskName + " does not have a primative return value type"));
                        return null;
                    }
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpUtils/genIfWhileStatement", "sTaskPrimRetType", sTaskPrimRetType));
                    rightOperand = mapIt(sTaskPrimRetType, "Adapter Task", sTaskHashKey, "", sAdapterTaskKey, "", "", "", sTaskDescription, executionPath);
                }
                else if (rightType.equalsIgnoreCase("Literal"))
                {
                    String qualifier = adl.getString("adl_right_qualifier").trim();
                    String value = adl.getString("adl_right_value").trim();
                    rightOperand = mapLiteral(leftPrimType, qualifier, value);
                }
                else
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genIfWhileStatement", "Invalid value for Right Operand of Logic Condition for task " + sTaskKey));
                    return null;
                }

                // Check which datatype the left operand has and build the output based on it
                if (leftPrimType.equalsIgnoreCase("String"))
                {
                    // A null literal on the right must use == or != because equals on a null left
                    // value would throw.
                    if (rightOperand.equals("null"))
                    {
                        if (comparator.equals("=="))
                        {
                            output += "(" + leftOperand + " == " + rightOperand + ")" + "\n";
                        }
                        else if (comparator.equals("!="))
                        {
                            output += "(" + leftOperand + " != " + rightOperand + ")" + "\n";
                        }
                        else
                        {
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genIfWhileStatement", "Only == and != comparisons are allowed on a String variable"));
                            return null;
                        }
                    }
                    else if (comparator.equals("=="))
                    {
                        // Non-null String comparisons use equals so content is compared; !=
                        // becomes a negated equals call.
                        output += "(" + "(" + leftOperand + ")" + ".equals(" + rightOperand + "))" + "\n";
                    }
                    else if (comparator.equals("!="))
                    {
                        output += "( ! (" + leftOperand + ")" + ".equals(" + rightOperand + "))" + "\n";
                    }
                    else
                    {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genIfWhileStatement", "Only == and != comparisons are allowed on a String variable"));
                        return null;
                    }
                }
                else if (leftPrimType.equals("void"))
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genIfWhileStatement", "Left operand of While Statement has a \"void\" data type"));
                    return null;
                }
                else
                {
                    // Other primitive types use the stored comparator unchanged, e.g. "(count >
                    // 5)".
                    output += "(" + leftOperand + " " + comparator + " " + rightOperand + ")" + "\n";
                }
            }

            catch (Exception e)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genIfWhileStatement", e.getMessage()), e);
                return null;
            }
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpUtils/genIfWhileStatement"));
            return output;
        }

        /**
         * Returns "." + varPrefix + the accessor type name for the codes 1 to 12, e.g. prefix
         * "get" with code 7 gives ".getInt". Any other code returns an empty string, so callers
         * must treat "" as unsupported.
         */
        private static String getOpFromVariant(String varPrefix, int primType)
        {
            String output = "";
            varPrefix = "." + varPrefix;
            try
            {
                // Maps the primitive type code to the matching accessor suffix
                switch (primType)
                {
                    case 1:
                        output = varPrefix + "Boolean";
                        break;
                    case 2:
                        output = varPrefix + "Byte";
                        break;
                    case 3:
                        output = varPrefix + "ByteArray";
                        break;
                    case 4:
                        output = varPrefix + "Date";
                        break;
                    case 5:
                        output = varPrefix + "Double";
                        break;
                    case 6:
                        output = varPrefix + "Float";
                        break;
                    case 7:
                        output = varPrefix + "Int";
                        break;
                    case 8:
                        output = varPrefix + "Long";
                        break;
                    case 9:
                        output = varPrefix + "Short";
                        break;
                    case 10:
                        output = varPrefix + "String";
                        break;
                    case 11:
                        output = varPrefix + "Time";
                        break;
                    case 12:
                        output = varPrefix + "Timestamp";
                        break;
                }
            }
            catch (Exception e)
            {
                // The error is logged under the genPersistantObjVars label, not this method's
                // name.
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpUtils/genPersistantObjVars", e.getMessage()), e);
                return "";
            }
            return output;
        }


}
