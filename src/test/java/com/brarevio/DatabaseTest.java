/*
 * Robolectric tests of the local place database read through DatabaseHandler. Each test starts
 * LoginActivity, whose onCreate copies the bundled database and applies its upgrade. The tests
 * then check the copied rows, the rows the upgrade adds or moves, and that neither the copy nor
 * the upgrade runs twice. A failed copy must leave no file behind so the next start retries. The
 * lookups must list a placeholder "Select ..." row first.
 */
package com.brarevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

	private final donorservice.DonorService service = Support.service();

	/**
	 * Running the activity's onCreate does the copy and upgrade; the handler then opens the same
	 * database file through the application context.
	 */
	private DatabaseHandler start() {
		Robolectric.buildActivity(LoginActivity.class).setup();
		return new DatabaseHandler(RuntimeEnvironment.getApplication());
	}

	/**
	 * Reduces rows to names so whole lists compare in one assertion.
	 */
	private static List<String> districtNames(List<District> districts) {
		List<String> names = new ArrayList<String>();
		for (District district : districts) {
			names.add(district.getDistrictName());
		}
		return names;
	}

	private static List<String> areaNames(List<Area> areas) {
		List<String> names = new ArrayList<String>();
		for (Area area : areas) {
			names.add(area.getAreaName());
		}
		return names;
	}

	@Test
	public void firstStartCopiesAndUpgradesOnce() {
		DatabaseHandler handler = start();

		// 12 is Gujarat's stateID.
		List<District> gujarat = handler.getAllDistrict(12);
		// "Select District", the 5 bundled districts and the 12 that onUpgrade adds
		assertEquals(18, gujarat.size());
		// Index 6 is the first row after the placeholder and the five bundled districts, so it is
		// the first district the upgrade added.
		assertEquals(371, gujarat.get(6).getDistrictID());
		assertEquals("ARAVALLI", gujarat.get(6).getDistrictName());
		// Index 17 is the last of 1 + 5 + 12 rows, the last district the upgrade added.
		assertEquals(382, gujarat.get(17).getDistrictID());
		List<City> mehsana = handler.getCityOnDistrict(382);
		// Index 9 in the district's city list, counting the placeholder at 0.
		assertEquals("VISNAGAR", mehsana.get(9).getCityName());
		assertEquals(3419, mehsana.get(9).getCityID());
		assertTrue(areaNames(handler.getAreaOnCity(3419)).contains("Mehul park"));
		// Areas of the fixed ranges move from Anand to their new cities
		assertTrue(areaNames(handler.getAreaOnCity(3343)).contains("Navrangpura"));
		assertTrue(areaNames(handler.getAreaOnCity(3346)).contains("Kalawad Road"));
		// After the move, city 3312 keeps only its placeholder and one area.
		assertEquals(List.of("Select Area", "Vallabh Vidyanagar"), areaNames(handler.getAreaOnCity(3312)));

		// A second start neither copies the asset again nor repeats the upgrade
		ContentValues marker = new ContentValues();
		// A state inserted by hand: recopying the asset would erase it and give 36 states, so
		// seeing 37 proves the file was kept.
		marker.put("stateName", "Marker");
		handler.getWritableDatabase().insert("state", null, marker);
		handler.close();
		handler = start();
		// Still 18 shows the upgrade did not add its twelve districts again.
		assertEquals(18, handler.getAllDistrict(12).size());
		assertEquals(37, handler.getAllStates().size());
	}

	@Test
	public void aFailedCopyIsTriedAgainOnTheNextStart() {
		Application app = RuntimeEnvironment.getApplication();
		// Wraps the app but hands out an empty AssetManager, so the copy finds no bundled database
		// to read.
		ContextWrapper withoutAssets = new ContextWrapper(app) {
			@Override
			public AssetManager getAssets() {
				return new AssetManager();
			}
		};
		try {
			// The copy fails with an Error rather than an Exception, which the catch below relies
			// on.
			new DataBaseAdapter(withoutAssets).createDatabase();
			fail("the copy had no asset to read");
		} catch (Error expected) {
		}
		// No file is left, so the next start sees no database and copies again.
		assertFalse(app.getDatabasePath("blood4india").exists());
		assertEquals(18, start().getAllDistrict(12).size());
	}

	@Test
	public void lookUpsAreLedBySelectRows() {
		DatabaseHandler handler = start();

		List<State> states = handler.getAllStates();
		// The placeholder plus 35 states.
		assertEquals(36, states.size());
		assertEquals("Select State", states.get(0).getStateName());
		// Alphabetical IDs: the spinner position of a state is its stateID
		assertEquals(12, states.get(12).getStateID());
		assertEquals("Gujarat", states.get(12).getStateName());
		assertEquals("Gujarat", handler.getStateFromStateID(12));
		assertEquals("West Bengal", handler.getStateFromStateID(35));

		// State 35's placeholder and its two districts, in the order the handler returns them.
		assertEquals(List.of("Select District", "Kolkata", "Darjeeling"),
				districtNames(handler.getAllDistrict(35)));
		// Every district's city list starts with its own placeholder.
		assertEquals("Select City", handler.getCityOnDistrict(370).get(0).getCityName());

		// Across districts: Anand's city, Ahmedabad's and those that onUpgrade adds
		List<City> cities = handler.getCityOnState(12);
		assertEquals("Select City", cities.get(0).getCityName());
		// Only one "Select City" heads the merged list, however many districts feed it.
		assertEquals(1 + 5 + 57, cities.size());
		List<Area> areas = handler.getAreaOnState(35);
		// Areas from all of the state's districts and cities, after one placeholder.
		assertEquals(List.of("Select Area", "Salt Lake", "Chowrasta"), areaNames(areas));
		// The "Select State" row: no districts, so no cities or areas
		assertEquals(1, handler.getCityOnState(0).size());
		assertEquals(List.of("Select Area"), areaNames(handler.getAreaOnState(0)));
	}
}
