/*
 * The wallpaper engine's entry point, which supplies a HawkenWallpaperRenderer built with the
 * application context. A subclass can override createWallpaperRenderer to return a different
 * renderer.
 */
package nvidia.hawkenlwp;

import valrarix._engine30.Renderer;
import valrarix._engine30.WallpaperEngine;

public class WallpaperService extends WallpaperEngine {
	@Override
    protected Renderer createRenderer() {
        return createWallpaperRenderer();
    }
	protected HawkenWallpaperRenderer createWallpaperRenderer()
	{
		return new HawkenWallpaperRenderer(getApplicationContext());
	}
}
