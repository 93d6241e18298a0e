/*
 * Tracks logged-in users by listening for the session attribute named "userSession". When that
 * attribute is bound, a UserSession whose getInOcx() is false is appended to a shared static list,
 * and one of two counters rises depending on whether getClientDogSysUi() equals "no"; unbinding
 * reverses both. All state is static, so every listener instance and caller shares one list and
 * one pair of counters. The event handlers and the removal, lookup and refresh helpers all lock
 * the class monitor. Static helpers search the list by dog number and IP, remove entries by object
 * or by session id, and rebuild both counters from the list.
 */
package com.veltarex.framework.listener;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpSessionAttributeListener;
import javax.servlet.http.HttpSessionBindingEvent;

/**
 * 监听类
 */
public class OnlineListListener implements HttpSessionAttributeListener {

    // 有狗用户数
    private static int dogUserCount = 0;

    // 无狗用户数
    private static int userCount = 0;

    // 当前在线用户列表
    private static List userList = new ArrayList();

    /**
     * Read and written only through getserverState and setServerState; no other code in this class
     * uses it.
     */
    private static int serverState = 0;

    public void attributeAdded(HttpSessionBindingEvent se) {
        // Locks the class object, the same monitor the static synchronized helpers use, so session
        // events and those helpers never update the list or counters at the same time.
        synchronized (OnlineListListener.class) {
            /**
             * 检查是否有人登录系统，如登录就计数＋1.
             */
            String sender = se.getName();
            if ("userSession".equals(sender)) {
                // 用户信息
                UserSession userSession = (UserSession) se.getValue();
                System.out.print(userSession.getInOcx() + "|");
                // Only sessions with getInOcx() false are counted and listed; the else branch just
                // logs.
                if (userSession.getInOcx() == false) {
                    System.out.print("用户" + userSession.getUserName() + "登录系统了...");

                    // 按无狗/有狗分别计数
                    if ("no".equals(userSession.getClientDogSysUi())) {
                        userCount += 1;
                    } else {
                        // Any getClientDogSysUi() value other than exactly "no", null included,
                        // lands in the dog counter.
                        dogUserCount += 1;
                    }
                    userList.add(userSession);
                } else {
                    System.out.print("控件模拟用户" + userSession.getUserName() + "登录系统了...");
                }
            }
        }
    }

    public void attributeRemoved(HttpSessionBindingEvent se) {
        synchronized (OnlineListListener.class) {
			/*
			 * 当用户退出系统时，计数－1，并从列表中删除当前用户
			 */
            String sender = se.getName();
            if ("userSession".equals(sender)) {
                UserSession userSession = (UserSession) se.getValue();
                // 非控件模拟用户则按无狗/有狗减少计数
                if (userSession.getInOcx() == false) {
                    // Uses the same "no" rule as attributeAdded, so a session whose dog value has
                    // not changed decrements the counter it incremented.
                    if ("no".equals(userSession.getClientDogSysUi())) {
                        userCount -= 1;
                    } else {
                        dogUserCount -= 1;
                    }

                    // ArrayList.remove(Object) below drops the first equal element and does
                    // nothing if there is none.
                    System.out.print("用户" + userSession.getUserName() + "退出系统了...");
                    System.out.print(userSession.getUserName() + "|");
                    System.out.print(userSession.getUserIp() + "|");
                    System.out.print(userSession.getUserSessionId());

                    // 从列表中删除当前用户
                    userList.remove(se.getValue());
                } else {
                    System.out.print("控件模拟用户" + userSession.getUserName() + "退出系统了...");
                    System.out.print(userSession.getUserName() + "|");
                    System.out.print(userSession.getUserIp() + "|");
                    System.out.print(userSession.getUserSessionId());
                }
                // Printed for OCX and ordinary users alike, after the counters have been adjusted.
                System.out.println("当前在线用户数,无狗：" + userCount
                        + ",有狗：" + dogUserCount);
            }
        }
    }

    /**
     * A replaced "userSession" value leaves the list and counters exactly as they were.
     */
    public void attributeReplaced(HttpSessionBindingEvent se) {

    }

    /**
     * Hands out the shared list itself, not a copy, without taking the class lock.
     */
    public static List getList() {
        return userList;
    }

