/*
 * Pairs a string id with a name; AutoBidContext keeps lists of these for organizations and PsiInfo
 * for its options, and toString prints both in brackets.
 */
package app.autobid4;

import androidx.emoji2.text.SharedSteps;

import app.bid.ServiceUtils;

import app.entity.BaseEntity;

public final class IdNamePair extends BaseEntity {
    /**
     * A String, while AutoBidState stores chosen ids as numbers.
     */
    private String pId;
    private String pName;

    public final String getPId() {
        return this.pId;
    }

    public final String getPName() {
        return this.pName;
    }

    public final void setPId(String str) {
        this.pId = str;
    }

    public final void setPName(String str) {
        this.pName = str;
    }

    @Override
    public final String toString() {
        StringBuilder sb = ServiceUtils.startBuilder("IdNamePair [pId=");
        sb.append(this.pId);
        sb.append(", pName=");
        return SharedSteps.appendStringAndString(sb, this.pName, "]");
    }
}
