/*
 * Read-only delivery way with its price kept as text. It is Serializable, so it can be put into an
 * Intent extra or a Bundle.
 */
package com.sytavia.manager.entity.weizhan;

import java.io.Serializable;

/**
 * A way of delivery and its price.
 */
public class DispatchTypeEntity implements Serializable {
	private String Name;
	private String Price;

	public String getName() {
		return Name;
	}

	public String getPrice() {
		return Price;
	}
}
