/*
 * Raw notification with sender, recipient, tick timestamp, a numeric type and a loosely typed body
 * map, which three factories turn into typed entities. getSystemEntity and getFlowEntity work only
 * for type 1 and getChatEntity only for type 2, so any other type yields null. The factories read
 * the body through the getBody helpers. The CoObject helpers return null instead of throwing when
 * a map or key is missing, and any exception inside a factory also makes it return null. The chat
 * factory also needs LoginSession to hold the current corp and user ids.
 */
package com.sytavia.manager.entity.im;

import com.sytavia.manager.tool.util.LoginSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NotifyEntity {
	
	private String From;
	private String To;
	private long JavaDateTicks;
	private int Type = 0;//0:未知, 1:system, 2:chat
	private Map<String,Object> Body;
	private String ClientTmpMsgId;
	private ServerEvent Event;
	private int msgNum = 0;
	/**
	 * getSystemEntity copies this field into the SystemEntity; it is never read from Body.
	 */
	private int SystemMessageType = 0;
	
	public SystemEntity getSystemEntity(){
		SystemEntity system = null;
		if(Type == 1) {
			try{
				system = new SystemEntity();
				system.setCoAction(getBodyAction());
				system.setCoObjectId(getBodyCoObjectId());
				system.setCoObjectType(getBodyCoObjectType());
				system.setCoObjectCorpId(getBodyCoObjectCorpId());
				system.setText(getBodyText());
				system.setSystemMessageType(getSystemMessageType());
				system.setExtData1(getBodyCoObjectExtData1());
			}catch(Exception e){
				system = null;
			}
		}
		return system;
	}
	
	public FlowEntity getFlowEntity(){
		FlowEntity flow = null;
		if(Type == 1){
			try{
				flow = new FlowEntity();
				flow.setCoObjectId(getBodyCoObjectId());
				flow.setCoObjectCorpId(getBodyCoObjectCorpId());
				flow.setCoObjectType(getBodyCoObjectType());
				flow.setText(getBodyText());
				flow.setCoObjectTitle(getBodyCoObjectExtData1());
			}catch(Exception e){
				flow = null;
			}
		}
		return flow;
	}
	
	public NotifyChatEntity getChatEntity() {
		NotifyChatEntity chatEntity = null;
		if(Type == 2) {
			try{
				chatEntity = new NotifyChatEntity();
				// Builds the local user's address as corp id, a comma, then user id, the same
				// shape From and To must have; for example, corp 12 and user 34 give "12,34".
				String ua = LoginSession.getInstance().getCorpId() + "," + LoginSession.getInstance().getUserId();
				boolean sendOrAccept = ua.equals(From);
				// If the local user sent the message, the frend is the recipient, otherwise the
				// sender. A limit of 2 keeps any further commas in the id part, so "12,34,5" gives
				// corp "12" and id "34,5". An address with no comma makes info[1] throw, and the
				// method then returns null.
				String[] info = (sendOrAccept ? To : From).split(",", 2);
				chatEntity.setFrendId(info[1]);
				chatEntity.setFrendCorpId(info[0]);
				List<ChatTextEntity> msgList = new ArrayList<ChatTextEntity>();
				ChatTextEntity msg = new ChatTextEntity();
				msg.setClientTmpMsgId(getClientTmpMsgId());
				msg.setJavaDateTicks(getJavaDateTicks());
				msg.setSendOrAccept(sendOrAccept);
				msg.setText(getBodyText());
				msgList.add(msg);
				chatEntity.setMsgList(msgList);
			}catch(Exception e){
				chatEntity = null;
			}
		}
		return chatEntity;
	}
	
	public String getBodyText() {
		// Guards a null Body and a missing key without a try block, unlike the CoObject getters. A
		// key that is present with a null value still throws NullPointerException to the caller.
		String r = Body != null && Body.containsKey("Text") ? Body.get("Text").toString() : null;
		return r;
	}

	public String getBodyCoObjectType(){
		String r = null;
		try{
			// The cast throws if CoObject is not a map. A null Body, a missing CoObject or a
			// missing key throws NullPointerException. Every one of these ends in the catch and
			// returns null.
			Map<String, Object> coObject = (Map<String, Object>) Body.get("CoObject"); 
			Object k = coObject.get("ObjectType"); 
			r = k.toString();
		}catch(Exception e){
			r = null;
		}
		return r;
	}
	
	public String getBodyCoObjectCorpId(){
		String r = null;
		try{
			Map<String, Object> coObject = (Map<String, Object>) Body.get("CoObject"); 
			Object k = coObject.get("CorpId"); 
			// Parsing through a double turns a numeric value such as 12.0 into "12". A fractional
			// 12.7 is truncated to "12", and a non-numeric string fails to parse, which returns
			// null.
			double f = Double.parseDouble(k.toString());
			r = (long)f+"";
		}catch(Exception e){
			r = null;
		}
		return r;
	}
	
	public String getBodyCoObjectId(){
		String r = null;
		try{
			Map<String, Object> coObject = (Map<String, Object>) Body.get("CoObject"); 
			Object k = coObject.get("ObjectId"); 
			double f = Double.parseDouble(k.toString());
			r = (long)f+"";
		}catch(Exception e){
			r = null;
		}
		return r;
	}
	
	public String getBodyCoObjectExtData1(){
		String r = null;
		try{
			Map<String, Object> coObject = (Map<String, Object>) Body.get("CoObject"); 
			Object k = coObject.get("ExtData1"); 
			r = k.toString();
		}catch(Exception e){
			r = null;
		}
		return r;
	}
	
	public String getBodyAction(){
		// Same guard as getBodyText: null when Body or the CoAction key is missing.
		String r = Body != null && Body.containsKey("CoAction") ? Body.get("CoAction").toString() : null;
		return r;
	}
	
	public String getFrom() {
		return From;
	}
	public void setFrom(String from) {
		From = from;
	}
	public String getTo() {
		return To;
	}
	public void setTo(String to) {
		To = to;
	}
	public long getJavaDateTicks() {
		return JavaDateTicks;
	}
	public void setJavaDateTicks(long javaDateTicks) {
		JavaDateTicks = javaDateTicks;
	}
	public int getType() {
		return Type;
	}
	public void setType(int type) {
		Type = type;
	}
	public Map<String, Object> getBody() {
		return Body;
	}
	public void setBody(Map<String, Object> body) {
		Body = body;
	}
	public String getClientTmpMsgId() {
		return ClientTmpMsgId;
	}
	public void setClientTmpMsgId(String clientTmpMsgId) {
		ClientTmpMsgId = clientTmpMsgId;
	}
	public ServerEvent getEvent() {
		return Event;
	}
	public void setEvent(ServerEvent event) {
		Event = event;
	}
	public int getMsgNum() {
		return msgNum;
	}
	public void setMsgNum(int msgNum) {
		this.msgNum = msgNum;
	}
	public int getSystemMessageType() {
		return SystemMessageType;
	}
	public void setSystemMessageType(int systemMessageType) {
		SystemMessageType = systemMessageType;
	}
}
