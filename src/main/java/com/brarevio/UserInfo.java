/*
 * Mutable carrier for a donor's form values. RegistrationActivity fills every field, while
 * LoginActivity sets only email and password. JSONSendReceive reads each getter into its own JSON
 * key. Places are stored by name except the state, which travels as its numeric ID, and all fields
 * start at Java defaults until set.
 */
package com.brarevio;

/**
 * The donor form as RegistrationActivity fills it and JSONSendReceive posts it.
 */
public class UserInfo {

	private String fName;
	private String lName;
	/**
	 * 0 for male and 1 for female in what the tests show: the female radio stores "1" and a donor
	 * with 0 gets the male picture.
	 */
	private int gender;
	private String streetName;
	/**
	 * The stateID from the local database, which is also the state spinner position; 0 is the
	 * "Select State" row.
	 */
	private int stateID;
	/**
	 * District, city and area travel as display names, not the local database IDs.
	 */
	private String district;
	private String city;
	private String areaName;
	/**
	 * Held as an int, so it is posted as a number under the key "pincode".
	 */
	private int pinCode;
	private String bloodGroup;
	private int weight;
	/**
	 * Passed through as given; the tests show the service storing year-month-day text.
	 */
	private String dob;
	/**
	 * May be empty; registration without a last donation sends an empty string.
	 */
	private String lastBD;
	/**
	 * Text rather than a number; registration accepts exactly ten digits.
	 */
	private String contactNumber;
	private String email;
	/**
	 * Sent to the service as entered.
	 */
	private String password;

	public String getfName() {
		return fName;
	}

	public void setfName(String fName) {
		this.fName = fName;
	}

	public String getlName() {
		return lName;
	}

	public void setlName(String lName) {
		this.lName = lName;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getStreetName() {
		return streetName;
	}

	public void setStreetName(String streetName) {
		this.streetName = streetName;
	}

	public int getStateID() {
		return stateID;
	}

	public void setStateID(int stateID) {
		this.stateID = stateID;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public int getPinCode() {
		return pinCode;
	}

	public void setPinCode(int pinCode) {
		this.pinCode = pinCode;
	}

	public String getBloodGroup() {
		return bloodGroup;
	}

	public void setBloodGroup(String bloodGroup) {
		this.bloodGroup = bloodGroup;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public String getDOB() {
		return dob;
	}

	public void setDOB(String dob) {
		this.dob = dob;
	}

	public String getLastBD() {
		return lastBD;
	}

	public void setLastBD(String lastBD) {
		this.lastBD = lastBD;
	}

	public String getContactNumber() {
		return contactNumber;
	}

	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
