/*
 * Mutable link between a plan and either a contact or a customer. The type is stored as text
 * rather than as the enum, so compare it with a constant's name, such as Type.contact.name().
 */
package com.sytavia.manager.entity.customer;

/**
 * A contact or customer (interunit) linked to a plan. type holds a Type name.
 */
public class CoCustomerEntity {
	/**
	 * The constant names are also the stored type strings, so renaming one changes the values
	 * written and read.
	 */
	public enum Type {
		contact, interunit
	}

	private String id;
	private String name;
	private String type;
	/** Id of the link on the server; null until saved */
	private String relationId;
	/** Customer a contact belongs to, which is linked with it */
	private String coid;
	private String coname;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRelationId() {
		return relationId;
	}

	public void setRelationId(String relationId) {
		this.relationId = relationId;
	}

	public String getCoid() {
		return coid;
	}

	public void setCoid(String coid) {
		this.coid = coid;
	}

	public String getConame() {
		return coname;
	}

	public void setConame(String coname) {
		this.coname = coname;
	}
}
