/*
 * Serializable abstract record that exposes an indexed sequence of ints and an associated
 * ScreenName.
 */
package app.common.callback;

import java.io.Serializable;

import app.screens.ScreenName;

public abstract class BaseRecord implements Serializable{

    public abstract int count();

    public abstract int valueAt(int index);

    public abstract ScreenName getDetail();

}
