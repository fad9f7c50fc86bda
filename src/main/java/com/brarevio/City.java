/*
 * Plain value holder for one city. It has an empty constructor and a full one. DatabaseHandler
 * returns lists of these, and callers read getCityID and getCityName to pick the next step of the
 * place cascade.
 */
package com.brarevio;

/**
 * A row of the city table: cityID, districtID, cityName.
 */
public class City {

	private int cityID;
	private int districtID;
	private String cityName;

	public City() {
	}

	/**
	 * Takes the three columns in table order.
	 */
	public City(int cityID, int districtID, String cityName) {
		this.cityID = cityID;
		this.districtID = districtID;
		this.cityName = cityName;
	}

	public int getCityID() {
		return cityID;
	}

	public void setCityID(int cityID) {
		this.cityID = cityID;
	}

	public void setDistrictID(int districtID) {
		this.districtID = districtID;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
