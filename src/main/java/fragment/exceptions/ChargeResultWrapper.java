package fragment.exceptions;

import android.app.Activity;
import android.content.Intent;

import app.callback.SuccessCallback;
import app.config2.AppConfig;
import app.dialogs.LegalDocumentArgs;
import app.session2.SessionManager;
import app.util.AppUtils;
import com.valnevex.marketplace.ui.activities.legal.LegalDocumentActivity;
import com.valnevex.marketplace.ui.activities.main.MainActivity;
import com.valnevex.marketplace.ui.activities.onboarding.WelcomeScreenActivity;
import ui.waitdialog.WaitDialogFragment;
import app.vehicle4.Vehicle;
import recentlyviewed.RecentlyViewedFragment;

import java.util.ArrayList;

/**
 * Merged Runnable that hands a result to a callback on the thread it is posted to; the kind picks
 * the callback. Cases are added as their callers come into the build; a kind without its case
 * throws IllegalStateException. Kinds seen at the call sites: 2 PaymentOptionsTask, 3 UscBuyTask,
 * 4 PollCallback, 5 AsyncFloorplanChargeRequest, 6 CriteriaValueLoader, 8 CarfaxJsBridge, 10 NotifyCallback,
 * 11 LoginCallback, 12 RecentlyViewedFragment, 13 CallbackAdapter.
 */
public final class ChargeResultWrapper implements Runnable {
    public final int kind;
    public final Object callback;
    public final Object result;

    public ChargeResultWrapper(int kind, Object callback, Object result) {
        this.kind = kind;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        switch (kind) {
            // 2 payment options, 3 simulcast buy, 4 charge status, 5 async charge request.
            case 2:
            case 3:
            case 5:
                ((app.callback.ResultCallback2) callback).onSuccess(result);
                return;
            // 4: a charge that is done hands on its message, as the synchronous charge does.
            case 4:
                ((app.callback.ResultCallback2) callback).onSuccess(((data.floorplan.ChargeResponse) result).getSuccessMessage());
                return;
            // 7 purchase list: the request's error.
            case 7:
                ((callbacks.ResponseCallback) callback).onError((app.model.ServiceError) result);
                return;
            case 6:
                // The criteria values loaded by key.
                ((SuccessCallback) callback).onSuccess(result);
                return;
            case 10: {
                // The terms of use are accepted: the label keeps it, and the screen hands on as the
                // sign-in does (welcome for a new version, else the main screen), or returns to its
                // caller.
                LegalDocumentArgs args = (LegalDocumentArgs) callback;
                LegalDocumentActivity legal = args.activity;
                SessionManager session = legal.getUserManager();
                if (session.privateLabel != null) {
                    session.privateLabel.setAcceptedTou(true);
                    session.privateLabelStore.updateAcceptedTou(session.privateLabel.getPrivateLabelId(), true);
                }
                ((WaitDialogFragment) result).dismissAllowingStateLoss();
                if (legal.getCallingActivity() != null) {
                    legal.setResult(Activity.RESULT_OK);
                } else {
                    AppConfig config = legal.getSettings2();
                    boolean showWelcome = AppUtils.isAppVersionChanged(legal, session.getUsername(),
                            AppUtils.getApplicationPrefix(config.applicationId),
                            AppUtils.firstWord(config.appVersionName, config.isNonReleaseEnvironment()));
                    legal.startActivity(new Intent(legal, showWelcome ? WelcomeScreenActivity.class : MainActivity.class)
                            .putExtra("TAB", legal.tabIndex));
                }
                legal.finish();
                return;
            }
            // 8 Carfax page bridge: the script call that hands the page the request infos.
            case 8:
                ((app.bridge.CarfaxJsBridge) callback).webView.loadUrl((String) result);
                return;
            // 12 recently viewed vehicles: the loaded list (null shows the empty message).
            case 12: {
                RecentlyViewedFragment fragment = (RecentlyViewedFragment) callback;
                fragment.vehicleDataList = (ArrayList<Vehicle>) result;
                fragment.showContent();
                return;
            }
            // 13 purchases web page: the downloaded document (torronor.CallbackAdapter).
            case 13:
                ((torronor.TorroNorFragment) result).showDownloadedPdf((okhttp3.Response) callback);
                return;
            default:
                throw new IllegalStateException("ChargeResultWrapper kind " + kind);
        }
    }
}
