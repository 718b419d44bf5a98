/*
 * Adds a suppressed exception either directly through Throwable.addSuppressed or through the
 * reflective base class, depending on the Android SDK level. That level is read once by
 * reflection, when SdkVersion is first used.
 */
package app.compat

import app.throwable.SuppressionHelper

/**
 * Suppression helper that uses [Throwable.addSuppressed] when available.
 * When it is not available, it falls back to [SuppressionHelper].
 *
 */
internal open class AndroidSuppressionHelper : SuppressionHelper() {

    final override fun addSuppressedSafely(cause: Throwable, exception: Throwable) {
        // A null level is treated as 19, so the direct call is taken. The level is null when there
        // is no Android Build class or its value is not positive.
        if ((SdkVersion.sdkInt ?: 19) >= 19)
            cause.addSuppressed(exception)
        else
            super.addSuppressedSafely(cause, exception)
    }

    private object SdkVersion {
        internal val sdkInt = readSdkIntField()

        private fun readSdkIntField(): Int? {
            return try {
                (Class.forName("android.os.Build\$VERSION")
                    .getField("SDK_INT")
                    .get(null) as? Int)
                    ?.takeIf { it > 0 }
            } catch (thr: Throwable) {
                null
            }
        }
    }
}
