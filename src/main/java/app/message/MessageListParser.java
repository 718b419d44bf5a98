/*
 * Turns one named JSON array inside a parent object into a SellerAnnouncements group and appends
 * it to a list the caller supplies. Each array element that is an object becomes an Announcement
 * with its description and message type, and other elements are dropped.
 */
package app.message;

import app.json.ModelStore;
import app.announcement.Announcement;
import app.announcement.SellerAnnouncements;
import app.json.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MessageListParser extends JsonUtils {
	public JsonUtils messageParser;
	public JsonUtils parentParser;
	public ModelStore messageSource;
	public final void parseMessageGroup(String key, JSONObject parentObject, ArrayList<SellerAnnouncements> groupedMessages) {
		JSONArray groupArray = parentObject.optJSONArray(key);
		// A missing key, or one that is not an array, adds nothing, while an empty array still
		// adds a group with no messages.
		if(groupArray != null) {
			ArrayList<Announcement> messageList = new ArrayList<>();
			for (int i = 0; i < groupArray.length(); i++) {
				JSONObject messageObject = groupArray.optJSONObject(i);
				Announcement announcement;
				if (messageObject == null) {
					announcement = null;
				} else {
					announcement = new Announcement();
					announcement.setAnnouncementDesc(JsonUtils.getString("description", messageObject));
					// optInt gives 0 when "messageType" is absent or not numeric.
					announcement.setMessageType(messageObject.optInt("messageType"));
				}
				if (announcement != null) {
					messageList.add(announcement);
				}
			}
			SellerAnnouncements announcements = new SellerAnnouncements(key, messageList);
			groupedMessages.add(announcements);
		}
	}

}
