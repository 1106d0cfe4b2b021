/*
 * Draws a layered animated scene once per frame. onDrawFrame ticks a FrameTimer and hands the same
 * elapsed time to the camera easing and shake and to every effect, then draws in three passes.
 * drawScene renders the background, clouds, dust, tap bursts and fire into a reduced-resolution
 * render target. drawPostPass copies that target to the screen, then draws the mech, smoke and
 * ground on top at full resolution, and drawTitle overlays the title meshes through an
 * orthographic camera. Touch and offset callbacks only set fields that the next frame reads, and
 * onSurfaceChanged must run before drawing because it creates layerTarget, the projections and the
 * layer scales.
 */
package nvidia.hawkenlwp;

import android.content.Context;

import valrarix._engine30.Camera;
import valrarix._engine30.FrameTimer;
import valrarix._engine30.GL20;
import valrarix._engine30.MathUtil;
import valrarix._engine30.Motion;
import valrarix._engine30.ParticlePool;
import valrarix._engine30.RenderTarget;
import valrarix._engine30.Renderer;
import valrarix._engine30.ShaderProgram;
import valrarix._engine30.SurfaceConfig;
import valrarix._engine30.Trajectory;
import valrarix._engine30.Utility;
import valrarix._engine30.Vector3;

public class HawkenWallpaperRenderer extends Renderer {
	private CloudLayer cloudLayers[];
	private SpriteLayer backgroundLayer, mechLayer, groundLayer, cloudsLayer;
	private DustEmitter dustEffect;
	private FireBurst[] tapEffects;
	private EmberEmitter fireEffect, smokeEffect;
	private SmokeLayer smokeLayer;
	private Motion cameraMotion;
	private Vector3 cloudOffset;
	
	private RenderTarget layerTarget;

	private final FrameTimer virtualTime;
	
	/**
	 * Both cameras' eyes sit at this y, and fitScale receives it as cameraY. The ground at y 0 is
	 * therefore 10 units away and the background at 40 is 50 units away.
	 */
	private final float offHorizon = -10f;
	
	/**
	 * Set by onOffsetChanged; cameraOffset eases toward it, and .5 gives no horizontal pan.
	 */
	private float targetCameraOffset = .5f;
	private float cameraOffset = .5f;
	/**
	 * Reset to 1 by a tap and reduced by 1 per second in updateCamera, so each shake fades out
	 * over one second.
	 */
	private float cameraShakeIntensity = 0f;

	// Cameras for the scene and for the title overlay.
	private final Camera sceneCamera, titleCamera;

	
	public HawkenWallpaperRenderer(Context context) {
		super(context);

		virtualTime = new FrameTimer();

		backgroundLayer = new SpriteLayer("background", 40f);
		
		smokeLayer = new SmokeLayer(2.5f);
		
		mechLayer = new SpriteLayer("mech", 5f); 
		groundLayer = new SpriteLayer("ground", 0f); 
		
		cloudOffset = new Vector3();
		cloudsLayer = new SpriteLayer("clouds", 39f);
		
		int numCloudLayers = 3;
		cloudLayers = new CloudLayer[numCloudLayers];
		
		dustEffect = new DustEmitter();
		
		tapEffects = new FireBurst[5];

		// onTouch passes each triggered burst's center to this path, which runs from x -2.5 to 2.5
		// at y 7, z -1.55.
		float pathHalfLength = 2.5f;
		float verticalPadding = 1f;
		cameraMotion = new Trajectory(
			-pathHalfLength, 6.0f + verticalPadding, -1.55f,
			pathHalfLength, 6.0f + verticalPadding, -1.55f
		);

		fireEffect = new EmberEmitter();
		smokeEffect = new EmberEmitter();

		sceneCamera = new Camera(1);
		titleCamera = new Camera(0);
		titleCamera.lookAt(0, offHorizon, 0, 0, 0, 0, 0, 0, 1);

		// Cloud layers are built after backgroundLayer because their height comes from it: 40 *
		// 1.5 = 60.
		for(int i = 0; i < cloudLayers.length; ++i)
			cloudLayers[i] = new CloudLayer(i, backgroundLayer.getHeight() * 1.5f);

		for(int i = 0; i < tapEffects.length; ++i)
			tapEffects[i] = new FireBurst();
			
		// Warm up time 
		float warmupFrameSpacing = 1f / 60f;
		// 240 steps of 1/60 s simulate 4 seconds, so fire and smoke are already under way on the
		// first frame.
		int warmupSteps = 240;
		for(int i = 0; i < warmupSteps; ++i) {
			fireEffect.update(warmupFrameSpacing);
			smokeEffect.update(warmupFrameSpacing);
		}
	}
	
