package app.network

import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * The app's one Retrofit instance (built on first use for the environment's base URL) and its
 * HTTP client.
 */
object RetrofitProvider {
    @JvmField
    var retrofit: Retrofit? = null

    @JvmField
    val okHttpClient = OkHttpClient()
}
