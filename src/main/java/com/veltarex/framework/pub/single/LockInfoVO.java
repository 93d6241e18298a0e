/*
 * Record of one lock taken through Single: the key, the user who took it and the time it was
 * taken, as public fields with matching accessors.
 */
package com.veltarex.framework.pub.single;

public class LockInfoVO {
      	public String strUserid;
      	public String strKey;
      	/**
      	 * Set by Single.locked in the form yyyy-MM-dd HH:mm:ss.
      	 */
      	public String strWorktime;

      	public String getStrUserid() {
			return strUserid;
		}

		public void setStrUserid(String strUserid) {
			this.strUserid = strUserid;
		}

		public String getStrKey() {
			return strKey;
		}

		public void setStrKey(String strKey) {
			this.strKey = strKey;
		}

		public String getStrWorktime() {
			return strWorktime;
		}

		public void setStrWorktime(String strWorktime) {
			this.strWorktime = strWorktime;
		}

		public LockInfoVO() {
      	}
}
