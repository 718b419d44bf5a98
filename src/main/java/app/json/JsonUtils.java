/*
 * Static helpers read org.json arrays and objects into app models: flat code/name and id/name
 * lists, search-criterion values stored under conditionApplicableValues.<key>, plain string lists,
 * organizations and pictures. Each list parser drops entries that are not JSON objects, so a
 * result can be shorter than its array, and most return null when handed a null array. getString
 * is the shared field reader; it keeps a missing or JSON-null key as null instead of an empty
 * string. An instance carries a fixed mode read by parseName, and as a ChannelItem it reports a
 * constant package name and display name with no images or subtitle.
 */
package app.json;

import android.net.Uri;
import android.text.TextUtils;

import amg.sales.SearchCriterion;

import app.autobid4.IdNamePair;
import app.organization.Organization;
import app.picture.PictureModel;

import catalog.ChannelItem;

import com.valnevex.marketplace.model.search.options.BasicSearchCriteriaValue;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers that turn org.json arrays and objects into app models. Missing keys fall back to
 * the opt defaults: 0, false or an empty string. As an instance it is also the AFC Dealer partner
 * app entry that the partner-app lists open or offer in the store.
 */
public class JsonUtils implements ChannelItem
{
    /**
     * Delegates with mode 0, which parseName handles in its default branch.
     */
    public
    JsonUtils()
    {
        this(0);
    }


    /**
     * Stores the mode once; any int is accepted and the field is final.
     */
    public
    JsonUtils(
            int mode
    )
    {
        this.mode = mode;
    }


    /**
     * Key names come from the caller, so one loop serves replies that name the code and name
     * fields differently. A missing code becomes 0 and a missing name an empty string, through the
     * optInt and optString defaults. For example, [{"c":3,"n":"A"}, 7, {"n":"B"}] with labels "c"
     * and "n" gives two criteria: (3,"A") and (0,"B"). A null array yields null and an empty array
     * an empty list.
     */
    public static
    ArrayList parseCodeNameList(
            JSONArray array,
            String codeLabel,
            String nameLabel
    )
    {
        if (array==null)
            return null;

        ArrayList list = new ArrayList();

        for (int i = 0; i < array.length(); i++)
        {
            JSONObject object = array.optJSONObject(i);

            SearchCriterion criter;

            if (object==null)
            {
                criter = null;
            }

            else
            {
                criter = new SearchCriterion();
                criter.setCriterId(object.optInt(codeLabel));
                criter.setCriterName(object.optString(nameLabel));
            }

            // criter is null only for a non-object entry, and such entries are left out.
            if (criter!=null)
                list.add(criter);
        }
        return list;
    }


    /**
     * The id goes through optString, so a numeric id such as 7 is kept as the text "7".
     */
    public static
    ArrayList parseOptionList(
            JSONArray array
    )
    {
        if (array==null)
            return null;

        ArrayList list = new ArrayList();

        for (int i = 0; i < array.length(); i++)
        {
            JSONObject object = array.optJSONObject(i);

            IdNamePair pair;

            if (object==null)
            {
                pair = null;
            }

            else
            {
                pair = new IdNamePair();
                pair.setPId(object.optString("id"));
                pair.setPName(object.optString("name"));
                // Some responses capitalise the name key
                if (TextUtils.isEmpty(pair.getPName()))
                    pair.setPName(object.optString("Name"));
            }

            if (pair!=null)
                list.add(pair);
        }
        return list;
    }


    /**
     * Returns null only for a null root; otherwise the list may be empty. Each value is tagged
     * with key, so values from several criteria can share one list.
     */
    public static
    ArrayList parseCriteriaValues(
            String key,
            JSONObject root
    )
    {
        if (root==null)
            return null;

        ArrayList list = new ArrayList();
        // getConditionData gives an empty array when the criterion is absent, but null when the
        // criterion exists without a "data" array, hence the check below.
        JSONArray array = getConditionData(key, root);

        if (array!=null)
        {
            for (int i = 0; i < array.length(); i++)
            {
                JSONObject object = array.optJSONObject(i);

                if (object!=null)
                {
                    list.add(new BasicSearchCriteriaValue(
                            key,
                            object.optString("id"),
                            object.optString("name")
                    ));
                }
            }
        }

        return list;
    }


    /**
     * Same as parseCriteriaValues, but reads the criterion's "enum" catalogue through
     * getConditionEnumData instead of its "data" array.
     */
    public static
    ArrayList parseCriteriaEnumValues(
            String key,
            JSONObject root
    )
    {
        if (root==null)
            return null;

        ArrayList list = new ArrayList();
        JSONArray array = getConditionEnumData(key, root);

        if (array!=null)
        {
            for (int i = 0; i < array.length(); i++)
            {
                JSONObject object = array.optJSONObject(i);

                if (object!=null)
                {
                    list.add(new BasicSearchCriteriaValue(
                            key,
                            object.optString("id"),
                            object.optString("name")
                    ));
                }
            }
        }

        return list;
    }


    /**
     * root must not be null. upper picks "highValueOptions", otherwise "lowValueOptions". A
     * missing array gives an empty list, not null as in parseStrings.
     */
    public static
    ArrayList parseValueOptions(
            JSONObject root,
            boolean upper
    )
    {
        ArrayList list = new ArrayList();

        JSONArray array = root.optJSONArray(upper ? "highValueOptions" : "lowValueOptions");

        if (array!=null)
        {
            for (int i = 0; i < array.length(); i++)
            {
                list.add(array.optString(i));
            }
        }

        return list;
    }


