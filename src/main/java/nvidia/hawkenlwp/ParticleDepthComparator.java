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
		// Higher y sorts first. The int cast truncates, so y values of 5.9 and 5.2 compare as
		// equal.
		return (int) (b.getTransform().y - a.getTransform().y);
	}
	
	@Override
	public int compare(Object a, Object b)
	{
		return compareByHeight((Particle)a, (Particle)b);
	}
}