    /**
     * Only the list changes here; neither counter moves, while refresh() recounts both from the
     * list.
     */
    public static synchronized void removeUserSession(UserSession userSession) {
        try {
            userList.remove(userSession);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans in list order, logging every entry it passes, and acts only on the first entry whose
     * session id equals sessionId; with no match nothing changes.
     */
    public static synchronized void removeUserSession(String sessionId) {
        for (int i = 0; i < userList.size(); i++) {
            UserSession userSession = (UserSession) userList.get(i);
            System.out.print(sessionId + "|");
            System.out.print(userSession.getUserSessionId() + "|");
            System.out.print(userSession.getUserIp() + "|");
            System.out.println(userSession.getUserName() + "|");
            if (userSession.getUserSessionId().equals(sessionId)) {
                // Runs before the list removal; any listener callback this fires on the same
                // thread takes the same class monitor, which is reentrant, so it does not block.
                userSession.getUserSession().invalidate(); // 销毁需要删除用户的session
                try {
                    System.out.println("把用户从userList中删除");
                    userList.remove(userSession);
                    System.out.println("从userList中删除用户成功!!");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Leaving right after the removal stops the loop from reading indices that have
                // just shifted.
                break;
            }
        }
    }

    /**
     * 返回有狗用户数
     */
    public static int getDogUserCount() {
        return dogUserCount;
    }

    /**
     * 返回无狗用户数
     */
    public static int getUserCount() {
        return userCount;
    }

    /**
     * 获得在线用户数
     */
    public static int getOnlineUserCount() {
        // Both branches give the list size, which is 0 for an empty list.
        if (userList.isEmpty() == false) {
            return userList.size();
        } else {
            return 0;
        }
    }

    /**
     * 查找是否有使用该加密狗编号的在线用户
     *
     * @throws Exception 抛错,加密狗编号有错
     */
    public static synchronized boolean findDogUser(String dogSysUi) throws Exception {
        // "".equals(null) is false, so a null argument still reaches the second check and throws.
        if ("".equals(dogSysUi) || dogSysUi == null) {
            throw new Exception("加密狗编号错误,dogSysUi=" + dogSysUi);
        }

        boolean isUserLogin = false;
        for (int i = 0; i < userList.size(); i++) {
            UserSession userSession = (UserSession) userList.get(i);
            // Matches on dog number alone, whatever the entry's IP.
            if (dogSysUi.equals(userSession.getClientDogSysUi())) {
                isUserLogin = true;
                break;
            }
        }
        return isUserLogin;
    }

    /**
     * 查找是否有其他IP的用户使用该加密狗编号在线
     *
     * @throws Exception 抛错,加密狗编号有错
     */
    public static synchronized boolean findDogUser(String dogSysUi, String userIp) throws Exception {
        if ("".equals(dogSysUi) || dogSysUi == null) {
            throw new Exception("加密狗编号错误,dogSysUi=" + dogSysUi);
        }

        boolean isUserLogin = false;
        for (int i = 0; i < userList.size(); i++) {
            UserSession userSession = (UserSession) userList.get(i);
            // True only for the same dog number at a different IP: with one listed user on dog D1
            // at IP a, (D1, a) gives false and (D1, b) gives true.
            if (dogSysUi.equals(userSession.getClientDogSysUi()) &&
                    !userIp.equals(userSession.getUserIp())) {
                isUserLogin = true;
                break;
            }
        }
        return isUserLogin;
    }

    /**
     * 刷新
     */
    public static synchronized void refresh() {
        try {
            // Counts into locals with the same "no" rule as attributeAdded, then assigns both
            // fields after the loop; one "no" entry and two others give userCount 1 and
            // dogUserCount 2.
            int tempUserCount = 0; // 无狗用户数
            int tempDogUserCount = 0; // 有狗用户数
            UserSession userSession = null;
            for (int i = 0; i < userList.size(); i++) {
                userSession = (UserSession) userList.get(i);
                // 按无狗/有狗分别计数
                if ("no".equals(userSession.getClientDogSysUi())) {
                    tempUserCount += 1;
                } else {
                    tempDogUserCount += 1;
                }
            }
            dogUserCount = tempDogUserCount;
            userCount = tempUserCount;
            System.out.println("当前在线用户数,有狗:" + dogUserCount
                    + ",无狗:" + userCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 服务器状态
     */
    public static int getserverState() {
        return serverState;
    }

    /**
     * Not synchronized, and the value is stored as given with no range check.
     */
    public static void setServerState(int serverState) {
        OnlineListListener.serverState = serverState;
    }

}
