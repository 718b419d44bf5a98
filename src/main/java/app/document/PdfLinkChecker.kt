/*
 * Sends a HEAD request to learn whether a section's link is a PDF, then records the answer and
 * opens the document. doInBackground returns false on IOException, which includes a null or
 * malformed URL. onPostExecute stores the flag, percent-encodes the link for PDFs and calls
 * DocumentViewer.showDocumentWhenAuthed.
 */
package app.document

import android.net.Uri
import android.os.AsyncTask

import com.valnevex.marketplace.ui.activities.external.ExternalDocumentActivity

import app.overview.AmgSectionHolder
import app.rewards.web.RewardsWebFragment

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

import javax.net.ssl.HttpsURLConnection

class PdfLinkChecker(private val target: AmgSectionHolder):
    AsyncTask<Void, Void, Boolean>() {
    override fun doInBackground(vararg p0: Void?): Boolean? {
        return try {
            val targetUrl = target.amgView as String?
            val link = URL(targetUrl)
            val connection: HttpURLConnection = if (targetUrl != null && targetUrl.startsWith("https://")) {
                link.openConnection() as HttpsURLConnection
            } else {
                link.openConnection() as HttpURLConnection
            }
            connection.requestMethod = "HEAD"
            connection.connect()
            val fileType = connection.contentType
            connection.disconnect()
            // The check uses contains, so a content type with parameters after "application/pdf"
            // still counts.
            fileType != null && fileType.contains("application/pdf")
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
    }

    override fun onPostExecute(result: Boolean?) {
        // Store the check result on the screen that shows the document.
        target.summaryView?.let {
            if (it is RewardsWebFragment) {
                it.isPdf = result!!
            }
        } ?: target.infoView?.let {
            if (it is ExternalDocumentActivity) {
                it.isPdf = result!!
            }
        }

        when (result!!) {
            true -> {
                target.amgView = Uri.encode(target.amgView as String)
            }
            false -> {}
        }
        DocumentViewer.showDocumentWhenAuthed(target, result)
    }
}
