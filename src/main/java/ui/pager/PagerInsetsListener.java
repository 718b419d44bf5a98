/*
 * Lets a ViewPager pass window insets to each of its pages and reports back the smallest inset any
 * page returned on each side. The pager first applies the insets itself, and any unconsumed insets
 * then go to every child, with the per-side minimum becoming the result.
 */
package ui.pager;

import android.graphics.Rect;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public final class PagerInsetsListener implements OnApplyWindowInsetsListener {

    public final ViewPager pager;
    public final Rect contentRect;

    /**
     * Creates a listener that dispatches the window insets to the pager's children and
     * returns the smallest insets they report.
    */
    public PagerInsetsListener(ViewPager pager) {
        this.pager = pager;
        contentRect = new Rect();
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        WindowInsetsCompat applied = ViewCompat.onApplyWindowInsets(v, insets);

        if (applied.isConsumed()) {
            // If the insets have been consumed, just return them
            return applied;
        }

        // One Rect is reused across calls instead of allocating a new one, and it starts at the
        // applied insets, so the result can only shrink from them.
        Rect contentRect = this.contentRect;
        contentRect.set(applied.getSystemWindowInsetLeft(), applied.getSystemWindowInsetTop(),
                applied.getSystemWindowInsetRight(), applied.getSystemWindowInsetBottom());

        // Dispatch the insets to the ViewPager's children
        for (int i = 0, size = pager.getChildCount(); i < size; i++) {
            // Every child receives the same applied insets, not what the previous child returned.
            WindowInsetsCompat result = ViewCompat.dispatchApplyWindowInsets(pager.getChildAt(i), applied);
            // For example, an applied top of 60 with one child returning 0 and another returning
            // 60 gives a top of 0, and with no children the applied values come back unchanged.
            contentRect.left = Math.min(result.getSystemWindowInsetLeft(), contentRect.left);
            contentRect.top = Math.min(result.getSystemWindowInsetTop(), contentRect.top);
            contentRect.right = Math.min(result.getSystemWindowInsetRight(), contentRect.right);
            contentRect.bottom = Math.min(result.getSystemWindowInsetBottom(), contentRect.bottom);
        }

        return applied.replaceSystemWindowInsets(contentRect.left, contentRect.top,
                contentRect.right, contentRect.bottom);
    }
}
