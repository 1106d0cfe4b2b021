/*
 * A sprite particle for EmberEmitter that turns to face its direction of travel and stretches
 * along it in proportion to its speed.
 */
package nvidia.hawkenlwp;

import valrarix._engine30.EmitterParticle;
import valrarix._engine30.MathUtil;
import valrarix._engine30.Vector3;

class EmberParticle extends EmitterParticle {
	final EmberEmitter emitter;
	
	private final Vector3 tmpPosition = new Vector3();
	
	public EmberParticle(EmberEmitter emitter) {
		super(emitter);
	
		this.emitter = emitter;
		
		// Zig-zag the sprite:
		this.scale.z = MathUtil.random(0.75f, 1.75f) * Math.signum(MathUtil.random(-1, 1));
	}
	
	@Override
	public boolean update(float elapsedTime) {
		// The position is saved before the base update so the step's displacement can be measured
		// afterwards.
		this.tmpPosition.copy(transform);
		
		boolean alive = super.update(elapsedTime);
		
		Vector3.difference(this.tmpPosition, transform, this.tmpPosition);
		this.rotation = this.tmpPosition.angle() * 1.5f;
	
		// Stretch the sprite by the velocity relative to the emitter intensity:
		float scaleFactor = velocity.length() / emitter.intensity * EmberEmitter.emberScale;
		// The random z scale from the constructor is kept, including its sign, which flips the
		// sprite.
		this.scale.set(scaleFactor, 1, this.scale.z);
		
		return alive;
	}
}
