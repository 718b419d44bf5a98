/*
 * Stand-in for ZBar's ImageScanner (net.sourceforge.zbar), which no registry serves: a scanning
 * device, so a plain stand-in that decodes no pixels. A frame "holds a bar code" when its bytes hold
 * the text "QRCODE:" followed by the code's text, which ends at the first byte that is not printable
 * ASCII (or at the end of the frame); scanImage then finds one QR code (type 64) with that text, as
 * ZBar would report a decoded QR code, provided QR codes are enabled (setConfig(64, 0, 1); config 0
 * is ENABLE, symbology 0 means all). Other settings, such as the densities 256 and 257, change
 * nothing here.
 */
package net.sourceforge.zbar;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ImageScanner {
    private static final int ENABLE = 0;
    private static final String MARKER = "QRCODE:";

    private boolean qrCodeEnabled = true;
    private List<Symbol> results = new ArrayList<>();

    public void setConfig(int symbology, int config, int value) {
        if (config == ENABLE && (symbology == 0 || symbology == Symbol.QRCODE)) {
            qrCodeEnabled = value != 0;
        }
    }

    /** Returns the number of bar codes found, which getResults then lists. */
    public int scanImage(Image image) {
        results = new ArrayList<>();
        if (qrCodeEnabled && image.data != null) {
            String frame = new String(image.data, StandardCharsets.ISO_8859_1);
            int start = frame.indexOf(MARKER);
            if (start >= 0) {
                int end = start += MARKER.length();
                while (end < frame.length() && frame.charAt(end) >= 0x20 && frame.charAt(end) < 0x7f) {
                    end++;
                }
                if (end > start) {
                    results.add(new Symbol(Symbol.QRCODE, frame.substring(start, end)));
                }
            }
        }
        return results.size();
    }

    public SymbolSet getResults() {
        return new SymbolSet(results);
    }
}
