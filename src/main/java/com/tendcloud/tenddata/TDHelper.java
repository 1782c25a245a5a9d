/*
 * Static resume and pause hooks set shared ab flags, then call c_2 with a_2.APP, swallowing any
 * Throwable.
 */
package com.tendcloud.tenddata;

public class TDHelper {
	public static void onActivityResumed(String activityName){
		ab.F = true;
		ab.D = true;
		try{
			c_2.a(null, a_2.APP);
			// Reached only when c_2.a returns without throwing.
			ab.m_2 = true;
		} catch(Throwable t){
		}
	}
	
	public static void onActivityPaused(String activityName){
		try{
			ab.D = false;
			c_2.b(null, a_2.APP);
		} catch(Throwable t){
		}
	}
}
