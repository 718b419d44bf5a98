/*
 * Packs one of four deferred calls into a Runnable with untyped slots, so run must cast each slot
 * to what its case expects. Type 0 updates the action bar title and subtitle and answers a Cordova
 * callback. Types 1, 2 and every other value pass an HTTP failure to SharedSteps.notifyError,
 * using the errorParser of an AutobidController, an AuctionRequest or a SavedSearchRepository
 * target respectively.
 */
package app.marketplace.tasks;

import androidx.appcompat.app.ActionBar;
import androidx.emoji2.text.SharedSteps;

import app.autobid3.AutobidController;
import app.callback.ResultCallback2;
import app.purchase4.AuctionRequest;
import net.sydalor.HttpResponseData;
import app.savedsearch3.SavedSearchRepository;
import app.screens.ScreenName;

import com.valnevex.MarketplaceGateway;

import org.apache.cordova.CallbackContext;

public final class DispatchTask implements Runnable {
    // Selects which of the captured calls run() makes
    public final int type;
    public final Object target;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public DispatchTask(Object target, Object first, Object second, Object third, Object fourth, int type) {
        this.type = type;
        this.target = target;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        // If type and the stored objects don't match, the cast throws ClassCastException: type 5
        // with an AuctionRequest target reaches default and cannot be cast to
        // SavedSearchRepository.
        switch (type) {
            case 0: {
                MarketplaceGateway gateway = (MarketplaceGateway) target;
                ActionBar activity = (ActionBar) first;
                String navBarText = (String) second;
                String navBarTextGrey = (String) third;
                CallbackContext callbackContext = (CallbackContext) fourth;

                // With a null action bar nothing runs, so no screen is tracked and callbackContext
                // gets no reply.
                if (activity != null) {
                    // The screen is tracked before the title changes and before success is sent.
                    gateway.mainActivity.getNavigator().trackMainScreen(gateway.mainActivity, ScreenName.SIMULCAST_TITLE_VIEW);

                    activity.setTitle(navBarText);
                    activity.setSubtitle(navBarTextGrey);

                    callbackContext.success();
                }
                break;
            }
            case 1:
                // All three error cases map the slots the same way: third is the response, fourth
                // the exception, second is passed on uncast, and first is the ResultCallback2 to
                // notify.
                SharedSteps.notifyError(((AutobidController) target).errorParser,
                        (HttpResponseData) third,
                        (Exception) fourth,
                        second,
                        (ResultCallback2) first);
                break;

            case 2:
                SharedSteps.notifyError(((AuctionRequest) target).errorParser,
                        (HttpResponseData) third,
                        (Exception) fourth,
                        second,
                        (ResultCallback2) first);
                break;

            default:
                SharedSteps.notifyError(((SavedSearchRepository) target).errorParser,
                        (HttpResponseData) third,
                        (Exception) fourth,
                        second,
                        (ResultCallback2) first);
                break;
        }
    }
}
