/*
 * Drives the real WallpaperService under Robolectric, with GL20.gl replaced by a RecordingGL. The
 * tests check frame rate, tap bursts, scrolling, orientation changes and release through the
 * recorded GL calls, the MVP matrices and the log. start walks the engine through create, surface,
 * a 720 by 1280 size and visibility, so a frame is already queued when each test begins. run
 * clears the recordings and then advances the main looper, so every count covers only that span.
 */
package nvidia.hawkenlwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService.Engine;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import valrarix._engine30.GL20;
import valrarix._engine30.RecordingGL;

/**
 * Runs the wallpaper as Android does: the service's engine gets a surface, a size, visibility,
 * touches and offsets, and draws its frames on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperServiceTest {
    /**
     * Counting this call in a one-frame window gives the number of additively blended effects
     * drawn in that frame.
     */
    private static final String ADDITIVE = "glBlendFunc " + GL20.GL_ONE + " " + GL20.GL_ONE;

    private final RecordingGL gl = new RecordingGL();
    private Engine engine;
    private SurfaceHolder holder;

    @Before
    public void start() {
        GL20.gl = gl;
        engine = Robolectric.setupService(WallpaperService.class).onCreateEngine();
        holder = engine.getSurfaceHolder();
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 720, 1280);
        engine.onVisibilityChanged(true);
    }

    @After
    public void restore() {
        GL20.gl = new GL20();
    }

    private void run(long millis) {
        gl.calls.clear();
        gl.matrices.clear();
        // Idling the main looper runs every frame posted within millis, so 1000 ms at 33 ms apart
        // gives about 30.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Each frame clears the reduced target and the screen. */
    private int frames() {
        // Two clears per frame, so 60 recorded clears mean 30 frames.
        return gl.count("glClear") / 2;
    }

    /** Draws whose origin lies distance ahead of the scene camera (at y -10). */
    private int drawsAt(float distance) {
        int count = 0;
        for (float[] mvp : gl.matrices) {
            // mvp[15] is the clip w of the model's origin, which a perspective projection makes
            // its depth ahead of the camera; the tolerance is 0.1.
            count += (Math.abs(mvp[15] - distance) < 0.1f) ? 1 : 0;
        }
        return count;
    }

    private boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private void tap() {
        // A single finger down at (300, 900), which reaches the renderer as pointer 0.
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 900, 0));
    }

    @Test
    public void drawsAtTheTargetRateOnlyWhileVisible() {
        run(1000);
        // About 30 frames in a second, with a tolerance of one for where the first frame falls.
        assertEquals(30, frames(), 1);
        assertTrue("the three cloud flashes fade out", drawsAt(70) < 3 * frames());
        assertTrue(logged("MeshManager reading title_portrait"));
        // Any error in the log fails the test.
        assertFalse("every mesh is in the assets", logged("ERROR"));

        // Hiding removes the pending frame, so a further second of time draws nothing.
        engine.onVisibilityChanged(false);
        run(1000);
        assertEquals(0, frames());
    }

    @Test
    public void eachTapDrawsAnotherFireBurst() {
        run(1000);
        // A 33 ms window holds one frame, so the counts that follow are per frame.
        run(33);
        assertEquals("fire and smoke embers", 2, gl.count(ADDITIVE));

        tap();
        run(33);
        assertEquals(3, gl.count(ADDITIVE));
        assertEquals("fire embers, and the burst's two sprites and dirt on the camera path", 4, drawsAt(17));

        tap();
        run(33);
        assertEquals(4, gl.count(ADDITIVE));
    }

    @Test
    public void scrollingMovesTheCameraTowardTheOffset() {
        run(1000);
        // The first matrix of a frame is the background's; [12] is its screen x translation.
        assertEquals(0, gl.matrices.get(0)[12], 1e-4);

        // Offset 1 with a step of 0.25 is the last of five pages.
        engine.onOffsetsChanged(1, 0, 0.25f, 0, 0, 0);
        run(1000);
        run(33);
        // After more than a second of movement, the background's x translation has passed -0.5.
        assertTrue(gl.matrices.get(0)[12] < -0.5f);
    }

    @Test
    public void landscapeReplacesTheTargetAndPicksLandscapeTitles() {
        run(100);
        // Swapping width and height makes the renderer replace its target, deleting one
        // framebuffer and creating one.
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 1280, 720);
        assertEquals(1, gl.count("glDeleteFramebuffers"));
        assertEquals(1, gl.count("glGenFramebuffers"));

        run(100);
        assertTrue(logged("MeshManager reading title_landscape"));
        assertTrue(logged("MeshManager reading nvidia_landscape"));
    }

    @Test
    public void destroyingReleasesEveryGLObjectOnce() {
        run(100);
        engine.onSurfaceDestroyed(holder);
        engine.onDestroy();

        // The counts cover both destroy callbacks, so a second release would double them.
        assertEquals(6, gl.count("glDeleteProgram"));
        assertEquals("12 textures bound so far and the target's", 13, gl.count("glDeleteTextures"));
        assertEquals(1, gl.count("glDeleteFramebuffers"));
        assertEquals("one per portrait mesh drawn", 11, gl.count("glDeleteBuffers"));

        // Once released, the engine draws no frames even as time passes.
        run(1000);
        assertEquals(0, frames());
    }
}
