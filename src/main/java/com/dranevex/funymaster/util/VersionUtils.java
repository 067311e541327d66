/*
 * Flags computed once at class load, each true only on exactly that API level and not on later
 * ones.
 */
package com.dranevex.funymaster.util;

import android.os.Build;

public class VersionUtils {
	public static final boolean IS_JBMR2 =  Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2;
	public static final boolean IS_ICS=  Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	/**
	 * 2.3.3 sdk是10
	 */
	public static final boolean IS_GINGERBREAD_MR1 = Build.VERSION.SDK_INT == Build.VERSION_CODES.GINGERBREAD_MR1;
}
