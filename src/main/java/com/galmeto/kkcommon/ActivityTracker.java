/*
 * Holds process-wide UI state in one tracker created by init: an application context, the open
 * activities, a stack of page names, a background flag and a bit-flag int. getInstance returns
 * null until init runs, and again after clear. Room pages are kept to a single copy on the stack
 * by pushPage.
 */
package com.galmeto.kkcommon;

import android.app.Activity;
import android.content.Context;

import com.galmeto.kkcommon.util.Logger;

import java.util.EmptyStackException;
import java.util.LinkedList;
import java.util.Stack;

public class ActivityTracker {
	private static Context appContext;
	static ActivityTracker instance;

	/**
	 * Starts at 5, with bit value 2 clear, so isFlagSet returns true until setFlags sets that bit.
	 */
	int flags = 1 | 4;

	public static ActivityTracker getInstance() {
		return instance;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public boolean isFlagSet() {
		// True when bit value 2 is clear, e.g. flags 5 gives true and flags 6 gives false.
		return !FlagHelpers.FlagChecker.hasFlagTwo(flags);
	}	LinkedList<Activity> activities = new LinkedList<Activity>();
	Stack<String> pageStack = new Stack<>();

	boolean inBackground = false;

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * 是否在房间页面
	 *
	 * @return
	 */
	public boolean isInRoomPage() {
		String peekPage = peekPage();
		// peekPage returns an empty string on an empty stack, so this gives false instead of
		// throwing.
		return peekPage.contains("KKRoomActivity");
	}

	public void pushPage(String pageName) {
		// When a room page is already stacked, entries above it are removed until it is on top,
		// then it is removed too, so the push leaves it on top exactly once.
		if (pageName.contains("KKRoomActivity")) {
			// 已在栈中时，先移除其上面的页面
			if (pageStack.contains(pageName)) {
				while (true) {
					String tmp = pageStack.peek();
					if (tmp.equals(pageName))
						break;
					pageStack.remove(peekPage());
				}
			}

			removePage(pageName);
		}


		Logger.debug("hsw", "215 fromwhere push" + pageName);
		pageStack.push(pageName);
	}

	/**
	 * 判断是否有其他房间
	 *
	 * @return
	 */
	public boolean hasRoomPage() {

		// Stack.contains compares with equals, so only the exact name matches, unlike the
		// substring test in isInRoomPage.
		return pageStack.contains("KKRoomActivity");

	}

	public String peekPage() {
		String pageName = "";
		try {
			pageName = pageStack.peek();
		} catch (EmptyStackException ex) {

		}
		return pageName;
	}

	public void removePage(String name) {

		Logger.debug("hsw", "215 fromwhere remove" + name);

		pageStack.remove(name);
	}

	public boolean isInBackground() {
		return inBackground;
	}

	public boolean isForeground() {
		return !inBackground;
	}

	public void setInBackground(boolean inBackground) {
		this.inBackground = inBackground;
	}

	public static void init(Context context) {
		appContext = context;
		// A repeated init only replaces the context and keeps the existing tracker and its stacks.
		if(instance==null) {
			instance = new ActivityTracker();
		}		

	}

	public static Context getAppContext() {
		return appContext;
	}

	public static void clear() {		
		appContext = null;
		instance = null;
	}

	public boolean isTopPage(String pageName) {

		if (pageStack.isEmpty())
			return false;
		else
			return pageName.equals(peekPage());

	}}
