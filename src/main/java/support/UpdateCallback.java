package support;

import app.versioncheck.VersionInfo;

/**
 * Hears of the update that a version check offers.
 */
public interface UpdateCallback {
    void showUpdate(VersionInfo updateInfo);
}
