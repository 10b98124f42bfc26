/*
 * The constant names match the kinds the AutoPrompt page sends as type.
 */
package com.sytavia.manager.main.common;

/** Kind of selection of AutoPromptActivity: employees, departments or groups. */
public enum PromptType {
	emp, dept, group
}
