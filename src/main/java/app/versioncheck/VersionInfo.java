/*
 * Holds one update offer: the offered version, whether it is forced, a URL and two messages.
 * UpdateHandler passes it as the "update" extra to the update screen. The receivers read its
 * version for the NEW_VERSION extra. Its forced flag decides whether "donotshow" is ignored and
 * whether a decline receiver is registered.
 */
package app.versioncheck;

import java.io.Serializable;

public final class VersionInfo implements Serializable {

    /**
     * Java serialization keeps accepting objects written earlier only while this value stays the
     * same.
     */
    private static final long serialVersionUID = 5168503821635746427L;

    /**
     * The offered version; the broadcasts send it as NEW_VERSION, next to the app's own version as
     * CURRENT_VERSION.
     */
    private String currentVersion;
    /**
     * When true, UpdateHandler shows the screen regardless of "donotshow" and registers no decline
     * receiver.
     */
    private boolean forcedUpdate;
    private String updateUrl;
    private String message;
    private String verboseMessage;

    public final String getCurrentVersion() {
        return currentVersion;
    }

    public final boolean isForcedUpdate() {
        return forcedUpdate;
    }

    public final String getUpdateUrl() {
        return updateUrl;
    }

    public final String getMessage() {
        return message;
    }

    public final String getVerboseMessage() {
        return verboseMessage;
    }

    public final void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public final void setForcedUpdate(boolean forcedUpdate) {
        this.forcedUpdate = forcedUpdate;
    }

    public final void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setVerboseMessage(String verboseMessage) {
        this.verboseMessage = verboseMessage;
    }

    @Override
    public final String toString() {
        // Null fields print as "null" through StringBuilder.append, so toString works on a partly
        // filled object.
        StringBuilder builder = new StringBuilder();
        builder.append("Update [currentVersion=");
        builder.append(currentVersion);
        builder.append(", forcedUpdate=");
        builder.append(forcedUpdate);
        builder.append(", updateUrl=");
        builder.append(updateUrl);
        builder.append(", message=");
        builder.append(message);
        builder.append(", verboseMessage=");
        builder.append(verboseMessage);
        builder.append("]");
        return builder.toString();
    }
}
