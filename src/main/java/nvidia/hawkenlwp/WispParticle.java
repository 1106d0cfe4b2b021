/*
 * A dust particle that spins at a fixed random speed and direction and circles its anchor in x and
 * z, leaving all other motion to the base update.
 */
package nvidia.hawkenlwp;

import valrarix._engine30.MathUtil;
import valrarix._engine30.Particle;
import valrarix._engine30.Vector3;

class WispParticle extends Particle
{
	final DustEmitter owner;
	
	public final Vector3 anchor = new Vector3();
	public float direction;
	
	private float speed;
	
	WispParticle(DustEmitter owner)
	{
		super(owner);
		this.owner = owner;
		// Determine direction and speed once.
		this.direction = Math.signum(MathUtil.random(-1, 1));
		this.speed = MathUtil.random(7.5f, 10);
	}
	
	@Override
	public boolean update(float elapsedTime)
	{
		this.rotation += speed * elapsedTime * direction;
		
		// x stays within 0.3 of the anchor and z within 0.2, since cosine and sine stay within ±1.
		this.transform.x = anchor.x + (float)Math.cos(this.rotation * 0.075f) * 0.3f;
		this.transform.z = anchor.z + (float)Math.sin(this.rotation * 0.05f) * 0.2f;
		
		return super.update(elapsedTime);
	}
}
