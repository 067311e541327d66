// Stand-in for the Waps ad / points SDK, which no registry serves: the callback for a points query.
package cn.waps;

/**
 * Receives the answer of {@link AppConnect#getPoints(UpdatePointsNotifier)}.
 */
public interface UpdatePointsNotifier {

    void getUpdatePoints(String currencyName, int pointTotal);

    void getUpdatePointsFailed(String error);
}
