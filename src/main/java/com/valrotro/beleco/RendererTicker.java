/*
 * Runnable that advances the renderer one animation step; WallpaperRenderer schedules it every 16
 * ms.
 */
package com.valrotro.beleco;

class RendererTicker implements Runnable {
    final WallpaperRenderer renderer;

    RendererTicker(WallpaperRenderer wallpaperRenderer) {
        this.renderer = wallpaperRenderer;
    }

    @Override
    public void run() {
        this.renderer.tick();
    }
}
