/*
 * Tests the map screen end to end: a local map API server serves a temp JSON file, and JVM proxy
 * settings send the app's plain HTTP requests to it. Each openMap rewrites that file, launches the
 * main screen, triggers the page's map link through its script interface and brings up the started
 * FavoriteDemo. markers then waits for the worker thread's result.
 */
package com.dradafen.culture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import mapserver.MapApiServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The map screen, opened from the page, against the map API replacement reached as the JVM's HTTP proxy. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteDemoTest {
	static Path places;
	static HttpServer server;

	@BeforeClass
	public static void startMapApi() throws Exception {
		places = Files.createTempFile("places", ".json");
		// Port 0 lets the OS pick a free port, which is read back below for the proxy setting.
		server = MapApiServer.start(places, 0);
		// HttpURLConnection sends plain http requests through this proxy, so the map endpoint's
		// host need not resolve; https requests would not use it.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@AfterClass
	public static void stopMapApi() throws Exception {
		// Cleared so later test classes in the same JVM are not routed to the stopped server.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
		Files.delete(places);
	}

	static FavoriteDemo openMap(String json) throws Exception {
		// Written before the launch, because the fetch thread reads the endpoint right after the
		// map screen starts.
		Files.write(places, json.getBytes(StandardCharsets.UTF_8));
		return openMap(MainActivityTest.launch());
	}

	/** The page's loction.clickOnAndroid() starts the map screen. */
	static FavoriteDemo openMap(MainActivity main) throws Exception {
		// Looked up by the name the page uses and called by reflection, as the page's script would
		// call it.
		Object loction = shadowOf(main.webview2).getJavascriptInterface("loction");
		loction.getClass().getMethod("clickOnAndroid").invoke(loction);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(FavoriteDemo.class.getName(), intent.getComponent().getClassName());
		// setup runs create, start and resume, so the fetch thread is already running when this
		// returns.
		return Robolectric.buildActivity(FavoriteDemo.class, intent).setup().get();
	}

	/** The map's markers, once the fetch thread has finished and its result reached the UI thread. */
	static List<Marker> markers(FavoriteDemo map) throws InterruptedException {
		List<Marker> markers = ((MapView) map.findViewById(R.id.bmapView)).getMap().getMarkers();
		// Polls at most 500 times 10 ms, about 5 s, stopping at the first marker or toast; idling
		// the main looper runs what the worker posted with runOnUiThread.
		for (int i = 0; i < 500 && markers.isEmpty() && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return markers;
	}

	@Test
	public void mapShowsOneMarkerPerServedPlaceOrToasts() throws Exception {
		FavoriteDemo map = openMap("[{\"title\":\"故宫\",\"lat\":39.916,\"lng\":116.397},"
				+ "{\"title\":\"天坛\",\"lat\":39.882,\"lng\":116.406}]");
		// The stub initializer's refused key check is logged, yet the map still loads its markers.
		assertEquals("key 验证出错! 请在 AndroidManifest.xml 文件中检查 key 设置",
				ShadowLog.getLogsForTag("FavoriteDemo").get(1).msg);
		List<Marker> markers = markers(map);
		// Markers keep the served order, so index 1 is the second place; all share the one icon.
		assertEquals(2, markers.size());
		assertEquals("天坛", markers.get(1).getTitle());
		assertEquals(39.882, markers.get(1).getPosition().latitude, 1e-9);
		assertEquals(116.406, markers.get(1).getPosition().longitude, 1e-9);
		assertEquals(R.drawable.icon_marka, markers.get(0).getIcon().resourceId);

		// No lat: getDouble throws JSONException, so the toast appears and no marker is added;
		// markers returns as soon as the toast is seen.
		map = openMap("[{\"title\":\"故宫\"}]");
		markers = markers(map);
		assertEquals("请检查您的网络！", ShadowToast.getTextOfLatestToast());
		assertTrue(markers.isEmpty());
	}
}
