/*
 * JsonUtils subclass holding one BannerJsonParser per instance, exposed as controller.
 */
package app.base2;

import app.json.BannerJsonParser;
import app.json.JsonUtils;

public final class ScreenWithController extends JsonUtils {

  public final BannerJsonParser controller = new BannerJsonParser();

  public ScreenWithController() {
    super();
  }

}
