// Stand-in for the Waps ad / offer-wall / points SDK, which no registry serves: no ads are shown
// and the points balance lives in a private preferences file (0 unless a test sets it).
package cn.waps;

import android.content.Context;
import android.content.SharedPreferences;

public class AppConnect {

    private static final String PREFS_NAME = "waps_points";
    private static final String KEY_POINTS = "points";
    private static final String CURRENCY_NAME = "积分";

    private final SharedPreferences prefs;

    private AppConnect(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The balance is kept in the preferences, so a fresh instance per call sees the same balance.
     */
    public static AppConnect getInstance(Context context) {
        return new AppConnect(context);
    }

    /**
     * Calls back at once with the currency name and the current balance.
     */
    public void getPoints(UpdatePointsNotifier notifier) {
        notifier.getUpdatePoints(CURRENCY_NAME, getBalance());
    }

    /**
     * Lowers the balance by amount; the balance does not go below 0.
     */
    public void spendPoints(int amount) {
        setBalance(getBalance() - amount);
    }

    /**
     * Shows nothing: there is no offer wall.
     */
    public void showAppOffers(Context context) {
    }

    /**
     * Shows nothing: there is no pop-up ad.
     */
    public void showPopAd(Context context) {
    }

    public AdInfo getAdInfo() {
        return new AdInfo("替身广告", "这是一条替身广告，不推广任何应用。");
    }

    /**
     * Sets the balance (not below 0). Only tests call it.
     */
    public void setPointsForTest(int points) {
        setBalance(points);
    }

    private int getBalance() {
        return prefs.getInt(KEY_POINTS, 0);
    }

    private void setBalance(int points) {
        prefs.edit().putInt(KEY_POINTS, Math.max(0, points)).commit();
    }
}
