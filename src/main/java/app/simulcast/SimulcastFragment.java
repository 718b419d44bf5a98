package app.simulcast;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.MainThreadTask;

import app.cordova.CordovaHostFragment;
import app.ui.ActionRunnable;

/**
 * The Simulcast tab: the live-sale web app in a Cordova web view, with MarketplaceGateway as its
 * bridge. Scripts for the page (join a lane, a scanned lane code) wait until the page reports
 * appReady.
 */
public class SimulcastFragment extends CordovaHostFragment {
    /** Header texts that the page sets through the bridge. */
    public static String defaultTitle;
    public static String defaultSubtitle;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public String laneId;
    /** A scanned-code script waiting for the page. */
    public String qrCode;
    /** Any other script waiting for the page. */
    public String jsFunction;
    public boolean appReady;
    public boolean hasError;
    public String errorMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View webContent = super.onCreateView(inflater, container, savedInstanceState);
        FrameLayout root = new FrameLayout(inflater.getContext());
        if (webContent.getParent() != null) {
            ((ViewGroup) webContent.getParent()).removeView(webContent);
        }
        root.addView(webContent);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (defaultTitle != null) {
            setActionBarTitle(defaultTitle);
        }
        if (defaultSubtitle != null) {
            setActionBarSubtitle(defaultSubtitle);
        }
        if (hasError) {
            showError();
        }
    }

    /** Hides any message and shows the page. */
    public final void showContent() {
        hasError = false;
        hideMessageView();
        if (getContentView() != null) {
            getContentView().setVisibility(View.VISIBLE);
        }
    }

    /** Shows errorMessage in place of the page. */
    public final void showError() {
        if (getContentView() != null) {
            getContentView().setVisibility(View.GONE);
        }
        showMessageView(null, errorMessage);
    }

    /** Runs the scripts that waited for the page. */
    public final void onAppReady() {
        if (jsFunction != null) {
            handler.post(new ActionRunnable(this, 16));
        }
        if (qrCode != null) {
            handler.post(new MainThreadTask(this, 19));
        }
    }

    /** Takes a script from EVENT_KEY / FUNC_STRING_KEY and runs it once the page is ready. */
    public final void handleEventIntent(Intent intent) {
        SimulcastEvent event = (SimulcastEvent) intent.getSerializableExtra("EVENT_KEY");
        String script = intent.getStringExtra("FUNC_STRING_KEY");
        if (intent.hasExtra("LANE_ID_KEY")) {
            laneId = intent.getStringExtra("LANE_ID_KEY");
        }
        if (event == SimulcastEvent.QR_CODE_SCAN) {
            qrCode = script;
        } else {
            jsFunction = script;
        }
        if (appReady) {
            onAppReady();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && data.hasExtra("EVENT_KEY")) {
            handleEventIntent(data);
        }
    }
}
