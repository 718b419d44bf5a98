package app.base2;

import app.json.BannerJsonParser;
import styleables.Styleable;

public final class ScreenWithController extends Styleable {

  /**
   * Each screen owns its own parser, created with the instance.
   */
  public final BannerJsonParser controller = new BannerJsonParser();

  public ScreenWithController() {
    super();
  }

}
