package com.bumptech.glide.load.p.h;

import a.b.a.s.j;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.i;
import com.bumptech.glide.load.n.v;
import com.bumptech.glide.load.p.c.r;

/**
 * Converts {@link Bitmap}s into {@link BitmapDrawable}s.
 */
public class b_2 implements e<Bitmap, BitmapDrawable> {
  /**
   * Kept so each drawable is built against these resources.
   */
  private final Resources a_5;

  public b_2(@NonNull Resources resources) {
    j.d(resources);
    this.a_5 = resources;
  }

  @Nullable
  @Override
  public v<BitmapDrawable> a(@NonNull v<Bitmap> toTranscode,
      @NonNull i options) {
    // The stored resources and the bitmap resource go to r.c; the result may be null, as the
    // annotation allows.
    return r.c(a_5, toTranscode);
  }
}
