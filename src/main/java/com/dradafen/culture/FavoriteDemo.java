/*
 * Map screen that puts one marker on the map for each place the map endpoint returns. onCreate
 * starts the map SDK. A worker thread then downloads the endpoint's JSON, turns the whole array
 * into marker options and hands them to the UI thread, where they are added as overlays. Any
 * network or parse failure shows a network toast instead. The lifecycle callbacks pass resume,
 * pause and destroy on to the MapView.
 */
package com.dradafen.culture;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.dradafen.entiy.Const;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地图：显示地图接口（Const.LOCTION）返回的地点，每个地点一个标注
 */
public class FavoriteDemo extends Activity {
	private MapView mMapView;
	private BaiduMap mBaiduMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView because the layout inflates the SDK's MapView, which needs
		// the SDK started first.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_favorite);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// The download runs off the main thread, where Android forbids network calls; only adding
		// overlays and showing the toast go back through runOnUiThread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Every entry is parsed before any marker is added, so one bad entry means no
					// markers at all and the toast.
					final List<MarkerOptions> markers = readPlaces(fetch(Const.LOCTION));
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							for (MarkerOptions marker : markers) {
								mBaiduMap.addOverlay(marker);
							}
						}
					});
				} catch (IOException | JSONException e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast toast = Toast.makeText(getApplicationContext(),
									"请检查您的网络！", Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Reads the whole response into memory and decodes it as UTF-8; an error status makes
	 * getInputStream throw IOException, which ends in the toast.
	 */
	private String fetch(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		InputStream is = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = is.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		is.close();
		return out.toString("UTF-8");
	}

	/**
	 * Expects a JSON array of objects with numeric lat and lng and a string title; a missing or
	 * wrong-typed key throws JSONException. An empty array gives no markers and no toast. One icon
	 * descriptor is shared by every marker.
	 */
	private List<MarkerOptions> readPlaces(String json) throws JSONException {
		JSONArray places = new JSONArray(json);
		BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
		List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
		for (int i = 0; i < places.length(); i++) {
			JSONObject place = places.getJSONObject(i);
			LatLng point = new LatLng(place.getDouble("lat"), place.getDouble("lng"));
			markers.add(new MarkerOptions().position(point).icon(icon).title(place.getString("title")));
		}
		return markers;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}
}