	private void updateCamera(float elapsed) {
		// Camera motion
		float easeRate = 3.0f;
		// Each frame closes elapsed * 3 of the remaining gap. At 30 fps that is about 0.033 * 3,
		// roughly 10% per frame.
		cameraOffset += elapsed * easeRate * (targetCameraOffset - cameraOffset);
		
		// Shaking
		cameraShakeIntensity = Math.max(0, cameraShakeIntensity - elapsed);
		// Shake amplitude is 0.01 units at intensity 1 and shrinks linearly to 0.
		float maxShake = 0.01f * cameraShakeIntensity;
		float xShake = MathUtil.random(-maxShake, maxShake);
		float yShake = MathUtil.random(-maxShake, maxShake);

		// Narrower screens pan further
		float horizontalDivergence = 4f - 2f * getAspectRatio();
		// Aspect 1 gives a divergence of 2, so an offset from 0 to 1 maps to x from -1 to 1.
		// Aspect 0.5 gives ±1.5, and aspect 2 gives 0, which means no panning. The eye and the
		// target shake in opposite directions, so the view tilts instead of only shifting.
		float horizontalPosition = (cameraOffset - .5f) * horizontalDivergence;
		sceneCamera.lookAt(
		horizontalPosition + xShake, offHorizon, yShake,
		horizontalPosition - xShake, 0f, -yShake,
		0f, 0f, 1f);
	}

	private void drawScene(float elapsed) {
		// Scene rendering 
		renderContext.setRenderTarget(layerTarget, 0, true);
		renderContext.setCamera(sceneCamera); // Set the camera
		ShaderProgram sceneShader = renderContext.shaders.get("simple");
		renderContext.useShader(sceneShader); // Use the shader for the scene

		// Background
		GL20.gl.glDisable(GL20.GL_BLEND);
		backgroundLayer.draw(renderContext);
		GL20.gl.glEnable(GL20.GL_BLEND);
		GL20.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);


		// Clouds
		ShaderProgram cloudsShader = renderContext.shaders.get("clouds");
		renderContext.useShader(cloudsShader);
		
		float cloudSpeedSlow = .025f;
		// The clouds scroll by -0.025 per second. Java's % keeps the dividend's sign, so x stays
		// in (-1, 0]; for example, after 10 s it is -0.25.
		cloudOffset.x = (cloudOffset.x - cloudSpeedSlow * elapsed) % 1;
		cloudsShader.setUniform3f(29, cloudOffset);
		cloudsShader.setUniform4f(39, 1f, 1f, 1f, 1f);
		// And render
		cloudsLayer.draw(renderContext);

		ShaderProgram tintShader = renderContext.shaders.get("tint");
		renderContext.useShader(tintShader);

