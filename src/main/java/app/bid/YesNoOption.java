/*
 * Defines a yes/no answer with an id and a display name. createOptions builds the only two
 * instances made here, ids "1" and "2", from string resources, and isYes checks for id "1".
 */
package app.bid;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

import app.entity.BaseEntity;

public final class YesNoOption extends BaseEntity {
    private String answerId;
    private String name;

    /** Builds the "yes" and "no" options with capitalised labels. */
    public static ArrayList createOptions(FragmentActivity host) {
        ArrayList arrayList = new ArrayList();
        YesNoOption yesNoOption = new YesNoOption();
        yesNoOption.answerId = "1";
        // toLowerCase uses the default locale, so the casing of the label depends on the device
        // settings.
        String lowerCase = host.getString(R.string.yes).toLowerCase();
        // Uppercases only the first character: "YES" becomes "yes" and then "Yes". An empty
        // resource string makes substring(0, 1) throw StringIndexOutOfBoundsException.
        yesNoOption.name = lowerCase.substring(0, 1).toUpperCase().concat(lowerCase.substring(1));
        YesNoOption yesNoOption2 = new YesNoOption();
        yesNoOption2.answerId = "2";
        String lowerCase2 = host.getString(R.string.no).toLowerCase();
        yesNoOption2.name = lowerCase2.substring(0, 1).toUpperCase().concat(lowerCase2.substring(1));
        arrayList.add(yesNoOption);
        arrayList.add(yesNoOption2);
        return arrayList;
    }

    public final String getAnswerId() {
        return this.answerId;
    }

    public final String getName() {
        return this.name;
    }

    public final boolean isYes() {
        // Relies on "1" being the yes id set by createOptions; a null answerId throws
        // NullPointerException.
        return this.answerId.equals("1");
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        ServiceUtils.appendSimpleName(YesNoOption.class, sb, " [answerId=");
        sb.append(this.answerId);
        sb.append(", name=");
        return androidx.emoji2.text.SharedSteps.appendStringAndString(sb, this.name, "]");
    }
}
