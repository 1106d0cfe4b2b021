/*
 * Plain JUnit tests, with no GL, of Emitter spawn timing, respawn scaling, colour keys and frame
 * cycling; active counts the emitter's particles that are currently alive.
 */
package valrarix._engine30;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class EmitterTest {
    private static int active(Emitter emitter) {
        int count = 0;
        for (EmitterParticle particle : emitter.particles) {
            count += particle.active ? 1 : 0;
        }
        return count;
    }

    @Test
    public void timedSpawnsKeepTheRemainderAndBurstsSpawnOnce() {
        Emitter emitter = new Emitter();
        // With no jitter the spawn times are exact: 2.5 s gives spawns at 1 s and 2 s.
        emitter.spawnJitter = 0;
        emitter.update(2.5f);
        assertEquals("two spawns, 0.5 s left over", 2, active(emitter));
        emitter.update(0.4f);
        assertEquals("the first has lived past its second", 1, active(emitter));
        // The carried 0.5 s plus 0.4 s and 0.2 s reaches 1.1 s, crossing the next spawn time.
        emitter.update(0.2f);
        assertEquals(2, active(emitter));

        Emitter burst = new Emitter();
        burst.burstCount = 5;
        burst.update(0.1f);
        assertEquals(5, active(burst));
        // The pending flag is cleared once the burst fires, so the next update adds no particles.
        assertFalse(burst.spawnPending);
        burst.update(0.1f);
        assertEquals(5, active(burst));
    }

    @Test
    public void aRespawnWithUnitScaleDropsTheLastLifesSize() {
        Emitter emitter = new Emitter();
        EmitterParticle particle = new EmitterParticle(emitter);
        emitter.initParticle(particle);
        particle.startScale.setAll(0.3f);
        particle.endScale.setAll(0.9f);
        particle.prepare();
        particle.update(0.5f);
        // Half a life is halfway from 0.3 to 0.9.
        assertEquals(0.6f, particle.scale.x, 1e-6);

        // initParticle resets the scales to 1, so the earlier 0.3 to 0.9 range no longer applies.
        emitter.initParticle(particle);
        particle.prepare();
        particle.update(0.5f);
        assertEquals(1, particle.scale.x, 0);
    }

    @Test
    public void colorKeysBlendTheTwoAroundTheStage() {
        Vector4[] keys = {new Vector4(0, 0, 0, 0), new Vector4(1, 0, 0, 1), new Vector4(1, 1, 0, 0)};
        Vector4 color = new Vector4();
        // Stage 0.75 over three keys is halfway between keys 1 and 2: y goes 0 to 1 and w goes 1
        // to 0, giving 0.5 for each.
        Emitter.interpolateColor(color, 0.75f, keys);
        assertEquals(0.5f, color.y, 1e-6);
        assertEquals(0.5f, color.w, 1e-6);

        // Stage 1 returns the last key exactly.
        Emitter.interpolateColor(color, 1, keys);
        assertEquals(1, color.y, 1e-6);
        assertEquals(0, color.w, 1e-6);
    }

    @Test
    public void framesCycleWithAge() {
        Emitter emitter = new Emitter();
        emitter.cycleCount = 3;
        emitter.update(0.25f);
        assertEquals("5 mod 4", 1, emitter.currentFrame);
    }
}
