package com.dranevex.funymaster;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Keeps the application context for code that has no other context at hand, and sets up the
 * image loader.
 */
public class App extends Application {

	private static Context sContext;

	@Override
	public void onCreate() {
		super.onCreate();
		sContext = getApplicationContext();

		// The loader is a JVM-wide singleton; a later Application instance re-inits it with its
		// own context.
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (imageLoader.isInited()) {
			imageLoader.destroy();
		}
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
	}

	public static Context getContext() {
		return sContext;
	}
}
