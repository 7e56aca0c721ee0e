/* Stand-in for the map SDK's map: it draws nothing (a map is a renderer) and keeps the markers it is given. */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	private final List<Marker> markers = new ArrayList<Marker>();

	/**
	 * Accepts only MarkerOptions and returns the Marker, whereas the real map's addOverlay takes
	 * any OverlayOptions and returns an Overlay.
	 */
	public Marker addOverlay(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public List<Marker> getMarkers() {
		return markers;
	}
}
