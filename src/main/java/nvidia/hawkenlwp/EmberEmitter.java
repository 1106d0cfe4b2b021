/*
 * An emitter of ember sparks whose lifetime pulses with a sine of accumulated time. Each new
 * particle's start speed includes that lifetime, and both of its velocities are scaled by
 * intensity / emberScale. emberScale is static, so changing it affects every EmberEmitter and
 * every EmberParticle's stretch.
 */
package nvidia.hawkenlwp;

import valrarix._engine30.Color;
import valrarix._engine30.Emitter;
import valrarix._engine30.EmitterParticle;
import valrarix._engine30.MathUtil;
import valrarix._engine30.RenderContext;
import valrarix._engine30.Trajectory;
import valrarix._engine30.Vector3;

public class EmberEmitter extends Emitter {
	private float animationTime = 0;
	/**
	 * Shared by all instances: it lengthens particle duration and shrinks particle velocities.
	 */
	public static float emberScale = 2.5f;
	
	private final static Color[] palette = {
		new Color(0.15f, 0.05f, 0.05f, 1),
		new Color(0.75f, 0.6f, 0.6f, 1),
		new Color(0.9f, 0.8f, 0.8f, 1),
		new Color(0.75f, 0.5f, 0.5f, 1),
		new Color(0.5f, 0.25f, 0.25f, 1),
		new Color(0.5f, 0.1f, 0.1f, 1),
		new Color(0.75f, 0.3f, 0.3f, 1),
		new Color(0, 0, 0, 1)
	};
	
	public final Vector3 position = new Vector3(0, 0, 0);
	
	/**
	 * EmberParticle divides by this value, so zero would make its stretch factor infinite.
	 */
	public float intensity = 1.0f;
	public EmberEmitter() {
		super();
		
		// Configure the emitter.
		spawnMotion = new Trajectory(
			-2.25f,  0.1f, -1.25f,
			-2.00f,  2.4f, -0.75f);
		meshName = "ember";
		textureName = "ember";
		colorKeys = palette;
	}
	/**
	 * sin(t) / 2 + 1 ranges from 0.5 to 1.5, so lifetime swings between 0.075 and 0.225.
	 */
	@Override
	public void update(float elapsedTime) {
		// Update animation timer:
		animationTime = (animationTime + elapsedTime) % 360;
		
		// Update lifetime for sinusoidal factor:
		this.lifetime = ((float) Math.sin(animationTime) / 2 + 1) * 0.15f;
		
		super.update(elapsedTime);
	}
	@Override
	public void initParticle(EmitterParticle particle) {
		super.initParticle(particle);
		
		// Assign a diagonal starting velocity:
		particle.startVelocity.set(MathUtil.random(0.35f, 1.35f) + lifetime, 0, MathUtil.random(0.25f, 0.375f));
		// The end velocity is taken from the unscaled start velocity, so both are then scaled by the
		// same factor.
		particle.endVelocity.set(particle.startVelocity.x - 0.25f, 0, MathUtil.random(-0.375f, -0.25f));
		// With intensity 1 and emberScale 2.5, both velocities are scaled by 0.4.
		particle.startVelocity.scale(intensity / emberScale);
		particle.endVelocity.scale(intensity / emberScale);
		
		// With emberScale 2.5, each particle lasts 8.75.
		particle.duration = 3.5f * emberScale;
	}
	@Override
	protected EmitterParticle createParticle() {
		return new EmberParticle(this);
	}
	public void render(RenderContext renderContext) {
		// Render the particles:
		drawAt(renderContext, position);
	}
}
