package app.base2;

import styleables.Styleable;

/**
 * Adds nothing to Styleable except a public no-argument constructor.
 */
public final class BaseScreen extends Styleable {

  public BaseScreen() {
    super();
  }

}
