package app.json;

/**
 * One of the shared JSON parsers that ViewConfig holds; it adds nothing to JsonUtils.
 */
public final class JsonValueParser extends JsonUtils {
}
