package app.dorvetro;

import app.callbacks3.ActionCallbacks;

/**
 * <p>Callback for the AMG permission check made when the fragment starts.</p>
 *
 * @see #onDismiss()
 */
public final class AmgLoadCallback implements ActionCallbacks
{
    /**
     * The empty primary and secondary actions mean the startup permission check shows no alerts.
     */
    public final DorveTroFragment homeFragment;

    public AmgLoadCallback(final DorveTroFragment homeFragment)
    {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onPrimaryAction()
    {
    }

    @Override
    public void onSecondaryAction()
    {
    }

    /**
     * <p>When access is granted, load the AMG stats to display.</p>
     */
    @Override
    public void onDismiss()
    {
        // Runs on every start whose permission check is dismissed, and it resets the stats list
        // first.
        DorveTroFragment.loadTelreVio(homeFragment);
    }
}
