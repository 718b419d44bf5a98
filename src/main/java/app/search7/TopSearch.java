/*
 * Holds one search entry as three text fields, a search id, a display name and a count, with plain
 * getters and setters and a readable toString.
 */
package app.search7;

import app.entity.BaseEntity;

public final class TopSearch extends BaseEntity {

    private String name;
    private String searchId;
    /**
     * The count is kept as a string, so sorting it by number or doing arithmetic on it needs
     * parsing first.
     */
    private String count;

    @Override
    public String toString() {
        StringBuilder entity = new StringBuilder("TopSearch [");
        entity.append("searchId=");
        entity.append(searchId);
        entity.append(", name=");
        entity.append(name);
        entity.append(", count=");
        entity.append(count);
        entity.append("]");

        return entity.toString();
    }

    public String getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public String getSearchId() {
        return searchId;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }
}
