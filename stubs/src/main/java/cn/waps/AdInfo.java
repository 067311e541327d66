// Stand-in for the Waps ad / points SDK, which no registry serves: a plain ad with a name and a text.
package cn.waps;

public class AdInfo {

    private final String adName;
    private final String adText;

    public AdInfo(String adName, String adText) {
        this.adName = adName;
        this.adText = adText;
    }

    public String getAdName() {
        return adName;
    }

    public String getAdText() {
        return adText;
    }
}
