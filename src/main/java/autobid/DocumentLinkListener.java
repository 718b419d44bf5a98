/*
 * Opens ExternalDocumentActivity for a document link. It passes the listener's title and url
 * fields as the title and url extras and starts the activity from the given fragment.
 */
package autobid;

import android.content.Intent;
import android.view.View;

import com.valnevex.marketplace.ui.activities.external.ExternalDocumentActivity;

public final class DocumentLinkListener implements View.OnClickListener {

    public final AutoBidDetailsFragment fragment;
    public final String title;
    public final String url;

    public DocumentLinkListener(AutoBidDetailsFragment fragment, String title) {
      this.fragment = fragment;
      this.title = title;
      this.url = "";
    }

    @Override
    public final void onClick(View v) {
      // The fragment must be attached, since the intent is built from its activity.
      Intent intent = new Intent(fragment.getActivity(), ExternalDocumentActivity.class);
      intent.putExtra("title", title);
      intent.putExtra("url", url);
      fragment.startActivity(intent);
    }
  }
