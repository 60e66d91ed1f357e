/*
 * Exercises library classes the app bundles, under Robolectric: the Play services connection
 * tracker and package manager wrapper, Glide transcoders and the stream GIF decoder, and a state
 * verifier. The shared fields build one Glide bitmap pool, array pool and ByteBuffer GIF decoder,
 * which several tests reuse. GIF holds the image bytes the GIF tests feed in and compare against.
 */
package com.selnotec;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.content.pm.*;
import android.graphics.Bitmap;
import android.graphics.drawable.*;
import android.util.Base64;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.*;
import com.bumptech.glide.load.p.g.StreamGifDecoder;
import com.bumptech.glide.load.p.h.BitmapDrawableTranscoder;
import com.bumptech.glide.load.p.h.DrawableBytesTranscoder;
import com.bumptech.glide.load.p.h.GifDrawableBytesTranscoder;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.bitmap.*;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.gif.*;
import com.bumptech.glide.util.ByteBufferUtil;
import com.google.android.gms.common.stats.ConnectionTracker;
import com.google.android.gms.common.wrappers.PackageManagerWrapper;
import com.selnotec.Services.AmoldDisplayService;

import java.io.*;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    private static final byte[] GIF = Base64.decode("R0lGODlhAQABAIAAAP///wAAACH5BAEAAAAALAAAAAABAAEAAAICRAEAOw==", 0);
    private final android.app.Application app = RuntimeEnvironment.getApplication();
    /**
     * 1 << 20 gives the pool a budget of 1,048,576 bytes.
     */
    private final BitmapPool bitmapPool = new LruBitmapPool(1 << 20);
    private final ArrayPool arrayPool = new LruArrayPool();
    private final ByteBufferGifDecoder gifDecoder = new ByteBufferGifDecoder(app,
            Collections.singletonList(new DefaultImageHeaderParser()), bitmapPool, arrayPool);
    private final Options options = new Options();

    @Test
    public void connectionTrackerRefusesStoppedPackagesAndWrapperLooksUpPackages() throws Exception {
        PackageInfo stopped = new PackageInfo();
        stopped.packageName = "com.example.stopped";
        stopped.applicationInfo = new ApplicationInfo();
        stopped.applicationInfo.packageName = stopped.packageName;
        // FLAG_STOPPED marks the fake package as stopped, which is the case the tracker must
        // refuse.
        stopped.applicationInfo.flags = ApplicationInfo.FLAG_STOPPED;
        shadowOf(app.getPackageManager()).installPackage(stopped);
        ServiceConnection conn = new ServiceConnection() {
            @Override public void onServiceConnected(ComponentName name, android.os.IBinder service) { }
            @Override public void onServiceDisconnected(ComponentName name) { }
        };
        ConnectionTracker tracker = ConnectionTracker.getInstance();
        Intent own = new Intent().setComponent(new ComponentName(app, AmoldDisplayService.class));
        // Binding to the app's own service succeeds and the bind to the stopped package returns
        // false. The shadow then lists exactly one bound connection.
        assertTrue(tracker.bindService(app, own, conn, Context.BIND_AUTO_CREATE));
        Intent other = new Intent().setComponent(new ComponentName(stopped.packageName, "x.Service"));
        assertFalse(tracker.bindService(app, other, conn, Context.BIND_AUTO_CREATE));
        assertEquals(Collections.singletonList(conn), shadowOf(app).getBoundServiceConnections());

        PackageManagerWrapper wrapper = new PackageManagerWrapper(app);
        assertEquals(app.getPackageName(), wrapper.getPackageInfo(app.getPackageName(), 0).packageName);
        // The wrapper returns the stored flags as they are, and throws NameNotFoundException for a
        // package that is not installed.
        assertNotEquals(0, wrapper.getApplicationInfo(stopped.packageName, 0).flags & ApplicationInfo.FLAG_STOPPED);
        assertThrows(PackageManager.NameNotFoundException.class, () -> wrapper.getPackageInfo("com.example.none", 0));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void transcodersTurnBitmapsIntoDrawablesAndDrawablesIntoBytes() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The transcoder must hand back the very Bitmap it was given, as assertSame checks.
        BitmapDrawable drawable =
                new BitmapDrawableTranscoder(app.getResources()).transcode(BitmapResource.obtain(bitmap, bitmapPool), options).get();
        assertSame(bitmap, drawable.getBitmap());
        // Decoding and then transcoding back must give the input bytes, so
        // GifDrawableBytesTranscoder returns the GIF's own buffer.
        Resource<GifDrawable> gif = gifDecoder.decode(ByteBuffer.wrap(GIF), 1, 1, options);
        assertArrayEquals(GIF, new GifDrawableBytesTranscoder().transcode(gif, options).get());

        Bitmap[] seen = new Bitmap[1];
        // The lambda acts as the bitmap-to-bytes step: it records the bitmap it receives and
        // returns that bitmap's width as a single byte. A result of {4} therefore shows that the
        // BitmapDrawable went down this path with the 4x4 bitmap.
        DrawableBytesTranscoder toBytes = new DrawableBytesTranscoder(bitmapPool,
                (r, o) -> new BytesResource(new byte[] {(byte) (seen[0] = r.get()).getWidth()}), new GifDrawableBytesTranscoder());
        assertArrayEquals(new byte[] {4}, toBytes.transcode(new SimpleResource<Drawable>(drawable), options).get());
        assertSame(bitmap, seen[0]);
        // The double cast is needed because Java generics do not convert Resource<GifDrawable> to
        // Resource<Drawable> directly. A GifDrawable goes to the GIF transcoder and comes back as
        // the original bytes.
        assertArrayEquals(GIF, toBytes.transcode((Resource<Drawable>) (Resource<?>) gif, options).get());
        // A ColorDrawable is neither a bitmap nor a GIF drawable, and yields null.
        assertNull(toBytes.transcode(new SimpleResource<Drawable>(new ColorDrawable()), options));
    }

    @Test
    public void streamGifDecoderTakesOnlyAnimatedGifsAndHandsTheBytesOn() throws Exception {
        StreamGifDecoder decoder = new StreamGifDecoder(Collections.singletonList(new DefaultImageHeaderParser()), gifDecoder, arrayPool);
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 0};
        assertTrue(decoder.handles(new ByteArrayInputStream(GIF), options));
        // With DISABLE_ANIMATION set, the decoder refuses even GIF input. The png bytes are
        // refused under the default options.
        Options still = new Options().set(GifOptions.DISABLE_ANIMATION, true);
        assertFalse(decoder.handles(new ByteArrayInputStream(GIF), still));
        assertFalse(decoder.handles(new ByteArrayInputStream(png), options));
        GifDrawable decoded = decoder.decode(new ByteArrayInputStream(GIF), 1, 1, options).get();
        // The decoded drawable's buffer holds exactly the input bytes.
        assertArrayEquals(GIF, ByteBufferUtil.toBytes(decoded.getBuffer()));
        InputStream broken = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException();
            }
        };
        // A stream whose read throws makes decode return null instead of passing the exception on.
        assertNull(decoder.decode(broken, 1, 1, options));
    }

    @Test
    public void stateVerifierThrowsOnlyAfterRelease() throws Exception {
        // The recycled state is set by calling setRecycled through reflection with setAccessible.
        // throwIfRecycled passes before that call and throws IllegalStateException after it.
        a.b.a.s.l.StateVerifier verifier = a.b.a.s.l.StateVerifier.newInstance();
        Method release = a.b.a.s.l.StateVerifier.class.getDeclaredMethod("setRecycled", boolean.class);
        release.setAccessible(true);
        verifier.throwIfRecycled();
        release.invoke(verifier, true);
        assertThrows(IllegalStateException.class, verifier::throwIfRecycled);
    }
}
