/*
 * Holds fixed app-wide constants: the database file name and version number, plus client and store
 * identifier strings.
 */
package com.dalravan.life.weighthistory.config;

public class Config {

	public final static String DATABASE_NAME = "weightHistory.db" ; 
	public final static int DATABASE_VERSION = 4 ; 
	public final static String ADMOB_CLIENT_ID = "YOUR_ADMOB_CLIENT_ID" ; 
	public final static String ADAM_CLIENT_ID = "YOUR_ADAM_CLIENT_ID" ; 
	public final static String MARKET_TSTORE_PID = "YOUR_TSTORE_PID" ; 
	
}
