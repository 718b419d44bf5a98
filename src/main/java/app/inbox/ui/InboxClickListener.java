/*
 * Handles a click on an inbox item using the view model and message bound to the host binding.
 * While loading, a click toggles the message's selection and publishes it to the first result.
 * Otherwise an unread message is published to the first result, an analytics event is logged, and
 * a navigation event to show the item details is emitted.
 */
package app.inbox.ui;

import android.view.View;

import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;

import app.analytics3.AnalyticsEvent;
import app.core.AppComponents;
import app.databinding.AbstractInboxItemBinding;
import app.databinding.InboxItemBinding;
import app.model.inbox.InboxMessage;
import viewmodel.WebViewModel;

public final class InboxClickListener implements View.OnClickListener {

  public interface Host {}

  public final InboxClickListener.Host host;

  public InboxClickListener(InboxClickListener.Host host) {
    this.host = host;
  }

  @Override
  public void onClick(View view) {
    // The host is cast to InboxItemBinding, so any other host makes the click throw
    // ClassCastException.
    final AbstractInboxItemBinding viewDataBinding = (InboxItemBinding) host;
    WebViewModel inboxViewModel = viewDataBinding.inboxViewModel;
    InboxMessage inboxMessage = viewDataBinding.inboxMessage;

    // Clicks do nothing until a view model is bound.
    if(inboxViewModel != null) {
      if (inboxViewModel.getLoading()) {
        inboxMessage.setSelected(!inboxMessage.isSelected());
        inboxViewModel.getFirstResult().setValue(inboxMessage);
      } else {
        if (!inboxMessage.isRead()) {
          inboxViewModel.getFirstResult().setValue(inboxMessage);
        }
        final NavigationEvent event = new NavigationEvent("INBOX_SCREEN", "SHOW_ITEM_DETAILS");
        // The message travels as the INBOX_MESSAGE parameter of the event.
        event.putParam(inboxMessage, "INBOX_MESSAGE");
        AppComponents.getInstance()
            .analyticsTracker
            .logItemEvent(AnalyticsEvent.MCPNIM_VIEW_MARKETING_INBOX_MESSAGE);
        inboxViewModel.getNavigationEvents().setValue(event);
        // The second result is cleared only after the navigation event is posted.
        inboxViewModel.getSecondResult().setValue(null);
      }
    }
  }
}
