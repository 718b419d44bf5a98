/*
 * On a long press of an inbox row, publishes that row's message through the owner adapter's view
 * model, so observers of its first-result value can react.
 */
package app.inbox2;

import android.view.View;

import app.model.inbox.InboxMessage;
import viewmodel.WebViewModel;

public final class InboxLongClickListener implements View.OnLongClickListener
{
    public final InboxMessage inboxMessage;
    public final InboxAdapter owner;

    public InboxLongClickListener(InboxAdapter _owner, InboxMessage _inboxMessage)
    {
        owner = _owner;
        inboxMessage = _inboxMessage;
    }

    @Override
    public final boolean onLongClick(View view)
    {
        WebViewModel viewModel = owner.getViewModel();
        viewModel.getFirstResult().setValue(inboxMessage);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
