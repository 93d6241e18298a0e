/*
 * Keeps an in-memory map from key to LockInfoVO so that only one user at a time can hold a given
 * key. locked records the user and current time, or throws if the key is already held. unlocked
 * removes the entry only for the user who took it, and checkLock reports the current holder. The
 * access methods are synchronized on the class, so they run one at a time.
 */
package com.veltarex.framework.pub.single;

import java.text.SimpleDateFormat;
import java.util.HashMap;

public class Single {

	/**
	 * Static, so locks are shared by every caller in the JVM and are lost when it stops.
	 */
	private static HashMap keyMap=new HashMap();



    /**
     * 获取锁信息
     * @param key
     * @return
     */
    public synchronized static LockInfoVO checkLock(String key) {
        if (keyMap.containsKey(key)) {
            LockInfoVO lockInfoVO= (LockInfoVO) keyMap.get(key);
            System.out.println("lockInfoVO=" + lockInfoVO.getStrKey() + "," +
                               lockInfoVO.getStrUserid() + "," +
                               lockInfoVO.getStrWorktime());
            return lockInfoVO;
        }
        else {
            return null;
        }
    }

    /**
     * 唯一锁,同一个key在释放锁前不能再次操作
     *
     * @throws Exception
     */
    public synchronized static void locked(String key,String userid) throws Exception {
    	// The current time in milliseconds is formatted with a pattern that keeps the time of day
    	// as well as the date.
    	java.sql.Date tt = new java.sql.Date(System.currentTimeMillis());
		java.text.Format formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String s = formatter.format(tt);

        // Taking a key that is already held throws, even for the same user, so a user cannot take
        // one key twice.
        LockInfoVO lockinfo=checkLock(key);
        if (lockinfo!=null){
        	throw new Exception("目前已经有用户["+lockinfo.strUserid+"]于["+lockinfo.strWorktime+"]开始处理本项事务,当前操作被禁止,锁信息："+key);
        }
        lockinfo=new LockInfoVO();
        lockinfo.strKey=key;
        lockinfo.strWorktime=s;
        lockinfo.strUserid=userid;
    	keyMap.put(key,lockinfo);
    }

    public synchronized static void unlocked(String key,String userid) throws Exception {
        LockInfoVO lockinfo=checkLock(key);
        if (lockinfo!=null){
			// If another user tries to unlock, this throws and the lock stays in place.
			if (!lockinfo.strUserid.equals(userid)){
				throw new Exception("该锁是用户["+lockinfo.strUserid+"]于["+lockinfo.strWorktime+"]创建,不能被["+userid+"]解锁");
			}
        	keyMap.remove(key);
        }else{
        	System.out.println("无法找到指定锁信息");
        }
    }

    public synchronized static HashMap getLockList(){
    	// Returns the map itself, not a copy, so anything seen or changed through it is the live
    	// lock state.
    	return keyMap;
    }

	public static void main(String[] args) {
		try {
			Single.locked("j111","usr");
			// This call throws because "usr" still holds j111, so the two unlock calls below never
			// run.
			Single.locked("j111","www");
			Single.unlocked("j111","usr");
			Single.unlocked("j111","www");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
