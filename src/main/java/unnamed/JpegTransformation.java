/*
 * Turns a decoded bitmap resource into a byte-backed SvgDrawable by compressing it as JPEG at
 * quality 100.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public final class JpegTransformation implements ResourceTranscoder {
  public JpegTransformation() {
    Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    this.format = format;
    this.quality = 100;
  }

  @Override
  public DecodedResource transcode(DecodedResource resource, Options options) {
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    ((Bitmap) resource.get()).compress(format, quality, outputStream);
    // The source resource is recycled only after compress has written every byte to the stream.
    resource.recycle();
    return new SvgDrawable(outputStream.toByteArray());
  }

  public final Bitmap.CompressFormat format;
  public final int quality;
}