    /**
     * The id defaults to 0 and sellerRatingEnabled to false; the name stays null when absent.
     */
    public static
    Organization parseOrganization(
            JSONObject object
    )
    {
        if (object==null)
            return null;

        Organization organization = new Organization();
        organization.setId(object.optInt("id"));
        organization.setName(getString("name", object));
        organization.setSellerRatingEnabled(object.optBoolean("sellerRatingEnabled", false));

        return organization;
    }


    /**
     * Reads the picture fields straight from the given object; paths stay null when absent and
     * primary defaults to false.
     */
    public static
    PictureModel parseImageInfo(
            JSONObject object
    )
    {
        if (object==null)
            return null;

        PictureModel image = new PictureModel();
        image.setFilePath(getString("filePath", object));
        image.setThumbNailPath(getString("thumbNailPath", object));
        image.setPrimary(object.optBoolean("primary"));
        image.setMidSizedPath(getString("midSizedPath", object));
        image.setImageCaption(getString("imageCaption", object));

        return image;
    }


    /**
     * Three outcomes: no conditionApplicableValues or no entry for key gives a new empty array; an
     * entry without a "data" array gives null; otherwise the array itself. root must not be null.
     */
    public static
    JSONArray getConditionData(
            String key,
            JSONObject root
    )
    {
        JSONObject setObj = root.optJSONObject("conditionApplicableValues");

        JSONObject listObj = setObj != null ? setObj.optJSONObject(key) : null;
        JSONArray listArr = listObj != null ? listObj.optJSONArray("data") : new JSONArray();

        return listArr;
    }


    /**
     * Same three outcomes as getConditionData, but reads the entry's "enum" array.
     */
    public static
    JSONArray getConditionEnumData(
            String key,
            JSONObject root
    )
    {
        JSONObject setObj = root.optJSONObject("conditionApplicableValues");

        JSONObject listObj = setObj != null ? setObj.optJSONObject(key) : null;
        JSONArray listArr = listObj != null ? listObj.optJSONArray("enum") : new JSONArray();

        return listArr;
    }


    /**
     * For every mode, returns the object's "name" through getString, or null for a null object.
     */
    public final
    String parseName(
            JSONObject object
    )
    {
        switch (mode)
        {
            case 4:

                return object != null ? getString("name", object) : null;

            default:
                return object != null ? getString("name", object) : null;
        }
    }


    public final
    int mode;


    /**
     * The string under key, or null when the key is missing or holds JSON null.
     */
    public static
    String getString(
            String key,
            JSONObject object
    )
    {
        // isNull is true both for an absent key and for JSONObject.NULL, so callers can tell a
        // missing field from an empty string "". object must not be null.
        if (object.isNull(key))
            return null;

        return object.optString(key);
    }


    public static
    JSONArray getJsonArray(
            String key,
            JSONObject object
    )
    {
        // A search reply holds a criterion's values under conditionApplicableValues.<key>: the
        // catalogue ("enum") that an enumMsk asks for, else the counted values ("data").
        JSONObject values = object.optJSONObject("conditionApplicableValues");
        // With no conditionApplicableValues or no entry for key, the lookup falls back to an array
        // stored directly under key at the top level.
        JSONObject criterion = values == null ? null : values.optJSONObject(key);
        if (criterion == null) {
            return object.optJSONArray(key);
        }
        // "enum" wins whenever the key exists, even alongside "data"; if "enum" is present but is
        // not an array, the result is null.
        return criterion.has("enum") ? criterion.optJSONArray("enum") : criterion.optJSONArray("data");
    }


    /**
     * The "highlights" array of a vehicle, condition or auction object as strings, or null when it
     * is missing.
     */
    public static
    ArrayList<String> parseHighlight(
            JSONObject object
    )
    {
        return parseStrings(object.optJSONArray("highlights"));
    }


    /**
     * An equipment response's item names: the high-value options when highValue is set, else the
     * standard equipment; null when the list is missing.
     */
    public static
    ArrayList<String> parseItems(
            JSONObject object,
            boolean highValue
    )
    {
        return parseStrings(object.optJSONArray(highValue ? "highValueOptions" : "equipments"));
    }


    /**
     * Shared by parseHighlight and parseItems. A null array yields null; each entry is read with
     * optString.
     */
    private static
    ArrayList<String> parseStrings(
            JSONArray array
    )
    {
        if (array==null)
            return null;

        ArrayList<String> list = new ArrayList<>();

        for (int i = 0; i < array.length(); i++)
            list.add(array.optString(i));

        return list;
    }


    /**
     * The AFC Dealer app's package, launched when installed.
     */
    @Override
    public String getCategory()
    {
        return "com.valnevex.afc.android";
    }


    /**
     * No picture is offered for this entry.
     */
    @Override
    public Uri getImageUri()
    {
        return null;
    }


    @Override
    public Uri getThumbnailUri()
    {
        return null;
    }


    @Override
    public String getName()
    {
        return "AFC Dealer";
    }


    @Override
    public String getSubtitle()
    {
        return null;
    }


    /**
     * The entry is offered in every case.
     */
    @Override
    public boolean isEnabled()
    {
        return true;
    }
}
