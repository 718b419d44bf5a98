package app.base2;

import app.json.JsonUtils;

/**
 * Adds nothing to JsonUtils except a public no-argument constructor.
 */
public final class BaseScreen extends JsonUtils {

  public BaseScreen() {
    super();
  }

}
