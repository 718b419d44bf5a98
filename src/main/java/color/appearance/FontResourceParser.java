/*
 * Parses a font-family XML resource into one of two FontResult kinds. When the root element names
 * a provider authority, package and query, it returns a provider request along with its
 * certificate groups, which loadBase64Arrays decodes from base64 string arrays. Otherwise it
 * collects each child font element's attributes into FontFile entries. skipSubtree consumes any
 * element it does not read, so the parser stays positioned on the matching end tags; a family with
 * no usable font children yields null.
 */
package color.appearance;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.Base64;
import android.util.TypedValue;
import android.util.Xml;

import androidx.core.provider.FontRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

final public class FontResourceParser {
    /**
     * One font element; resourceId is 0 when the resource attribute is not a reference.
     */
    public static final class FontFile {
        public final String path;
        public final int weight;
        public final int resourceId;
        public final int ttcIndex;
        public final String variationSettings;
        public final boolean italic;

        public FontFile(int weight, int ttcIndex, int resourceId, String path,
                String variationSettings, boolean italic) {
            this.path = path;
            this.weight = weight;
            this.italic = italic;
            this.variationSettings = variationSettings;
            this.ttcIndex = ttcIndex;
            this.resourceId = resourceId;
        }
    }

    public static final class TypedArrayHelper {
        public static int getArrayType(TypedArray a, int item) {
            return a.getType(item);
        }
    }

    /**
     * Returns groups of decoded certificates, with the layout decided only by element 0: if it is
     * a reference, each element names a string array and becomes one group, skipping zero ids;
     * otherwise the array itself is one string array and yields a single group. For example, two
     * reference entries give two inner lists. A zero id or an empty array gives an empty list.
     */
    public static List<List<byte[]>> loadBase64Arrays(Resources res, int arrayResId) {
        if (arrayResId == 0) {
            return Collections.emptyList();
        }
        TypedArray array = res.obtainTypedArray(arrayResId);
        List<List<byte[]>> result = null;
        try {
            if (array.length() == 0) {
                return Collections.emptyList();
            }
            result = new ArrayList<>();
            if (TypedArrayHelper.getArrayType(array, 0) == TypedValue.TYPE_REFERENCE) {
                for (int i = 0; i < array.length(); i++) {
                    int certsId = array.getResourceId(i, 0);
                    if (certsId == 0) {
                        continue;
                    }
                    String[] certsArray = res.getStringArray(certsId);
                    List<byte[]> certClass = new ArrayList<>();
                    for (String b64cert : certsArray) {
                        // Base64.decode throws IllegalArgumentException on malformed input, which
                        // escapes this method.
                        byte[] rawCertClass = Base64.decode(b64cert, Base64.DEFAULT);
                        certClass.add(rawCertClass);
                    }
                    result.add(certClass);
                }
            } else {
                String[] certsArray = res.getStringArray(arrayResId);
                List<byte[]> certClass = new ArrayList<>();
                for (String b64cert : certsArray) {
                    byte[] rawCertClass = Base64.decode(b64cert, Base64.DEFAULT);
                    certClass.add(rawCertClass);
                }
                result.add(certClass);
            }
        } finally {
            // Runs on every exit, including the early empty return and decode failures, so the
            // TypedArray is always recycled.
            array.recycle();
        }
        return result;
    }

    /**
     * Callers tell FontFamilyFiles from FontProviderResult by its concrete type.
     */
    public interface FontResult {
    }

    public static final class FontFamilyFiles implements FontResult {
        public FontFamilyFiles(FontFile[] fontFiles) {
            this.fontFiles = fontFiles;
        }

        public final FontFile[] fontFiles;
    }


