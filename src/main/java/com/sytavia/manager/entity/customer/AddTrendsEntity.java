/*
 * Read-only id and name of one choice, whether that choice is a trend type or a contact.
 */
package com.sytavia.manager.entity.customer;

/**
 * A trend type or contact to choose when adding a customer trend.
 */
public class AddTrendsEntity {
	private String Id;
	private String Name;

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}
}
