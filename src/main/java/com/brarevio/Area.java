/*
 * Plain value holder for one area. It has an empty constructor for filling by setters and a full
 * one. The place spinners hold these objects, and callers read areaName from the lists
 * DatabaseHandler returns.
 */
package com.brarevio;

/**
 * A row of the area table: areaID, cityID, areaName.
 */
public class Area {

	private int areaID;
	private int cityID;
	private String areaName;

	public Area() {
	}

	/**
	 * Takes the three columns in table order.
	 */
	public Area(int areaID, int cityID, String areaName) {
		this.areaID = areaID;
		this.cityID = cityID;
		this.areaName = areaName;
	}

	public int getAreaID() {
		return areaID;
	}

	public void setAreaID(int areaID) {
		this.areaID = areaID;
	}

	public void setCityID(int cityID) {
		this.cityID = cityID;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
}
