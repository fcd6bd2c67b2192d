/*
 * Holds the store public key, the in-app product IDs and their USD prices, and account and
 * tracking strings that start empty and are shared across the process.
 */
package com.talvilin.crystal.configuration;

public class TalvilinGoogleConfig { 


	//google publickey
	public static String googleWalletPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAmtq4++nOq2j+YJCgKTAJ3PZ9daj4wLd5u1moupcV3NMq7qNhWwhBW5UD8HGal457SmPs8Fl6FVrNRhOeccaKXprwvqgynTZNHCvOy/PEemQV7camI4qwo7IgtnqzLrMYGTGhts/OIOKZJwIkBjo7wDCjX+vTkB/o9o3QxYInAS6tVqYUF3tMKhjI3oydlPOqpccRA3JQxweozvFRrXZhyrE6njsiVBugxaWiRfgtq1H2lRrzfTH4FTXtDKAls/LCoI5voTNIEO+SZxIsHMED32d25i2TvhHTNGN2Zp5R8tJggmkehCzH70MsuyKIJYPq/hhmCUW6434/0+scRs2PoQIDAQAB";
	
	public static String productID1 = "crystal001.01";
	public static String productID2 = "crystal001.02";
	public static String productID3 = "crystal001.03";
	public static String productID4 = "crystal001.04";
	public static String productID5 = "crystal001.05";
	public static String productID6 = "crystal001.06";
	public static String productID7 = "crystal001.07";
	public static String productID9 = "crystal001.09";
	public static String productID10 = "crystal001.10";
	public static String productID12 = "crystal001.12";
	public static String productID13 = "crystal001.13";
	public static String productID14 = "crystal001.14";
	public static String productID15 = "crystal001.15";
	public static String productID16 = "crystal001.16";
	public static String productID17 = "crystal001.17";
	public static String productID18 = "crystal001.18";
	public static String productID19 = "crystal001.19";

	
	/**
	 * Built from the productID fields once, when the class is initialized, so reassigning
	 * productID1 later leaves this array unchanged; there are no IDs 8 or 11, which gives 17
	 * entries.
	 */
	public static final String productID [] = { 
		productID1,
		productID2,
		productID3,
		productID4,
		productID5,
		productID6,
		productID7,
		productID9,
		productID10,
		productID12,
		productID13,
		productID14,
		productID15,
		productID16,
		productID17,
		productID18,
		productID19
		
	};
	
	/**
	 * Holds 17 prices, as many as productID and in the same order: index 7 lines up crystal001.09
	 * with 0.99, so an edit to one array needs the matching edit to the other. The 12 and 15 notes
	 * mark the 12th and 15th entries, which belong to productID14 and productID17.
	 */
	public static final String ProductUSD[] = {
		
		"0.99",
	"4.99",
	"14.99",
	"19.99",
	"49.99",
	"99.99",
	
	
	
	"4.99",
	"0.99",
	"4.99",
	"8.99",
	"19.99",
	"99.99", //12
	
	
	
	"19.99",
	"99.99",
	"19.99",//15
	
	"0.99",
	"4.99",
	
	};
	
	/**
	 * These are static and non-final, so after one assignment every reader sees the new value.
	 */
	public static String Game_Account = "";
	public static String Game_UserID = ""; // 用户ID
	public static String tracker_id = "";
	public static String Sender_ID = "";

}
