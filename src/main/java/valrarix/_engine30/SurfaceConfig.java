package valrarix._engine30;

import android.opengl.EGL14;

/**
 * The EGL configuration a renderer asks for: RGBA 8888 for GL ES 2.0, with a 16-bit depth buffer
 * only when depth is set.
 */
public class SurfaceConfig {
    public final boolean depth;

    public SurfaceConfig(boolean depth) {
        this.depth = depth;
    }

    int[] attributes() {
        return new int[] {
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
            EGL14.EGL_RED_SIZE, 8,
            EGL14.EGL_GREEN_SIZE, 8,
            EGL14.EGL_BLUE_SIZE, 8,
            EGL14.EGL_ALPHA_SIZE, 8,
            EGL14.EGL_DEPTH_SIZE, depth ? 16 : 0,
            EGL14.EGL_NONE
        };
    }
}
