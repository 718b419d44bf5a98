/*
 * Shows a paged tutorial in a dialog that cannot be cancelled. onCreateDialog reads the
 * "TUTORIALS" records from the arguments, logs a screen view for each one, flattens their layout
 * IDs into layoutIds and wires a ViewPager to the inner adapter, which inflates one layout per
 * page along with a row of progress dots. onPageSelected enables or disables the back button and
 * switches the next button between Next and Done. It also sets onLastPage, which
 * DispatchClickListener case 0 reads to decide whether to advance or to dismiss and notify
 * dismissListener.
 */
package app.ui.listener;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valnevex.marketplace.R;

import app.screens.AppScreen;
import app.screens.ScreenName;
import app.core.AppComponents;
import app.analytics2.AnalyticsTracker;
import app.common.callback.BaseRecord;
import app.tutorial.ChainedHandler;
import app.error.ErrorMessageFragment;
import app.compat.DrawableCompatRegistry;

import java.util.ArrayList;

public class TutorialDialog extends ErrorMessageFragment implements ViewPager.OnPageChangeListener {
    /**
     * The index of the first page; the back button is disabled there.
     */
    public static final int INITIAL_PAGE = 0;
    public View contentView;
    /**
     * Notified by the next button's handler right after the dialog is dismissed from the last
     * page.
     */
    public ChainedHandler dismissListener;
    /**
     * Holds every layout ID from every record, in order; its size is the page count.
     */
    public ArrayList<Integer> layoutIds;
    public Button nextButton;
    /**
     * Shared with DispatchClickListener case 0, which dismisses the dialog instead of paging when
     * this is true.
     */
    public boolean onLastPage = false;
    public ViewPager viewPager;
    public TutorialPagerAdapter pagerAdapter;
    public Button skipButton;
    public Button backButton;
    public FragmentActivity hostActivity;

    /**
     * Makes the button neither clickable nor focusable and applies grey styling when the host
     * activity is known; onPageSelected undoes this for later pages.
     */
    public final void disableButton(Button button) {
        button.setClickable(false);
        button.setFocusable(false);
        FragmentActivity fragmentActivity = this.hostActivity;
        if (fragmentActivity != null) {
            Object drawableCompatRegistry = DrawableCompatRegistry.instance;
            button.setBackground(DrawableCompatRegistry.AppCompatDrawableLoader.loadDrawable(fragmentActivity, R.drawable.tutorial_disabled_button_rounded_border));
            button.setTextColor(DrawableCompatRegistry.getColor(this.hostActivity, R.color.light_gray));
        }
    }

