/*
 * Serializable base for entities, holding a numeric id and the time of the last update, which
 * isStale compares against the clock.
 */
package app.entity;

import java.io.Serializable;
import java.util.Date;

public abstract class BaseEntity implements Serializable {
    public static final long serialVersionUID = 1;
    private long id;
    private Date updateDate;

    public long getId() {
        return this.id;
    }

    public final Date getUpdateDate() {
        return this.updateDate;
    }

    public final boolean isStale(long maxAgeMillis) {
        // An entity never given an update date counts as stale. Otherwise the test is strict: with
        // maxAgeMillis 60000, an age of exactly 60000 ms is fresh and 60001 ms is stale.
        if (this.updateDate == null) {
            return true;
        }
        return System.currentTimeMillis() - this.updateDate.getTime() > maxAgeMillis;
    }

    public void setId(long id) {
        this.id = id;
    }

    public final void setUpdateDate(Date date) {
        this.updateDate = date;
    }
}
