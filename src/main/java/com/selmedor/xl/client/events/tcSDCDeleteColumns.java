/*
 * Leaves implementation empty, so deleting a column changes no table.
 */
package com.selmedor.xl.client.events;

/**
 * Event for deleted SDC columns; no table changes are made.
 */
public class tcSDCDeleteColumns extends tcSDCBaseEvent
{

	public void implementation()
	{
		
	}
}
