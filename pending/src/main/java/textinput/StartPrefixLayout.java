/*
 * Builds the strip shown at the start of a TextInputLayout. It is a horizontal row that holds a
 * start icon button and a prefix text view, wraps its content in width and fills the parent's
 * height. The constructor reads the icon and prefix settings from the styled attributes by index,
 * then adds both children. setStartIconDrawable and setStartIconVisible change the icon, then call
 * updatePrefixPadding and updateVisibility. Those keep the prefix's padding matched to the
 * TextView held in textInputLayout.g and hide the whole row when neither child shows. Each
 * visibility update ends by calling textInputLayout.o().
 */
package textinput;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.l0_2;
import androidx.appcompat.widget.m1_2;

import com.valnevex.marketplace.R;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

import resources.ResourceHelper;
import textcompat.TextViewHelper;
import viewcompat.MarginCompat;
import viewcompat.ViewSupport;
import viewutil.TintModes;

@SuppressLint({"ViewConstructor"})
public final class StartPrefixLayout extends LinearLayout {
    public final CheckableImageButton startIconView;
    public final l0_2 prefixTextView;
    public final TextInputLayout textInputLayout;
    // Null whenever the text read from the attributes was empty, so updateVisibility only has to
    // test for null; the view itself still receives the raw text.
    public CharSequence prefixText;
    // When true, updateVisibility hides the prefix even if text is set; changing it has no effect
    // until updateVisibility runs.
    public boolean prefixTextHidden;
    public View.OnLongClickListener startIconLongClickListener;
    // Read in the constructor before setStartIconDrawable runs, so a drawable taken from the
    // attributes is tinted with it; both tint fields stay null when their attributes are absent.
    public ColorStateList startIconTintList;
    public PorterDuff.Mode startIconTintMode;

    public StartPrefixLayout(TextInputLayout textInputLayout, m1_2 attributes) {
        super(textInputLayout.getContext());
        this.textInputLayout = textInputLayout;
        // Starts hidden; updateVisibility shows the row only once the icon or the prefix is
        // visible.
        this.setVisibility(GONE);
        this.setOrientation(HORIZONTAL);
        this.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        this.startIconView = (CheckableImageButton)LayoutInflater.from(this.getContext()).inflate(R.layout.design_text_input_start_icon, this, false);
        IconViewHelper.applyRippleBackground(this.startIconView);
        this.prefixTextView = new l0_2(this.getContext(), null);
        // With a large font scale the icon's end margin is set to 0, so the prefix sits directly
        // after it.
        if (ResourceHelper.isLargeFontScale(this.getContext())) {
            MarginCompat.setMarginEnd((ViewGroup.MarginLayoutParams)this.startIconView.getLayoutParams(), 0);
        }

        // Reset the start icon's click and long-click listeners
        this.startIconView.setOnClickListener(null);
        // setIconClickable receives the current long-click listener before the field is cleared,
        // and is called again with null after the long-click listener is removed, leaving the icon
        // with no listeners.
        IconViewHelper.setIconClickable(this.startIconView, this.startIconLongClickListener);
        this.startIconLongClickListener = null;
        this.startIconView.setOnLongClickListener(null);
        IconViewHelper.setIconClickable(this.startIconView, null);
        // Index 62 supplies the tint list and index 63 the tint mode; parseTintMode gets -1 as the
        // default value and null as its fallback.
        if (attributes.l(62)) {
            this.startIconTintList = ResourceHelper.getColorStateList(this.getContext(), attributes, 62);
        }

        if (attributes.l(63)) {
            this.startIconTintMode = TintModes.parseTintMode(attributes.h(63, -1), null);
        }

        // The icon is configured only when index 61 is present. Its content description is
        // replaced only when it differs by reference, and it stays checkable unless index 59 says
        // otherwise.
        if (attributes.l(61)) {
            this.setStartIconDrawable(attributes.e(61));
            if (attributes.l(60)) {
                CharSequence contentDescription = attributes.k(60);
                if (this.startIconView.getContentDescription() != contentDescription) {
                    this.startIconView.setContentDescription(contentDescription);
                }
            }

            this.startIconView.setCheckable(attributes.a(59, true));
        }

        this.prefixTextView.setVisibility(GONE);
        this.prefixTextView.setId(R.id.textinput_prefix_text);
        this.prefixTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ViewSupport.Accessibility.setAccessibilityLiveRegion(this.prefixTextView, 1);
        // Index 55 gives the text appearance, 0 when absent. A color at index 56 is applied
        // afterwards, so it overrides the appearance's color.
        TextViewHelper.setTextAppearance(this.prefixTextView, attributes.i(55, 0));
        if (attributes.l(56)) {
            this.prefixTextView.setTextColor(attributes.b(56));
        }

        CharSequence prefixText = attributes.k(54);
        // An empty string at index 54 leaves prefixText null, so updateVisibility keeps the prefix
        // GONE even though the view is given that empty text.
        this.prefixText = TextUtils.isEmpty(prefixText) ? null : prefixText;
        this.prefixTextView.setText(prefixText);
        // Runs before the children are added, so they enter the layout with their visibility
        // already final.
        this.updateVisibility();
        // The icon is added first, so it sits at the start of the row, before the prefix.
        this.addView(this.startIconView);
        this.addView(this.prefixTextView);
    }

