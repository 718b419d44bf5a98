package app.rowaction;

import android.view.View;

/**
 * A row's more-info icon: the tap goes to the row listener with the row's position, title and
 * document address.
 */
public final class InfoClickListener implements View.OnClickListener {
    public final RowActionListener listener;
    public final int position;
    public final String title;
    public final String url;

    public InfoClickListener(RowActionListener listener, int position, String title, String url) {
        this.listener = listener;
        this.position = position;
        this.title = title;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        listener.onRowAction(view, position, title, url);
    }
}
