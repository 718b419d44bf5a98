package aws;

import app.model.ServiceError;
import app.selection3.SelectionListener;

/**
 * The listener of a push registration made in the background, where nobody waits for the result.
 */
public final class AwsRegistration implements SelectionListener {

    @Override
    public void onSelected(ServiceError error) {
    }

    @Override
    public void onDismiss() {
    }
}
