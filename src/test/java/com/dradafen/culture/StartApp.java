/*
 * Starts the app once under Robolectric, for printing rather than checking. An intent from -Dlink
 * or the launcher goes through MainActivityTest.start, and the title, tab label and URL of the
 * shown web view are printed. With -Dmap, the map screen's markers or toast follow.
 */
package com.dradafen.culture;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * README's example, not a test (surefire's default patterns skip it): starts the app under Robolectric as
 * Android does, from the manifest's launcher activity or from the link in -Dlink, and prints what it shows;
 * with -Dmap, the page then opens the map screen, which prints its markers (or the toast it shows).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		String link = System.getProperty("link");
		// An empty -Dlink counts as no link, so the launcher starts the app.
		Intent intent = link == null || link.isEmpty()
				? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
				: new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		MainActivity a = MainActivityTest.start(intent);
		WebView[] views = { a.webview1, a.webview2, a.webview3 };
		// Paired by index with views: webview1 belongs to textview2, webview2 to textview1 and
		// webview3 to textview3, as the tab tests show.
		TextView[] tabs = { a.textview2, a.textview1, a.textview3 };
		for (int i = 0; i < views.length; i++) {
			// Tabs switch the swipe containers, so the parent's visibility tells which view is
			// shown.
			if (((View) views[i].getParent()).getVisibility() == View.VISIBLE) {
				System.out.println("title: " + a.title_action.getText());
				System.out.println("tab:   " + tabs[i].getText());
				System.out.println("url:   " + shadowOf(views[i]).getLastLoadedUrl());
			}
		}
		// Only the property's presence matters; openMap gets the running activity, so no places
		// file is written and the map fetches from whatever network the JVM reaches.
		if (System.getProperty("map") != null) {
			for (Marker marker : FavoriteDemoTest.markers(FavoriteDemoTest.openMap(a))) {
				System.out.println("marker: " + marker.getTitle() + " at " + marker.getPosition().latitude + ", "
						+ marker.getPosition().longitude);
			}
			if (ShadowToast.getLatestToast() != null) {
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			}
		}
	}
}
