package app.download;

import android.content.Context;

/**
 * Downloads a document into the file the user picked (PdfDownloadTask) and can stop it.
 */
public final class ContentLoader {
    public final Context context;
    public final FileSource fileSource;
    public PdfDownloadTask task;

    public ContentLoader(Context context, FileSource fileSource) {
        this.context = context;
        this.fileSource = fileSource;
    }

    public void load(ContentRequest request) {
        task = new PdfDownloadTask(this, request, context.getContentResolver());
        task.execute();
    }

    public void cancel() {
        if (task != null) {
            task.cancel(true);
        }
    }

    /**
     * Stops a download that is still running.
     */
    public void resetApp() {
        cancel();
    }
}
