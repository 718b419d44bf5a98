package app.events2;

import app.callback2.ShareHandler;

/** Hears how a sign-in ended: onShareData with the error (null when there is none), or onShareCancelled. */
public interface LoginTokenListener extends ShareHandler {
}
