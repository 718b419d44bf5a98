package app.vehicle;

import android.view.View;

import com.valnevex.marketplace.R;

public final class CyberixImageClickListener implements View.OnClickListener {
    public final ImageLoadCallback imageCallback;

    public CyberixImageClickListener(ImageLoadCallback imageLoadCallback) {
        this.imageCallback = imageLoadCallback;
    }

    @Override
    public final void onClick(View v) {
        // This opens the link URL, not the image path, titled with the Cyberix label.
        this.imageCallback.fragment.openExternalDocument(this.imageCallback.url, this.imageCallback.fragment.getString(R.string.cyberix));
    }
}
