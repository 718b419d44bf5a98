/*
 * Records the last update time of one search-criteria value, identified by a key within a private
 * label; the date is kept by BaseEntity through setUpdateDate.
 */
package app.search6;

import java.util.Date;

import app.bid.ServiceUtils;
import app.entity.BaseEntity;

public final class SearchCriteriaValueUpdate extends BaseEntity
{
    private String key;
    private int privateLabelId;

    public SearchCriteriaValueUpdate(int privateLabelId, String key, Date date) {
        this.privateLabelId = privateLabelId;
        this.key = key;
        setUpdateDate(date);
    }

    public final String getKey()
    {
        return this.key;
    }

    public final int getPrivateLabelId()
    {
        return this.privateLabelId;
    }

    @Override
    public final String toString()
    {
        // For label 3 and key "make" this gives "SearchCriteriaValueUpdates [privateLabelId=3,
        // key=make, update date=<date>]", with the date printed by its own toString.
        return ServiceUtils.startBuilder("SearchCriteriaValueUpdates [privateLabelId=").append(this.privateLabelId).append(", key=").append(this.key).append(", update date=").append(getUpdateDate()).append("]").toString();
    }
}
