/*
 * Subclasses supply a Renderer, and each engine drives it with GL ES 2.0. When the surface
 * appears, the engine sets up an EGL display, context and window surface, then passes size,
 * touches and offsets to the renderer. Frames run from the main looper through a Handler that
 * reposts the engine itself, but only once a size is known and while the wallpaper is visible.
 * release stops the frames and tears EGL down once per surface, whether onSurfaceDestroyed or
 * onDestroy calls it first.
 */
package valrarix._engine30;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

/**
 * A live wallpaper drawn by a Renderer with GL ES 2.0 on the wallpaper's surface, a frame every
 * 1 / getTargetFrameRate() seconds while it is visible.
 */
public abstract class WallpaperEngine extends WallpaperService {
    protected abstract Renderer createRenderer();

    @Override
    public Engine onCreateEngine() {
        return new RendererEngine();
    }

    class RendererEngine extends Engine implements Runnable {
        /**
         * Built when the engine is constructed, before any EGL context exists.
         */
        private final Renderer renderer = createRenderer();
        private final Handler handler = new Handler(Looper.getMainLooper());

        private EGLDisplay display;
        private EGLContext context;
        private EGLSurface surface;
        private boolean visible, sized;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Without this, onTouchEvent is not delivered and taps never reach the renderer.
            setTouchEventsEnabled(true);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);

            display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            // Major and minor versions go into slots 0 and 1 of one array.
            EGL14.eglInitialize(display, version, 0, version, 1);
            EGLConfig[] configs = new EGLConfig[1];
            // Asks for at most one matching config, and that one backs both the context and the
            // surface.
            EGL14.eglChooseConfig(display, renderer.createSurfaceConfig().attributes(), 0, configs, 0, 1, new int[1], 0);
            context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT, new int[] {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
            surface = EGL14.eglCreateWindowSurface(display, configs[0], holder.getSurface(), new int[] {EGL14.EGL_NONE}, 0);
            // The context must be current before renderer.onSurfaceCreated so its GL calls reach
            // this surface.
            EGL14.eglMakeCurrent(display, surface, surface, context);

            renderer.onSurfaceCreated();
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            // The size is set first so the renderer sees the new dimensions in onSurfaceChanged.
            renderer.setSize(width, height);
            renderer.onSurfaceChanged();
            sized = true;
            schedule();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            schedule();
        }

        /**
         * Starts the frames when there is something to draw on and to see, else stops them.
         */
        private void schedule() {
            // Removing first keeps at most one pending run, so repeated size or visibility changes
            // never stack frame loops.
            handler.removeCallbacks(this);
            if (visible && sized) {
                handler.post(this);
            }
        }

        /**
         * Draws a frame and asks for the next.
         */
        @Override
        public void run() {
            // Reposting before drawing measures the delay from the start of this frame; a target
            // of 30 gives a 33 ms delay.
            handler.postDelayed(this, (long)(1000 / renderer.getTargetFrameRate()));
            renderer.onDrawFrame();
            EGL14.eglSwapBuffers(display, surface);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            int action = event.getActionMasked();
            // Only a finger going down counts, whether it is the first or an added one; moves and
            // lifts are ignored.
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
                // For ACTION_POINTER_DOWN the action index picks the finger that just went down,
                // not the first finger.
                int index = event.getActionIndex();
                renderer.onTouch(event.getX(index), event.getY(index), event.getPointerId(index));
            }
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            // Only the normalised offsets reach the renderer; steps and pixel offsets are dropped.
            renderer.onOffsetChanged(xOffset, yOffset);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            release();
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onDestroy() {
            release();
            super.onDestroy();
        }

        /**
         * Stops the frames, frees the renderer's GL objects and tears EGL down, once per surface.
         */
        private void release() {
            // Clearing sized means a later visibility change cannot restart frames until a new
            // size arrives.
            sized = false;
            handler.removeCallbacks(this);
            // Once released, surface is null, so whichever of the two destroy callbacks comes
            // second returns here.
            if (surface == null) {
                return;
            }
            // Runs while the context is still current so the renderer's deletes reach GL.
            renderer.release();
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(display, surface);
            EGL14.eglDestroyContext(display, context);
            EGL14.eglTerminate(display);
            // Marks this surface as released for the check above.
            surface = null;
        }
    }
}
