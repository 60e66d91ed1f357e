package com.bumptech.glide.load.p.h;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.i;
import com.bumptech.glide.load.n.v;

/**
 * Converts {@link Drawable}s into byte arrays, handling {@link BitmapDrawable}s and GIF drawables.
 */
public final class c implements e<Drawable, byte[]> {
  private final com.bumptech.glide.load.n.a0.e a;
  private final e<Bitmap, byte[]> b;
  private final e<com.bumptech.glide.load.p.g.c, byte[]> c;

  public c(
      @NonNull com.bumptech.glide.load.n.a0.e bitmapPool,
      @NonNull e<Bitmap, byte[]> bitmapTranscoder,
      @NonNull e<com.bumptech.glide.load.p.g.c, byte[]> gifTranscoder) {
    this.a = bitmapPool;
    this.b = bitmapTranscoder;
    this.c = gifTranscoder;
  }

  @Nullable
  @Override
  @SuppressWarnings("unchecked")
  public v<byte[]> a(
      @NonNull v<Drawable> toTranscode, @NonNull i options) {
    Drawable drawable = toTranscode.get();
    // Only bitmap and GIF drawables are converted; any other Drawable yields null.
    if (drawable instanceof BitmapDrawable) {
      // The bitmap is passed through d.c with the pool a before the bitmap transcoder gets it.
      return b.a(com.bumptech.glide.load.p.c.d.c(((BitmapDrawable) drawable).getBitmap(), a), options);
    } else if (drawable instanceof com.bumptech.glide.load.p.g.c) {
      return c.a(b(toTranscode), options);
    } else {
      return null;
    }
  }

  @NonNull
  @SuppressWarnings("unchecked")
  private static v<com.bumptech.glide.load.p.g.c> b(@NonNull v<Drawable> toTranscode) {
    // Unchecked cast through v<?>; it holds only because the caller has already checked that the
    // drawable is a GIF drawable.
    return (v<com.bumptech.glide.load.p.g.c>) (v<?>) toTranscode;
  }
}
