/*
 * A smoke sprite layer that sways around its origin by up to 0.12 in x and 0.07 in z, driven by
 * accumulated time.
 */
package nvidia.hawkenlwp;

public class SmokeLayer extends SpriteLayer {
	private float time = 0;
	
	public SmokeLayer(float depth) {
		super("smoke_layer", depth);
	}
	
	public void update(float elapsedTime) {
		this.time += elapsedTime;
		
		position.x = (float)Math.cos(this.time*1.2f)*0.12f;
		position.z = (float)Math.sin(this.time*0.3f)*0.07f;
	}
}
