/*
 * Holds one child entry of a rule: a rule-element key, a child-rule key, a label, a node type and
 * a validity flag. The node type starts at -1, which matches neither constant set in the static
 * block.
 */
package com.selmedor.xl.client.forms;

class tcRuleChildInfo
{
	static int RULE_NODE;
	static int RULEELEMENT_NODE;
	private String isRuleElementKey;
	private String isChildRuleKey;
	private String isLabel;
	private int inNodeType;
	private boolean ibValid;

	public tcRuleChildInfo()
	{
		isRuleElementKey = null;
		isChildRuleKey = null;
		isLabel = null;
		inNodeType = -1;
		ibValid = false;
	}

	public void setRuleElementKey(String psRuleElementKey)
	{
		isRuleElementKey = psRuleElementKey;
	}

	public String getRuleElementKey()
	{
		return isRuleElementKey;
	}

	public void setChildRuleKey(String psChildRuleKey)
	{
		isChildRuleKey = psChildRuleKey;
	}

	public String getChildRuleKey()
	{
		return isChildRuleKey;
	}

	public void setLabel(String psLabel)
	{
		isLabel = psLabel;
	}

	public String getLabel()
	{
		return isLabel;
	}

	public void setNodeType(int pnNodeType)
	{
		inNodeType = pnNodeType;
	}

	public int getNodeType()
	{
		return inNodeType;
	}

	public void setValid(boolean pbValid)
	{
		ibValid = pbValid;
	}

	public boolean isValid()
	{
		return ibValid;
	}

	/**
	 * Compares against static fields that are not final. With the default type of -1, both this
	 * check and isRuleElementNode return false until setNodeType is called with 1 or 2.
	 */
	public boolean isRuleNode()
	{
		return inNodeType == RULE_NODE;
	}

	public boolean isRuleElementNode()
	{
		return inNodeType == RULEELEMENT_NODE;
	}

	static 
	{
		RULE_NODE = 1;
		RULEELEMENT_NODE = 2;
	}
}
