/*
 * Picks the upgrade jar with the greatest name in a help folder under a base path, and turns a
 * file's byte count into a percentage of a given total, kept in curSize.
 */
package com.veltarex.framework.work.upgrade;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class Guage {
    private int curSize=0;

    public Guage() {}

    public int getCurSize()
    {
        return this.curSize;
    }

    public void setCurSize(int curSize)
    {
        this.curSize=curSize;
    }

    public File getCurFile(String myPath)//获取最新的升级文件
    {
        File myFile=null;
        // The path is joined without a separator, so myPath must end with one, e.g. /opt/app/
        // gives /opt/app/help.
        myFile=new File(myPath+"help");
        File[] curFile;
        if(myFile.exists())//如果升级目录存在，返回最新的升级文件
        {
            String[] strFile;
            int j=0;
            strFile=myFile.list();
            curFile=new File[strFile.length];
            for (int i=0;i<strFile.length;i++)//列出目录下所有文件
            {
                // Matches .jar anywhere in the name, so a.jar.bak also counts.
                if(strFile[i].lastIndexOf(".jar")>=0)//判断文件名中包含.jar的文件
                {
                    curFile[j]=new File(myPath+"help"+File.separator+strFile[i]);
                    j++;
                }
            }
            if(j>1)//升级目录下有多个升级文件
            {
                for(int jj=1;jj<j;jj++)//找出名称最大的文件
                {
                    // Compares full paths case-insensitively as text, so up2.jar wins over
                    // up10.jar.
                    if(curFile[0].toString().compareToIgnoreCase(curFile[jj].toString()) < 0)
                    curFile[0]=curFile[jj];
                }
                return curFile[0];//返回最新的升级文件
            }
            else
            if(j==1)
                return curFile[0];//返回最新的升级文件
            else
                return null;//无升级文件
        }
        else return null;//无升级文件
    }

    public int getCurFileSize(File myFile,long lngDogSize)//获取当前文件大小占总大小的百分比
    {
        try {
            FileInputStream fis=new FileInputStream(myFile);
			// 512 available bytes of a 2048 total gives 25; a zero total throws
			// ArithmeticException, which neither catch handles.
			setCurSize((int)(fis.available()*100/lngDogSize ));
			fis.close();
        }
        catch (FileNotFoundException e) {
        	e.printStackTrace();
        }
        catch (IOException e) {
        	e.printStackTrace();
        }
        // After an I/O failure this returns the previous percentage.
        return getCurSize();
    }
}
