package valrarix._engine30;

import android.content.Context;

/**
 * What a WallpaperEngine draws with. The engine calls it with its GL context current.
 */
public abstract class Renderer {
    protected final RenderContext renderContext = new RenderContext();

    private int width, height;

    public Renderer(Context context) {
        Assets.setContext(context);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getAspectRatio() {
        return (float)width / height;
    }

    public boolean isPortrait() {
        return height > width;
    }

    public boolean isLandscape() {
        return width > height;
    }

    void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        renderContext.setSize(width, height);
    }

    /**
     * A new GL context is current: load what is drawn.
     */
    public void onSurfaceCreated() {
    }

    /**
     * The surface has a new size, already set.
     */
    protected void onSurfaceChanged() {
        GL20.gl.glViewport(0, 0, width, height);
    }

    public abstract void onDrawFrame();

    public void onTouch(float x, float y, int pointerID) {
    }

    public abstract void onOffsetChanged(float x, float y);

    /**
     * Frees every GL object the context holds.
     */
    public void release() {
        renderContext.release();
    }

    public abstract float getTargetFrameRate();

    protected abstract SurfaceConfig createSurfaceConfig();
}
