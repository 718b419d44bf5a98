package config;

/** Shared default values. */
public final class Constants {

    /** The value of an unset text field. */
    public static final String DEFAULT_VALUE = "";
}
