/*
 * Reads the theme's elevation-overlay settings and surface color once from a Context, and keeps
 * them with the screen density. A missing attribute falls back to false for the flag and to color
 * 0 for the colors.
 */
package app.ui.theme;

import android.content.Context;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

import com.valnevex.marketplace.R;

public final class ElevationOverlayConfig {

  public final boolean elevationOverlayEnabled;
  public final int elevationOverlayColor;
  public final int elevationOverlayAccentColor;
  public final int surfaceColor;
  public final float density;

  /**
   * Math.round of this value gives 5, so the default elevation is 5 dp.
   */
  public static final int DEFAULT_ELEVATION_DP = (int)Math.round(5.1000000000000005);

  public ElevationOverlayConfig(Context context) {
    elevationOverlayEnabled =
        MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
    elevationOverlayColor =
        MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);
    elevationOverlayAccentColor =
        MaterialColors.getColor(context, R.attr.elevationOverlayAccentColor, 0);
    surfaceColor = MaterialColors.getColor(context, R.attr.colorSurface, 0);
    // density converts dp to pixels; for example, 5 dp at density 2.0 is 10 px.
    density = context.getResources().getDisplayMetrics().density;
  }
}
