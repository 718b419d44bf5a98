package app.download;

import android.content.Context;

/** Starts the download of a request into its document, and stops it on demand. */
public class ContentLoader {

    public final Context context;
    public final FileSource fileSource;
    public PdfDownloadTask task;

    public ContentLoader(Context context, FileSource fileSource) {
        this.context = context;
        this.fileSource = fileSource;
    }

    public void load(ContentRequest request) {
        this.task = new PdfDownloadTask(this, request, this.context.getContentResolver());
        this.task.execute(true);
    }

    public void resetApp() {
        if (this.task != null) {
            this.task.cancel(true);
        }
    }
}
