/*
 * Holds three strings that the only constructor sets together, so there is no no-argument
 * constructor; the setters can replace each value later without any checks.
 */
package com.sytavia.manager.entity.flow;

public class PostilEntity {

	private String coId;
	private String coType;
	private String function;
	
	public PostilEntity(String coId, String coType, String function){
		this.coId = coId;
		this.coType = coType;
		this.function = function;
	}
	
	public String getCoId() {
		return coId;
	}

	public void setCoId(String coId) {
		this.coId = coId;
	}

	public String getCoType() {
		return coType;
	}

	public void setCoType(String coType) {
		this.coType = coType;
	}

	public String getFunction() {
		return function;
	}

	public void setFunction(String function) {
		this.function = function;
	}
	
}
