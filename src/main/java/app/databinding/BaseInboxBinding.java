package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.inbox.InboxFragment;
import app.model.inbox.InboxMessage;
import viewmodel.WebViewModel;

import java.util.ArrayList;

/**
 * Base of the inbox list layout (fragment_inbox): the list, its pull-to-refresh, the empty screen
 * and the undo bar. The message list and the view model are bound to the list's adapter.
 */
public abstract class BaseInboxBinding extends ViewDataBinding {
    public final ConstraintLayout emptyLayout;
    public final RecyclerView list;
    public final SwipeRefreshLayout refresh;
    public final Button undo;
    public final ConstraintLayout undobox;
    public final TextView undotext;
    public InboxFragment handler;
    public ArrayList<InboxMessage> inboxMessages;
    public WebViewModel inboxViewModel;

    public BaseInboxBinding(View root, ConstraintLayout emptyLayout, RecyclerView list, SwipeRefreshLayout refresh,
            Button undo, ConstraintLayout undobox, TextView undotext) {
        super(null, root, 0);
        this.emptyLayout = emptyLayout;
        this.list = list;
        this.refresh = refresh;
        this.undo = undo;
        this.undobox = undobox;
        this.undotext = undotext;
    }

    public abstract void setInboxMessages(ArrayList<InboxMessage> value);

    public abstract void setInboxViewModel(WebViewModel value);
}
