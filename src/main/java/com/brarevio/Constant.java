/*
 * Holds process-wide static data shared across the app: a base URL read once at class load, eight
 * blood group labels, and location lookups. The arrays, JSON objects and maps for names start
 * empty or null here and can be reassigned by any caller. The three updated arrays feed
 * DatabaseHandler.onUpgrade, which parses each "id:name,name" entry into rows. Because every
 * member is static, the contents live for the whole process and are shared by all readers.
 */
package com.brarevio;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class Constant {
   
	public static final int SEND_EMAIL = 1;
  
	/**
	 * Read once when the class first loads, so a "main_url" system property must be set before
	 * Constant is first touched; if the property is absent the built-in default is used.
	 */
	public static final String main_url=System.getProperty("main_url", "http://bloodservice.example/blood_donation/Blood4India/");
	/**
	 * Starts as null, so a reader has to check it before use.
	 */
	public static HashMap<String,String> map  = null;
	/**
	 * These name and ID arrays are null until something assigns them.
	 */
	public static  String[] stateName;
	public static  String[] cityName;
	public static  String[] districtName;
	public static  String[] areaName;
	public static  String[] stateID;
	public static String[] Blood_Group = {"AB+", "AB-", "A+","A-","B+","B-","O+","O-"};
	public static  JSONObject jGujarat = null;
	public static  JSONObject jObject = null;
	/**
	 * Each collection is one shared instance that keeps its contents until someone clears it,
	 * because the fields are static.
	 */
	public static  ArrayList<String> searchCityName = new ArrayList<String>() ;
	public static  ArrayList<String> searchAreaName = new ArrayList<String>() ;
	public static  HashMap<String, JSONObject> districtCity = new HashMap<String, JSONObject>() ;
	public static HashMap<String, JSONObject> cityArea = new HashMap<String, JSONObject>() ;
	/**
	 * onUpgrade inserts these twelve names in array order, one District row each, all under the
	 * same state ID. The district IDs used as prefixes in updatedCityNames are separate literals,
	 * so the two arrays must be kept in step by hand.
	 */
	public static String[] updatedDistrictNames = { "ARAVALLI" , "DAHOD","GANDHINAGAR","JAMNAGAR","JUNAGADH","KACHH","KHEDA","NARMADA","NAVSARI","PATAN","TAPI","MEHSANA"};
	// Each entry is "districtID:city1,city2,..."
	public static String[] updatedCityNames = {"371:BHILODA",
			"372:DAHOD,DEVGADH,JHALOD", "373:ADALAJ,CHILODA,DAHEGAM,GANDHINAGAR,KALOL", "374:DHROL,JAM JODHPUR,LALPUR,MITHAPUR,OKHA,SIKKA",
			"375:BANTVA,CHORVAD,JOSHIPURA,KESHOD,KODINAR,MANAVADAR,MENDARDA,SUTRAPADA,UNA,VISAVADAR",
			"376:ADIPUR,ANJAR,GANDHIDHAM,KANDLA,MANDVI,MUNDRA", "377:DAKOR,KAPADVANJ,KHEDA,NADIAD", "378:NARMADA,RAJPIPLA,VADIA",
			"379:AANTALIYA,BILIMORA,MAHUVAR,NAVSARI", "380:KAMBOI,PATAN,SIDHPUR", "381:SONGADH,VALOD,TAPI",
			"382:AAMBALIYASAN,BECHARAJI,KADI,KHERALU,MEHSANA,UNJHA,VADNAGAR,VIJAPUR,VISNAGAR" };
	// Each entry is "cityID:area1,area2,..."
	public static String[] updatedAreaNames = { "3363:Bhiloda Bus Station,Mau Tanda,Desan,Thuravas", "3364:Parsi Colony,Govind Nagar,Desaiwad", "3365:Holi Chawk,Baria park", 
		"3366:Ashish Nagar,Narmada Nagar,VithhalPura", "3367:Adalaj", "3368:Chiloda", "3369:Dahegam", "3370:Sector 1-30", "3371:Main Bazar,Indiar Colony,Tower Chowk", "3372:Shiva nagar,kamani park",
		"3373:Soni Bazar,Moti  Market,Swaminarayan Nagar", "3374:Lalpur", "3375:Surajpur,Navawadaj", "3376:Kansara vas,Okha Port,Gandhi Road,Ghumli", "3377:sikka", "3378:Viratnagar,darbargadh,somnath colony", 
		"3379:Chorvad", "3380:Adharshnagar", "3381:charchowk,chavda nagar,aalap colony", "3382:Kodinar", "3383:Manavadar", "3384:Mendarda", "3385:Ramji Chowk", "3386:Rahim nagar,shashtri nagar,Srinagar", 
		"3387:Visavadar", "3388:Siniya nagar,Vishnupura", "3389:Ganga Naka,Kotheswar nagar,Ajepar Nagar,Vijay Nagar", "3390:Gopal Puri,Vidhyanagar,Lilashah Nagar", "3391:Kandla Port", "3392:Mandvi", 
		"3393:Mundra Port", "3394:Gomti Pur,Pipla Vadi", "3395:Tirupati Nagar,Kuber Nagar", "3396:Vishnu Nagar,APMC Market", "3397:Kadam Nagar,Subhas Nagar", "3398:Narmada", "3399:Rajendranagar,Karjan Colony", 
		"3400:Vadia", "3401:Mali Falia,Shiv Shakti Nagar", "3402:Navjivan Colony,Antalia", "3403:Mahuvar", "3404:Jamalpore,Gokulpara,Panchvati,PG Garden,Dhirubhai Nagar", "3405:Kamboi", 
		"3406:Chidiya Darwaja,Gudadi,Vishnu Nagar,Mohan Nagar", "3407:Ambawadi,Ganeshpura", "3408:Songadh", "3409:Virat Nagar,Akhbar Nagar", "3410:Navapur,Gangapur", 
		"3411:Nagalpur,Palavasa,Mahashaktti ground pase,Jail road,Radhanpur,Ramosana jakat naka", "3412:Kanoda chawk,Surpura,Motap", "3413:Detroj,Nanikani road,Kundal", 
		"3414:Davol,Lunva,T.D.O. Office,Nalu,Balad,Gorisana,Khari-kui", "3415:Panchot,Ambasan,Rabarivas,Jotana,Jornang,Palaj",
		"3416:Parwati nagar,Kalyanpura,Rusatnagar,Jai ambe nagar,Uday nagar", "3417:Baroti colony,Kothavas,Tana-riri memorial,Kharvad,Apmc market", 
		"3418:Aanadpura,Latibazar,Kashipur,Market yard,Khanusa", "3419:Vijay para,Adarash nagar,Sankdi sheri,Mehul park" };
}
