package nvidia.hawkenlwp;

import valrarix._engine30.Camera;
import valrarix._engine30.RenderContext;
import valrarix._engine30.Vector3;

// A layer displays a static texture that fills a rectangular area in 3d space
public class SpriteLayer {
	protected final Vector3 position = new Vector3();
	protected float scale = 1;
	protected String resourceName;
	protected String textureName;

	/**
	 * The texture and the mesh share resourceName. Height sets y, which is the depth axis for the
	 * scene camera.
	 */
	public SpriteLayer(String resourceName, float height) {
		this.resourceName = resourceName;
		this.textureName = resourceName;
		position.y = height;
	}

	public float getHeight() {
		return position.y;
	}

	public void fitScale(float fieldOfView, float cameraY) {
		// Uses half the visible width at the layer's distance from cameraY: 10 units for the ground
		// at 0, 50 for the background at 40.
		scale = Camera.visibleWidth(fieldOfView, Math.abs(position.y - cameraY)) / 2f;	
	}
	
	public void draw(
			RenderContext context) {
		context.getCurrentShader().setUniformInt(12, 0);
	
		// Bind our texture
		context.textures.bind(textureName);
	
		// Reset the model matrix
		context.loadIdentity();
		
		// Position and scale the layer
		context.translate(position.x, position.y, position.z);
		// Translating before scaling keeps the position unscaled.
		context.scale(scale, scale, scale);
		
		// Draw our mesh
		context.draw(context.meshes.getMesh(resourceName));
	}
}
