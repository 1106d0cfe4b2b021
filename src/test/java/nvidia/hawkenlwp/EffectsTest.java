/*
 * Robolectric tests of the effect classes: embers, fire bursts, sprite and cloud layers, dust
 * sorting and trajectories. Tests that draw swap GL20.gl for a RecordingGL that logs each call as
 * a string, and restore puts a plain GL20 back after every test so that later tests see no
 * recorder.
 */
package nvidia.hawkenlwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import valrarix._engine30.Camera;
import valrarix._engine30.EmitterParticle;
import valrarix._engine30.GL20;
import valrarix._engine30.Particle;
import valrarix._engine30.ParticlePool;
import valrarix._engine30.RecordingGL;
import valrarix._engine30.ShaderProgram;
import valrarix._engine30.Trajectory;
import valrarix._engine30.Vector3;

@RunWith(RobolectricTestRunner.class)
public class EffectsTest {
    private static final float FIELD_OF_VIEW = Camera.fieldOfView(2f, 10f);

    @After
    public void restore() {
        GL20.gl = new GL20();
    }

    @Test
    public void anEmbersRotationFollowsItsMotion() {
        RecordingGL gl = new RecordingGL();
        GL20.gl = gl;
        EmberEmitter emitter = new EmberEmitter();
        EmberParticle particle = new EmberParticle(emitter);
        emitter.initParticle(particle);
        // The change in the transform over 0.5 s is the ember's motion, which must head toward +x
        // and +z.
        particle.prepare();

        Vector3 motion = new Vector3();
        motion.copy(particle.getTransform());
        particle.update(0.5f);
        Vector3.difference(motion, particle.getTransform(), motion);
        assertTrue("up and right in the camera's plane", motion.x > 0 && motion.z > 0);

        particle.draw(null, new ShaderProgram("", ""), new ParticlePool());
        String sent = "glUniform1f " + gl.location("u_rotation") + " ";
        // The rotation uniform must be 1.5 times the motion's angle in the x-z plane, so motion
        // with x equal to z gives 45 degrees and a rotation of 67.5.
        assertTrue(gl.calls.contains(sent + 1.5f * (float)Math.toDegrees(Math.atan2(motion.z, motion.x))));
    }

    @Test
    public void aBurstsSpinFollowsItsX() {
        FireBurst burst = new FireBurst();
        for (int i = 0; i < 20; i++) {
            EmitterParticle particle = new EmitterParticle(burst);
            burst.initParticle(particle);
            float x = particle.startVelocity.x;
            // The start rotation is zero or has the opposite sign to the x velocity.
            assertTrue(-Math.signum(x) * particle.startRotation >= 0);
            // The spin over a life is 1080 degrees per unit of x speed, so an x of 0.5 gives 540.
            assertEquals(Math.abs(x) * 1080, Math.abs(particle.endRotation - particle.startRotation), 1e-2);
        }
    }

    @Test
    public void aBurstTriggersOnlyOnceFinished() {
        FireBurst burst = new FireBurst();
        // An untriggered burst counts as finished.
        burst.update(0.1f);
        assertTrue(burst.isFinished());

        burst.trigger();
        burst.update(2f);
        assertFalse(burst.isFinished());
        // Ignored: the burst still ends four seconds after the first trigger.
        burst.trigger();
        // 2 + 2.1 = 4.1 s after the first trigger, past the four-second end.
        burst.update(2.1f);
        assertTrue(burst.isFinished());
    }

    @Test
    public void layersFitTheirDistanceAndCloudsFlashWithinTheirBounds() {
        SpriteLayer ground = new SpriteLayer("ground", 0);
        SpriteLayer background = new SpriteLayer("background", 40);
        ground.fitScale(FIELD_OF_VIEW, -10);
        background.fitScale(FIELD_OF_VIEW, -10);
        // With the camera at -10, each layer's scale equals its distance from the camera: 0 + 10 =
        // 10 and 40 + 10 = 50.
        assertEquals(10, ground.scale, 1e-4);
        assertEquals(50, background.scale, 1e-4);

        CloudLayer cloud = new CloudLayer(0, 60);
        cloud.fitScale(FIELD_OF_VIEW, -10);
        // The first second fades out the flash a cloud starts with; then a new one comes.
        cloud.updateFlash(1);
        cloud.updateFlash(1);
        float x = cloud.position.x;
        // The new flash lies within 1.5 scales on x, off centre, and between -0.25 and 0.5 scales
        // on z.
        assertTrue(Math.abs(x) <= 1.5f * cloud.scale && x != 0);
        assertTrue(cloud.position.z >= -0.25f * cloud.scale && cloud.position.z <= 0.5f * cloud.scale);
        cloud.updateFlash(0.1f);
        // A tenth of a second into the new flash, its position is still exactly the same.
        assertEquals("fading, not moved", x, cloud.position.x, 0);
    }

    @Test
    public void dustSortsFarthestFirstEvenWithinAUnit() {
        DustEmitter dust = new DustEmitter();
        Particle near = new Particle(dust), far = new Particle(dust);
        // Both lie in the same unit of y, between 5 and 6, yet the one with the larger y must sort
        // first.
        near.getTransform().y = 5.2f;
        far.getTransform().y = 5.9f;
        Particle[] sorted = {near, far};
        Arrays.sort(sorted, new ParticleDepthComparator(dust));
        assertSame(far, sorted[0]);
    }

    @Test
    public void aTrajectoryPicksPointsOnItsSegment() {
        Trajectory path = new Trajectory(-2.5f, 7, -1.55f, 2.5f, 7, -1.55f);
        Vector3 point = new Vector3();
        for (int i = 0; i < 20; i++) {
            path.apply(point);
            // With the ends at x -2.5 and 2.5 and equal y and z, every sample keeps x in range and
            // y and z exact.
            assertTrue(Math.abs(point.x) <= 2.5f);
            assertEquals(7, point.y, 0);
            assertEquals(-1.55f, point.z, 0);
        }
    }
}
