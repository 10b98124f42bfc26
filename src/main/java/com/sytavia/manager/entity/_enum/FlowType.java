/*
 * Lists the flow categories as plain constants, with Total first at ordinal zero.
 */
package com.sytavia.manager.entity._enum;

public enum FlowType {
	Total,
	Activity,
	Fee,
	Leave,
	BusinessTrip
}
