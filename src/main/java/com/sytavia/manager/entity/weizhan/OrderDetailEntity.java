/*
 * Holds one order's details as fetched or shown: its id and status, money amounts, consignee,
 * payment, invoice, buyer note and delivery settings. Every field except the invoice flag is a
 * string, so the amounts and the status are stored as text. Nothing here parses, totals or checks
 * them, and each accessor only reads or writes its field.
 */
package com.sytavia.manager.entity.weizhan;

public class OrderDetailEntity {
	/**
	 * Order identifier, kept as text.
	 */
	private String id;
	/**
	 * Order status stored as raw text; no mapping to named states happens here.
	 */
	private String status;
	/**
	 * The three amounts are separate strings. totalMoney is not worked out from productMoney and
	 * transportMoney, so the caller must keep them consistent.
	 */
	private String totalMoney;
	private String productMoney;
	private String transportMoney;
	/**
	 * Consignee name, phone and address are flat strings, unlike the Address type used for company
	 * contacts.
	 */
	private String consigneeName;
	private String consigneePhone;
	private String consigneeAddress;
	/**
	 * Payment method kept as raw text.
	 */
	private String payType;
	/**
	 * The only boolean field, and false by default. The invoice type, caption type, caption and
	 * content strings that follow describe the invoice.
	 */
	private boolean isFurnishInvoice;
	private String invoiceType;
	private String invoiceCaptionType;
	private String invoiceCaption;
	private String invoiceContent;
	/**
	 * Buyer's note on the order.
	 */
	private String leaveWord;
	/**
	 * The delivery type, time and whether-to-call fields are all strings, including
	 * dispatchIsCall.
	 */
	private String dispatchType;
	private String dispatchTime;
	private String dispatchIsCall;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getTotalMoney() {
		return totalMoney;
	}
	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}
	public String getProductMoney() {
		return productMoney;
	}
	public void setProductMoney(String productMoney) {
		this.productMoney = productMoney;
	}
	public String getTransportMoney() {
		return transportMoney;
	}
	public void setTransportMoney(String transportMoney) {
		this.transportMoney = transportMoney;
	}
	public String getConsigneeName() {
		return consigneeName;
	}
	public void setConsigneeName(String consigneeName) {
		this.consigneeName = consigneeName;
	}
	public String getConsigneePhone() {
		return consigneePhone;
	}
	public void setConsigneePhone(String consigneePhone) {
		this.consigneePhone = consigneePhone;
	}
	public String getConsigneeAddress() {
		return consigneeAddress;
	}
	public void setConsigneeAddress(String consigneeAddress) {
		this.consigneeAddress = consigneeAddress;
	}
	public String getPayType() {
		return payType;
	}
	public void setPayType(String payType) {
		this.payType = payType;
	}
	/**
	 * Getter and setter drop the "is" prefix from the field name, as is usual for boolean
	 * properties.
	 */
	public boolean isFurnishInvoice() {
		return isFurnishInvoice;
	}
	public void setFurnishInvoice(boolean isFurnishInvoice) {
		this.isFurnishInvoice = isFurnishInvoice;
	}
	public String getInvoiceType() {
		return invoiceType;
	}
	public void setInvoiceType(String invoiceType) {
		this.invoiceType = invoiceType;
	}
	public String getInvoiceCaptionType() {
		return invoiceCaptionType;
	}
	public void setInvoiceCaptionType(String invoiceCaptionType) {
		this.invoiceCaptionType = invoiceCaptionType;
	}
	public String getInvoiceCaption() {
		return invoiceCaption;
	}
	public void setInvoiceCaption(String invoiceCaption) {
		this.invoiceCaption = invoiceCaption;
	}
	public String getInvoiceContent() {
		return invoiceContent;
	}
	public void setInvoiceContent(String invoiceContent) {
		this.invoiceContent = invoiceContent;
	}
	public String getLeaveWord() {
		return leaveWord;
	}
	public void setLeaveWord(String leaveWord) {
		this.leaveWord = leaveWord;
	}
	public String getDispatchType() {
		return dispatchType;
	}
	public void setDispatchType(String dispatchType) {
		this.dispatchType = dispatchType;
	}
	public String getDispatchTime() {
		return dispatchTime;
	}
	public void setDispatchTime(String dispatchTime) {
		this.dispatchTime = dispatchTime;
	}
	/**
	 * Returns the delivery call setting as stored text, not as a boolean.
	 */
	public String getDispatchIsCall() {
		return dispatchIsCall;
	}
	public void setDispatchIsCall(String dispatchIsCall) {
		this.dispatchIsCall = dispatchIsCall;
	}
}
