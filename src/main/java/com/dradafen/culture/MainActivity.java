/*
 * Hosts the mobile site in three WebViews, one per in-app tab. Only one SwipeRefreshLayout is
 * visible at a time, and webid records which WebView is active. Every WebView shares
 * WebViewClientEmb, which pushes each visited URL onto list1..list3 when a page starts and each
 * page title onto tlist1..tlist3 when it finishes. The goback flag suppresses both pushes for a
 * back step or a reload, and the back key or back_layout pops both stacks together. Pages call
 * into the app through two JavaScript bridges, one for WeChat/QQ sharing and one that opens
 * FavoriteDemo. Login is detected from an id cookie after a page finishes, stored through
 * SharedpreferenceUtils, and written back into CookieManager before each later page load.
 */
package com.dradafen.culture;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
public class MainActivity extends Activity implements View.OnClickListener,OpenFileChooserCallBack{
	// WeChat app id, passed to WXAPIFactory.createWXAPI and registerApp in onCreate; wechatShare
	// sends every request through the resulting api.
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	/**
	 * QQ分享AppId
	 */
	private static final String qqAPP_ID = "YOUR_QQ_APP_ID";
	// Log tag for SDKReceiver; it takes FavoriteDemo's simple class name, so these messages share
	// a tag with that class.
	private static final String LTAG = FavoriteDemo.class.getSimpleName();
	ImageView personal,back_img;
	// Size and margin params built in layoutParams() as fractions of the display width, so every
	// tab and title element scales with the screen.
	LinearLayout.LayoutParams lp1,title_l,lp2,lp3,lp4,lp5, img,tab;
	LinearLayout.LayoutParams title_f;
	TextView textview1, textview2, textview3, textview4, textview5,title_action;
	// Window in milliseconds for the double-back-to-exit check in onKeyDown; touchTime holds the
	// time of the last back press that only showed the hint.
	long waitTime = 1500;
	long touchTime = 0;
	// webid is 1, 2 or 3 and selects webview1..3 everywhere. personaltag1..3 store the URL-stack
	// depth at which the personal page was opened, so that backing out to that depth shows the
	// personal icon again.
	int webid, displayWidth, personaltag1, personaltag2, personaltag3,displayHeight;
	LinearLayout title_layout,back_layout,table_layout,error_page;
	FrameLayout columns_titlebar_item;
	WebView webview1, webview2, webview3;
	SwipeRefreshLayout swipe_container1,swipe_container2,swipe_container3;
	Tencent mTencent;
	private IWXAPI api;
	// list1..3 are per-WebView stacks of started URLs and tlist1..3 are the matching stacks of
	// page titles; back navigation pops one entry from each list of a pair.
	List<String> list1, list2, list3,tlist1,tlist2,tlist3;
	Drawable lift, lift_check, ding, ding_check, right, right_check,
			right2, right2_check, lift2, lift2_check;
	// Set before a back step or a reload so that the next onPageStarted does not push a URL and
	// the next onPageFinished does not push a title; onPageFinished clears it again.
	boolean goback = false;
	//------------------------------选择图片
	public static String TMP_PATH = null;
	// Item order must match the switch in showImageSourceDialog: index 0 opens the album and index
	// 1 the camera.
	private String[] items = new String[] { "选择本地图片", "拍照" };
	// Pending file-input callback from the page. It is answered with a Uri, or with null on cancel
	// or failure, and then set to null so the page is not left waiting.
	private ValueCallback<Uri> mUploadMsg;
	private  final int START_ALBUM_REQUESTCODE = 1;
	private  final int CAMERA_WITH_DATA = 2;
	private final int CROP_RESULT_CODE = 3;
	Uri imageUri;
	//------------------全屏播放
	LinearLayout webview_fullView;
	// Fullscreen video view handed over by onShowCustomView; while it is non-null the activity is
	// in fullscreen mode and the back key leaves it.
	private View xCustomView;
	private WebChromeClient.CustomViewCallback xCustomViewCallback;
	private FrameLayout video_fullView;
	
	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; the translucent status flag
		// lets content draw under the status bar, and layoutParams offsets the title by the status
		// bar height to make up for it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		setContentView(R.layout.activity_main);
		// 注册广播接收器，接收SDK校验及网络错误广播。SDKReceiver已在下方实现
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("permission check ok");
		iFilter.addAction("permission check error");
		iFilter.addAction("network error");
		mReceiver = new SDKReceiver();
		registerReceiver(mReceiver, iFilter);
		api = WXAPIFactory.createWXAPI(MainActivity.this, APP_ID, true);
		api.registerApp(APP_ID);
		// Tencent类是SDK的主要实现类，开发者可通过Tencent类访问腾讯开放的OpenAPI。
		mTencent = Tencent.createInstance(qqAPP_ID, this.getApplicationContext());
		// This call must run before the views below take lp1..lp5, img, tab, title_l and title_f
		// and before the tab drawables are used, because all of them are created inside
		// layoutParams().
		layoutParams();
		textview1 = (TextView) findViewById(R.id.textview1);
		textview2 = (TextView) findViewById(R.id.textview2);
		textview3 = (TextView) findViewById(R.id.textview3);
		textview4 = (TextView) findViewById(R.id.textview4);
		textview5 = (TextView) findViewById(R.id.textview5);
		textview1.setLayoutParams(lp1);
		textview2.setLayoutParams(lp2);
		textview3.setLayoutParams(lp3);
		textview4.setLayoutParams(lp4);
		textview5.setLayoutParams(lp5);
		title_action = (TextView) findViewById(R.id.title_action);
		table_layout=(LinearLayout) findViewById(R.id.table_layout);
		table_layout.setLayoutParams(tab);
		table_layout.setVisibility(View.VISIBLE);
		back_layout=(LinearLayout) findViewById(R.id.back_layout);
		personal = (ImageView) findViewById(R.id.personal);
		personal.setLayoutParams(img);
		back_img=(ImageView) findViewById(R.id.back_img);
		back_img.setLayoutParams(img);
		title_layout = (LinearLayout) findViewById(R.id.title_layout);
		title_layout.setLayoutParams(title_l);
		columns_titlebar_item=(FrameLayout) findViewById(R.id.columns_titlebar_item);
		columns_titlebar_item.setLayoutParams(title_f);
		error_page=(LinearLayout) findViewById(R.id.error_page);
		//----------------------播放全屏
		webview_fullView =(LinearLayout) findViewById(R.id.webview_fullView);
		video_fullView =(FrameLayout) findViewById(R.id.video_fullView);
		// The listener returns true, so touches that reach webview_fullView itself are consumed
		// there instead of falling through to the views beneath it.
		webview_fullView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v,
					MotionEvent event) {
				return true;
			}
		});
		//---------------------下拉刷新
		swipe_container1=(SwipeRefreshLayout) findViewById(R.id.swipe_container1);
		swipe_container2=(SwipeRefreshLayout) findViewById(R.id.swipe_container2);
		swipe_container3=(SwipeRefreshLayout) findViewById(R.id.swipe_container3);
		// A pull-to-refresh reloads the page and sets goback, so the reload neither pushes a
		// duplicate URL nor a duplicate title onto the stacks.
		swipe_container1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				webview1.reload();
				goback=true;
			}
		});
		swipe_container2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				webview2.reload();
				goback=true;
			}
		});
		swipe_container3.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				webview3.reload();
				goback=true;
			}
		});
		// Each container cycles through the same four progress colours while refreshing;
		// onPageFinished stops all three spinners.
		swipe_container1.setColorScheme(R.color.holo_blue_bright,
				R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);
		swipe_container2.setColorScheme(R.color.holo_blue_bright,
				R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);
		swipe_container3.setColorScheme(R.color.holo_blue_bright,
				R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);
		//--------------------------------------------------------------------------------
		textview1.setOnClickListener(this);
		textview2.setOnClickListener(this);
		textview3.setOnClickListener(this);
		textview4.setOnClickListener(this);
		textview5.setOnClickListener(this);
		back_layout.setOnClickListener(this);
		personal.setOnClickListener(this);
		webview1 = (WebView) findViewById(R.id.webview1);
		webview2 = (WebView) findViewById(R.id.webview2);
		webview3 = (WebView) findViewById(R.id.webview3);
		list1 = new ArrayList<String>();
		list2 = new ArrayList<String>();
		list3 = new ArrayList<String>();
		tlist1 = new ArrayList<String>();
		tlist2 = new ArrayList<String>();
		tlist3 = new ArrayList<String>();
		// The app starts on webview2, which the first tab (textview1) shows; webview1 and webview3
		// are only set up when their tabs are first chosen.
		swipe_container1.setVisibility(View.GONE);
		swipe_container2.setVisibility(View.VISIBLE);
		swipe_container3.setVisibility(View.GONE);
		webid = 2;
		setwebview(webview2);
		textview1.setEnabled(true);
		textview2.setEnabled(true);
		textview3.setEnabled(true);
		textview4.setEnabled(true);
		textview5.setEnabled(true);
		// The first tab gets its checked icon and the others their plain icons; the drawables
		// already carry bounds from layoutParams, which setCompoundDrawables needs.
		textview1.setCompoundDrawables(null, lift_check, null, null);
		textview2.setCompoundDrawables(null, ding, null, null);
		textview3.setCompoundDrawables(null, right, null, null);
		textview4.setCompoundDrawables(null, lift2, null, null);
		textview5.setCompoundDrawables(null, right2, null, null);
		// The formatted timestamp is only printed.
		String time = new SimpleDateFormat("MMddHHmmss").format(new Date());
		System.out.println("MMddHHmmss = " + time);
		// The start page is chosen from a saved "url" preference, where "0" means nothing was
		// saved. A launch Uri carrying a "number" query parameter that passes isSiteUrl is saved
		// and loaded. Otherwise the default home page is loaded, or the saved URL if there is one.
		if (SharedpreferenceUtils.getValue(MainActivity.this, "url", "0")
				.equals("0")) {
			Intent intent = getIntent();
			if (intent != null) {
				Uri data = intent.getData();
				if (data != null) {
					String number = data.getQueryParameter("number");
					// The number parameter holds a whole URL. It is refused when it is empty, when
					// it is absent (getQueryParameter then returns null), or when it points
					// outside the site.
					if (number == null||number.equals("")||!isSiteUrl(number)) {
						webview2.loadUrl("http://culture.example/mobile");
						Log.e("copyBackForwardList", "copyBackForwardList = "
								+ webview2.copyBackForwardList().getSize());
					} else {
						// Saving the accepted URL makes it the start page for later launches
						// without a valid parameter, through the else branch below.
						SharedpreferenceUtils.setValue(MainActivity.this,
								"url", number);
						webview2.loadUrl(number);
					}
					System.out.println("data====" + data +"\n" +number);
				} else {
					webview2.loadUrl("http://culture.example/mobile");
					Log.e("copyBackForwardList", "copyBackForwardList = "
							+ webview2.copyBackForwardList().getSize());
				}
			} else {
				webview2.loadUrl("http://culture.example/mobile");
				Log.e("copyBackForwardList", "copyBackForwardList = "
						+ webview2.copyBackForwardList().getSize());
			}
		} else {
			Intent intent = getIntent();
			if (intent != null) {
				Uri data = intent.getData();
				if (data != null) {
					String number = data.getQueryParameter("number");
					// With a saved URL, an invalid or missing parameter falls back to that saved
					// page instead of the home page.
					if (number == null|| number.equals("")||!isSiteUrl(number)) {
						webview2.loadUrl(SharedpreferenceUtils.getValue(
								MainActivity.this, "url", "0"));
					} else {
						SharedpreferenceUtils.setValue(MainActivity.this,
								"url", number);
						webview2.loadUrl(number);
					}
					System.out.println("data====" + data +"\n" +number);
				} else {
					webview2.loadUrl(SharedpreferenceUtils.getValue(
							MainActivity.this, "url", "0"));
				}
			} else {
				webview2.loadUrl(SharedpreferenceUtils.getValue(
						MainActivity.this, "url", "0"));
			}
		}
	}

	// Accepts only http or https URLs whose host is the site's domain or one of its subdomains,
	// with scheme and host compared case-insensitively. A bare string with no scheme or host fails
	// at the null check. Because the suffix test includes a leading dot, a host that merely ends
	// with the same letters without a dot before them is refused.
	private boolean isSiteUrl(String url) {
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		String host = uri.getHost();
		if (scheme == null || host == null) {
			return false;
		}
		if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
			return false;
		}
		host = host.toLowerCase(Locale.US);
		return host.equals("culture.example") || host.endsWith(".culture.example");
	}

	// Runs on every tab switch for the chosen view. Each call installs a fresh WebViewClientEmb
	// and chromeClient and adds the bridges named "culture" (sharing) and "loction" (opens
	// FavoriteDemo).
	@SuppressLint("JavascriptInterface")
	public void setwebview(WebView webview) {// 网页设置
		webview.setWebViewClient(new WebViewClientEmb());
		webview.setWebChromeClient(new chromeClient(this));
		webview.addJavascriptInterface(new DemoJavaScriptInterface(),
				"culture"); // 注入js
		webview.addJavascriptInterface(new LoctionJavaScriptInterface(),
				"loction");
		WebSettings webSettings = webview.getSettings();
		// Before KitKat, image loading starts off and onPageFinished turns it on, so the page text
		// can render before its images.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webSettings.setLoadsImagesAutomatically(true);
		} else {
			webSettings.setLoadsImagesAutomatically(false);
		}
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// The user agent is read and written back unchanged.
		String ua = webview.getSettings().getUserAgentString();
		webSettings.setUserAgentString(ua);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setJavaScriptEnabled(true);// 是否打开js
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(true); // 允许访问文件
		webSettings.setDomStorageEnabled(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		
		// 按屏幕密度设置默认缩放
		int screenDensity = getResources().getDisplayMetrics().densityDpi;
		WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
		switch (screenDensity) {
		case DisplayMetrics.DENSITY_LOW:
			zoomDensity = WebSettings.ZoomDensity.CLOSE;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			zoomDensity = WebSettings.ZoomDensity.MEDIUM;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			zoomDensity = WebSettings.ZoomDensity.FAR;
			break;
		}
		webSettings.setDefaultZoom(zoomDensity);
		// 设置滚动条
		webview.setVerticalScrollBarEnabled(true);
		webview.setVerticalScrollbarOverlay(true);
		webview.setHorizontalScrollBarEnabled(false);
		webview.setHorizontalScrollbarOverlay(false);
		//webview下载
		webview.setDownloadListener(new MyWebViewDownLoadListener());
	}
	// Every size is the display width in pixels times a fixed fraction, truncated to int. For a
	// width of 1080: the tab bar is (int)(1080*0.1456667)=157 high, each tab (int)(1080*0.148)=159
	// wide, the title bar (int)(1080*0.204)=220 high, img 77x77, and each tab icon
	// (int)(1080*0.075)=81 by (int)(1080*0.07)=75.
	public void layoutParams() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		displayWidth = dm.widthPixels;
		displayHeight = dm.heightPixels;
		tab=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(displayWidth*0.1456667f));
		lp1 = new LinearLayout.LayoutParams( (int)(displayWidth*0.1480f), LinearLayout.LayoutParams.MATCH_PARENT);
		lp1.setMargins((int)(displayWidth*0.0500f), (int)(displayWidth*0.0150f), 0, (int)(displayWidth*0.0110f));
		lp2 = new LinearLayout.LayoutParams((int)(displayWidth*0.1480f), LinearLayout.LayoutParams.MATCH_PARENT);
		lp2.setMargins((int)(displayWidth*0.0300f), (int)(displayWidth*0.0150f), 0, (int)(displayWidth*0.0110f));
		lp3 = new LinearLayout.LayoutParams((int)(displayWidth*0.1480f), LinearLayout.LayoutParams.MATCH_PARENT);
		lp3.setMargins(0, (int)(displayWidth*0.0150f), (int)(displayWidth*0.0500f), (int)(displayWidth*0.0110f));
		lp4 = new LinearLayout.LayoutParams((int)(displayWidth*0.1480f), LinearLayout.LayoutParams.MATCH_PARENT);
		lp4.setMargins(0, (int)(displayWidth*0.0150f), 0, (int)(displayWidth*0.0110f));
		lp5 = new LinearLayout.LayoutParams((int)(displayWidth*0.1480f), LinearLayout.LayoutParams.MATCH_PARENT);
		lp5.setMargins(0, (int)(displayWidth*0.0150f), (int)(displayWidth*0.0500f), (int)(displayWidth*0.0110f));
		title_l=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)(displayWidth*0.2040f));
		title_f = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// The title's top margin equals the status bar height, because the translucent status flag
		// set in onCreate lets the layout start under the status bar.
		int mtop = getStatusBarHeight();
		title_f.setMargins(0, mtop, 0, 0);
		img=new LinearLayout.LayoutParams((int)(displayWidth*0.0720f), (int)(displayWidth*0.0720f));
		// Each checked and unchecked tab icon is loaded once here and given explicit bounds, which
		// setCompoundDrawables needs to draw them.
		lift = getResources().getDrawable(R.drawable.navbar_14);
		lift.setBounds(0, 0, (int)(displayWidth*0.0750f), (int)(displayWidth*0.0700f)); // 这里设置图片的大小
		lift_check=getResources().getDrawable(R.drawable.sabnav1_14);
		lift_check.setBounds(0, 0, (int)(displayWidth*0.0750f), (int)(displayWidth*0.0700f)); // 这里设置图片的大小
		ding = getResources().getDrawable(R.drawable.navbar_16);
		ding.setBounds(0, 0, (int)(displayWidth*0.0750f), (int)(displayWidth*0.0700f)); // 这里设置图片的大小
		ding_check=getResources().getDrawable(R.drawable.sabnav1_16);
		ding_check.setBounds(0, 0, (int)(displayWidth*0.0750f), (int)(displayWidth*0.0700f)); // 这里设置图片的大小
		lift2 = getResources().getDrawable(R.drawable.navbar_07);
		lift2.setBounds(0, 0, (int)(displayWidth*0.0750f), (int)(displayWidth*0.0700f)); // 这里设置图片的大小
		lift2_check=getResources().getDrawable(R.drawable.sabnav1_07);
		lift2_check.setBounds(0, 0, (int)(displayWidth*0.0750f), (int)(displayWidth*0.0700f)); // 这里设置图片的大小
		right = getResources().getDrawable(R.drawable.navbar_09);
		right.setBounds(0, 0, (int)(displayWidth*0.0750f), (int)(displayWidth*0.0700f)); // 这里设置图片的大小
		right_check=getResources().getDrawable(R.drawable.sabnav1_09);
		right_check.setBounds(0, 0, (int)(displayWidth*0.0750f), (int)(displayWidth*0.0700f)); // 这里设置图片的大小
		right2 = getResources().getDrawable(R.drawable.navbar_11);
		right2.setBounds(0, 0, (int)(displayWidth*0.0750f), (int)(displayWidth*0.0700f)); // 这里设置图片的大小
		right2_check=getResources().getDrawable(R.drawable.sabnav1_11);
		right2_check.setBounds(0, 0, (int)(displayWidth*0.0750f), (int)(displayWidth*0.0700f)); // 这里设置图片的大小
	}
	// flag 0 sends to a WeChat chat session and any other value to the timeline. The JSON keys are
	// title, url and pic; optString yields an empty string for a missing key. The title goes into
	// the description field, and the pic URL is fetched and scaled to a 100x100 thumbnail.
	private void wechatShare(int flag,String json) {
		try {
			JSONObject object=new JSONObject(json);
			String title=object.optString("title");
			String url=object.optString("url");
			String img=object.optString("pic");
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = url;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.mediaObject = webpage;
			msg.description = title;
			int WX_THUMB_SIZE=100;
			Bitmap bmp = returnBitmap(img);
			// 图片加载失败时不带缩略图分享
			if (bmp != null) {
				// The full-size bitmap is recycled only after the scaled copy has been made, and
				// only the thumbnail is attached to the message.
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, WX_THUMB_SIZE, WX_THUMB_SIZE,
						true);
				msg.setThumbImage(thumbBmp);
				bmp.recycle();
			}
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds gives each request a distinct transaction id.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession	: SendMessageToWX.Req.WXSceneTimeline;
			api.sendReq(req);	
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	// Sends a QQ share built from the same title/url/pic JSON as wechatShare, with req_type 1;
	// BaseUiListener reports the outcome as a toast. Malformed JSON is printed and nothing is
	// sent.
	private void sharetoqq(String json) {
		try {
			JSONObject object = new JSONObject(json);
			String title = object.optString("title");
			String url = object.optString("url");
			String img = object.optString("pic");
			Bundle params = new Bundle();
			params.putInt("req_type", 1);
			params.putString("title", title);
			params.putString("targetUrl", url);
			params.putString("imageUrl", img);
			params.putString("appName", qqAPP_ID);
			mTencent.shareToQQ(MainActivity.this, params, new BaseUiListener());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	// Called from the page bridge with the share JSON. Item positions 0, 1 and 2 map to WeChat
	// session, WeChat timeline and QQ.
	public void showdialog(String json) {// 分享
		String []array = new String[]{"分享到微信好友","分享到微信朋友圈","分享到QQ"};
		final String js = json;
		Dialog alertDialog = new AlertDialog.Builder(this)
				.setTitle("选择分享方式！")
				.setIcon(R.drawable.ic_16)
				.setItems(array,new DialogInterface.OnClickListener() {
			        @Override
			        public void onClick(DialogInterface dialog, int which) {
			        	if (which==0) {
			        		wechatShare(0,js);
						}else if (which==1) {
							wechatShare(1,js);
						}else if (which==2) {
							sharetoqq(js);
						}
			        }
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override 
					public void onClick(DialogInterface dialog, int which) { 
					} 
				}).create();
		alertDialog.show();
	}
	// Fetches an image over HTTP and decodes it. The result is null when the URL is malformed, for
	// example an empty pic value (MalformedURLException is an IOException), when the connection
	// fails, or when the bytes do not decode; wechatShare then shares without a thumbnail.
	private Bitmap returnBitmap(String url) {
		Bitmap bitmap = null;
		try {
			URL fileUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) fileUrl.openConnection();
			conn.setDoInput(true);
			conn.connect(); InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	//-----------------------播放全屏--------------------------------
	public boolean inCustomView() {
		return (xCustomView != null);
	}
	
	// Undoes onShowCustomView in the same order as chromeClient.onHideCustomView: it drops the
	// video view, tells the WebView through its callback, shows the page again and returns to
	// portrait.
	public void hideCustomView() {
		if (xCustomView != null) {
			xCustomView.setVisibility(View.GONE);
			video_fullView.removeView(xCustomView);
			xCustomView = null;
			video_fullView.setVisibility(View.GONE);
			xCustomViewCallback.onCustomViewHidden();
			webview_fullView.setVisibility(View.VISIBLE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	// 给内嵌的浏览器设置登录cookie
	private void syncCookie(Context context, String url) {

		try {
			Log.d("Nat: webView.syncCookie.url", url);

			String cookieString ="";
			String webCookieString =SharedpreferenceUtils.getValue(MainActivity.this, "cookies", "0");
			String[] cookieparts  =  webCookieString.replaceAll(" ", "").split(";");
			for(int i=0;i<cookieparts.length;i++){
				String pre =cookieparts[i];
				String[] single = pre.split("=");
				if(single[0].equals("id")){
				cookieString=single[1];
				}
			}
			// createInstance must come before CookieSyncManager.getInstance().sync() below, which
			// would fail without it.
			CookieSyncManager.createInstance(context);
			CookieManager cm = CookieManager.getInstance();
			cm.setAcceptCookie(true);
			// removeAllCookie clears cookies for every site, so after this step the id cookie set
			// below is the only cookie present.
			cm.removeSessionCookie();
			// 清除Cookies
			cm.removeAllCookie();
			String oldCookie = cm.getCookie(url);
			if (oldCookie != null) {
				Log.d("Nat: webView.syncCookieOutter.oldCookie", "cookie present");
			}
			String cookieValue = String.format("id=%s", cookieString)
					+ String.format("; domain=%s", "culture.example")
					+ String.format("; path=%s", "/");
			cm.setCookie(url, cookieValue);
			CookieSyncManager.getInstance().sync();
			String newCookie = cm.getCookie(url);
			if (newCookie != null) {
				Log.d("Nat: webView.syncCookie.newCookie", "cookie present");
			}
		} catch (Exception e) {
			Log.e("Nat: webView.syncCookie failed", e.toString());
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			int orientation = getResources().getConfiguration().orientation;
		}
		if (newConfig.hardKeyboardHidden != Configuration.HARDKEYBOARDHIDDEN_NO) {
			int hardKeyboardHidden = newConfig.hardKeyboardHidden;
		}
	}

	// 页面控件的点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// goBack is paired with popping one URL and one title, and goback stops the page that
		// follows from pushing them again. For example, personal opened at list2 size 3 sets
		// personaltag2=3; its page pushes a fourth title, and one back step pops tlist2 to 3,
		// which matches, so the icon reappears.
		case R.id.back_layout:
			goback = true;
			if (webid == 1) {
				webview1.goBack();
				list1.remove(list1.size() - 1);
				tlist1.remove(tlist1.size()-1);
				if (personaltag1 == tlist1.size()) {
					personal.setVisibility(View.VISIBLE);
				}
			} else if (webid == 2) {
				webview2.goBack();
				list2.remove(list2.size() - 1);
				tlist2.remove(tlist2.size()-1);
				if (personaltag2 == tlist2.size()) {
					personal.setVisibility(View.VISIBLE);
				}
			} else if (webid == 3) {
				webview3.goBack();
				list3.remove(list3.size() - 1);
				tlist3.remove(tlist3.size()-1);
				if (personaltag3 == tlist3.size()) {
					personal.setVisibility(View.VISIBLE);
				}
			}
			break;
		// Records the current stack depth for the back-step check, then opens the login page when
		// no userid is stored ("0") or the information page otherwise.
		case R.id.personal:
			personal.setVisibility(View.GONE);
			if (webid == 1) {
				personaltag1 = list1.size();
				if (SharedpreferenceUtils.getValue(MainActivity.this, "userid", "0").equals("0")) {
					webview1.loadUrl("http://culture.example/index.php/mobile/user/login");
				}else {
					webview1.loadUrl("http://culture.example/index.php/mobile/information");
				}
			} else if (webid == 2) {
				personaltag2 = list2.size();
				if (SharedpreferenceUtils.getValue(MainActivity.this, "userid", "0").equals("0")) {
					webview2.loadUrl("http://culture.example/index.php/mobile/user/login");
				}else {
					webview2.loadUrl("http://culture.example/index.php/mobile/information");
				}
			} else if (webid == 3) {
				personaltag3 = list3.size();
				if (SharedpreferenceUtils.getValue(MainActivity.this, "userid", "0").equals("0")) {
					webview3.loadUrl("http://culture.example/index.php/mobile/user/login");
				}else {
					webview3.loadUrl("http://culture.example/index.php/mobile/information");
				}

			}
			break;
		// Restores the title from the top of tlist2 and shows the back button only when the stack
		// holds more than one URL.
		case R.id.textview1:
			swipe_container1.setVisibility(View.GONE);
			swipe_container2.setVisibility(View.VISIBLE);
			swipe_container3.setVisibility(View.GONE);
			webid = 2;setwebview(webview2);
			if (tlist2!=null&&tlist2.size()!=0) {
				title_action.setText(tlist2.get(tlist2.size()-1));
			}
			if (list2.size() <= 1) {
				back_layout.setVisibility(View.GONE);
			} else {
				back_layout.setVisibility(View.VISIBLE);
			}
			textview1.setCompoundDrawables(null, lift_check, null, null);
			textview2.setCompoundDrawables(null, ding, null, null);
			textview3.setCompoundDrawables(null, right, null, null);
			textview4.setCompoundDrawables(null, lift2, null, null);
			textview5.setCompoundDrawables(null, right2, null, null);
			break;
		// This tab needs a stored userid. When logged in it shows webview1 and loads the activity
		// index only the first time, when list1 is still empty. When logged out it shows a toast
		// and, if list2 holds at most one URL, loads the login page into the active webview2 or
		// webview3 and records the depth as personal does.
		case R.id.textview2:
			if (!SharedpreferenceUtils.getValue(MainActivity.this, "userid", "0")
					.equals("0")) {
				swipe_container1.setVisibility(View.VISIBLE);
				swipe_container2.setVisibility(View.GONE);
				swipe_container3.setVisibility(View.GONE);
				webid = 1;setwebview(webview1);
				if (list1.size()<1) {
					webview1.loadUrl("http://culture.example/index.php/mobile/activity/index");
				}
				if (tlist1!=null&&tlist1.size()!=0) {
					title_action.setText(tlist1.get(tlist1.size()-1));
				}
				if (list1.size() <= 1) {
					back_layout.setVisibility(View.GONE);
				} else {
					back_layout.setVisibility(View.VISIBLE);
				}
			}else {
				if (list2.size()<=1) {
					if (webid == 2) {
						webview2.loadUrl("http://culture.example/index.php/mobile/user/login");
						personal.setVisibility(View.GONE);
						personaltag2 = list2.size();
					} else if (webid == 3) {
						webview3.loadUrl("http://culture.example/index.php/mobile/user/login");
						personal.setVisibility(View.GONE);
						personaltag3 = list3.size();
					}
				}
				Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
			}
			textview1.setCompoundDrawables(null, lift, null, null);
			textview2.setCompoundDrawables(null, ding_check, null, null);
			textview3.setCompoundDrawables(null, right, null, null);
			textview4.setCompoundDrawables(null, lift2, null, null);
			textview5.setCompoundDrawables(null, right2, null, null);
			break;
		case R.id.textview3:
			swipe_container1.setVisibility(View.GONE);
			swipe_container2.setVisibility(View.GONE);
			swipe_container3.setVisibility(View.VISIBLE);
			webid = 3;setwebview(webview3);
			if (tlist3!=null&&tlist3.size()!=0) {
				title_action.setText(tlist3.get(tlist3.size()-1));
			}
			if (list3.size()<1) {
				webview3.loadUrl("http://culture.example/Mobile/NeedTotal");
			}
			if (list3.size() <= 1) {
				back_layout.setVisibility(View.GONE);
			} else {
				back_layout.setVisibility(View.VISIBLE);
			}
			textview1.setCompoundDrawables(null, lift, null, null);
			textview2.setCompoundDrawables(null, ding, null, null);
			textview3.setCompoundDrawables(null, right_check, null, null);
			textview4.setCompoundDrawables(null, lift2, null, null);
			textview5.setCompoundDrawables(null, right2, null, null);
			break;
		// Starts an activity of another app by explicit component. Any exception, including the
		// one thrown when that app is missing, leads to an offer to download its APK. The tab icon
		// is updated either way.
		case R.id.textview4:
			ComponentName lessonComponent = new ComponentName(
					// 这个是另外一个应用程序的包名
					"com.hongchan.lesson",
					// 这个参数是要启动的Activity
					"com.hongchan.meeting.activity.OnlineTraditionActivity");
			try {
				Intent intent = new Intent();
				intent.setComponent(lessonComponent);
				startActivity(intent);

			} catch (Exception e) {
				String apkUrl = "https://apps.vendor.example/apk/lesson/lesson.apk";
				showDownloadDialog(apkUrl);
				e.printStackTrace();
			}
			textview1.setCompoundDrawables(null, lift, null, null);
			textview2.setCompoundDrawables(null, ding, null, null);
			textview3.setCompoundDrawables(null, right, null, null);
			textview4.setCompoundDrawables(null, lift2_check, null, null);
			textview5.setCompoundDrawables(null, right2, null, null);
			break;
		// Same launch pattern as the tab above, but a failure only shows a toast.
		case R.id.textview5:
			ComponentName valentinoComponent = new ComponentName(
					// 这个是另外一个应用程序的包名
					"com.hongchan.valentino",
					// 这个参数是要启动的Activity
					"com.hongchan.electricity.activity.LoadingActivity");
			try {
				Intent intent = new Intent();
				intent.setComponent(valentinoComponent);
				startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(this, "没有找到入口！", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
			textview1.setCompoundDrawables(null, lift, null, null);
			textview2.setCompoundDrawables(null, ding, null, null);
			textview3.setCompoundDrawables(null, right, null, null);
			textview4.setCompoundDrawables(null, lift2, null, null);
			textview5.setCompoundDrawables(null, right2_check, null, null);
			break;
		default:
			break;
		}
	}

	// On confirm, the file name is the URL with everything up to its last slash removed, because
	// the greedy (.)+ runs to the final "/"; a URL ending in /apk/name.apk yields "name.apk".
	// DownloadUtil then downloads under that name.
	protected void showDownloadDialog(final String url) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				MainActivity.this);
		builder.setMessage("您还没有该应用，是否下载？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String fileName = url.replaceAll(
								"(http://|https://){1}(.)+(/)", "");
						DownloadUtil fileDownLoadUtil = DownloadUtil.getInstance(MainActivity.this);
						fileDownLoadUtil.setFileName(fileName);
						fileDownLoadUtil.download(url);
						Toast.makeText(MainActivity.this, "应用正在下载,WIFI下更省流量！",Toast.LENGTH_SHORT).show();
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	// Page-side browser callbacks: load progress, the page title shown in title_action, JavaScript
	// alerts, file inputs forwarded to MainActivity, and fullscreen video.
	class chromeClient extends WebChromeClient {
		private View xprogressvideo;
		private OpenFileChooserCallBack mOpenFileChooserCallBack;

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Activity.setProgress takes 0..10000 while WebView reports 0..100, so 50 percent
			// becomes 5000.
			MainActivity.this.setProgress(newProgress * 100);// 动态显示载入进度
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			// A "page not found" title is replaced by the app's own title. Whatever ends up in
			// title_action is what onPageFinished pushes onto the title stack.
			if (title.equals("找不到网页")) {
				title_action.setText("传统文化地图");
			} else {
				title_action.setText(title);
			}
			super.onReceivedTitle(view, title);
		}
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			// The alert is only logged and confirmed; returning true tells the WebView it was
			// handled, so no dialog appears and the page script carries on.
			Log.d("LOG_TAG", message);
			result.confirm();
			return true;
		}

		public chromeClient(OpenFileChooserCallBack openFileChooserCallBack) {
			mOpenFileChooserCallBack = openFileChooserCallBack;
		}

		/**
		 * The one- and three-argument forms forward to the two-argument form with an empty or
		 * unchanged accept type; all of them end in MainActivity.openFileChooserCallBack.
		 */
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			openFileChooser(uploadMsg, "");
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType, String capture) {
			openFileChooser(uploadMsg, acceptType);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
			mOpenFileChooserCallBack.openFileChooserCallBack(uploadMsg, acceptType);
		}

		// Android 5.0 起网页选择文件调用此方法
		@Override
		public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
				FileChooserParams fileChooserParams) {
			// The single-Uri callback is adapted to the array form: a picked Uri becomes a
			// one-element array and null stays null, which the WebView treats as a cancel.
			// Returning true promises that the callback will be answered.
			openFileChooser(new ValueCallback<Uri>() {
				@Override
				public void onReceiveValue(Uri value) {
					filePathCallback.onReceiveValue(value == null ? null : new Uri[] { value });
				}
			}, "");
			return true;
		}

		// 播放网络视频时全屏会被调用的方法
		public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
			// Landscape is requested and the page hidden even when a view is already showing. In
			// that case the new view is ended at once through its callback and the existing one
			// stays.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			webview_fullView.setVisibility(View.INVISIBLE);
			// 如果已有全屏视图，立即结束新的视图
			if (xCustomView != null) {
				callback.onCustomViewHidden();
				return;
			}
			video_fullView.addView(view);
			xCustomView = view;
			xCustomViewCallback = callback;
			video_fullView.setVisibility(View.VISIBLE);
		}

		// 视频播放退出全屏会被调用的
		public void onHideCustomView() {
			// A hide with no fullscreen view present is ignored. Otherwise it does the same as
			// hideCustomView, but switches to portrait first.
			if (xCustomView == null)// 不是全屏播放状态
				return;
			// Hide the custom view.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			xCustomView.setVisibility(View.GONE);
			video_fullView.removeView(xCustomView);
			xCustomView = null;
			video_fullView.setVisibility(View.GONE);
			xCustomViewCallback.onCustomViewHidden();
			webview_fullView
					.setVisibility(View.VISIBLE);
		}

		// 视频加载时进程loading
		public View getVideoLoadingProgressView() {
			// The loading view is inflated once, on first request, and the same instance is
			// returned on every later call.
			if (xprogressvideo == null) {
				LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
				xprogressvideo = inflater.inflate(R.layout.video_loading_progress,
						null);
			}
			return xprogressvideo;
		}

	}

	// Keeps the page's callback until an image is chosen or the choice is cancelled, then asks
	// where the image should come from.
	@Override
	public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
		mUploadMsg = uploadMsg;
		showImageSourceDialog();
 
	}
 
	// Every way out of this dialog must answer mUploadMsg. Cancel and the negative button answer
	// null, and picking an item starts an activity whose result comes back in onActivityResult.
	protected void showImageSourceDialog() {
		new AlertDialog.Builder(this).setTitle("选择图片").setOnCancelListener(new UploadCancelListener()).setItems(items, new DialogInterface.OnClickListener() {
			 
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					// ACTION_GET_CONTENT is tried first; if no app handles it, ACTION_PICK on the
					// media store is tried, and if that fails too the page gets null.
					try {
						Intent intent = new Intent();
						intent.setType("image/*");
						intent.setAction(Intent.ACTION_GET_CONTENT);
						startActivityForResult(intent, START_ALBUM_REQUESTCODE);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
						try {
							Intent intent = new Intent(Intent.ACTION_PICK);
							intent.setDataAndType( android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
							startActivityForResult(intent, START_ALBUM_REQUESTCODE);
						} catch (Exception e2) {
							e2.printStackTrace();
							if (mUploadMsg!=null) {
								mUploadMsg.onReceiveValue(null);
								mUploadMsg =null;
							}
						}
					}
					break;
		
				case 1:
					// The photo is written to the external storage root under the timestamp name;
					// the camera intent returns no data, so the file path is the only way to find
					// the result.
					TMP_PATH = String.valueOf(new Date().getTime());
					final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), TMP_PATH+ ".jpg")));
					startActivityForResult(intent, CAMERA_WITH_DATA);
					break;
				}
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			 
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (mUploadMsg!=null) {
					mUploadMsg.onReceiveValue(null);
					mUploadMsg =null;
				}
			}
		}).show();
	}
 
	@SuppressLint("NewApi") 
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case START_ALBUM_REQUESTCODE:
			// A content Uri is turned into a file path when the media store has one; otherwise the
			// original Uri is passed on.
			if (data!=null) {
				System.out.println("data.getData()=="+data.getData());
				String path = getFilePath(data.getData());
				// The extension is only printed: a path ending in b.jpg gives ".jpg", and a null
				// path or one without a dot gives "".
				String name=path == null || path.lastIndexOf(".") < 0 ? "" : path.substring(path.lastIndexOf("."));
				System.out.println("扩展名=="+name);
				mUploadMsg.onReceiveValue(path == null ? data.getData() : Uri.fromFile(new File(path)));
			}else {
				if (mUploadMsg!=null) {
					mUploadMsg.onReceiveValue(null);
					mUploadMsg =null;
				}
			}
			break;
 
		case CAMERA_WITH_DATA:
			// The path is rebuilt from TMP_PATH the same way as in the capture intent. A cancelled
			// capture leaves no file, so the page gets null.
			final File file = new File(Environment.getExternalStorageDirectory() + "/" +	 TMP_PATH + ".jpg");
			if (file.exists()) {
				mUploadMsg.onReceiveValue(Uri.fromFile(file));
			}else {
				if (mUploadMsg!=null) {
					mUploadMsg.onReceiveValue(null);
					mUploadMsg =null;
				}
			}
			break;
		case CROP_RESULT_CODE:
			if (imageUri!=null) {
				mUploadMsg.onReceiveValue(imageUri);
			}
			break;
 
		default:
			break;
		}
 
		super.onActivityResult(requestCode, resultCode, data);
	}

	// Handles a dismissal by the back key or an outside touch, which neither item nor button
	// catches, and answers null so the page's file input is not left waiting.
	private class UploadCancelListener implements DialogInterface.OnCancelListener {
		 
		@Override
		public void onCancel(DialogInterface dialogInterface) {
			if (mUploadMsg!=null) {
				mUploadMsg.onReceiveValue(null);
				mUploadMsg =null;
			}
		}
	}
	/** * 根据URI获取文件绝对路径 */ 
	public String getFilePath(Uri mUri) { 
		System.out.println("uri=="+mUri); 
		String path; 
		try { 
			if (mUri.getScheme().equals("file")) { 
				System.out.println("mUri.getPath()=="+mUri.getPath());
				path = mUri.getPath(); 
			} else if (mUri.getScheme().equals("content")) {
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(mUri,
							filePathColumn, null, null, null); 
				if (cursor != null) { 
					int colunm_index = cursor.getColumnIndex( MediaStore.Images.Media.DATA); 
					path = colunm_index < 0 || !cursor.moveToFirst() ? null : cursor.getString(colunm_index);
					cursor.close();
					System.out.println("path:=====" + path);
				} else { 
					path = getFilePathByUri(mUri);
				} 
			} else { 
				System.out.println("getFilePathByUri(mUri)=="+ getFilePathByUri(mUri)); 
				path = getFilePathByUri(mUri); 
			} 
		} catch (FileNotFoundException e) { 
			path = null;
		} 
		return path; 
	}
	private String getFilePathByUri(Uri mUri) throws FileNotFoundException { 
		// Queries every column and reads DATA from the first row; the result is null when there is
		// no cursor, no such column or no rows.
		Cursor cursor = getContentResolver().query(mUri, null, null, null, null); 
		if (cursor == null) {
			return null;
		}
		int colunm_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
		String path = colunm_index < 0 || !cursor.moveToFirst() ? null : cursor.getString(colunm_index);
		cursor.close();
		System.out.println("path:=====" + path);
		return path; 
	}
	// Passes the download URL to whichever app handles ACTION_VIEW, usually a browser, which then
	// performs the download.
	private class MyWebViewDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}
	class WebViewClientEmb extends WebViewClient {
		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}
		// 设置不用系统浏览器打开,直接显示在当前Webview
		@Override
		public boolean shouldOverrideUrlLoading(WebView view,String url) {
			view.loadUrl(url);
			Log.e("copyBackForwardList", "Overr = "
					+ view.copyBackForwardList().getSize());
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The progress dialog opened here is closed in onPageFinished or onReceivedError. When
			// a userid is stored, the login cookie is written before the page continues loading.
			Utilsa.startProgressDialog(MainActivity.this);
			if (!SharedpreferenceUtils.getValue(MainActivity.this, "userid", "0").equals("0")) {
				syncCookie(MainActivity.this, url);
			}
			// A new page is pushed onto the active URL stack unless goback marks this load as a
			// back step or a reload.
			if (webid == 1) {
				if (goback) {
				} else {
					list1.add(url);
				}
			} else if (webid == 2) {
				if (goback) {
				} else {
					list2.add(url);
				}
			} else if (webid == 3) {
				if (goback) {
				} else {
					list3.add(url);
				}
			}
			super.onPageStarted(view, url, favicon);
			// The back button is shown only when the active stack holds at least two URLs, for
			// example after leaving the start page.
			if (webid == 1) {
				if (list1.size() <= 1) {
					back_layout.setVisibility(View.GONE);
				} else {
					back_layout.setVisibility(View.VISIBLE);
				}
			} else if (webid == 2) {
				if (list2.size() <= 1) {
					back_layout.setVisibility(View.GONE);
				} else {
					back_layout.setVisibility(View.VISIBLE);
				}
			} else if (webid == 3) {
				if (list3.size() <= 1) {
					back_layout.setVisibility(View.GONE);
				} else {
					back_layout.setVisibility(View.VISIBLE);
				}
			}
			// A fresh load hides the error page; onPageFinished makes the WebView itself visible
			// again.
			error_page.setVisibility(View.GONE);
			Log.e("copyBackForwardList", "Started = "
					+ view.copyBackForwardList().getSize());
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Completes the pre-KitKat deferred image loading set up in setwebview.
			if (!view.getSettings().getLoadsImagesAutomatically()) {
				view.getSettings().setLoadsImagesAutomatically(true);
			}
			super.onPageFinished(view, url);
		    view.setVisibility(View.VISIBLE);
		    CookieManager cookieManager = CookieManager.getInstance();
	           String CookieStr = cookieManager.getCookie(url);
	           // While logged out, the page's cookies are scanned for an "id" pair. The first
	           // match stores that value as userid and keeps the whole cookie string for
	           // syncCookie.
	           if (SharedpreferenceUtils.getValue(MainActivity.this, "userid", "0").equals("0")) {
				if (CookieStr != null) {
					String cookieparts  = CookieStr.replaceAll(" ", "");
					String[] split = cookieparts.split(";");
					for(int i=0;i<split.length;i++){
						String pre =split[i];
						String[] single = pre.split("=");
						if(single[0].equals("id")){
							SharedpreferenceUtils.setValue(MainActivity.this, "userid", single[1]);
							SharedpreferenceUtils.setValue(MainActivity.this, "cookies", CookieStr);
							// After login, list2 and tlist2 start over with only this page, so
							// back navigation cannot return to the login screen and the back
							// button is hidden.
							list2=new ArrayList<String>();
							tlist2=new ArrayList<String>();
							list2.add(url);
							tlist2.add(title_action.getText().toString());
							back_layout.setVisibility(View.GONE);
							personal.setVisibility(View.VISIBLE);
							System.out.println("SharedpreferenceUtils=="+single[0]);
							break;
						}else {
							System.out.println("SharedpreferenceUtils=="+single[0]);
						}
						}
					
				}}
				Log.e("culture", "Cookies present = " + (CookieStr != null));
			// goback is cleared here, so a back step or reload suppresses pushes for exactly one
			// started and finished page. Otherwise the current title is pushed to match the URL
			// pushed in onPageStarted.
			if (webid == 1) {
				if (goback) {
					goback = false;
				} else {
					tlist1.add(title_action.getText().toString());
				}
			} else if (webid == 2) {
				if (goback) {
					goback = false;
				} else {
					tlist2.add(title_action.getText().toString());
				}
			} else if (webid == 3) {
				if (goback) {
					goback = false;
				} else {
					tlist3.add(title_action.getText().toString());
				}
			}
			// All three spinners are stopped because only one container is visible at a time and
			// it is not tracked which one started the refresh.
			swipe_container1.setRefreshing(false);
			swipe_container2.setRefreshing(false);
			swipe_container3.setRefreshing(false);
			Utilsa.stopProgressDialog();
			Log.e("copyBackForwardList", "Finished = "
					+ view.copyBackForwardList().getSize());
		}
		/**
		 * 重写onReceivedError方法，当发生加载错误时，会回调这个函数。在这里面显示我们自定义的错误提示页面即可。
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
			// The WebView is hidden and the error page shown until the next onPageStarted hides it
			// again; the progress dialog is closed here because onPageFinished may not come.
			view.setVisibility(View.GONE);
			error_page.setVisibility(View.VISIBLE);
			Utilsa.stopProgressDialog();
			Toast toast = Toast.makeText(getApplicationContext(),
					"请检查您的网络！", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	// Exposed to pages as "culture": the page passes its share JSON, and showdialog offers the
	// WeChat and QQ targets.
	class DemoJavaScriptInterface {
		@JavascriptInterface
		public void clickOnAndroid(String json) {
			showdialog(json);
		}
	}
	// Exposed to pages as "loction"; a call with no arguments opens FavoriteDemo.
	class  LoctionJavaScriptInterface{
		@JavascriptInterface
		public void clickOnAndroid() {
			Intent intent = new Intent();  
			intent.setClass(MainActivity.this, FavoriteDemo.class);  
			startActivity(intent); 
		}
	}
	/**
	 * qq分享
	 *
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			// The response is cast to JSONObject before a success toast, which is the only thing
			// the result is used for.
			doComplete((JSONObject)response);
		}
		protected void doComplete(JSONObject values) {
			Toast.makeText(MainActivity.this, "分享成功",Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onError(UiError e) {
			Toast.makeText(MainActivity.this, "分享失败",Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onCancel() {
			Toast.makeText(MainActivity.this, "分享取消",Toast.LENGTH_SHORT).show();
		}
	}

	private SDKReceiver mReceiver;

	/**
	 * 构造广播监听类，监听 SDK key 验证以及网络异常广播
	 */
	public class SDKReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String s = intent.getAction();
			Log.d(LTAG, "action: " + s);
			if (s.equals("permission check error")) {
				Log.d(LTAG,"key 验证出错! 请在 AndroidManifest.xml 文件中检查 key 设置");
			} else if (s.equals("permission check ok")) {
				Log.d(LTAG,"key 验证成功! 功能可以正常使用");
			} else if (s.equals("network error")) {
			}
		}
	}
	private int getStatusBarHeight() {
		Resources resources = this.getResources();
		// The status bar height comes from the platform's "status_bar_height" dimension, looked up
		// by name, in pixels.
		int resourceId = resources.getIdentifier("status_bar_height", "dimen",
				"android");
		int height = resources.getDimensionPixelSize(resourceId);
		Log.v("dbw", "Status height:" + height);
		return height;
	}

	// Every WebView is paused through reflection, then the active one again directly along with
	// pauseTimers, which pauses timers for all WebViews in the process. A reflection failure skips
	// the rest of the block, including the orientation reset.
	@SuppressLint("NewApi")
	@Override
	protected void onPause() {
		super.onPause();
		try {
			webview1.getClass()
			.getMethod("onPause", new Class[] { }).invoke(webview1, new Object[]{});
			webview2.getClass()
			.getMethod("onPause", new Class[] { }).invoke(webview2, new Object[]{});
			webview3.getClass()
			.getMethod("onPause", new Class[] { }).invoke(webview3, new Object[]{});
			if (webid == 1) {
				webview1.onPause();
				webview1.pauseTimers();
			} else if (webid == 2) {
				webview2.onPause();
				webview2.pauseTimers();
			} else if (webid == 3) {
				webview3.onPause();
				webview3.pauseTimers();
			}
			// Portrait is forced unless landscape was requested, which happens during fullscreen
			// video.
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	// Mirrors onPause: every WebView is resumed through reflection, then the active one directly
	// along with resumeTimers.
	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		try {
			webview1.getClass()
			.getMethod("onResume", new Class[] { }).invoke(webview1, new Object[]{});
			webview2.getClass()
			.getMethod("onResume", new Class[] { }).invoke(webview2, new Object[]{});
			webview3.getClass()
			.getMethod("onResume", new Class[] { }).invoke(webview3, new Object[]{});
			if (webid == 1) {
				webview1.onResume();
				webview1.resumeTimers();
			} else if (webid == 2) {
				webview2.onResume();
				webview2.resumeTimers();
			} else if (webid == 3) {
				webview3.onResume();
				webview3.resumeTimers();
			}
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in onCreate; any fullscreen video view is also
		// detached.
		unregisterReceiver(mReceiver);
		video_fullView.removeAllViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Fullscreen video is closed first. Otherwise the active stack is popped when it holds
		// more than one URL, as back_layout does. With one URL left, the first press shows a hint
		// and a second within waitTime finishes: presses at 10000 and 11200 ms are 1200 apart,
		// under 1500, so the activity closes.
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			if(inCustomView()) {
				hideCustomView();
			}else if (webid == 1) {
				if (list1.size() > 1) {
					goback = true;
					webview1.goBack();
					list1.remove(list1.size()-1);
					tlist1.remove(tlist1.size()-1);
					if (personaltag1 == tlist1.size()) {
						personal.setVisibility(View.VISIBLE);
					}
				} else {
					goback = false;
					long currentTime = System.currentTimeMillis();
					if ((currentTime - touchTime) >= waitTime) {
						touchTime = currentTime;
						Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
					} else {
						finish();
					}
				}
			} else if (webid == 2) {
				if (list2.size() > 1) {
					goback = true;
					webview2.goBack();
					list2.remove(list2.size()-1);
					tlist2.remove(tlist2.size()-1);
					if (personaltag2 == tlist2.size()) {
						personal.setVisibility(View.VISIBLE);
					}
				} else {
					goback = false;
					long currentTime = System.currentTimeMillis();
					if ((currentTime - touchTime) >= waitTime) {
						touchTime = currentTime;
						Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
					} else {
						finish();
					}
				}
			} else if (webid == 3) {
				if (list3.size() > 1) {
					goback = true;
					webview3.goBack();
					list3.remove(list3.size()-1);
					tlist3.remove(tlist3.size()-1);
					if (personaltag3 == tlist3.size()) {
						personal.setVisibility(View.VISIBLE);
					}
				} else {
					goback = false;
					long currentTime = System.currentTimeMillis();
					if ((currentTime - touchTime) >= waitTime) {
						touchTime = currentTime;
						Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
					} else {
						finish();
					}
				}
			}
			// Consuming the back key keeps the system from finishing the activity; only finish()
			// above closes it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
