/*
 * Sorts dust particles from highest y to lowest for DustEmitter.render; each comparison reads only
 * the two particles' transforms.
 */
package nvidia.hawkenlwp;

import valrarix._engine30.Particle;

import java.util.Comparator;

class ParticleDepthComparator implements Comparator
{
	final DustEmitter owner;
	
	ParticleDepthComparator(DustEmitter owner)
	{
		this.owner = owner;
	}
	
	public int compareByHeight(Particle a, Particle b)
	{
		// Higher y sorts first, so 5.9 still sorts before 5.2.
		return Float.compare(b.getTransform().y, a.getTransform().y);
	}
	
	@Override
	public int compare(Object a, Object b)
	{
		// Both arguments must be Particles, or the cast throws.
		return compareByHeight((Particle)a, (Particle)b);
	}
}
