// Stand-in for the Easemob SDK's TextMessageBody.
package com.easemob.chat;

public class TextMessageBody extends MessageBody {
	final String message;

	public TextMessageBody(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
