/*
 * Picks notification text at random, either one reminder line or a two-line pair whose halves
 * share an index.
 */
package com.belvera.utils;

import java.util.ArrayList;
import java.util.Random;

/**
 * Provides random reminder messages for notifications
 */
public class NotifyMessageUtil {
	
	// =======================================Reminder Messages============================================

	private static String []reminderMessages = new String []{
		"今日推送知识已经摆好姿势了!",
		"妙计君喊你回家复习了!",
		"帅的人已经在学习了，而丑的还在玩手机!",
		"再不复习，就要变学渣了!",
		"体胖还需勤跑步，人丑就该多复习!",
		"忙碌的一天，迎来安眠的夜!",
		"人贵有志，学贵有恒。",
		"多读书，多看报，少吃零食多复习!",
	};
	
	private static String []pairFirstMessages = new String []{
		"这么轻易就放弃？",
		"为什么要离开我？",
		"没有人可以随便成功",
	};
	private static String []pairSecondMessages = new String []{
		"活该一辈子当学渣！",
		"不是说好要做彼此的天使？",
		"既然开始，请坚持",
	};
	
	public static String randomReminder(){
		int index = (new Random()).nextInt(reminderMessages.length);
		return reminderMessages[index];
	}
	
	/**
	 * The index is drawn from pairFirstMessages' length and used in both arrays, so the two must
	 * stay the same length and in matching order.
	 */
	public static ArrayList<String> randomReminderPair(){
		int index = (new Random()).nextInt(pairFirstMessages.length);
		ArrayList<String> pair = new ArrayList<String>();
		pair.add(pairFirstMessages[index]);
		pair.add(pairSecondMessages[index]);
		return pair;
	}
	

}
