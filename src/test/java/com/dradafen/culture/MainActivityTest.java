/*
 * Drives MainActivity through Robolectric the way Android and the WebView engine would. Activities
 * start from manifest-resolved intents, and the test itself calls the WebViewClient and
 * WebChromeClient callbacks in engine order. It then reads the loaded URLs, started intents,
 * dialogs, toasts and logs. The helpers at the top build those steps, and each test covers one
 * job: start page and links, tabs, other apps, back navigation, refresh, login cookies, loading
 * and errors, sharing, downloads, video, the SDK receiver, lifecycle and the file chooser.
 * Preferences written with SharedpreferenceUtils steer the login-dependent paths.
 */
package com.dradafen.culture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Each job of MainActivity, started from the manifest as Android starts it; the test plays the WebView engine. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Start page expected when no page has been saved under the preference key url.
	 */
	static final String HOME = "http://culture.example/mobile";
	/**
	 * Page loaded whenever an action needs a user and no userid preference is set.
	 */
	static final String LOGIN = "http://culture.example/index.php/mobile/user/login";
	Application app;

	@Before
	public void setUp() {
		// Robolectric builds a fresh application for each test, with empty preferences, so every
		// test starts logged out with no saved page.
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		// Utilsa's dialog field is static and outlives the test; if a dialog were still showing,
		// the next test's startProgressDialog would return early and show no new one.
		Utilsa.stopProgressDialog();
	}

	static MainActivity start(Intent intent) {
		// Resolving through the package manager proves the manifest's intent filters route this
		// intent to MainActivity; the resolved component is then set on the intent the activity
		// receives.
		ComponentName target = intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
		assertEquals(MainActivity.class.getName(), target.getClassName());
		// setup runs create, start and resume and makes the window visible, so views and clients
		// exist when it returns.
		return Robolectric.buildActivity(MainActivity.class, intent.setComponent(target)).setup().get();
	}

	static MainActivity launch() {
		Context context = RuntimeEnvironment.getApplication();
		// The manifest's MAIN/LAUNCHER entry, as a home screen would start the app.
		return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
	}

	static MainActivity open(String number) {
		return start(new Intent(Intent.ACTION_VIEW, Uri.parse("culture://open?number=" + Uri.encode(number))));
	}

	static String loaded(WebView view) {
		return shadowOf(view).getLastLoadedUrl();
	}

	/** What the engine does for a link in the page: the client loads it, and it joins the history. */
	static void click(WebView view, String url) {
		// Whether the client handles the URL is ignored; pushing the entry makes the view's back
		// history see it, which the back test relies on.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
		shadowOf(view).pushEntryToHistory(url);
	}

	/** What the engine does for one page: start, title, finish. */
	static void page(WebView view, String url, String title) {
		// The engine's order, so the activity sees a complete page load: title handling happens
		// between start and finish.
		shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
		shadowOf(view).getWebChromeClient().onReceivedTitle(view, title);
		shadowOf(view).getWebViewClient().onPageFinished(view, url);
	}

	static int icon(TextView tab) {
		// Index 1 of getCompoundDrawables is the top drawable (left, top, right, bottom); the
		// shadow reports the resource it was made from, which tells selected and unselected tab
		// icons apart.
		return shadowOf(tab.getCompoundDrawables()[1]).getCreatedFromResId();
	}

	static AlertDialog latestAlert() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * A fresh launch shows the home tab's container and loads HOME. Links to another host, an
	 * empty target or a javascript: scheme all fall back to the start page. A link on the site's
	 * host, here over https with a www prefix, is loaded and saved as the url preference. The last
	 * case shows that a host merely beginning with culture.example is refused.
	 */
	@Test
	public void startLoadsHomeOrTheLinkedSitePage() {
		MainActivity a = launch();
		assertEquals(View.VISIBLE, a.swipe_container2.getVisibility());
		assertEquals(View.GONE, a.swipe_container1.getVisibility());
		assertEquals(HOME, loaded(a.webview2));
		assertEquals(R.drawable.sabnav1_14, icon(a.textview1));

		assertEquals(HOME, loaded(open("http://evil.example/mobile").webview2));
		assertEquals(HOME, loaded(open("").webview2));
		assertEquals(HOME, loaded(open("javascript://culture.example/x").webview2));

		String page = "https://www.culture.example/mobile/detail/7";
		assertEquals(page, loaded(open(page).webview2));
		// 0 is only the default, so a match proves the page was saved.
		assertEquals(page, SharedpreferenceUtils.getValue(app, "url", "0"));
		// the saved page is the start page from then on; a foreign link falls back to it
		assertEquals(page, loaded(launch().webview2));
		assertEquals(page, loaded(open("http://culture.example.evil.example/").webview2));
	}

	/**
	 * Without a userid, the second tab loads LOGIN in the home view and toasts instead of
	 * switching; with userid 42 it shows the first web view's container. Switching tabs swaps the
	 * sabnav1 (selected) and navbar (unselected) icons.
	 */
	@Test
	public void tabsSwitchWebViewsAndAskForLogin() {
		MainActivity a = launch();
		a.textview2.performClick();
		assertEquals(LOGIN, loaded(a.webview2));
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, a.swipe_container2.getVisibility());
		assertEquals(R.drawable.sabnav1_16, icon(a.textview2));

		a.textview3.performClick();
		assertEquals(View.VISIBLE, a.swipe_container3.getVisibility());
		assertEquals(View.GONE, a.swipe_container2.getVisibility());
		// The path is matched exactly, capital M included.
		assertEquals("http://culture.example/Mobile/NeedTotal", loaded(a.webview3));
		assertEquals(R.drawable.sabnav1_09, icon(a.textview3));
		assertEquals(R.drawable.navbar_16, icon(a.textview2));

		SharedpreferenceUtils.setValue(app, "userid", "42");
		a.textview2.performClick();
		assertEquals(View.VISIBLE, a.swipe_container1.getVisibility());
		assertEquals(View.GONE, a.swipe_container3.getVisibility());
		assertEquals("http://culture.example/index.php/mobile/activity/index", loaded(a.webview1));

		a.textview1.performClick();
		assertEquals(View.VISIBLE, a.swipe_container2.getVisibility());
		assertEquals(R.drawable.sabnav1_14, icon(a.textview1));
		assertEquals(R.drawable.navbar_09, icon(a.textview3));
	}

	@Test
	public void otherAppsStartOrOfferTheDownload() {
		// With activity checks on, starting an intent that nothing installed resolves throws
		// ActivityNotFoundException, as on a device, so the not-installed paths run.
		shadowOf(app).checkActivities(true);
		MainActivity a = launch();
		// textview5's app is missing, which gives only a toast. textview4's missing app brings a
		// dialog, whose positive button queues one DownloadManager request for the apk into the
		// Downloads folder.
		a.textview5.performClick();
		assertEquals("没有找到入口！", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.sabnav1_11, icon(a.textview5));

		a.textview4.performClick();
		AlertDialog dialog = latestAlert();
		assertEquals("您还没有该应用，是否下载？", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idled so anything the button's listener posted to the main looper has run before the
		// request count is read.
		shadowOf(a.getMainLooper()).idle();
		DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(manager).getRequestCount());
		DownloadManager.Request request = shadowOf(manager).getRequest(0);
		assertEquals("https://apps.vendor.example/apk/lesson/lesson.apk", shadowOf(request).getUri().toString());
		assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Download/lesson.apk"));

		ComponentName lesson = new ComponentName("com.hongchan.lesson",
				"com.hongchan.meeting.activity.OnlineTraditionActivity");
		ComponentName valentino = new ComponentName("com.hongchan.valentino",
				"com.hongchan.electricity.activity.LoadingActivity");
		// Once both activities resolve, each tab starts its app's activity by explicit component
		// instead.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(lesson);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(valentino);
		a.textview4.performClick();
		assertEquals(lesson, shadowOf(a).getNextStartedActivity().getComponent());
		a.textview5.performClick();
		assertEquals(valentino, shadowOf(a).getNextStartedActivity().getComponent());
	}

	/**
	 * The personal button opens LOGIN and hides itself when no userid is set, and opens the
	 * information page once one is.
	 */
	@Test
	public void personalButtonOpensLoginOrInformation() {
		MainActivity a = launch();
		a.personal.performClick();
		assertEquals(LOGIN, loaded(a.webview2));
		assertEquals(View.GONE, a.personal.getVisibility());
		SharedpreferenceUtils.setValue(app, "userid", "42");
		a.personal.performClick();
		assertEquals("http://culture.example/index.php/mobile/information", loaded(a.webview2));
	}

	@Test
	public void backStepsThroughTheShownTabThenAsksBeforeExit() {
		MainActivity a = launch();
		// Seeds the history with HOME so the later goBack has an entry to return to.
		shadowOf(a.webview2).pushEntryToHistory(HOME);
		page(a.webview2, HOME, "首页");
		assertEquals(View.GONE, a.back_layout.getVisibility());
		// On HOME the back bar is hidden; after a link it shows, with the page's title in
		// title_action.
		click(a.webview2, HOME + "/detail/7");
		page(a.webview2, HOME + "/detail/7", "详情");
		assertEquals(View.VISIBLE, a.back_layout.getVisibility());
		assertEquals("详情", a.title_action.getText().toString());

		// The shadow goBack fires no callbacks, so the test replays the HOME page load itself;
		// list2 and tlist2 each shrink back to one entry.
		a.back_layout.performClick();
		assertEquals(1, shadowOf(a.webview2).getGoBackInvocations());
		page(a.webview2, HOME, "首页");
		assertEquals("首页", a.title_action.getText().toString());
		assertEquals(View.GONE, a.back_layout.getVisibility());
		assertEquals(1, a.list2.size());
		assertEquals(1, a.tlist2.size());

		click(a.webview2, HOME + "/detail/8");
		page(a.webview2, HOME + "/detail/8", "详情");
		// The back key also goes back in the shown tab and reports the key as handled.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, null));
		assertEquals(2, shadowOf(a.webview2).getGoBackInvocations());
		page(a.webview2, HOME, "首页");
		assertEquals(1, a.list2.size());

		// At the root the first back press only toasts; the second, straight after, finishes the
		// activity.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(a.isFinishing());
	}

	@Test
	public void pullReloadsAndPageFinishStopsEverySpinner() throws Exception {
		MainActivity a = launch();
		// the pull gesture ends in the layout's listener
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(a.swipe_container2)).onRefresh();
		assertEquals(1, shadowOf(a.webview2).getReloadInvocations());
		// A spinner on another tab, to show that one page finish stops them all.
		a.swipe_container3.setRefreshing(true);
		page(a.webview2, HOME, "首页");
		assertFalse(a.swipe_container2.isRefreshing());
		assertFalse(a.swipe_container3.isRefreshing());
	}

	@Test
	public void loginCookieIsCapturedAndSyncedBack() {
		MainActivity a = launch();
		// A page without the login cookie leaves userid at its default.
		page(a.webview2, HOME, "首页");
		assertEquals("0", SharedpreferenceUtils.getValue(app, "userid", "0"));
		a.personal.performClick();
		// Set on the login URL as the server would. Once the login page finishes, the id value is
		// stored as userid and the whole cookie string as cookies; the personal button returns and
		// the back bar stays hidden.
		CookieManager.getInstance().setCookie(LOGIN, "id=42");
		page(a.webview2, LOGIN, "我的");
		assertEquals("42", SharedpreferenceUtils.getValue(app, "userid", "0"));
		assertEquals("id=42", SharedpreferenceUtils.getValue(app, "cookies", "0"));
		assertEquals(1, a.list2.size());
		assertEquals(View.VISIBLE, a.personal.getVisibility());
		assertEquals(View.GONE, a.back_layout.getVisibility());

		// With the cookie store emptied, starting any page writes the saved cookie string back for
		// the site.
		CookieManager.getInstance().removeAllCookie();
		shadowOf(a.webview2).getWebViewClient().onPageStarted(a.webview2, HOME, null);
		assertEquals("id=42", CookieManager.getInstance().getCookie(HOME));
	}

	@Test
	public void titleLoadingDialogAndErrorPage() {
		MainActivity a = launch();
		WebViewClient client = shadowOf(a.webview2).getWebViewClient();
		// The loading dialog appears on page start and is dismissed on finish; a not-found page
		// title is replaced by the app's own title.
		client.onPageStarted(a.webview2, HOME, null);
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		shadowOf(a.webview2).getWebChromeClient().onReceivedTitle(a.webview2, "找不到网页");
		assertEquals("传统文化地图", a.title_action.getText().toString());
		client.onPageFinished(a.webview2, HOME);
		assertFalse(loading.isShowing());

		client.onPageStarted(a.webview2, HOME, null);
		// -2 is WebViewClient.ERROR_HOST_LOOKUP. An error dismisses the dialog, hides the web view
		// behind error_page and toasts; the next finished page restores the web view.
		client.onReceivedError(a.webview2, -2, "offline", HOME);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.GONE, a.webview2.getVisibility());
		assertEquals(View.VISIBLE, a.error_page.getVisibility());
		assertEquals("请检查您的网络！", ShadowToast.getTextOfLatestToast());
		page(a.webview2, HOME, "首页");
		assertEquals(View.VISIBLE, a.webview2.getVisibility());
		assertEquals(View.GONE, a.error_page.getVisibility());
	}

	@Test
	public void shareDialogHandsTheJsonToEachSdk() throws Exception {
		MainActivity a = launch();
		// The page calls clickOnAndroid with a share JSON holding title, url and pic; the dialog's
		// items 0, 1 and 2 send to WeChat friend, moments and QQ.
		Object culture = shadowOf(a.webview2).getJavascriptInterface("culture");
		Method click = culture.getClass().getMethod("clickOnAndroid", String.class);
		final byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/ic_16.png"));
		// Serves a real PNG from the app's resources on a free loopback port, so a thumbnail can
		// be downloaded.
		HttpServer images = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		images.createContext("/pic.png", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				exchange.sendResponseHeaders(200, png.length);
				exchange.getResponseBody().write(png);
				exchange.close();
			}
		});
		images.start();
		// WeChat friend with a picture that loads, moments with one that can't be fetched
		String[] pics = { "http://127.0.0.1:" + images.getAddress().getPort() + "/pic.png", "http://127.0.0.1:1/none.png" };
		// Declared outside the loop so the moments JSON, whose picture fails, is reused for QQ
		// below.
		String json = "";
		for (int which = 0; which < 2; which++) {
			json = "{\"title\":\"长城\",\"url\":\"http://culture.example/mobile/7\",\"pic\":\"" + pics[which] + "\"}";
			click.invoke(culture, json);
			shadowOf(latestAlert()).clickOnItem(which);
			// thumb is true only when the picture was fetched; port 1 normally has no listener, so
			// that fetch fails fast.
			assertEquals("sendReq scene=" + which + " url=http://culture.example/mobile/7 description=长城 thumb=" + (which == 0),
					ShadowLog.getLogsForTag("WXAPI").get(which).msg);
		}
		// Stopped before the QQ share, which still logs the target URL and title, while a share
		// failure toast is expected.
		images.stop(0);
		click.invoke(culture, json);
		shadowOf(latestAlert()).clickOnItem(2);
		String qq = ShadowLog.getLogsForTag("Tencent").get(0).msg;
		assertTrue(qq, qq.contains("targetUrl=http://culture.example/mobile/7") && qq.contains("title=长城"));
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pageDownloadOpensTheUrl() {
		MainActivity a = launch();
		String apk = "http://culture.example/files/guide.pdf";
		// A page download is not queued here: the URL is opened with ACTION_VIEW for another app
		// to handle.
		shadowOf(a.webview2).getDownloadListener().onDownloadStart(apk, "ua", "", "application/pdf", 10);
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(apk, view.getDataString());
	}

	@Test
	public void videoGoesFullScreenAndBack() {
		MainActivity a = launch();
		WebChromeClient chrome = shadowOf(a.webview2).getWebChromeClient();
		// Non-null, so the engine has a view to show while a video loads.
		assertNotNull(chrome.getVideoLoadingProgressView());
		final int[] hidden = { 0 };
		WebChromeClient.CustomViewCallback callback = new WebChromeClient.CustomViewCallback() {
			@Override
			public void onCustomViewHidden() {
				hidden[0]++;
			}
		};
		View video = new View(a);
		FrameLayout full = a.findViewById(R.id.video_fullView);
		// Showing a custom view turns the screen to landscape, puts the video in video_fullView
		// and hides the page container; hiding calls the callback once and returns to portrait.
		chrome.onShowCustomView(video, callback);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
		assertSame(video, full.getChildAt(0));
		assertEquals(View.VISIBLE, full.getVisibility());
		assertEquals(View.INVISIBLE, a.webview_fullView.getVisibility());
		chrome.onHideCustomView();
		assertEquals(1, hidden[0]);
		assertEquals(View.GONE, full.getVisibility());
		assertEquals(View.VISIBLE, a.webview_fullView.getVisibility());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());

		chrome.onShowCustomView(video, callback);
		// Back during full screen leaves full screen first: the callback runs again and the video
		// is removed, with neither the exit toast nor finishing.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals(2, hidden[0]);
		assertEquals(0, full.getChildCount());
		assertNull(ShadowToast.getLatestToast());
		assertFalse(a.isFinishing());
	}

	@Test
	public void sdkReceiverLogsWhileTheActivityLives() {
		// Built without an intent, as this test only needs the receiver registered by setup.
		org.robolectric.android.controller.ActivityController<MainActivity> controller =
				Robolectric.buildActivity(MainActivity.class).setup();
		// The SDK's key check broadcasts; received ones are logged under the FavoriteDemo tag,
		// with the success message at index 1 and the error at index 3.
		app.sendBroadcast(new Intent("permission check ok"));
		app.sendBroadcast(new Intent("permission check error"));
		app.sendBroadcast(new Intent("network error"));
		shadowOf(app.getMainLooper()).idle();
		assertEquals(5, ShadowLog.getLogsForTag("FavoriteDemo").size());
		assertTrue(ShadowLog.getLogsForTag("FavoriteDemo").get(1).msg.startsWith("key 验证成功"));
		assertTrue(ShadowLog.getLogsForTag("FavoriteDemo").get(3).msg.startsWith("key 验证出错"));
		// After destroy the count stays at 5, so the receiver goes away with the activity.
		controller.pause().stop().destroy();
		app.sendBroadcast(new Intent("permission check ok"));
		shadowOf(app.getMainLooper()).idle();
		assertEquals(5, ShadowLog.getLogsForTag("FavoriteDemo").size());
	}

	@Test
	public void pauseAndResumeReachTheWebViews() {
		org.robolectric.android.controller.ActivityController<MainActivity> controller =
				Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity a = controller.get();
		// setup resumed the activity, which reached webview1; pausing reaches both webview1 and
		// webview3.
		assertTrue(shadowOf(a.webview1).wasOnResumeCalled());
		controller.pause();
		assertTrue(shadowOf(a.webview1).wasOnPauseCalled());
		assertTrue(shadowOf(a.webview3).wasOnPauseCalled());
	}
	@Test
	public void fileChooserAnswersThePickedImageThePhotoOrNull() throws Exception {
		MainActivity a = launch();
		WebChromeClient chrome = shadowOf(a.webview2).getWebChromeClient();
		// Answers the activity gives the page, in order: 0 picked, 1 photo taken, 2 no photo, 3
		// and 4 the odd picked items, 5 cancelled.
		final List<Uri[]> answers = new ArrayList<Uri[]>();
		ValueCallback<Uri[]> page = new ValueCallback<Uri[]>() {
			@Override
			public void onReceiveValue(Uri[] value) {
				answers.add(value);
			}
		};
		// Returning true tells the engine that the activity now holds the callback and will answer
		// it.
		assertTrue(chrome.onShowFileChooser(a.webview2, page, null));
		assertEquals("选择图片", shadowOf(latestAlert()).getTitle());
		shadowOf(latestAlert()).clickOnItem(0);
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		Uri image = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "photo.png"));
		// A picked image comes back as the result's data URI and is answered unchanged.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
		assertEquals(image, answers.get(0)[0]);

		// Android 11+ creates a file:// camera output and scans it into the media store before the camera starts
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		// taken 1 keeps the camera file and expects its file URI; taken 0 deletes it first, so the
		// camera wrote nothing and the answer is null.
		for (int taken = 1; taken >= 0; taken--) {
			chrome.onShowFileChooser(a.webview2, page, null);
			shadowOf(latestAlert()).clickOnItem(1);
			Intent camera = shadowOf(a).getNextStartedActivity();
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
			File photo = new File(Environment.getExternalStorageDirectory(), MainActivity.TMP_PATH + ".jpg");
			if (taken == 0) {
				// Deleting succeeds only if the activity created the file before starting the
				// camera.
				assertTrue(photo.delete());
			}
			shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
			if (taken == 1) {
				assertEquals(Uri.fromFile(photo), answers.get(1)[0]);
			}
		}
		assertNull(answers.get(2));

		// a picked item whose file path is unknown, or whose name has no dot, is answered as picked
		Uri[] picked = {Uri.parse("content://media/external/images/media/1"),
				Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "photo"))};
		for (Uri item : picked) {
			chrome.onShowFileChooser(a.webview2, page, null);
			shadowOf(latestAlert()).clickOnItem(0);
			shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(item));
			assertEquals(item, answers.get(answers.size() - 1)[0]);
		}

		chrome.onShowFileChooser(a.webview2, page, null);
		// Cancelling the dialog answers null once the looper has run the button's posted work.
		latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(a.getMainLooper()).idle();
		assertEquals(6, answers.size());
		assertNull(answers.get(5));
	}

	/** The device's media provider: scans a file into the media store; knows no file path for its items. */
	public static class MediaProvider extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// One row with every requested column null, so a file path lookup finds no path.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[projection.length]);
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
