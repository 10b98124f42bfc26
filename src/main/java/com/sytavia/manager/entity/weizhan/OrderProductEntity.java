/*
 * Read-only order line: product id and name, a picture address, and Num as an int count.
 */
package com.sytavia.manager.entity.weizhan;

/**
 * A product of an order.
 */
public class OrderProductEntity {
	private String ProductId;
	private String Name;
	private int Num;
	private String Pic;

	public String getProductId() {
		return ProductId;
	}

	public String getName() {
		return Name;
	}

	public int getNum() {
		return Num;
	}

	public String getPic() {
		return Pic;
	}
}
