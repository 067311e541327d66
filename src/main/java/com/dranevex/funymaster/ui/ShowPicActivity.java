/*
 * Shows one image from an intent URL inside a WebView, under a title taken from the DESC extra.
 * onCreate binds the views, reads the extras through initMainViews, then installs a chrome client
 * that turns load progress into the wheel's angle and a view client that swaps the wheel for the
 * web view when a page finishes. On a load error it shows a bundled 404 page instead. The image is
 * shown by loading a small HTML string whose img tag points at the URL. initMainViews has to run
 * after injection, since it uses the bound views, and before the HTML is built, since it sets url.
 */
package com.dranevex.funymaster.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dranevex.funymaster.R;
import com.dranevex.funymaster.view.ProgressWheel;

public class ShowPicActivity extends BaseActivity {

	/**
	 * Intent extra key for the address of the image to show.
	 */
	public static final String IMAGE_URL = "image_url";
	/**
	 * Intent extra key for the text shown as the title.
	 */
	public static final String DESC = "desc";
	@InjectView(R.id.title_center_txt)
	TextView title;
	@InjectView(R.id.main_gif_detail)
	WebView webview;
	@InjectView(R.id.progressWheel)
	ProgressWheel progressWheel;

	/**
	 * Image address read from the IMAGE_URL extra in initMainViews; it is placed into the HTML
	 * page that onCreate loads.
	 */
	private String url;
	PlayGifThread thread;
	String[] urls = new String[10];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.showgif);
		
		urls = "data/attachment/forum/201310/05/1310052212b794d72bce283f97.jpg,data/attachment/forum/201310/05/1310052212bcfd1e182c06157c.jpg,data/attachment/forum/201310/05/13100522125430cdd927aaa1d9.jpg,data/attachment/forum/201310/05/131005221226757b660a9b83d4.jpg,data/attachment/forum/201310/05/1310052212918ff724498d37fa.jpg,data/attachment/forum/201310/05/13100522126c348472a0d58d4e.jpg,data/attachment/forum/201310/05/1310052212df8661f4634eed94.jpg,data/attachment/forum/201310/05/131005221237f3b94df31a583a.jpg,data/attachment/forum/201310/05/13100522128f07da2482532379.jpg,data/attachment/forum/201310/05/1310052212db8cd9ef23b743a3.jpg,data/attachment/forum/201310/05/13100522128cae9b48e5cf2e20.jpg,data/attachment/forum/201310/05/1310052212ae3c0200378f5f9d.jpg,data/attachment/forum/201310/05/131005221233e9327250094fb2.jpg,data/attachment/forum/201310/05/1310052212d6bdf6c925eb93f9.jpg,data/attachment/forum/201310/05/1310052212f0bd8db430583256.jpg,data/attachment/forum/201310/05/131005221266b3875568357b12.jpg,data/attachment/forum/201310/05/1310052212db3be77e626095dc.jpg,data/attachment/forum/201310/05/13100522125bb24a59e86d227e.jpg,data/attachment/forum/201310/05/13100522125f917b3489d2ac45.jpg,data/attachment/forum/201310/05/13100522129cc03ea10bf0a64f.jpg,data/attachment/forum/201310/05/1310052212541a21d60c62bd1b.jpg,data/attachment/forum/201310/05/1310052212e6fd634fc86ee831.jpg,data/attachment/forum/201310/05/1310052212ad1510c2ba9c6851.jpg,data/attachment/forum/201310/05/1310052212baf3722be57e8b93.jpg,data/attachment/forum/201310/05/13100522129e4a21bb6321a676.jpg,data/attachment/forum/201310/05/131005221278657e822718eefd.jpg,data/attachment/forum/201310/05/1310052212c72aaf912daedb98.jpg,data/attachment/forum/201310/05/13100522121b13a28df6ec5a6f.jpg,data/attachment/forum/201310/05/1310052212114681741d6e6b9a.jpg,data/attachment/forum/201310/05/1310052212092e4bb15f426490.jpg,data/attachment/forum/201310/05/13100522127dc37fb91fa93582.jpg,data/attachment/forum/201310/05/131005221207511455887384b8.jpg,data/attachment/forum/201310/05/1310052212a3080c3e216382e8.jpg,data/attachment/forum/201310/05/13100522120d70378960209b10.jpg,data/attachment/forum/201310/05/1310052212cb371de03ae9d698.jpg,data/attachment/forum/201310/05/13100522120315f07acc6095b4.jpg,data/attachment/forum/201310/05/1310052212ca2f3fc13adb397b.jpg,data/attachment/forum/201310/05/1310052212ca776abb2d3d43ce.jpg,data/attachment/forum/201310/05/1310052212a23b61e953994d9b.jpg,data/attachment/forum/201310/05/13100522127e084d391a688d52.jpg,data/attachment/forum/201310/05/131005221211eb9924aae05914.jpg,data/attachment/forum/201310/05/13100522129d62fba195f45dd4.jpg,data/attachment/forum/201310/05/1310052212acf92ca81b3ce84f.jpg,data/attachment/forum/201310/05/1310052212a7a0bbe4e23c95f5.jpg,data/attachment/forum/201310/05/13100522128392bace24c58921.jpg,data/attachment/forum/201310/05/1310052212753cf7cc89ae8859.jpg,data/attachment/forum/201310/05/13100522126718c8384b0aad00.jpg,data/attachment/forum/201310/05/1310052212a3757ddc8855dbba.jpg,data/attachment/forum/201310/05/1310052212243b94f942f0355c.jpg,data/attachment/forum/201310/05/1310052212e00de80073c54220.jpg,data/attachment/forum/201310/05/13100522120a70eafcf4bea382.jpg,data/attachment/forum/201310/05/1310052212cd4f926f7da6f79e.jpg,data/attachment/forum/201310/05/1310052212327bee827db5013c.jpg,data/attachment/forum/201310/05/1310052212f13f788699867710.jpg,data/attachment/forum/201310/05/13100522121067c05bc16db5d5.jpg,data/attachment/forum/201310/05/1310052212b4056e9d63420b3c.jpg,data/attachment/forum/201310/05/131005221262c00e6a421e8198.jpg,data/attachment/forum/201310/05/131005221261dec51885e3df38.jpg,data/attachment/forum/201310/05/1310052212966463bd4bcb9110.jpg,data/attachment/forum/201310/05/131005221219570d4ee789726d.jpg,data/attachment/forum/201310/05/1310052212aa39cdb37cbed8e4.jpg,data/attachment/forum/201310/05/1310052212236720c716850b7c.jpg,data/attachment/forum/201310/05/131005221248a5017135262176.jpg,data/attachment/forum/201310/05/13100522127fdcf689bf2ec505.jpg,data/attachment/forum/201310/05/1310052212f90319168714f8c5.jpg,data/attachment/forum/201310/05/1310052212e9eddd4524bd8b44.jpg,data/attachment/forum/201310/05/131005221289df78e5cd83a1b9.jpg,data/attachment/forum/201310/05/13100522124e438e22f455dda9.jpg,data/attachment/forum/201310/05/1310052212828e9aad9f77b7d8.jpg,data/attachment/forum/201310/05/13100522124e395f78b73d1c30.jpg,data/attachment/forum/201310/05/13100522128d2d57e11038d211.jpg,data/attachment/forum/201310/05/1310052212ae8a0a616ba5a1f4.jpg,data/attachment/forum/201310/05/1310052212658f22e10253c36e.jpg,data/attachment/forum/201310/05/131005221261ff186d83925513.jpg,data/attachment/forum/201310/05/13100522124064c7b84b39e495.jpg,data/attachment/forum/201310/05/13100522125096f4c115703f6b.jpg,data/attachment/forum/201310/05/13100522122bdba9bcca499993.jpg,data/attachment/forum/201310/05/131005221265fa9ea44889da8e.jpg,data/attachment/forum/201310/05/131005221285aa0d4b7a01e5e9.jpg,data/attachment/forum/201310/05/13100522125a7f28bf5e48970a.jpg,data/attachment/forum/201310/05/1310052212c960c482e1492ba7.jpg,data/attachment/forum/201310/05/1310052212849e75b81103dbb0.jpg,data/attachment/forum/201310/05/131005221262258538b5e83c73.jpg,data/attachment/forum/201310/05/1310052212ad079fe05d754ff4.jpg"
				.split(",");
		// Injection has to follow setContentView, since the views are looked up in that layout.
		ButterKnife.inject(this);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		initMainViews();
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// WebView progress runs from 0 to 100 and is scaled to degrees: 50 gives
				// 360*50/100 = 180.
				progressWheel.setProgress(360 * newProgress / 100);
			}
		});
		webview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		webview.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Fires for the image page and also for the 404 page after an error, so the wheel
				// is hidden in both cases.
				progressWheel.setVisibility(View.GONE);
				webview.setVisibility(View.VISIBLE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// The bundled error page replaces the failed load; it then finishes like any other
				// page.
				webview.loadUrl("file:///android_asset/htmls/404.html");
			}
		});
		// the image URL is HTML-escaped before it is put into the page
		String html = "<!DOCTYPE html><html lang=\"zh-cn\"><head><title>image</title><meta charset=\"utf-8\" /><style type=\"text/css\">img{max-width:100%;min-width:100%;margin:0 auto;}</style></head><body style=\"padding:0px;margin:0;\"><img src=\"%image-url%\" /></body></html>"
				.replace("%image-url%", TextUtils.htmlEncode(url));
		// The page comes from a string, so the WebView only fetches the image that the img tag
		// names; the style stretches the image to full width with no body margin.
		webview.loadData(html, "text/html", "utf-8");
	}

	/**
	 * Reads both extras and sets the web view to run JavaScript and support zoom before any page
	 * is loaded.
	 */
	public void initMainViews() {
		url = getIntent().getStringExtra(IMAGE_URL);
		title.setText(getIntent().getStringExtra(DESC));
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setSupportZoom(true);
	}

	private void initData() {
		webview.setVisibility(View.GONE);
		thread.start();
	}

	class PlayGifThread extends Thread {
		public void run() {
			String html = "<!DOCTYPE html><html lang=\"zh-cn\"><head><title>image</title><meta charset=\"utf-8\" /><style type=\"text/css\">img{max-width:100%;min-width:100%;margin:0 auto;}</style></head><body style=\"padding:0px;margin:0;\"><img src=\"%image-url%\" /></body></html>"
					.replace("%image-url%", TextUtils.htmlEncode(url));
			webview.loadData(html, "text/html", "utf-8");
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up button closes this screen; other items go to the default handling.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
