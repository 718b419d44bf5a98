/*
 * Carries a navigation request as an area, an event name and an optional map of named parameters,
 * and can be sent through a Parcel. putParam creates the map on first use, and the typed getters
 * return a fixed default (false, -1 or null) when the key is absent and cast whatever is stored
 * otherwise. Parceling writes area, event, a pair count and then each key with its value, and the
 * Parcel constructor reads the same layout back.
 */
package com.valnevex.marketplace.navigation.controllers.events;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class NavigationEvent implements Parcelable {

    public String area;
    public String event;
    public Map<String, Object> params;

    public NavigationEvent(String area, String event) {
        this.area = area;
        this.event = event;
    }

    public NavigationEvent(String area, String event, Map<String, Object> params) {
        this.area = area;
        this.event = event;
        this.params = params;
    }

    /**
     * The argument order is value before key; a repeated key replaces the earlier value.
     */
    public void putParam(Object value, String key) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put(key, value);
    }

    /**
     * A present key must hold a non-null Boolean, since the cast and the unboxing fail on any
     * other value.
     */
    public boolean getBoolean(String key) {
        if (hasParam(key)) {
            return (Boolean) params.get(key);
        } else {
            return false;
        }
    }

    public long[] getLongArray(String key) {
        if (hasParam(key)) {
            return (long[]) params.get(key);
        } else {
            return null;
        }
    }

    /**
     * An absent key gives -1, so a stored -1 reads the same as no value at all.
     */
    public long getLong(String key) {
        if (hasParam(key)) {
            return (Long) params.get(key);
        } else {
            return -1;
        }
    }

    public Object getObject(String key) {
        if (hasParam(key)) {
            return params.get(key);
        } else {
            return null;
        }
    }

    public String getString(String key) {
        if (hasParam(key)) {
            return (String) params.get(key);
        } else {
            return null;
        }
    }

    /**
     * Also true when the key is stored with a null value, in which case getObject and getString
     * return null.
     */
    public boolean hasParam(String key) {
        return params != null && params.containsKey(key);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("NavigationEvent [area=");
        builder.append(area);
        builder.append(", event=");
        builder.append(event);
        builder.append(", params=");
        builder.append(params);
        builder.append("]");
        return builder.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.area);
        out.writeString(this.event);
        // an event without parameters is written as an empty map
        if (this.params == null) {
            out.writeInt(0);
            return;
        }
        // The count comes first, then the key/value pairs. The Parcel constructor reads this exact
        // layout. Every value must be a type that Parcel.writeValue supports.
        out.writeInt(this.params.size());
        for (Map.Entry<String, Object> entry : this.params.entrySet()) {
            out.writeString(entry.getKey());
            out.writeValue(entry.getValue());
        }
    }

    public static final Parcelable.Creator<NavigationEvent> CREATOR = new Parcelable.Creator<NavigationEvent>() {
        public NavigationEvent createFromParcel(Parcel in) {
            return new NavigationEvent(in);
        }

        public NavigationEvent[] newArray(int size) {
            return new NavigationEvent[size];
        }
    };

    public NavigationEvent() {
    }

    public NavigationEvent(Parcel in) {
        this.area = in.readString();
        this.event = in.readString();
        int length = in.readInt();

        // The map is always created, so after a round trip params is never null even when the sent
        // event had none, and a count of 0 yields an empty map.
        Map<String, Object> map = new HashMap<>(length);
        for (int i = 0; i < length; i++) {
            String key = in.readString();
            // Values written by writeValue are rebuilt with this class's loader.
            Object p = in.readValue(NavigationEvent.class.getClassLoader());
            map.put(key, p);
        }

        this.params = map;
    }

}
