/*
 * Stores messages by their locate string. A caller gets an empty Message from getMessage, fills in
 * its locate, text, start column and merge column count, then stores it with put and reads it back
 * with get.
 */
package com.veltarex.framework.pub.excel;

import java.util.HashMap;
import java.util.Map;

public class POMessage {

	private Map messageMap=new HashMap();
	public POMessage() {
    }

	public class Message{
              private String locate;
              private String strMessage;
              private int iStartColumn;
              private int iMergeColumns;

			public int getIMergeColumns() {
				return iMergeColumns;
			}

			public void setIMergeColumns(int mergeColumns) {
				iMergeColumns = mergeColumns;
			}

			public int getIStartColumn() {
				return iStartColumn;
			}

			public void setIStartColumn(int startColumn) {
				iStartColumn = startColumn;
			}

			public String getLocate() {
				return locate;
			}

			public void setLocate(String locate) {
				this.locate = locate;
			}

			public String getStrMessage() {
				return strMessage;
			}

			public void setStrMessage(String strMessage) {
				this.strMessage = strMessage;
			}

	 }

	/**
	 * Locate codes meant as message keys, although put accepts any locate string.
	 */
	public static final String UPLEFT="1";
	public static final String UPMID="2";
	public static final String UPRIGHT="3";
	public static final String DOWNLEFT="4";
	public static final String DOWNMID="5";
	public static final String DOWNRIGHT="6";

	public Message getMessage(){
		return new Message();
	}

	public Message get(String msgLocate){
		// Returns null when no message was stored under that locate.
		return (Message)messageMap.get(msgLocate);
	}

	public void put(Message msgObj){
		// A second message with the same locate replaces the first one.
		messageMap.put(msgObj.getLocate(),msgObj);
	}
}