		// Additive blending makes the cloud layers only brighten what lies beneath them.
		GL20.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE);

		// Cloud layers
		for(CloudLayer cloudLayer : cloudLayers)
			cloudLayer.draw(renderContext);

		
		// Background dust
		GL20.gl.glBlendFunc(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
		dustEffect.render(renderContext);
		
		// Tap burst
		for(FireBurst effect : tapEffects) 
			effect.render(renderContext);
		
		// Fire
		GL20.gl.glBlendFunc(GL20.GL_ONE, GL20.GL_ONE);
		// The fire's position and intensity are reassigned before every render.
		fireEffect.position.set(0f, 7f, -.75f);
		fireEffect.intensity = .8f;
		fireEffect.render(renderContext);
	}
	
	private void drawPostPass() {
		// Screen Post Pass
		renderContext.setRenderTarget(null, 0, true);
		ShaderProgram shader = renderContext.shaders.get("post_pass");
		renderContext.useShader(shader);
		shader.setUniformInt(12, 0);
		layerTarget.bindTexture();
		// Blending is off, so the full-screen plane overwrites the cleared screen with the
		// low-resolution scene.
		GL20.gl.glDisable(GL20.GL_BLEND);
		renderContext.meshes.getMesh("plane_rendertarget").draw(shader);

		// The scene camera is set again because the mech, smoke and ground are drawn at full
		// resolution over the copied scene.
		renderContext.setCamera(sceneCamera); // Set the camera
		shader = renderContext.shaders.get("simple");
		renderContext.useShader(shader);
		GL20.gl.glEnable(GL20.GL_BLEND);
		GL20.gl.glBlendFunc(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
		mechLayer.draw(renderContext);
		
		smokeLayer.draw(renderContext);
		GL20.gl.glBlendFunc(GL20.GL_ONE, GL20.GL_ONE);
		smokeEffect.render(renderContext);
		GL20.gl.glBlendFunc(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
		// The simple shader is selected again before the ground, since smokeEffect.render runs
		// between the two.
		renderContext.useShader(shader);
		groundLayer.draw(renderContext);
	}
	
	private void drawTitle() {
		// Title overlay
		renderContext.setCamera(titleCamera); // Set the camera
		// The title is placed at the origin in front of titleCamera, which looks from y -10 toward
		// y 0.
		renderContext.loadIdentity(); // Load the initial matrix

		ShaderProgram shader = renderContext.shaders.get("simple");
		renderContext.useShader(shader);
		GL20.gl.glEnable(GL20.GL_BLEND);
		GL20.gl.glBlendFunc(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
		shader.setUniformInt(12, 0);
		
		ParticlePool mesh;
		renderContext.textures.bind("title");

		// Separate meshes lay the title out for portrait and landscape screens.
		mesh = renderContext.meshes.getMesh(isPortrait() ?"title_portrait":"title_landscape");
		renderContext.draw(mesh);

		renderContext.textures.bind("nvidia");
		mesh = renderContext.meshes.getMesh(isPortrait() ? "nvidia_portrait":"nvidia_landscape");
		renderContext.draw(mesh);
	}

	@Override
	public void release() {
		// layerTarget stays null until the first onSurfaceChanged.
		if(layerTarget != null) {
			layerTarget.release();
		}

		super.release();
	}

	@Override
	public void onOffsetChanged(float offset, float yOffset) {
		targetCameraOffset = offset;
	}

	@Override
	public void onTouch(float x, float y, int pointerID) {
		super.onTouch(x, y, pointerID);
		
		// Start the first available burst at a point on the camera path and shake the camera
		if(pointerID == 0) {
			for(int i = 0; i < tapEffects.length; ++i) {
				FireBurst burst = tapEffects[i];
				if(burst.isFinished()) {
					cameraShakeIntensity = 1f;
					cameraMotion.apply(burst.center);
					burst.trigger();
					break;
				}
			}
		}
	}
	
	@Override
	public void onSurfaceCreated() {
		super.onSurfaceCreated();
		
		GL20.gl.glClearColor(0.5f, 0.5f, 1f, 1f);
		
		renderContext.shaders.load("simple", "simple_vs", "simple_ps");
		renderContext.shaders.load("scroll", "scroll_vs", "tint_ps");
		renderContext.shaders.load("tint", "simple_vs", "tint_ps");
		renderContext.shaders.load("post_pass", "post_pass_vs", "simple_ps");
		renderContext.shaders.load("p_basic", "particle_basic_vs", "particle_basic_ps");
		renderContext.shaders.load("clouds", "clouds_vs", "clouds_ps");

		renderContext.textures.load("background", false, true);
		renderContext.textures.load("mech", false, true);
		renderContext.textures.load("ground", false, true);
		renderContext.textures.load("title", false, true);
		renderContext.textures.load("nvidia", false, true);
		renderContext.textures.load("ember", true, true);
	
		for(CloudLayer cloudLayer : cloudLayers)
			cloudLayer.load(renderContext);
	}
	
	@Override
	public void onDrawFrame() {
		// Render
		virtualTime.tick();
		Utility.logFps("hawkenlwp", virtualTime.fps);
 
		updateCamera(virtualTime.elapsed);
		
		for(CloudLayer cloudLayer : cloudLayers)
			cloudLayer.updateFlash(virtualTime.elapsed);
		dustEffect.update(virtualTime.elapsed);
		smokeLayer.update(virtualTime.elapsed);
		for(FireBurst effect : tapEffects)
			effect.update(virtualTime.elapsed);
		fireEffect.update(virtualTime.elapsed);
		smokeEffect.update(virtualTime.elapsed);

		drawScene(virtualTime.elapsed);
		drawPostPass();
		
		drawTitle();
	}

	@Override
	public float getTargetFrameRate() {
		return 30f;
	}
	
	@Override
	protected void onSurfaceChanged() {
		super.onSurfaceChanged();
		
		// Recalculate the camera projection to show the whole area
		float underCameraHeight = 10.0f;
		float fieldOfView = Camera.fieldOfView(2f, underCameraHeight);
		// The near plane is at 1 and the far plane at 80, which covers the farthest layers at 60,
		// 50 from the eye.
		sceneCamera.setPerspective(fieldOfView, 1.0f, 80f);
		sceneCamera.setAspectRatio(getAspectRatio());
		
		backgroundLayer.fitScale(fieldOfView, offHorizon);
		
		smokeLayer.fitScale(fieldOfView, offHorizon);
		
		mechLayer.fitScale(fieldOfView, offHorizon);
		
		groundLayer.fitScale(fieldOfView, offHorizon);
		
		cloudsLayer.fitScale(fieldOfView, offHorizon);

		for(CloudLayer cloudLayer : cloudLayers)
			cloudLayer.fitScale(fieldOfView, offHorizon);
		
		float aspect = getAspectRatio();
		// The view spans ±aspect horizontally and ±1 vertically, so the title keeps its
		// proportions.
		titleCamera.setOrthographic(-aspect, aspect, -1, 1, .1f, 20f);

		// Releasing the previous target first prevents a leak on each resize.
		if(layerTarget != null)
			layerTarget.release();

		// The scene behind the mech is rendered to a reduced-resolution target
		int widthDivisor = isLandscape() ? 3 : 2;
		// Landscape divides the width by 3 and the height by 2, and portrait does the reverse. For
		// example, 1080x1920 in portrait gives a 540x640 target, and integer division truncates
		// any remainder.
		int heightDivisor = isPortrait() ? 3 : 2;
		layerTarget = new RenderTarget(getWidth() / widthDivisor, getHeight() / heightDivisor, GL20.GL_TEXTURE_2D, GL20.GL_RGBA);
	}

	@Override
	protected SurfaceConfig createSurfaceConfig() {
		return new SurfaceConfig(false);
	}
}
