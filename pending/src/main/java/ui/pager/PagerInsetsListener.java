package ui.pager;

import android.graphics.Rect;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import l0.c0_2;
import l0.o0_2;
import l0.s_2;

public final class PagerInsetsListener implements s_2 {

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
    public o0_2 onApplyWindowInsets(View v, o0_2 insets) {
        o0_2 applied = c0_2.k(v, insets);

        if (applied.a.n()) {
            // If the insets have been consumed, just return them
            return applied;
        }

        // This rectangle is reused across calls, so each call first overwrites all four sides with
        // the applied values.
        Rect contentRect = this.contentRect;
        contentRect.set(applied.b(), applied.d(), applied.c(), applied.a());

        // Dispatch the insets to the ViewPager's children
        for (int i = 0, size = pager.getChildCount(); i < size; i++) {
            o0_2 result = c0_2.b(pager.getChildAt(i), applied);
            // Each side keeps the smallest value any child reports. With no children, the applied
            // values pass through unchanged.
            contentRect.left = Math.min(result.b(), contentRect.left);
            contentRect.top = Math.min(result.d(), contentRect.top);
            contentRect.right = Math.min(result.c(), contentRect.right);
            contentRect.bottom = Math.min(result.a(), contentRect.bottom);
        }

        return applied.f(contentRect.left, contentRect.top,
                contentRect.right, contentRect.bottom);
    }
}
