/*
 * Connects share results to the login screen. An error is posted to the activity as a
 * ChargeResultWrapper with code 11. A cancel runs a LoginRunnable on the search repository from
 * the AppComponents singleton, and its result reaches LoginDataCallback.
 */
package app.login;

import com.valnevex.marketplace.ui.activities.login.LoginActivity;

import app.core.AppComponents;
import app.callback2.ShareHandler;
import app.model.ServiceError;
import app.async2.SearchRepository;
import app.auth3.LoginRunnable;
import fragment.exceptions.ChargeResultWrapper;

/**
 * Posts errors back to the activity, or requests account data when cancelled.
 */
public final class LoginCallback implements ShareHandler {

    public final LoginActivity activity;

    public LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShareData(ServiceError error) {
        app.base3.BaseActivity activity = this.activity;
        int i = LoginActivity.DEFAULT_INDEX;
        // An error that arrives after the activity stops being active is dropped.
        if (!activity.isActive()) return;
        this.activity.postTask(new ChargeResultWrapper(11, this, error));
    }

    @Override
    public void onShareCancelled() {
        LoginActivity activity = this.activity;
        int i = LoginActivity.DEFAULT_INDEX;
        AppComponents components = AppComponents.getInstance();
        SearchRepository searchRepository = components.serviceContainer.provideSearchRepository();
        LoginDataCallback dataCallback = new LoginDataCallback(activity);
        // The runnable gets both the result callback and the repository it runs on.
        searchRepository.execute(new LoginRunnable(dataCallback, searchRepository));
    }
}
