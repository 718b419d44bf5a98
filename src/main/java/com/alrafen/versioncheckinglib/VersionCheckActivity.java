/*
 * Shows an update prompt as a full-screen activity whose whole layout is built in code. onCreate
 * reads a VersionInfo and a language code from the intent extras and picks French or English
 * labels. It then stacks a grey title, a scrolling description, a "do not show again" checkbox and
 * a row of upgrade and decline buttons. Each button gets a listener built from this activity and
 * an integer code. For a forced update, the decline button and the checkbox are hidden, and the
 * back key is ignored throughout.
 */
package com.alrafen.versioncheckinglib;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.listener.ClickDispatcher;
import app.ui.listener.DispatchClickListener;
import app.versioncheck.VersionInfo;

import java.util.HashMap;

public class VersionCheckActivity extends AppCompatActivity {

    public static final int DEFAULT_FLAG = 0;

    /**
     * Supplies the title text, the scrolling text and the forced-update flag that decides which
     * controls stay visible.
     */
    public VersionInfo update;
    public Button upgradeButton;
    public Button declineButton;
    public CheckBox nagCheckBox;

    /**
     * Maps the keys "#NagMessage", "Upgrade" and "Decline" to display text in the chosen language;
     * it is filled only when the intent carries extras.
     */
    public HashMap labels;

    /**
     * Converts dp to pixels by scaling with the screen density and adding 0.5 before the int cast
     * truncates, which rounds to the nearest pixel; for example, 5 dp at density 2.625 gives
     * 13.125 + 0.5 = 13.625, which becomes 13.
     */
    public final int dpToPx(int dips) {
        return (int) (dips * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Left empty so the back key cannot close the prompt; it can only be left through its buttons.
     */
    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView further down, because Android rejects window feature
        // requests once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Bundle extras = this.getIntent().getExtras();

        if ( extras != null ){
            // The extra is fetched untyped and cast, so a value of any other type throws
            // ClassCastException here.
            Object vi = extras.get("update");
            this.update = (VersionInfo) vi;

            String lang = extras.getString("language");

            this.labels = new HashMap();
            // Calling equals on the literal keeps a missing language from throwing; only the exact
            // code "fr" selects French, and any other value, including null, selects English.
            if ( "fr".equals(lang) ){
                this.labels.put("#NagMessage", "Ne plus afficher");
                this.labels.put("Decline", "Refuser");
                this.labels.put("Upgrade", "Mettre \u00e0 jour");
            }
            else {
                this.labels.put("#NagMessage", "Do not show again");
                this.labels.put("Decline", "Decline");
                this.labels.put("Upgrade", "Upgrade");

            }
        }

        //Initialize the LinearLayout that will contain the upper TextView, the ScrollView
        //and the bottom LinearLayout (with two buttons in it)
        LinearLayout mainContainer = new LinearLayout(this);
        mainContainer.setOrientation(LinearLayout.VERTICAL);
        mainContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        //Initialize the upper TextView
        TextView upperTitleTextView = new TextView(this);
        if(update != null){
            upperTitleTextView.setText(update.getMessage());
        }
        upperTitleTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        upperTitleTextView.setBackgroundColor(Color.parseColor("#DFDFDF"));
        upperTitleTextView.setTextColor(Color.BLACK);

        int padding5 = dpToPx(5);
        upperTitleTextView.setPadding(padding5, padding5, padding5 ,padding5);
        mainContainer.addView(upperTitleTextView);

        //Initialize the ScrollView
        ScrollView upgradeDescriptionScrollView = new ScrollView(this);
        // A height of 0 with weight 1 lets the scroll view take all the height the title, checkbox
        // and buttons leave, so long descriptions scroll while the buttons stay on screen.
        LinearLayout.LayoutParams scrollViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        scrollViewLayoutParams.weight = 1.0f;

        //Initialize the content of the ScrollView
        TextView scrollViewTextView = new TextView(this);
        if(update != null){
            scrollViewTextView.setText(update.getVerboseMessage());
        }
        scrollViewTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        padding5 = dpToPx(5);
        scrollViewTextView.setPadding(padding5, padding5, padding5, padding5);
        upgradeDescriptionScrollView.addView(scrollViewTextView);
        mainContainer.addView(upgradeDescriptionScrollView, scrollViewLayoutParams);

        //Initialize the CheckBox
        this.nagCheckBox = new CheckBox(this);
        //set the checkbox text
        Object checkBoxMessage = labels.get("#NagMessage");
        int padding40 = dpToPx(40);
        // Only the left side is padded, by 40 dp, which pushes the label away from the box.
        nagCheckBox.setPadding(padding40, 0, 0, 0);
        nagCheckBox.setText((CharSequence)checkBoxMessage);
        LinearLayout.LayoutParams nagCheckBoxLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nagCheckBoxLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        mainContainer.addView(nagCheckBox, nagCheckBoxLayoutParams);

        //Initialize the bottom LinearLayout
        LinearLayout bottomLinearLayout = new LinearLayout(this);
        bottomLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bottomLinearLayout.setBackgroundColor(Color.parseColor("#DFDFDF"));
        padding5 = dpToPx(5);
        bottomLinearLayout.setPadding(padding5, padding5, padding5, padding5);

        //Initialize the bottom buttons
        this.upgradeButton = new Button(this);
        this.upgradeButton.setText((CharSequence)labels.get("Upgrade"));
        this.declineButton = new Button(this);
        this.declineButton.setText((CharSequence)labels.get("Decline"));

        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both buttons share weight 1, so they split the row's spare width equally; when decline
        // is GONE, upgrade takes the whole row.
        buttonLayoutParams.weight = 1.0f;
        bottomLinearLayout.addView(this.upgradeButton, buttonLayoutParams);
        bottomLinearLayout.addView(this.declineButton, buttonLayoutParams);
        mainContainer.addView(bottomLinearLayout);
        this.setContentView(mainContainer);
        // Applied after the content is set, so the window fills the screen even if the theme would
        // size it as a dialog.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Each listener receives this activity and a fixed integer code.
        this.declineButton.setOnClickListener(new ClickDispatcher( this, 26 ));
        this.upgradeButton.setOnClickListener(new DispatchClickListener( this, 22 ));

        // GONE removes the views from the layout instead of leaving blank space, so a forced
        // update offers only the upgrade button.
        if ( this.update.isForcedUpdate() ){
            this.declineButton.setVisibility( View.GONE );
            this.nagCheckBox.setVisibility( View.GONE );
        }
        else {
            this.declineButton.setVisibility( View.VISIBLE );
            this.nagCheckBox.setVisibility( View.VISIBLE );
        }
    }

}
