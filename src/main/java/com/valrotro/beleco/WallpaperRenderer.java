/*
 * Draws a wallpaper image as an OpenGL ES 2.0 texture seen by a camera that slides sideways with
 * the launcher page offset and drifts with device tilt. Callers set a tilt target with
 * setTargetFromAngles and page offsets with setOffset; tick, run every 16 ms on a private
 * scheduler thread, eases the pan toward the target, posts it as a TiltOffset event, applies at
 * most one queued offset and requests a redraw. onDrawFrame, on the GL thread, turns the shared
 * pan and offset into a look-at camera. The texture loads lazily in onDrawFrame once
 * onSurfaceChanged or setUseDefault flags it, since decoding depends on the surface size.
 */
package com.valrotro.beleco;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class WallpaperRenderer implements GLSurfaceView.Renderer {
    private final float baseZoom;
    private float panX;
    private float panY;
    private float targetX;
    private float targetY;
    /**
     * How many screen widths the image spans horizontally; 1 leaves no room to pan between pages.
     */
    private float scale;
    private float offset;
    private float zoom;
    private boolean useDefaultWallpaper;
    private final Context context;
    private RedrawCallback redrawCallback;
    private Texture texture;
    private ScheduledFuture<?> updateTask;
    private float aspectRatio;
    private int viewportHeight;
    private boolean smoothScroll;
    private int scrollSteps;
    private float sensitivity;
    private boolean needsReload;
    /**
     * Camera travel to each side of centre across the pages, set from scale in updateScale.
     */
    private float panRange;
    private float cameraZ;
    /**
     * Width over height of the source image as decoded, before cropping or scaling.
     */
    private float imageAspect;
    private Queue<Float> pendingOffsets;
    private float lastOffset;
    private final float[] mMatrixProjection;
    private final float[] mMatrixView;
    private final float[] mMatrixProjectionAndView;
    private final ScheduledExecutorService scheduler;
    private final Runnable tickTask;

    interface RedrawCallback {
        void requestRedraw();
    }

    // Crops the image to the screen's aspect ratio if narrower, and caps its height at 110% of the viewport.
    private Bitmap decodeBitmap(InputStream inputStream) {
        Bitmap tempDecodedBitmap = BitmapFactory.decodeStream(inputStream);

        // Returns null when the stream does not decode to a bitmap.
        if(tempDecodedBitmap == null) {
            return null;
        }

        imageAspect = (float) tempDecodedBitmap.getWidth() / tempDecodedBitmap.getHeight();

        if(imageAspect < aspectRatio) {
            scale = 1f;
            // Narrow images keep full width and take a vertically centred strip at the screen
            // ratio; e.g. 1000x3000 on a 0.5 screen keeps rows 500 to 2500.
            Bitmap tempDecodedBitmap2 = Bitmap.createBitmap(tempDecodedBitmap, 0, (int) (tempDecodedBitmap.getHeight() - tempDecodedBitmap.getWidth() / aspectRatio) / 2, tempDecodedBitmap.getWidth(), (int) (tempDecodedBitmap.getWidth() / aspectRatio));
            tempDecodedBitmap.recycle();
            tempDecodedBitmap = tempDecodedBitmap2;
            if(tempDecodedBitmap.getHeight() > viewportHeight * 1.1) {
                tempDecodedBitmap2 = Bitmap.createScaledBitmap(tempDecodedBitmap, (int) (viewportHeight * 1.1 * aspectRatio), (int) (viewportHeight * 1.1), true);
                tempDecodedBitmap.recycle();
                tempDecodedBitmap = tempDecodedBitmap2;
            }
        } else if(tempDecodedBitmap.getHeight() > viewportHeight * 1.1) {
            // Wide images are only scaled, keeping their own ratio, so their extra width stays
            // available for panning.
            Bitmap tempDecodedBitmap2 = Bitmap.createScaledBitmap(tempDecodedBitmap, (int) (viewportHeight * 1.1 * imageAspect), (int) (viewportHeight * 1.1), true);
            tempDecodedBitmap.recycle();
            tempDecodedBitmap = tempDecodedBitmap2;
        }

        return tempDecodedBitmap;
    }

    private void loadTexture() {
        InputStream inputStream = null;

        // Tries the custom image first; if that file is missing it switches to the default asset
        // and stays on it until setUseDefault(false).
        if(!useDefaultWallpaper) {
            try {
                inputStream = context.openFileInput("custom_wallpaper");
            } catch(FileNotFoundException fileNotFound) {
                useDefaultWallpaper = true;
            }
        }

        if(useDefaultWallpaper) {
            try {
                inputStream = context.getAssets().open("wallpaper_default.jpg");
            } catch(IOException ioEx) {
                ioEx.printStackTrace();
            }
        }

        // If neither source opens, the previous texture stays in place.
        if(inputStream == null) {
            return;
        }

        if(texture != null) {
            texture.release();
        }
        texture = new Texture(decodeBitmap(inputStream));
        // Scale must be recomputed because decoding changed imageAspect.
        updateScale();
        try {
            inputStream.close();
        } catch(IOException ioEx) {
            ioEx.printStackTrace();
        }
        System.gc();
        Log.d("LiveWallpaperRenderer", "loadTexture");
    }

    private void updateScale() {
        // Sensitivity caps scale at 1 + 1/(3 x sensitivity): with sensitivity 1 on a 0.5 screen, a
        // 1.0 image gets 1.333, a 0.6 image gets 1.2, and narrower images or sensitivity at or
        // below 0 get 1.
        if(sensitivity > 0.0f) {
            if(imageAspect > aspectRatio * (1.0f + (1.0f / (sensitivity * 3.0f)))) {
                scale = 1.0f + (1.0f / (sensitivity * 3.0f));
            } else if(imageAspect >= aspectRatio) {
                scale = imageAspect / aspectRatio;
            } else {
                scale = 1f;
            }
        } else {
            scale = 1f;
        }

        // E.g. scale 1.333 on a 0.5 screen gives panRange 0.167.
        panRange = ((scale - 1.0f) * aspectRatio);
        // Larger zoom brings the camera nearer the image plane at z = 0; zoom 0.06 on a 0.5 screen
        // gives -0.88.
        if(aspectRatio < 1.0f) {
            cameraZ = (-1.0f) + (zoom / aspectRatio);
        } else {
            cameraZ = (-1.0f) + (zoom * aspectRatio);
        }
    }

    final void tick() {
        boolean updated = false;

        // Each call covers 1/scrollSteps of the remaining gap until both gaps are within 0.0001;
        // with 3 steps a 0.09 gap shrinks to 0.06, then 0.04.
        if(Math.abs(panX - targetX) > 0.0001 || Math.abs(panY - targetY) > 0.0001) {
            panX += (targetX - panX) / scrollSteps;
            panY += (targetY - panY) / scrollSteps;

            // Dividing by zoom turns the pan back into a tilt fraction for MainFragment.
            org.greenrobot.eventbus.EventBus.getDefault().post(new TiltOffset(panX / zoom, panY / zoom));

            updated = true;
        }

        // One queued offset per tick, so a burst of offsets plays back over successive 16 ms
        // frames.
        if(!pendingOffsets.isEmpty()) {
            offset = pendingOffsets.poll();
            updated = true;
        }

        if(updated) {
            redrawCallback.requestRedraw();
        }
    }

    /**
     * Stops the scheduler for good, so startTicking cannot schedule ticks afterwards.
     */
    void release() {
        if(texture != null) {
            texture.release();
        }
        cancelUpdates();
        scheduler.shutdown();
    }

    /**
     * Only the horizontal offset is used; without smooth scroll it is recorded but not queued, so
     * the drawn offset stays where setSmoothScroll left it.
     */
    void setOffset(float offsetX, float offsetY) {
        if(smoothScroll) {
            lastOffset = offsetX;
            pendingOffsets.offer(offsetX);
        } else {
            lastOffset = offsetX;
        }
    }

    void setUseDefault(boolean useDefault) {
        // Loading waits for the next onDrawFrame so it runs on the GL thread.
        useDefaultWallpaper = useDefault;
        needsReload = true;
        redrawCallback.requestRedraw();
    }

    void setZoom(int scrollZoomBase) {
        // Linear mapping, e.g. 10 gives 0.003 x 10 + 0.03 = 0.06, and 0 still gives 0.03.
        zoom = scrollZoomBase * 0.003f + 0.03f;
        updateScale();
        redrawCallback.requestRedraw();
    }

    void startTicking() {
        // Cancelling first leaves one periodic task; it runs at once, then every 16 ms.
        cancelUpdates();
        updateTask = scheduler.scheduleAtFixedRate(tickTask, 0, 16, TimeUnit.MILLISECONDS);
    }

    void setSensitivity(float range, float delay) {
        // Scale is recomputed only when the range value actually changes.
        if(sensitivity != range) {
            sensitivity = range;
            updateScale();
        }
    }

    void setScrollSteps(int number) {
        scrollSteps = number;
    }

    void setSmoothScroll(boolean enabled) {
        smoothScroll = enabled;
        // Turning it off drops queued offsets and queues 0.5 to recentre; turning it on queues the
        // last reported offset to return to the current page.
        if(!smoothScroll) {
            pendingOffsets.clear();
        }
        pendingOffsets.offer(smoothScroll ? lastOffset : 0.5f);
    }

    void cancelUpdates() {
        if(updateTask != null) {
            updateTask.cancel(true);
        }
    }

    void setTargetFromAngles(float pitch, float roll) {
        // Math.sin takes radians, so targets stay within plus or minus zoom; (0, 0) eases the
        // camera back to centre.
        targetX = (float) (zoom * Math.sin(pitch));
        targetY = (float) (zoom * Math.sin(roll));
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        if(needsReload) {
            loadTexture();
            needsReload = false;
        }

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // Offset 0.5 centres on panX, 0 shifts by +panRange and 1 by -panRange; offset 0.25 with
        // panRange 0.167 shifts 0.083.
        float camX = panX + (panRange * (1.0f + (offset * -2.0f)));
        // Eye and centre share x and y, so the camera looks straight along z without rotating.
        Matrix.setLookAtM(mMatrixView, 0, camX, panY, cameraZ, camX, panY, 0f, 0f, 1.0f, 0.0f);
        Matrix.multiplyMM(mMatrixProjectionAndView, 0, mMatrixProjection, 0, mMatrixView, 0);
        texture.draw(mMatrixProjectionAndView);
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        // Keeps the aspect ratio division defined for a zero-height surface.
        if(height == 0) {
            height = 1;
        }
        aspectRatio = (float) width / height;
        viewportHeight = height;
        GLES20.glViewport(0, 0, width, height);
        Matrix.frustumM(mMatrixProjection, 0, -0.1f * aspectRatio, 0.1f * aspectRatio, -0.1f, 0.1f, 0.1f, 2.0f);
        // Decoding depends on the new aspect ratio and height, so the texture is rebuilt.
        needsReload = true;
        redrawCallback.requestRedraw();
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        GLES20.glEnable(GLES20.GL_BLEND);
        // Colour blends by source alpha while destination alpha adds up.
        GLES20.glBlendFuncSeparate(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES20.GL_ONE, GLES20.GL_ONE);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        Texture.initGl();
    }

    /**
     * Eased tilt posted by tick, each axis clamped to [-1, 1], e.g. 1.4 stored as 1.0.
     */
    public static class TiltOffset {
        float offsetX;
        float offsetY;

        public TiltOffset(float offsetX, float offsetY) {
            if(offsetX > 1.0f) {
                this.offsetX = 1.0f;
            } else if(offsetX < -1.0f) {
                this.offsetX = -1.0f;
            } else {
                this.offsetX = offsetX;
            }

            if(offsetY > 1.0f) {
                this.offsetY = 1.0f;
            } else if(offsetY < -1.0f) {
                this.offsetY = -1.0f;
            } else {
                this.offsetY = offsetY;
            }
        }

        public float getOffsetX() {
            return offsetX;
        }

        public float getOffsetY() {
            return offsetY;
        }
    }

    WallpaperRenderer(Context context, RedrawCallback redrawCallback) {
        // One scheduler thread runs ticks in order; the offset queue holds 10 entries, dropping
        // the oldest when full.
        scheduler = Executors.newScheduledThreadPool(1);
        tickTask = new RendererTicker(this);
        baseZoom = 1.0f;
        sensitivity = 1f;
        pendingOffsets = new org.apache.commons.collections4.queue.CircularFifoQueue<>(10);
        offset = 0.5f;
        lastOffset = 0.5f;
        smoothScroll = true;
        scrollSteps = 3;
        mMatrixProjection = new float[16];
        mMatrixView = new float[16];
        mMatrixProjectionAndView = new float[16];
        this.context = context;
        this.redrawCallback = redrawCallback;
    }
}
