/*
 * Plain holder of four text fields with getters. init must run after the object is filled and
 * before the values are used, or the getters may return null.
 */
package com.sytavia.manager.main.chat.util;

/**
 * A product of GlobalCommon/GetProductList, as the product picker shows and returns it.
 */
public class ProductEntity {
	private String Id;
	private String Name;
	private String SerialNumber;
	private String CategoryName;

	/** Missing texts become empty, so the list and the returned JSON never show null. */
	public void init() {
		if (Id == null)
			Id = "";
		if (Name == null)
			Name = "";
		if (SerialNumber == null)
			SerialNumber = "";
		if (CategoryName == null)
			CategoryName = "";
	}

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public String getSerialNumber() {
		return SerialNumber;
	}

	public String getCategoryName() {
		return CategoryName;
	}
}
