/*
 * Drives the map screens against the test server: an address shown with its marker and a driving
 * route, the fallback when geocoding finds nothing, the nearby-customer list, and picking an
 * address either where the phone is or from a search. The map library keeps its overlays and its
 * marker-click listener in private fields. overlays and the last test therefore reach them by
 * reflection, through mBaiduMap declared on MapActivity, which the screens extend. Asynchronous
 * map results are awaited with OfficeSupport.waitAdvancing.
 */
package com.sytavia.manager.main.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.sytavia.manager.OfficeSupport;
import com.sytavia.manager.R;
import com.sytavia.manager.TestSupport;
import com.sytavia.manager.entity.customer.InterunitMapEntity;
import com.sytavia.manager.more.customer.NearByActivity;
import com.sytavia.manager.more.customer.edit.EditContactActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

	@BeforeClass
	public static void server() throws Exception {
		TestSupport.startServer();
	}

	/**
	 * Reads mBaiduMap from the activity and then the map's private overlays list, which holds the
	 * markers and routes on the map; a missing field becomes an AssertionError, so the test fails
	 * instead of throwing a checked exception.
	 */
	static List<?> overlays(Activity a) {
		try {
			Field map = MapActivity.class.getDeclaredField("mBaiduMap");
			map.setAccessible(true);
			Object baidu = map.get(a);
			Field f = BaiduMap.class.getDeclaredField("overlays");
			f.setAccessible(true);
			return (List<?>) f.get(baidu);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void anAddressShowsWithADrivingRouteAndLeadsToNearbyCustomers() {
		TestSupport.loggedIn();
		Intent intent = new Intent().putExtra("title", "2 Sample Street, Shanghai").putExtra("latitude", 31.23).putExtra("longitude", 121.47)
				.putExtra("interunitName", "Blue Sky Ltd").putExtra("interunitId", "42");
		ShowAddressMapActivity a = Robolectric.buildActivity(ShowAddressMapActivity.class, intent).setup().get();
		// Setup places exactly one marker, titled with the address passed in the title extra.
		assertEquals(1, overlays(a).size());
		assertEquals("2 Sample Street, Shanghai", ((Marker) overlays(a).get(0)).getTitle());
		a.drivingNavClick(null);
		// Drawing the route adds overlays after the marker, so any count above one means the route
		// appeared.
		assertTrue(OfficeSupport.waitAdvancing(() -> overlays(a).size() > 1));

		a.nearByClick(null);
		Intent next = OfficeSupport.started(a, NearByActivity.class);
		assertEquals("42", next.getStringExtra("interunitId"));
		// Doubles pass through the intent unchanged, so the latitude is compared within 1e-9.
		assertEquals(31.23, next.getDoubleExtra("latitude", 0), 1e-9);
	}

	@Test
	public void aUnitWhoseAddressIsNotFoundStillLeadsToNearbyCustomers() {
		TestSupport.loggedIn();
		// With both coordinates 0 the screen turns to geocoding the title, as the wait below
		// shows.
		Intent intent = new Intent().putExtra("title", "9 Unknown Road").putExtra("latitude", 0d).putExtra("longitude", 0d)
				.putExtra("interunitName", "Blue Sky Ltd").putExtra("interunitId", "42");
		ShowAddressMapActivity a = Robolectric.buildActivity(ShowAddressMapActivity.class, intent).setup().get();
		// the title is geocoded after 2 s and names no known place
		assertTrue(OfficeSupport.waitAdvancing(() -> a.getString(R.string.edit_map_geogoder_error).equals(ShadowToast.getTextOfLatestToast())));
		a.nearByClick(null);
		Intent next = OfficeSupport.started(a, NearByActivity.class);
		assertEquals("42", next.getStringExtra("interunitId"));
		// Without a found place, the nearby intent carries the address text and no latitude extra
		// at all.
		assertEquals("9 Unknown Road", next.getStringExtra("address"));
		assertFalse(next.hasExtra("latitude"));
	}

	@Test
	public void nearbyListsTheCustomersAroundTheCurrentPlace() {
		TestSupport.loggedIn();
		NearByActivity a = Robolectric.buildActivity(NearByActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(android.R.id.list);
		// The list fills asynchronously; the adapter can still be null when the first poll runs.
		assertTrue(OfficeSupport.waitAdvancing(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each name gets a trailing semicolon, so the contains check below matches a whole
			// name and not the prefix of a longer one.
			names.append(((InterunitMapEntity) list.getAdapter().getItem(i)).getName()).append(';');
		}
		// Blue Sky is in Shanghai, where the phone is; Acme is in Beijing
		assertTrue(names.toString(), names.toString().contains("Blue Sky Ltd;") && !names.toString().contains("Acme"));
	}

	@Test
	public void pickingAnAddressHandsBackTheLocatedPlace() {
		TestSupport.loggedIn();
		Intent intent = new Intent().putExtra("title", "Address").putExtra("class", EditContactActivity.class.getName());
		SettingAddressMapActivity a = Robolectric.buildActivity(SettingAddressMapActivity.class, intent).setup().get();
		// touching the map closes the search bar's keyboard
		assertNotNull(shadowOf((android.view.View) a.findViewById(R.id.address_map_mapview)).getOnTouchListener());
		// The screen locates the phone and drops a single marker there; only after that is there a
		// place to send back.
		assertTrue(OfficeSupport.waitAdvancing(() -> overlays(a).size() == 1));
		a.sendButtonClick(null);
		Intent result = shadowOf(a).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// The located point comes back as separate latitude and longitude extras, compared to six
		// decimal places.
		assertEquals(31.236305, result.getDoubleExtra("latitude", 0), 1e-6);
		assertEquals(121.480237, result.getDoubleExtra("longitude", 0), 1e-6);
		// reverse-geocoded to the nearest place's address parts (a city that is its province gives way to the district)
		String[] parts = result.getStringArrayExtra("address");
		// Index 3 is empty here, which is why two bars stand together in the expected string;
		// index 0 is not checked.
		assertEquals("上海市|黄浦区||人民大道120号", String.join("|", parts[1], parts[2], parts[3], parts[4]));
		// addressStr is the non-empty parts run together with no separator.
		assertEquals("上海市黄浦区人民大道120号", result.getStringExtra("addressStr"));
	}

	@Test
	public void aSearchedPlaceIsPickedWithItsAddress() throws Exception {
		TestSupport.loggedIn();
		Intent intent = new Intent().putExtra("title", "Address").putExtra("class", EditContactActivity.class.getName());
		SettingAddressMapActivity a = Robolectric.buildActivity(SettingAddressMapActivity.class, intent).setup().get();
		EditText box = (EditText) a.findViewById(R.id.search_edittext);
		// The box first fills with the located address; waiting for it makes sure locating has
		// finished before the search replaces markers.
		assertTrue(OfficeSupport.waitAdvancing(() -> box.getText().toString().equals("上海市黄浦区人民大道120号")));
		box.setText("广场");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// the selection and the two squares, one in Shanghai and one in Beijing
		assertTrue(OfficeSupport.waitAdvancing(() -> overlays(a).size() == 3));
		// The northern square is told apart from the Shanghai markers by a latitude above 39.
		Marker beijing = (Marker) overlays(a).stream().filter(m -> ((Marker) m).getPosition().latitude > 39).findFirst().get();
		// Instead of a tap, the test pulls out the marker-click listener the screen registered on
		// the map, by reflection, and calls it directly with the chosen marker.
		Field clicks = BaiduMap.class.getDeclaredField("markerClickListener");
		clicks.setAccessible(true);
		Field map = MapActivity.class.getDeclaredField("mBaiduMap");
		map.setAccessible(true);
		((BaiduMap.OnMarkerClickListener) clicks.get(map.get(a))).onMarkerClick(beijing);
		// Choosing the marker fills the box with that place's address, which the test waits for
		// before sending.
		assertTrue(OfficeSupport.waitAdvancing(() -> box.getText().toString().equals("北京市东城区东长安街1号")));
		a.sendButtonClick(null);
		Intent result = shadowOf(a).getResultIntent();
		// The result carries the chosen marker's position and district, not the phone's location
		// picked at start.
		assertEquals(39.9055, result.getDoubleExtra("latitude", 0), 1e-6);
		assertEquals("东城区", result.getStringArrayExtra("address")[2]);
	}
}
