/*
 * A sprite layer that shows brief flashes at random spots: updateFlash fades the current flash,
 * and once its alpha reaches zero it may start a new one at a random x and z inside bounds that
 * fitScale derives from the layer scale. draw skips the layer entirely while no flash is visible.
 */
package nvidia.hawkenlwp;

import valrarix._engine30.Color;
import valrarix._engine30.MathUtil;
import valrarix._engine30.RenderContext;

public class CloudLayer extends SpriteLayer {
	private Color flashColor = new Color(1, 1, 1, 1);
	
	private float leftBound = 0;
	private float rightBound = 0;
	private float minZ = 0;
	private float maxZ = 0;
	
	public CloudLayer(int variant, float depth) {
		super("cloud", depth);
		
		textureName = "cloud_" + variant + "_flash";
	}
	
	public void updateFlash(float elapsedTime) {
		// Alpha drops by 1.25 per second, so a flash starting at 0.75 fades out in 0.6 seconds.
		if (flashColor.alpha > 0) {
			flashColor.alpha -= 1.25f * elapsedTime;
		}
		else if (MathUtil.random(0, 1) < elapsedTime) {
			position.x = MathUtil.random(leftBound, rightBound);
			position.z =  MathUtil.random(minZ, maxZ);
			flashColor.alpha = MathUtil.random(0.5f, 0.75f);
		}
	}
	
	@Override
	public void fitScale(float fieldOfView, float cameraY) {
		super.fitScale(fieldOfView, cameraY);
		
		// Until fitScale runs, every bound is zero, so flashes appear at x = 0 and z = 0.
		minZ = -0.25f * scale;
		maxZ = 0.5f * scale;
		
		rightBound = 1.5f * scale;
		leftBound = -rightBound;
	}
	
	public void load(RenderContext renderContext) {
		renderContext.textures.load(textureName, false, true);
	}

	@Override
	public void draw(RenderContext renderContext) {
		if (flashColor.alpha <= 0.0f)
			return;
		
		renderContext.getCurrentShader().setColor(39, flashColor);
		
		super.draw(renderContext);
	}
}
