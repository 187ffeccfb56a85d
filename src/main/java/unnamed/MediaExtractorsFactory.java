/*
 * ExtractorsFactory in which a fixed extractorIndex chooses which media3 extractor class's static
 * factory supplies the extractor array on each createExtractors call. Index 0 uses the
 * ExtractorsFactory interface's own helper, 1 to 13 use AMR, FLAC, FLV, Matroska, MP3, fragmented
 * MP4, MP4, Ogg, AC-3, AC-4, ADTS, PS and TS in that order, and any other value falls back to WAV.
 */
package unnamed;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.amr.AmrExtractor;
import androidx.media3.extractor.flac.FlacExtractor;
import androidx.media3.extractor.flv.FlvExtractor;
import androidx.media3.extractor.mkv.MatroskaExtractor;
import androidx.media3.extractor.mp3.Mp3Extractor;
import androidx.media3.extractor.mp4.FragmentedMp4Extractor;
import androidx.media3.extractor.mp4.Mp4Extractor;
import androidx.media3.extractor.ogg.OggExtractor;
import androidx.media3.extractor.ts.Ac3Extractor;
import androidx.media3.extractor.ts.Ac4Extractor;
import androidx.media3.extractor.ts.AdtsExtractor;
import androidx.media3.extractor.ts.PsExtractor;
import androidx.media3.extractor.ts.TsExtractor;
import androidx.media3.extractor.wav.WavExtractor;

public final class MediaExtractorsFactory implements ExtractorsFactory {
    public final int extractorIndex;

    /**
     * The index is not range-checked; any int is accepted and resolved later in createExtractors.
     */
    public MediaExtractorsFactory(int extractorIndex) {
        this.extractorIndex = extractorIndex;
    }

    @Override
    public final Extractor[] createExtractors() {
        // The index is final, so one instance always picks the same branch. For example, 7 reaches
        // Mp4Extractor.c(), while -1 and 99 both fall through to the WAV default.
        switch (extractorIndex) {
            case 0:
                return ExtractorsFactory.a();
            case 1:
                return AmrExtractor.a();
            case 2:
                return FlacExtractor.a();
            case 3:
                return FlvExtractor.a();
            case 4:
                return MatroskaExtractor.b();
            case 5:
                return Mp3Extractor.a();
            case 6:
                return FragmentedMp4Extractor.b();
            case 7:
                return Mp4Extractor.c();
            case 8:
                return OggExtractor.a();
            case 9:
                return Ac3Extractor.a();
            case 10:
                return Ac4Extractor.a();
            case 11:
                return AdtsExtractor.a();
            case 12:
                return PsExtractor.a();
            case 13:
                return TsExtractor.a();
            default:
                return WavExtractor.a();
        }
    }
}
