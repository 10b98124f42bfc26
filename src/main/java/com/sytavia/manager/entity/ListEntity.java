/*
 * Generic paged result holding a total count and a rows payload of type T, with Total starting at
 * 0.
 */
package com.sytavia.manager.entity;

public class ListEntity<T> {
	private int Total;
	private T Rows;
	
	public ListEntity() {
		Total=0;
	}

	public int getTotal() {
		return Total;
	}
	public void setTotal(int total) {
		this.Total = total;
	}
	public T getRows() {
		return Rows;
	}
	public void setRows(T rows) {
		this.Rows = rows;
	}
}
