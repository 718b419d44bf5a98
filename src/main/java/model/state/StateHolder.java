/*
 * Groups three JsonUtils references on top of what JsonUtils itself holds.
 */
package model.state;

import app.json.JsonUtils;

public final class StateHolder extends JsonUtils {

   public JsonUtils primary;
   public JsonUtils secondary;
   public JsonUtils tertiary;
}
