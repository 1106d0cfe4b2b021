/*
 * A 50-particle system of drifting dust wisps. Each particle is a WispParticle at a random height,
 * with depth and brightness tied to its x, and its starting transform is saved as the anchor it
 * circles. render sorts the particles by height on its first call, then draws them at the origin.
 */
package nvidia.hawkenlwp;

import valrarix._engine30.MathUtil;
import valrarix._engine30.Particle;
import valrarix._engine30.ParticleSystem;
import valrarix._engine30.RenderContext;
import valrarix._engine30.Vector3;

import java.util.Comparator;

public class DustEmitter extends ParticleSystem
{
	
	private final Vector3 origin = new Vector3();
	private boolean sortPending = true;
	
	private final Comparator depthComparator = new ParticleDepthComparator(this);
	
	public DustEmitter()
	{
		super(50);
		
		this.spreadX = 5.5f;
		this.spreadY = 2.5f;
		this.spreadZ = 2.0f;
		
		this.textureName = "fluff";
		this.meshName = "dust";
	}
	
	@Override
	public Particle createParticle()
	{
		return new WispParticle(this);
	}
	
	@Override
	public void initParticle(Particle particle)
	{
		super.initParticle(particle);
		
		particle.scale.setAll(2.0f);
		
		particle.rotation = MathUtil.random(0, 360);
		
		Vector3 transform = particle.getTransform();
		
		transform.y = MathUtil.random(5, 39);
		
		// Depth leans with x: at x = 4, z falls between -1.5 and -1.0.
		transform.z = MathUtil.random(-2.5f, -2.0f) + transform.x * 0.25f;
		
		// Brightness rises with x and is capped at 0.9; x = -spreadX gives 0.1.
		float brightness = Math.min((transform.x / spreadX) + 1.1f, 0.9f);
		particle.color.set(brightness, brightness, brightness, 1);
		
		((WispParticle)particle).anchor.copy(particle.getTransform());
	}
	
	public void render(RenderContext renderContext)
	{
		if (sortPending)
		{
			// The sort runs once only; later renders keep that order.
			sortPending = false;
			sortParticles(this.depthComparator);
		}
		
		drawAt(renderContext, this.origin);
	}
}
