package app.task;

import android.content.Context;

import app.analytics.AnalyticsManager;
import app.analytics2.AnalyticsTracker;
import app.announcements.AnnouncementsPanel;
import app.api.errors.ErrorParser;
import app.config2.AppConfig;
import app.database.AppDatabaseWriter;
import app.database3.DaoFactory;
import app.listeners.ResultListener;
import app.network2.RequestSender;
import app.session2.SessionManager;
import app.ui.LocaleManager;
import operations.OperationQueue;
import operations.OperationState;

/**
 * Base of the server tasks' owners. ServiceContainer.injectFields hands each one the shared
 * services, then attachContext. Work runs on the shared executors of announcementsPanel, results
 * go back through post on the main thread, and operations that must survive a restart go through
 * the context's own persistent queue, which hands them back one at a time to onResult.
 */
public class RequestContext implements ResultListener {

    public SessionManager sessionManager;

    public RequestSender requestSender;

    public AppConfig appConfig;

    public LocaleManager localeManager;

    public ErrorParser errorParser;

    public AnalyticsManager analyticsManager;

    public DaoFactory daoFactory;

    public AnnouncementsPanel announcementsPanel;

    public AnalyticsTracker analyticsTracker;

    public Context context;

    public OperationQueue operationQueue;

    /**
     * Runs after every service field is set. The queue is named after the context's class, so
     * each context reloads only the operations it stored itself.
     */
    public void attachContext(Context context) {
        this.context = context;
        this.operationQueue = new OperationQueue(context, getClass().getName(), this, sessionManager,
                new AppDatabaseWriter(daoFactory.database, 0), announcementsPanel);
    }

    /**
     * The private label (market) the user works in.
     */
    public int getPrivateLabelId() {
        return sessionManager.getPrivateLabelType();
    }

    /**
     * The signed-in user's id.
     */
    public String getUserId() {
        return sessionManager.sessionContext.userId;
    }

    /**
     * Runs the task on the shared background executor.
     */
    public void execute(SafeTask task) {
        announcementsPanel.submit(task);
    }

    /**
     * Runs the runnable on the main thread.
     */
    public void post(Runnable runnable) {
        announcementsPanel.postToMain(runnable);
    }

    /**
     * Stores the operation and sends it when a network is available.
     */
    public void enqueue(OperationState operationState) {
        operationQueue.enqueueOperation(operationState);
    }

    /**
     * The queue hands over its head operation. A context that queues nothing of its own drops it,
     * so the queue moves on.
     */
    @Override
    public void onResult(OperationState operationState) {
        operationQueue.discardOperation(operationState);
    }
}
