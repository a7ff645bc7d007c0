/*
 * Checks that one location fix after start-up is reverse-geocoded and sent to the server, and that
 * the app then stops listening for updates. The geocoder inside sjwmain is reached by reflection
 * so that its answer can be set in advance, and the fix goes only to providers that have
 * listeners. A 568 area search made as another user must then find this user.
 */
package app.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;

/** Job 7: the first location fix after login, reverse-geocoded, goes to the server (329). */
public class ServiceLocationTest extends AppTest {
	@Before
	public void fresh() throws Exception {
		// Each test starts from the state that ServiceTest.fresh sets up.
		ServiceTest.fresh();
	}

	@Test
	public void myLocationIsShared() throws Exception {
		final sjwmain main = startApp();
		// what the geocoder behind the AMap stand-in finds at the fix
		Address place = new Address(Locale.CHINA);
		place.setAdminArea("贵州省");
		place.setLocality("贵阳市");
		place.setSubLocality("云岩区");
		place.setFeatureName("中华北路");
		// There are two private fields named geocoder: one in sjwmain, holding an object whose own
		// geocoder field is a Geocoder; that Geocoder's shadow is made to answer with place.
		Field f = sjwmain.class.getDeclaredField("geocoder");
		f.setAccessible(true);
		Object amap = f.get(main);
		f = amap.getClass().getDeclaredField("geocoder");
		f.setAccessible(true);
		shadowOf((Geocoder) f.get(amap)).setFromLocation(Arrays.asList(place));
		// the device gets a fix from the provider the app listens to
		LocationManager lm = (LocationManager) main.getSystemService("location");
		for (String provider : lm.getAllProviders())
			if (!shadowOf(lm).getLocationUpdateListeners(provider).isEmpty()) {
				Location fix = new Location(provider);
				fix.setLatitude(26.58);
				fix.setLongitude(106.71);
				fix.setTime(System.currentTimeMillis());
				shadowOf(lm).simulateLocation(fix);
			}
		// the fix is sent while the server is slow: the screen must not wait for it
		idleWhileServerBusy();
		// another user's area search (568) in 贵州省/贵阳市 around the same point finds me there
		final ArrayList found = new ArrayList();
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				found.clear();
				// The search gives the province and city from the geocoded place, and the point of
				// the fix.
				found.addAll((ArrayList) api(true, "0", "568", "贵州省", "贵阳市", "0", "0", "1", "26.58", "106.71", "3"));
				return found.size() > 0;
			}
		}));
		// The first result must be this user, with p5 equal to 0.
		assertEquals(main.userId, ((HashMap) found.get(0)).get("p1"));
		assertEquals("0", ((HashMap) found.get(0)).get("p5"));
		// one fix is enough: the app stops the updates
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
	}
}
