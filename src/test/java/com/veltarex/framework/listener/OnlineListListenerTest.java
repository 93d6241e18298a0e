/*
 * Drives the session-attribute listener by hand with mock sessions and checks its static counters
 * and online list. Binding a UserSession under the name "userSession" raises the user and online
 * counts, and a client id other than "no" also raises getDogUserCount. Any other attribute name is
 * ignored, and unbinding or removeUserSession lowers the counts again.
 */
package com.veltarex.framework.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.servlet.http.HttpSessionBindingEvent;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

public class OnlineListListenerTest {

	/**
	 * Ties the UserSession to the mock session by its id, so the listener and removeUserSession
	 * can find the session again.
	 */
	private UserSession user(MockHttpSession session, String dog) {
		UserSession us = new UserSession();
		us.setUserSessionId(session.getId());
		us.setUserSession(session);
		us.setClientDogSysUi(dog);
		return us;
	}

	@Test
	public void bindingAndUnbindingMovesTheCountsAndTheList() throws Exception {
		OnlineListListener listener = new OnlineListListener();
		MockHttpSession s1 = new MockHttpSession();
		MockHttpSession s2 = new MockHttpSession();
		UserSession dogless = user(s1, "no");
		UserSession dogUser = user(s2, "D001");
		// The counters are static and outlive one listener, so the test records them first and
		// asserts only differences.
		int users = OnlineListListener.getUserCount();
		int dogUsers = OnlineListListener.getDogUserCount();
		int online = OnlineListListener.getOnlineUserCount();

		listener.attributeAdded(new HttpSessionBindingEvent(s1, "userSession", dogless));
		listener.attributeAdded(new HttpSessionBindingEvent(s2, "userSession", dogUser));
		// A different attribute name must not be counted, which is why online rises by two and not
		// three.
		listener.attributeAdded(new HttpSessionBindingEvent(s2, "other", "x"));
		assertEquals(users + 1, OnlineListListener.getUserCount());
		assertEquals(dogUsers + 1, OnlineListListener.getDogUserCount());
		assertEquals(online + 2, OnlineListListener.getOnlineUserCount());
		assertTrue(OnlineListListener.findDogUser("D001"));

		listener.attributeRemoved(new HttpSessionBindingEvent(s2, "userSession", dogUser));
		assertEquals(dogUsers, OnlineListListener.getDogUserCount());
		assertEquals(online + 1, OnlineListListener.getOnlineUserCount());

		// Removing by session id also invalidates that mock session, which the last assert checks.
		OnlineListListener.removeUserSession(s1.getId());
		assertEquals(online, OnlineListListener.getOnlineUserCount());
		assertTrue(s1.isInvalid());
	}
}
