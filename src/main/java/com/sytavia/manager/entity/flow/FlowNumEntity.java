/*
 * Holds four counters, all starting at zero, and offers each both as a raw int and as a display
 * string capped at two digits.
 */
package com.sytavia.manager.entity.flow;

public class FlowNumEntity {

	private int All = 0;
	private int MyCreate = 0;
	private int NeedChecking = 0;
	private int NeedReceive = 0;
	
	public String getAllStr(){
		// Caps the label at two digits, so 100 gives "99+" and 99 gives "99"; negative values pass
		// through unchanged, so -3 gives "-3".
		return All > 99 ? "99+" : All+"";
	}
	
	public String getMyCreateStr(){
		return MyCreate > 99 ? "99+" : MyCreate+"";
	}
	
	public String getNeedCheckingStr(){
		return NeedChecking > 99 ? "99+" : NeedChecking+"";
	}
	
	public String getNeedReceiveStr(){
		return NeedReceive > 99 ? "99+" : NeedReceive+"";
	}
	
	public int getAll() {
		return All;
	}
	public void setAll(int all) {
		All = all;
	}
	public int getMyCreate() {
		return MyCreate;
	}
	public void setMyCreate(int myCreate) {
		MyCreate = myCreate;
	}
	public int getNeedChecking() {
		return NeedChecking;
	}
	public void setNeedChecking(int needChecking) {
		NeedChecking = needChecking;
	}
	public int getNeedReceive() {
		return NeedReceive;
	}
	public void setNeedReceive(int needReceive) {
		NeedReceive = needReceive;
	}
}
