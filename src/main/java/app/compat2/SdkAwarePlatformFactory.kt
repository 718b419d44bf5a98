package app.compat2

import app.compat.AndroidSuppressionHelper
import app.random.ThreadLocalRandomSource
import app.random.RandomSource

/**
 * Chooses the default implementation based on the running SDK version:
 * the newer one when the SDK level is 34 or above or cannot be read, the legacy one otherwise.
 */
internal open class SdkAwarePlatformFactory : AndroidSuppressionHelper() {
    override fun createDefaultContext(): RandomSource {
        val sdkVersion = SdkVersion.value
        // A missing SDK level is treated like 34 or above.
        return if (sdkVersion == null || sdkVersion >= 34) {
            ThreadLocalRandomSource()
        } else {
            // Older platforms get the inherited legacy source.
            super.createDefaultContext()
        }
    }

    object SdkVersion {
        @JvmField
        val value: Int?
        init {
            // Reflection keeps this working where android.os.Build is absent. Any failure, a
            // non-Int value, or a value of zero or less gives null.
            value = runCatching {
                val cls = Class.forName("android.os.Build\$VERSION")
                val field = cls.getField("SDK_INT")
                field.get(null) as? Int
            }.getOrNull()?.takeIf { it > 0 }
        }
    }
}
