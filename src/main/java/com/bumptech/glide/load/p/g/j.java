package com.bumptech.glide.load.p.g;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.n.v;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Decodes GIFs from an {@link InputStream} by reading the whole stream into memory and handing the
 * bytes to a {@link ByteBuffer} based decoder.
 */
public class j implements com.bumptech.glide.load.j<InputStream, c> {
  /**
   * Header parsers, used only by the GIF check in b together with the pool c.
   */
  private final List<ImageHeaderParser> a;
  private final com.bumptech.glide.load.j<ByteBuffer, c> b;
  private final com.bumptech.glide.load.n.a0.b_2 c;

  public j(
      List<ImageHeaderParser> parsers,
      com.bumptech.glide.load.j<ByteBuffer, c> byteBufferDecoder,
      com.bumptech.glide.load.n.a0.b_2 arrayPool) {
    this.a = parsers;
    this.b = byteBufferDecoder;
    this.c = arrayPool;
  }

  @Override
  public boolean b(@NonNull InputStream source, @NonNull com.bumptech.glide.load.i options) throws IOException {
    // Accepts the stream only when the option at i.b is not true and the header parsers, given the
    // pool c, report a GIF.
    return !options.c(i.b).booleanValue()
        && com.bumptech.glide.load.f.b(a, source, c) == ImageHeaderParser.ImageType.GIF;
  }

  @Override
  public v<c> a(
      @NonNull InputStream source, int width, int height, @NonNull com.bumptech.glide.load.i options)
      throws IOException {
    // A read error makes e return null, so decoding yields null instead of throwing.
    byte[] data = e(source);
    if (data == null) {
      return null;
    }
    ByteBuffer byteBuffer = ByteBuffer.wrap(data);
    return b.a(byteBuffer, width, height, options);
  }

  private static byte[] e(InputStream is) {
    // The whole stream is held in memory; the output starts at 16 KiB, grows as needed and is
    // filled in reads of up to 16 KiB.
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(16384 /* 16kb */);
    try {
      byte[] buffer = new byte[16384 /* 16kb */];
      int bytesRead;
      while ((bytesRead = is.read(buffer)) != -1) {
        byteArrayOutputStream.write(buffer, 0, bytesRead);
      }
      byteArrayOutputStream.flush();
    } catch (IOException e) {
      // Partial data is dropped on an IOException; the warning is logged only if the tag is
      // loggable at WARN.
      if (Log.isLoggable("StreamGifDecoder", Log.WARN)) {
        Log.w("StreamGifDecoder", "Error reading data from stream", e);
      }
      return null;
    }
    return byteArrayOutputStream.toByteArray();
  }
}
