/*
 * Downloads a file over HTTPS on a background thread and writes it to a content URI, but only when
 * the server reports a PDF content type. The result then drives the follow-up on the main thread.
 * onPreExecute shows a toast and stamps the file source. doInBackground does the network and file
 * work and returns true or false. onPostExecute uses that result to mark the request downloaded or
 * failed and, on success, tries to open the file in another app. Exceptions in doInBackground
 * become false, but Errors propagate.
 */
package app.download

import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.Intent
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.widget.Toast
import app.net.pinning.PinningTrustManager
import com.valnevex.marketplace.R
import java.io.FileOutputStream
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager

class PdfDownloadTask(
    private val service: ContentLoader,
    private val downloadInfo: ContentRequest,
    private val contentResolver: ContentResolver
) : AsyncTask<Boolean, Int, Boolean>() {

    /**
     * The two headers are sent only when the request carries a token; the 30000 ms (30 s) connect
     * and read timeouts apply either way.
     */
    fun configureConnection(connection: HttpsURLConnection) {
        if (downloadInfo.authToken != null) {
            connection.setRequestProperty("X-Alrafen-Authentication", downloadInfo.authToken)
            connection.setRequestProperty("x-alrafen-api", "true")
        }
        connection.connectTimeout = 30000
        connection.readTimeout = 30000
    }

    override fun doInBackground(vararg boolean: Boolean?): Boolean {
        try {
            val sslcontext = SSLContext.getInstance("TLSv1.2")
            val trustManagers = arrayOf<TrustManager>(PinningTrustManager())
            sslcontext.init(null, trustManagers, null)

            // This replaces the process-wide default factory, so later HttpsURLConnection objects
            // use this context too, not only the one opened below.
            HttpsURLConnection.setDefaultSSLSocketFactory(sslcontext.socketFactory)

            val connection = URL(downloadInfo.url).openConnection() as HttpsURLConnection
            configureConnection(connection)

            connection.connect()
            val contentType = connection.contentType
            // contentType is null when the server sends no such header; calling contains on it
            // then throws, and the outer catch returns false.
            val isPdf = contentType.contains("application/pdf", ignoreCase = true)

            if (!isPdf) {
                return false
            }

            // the connection is closed whatever happens while writing the file
            try {
                // A null descriptor ends the task as a failure before the response body is read.
                val fileDescriptor = contentResolver.openFileDescriptor(downloadInfo.fileLocationUri, "w")
                if (fileDescriptor == null) {
                    connection.disconnect()
                    return false
                } else {
                    fileDescriptor.use {
                        val fileOutputStream = FileOutputStream(it.fileDescriptor)
                        fileOutputStream.use { fos ->
                            val buffer = ByteArray(4 * 1024)
                            val stream = connection.inputStream
                            var read: Int
                            // Copies 4 KB chunks until read returns -1 at end of stream; the use
                            // blocks close the output stream and the descriptor even if a write
                            // throws.
                            while (stream.read(buffer).also { read = it } > 0) {
                                fos.write(buffer, 0, read)
                            }
                            stream.close()
                        }
                    }
                    connection.disconnect()
                    return true
                }
            } catch (e: Throwable) {
                connection.disconnect()
                throw e
            }

        } catch (e: java.lang.Exception) {
            return false
        }

    }

    override fun onPostExecute(success: Boolean?) {
        // Never null here, because doInBackground returns a value on every path that completes.
        if (!success!!) {
            service.fileSource.markFailed(downloadInfo)
            Toast.makeText(service.context, R.string.downloadFailed, Toast.LENGTH_SHORT).show()
        } else {
            service.fileSource.markDownloaded(downloadInfo)
            Toast.makeText(service.context, R.string.downloadSuccess, Toast.LENGTH_SHORT).show()

            val uri = downloadInfo.fileLocationUri

            val openPdfIntent = Intent(Intent.ACTION_VIEW)
            // No MIME type is set, so activity matching relies on the URI alone.
            openPdfIntent.setDataAndType(uri, null)
            openPdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            val resInfo = service.context.packageManager.resolveActivity(openPdfIntent, PackageManager.MATCH_DEFAULT_ONLY)
            if (resInfo != null) {
                val packageName = service.context.packageName

                // A match of 0 is treated as the system chooser. The file is then opened only if
                // some app handles it and none of those apps is this one; otherwise the single
                // match must come from another package.
                val isResolverActivity = (resInfo.match == 0)
                val shouldStart = if (isResolverActivity) {
                    val resolveInfoList = service.context.packageManager.queryIntentActivities(openPdfIntent, PackageManager.MATCH_DEFAULT_ONLY)
                    resolveInfoList.isNotEmpty() && resolveInfoList.none { it.activityInfo.packageName == packageName }
                } else {
                    packageName != resInfo.activityInfo.packageName
                }
                if (shouldStart) {

                    try {
                        service.context.startActivity(openPdfIntent)
                    } catch (noPdfViewerOnDevice: ActivityNotFoundException) {
                        // no app on the device can open the file
                    }
                }
            }
        }
    }

    override fun onPreExecute() {
        super.onPreExecute()
        Toast.makeText(service.context, R.string.downloading, Toast.LENGTH_SHORT).show()
        // Recorded before the download starts; onProgressUpdate refreshes the same timestamp.
        service.fileSource.updateTimestamp(System.currentTimeMillis())
    }

    override fun onProgressUpdate(vararg values: Int?) {
        service.fileSource.updateTimestamp(System.currentTimeMillis())
        super.onProgressUpdate(*values)
    }
}
