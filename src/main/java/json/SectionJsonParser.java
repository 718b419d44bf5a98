package json;

import app.json.JsonUtils;

/**
 * The parser kept for a section of the events bundle (calendar, ticker message). Nothing reads
 * from it beyond the static JsonUtils helpers.
 */
public final class SectionJsonParser extends JsonUtils {
}
