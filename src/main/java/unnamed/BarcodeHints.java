/*
 * Builds barcode decode-hint maps in a static initializer. Each map gets a list of allowed formats
 * plus try-harder and UTF-8 hints through applyHints. The public FORMAT_HINTS field receives the
 * default set: QR, UPC-A, EAN-13 and CODE_128.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;

public abstract class BarcodeHints {
    /**
     * Filled once when the class loads. It is a plain mutable EnumMap, so a later put by any user
     * changes it for every other user of the field.
     */
    public static final EnumMap FORMAT_HINTS;

    static {
        EnumMap<DecodeHintType, Object> commonHints = new EnumMap<>(DecodeHintType.class);
        BarcodeFormat code128 = BarcodeFormat.CODE_128;
        EnumMap<DecodeHintType, Object> code128Hints = new EnumMap<>(DecodeHintType.class);
        applyHints(Collections.singletonList(code128), code128Hints);

        BarcodeFormat qrCode = BarcodeFormat.QR_CODE;
        EnumMap<DecodeHintType, Object> qrHints = new EnumMap<>(DecodeHintType.class);
        applyHints(Collections.singletonList(qrCode), qrHints);

        EnumMap<DecodeHintType, Object> oneDHints = new EnumMap<>(DecodeHintType.class);
        EnumMap<DecodeHintType, Object> twoDHints = new EnumMap<>(DecodeHintType.class);
        // Created here, but it is only filled by the last applyHints call at the end of this
        // block.
        FORMAT_HINTS = new EnumMap(DecodeHintType.class);
        List<BarcodeFormat> allFormats = new ArrayList<>();
        allFormats.add(BarcodeFormat.AZTEC);
        allFormats.add(BarcodeFormat.CODABAR);
        allFormats.add(BarcodeFormat.CODE_39);
        allFormats.add(BarcodeFormat.CODE_93);
        allFormats.add(code128);
        allFormats.add(BarcodeFormat.DATA_MATRIX);
        allFormats.add(BarcodeFormat.EAN_8);
        allFormats.add(BarcodeFormat.EAN_13);
        allFormats.add(BarcodeFormat.ITF);
        allFormats.add(BarcodeFormat.MAXICODE);
        allFormats.add(BarcodeFormat.PDF_417);
        allFormats.add(qrCode);
        allFormats.add(BarcodeFormat.RSS_14);
        allFormats.add(BarcodeFormat.RSS_EXPANDED);
        allFormats.add(BarcodeFormat.UPC_A);
        allFormats.add(BarcodeFormat.UPC_E);
        allFormats.add(BarcodeFormat.UPC_EAN_EXTENSION);
        // allFormats holds the seventeen formats added just above, CODE_128 and QR_CODE included,
        // in this order.
        applyHints(allFormats, commonHints);
        List<BarcodeFormat> oneDFormats = new ArrayList<>();
        oneDFormats.add(BarcodeFormat.CODABAR);
        oneDFormats.add(BarcodeFormat.CODE_39);
        oneDFormats.add(BarcodeFormat.CODE_93);
        oneDFormats.add(code128);
        oneDFormats.add(BarcodeFormat.EAN_8);
        oneDFormats.add(BarcodeFormat.EAN_13);
        oneDFormats.add(BarcodeFormat.ITF);
        oneDFormats.add(BarcodeFormat.RSS_14);
        oneDFormats.add(BarcodeFormat.RSS_EXPANDED);
        oneDFormats.add(BarcodeFormat.UPC_A);
        oneDFormats.add(BarcodeFormat.UPC_E);
        oneDFormats.add(BarcodeFormat.UPC_EAN_EXTENSION);
        // The one-dimensional list is the seventeen-format list without the five formats that go
        // into twoDFormats next, which leaves twelve.
        applyHints(oneDFormats, oneDHints);
        List<BarcodeFormat> twoDFormats = new ArrayList<>();
        twoDFormats.add(BarcodeFormat.AZTEC);
        twoDFormats.add(BarcodeFormat.DATA_MATRIX);
        twoDFormats.add(BarcodeFormat.MAXICODE);
        twoDFormats.add(BarcodeFormat.PDF_417);
        twoDFormats.add(qrCode);
        applyHints(twoDFormats, twoDHints);
        List<BarcodeFormat> defaultFormats = new ArrayList<>();
        defaultFormats.add(qrCode);
        defaultFormats.add(BarcodeFormat.UPC_A);
        defaultFormats.add(BarcodeFormat.EAN_13);
        defaultFormats.add(code128);
        // This is the only call that fills the public field. Its format list keeps the order QR,
        // UPC-A, EAN-13, CODE_128.
        applyHints(defaultFormats, FORMAT_HINTS);
    }

    /**
     * Writes three entries into hints: formats under POSSIBLE_FORMATS, TRY_HARDER set to true, and
     * CHARACTER_SET set to "UTF-8". The list is stored by reference, so a later change to it shows
     * through the map. Earlier values under these keys are replaced.
     */
    public static void applyHints(List formats, EnumMap hints) {
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
    }
}
