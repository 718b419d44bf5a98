/*
 * Fetches a gate-pass barcode image. It first issues a GET to the barcode URL and, only when that
 * succeeds, asks the handler's imageLoader to load the same URL into a Bitmap. Results go straight
 * to the callback rather than being posted through the handler. Network failures and onError each
 * build a fresh ErrorParser to turn the response or exception into a ServiceError.
 */
package app.fenmevex;

import android.graphics.Bitmap;

import app.api.errors.ErrorParser;
import app.callback.ResultCallback2;
import app.image2.ImageListener;
import app.model.ServiceError;
import app.network2.ResponseListener;
import app.payonline.BarcodeCallback;
import app.task.SafeTask;
import net.sydalor.HttpResponseData;

public final class GatePassBarcodeTask extends SafeTask{

    public final String barcodeQuery;
    public final ResultCallback2 callback;
    public final SaleEmailHandler service;

    public GatePassBarcodeTask(SaleEmailHandler gatePassService, String barcodeQuery, BarcodeCallback callback2) {
        this.service = gatePassService;
        this.barcodeQuery = barcodeQuery;
        this.callback = callback2;
    }

    @Override
    public void execute() {
        String url = this.service.appConfig.buildTransactionUrl("gatepassbarcode.png");
        // The query is appended verbatim with no separator added, so barcodeQuery must carry its
        // own leading characters.
        url = url.concat(this.barcodeQuery);

        // url is reassigned above, so the inner listeners need this final copy to capture it.
        final String tempUrl = url;
        this.service.requestSender.sendRequest("GET", url, null, 0, null,
                null, null, new ResponseListener() {

            @Override
            public void onSuccess(HttpResponseData response, Object paramObject) {
                service.imageLoader.load(tempUrl, new ImageListener() {

                    @Override
                    public void onLoadStart() {

                    }

                    @Override
                    public void onLoaded(Bitmap bitmap) {
                        callback.onSuccess(bitmap);

                    }

                    @Override
                    public void onLoadFailed() {
                        // A failed image load reports a null error, so onError receivers must
                        // handle null.
                        callback.onError(null);

                    }
                });

            }

            @Override
            public void onFailure(HttpResponseData response, Exception ex, Object paramObject) {
                ErrorParser errorParser = new ErrorParser();
                ServiceError error = errorParser.fromResponse(response, ex, paramObject);
                callback.onError(error);

            }
        });

    }

    @Override
    public void onError(Exception ex) {
        ErrorParser errorParser = new ErrorParser();
        ServiceError error = errorParser.fromResponse(null, ex, null);
        callback.onError(error);

    }
}
