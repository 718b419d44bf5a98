/*
 * Holds one banner's data (image, name, url, language, private label id and a numeric type) with
 * plain accessors. It also has four checks that each test type against one fixed value, and a
 * toString that lists the fields.
 */
package app.banner;

import androidx.emoji2.text.SharedSteps;

import app.bid.ServiceUtils;
import app.entity.BaseEntity;

public final class Banner extends BaseEntity {
    private String image;
    private String lang;
    private String name;
    private int privateLabelId;
    private long type;
    private String url;

    private static final long serialVersionUID = 3226686659312741472L;

    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getLang() { return lang; }
    public void setLang(String lang) { this.lang = lang; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getPrivateLabelId() { return privateLabelId; }
    public void setPrivateLabelId(int privateLabelId) { this.privateLabelId = privateLabelId; }
    public long getType() { return type; }
    public void setType(long type) { this.type = type; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }

    /**
     * type is compared exactly, so each of the four checks matches one value from 1 to 4. Any
     * other type, such as 0 or 5, makes all four return false.
     */
    public boolean isTypeFour() {
        return this.type == 4;
    }

    public boolean isTypeOne() {
        return this.type == 1;
    }

    public boolean isTypeThree() {
        return this.type == 3;
    }

    public boolean isTypeTwo() {
        return this.type == 2;
    }

    @Override
    public String toString() {
        // Fields appear in the order name, type, image, url, privateLabelId, lang. lang and the
        // closing bracket are not appended here but passed to the final SharedSteps call.
        StringBuilder builder = new StringBuilder();
        ServiceUtils.appendSimpleName(Banner.class, builder, " [name=");
        return SharedSteps.appendStringAndString(builder.append(name).append(", type=").append(type).append(", image=").append(image)
                .append(", url=").append(url).append(", privateLabelId=").append(privateLabelId).append(", lang="),
                lang, "]");
    }
}
