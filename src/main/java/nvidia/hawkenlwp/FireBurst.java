/*
 * A one-shot burst: trigger restarts it only after the previous burst has finished. For duration
 * seconds, render draws two additively blended fire meshes at center that grow and fade, then
 * draws the emitted particles there. trigger raises spawnPending and each update clears it, so the
 * flag holds for one update per trigger.
 */
package nvidia.hawkenlwp;

import valrarix._engine30.Emitter;
import valrarix._engine30.EmitterParticle;
import valrarix._engine30.GL20;
import valrarix._engine30.LinearMotion;
import valrarix._engine30.MathUtil;
import valrarix._engine30.Motion;
import valrarix._engine30.RenderContext;
import valrarix._engine30.ShaderProgram;
import valrarix._engine30.Vector3;

public class FireBurst extends Emitter {
	public final Vector3 center = new Vector3();
	private final float duration = 4.0f;
	
	/**
	 * Starting at duration hides the burst until the first trigger. isFinished uses a strict
	 * comparison, so trigger does nothing until one update has pushed burstAge past duration.
	 */
	private float burstAge = duration;
	private float spinAngle = 0;
	
	private Motion motion = new LinearMotion(
		new Vector3(0, 0, 0),
		new Vector3(0, -1.0f, 0),
		0, 1.5f,
		-10, 10);
	
	public FireBurst() {
		this.burstCount = 16;
		this.textureName = "dirt";
		this.meshName = "dust";
		
		this.spawnPending = false;
		
		this.startColor.set(0.65f, 0.65f, 0.65f, 0.8f);
		this.endColor.set(0, 0, 0, 0);
	}
	
	@Override
	public void update(float elapsedTime) {
		super.update(elapsedTime);
		
		this.spawnPending = false;
		this.burstAge += elapsedTime;
	}
	
	@Override
	public void initParticle(EmitterParticle particle) {
		super.initParticle(particle);
		
		this.motion.apply(particle.startVelocity);

		// The end velocity doubles x and reverses z at 1.5 times its size.
		particle.endVelocity.set(particle.startVelocity.x * 2,
							particle.startVelocity.y,
							-particle.startVelocity.z * 1.5f);
		
		particle.startRotation = -Math.signum(particle.startVelocity.x) * MathUtil.random(0, 360);
		// Spin grows with horizontal speed: a startVelocity.x of 0.5 adds 540 degrees, with a
		// randomly chosen sign.
		particle.endRotation = particle.startRotation + -particle.startVelocity.x * 1080 * Math.signum(MathUtil.random(-1, 1));
		
		particle.startScale.setAll(0.3f);
		particle.endScale.setAll(0.9f);
		
		particle.duration = duration;
	}
	
	public void trigger() {
		if (isFinished()) {
			this.spawnPending = true;
			this.burstAge = 0;
			this.spinAngle = MathUtil.random(0, 360);
		}
	}
	
	public void render(RenderContext renderContext) {
		if (this.burstAge >= duration) {
			return;
		}
		
		ShaderProgram tint = renderContext.shaders.get("tint");
		renderContext.useShader(tint);
		// t falls from 1 to 0 over the burst, and the colour uses t squared; at half time, rgb is
		// 0.25 and alpha is 0.5.
		float t = 1.0f - (this.burstAge / duration);
		tint.setUniform4f(39, t*t, t*t, t*t, t);
		tint.setUniformInt(12, 0);
		
		renderContext.textures.bind("fire");
		renderContext.loadIdentity();
		renderContext.translate(center.x, center.y, center.z);
		t = (burstAge / duration);
		// The scale grows from 0.5 to 2.5 over the burst.
		renderContext.scale(t*2.0f+0.5f, t*2.0f+0.5f, t*2.0f+0.5f);
		// Additive blending
		GL20.gl.glBlendFunc(GL20.GL_ONE, GL20.GL_ONE);
		renderContext.draw(renderContext.meshes.getMesh(meshName));
		
		renderContext.rotate(180, 0, 0, 1);
		// Scaling compounds, so the second copy is half a turn rotated and 0.75 the size of the
		// first.
		renderContext.scale(0.75f, 0.75f, 0.75f);
		renderContext.draw(renderContext.meshes.getMesh(meshName));
		// Back to premultiplied alpha blending
		GL20.gl.glBlendFunc(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
		
		
		// The particles are drawn after premultiplied blending has been restored.
		drawAt(renderContext, center);
	}
	
	public boolean isFinished() {
		return this.burstAge > duration;
	}
}