    @Override // androidx.fragment.app.DialogFragment
    public final Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog;
        // The superclass result is discarded; a new Dialog is built below around contentView.
        super.onCreateDialog(bundle);
        FragmentActivity activity = getActivity();
        this.hostActivity = activity;
        if (activity != null) {
            LayoutInflater layoutInflater = activity.getLayoutInflater();
            if (getArguments() != null) {
                // For example, records holding 2 and 1 values produce three layout IDs and
                // therefore three pages.
                ArrayList serializable = (ArrayList) getArguments().getSerializable("TUTORIALS");
                this.layoutIds = new ArrayList<>();
                if (serializable != null) {
                    for (BaseRecord record : (ArrayList<BaseRecord>) serializable) {
                        ScreenName screenName = record.getDetail();
                        // One screen view is logged for each record, with a null name when the
                        // record has no detail.
                        AnalyticsTracker analyticsTracker = AppComponents.getInstance().analyticsTracker;
                        FragmentActivity activity2 = getActivity();
                        String formattedName;
                        if (screenName == null) {
                            formattedName = null;
                        } else {
                            formattedName = screenName.getFormattedName();
                        }
                        analyticsTracker.trackScreenView(activity2, formattedName, null);
                        for (int i = 0; i < record.count(); i++) {
                            this.layoutIds.add(Integer.valueOf(record.valueAt(i)));
                        }
                    }
                }
                // Inflated with a null parent because the view is handed to the Dialog as its
                // content.
                this.contentView = layoutInflater.inflate(R.layout.tutorial_dialog_layout, (ViewGroup) null);
                ViewPager viewPager2 = (ViewPager) this.contentView.findViewById(R.id.tutorialViewPager);
                this.viewPager = viewPager2;
                viewPager2.addOnPageChangeListener(this);
                Button button = (Button) this.contentView.findViewById(R.id.skipButton);
                this.skipButton = button;
                // The next button uses DispatchClickListener case 0, which pages forward or closes
                // the dialog on the last page.
                button.setOnClickListener(new ClickDispatcher(this, 0));
                Button button2 = (Button) this.contentView.findViewById(R.id.backButton);
                this.backButton = button2;
                button2.setOnClickListener(new AcceptClickListener(this, 0));
                Button button3 = (Button) this.contentView.findViewById(R.id.nextButton);
                this.nextButton = button3;
                button3.setOnClickListener(new DispatchClickListener(this, 0));
                this.pagerAdapter = new TutorialPagerAdapter();
            }
        }
        this.viewPager.setAdapter(this.pagerAdapter);
        this.skipButton.setText(R.string.tutorialSkipButtonText);
        this.backButton.setText(R.string.tutorialBackButtonText);
        // The dialog opens on INITIAL_PAGE, so the back button starts disabled.
        disableButton(this.backButton);
        // With fewer than two layouts the first page is also the last, so the button reads Done
        // and one click dismisses.
        if (this.layoutIds.size() < 2) {
            this.nextButton.setText(R.string.tutorialDoneButtonText);
            this.onLastPage = true;
        } else {
            this.nextButton.setText(R.string.tutorialNextButtonText);
        }
        if (this.hostActivity == null) {
            dialog = null;
        } else {
            // Not cancelable, and every key event is consumed, so the dialog closes only through
            // its buttons.
            Dialog dialog2 = new Dialog(this.hostActivity, R.style.PauseDialog);
            // The feature must be requested before setContentView.
            dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog2.setCancelable(false);
            dialog2.setContentView(this.contentView);
            dialog2.setOnKeyListener(new BlockBackKeyListener());
            dialog = dialog2;
        }
        return dialog;
    }

    @Override // app.error.ErrorMessageFragment
    public final AppScreen getErrorInfo() {
        return null;
    }

    @Override // app.error.ErrorMessageFragment
    public final ScreenName getScreenInfo() {
        return null;
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageScrollStateChanged(int i) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageSelected(int i) {
        // Any page past the first re-enables back with white styling and dark text.
        if (i != INITIAL_PAGE) {
            Button button = this.backButton;
            button.setClickable(true);
            button.setFocusable(true);
            FragmentActivity fragmentActivity = this.hostActivity;
            if (fragmentActivity != null) {
                Object drawableCompatRegistry = DrawableCompatRegistry.instance;
                button.setBackground(DrawableCompatRegistry.AppCompatDrawableLoader.loadDrawable(fragmentActivity, R.drawable.tutorial_white_button_rounded_border));
                button.setTextColor(DrawableCompatRegistry.getColor(this.hostActivity, R.color.dark_gray));
            }
        } else {
            disableButton(this.backButton);
        }
        // With three layouts, page 2 shows Done and sets onLastPage; going back to page 1 restores
        // Next and clears the flag.
        if (i == this.layoutIds.size() - 1) {
            this.nextButton.setText(R.string.tutorialDoneButtonText);
            this.onLastPage = true;
            return;
        }
        this.nextButton.setText(R.string.tutorialNextButtonText);
        this.onLastPage = false;
    }

    /**
     * Builds one page per entry in layoutIds, and the page object is the inflated view itself.
     */
    public final class TutorialPagerAdapter extends PagerAdapter {
        @Override // androidx.viewpager.widget.PagerAdapter
        public final void destroyItem(ViewGroup viewGroup, int position, Object obj) {
            // Removes the page view that instantiateItem added to the container.
            viewGroup.removeView((View) obj);
        }

        @Override // androidx.viewpager.widget.PagerAdapter
        public final int getCount() {
            return TutorialDialog.this.layoutIds.size();
        }

        @Override // androidx.viewpager.widget.PagerAdapter
        public final Object instantiateItem(ViewGroup viewGroup, int i) {
            Context activity = TutorialDialog.this.getActivity();
            if (activity != null) {
                // Inflates the layout ID for this position without attaching it, then adds it to
                // the container. It returns null when there is no activity or inflater.
                LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService("layout_inflater");
                if (layoutInflater != null) {
                    View inflate = layoutInflater.inflate(TutorialDialog.this.layoutIds.get(i).intValue(), viewGroup, false);
                    LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.progress_indicator);
                    if (linearLayout != null) {
                        // Each page builds its own row of dots, one for each layout; for example,
                        // page 1 of three gets three dots with the second one tinted.
                        for (int i2 = 0; i2 < TutorialDialog.this.layoutIds.size(); i2++) {
                            ImageView imageView = new ImageView(inflate.getContext());
                            imageView.setImageResource(R.drawable.tutorial_progress_indicator);
                            imageView.setAdjustViewBounds(true);
                            imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            // The padding is 10 pixels on each side of every dot.
                            imageView.setPadding(10, 0, 10, 0);
                            if (i2 == i) {
                                imageView.setColorFilter(DrawableCompatRegistry.getColor(inflate.getContext(), R.color.tutorial_indicator_selected), PorterDuff.Mode.SRC_ATOP);
                            }
                            linearLayout.addView(imageView);
                        }
                    }
                    viewGroup.addView(inflate);
                    return inflate;
                }
            }
            return null;
        }

        @Override // androidx.viewpager.widget.PagerAdapter
        public final boolean isViewFromObject(View view, Object obj) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key.
            return view == obj;
        }
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
    }
}
