/*
 * Plain value holder for one district. It has an empty constructor and a full one. DatabaseHandler
 * lists them per state; the district ID chosen here is the key the city lookup takes next, and the
 * spinners hold these objects.
 */
package com.brarevio;

/**
 * A row of the district table: districtID, stateID, districtName.
 */
public class District {

	private int districtID;
	private int stateID;
	private String districtName;

	public District() {
	}

	/**
	 * Takes the three columns in table order.
	 */
	public District(int districtID, int stateID, String districtName) {
		this.districtID = districtID;
		this.stateID = stateID;
		this.districtName = districtName;
	}

	public int getDistrictID() {
		return districtID;
	}

	public void setDistrictID(int districtID) {
		this.districtID = districtID;
	}

	public void setStateID(int stateID) {
		this.stateID = stateID;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}
}
