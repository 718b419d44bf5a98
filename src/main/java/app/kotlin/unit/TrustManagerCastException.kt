/*
 * ClassCastException with a fixed message about a null X509TrustManager cast.
 */
package app.kotlin.unit

internal class TrustManagerCastException : ClassCastException("null cannot be cast to non-null type javax.net.ssl.X509TrustManager")
