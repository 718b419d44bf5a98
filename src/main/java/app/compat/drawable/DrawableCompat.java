/*
 * Version-gated helpers for drawables that call platform methods directly on Android M and later
 * and fall back on older releases. Below M, clearing a color filter also walks into inset, wrapped
 * and container drawables, and layout direction is read or set through reflection. The Method
 * objects found by reflection are cached in static fields, together with flags that record whether
 * the lookup has already been tried. The nested classes hold the direct one-line platform calls
 * that the top-level methods delegate to.
 */
package app.compat.drawable;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.util.AttributeSet;

import java.io.IOException;
import java.lang.reflect.Method;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class DrawableCompat {

    /**
     * Set after the first lookup attempt whether it found the method or not, so a failed lookup is
     * not retried on later calls.
     */
    public static boolean getLayoutDirectionFetched;
    public static boolean setLayoutDirectionFetched;
    /**
     * Null when the lookup failed or when an earlier invoke threw; the compat methods then skip
     * reflection and return their fallback value.
     */
    public static Method getLayoutDirectionMethod;
    public static Method setLayoutDirectionMethod;

    /**
     * On M and later, clears only this drawable's filter. Below M, it clears this drawable's
     * filter and then recurses into the drawables it wraps, so tinted children also lose their
     * filters.
     */
    public static void clearColorFilterRecursive(Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            drawable.clearColorFilter();
            return;
        }

        drawable.clearColorFilter();
        if (drawable instanceof InsetDrawable) {
            // An InsetDrawable's filter does not reach its inner drawable here, so the inner
            // drawable is cleared on its own.
            clearColorFilterRecursive(DrawableStateApi.getInsetDrawable((InsetDrawable) drawable));
            return;
        }

        if (drawable instanceof androidx.core.graphics.drawable.WrappedDrawable) {
            clearColorFilterRecursive(((androidx.core.graphics.drawable.WrappedDrawable) drawable).getWrappedDrawable());
            return;
        }

        if (drawable instanceof DrawableContainer) {
            // The children of a DrawableContainer are reached only through its constant state; if
            // there is none, only the outer filter is cleared.
            DrawableContainer.DrawableContainerState drawableContainerState = (DrawableContainer.DrawableContainerState) ((DrawableContainer) drawable).getConstantState();
            if (drawableContainerState == null) {
                return;
            }

            int childCount = drawableContainerState.getChildCount();
            for (int index = 0; index < childCount; index++) {
                Drawable childDrawable = DrawableStateApi.getChildDrawable(drawableContainerState, index);
                // getChild can return null for a slot, so null children are skipped.
                if (childDrawable != null) {
                    clearColorFilterRecursive(childDrawable);
                }
            }
        }

    }

    /**
     * Returns the platform value on M and later. Below M it returns the value from the reflective
     * call, or 0 (View.LAYOUT_DIRECTION_LTR) when the method is missing or the call throws.
     */
    public static int getLayoutDirectionCompat(Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return LayoutDirectionApi17.getLayoutDirection(drawable);
        }

        if (!getLayoutDirectionFetched) {
            try {
                // getDeclaredMethod only finds a method declared on Drawable itself, and
                // setAccessible allows the call even if the method is hidden.
                Method declaredMethod = Drawable.class.getDeclaredMethod("getLayoutDirection");
                getLayoutDirectionMethod = declaredMethod;
                declaredMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
            }

            getLayoutDirectionFetched = true;
        }

        Method method = getLayoutDirectionMethod;
        if (method != null) {
            try {
                return ((Integer) method.invoke(drawable)).intValue();
            } catch (Exception e) {
                // Clearing the cache while the fetched flag stays true means every later call
                // returns 0 without trying reflection again.
                getLayoutDirectionMethod = null;
            }
        }
        return 0;
    }

    /**
     * On M and later, returns whatever the platform setter returns. Below M, returns true once the
     * reflective call has run, and false if the method is missing or any call has failed.
     */
    public static boolean setLayoutDirectionCompat(Drawable drawable, int layoutDirection) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return LayoutDirectionApi17.setLayoutDirection(drawable, layoutDirection);
        }

        if (!setLayoutDirectionFetched) {
            try {
                // Integer.TYPE is the primitive int class, which matches the
                // setLayoutDirection(int) signature.
                Method declaredMethod = Drawable.class.getDeclaredMethod("setLayoutDirection", new Class[]{Integer.TYPE});
                setLayoutDirectionMethod = declaredMethod;
                declaredMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
            }

            setLayoutDirectionFetched = true;
        }

        Method method = setLayoutDirectionMethod;
        if (method != null) {
            try {
                method.invoke(drawable, new Object[]{Integer.valueOf(layoutDirection)});
                return true;
            } catch (Exception e) {
                setLayoutDirectionMethod = null;
            }
        }

        return false;
    }

    /**
     * Delegates with no version check, unlike the layout-direction methods.
     */
    public static void setTintCompat(Drawable drawable, int tint) {
        DrawableApi21.setTint(drawable, tint);
    }

    public static void setTintListCompat(Drawable drawable, ColorStateList colorStateList) {
        DrawableApi21.setTintList(drawable, colorStateList);
    }

    public static void setTintModeCompat(Drawable drawable, PorterDuff.Mode mode) {
        DrawableApi21.setTintMode(drawable, mode);
    }

    /**
     * On M and later the same instance is returned unchanged.
     */
    public static Drawable wrapDrawable(Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return drawable;
        }

        // androidx wraps a drawable that is not TintAwareDrawable yet and returns the others as is.
        return androidx.core.graphics.drawable.DrawableCompat.wrap(drawable);
    }

    /**
     * Direct layout-direction calls, reached from the compat methods above only on M and later.
     */
    public final static class LayoutDirectionApi17 {

        public static int getLayoutDirection(Drawable drawable) {
            return drawable.getLayoutDirection();
        }

        public static boolean setLayoutDirection(Drawable drawable, int layoutDirection) {
            return drawable.setLayoutDirection(layoutDirection);
        }

    }

    /**
     * Direct pass-throughs to Drawable methods; the three tint setters back setTintCompat,
     * setTintListCompat and setTintModeCompat.
     */
    public final static class DrawableApi21 {

        public static void applyTheme(Drawable drawable, Resources.Theme theme) {
            drawable.applyTheme(theme);
        }

        public static boolean canApplyTheme(Drawable drawable) {
            return drawable.canApplyTheme();
        }

        public static ColorFilter getColorFilter(Drawable drawable) {
            return drawable.getColorFilter();
        }

        public static void inflateDrawable(Drawable drawable, Resources resources, XmlPullParser xmlPullParser, AttributeSet attributeSet, Resources.Theme theme) throws XmlPullParserException, IOException {
            drawable.inflate(resources, xmlPullParser, attributeSet, theme);
        }

        public static void setHotspot(Drawable drawable, float x, float y) {
            drawable.setHotspot(x, y);
        }

        public static void setHotspotBounds(Drawable drawable, int left, int top, int right, int bottom) {
            drawable.setHotspotBounds(left, top, right, bottom);
        }

        public static void setTint(Drawable drawable, int tint) {
            drawable.setTint(tint);
        }

        public static void setTintList(Drawable drawable, ColorStateList colorStateList) {
            drawable.setTintList(colorStateList);
        }

        public static void setTintMode(Drawable drawable, PorterDuff.Mode mode) {
            drawable.setTintMode(mode);
        }

    }

    /**
     * Getters and setters on drawable state; getChildDrawable and getInsetDrawable serve the
     * recursive filter clearing.
     */
    public final static class DrawableStateApi {

        public static int getAlpha(Drawable drawable) {
            return drawable.getAlpha();
        }

        public static Drawable getChildDrawable(DrawableContainer.DrawableContainerState drawableContainerState, int index) {
            return drawableContainerState.getChild(index);
        }

        public static Drawable getInsetDrawable(InsetDrawable insetDrawable) {
            return insetDrawable.getDrawable();
        }

        public static boolean isAutoMirrored(Drawable drawable) {
            return drawable.isAutoMirrored();
        }

        public static void setAutoMirrored(Drawable drawable, boolean mirrored) {
            drawable.setAutoMirrored(mirrored);
        }

    }

}
