/*
 * Holds header rows as string arrays, each keyed by the decimal text of a counter that only ever
 * increases, so a row is fetched by the number it was added under.
 */
package com.veltarex.framework.pub.excel;

import java.util.HashMap;
import java.util.Map;

public class Header {
	int index;
	
	Map map=new HashMap();

	public Header(){
		index=0;
	}
	public void addRow(String [] row){
		map.put(String.valueOf(index++),row);
	}
	public void addRow(String row,String regex){
		map.put(String.valueOf(index++),row.split(regex));
	}
	
	/**
	 * Rows are not renumbered: after adding three rows and removing row 1, getRows returns 2,
	 * getRow(1) returns null, and the next row gets key "3".
	 */
	public void removeRow(int i){
		map.remove(String.valueOf(i));
	}
	
	public void removeAll(){
		map.clear();
	}
	
	public String [] getRow(int i){
		return (String[])map.get(String.valueOf(i));
	}
	
	public int getRows(){
		return map.size();
	}
}
