/*
 * Carries one list of categories together with the vid, vin and ymms it belongs to, plus a beta
 * flag.
 */
package app.chrome;

import app.entity.BaseEntity;

import java.util.ArrayList;

public final class ChromeData extends BaseEntity {

    /**
     * Only the one-argument constructor sets vid; the no-argument constructor leaves it at 0, and
     * no setter changes it.
     */
    private long vid;
    private String vin;
    private String ymms;
    private ArrayList<ChromeCategory> data;
    private boolean isBeta;

    public final ArrayList<ChromeCategory> getData() {
        return data;
    }

    public final String getVin() {
        return vin;
    }

    public final String getYmms() {
        return ymms;
    }

    /**
     * False both when no list was set and when the list is empty.
     */
    public final boolean hasData() {
        return data != null && data.size() > 0;
    }

    public ChromeData(long vid) {
        this.vid = vid;
    }

    public ChromeData() {
    }

    @Override
    public final String toString() {
        return "ChromeData [vid=" + vid + ", vin=" + vin + ", ymms=" + ymms + ", isBeta=" + isBeta + ", data="
            + data + "]";
    }

    public final boolean isBeta() {
        return isBeta;
    }

    public final void setBeta(boolean isBeta) {
        this.isBeta = isBeta;
    }

    public final void setData(ArrayList<ChromeCategory> data) {
        this.data = data;
    }

    public final void setVin(String vin) {
        this.vin = vin;
    }

    public final void setYmms(String ymms) {
        this.ymms = ymms;
    }
}
