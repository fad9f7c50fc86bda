/*
 * Plain value holder for one state. The tests show states listed in ID order, so a state's spinner
 * position equals its stateID.
 */
package com.brarevio;

/**
 * A row of the state table: stateID, stateName.
 */
public class State {

	private int stateID;
	private String stateName;

	public State() {
	}

	/**
	 * Takes both columns in table order.
	 */
	public State(int stateID, String stateName) {
		this.stateID = stateID;
		this.stateName = stateName;
	}

	public int getStateID() {
		return stateID;
	}

	public void setStateID(int stateID) {
		this.stateID = stateID;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}
}
