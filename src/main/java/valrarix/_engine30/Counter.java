/*
 * Holds three integer counts for the owning ParticlePool, all starting at zero.
 */
package valrarix._engine30;

public class Counter {
	final ParticlePool owner;
	
	public int primary;
	public int secondary;
	public int tertiary;
	
	protected Counter(ParticlePool owner){
		this.owner = owner;
		
		this.primary = 0;
		this.secondary = 0;
		this.tertiary = 0;
	}
}
