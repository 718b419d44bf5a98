/*
 * Holds post-sale inspection details: a disclaimer, the psipdfdesktop string and a list of id/name
 * options; toString prints all three.
 */
package app.autobid4;

import androidx.emoji2.text.SharedSteps;

import app.bid.ServiceUtils;

import app.entity.BaseEntity;

import java.util.ArrayList;

public final class PsiInfo extends BaseEntity {
    /**
     * Has a setter but no getter; only toString reads it here.
     */
    private String psiDisclaimer;
    /**
     * A non-empty list makes AutoBidState.isValid require a positive postSaleInspectionId; null
     * and empty lists both skip that rule.
     */
    private ArrayList<IdNamePair> psiOptions;
    private String psipdfdesktop;

    public final ArrayList<IdNamePair> getPsiOptions() {
        return this.psiOptions;
    }

    public final String getPsipdfdesktop() {
        return this.psipdfdesktop;
    }

    public final void setPsiDisclaimer(String str) {
        this.psiDisclaimer = str;
    }

    public final void setPsiOptions(ArrayList<IdNamePair> arrayList) {
        this.psiOptions = arrayList;
    }

    public final void setPsipdfdesktop(String str) {
        this.psipdfdesktop = str;
    }

    @Override
    public final String toString() {
        StringBuilder sb = ServiceUtils.startBuilder("PsiInfo [psiDisclaimer=");
        sb.append(this.psiDisclaimer);
        sb.append(", psipdfdesktop=");
        sb.append(this.psipdfdesktop);
        sb.append(", psiOptions=");
        return SharedSteps.appendObjectAndString(sb, this.psiOptions, "]");
    }
}
