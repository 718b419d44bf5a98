/*
 * Downloads the sold-transactions PDF from a MarketplaceServer started for the test into a file
 * URI in the app cache, using ContentLoader with a FileSource. The test blocks on the loader's
 * task result, then idles the main looper before it checks the file's %PDF header and the
 * FileSource preference that marks the URI as downloaded.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.valnevex.stub.server.MarketplaceServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Downloading a PDF writes the server's document into the file the user picked and records it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContentLoaderTest {

    @Test
    public void downloadsPdfIntoPickedFile() throws Exception {
        String base = MarketplaceServer.start();
        Application context = RuntimeEnvironment.getApplication();
        File target = new File(context.getCacheDir(), "report.pdf");
        ContentRequest.Builder builder = new ContentRequest.Builder();
        // The request goes to the server's sold-transactions PDF for location 101, over a date
        // range wide enough to take in any sale.
        builder.url = base + "amg/AMSsoldtransactions.pdf?locId=101&sdt=01/01/2000&edt=12/31/2099";
        builder.uri = Uri.fromFile(target);
        FileSource fileSource = new FileSource(context);
        ContentLoader loader = new ContentLoader(context, fileSource);

        loader.load(new ContentRequest(builder));
        // task.get blocks until the background download ends, and its result must be true.
        assertTrue(loader.task.get());
        // Idling the main looper runs whatever the task posted to the main thread before the
        // checks below read the file and the preference.
        shadowOf(Looper.getMainLooper()).idle();

        // ISO-8859-1 maps each byte to one char, so the binary file's first four bytes read back
        // unchanged as %PDF.
        assertTrue(new String(Files.readAllBytes(target.toPath()), "ISO-8859-1").startsWith("%PDF"));
        // FileSource records the download in its preferences, keyed by the picked URI's string.
        assertEquals("downloaded", fileSource.preferences.getString(builder.uri.toString(), null));
    }
}
