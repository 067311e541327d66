/*
 * Switches the current window between a dimmed night brightness and the brightness saved earlier,
 * and reads or writes the system brightness settings. setBrightness(true) first stores the system
 * level through Configs and then dims the window. setBrightness(false) restores that stored value,
 * which is 50 if night mode was never entered.
 */
package com.dranevex.funymaster.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.net.Uri;
import android.provider.Settings;
import android.view.WindowManager;

public class ScreenBrightnessTool {
	public static void setBrightness(Activity activity, boolean isNightModel) {
		int value;

		if (isNightModel) {
			int defaultBrightness = getScreenBrightness(activity);
			new Configs(activity).saveDefaultBright(defaultBrightness);
			// Night brightness is a tenth of the system level with a floor of 3: 200 becomes 20,
			// and 25 becomes 2, which is raised to 3.
			defaultBrightness /= 10;
			if (defaultBrightness <= 3)
				defaultBrightness = 3;

			value = defaultBrightness;
		} else {
			value = new Configs(activity).getDefaultBright();
		}

		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// Maps the 0–255 scale to the window's 0–1 fraction, so 20 gives about 0.078. Only this
		// window changes, not the system setting.
		lp.screenBrightness = ((float) value) * (1f / 255f);
		activity.getWindow().setAttributes(lp);
	}

    /**
     * 获取当前系统亮度值
     */
    public static int getScreenBrightness(Activity activity){
        // Returns 0 when the setting cannot be read.
        int nowBrightnessValue = 0;
        ContentResolver resolver = activity.getContentResolver();
        try {
            nowBrightnessValue = android.provider.Settings.System.getInt(
                    resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nowBrightnessValue;
    }
    public static boolean isAutoBrightness(ContentResolver aContentResolver) {  
        boolean automicBrightness = false;  
        try {  
            automicBrightness = Settings.System.getInt(aContentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE) ==   
                    Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;  
        } catch (Settings.SettingNotFoundException e) {  
            e.printStackTrace();  
        }  
        // Returns false when the brightness mode setting is missing.
        return automicBrightness;  
        }  

	/**
	 * 保存亮度设置状态
	 * 
	 * @param resolver
	 * @param brightness
	 */
	public static void saveBrightness(ContentResolver resolver, int brightness) {
		Uri uri = android.provider.Settings.System
				.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
		android.provider.Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS,
				brightness);
		// Notifies observers of the brightness setting URI that its value changed.
		resolver.notifyChange(uri, null);
	}
}
