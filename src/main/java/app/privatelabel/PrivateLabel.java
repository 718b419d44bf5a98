package app.privatelabel;

import com.valnevex.marketplace.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

/**
 * One marketplace the app serves (1 is the US market, 29 Canada), as stored in the PrivateLabels
 * table: its country, contact, languages and whether the user has accepted its terms of use.
 */
public class PrivateLabel implements Serializable {

    private int privateLabelId;
    private String name;
    private String country;
    private String email;
    private String phone;
    private ArrayList<Locale> locales = new ArrayList<>();
    private boolean acceptedTou;
    private boolean defaultLabel;

    public int getPrivateLabelId() {
        return privateLabelId;
    }

    public void setPrivateLabelId(int privateLabelId) {
        this.privateLabelId = privateLabelId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public ArrayList<Locale> getLocales() {
        return locales;
    }

    public void setLocales(ArrayList<Locale> locales) {
        this.locales = locales;
    }

    public boolean isAcceptedTou() {
        return acceptedTou;
    }

    public void setAcceptedTou(boolean acceptedTou) {
        this.acceptedTou = acceptedTou;
    }

    public boolean isDefaultLabel() {
        return defaultLabel;
    }

    public void setDefaultLabel(boolean defaultLabel) {
        this.defaultLabel = defaultLabel;
    }

    public boolean isSpecialLabel() {
        return privateLabelId == 1;
    }

    /**
     * A language can be picked only where the market has more than one.
     */
    public boolean isLanguageSelectable() {
        return locales.size() > 1;
    }

    /**
     * Prefix of the keys under which this market's choices are kept in preferences.
     */
    public String getPreferencePrefix() {
        return privateLabelId + "_";
    }

    public int getFlagResource() {
        return "CA".equals(country) ? R.drawable.flag_ca : R.drawable.flag_us;
    }
}
