/*
 * Base for an inbox row binding: it holds the row's five views, fixed at construction, and two
 * bound values, the message and view model. Subclasses set those values through the abstract
 * setters, which the row binding implements by marking dirty bits and requesting a rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.model.inbox.InboxMessage;
import viewmodel.WebViewModel;

public abstract class AbstractInboxItemBinding extends ViewDataBinding {

    public final ImageView checkBox;
    public final ConstraintLayout rootLayout;
    public final TextView timestampTextView;
    public final TextView titleTextView;
    public final ImageView unreadMessageIcon;
    public InboxMessage inboxMessage;
    public WebViewModel inboxViewModel;

    public AbstractInboxItemBinding(
            View rootView,
            ImageView checkBox,
            ConstraintLayout rootLayout,
            TextView timestampTextView,
            TextView titleTextView,
            ImageView unreadMessageIcon) {
        // Passes no binding component and zero observed local fields, so changes arrive only
        // through the setters.
        super(null, rootView, 0);
        this.checkBox = checkBox;
        this.rootLayout = rootLayout;
        this.timestampTextView = timestampTextView;
        this.titleTextView = titleTextView;
        this.unreadMessageIcon = unreadMessageIcon;
    }

    public abstract void setInboxMessage(InboxMessage model);

    public abstract void setInboxViewModel(WebViewModel webViewModel);
}
