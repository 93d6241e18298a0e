/*
 * Treats a string as a row of one-character slots numbered from 1: getProperty reads one slot, and
 * SetProperty writes one, padding with spaces when the slot lies past the end. nCharToString
 * builds that padding, and main prints sample writes and reads.
 */
package com.veltarex.framework.pub.util;

import org.util.Debug;

public class property {

    /**
     * 把多个字符拼成字串
     * @param c char
     * @param n int
     * @return String
     */
    public static String nCharToString(char c, int n){
        // Repeats c n times; n of zero or less gives "".
        String ret="";
        for (int i=0;i<n;i++){
            ret+=c;
        }
        return ret;
    }


    /**
     * 返回字符串中的某一个字符,第一个位置为1,若NULL则返回""
     * @param s String
     * @param index int
     * @return String
     */
    public static String getProperty(String s, int index){
        // null input, a position of 0 or less, or one past the end all give "", so
        // getProperty("abc", 2) is "b".
        if(s==null) return "";
        if(index<=0) return "";
        index--;
        int length=s.length();
        String ret="";
        if(index<=length-1) ret=s.substring( index , index + 1 );
        return ret;
    }

    /**
     * 设置字符串中的第index个字符的值，第一个位置为1
     * @param s String
     * @param index int
     * @param c char
     * @return String
     */
    public static String SetProperty(String s, int index, char c) {
        // index becomes 0-based first; a position of 0 or less returns s unchanged, and null s is
        // treated as "".
        if((--index)<0) return s;
        if(s==null) s="";
        String result="";
        String front,end="";
        int length=s.length();
        // Inside the string, the slot's character is replaced: ("12345", 2, 'c') gives "1c345".
        if(index < length-1){
            front=s.substring( 0 , index );
            end=s.substring(  index + 1 );
            result=front + c + end;
        }
        if(index == length-1) {
            front = s.substring( 0 , index );
            result=front + c ;
        }
        if(index >= length) {
            // Past the end, spaces fill the gap: ("12345", 10, 'c') gives index 9, four spaces and
            // then c, so c lands at position 10; ("", 1, 'c') gives "c".
            result=s+nCharToString(' ',(index - length))+c;
        }
        return result;
    }

    public static void main(String[] msg){
        // Prints SetProperty results for positions -1 to 10 and for empty and null input, then
        // reads slots back from the padded string.
        Debug.prtOut(SetProperty("12345", -1, 'c'));
        Debug.prtOut(SetProperty("12345", 0, 'c'));
        Debug.prtOut(SetProperty("12345", 1, 'c'));
        Debug.prtOut(SetProperty("12345", 2, 'c'));
        Debug.prtOut(SetProperty("12345", 3, 'c'));
        Debug.prtOut(SetProperty("12345", 4, 'c'));
        Debug.prtOut(SetProperty("12345", 5, 'c'));
        Debug.prtOut(SetProperty("12345", 6, 'c'));
        Debug.prtOut(SetProperty("12345", 10, 'c'));
        Debug.prtOut(SetProperty("", 1, 'c'));
        Debug.prtOut(SetProperty(null, 2, 'c'));
        Debug.prtOut("下面测试get");
        Debug.prtOut(getProperty(SetProperty("12345", 10, 'c'), -1));
        Debug.prtOut(getProperty(SetProperty("12345", 10, 'c'), 0));
        Debug.prtOut(getProperty(SetProperty("12345", 10, 'c'), 1));
        Debug.prtOut(getProperty(SetProperty("12345", 10, 'c'), 2));
        Debug.prtOut(getProperty(SetProperty("12345", 10, 'c'), 3));
        Debug.prtOut(getProperty(SetProperty("12345", 10, 'c'), 4));
        Debug.prtOut(getProperty(SetProperty("12345", 10, 'c'), 5));
        Debug.prtOut(getProperty(SetProperty("12345", 10, 'c'), 10));

    }
}
