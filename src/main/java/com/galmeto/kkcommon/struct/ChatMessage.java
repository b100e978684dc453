/*
 * Holds one chat message as an id, text, an extra payload, type, flags and a secondary integer
 * code.
 */
package com.galmeto.kkcommon.struct;

public class ChatMessage 
{
	public long id;
	public String text;
	public String extra;
	public int flags;
	public int type;
	public int code2;
	
	public ChatMessage(){}
	
	/**
	 * The parameter order puts type before flags, and the value passed as count ends up in code2.
	 */
	public ChatMessage(long id, String text, String extra, int type, int flags, int count)
	{
		this.id = id;
		this.text = text;
		this.extra = extra;
		this.type = type;
		this.flags = flags;
		this.code2 = count;
	}
}
