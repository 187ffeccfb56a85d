/*
 * One class implements many media3 callback interfaces, and each method forwards to a library
 * helper. The kind set at construction picks the branch inside the methods that switch on it. The
 * same kind number means different things in different methods: 15 is an analytics listener in
 * invoke with flags but Cue.toSerializableBundle in apply. Methods without a switch behave the
 * same for every kind, and any kind a switch does not list falls to that switch's default branch.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.media3.common.Bundleable;
import androidx.media3.common.FlagSet;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.StarRating;
import androidx.media3.common.StreamKey;
import androidx.media3.common.ThumbRating;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.Cue;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.cache.CacheKeyFactory;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.exoplayer.image.BitmapFactoryImageDecoder;
import androidx.media3.exoplayer.source.chunk.ChunkExtractor;
import androidx.media3.exoplayer.source.chunk.MediaParserChunkExtractor;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.extractor.TrackOutput;
import androidx.media3.extractor.metadata.id3.Id3Decoder;
import androidx.media3.extractor.mp3.Mp3Extractor;
import androidx.media3.extractor.mp4.Mp4Extractor;
import androidx.media3.extractor.mp4.Track;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.CuesWithTimingSubtitle;
import androidx.media3.transformer.DefaultDecoderFactory;
import androidx.media3.transformer.EncoderSelector;
import androidx.media3.transformer.Transformer;

import java.lang.reflect.Constructor;
import java.util.List;

public final class MediaTypeDispatcher
    implements RootDetector, ListenerSet.Event, Bundleable.Creator, CacheKeyFactory,
        ListenerSet.IterationFinishedEvent, Consumer, DrmSessionManager.DrmSessionReference,
        BitmapFactoryImageDecoder.BitmapDecoder, ChunkExtractor.Factory,
        DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier,
        Id3Decoder.FramePredicate, DefaultDecoderFactory.Listener, EncoderSelector {

  /**
   * Branch selector; it is only read, never changed after construction.
   */
  public final int kind;

  public MediaTypeDispatcher(int i) {
    kind = i;
  }

  // androidx.media3.datasource.cache.CacheKeyFactory.buildCacheKey is implemented
  
  @Override
  public String buildCacheKey(DataSpec dataSpec) {
    // Same for every kind: forwards the DataSpec to CacheKeyFactory.d.
    return CacheKeyFactory.d(dataSpec);
  }

  // androidx.media3.common.util.Consumer.accept is implemented
  
  @Override
  public void accept(Object o) {
    // Each listener gets one event: kind 17 reports keys loaded, 16 reports keys removed, and any
    // other kind reports keys restored.
    switch (kind) {
      case 17:
        ((DrmSessionEventListener.EventDispatcher) o).drmKeysLoaded();
        return;
      case 16:
        ((DrmSessionEventListener.EventDispatcher) o).drmKeysRemoved();
        return;
      default:
        ((DrmSessionEventListener.EventDispatcher) o).drmKeysRestored();
    }
  }

  @Override
  public ChunkExtractor createProgressiveMediaExtractor(
      int i, Format format, boolean z, List list, TrackOutput trackOutput, PlayerId playerId) {
    // Ignores kind and passes all six arguments unchanged to MediaParserChunkExtractor.a.
    return MediaParserChunkExtractor.a(i, format, z, list, trackOutput, playerId);
  }

  // androidx.media3.exoplayer.image.BitmapFactoryImageDecoder.BitmapDecoder.decode is implemented
  
  @Override
  public Bitmap decode(byte[] bArr, int i) {
    // The helper takes the int before the byte array, the reverse of this method's order.
    return BitmapFactoryImageDecoder.Factory.a(i, bArr);
  }

  @Override
  public boolean evaluate(int i, int i2, int i3, int i4, int i5) {
    // Kind 24 hands the five ints to the Id3Decoder helper; any other kind hands them to the
    // Mp3Extractor one.
    switch (kind) {
      case 24:
        return Id3Decoder.a(i, i2, i3, i4, i5);
      default:
        return Mp3Extractor.b(i, i2, i3, i4, i5);
    }
  }

  // androidx.media3.common.Bundleable.Creator.fromBundle is implemented
  
  @Override
  public Bundleable fromBundle(Bundle bundle) {
    // Kinds 1 to 12 map to the listed fromBundle factories, and any other kind, including 0,
    // builds a CueGroup. For example, kind 9 returns Tracks.fromBundle(bundle).
    switch (kind) {
      case 11:
        return VideoSize.fromBundle(bundle);
      case 10:
        return Tracks.Group.fromBundle(bundle);
      case 9:
        return Tracks.fromBundle(bundle);
      case 8:
        return TrackSelectionParameters.fromBundle(bundle);
      case 7:
        return TrackSelectionOverride.fromBundle(bundle);
      case 6:
        return TrackGroup.fromBundle(bundle);
      case 5:
        return Timeline.Window.fromBundle(bundle);
      case 4:
        return Timeline.Period.fromBundle(bundle);
      case 3:
        return Timeline.fromBundle(bundle);
      case 2:
        return ThumbRating.fromBundle(bundle);
      case 1:
        return StarRating.fromBundle(bundle);
      case 12:
        return Cue.fromBundle(bundle);
      default:
        return CueGroup.fromBundle(bundle);
    }
  }

  @Override
  public Constructor getConstructor() {
    // Kind 22 takes DefaultExtractorsFactory.b; every other kind takes c.
    switch (kind) {
      case 22:
        return DefaultExtractorsFactory.b();
      default:
        return DefaultExtractorsFactory.c();
    }
  }

  // androidx.media3.common.util.ListenerSet.Event.invoke is implemented
  
  @Override
  public void invoke(Object o) {
    ((Player.Listener) o).onRenderedFirstFrame();
  }

  // androidx.media3.common.util.ListenerSet.IterationFinishedEvent.invoke is implemented
  
  @Override
  public void invoke(Object o, FlagSet flagSet) {
    // Kind 28 goes to Transformer.Builder.c, 15 to the analytics collector helper, and any other
    // kind to Transformer.Builder.a; each receives the listener and the event flags.
    switch (kind) {
      case 28:
        Transformer.Builder.c((Transformer.Listener) o, flagSet);
        return;
      case 15:
        DefaultAnalyticsCollector.n0((AnalyticsListener) o, flagSet);
        return;
      default:
        Transformer.Builder.a((Transformer.Listener) o, flagSet);
    }
  }

  // androidx.media3.transformer.DefaultDecoderFactory.Listener.onCodecInitialized is implemented
  
  @Override
  public void onCodecInitialized(String str, List list) {
    // Same for every kind: passes the string and the list to DefaultDecoderFactory.a.
    DefaultDecoderFactory.a(str, list);
  }

  // androidx.media3.exoplayer.drm.DrmSessionManager.DrmSessionReference.release is implemented
  
  @Override
  public void release() {
    // Same for every kind; it takes no state from this object.
    DrmSessionManager.DrmSessionReference.a();
  }

  @Override
  public ImmutableListBase2 selectEncoderInfos(String str) {
    // Same for every kind: forwards the MIME type string to EncoderSelector.c.
    return EncoderSelector.c(str);
  }

  @Override
  public Object apply(Object o) {
    // Casts the argument to the type its kind expects and converts between objects and Bundles; a
    // wrong argument type throws ClassCastException. Many kinds come in inverse pairs: kind 9
    // turns a Tracks.Group into a Bundle and kind 10 turns it back. Kinds 11 and 14 both read a
    // Cue, while 12 and 15 write one in two Bundle forms. Kinds outside 0 to 15 turn
    // CuesWithTiming into a subtitle.
    switch (kind) {
      case 15:
        return ((Cue) o).toSerializableBundle();
      case 14:
        return Cue.fromBundle((Bundle) o);
      case 13:
        return Mp4Extractor.a((Track) o);
      case 12:
        return ((Cue) o).toBinderBasedBundle();
      case 11:
        return Cue.fromBundle((Bundle) o);
      case 10:
        return Tracks.Group.fromBundle((Bundle) o);
      case 9:
        return ((Tracks.Group) o).toBundle();
      case 8:
        return TrackSelectionOverride.fromBundle((Bundle) o);
      case 7:
        return ((TrackSelectionOverride) o).toBundle();
      case 6:
        return Format.fromBundle((Bundle) o);
      case 5:
        return Timeline.Period.fromBundle((Bundle) o);
      case 4:
        return Timeline.Window.fromBundle((Bundle) o);
      case 3:
        return MediaItem.SubtitleConfiguration.fromBundle((Bundle) o);
      case 2:
        return StreamKey.fromBundle((Bundle) o);
      case 1:
        return ((MediaItem.SubtitleConfiguration) o).toBundle();
      case 0:
        return ((StreamKey) o).toBundle();
      default:
        return CuesWithTimingSubtitle.a((CuesWithTiming) o);
    }
  }
}
