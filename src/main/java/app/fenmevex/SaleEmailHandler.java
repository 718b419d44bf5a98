/*
 * Sends queued e-mail operations for gate passes, purchases and plain messages, and holds shared
 * resources that the fetch tasks in this package read. onResult picks an endpoint by
 * operationType, issues a GET with the operation's params, and wraps a ResultCallback2 in the
 * matching ResponseListener. That callback ties each request's outcome back to operationQueue: an
 * error retries the operation and a success discards it.
 */
package app.fenmevex;

import java.util.Map;

import app.callback.ResultCallback2;
import app.database.SearchDataStore;
import app.image2.ImageCache;
import app.json.BannerJsonParser;
import app.json.JsonUtils;
import app.json.ModelStore;
import app.model.ServiceError;
import app.task.RequestContext;
import operations.OperationState;

/**
 * Service handler for sale documents; sends queued e-mail operations.
 */
public final class SaleEmailHandler extends RequestContext {

    public ModelStore feeSummaryRepo;

    public JsonUtils gatePassRepo;

    public BannerJsonParser purchaseRepo;

    /**
     * PurchaseListTask queries this store for stored pay-online confirmations.
     */
    public SearchDataStore database;

    /**
     * GatePassBarcodeTask loads barcode bitmaps through this loader.
     */
    public ImageCache imageLoader;

    @Override
    public final void onResult(final OperationState operationToSend) {
        Map<String, Object> params = operationToSend.params;

        // Types other than 1, 2 and 3 send nothing, so the operation is neither retried nor
        // discarded.
        int reqType = operationToSend.operationType;
        SaleEmailHandler salesAPIService = this;

        // 1: gate pass e-mail, 2: purchase e-mail, 3: plain e-mail
        if (reqType == 1) {
            final ResultCallback2 gatePassResCallback = new ResultCallback2() {

                @Override
                public void onError(ServiceError result) {
                    // The callback captures operationToSend, so the queue retries or discards
                    // exactly the OperationState that was sent.
                    salesAPIService.operationQueue.retryOperation(operationToSend);
                }

                public void onSuccess(Object result) {
                    salesAPIService.operationQueue.discardOperation(operationToSend);
                }
            };

            this.requestSender.get(this.appConfig.buildTransactionUrl("sendgatepassemail.json"), 12, params, null,
                    new GatePassEmailCallback(this, gatePassResCallback));


        } else  if (reqType == 2) {

            final ResultCallback2 purchaseResCallback = new ResultCallback2() {

                @Override
                public void onError(ServiceError result) {
                    salesAPIService.operationQueue.retryOperation(operationToSend);
                }

                public void onSuccess(Object result) {
                    salesAPIService.operationQueue.discardOperation(operationToSend);
                }
            };

            this.requestSender.get(this.appConfig.buildTransactionUrl("sendPurchase.json"), 12, params, null,
                    new PurchaseEmailCallback(this, purchaseResCallback));


        }else  if (reqType == 3) {

            final ResultCallback2 finalResCallback = new ResultCallback2() {

                @Override
                public void onError(ServiceError result) {
                    salesAPIService.operationQueue.retryOperation(operationToSend);
                }

                public void onSuccess(Object result) {
                    salesAPIService.operationQueue.discardOperation(operationToSend);
                }
            };

            this.requestSender.get(this.appConfig.buildTransactionUrl("sendEmail.json"), 12, params, null,
                    new EmailCallback(this, finalResCallback));

        }

    }


}