    public void setStartIconDrawable(Drawable startIconDrawable) {
        this.startIconView.setImageDrawable(startIconDrawable);
        // A non-null drawable is tinted before the icon is shown, and its drawable state is
        // refreshed afterwards. A null drawable hides the icon and strips its listeners and
        // content description.
        if (startIconDrawable != null) {
            IconViewHelper.applyIconTint(this.textInputLayout, this.startIconView, this.startIconTintList, this.startIconTintMode);
            this.setStartIconVisible(true);
            IconViewHelper.refreshIconDrawableState(this.textInputLayout, this.startIconView, this.startIconTintList);
        } else {
            this.setStartIconVisible(false);
            // Reset the start icon's click and long-click listeners
            this.startIconView.setOnClickListener(null);
            IconViewHelper.setIconClickable(this.startIconView, this.startIconLongClickListener);
            this.startIconLongClickListener = null;
            this.startIconView.setOnLongClickListener(null);
            IconViewHelper.setIconClickable(this.startIconView, null);
            if (this.startIconView.getContentDescription() != null) {
                this.startIconView.setContentDescription(null);
            }
        }

    }

    public void setStartIconVisible(boolean visible) {
        // Parsed as (visibility == VISIBLE) != visible, so nothing runs when the icon already
        // matches. Otherwise the padding is recomputed before the visibility, because the prefix's
        // start padding depends on whether the icon shows.
        if (this.startIconView.getVisibility() == VISIBLE != visible) {
            this.startIconView.setVisibility(visible ? VISIBLE : GONE);
            this.updatePrefixPadding();
            this.updateVisibility();
        }

    }

    public void updatePrefixPadding() {
        TextView editText = this.textInputLayout.g;
        if (editText != null) {
            // Start padding is 0 beside a visible icon; otherwise it is the edit text's start
            // padding, so the prefix lines up with where typed text begins. Top and bottom follow
            // the edit text's compound padding, and the end gap comes from a dimension resource.
            ViewSupport.Padding.setPaddingRelative(this.prefixTextView, this.startIconView.getVisibility() == VISIBLE ? 0 : ViewSupport.Padding.getPaddingStart(editText), editText.getCompoundPaddingTop(), this.getContext().getResources().getDimensionPixelSize(R.dimen.material_input_text_to_prefix_suffix_padding), editText.getCompoundPaddingBottom());
        }

    }

    public void updateVisibility() {
        // Example: icon GONE, prefixText "$" and prefixTextHidden false give a VISIBLE prefix and
        // a VISIBLE row. With prefixTextHidden true, both the prefix and the row become GONE.
        int prefixTextVisibility = this.prefixText != null && !this.prefixTextHidden ? VISIBLE : GONE;
        this.setVisibility(this.startIconView.getVisibility() != VISIBLE && prefixTextVisibility != VISIBLE ? GONE : VISIBLE);
        this.prefixTextView.setVisibility(prefixTextVisibility);
        this.textInputLayout.o();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Padding is recomputed after every measure pass, so it follows any change in the edit
        // text's padding.
        this.updatePrefixPadding();
    }
}