    public static FontResult parseFontFamily(XmlResourceParser parser, Resources resources)
            throws XmlPullParserException, IOException {
        int type;
        // Skips prolog events up to the first start tag; hitting the document end first leads to
        // the exception below.
        while ((type = parser.next()) != parser.START_TAG && type != parser.END_DOCUMENT) {
            // Empty loop
        }
        if (type != parser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }
        // Throws XmlPullParserException unless the root start tag is font-family.
        parser.require(parser.START_TAG, null, "font-family");
        if (parser.getName().equals("font-family")) {
            // Reads authority at index 0, package at 4, query at 5, certificates at 1, fetch
            // strategy at 2 (default 1), timeout at 3 (default 500 ms) and system font name at 6.
            TypedArray array = resources.obtainAttributes(Xml.asAttributeSet(parser),
                    androidx.core.R.styleable.FontFamily);
            final String authority = array.getString(0);
            final String providerPackage = array.getString(4);
            final String query = array.getString(5);
            final int certsId = array.getResourceId(1, 0);
            final int strategy = array.getInteger(2, 1);
            final int timeoutMs = array.getInteger(3, 500);
            final String systemFont = array.getString(6);
            array.recycle();
            // All three strings are required; if any is missing, the provider attributes are
            // ignored and the children are read as local fonts.
            if (authority != null && providerPackage != null && query != null) {
                // Children of a provider family are skipped, and the loop stops at the family's
                // end tag.
                while (parser.next() != XmlPullParser.END_TAG) {
                    skipSubtree(parser);
                }
                final List<List<byte[]>> certs = loadBase64Arrays(resources, certsId);
                return new FontProviderResult(
                        new FontRequest(authority, providerPackage, query, certs),
                        strategy,
                        timeoutMs,
                        systemFont);
            }
            List<FontFile> fonts = new ArrayList<>();
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                if (parser.getName().equals("font")) {
                    TypedArray fontFamily = resources.obtainAttributes(Xml.asAttributeSet(parser),
                            androidx.core.R.styleable.FontFamilyFont);
                    // Each attribute falls back to a second index when the first has no value.
                    final int weightAttr = fontFamily.hasValue(8) ? 8 : 1;
                    // Weight defaults to 400, and italic is true only when the value is exactly 1,
                    // so 0 or an absent value gives false.
                    final int weight = fontFamily.getInt(weightAttr, 400);
                    final int italicAttr = fontFamily.hasValue(6) ? 6 : 2;
                    final boolean italic = (1 == fontFamily.getInt(italicAttr, 0));
                    final int ttcIndexAttr = fontFamily.hasValue(9) ? 9 : 3;
                    final int varSettingsAttr = fontFamily.hasValue(7) ? 7 : 4;
                    final String variationSettings = fontFamily.getString(varSettingsAttr);
                    final int ttcIndex = fontFamily.getInt(ttcIndexAttr, 0);
                    // The same index is read twice: once as a resource id, which is 0 if it is not
                    // a reference, and once as a string, which becomes the path.
                    final int resIdAttr = fontFamily.hasValue(5) ? 5 : 0;
                    final int resourceId = fontFamily.getResourceId(resIdAttr, 0);
                    final String filePath = fontFamily.getString(resIdAttr);
                    fontFamily.recycle();

                    // Consumes anything nested inside the font element up to its own end tag.
                    while (parser.next() != XmlPullParser.END_TAG) {
                        skipSubtree(parser);
                    }
                    fonts.add(new FontFile(weight, ttcIndex, resourceId, filePath,
                            variationSettings, italic));
                } else {
                    skipSubtree(parser);
                }
            }
            // A family whose children include no font elements falls through and returns null.
            if (!fonts.isEmpty()) {
                return new FontFamilyFiles(fonts.toArray(new FontFile[]{}));
            }
        } else {
            skipSubtree(parser);
        }
        return null;
    }

    /**
     * Expects the parser to sit on a start tag. depth counts open elements, and the method returns
     * after the matching end tag. For example, from a start tag a enclosing b: the start of b
     * gives 2, the end of b gives 1, and the end of a gives 0.
     */
    public static void skipSubtree(XmlResourceParser parser)
            throws XmlPullParserException, IOException {
        int depth = 1;
        while (depth > 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }

    /**
     * Holds the provider request together with fetch strategy, timeout and system font name; the
     * name is null when the attribute is absent.
     */
    public static final class FontProviderResult implements FontResult {
        public FontProviderResult(FontRequest request, int fetchStrategy, int timeoutMs,
                String systemFontFamilyname) {
            this.request = request;
            this.fetchStrategy = fetchStrategy;
            this.timeoutMs = timeoutMs;
            this.systemFontFamilyName = systemFontFamilyname;
        }

        public final FontRequest request;
        public final int fetchStrategy;
        public final int timeoutMs;
        public final String systemFontFamilyName;
    }


}
