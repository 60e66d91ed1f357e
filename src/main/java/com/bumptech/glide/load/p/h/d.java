package com.bumptech.glide.load.p.h;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.i;
import com.bumptech.glide.load.n.v;

import java.nio.ByteBuffer;

/**
 * Transcodes GIF drawables to resources containing their underlying bytes.
 */
public class d implements e<com.bumptech.glide.load.p.g.c, byte[]> {
  @Nullable
  @Override
  public v<byte[]> a(
      @NonNull v<com.bumptech.glide.load.p.g.c> toTranscode, @NonNull i options) {
    com.bumptech.glide.load.p.g.c gifData = toTranscode.get();
    // The bytes come from the drawable's c() buffer via a_2.c and are wrapped as a byte array
    // resource.
    ByteBuffer byteBuffer = gifData.c();
    return new com.bumptech.glide.load.p.d.b_2(a.b.a.s.a_2.c(byteBuffer));
  }
}
