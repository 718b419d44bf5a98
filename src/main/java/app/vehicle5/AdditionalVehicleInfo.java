/*
 * Holds extra text lines and a seller invoice link for one vehicle id. Lombok's @Getter and
 * @Setter generate the accessors, and two checks report whether either part has content.
 */
package app.vehicle5;

import android.text.TextUtils;

import androidx.emoji2.text.SharedSteps;

import app.bid.ServiceUtils;
import app.entity.BaseEntity;

import java.util.ArrayList;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public final class AdditionalVehicleInfo extends BaseEntity {
    private ArrayList<String> additionalVehicleInfo;
    private String sellerInvoiceTitle;
    private String sellerInvoiceUrl;
    private long vid;

    public boolean hasAdditionalVehicleInfo() {
        ArrayList<String> arrayList = this.additionalVehicleInfo;
        // False for null, an empty list, or a single entry that is null or empty. A list of two
        // empty strings still returns true.
        return arrayList != null && arrayList.size() > 0 && (this.additionalVehicleInfo.size() != 1 || !TextUtils.isEmpty(this.additionalVehicleInfo.get(0)));
    }

    public boolean hasSellerInvoiceUrl() {
        // TextUtils.isEmpty treats both null and "" as empty.
        return !TextUtils.isEmpty(this.sellerInvoiceUrl);
    }

    @Override
    public String toString() {
        return SharedSteps.appendStringAndString(ServiceUtils.startBuilder("AdditionalVehicleInfo [vid=").append(vid).append(", additionalVehicleInfo=")
                .append(additionalVehicleInfo).append(", sellerInvoiceUrl=").append(sellerInvoiceUrl)
                .append(", sellerInvoiceTitle="), sellerInvoiceTitle, "]");
    }
}
