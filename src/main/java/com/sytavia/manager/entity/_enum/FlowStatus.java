/*
 * Flow status values: All prints as an empty string, the rest print their names.
 */
package com.sytavia.manager.entity._enum;

public enum FlowStatus {
	All,
	Checking,
	Success,
	Failed;
	public String toString()
	{
		if(this==All)return "";
		else return super.toString();
	}
}
