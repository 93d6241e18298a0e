/*
 * Holds two date-and-key pairs as plain strings, a last pair and a stand pair, each read and
 * replaced through its own getter and setter.
 */
package com.veltarex.framework.work.backtask.model;

public class VeltarexKey {

	
	/**
	 * Every field starts as an empty string, so getters return non-null unless a setter was given
	 * null.
	 */
	private String lastDate = "";
	private String lastKey = "";
	private String standDate = "";
	private String standKey = "";
	
	
	public VeltarexKey(){
	
	}
	
	public String getLastDate() {
		return lastDate;
	}
	public void setLastDate(String lastDate) {
		this.lastDate = lastDate;
	}
	public String getLastKey() {
		return lastKey;
	}
	public void setLastKey(String lastKey) {
		this.lastKey = lastKey;
	}
	public String getStandDate() {
		return standDate;
	}
	public void setStandDate(String standDate) {
		this.standDate = standDate;
	}
	public String getStandKey() {
		return standKey;
	}
	public void setStandKey(String standKey) {
		this.standKey = standKey;
	}
	
	
	
}
