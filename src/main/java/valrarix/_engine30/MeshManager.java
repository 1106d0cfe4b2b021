/*
 * Loads meshes by name into ParticlePool objects and keeps one pool per name in a map, with a
 * one-entry cache for the last name looked up. getMesh checks the cache, then the map, and loads
 * on a miss. loadMesh reads the file, or builds a fallback mesh on any error, and registerMesh
 * creates and initialises the pool. unloadAll releases every pool and empties both the map and the
 * cache.
 */
package valrarix._engine30;

import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Set;

public class MeshManager {

    private HashMap meshes;

    /**
     * lastName and lastMesh cache the latest getMesh result and are cleared together in unloadAll,
     * so a released pool is not handed out.
     */
    private String lastName;
    private ParticlePool lastMesh;

    public MeshManager() {
	meshes = new HashMap();
	lastName = null;
	lastMesh = null;
    }

    public static InstancedMesh readMesh (String name) throws IOException {
	InputStream in = null;
	// A resource is tried first and the asset name + ".model" only when that resource is not
	// found; other exceptions pass up to the caller.
	try {
	    in = Assets.openResource(name);
	}
	catch (Resources.NotFoundException e) {
	    in = Assets.open(name + ".model");
	}
	Logger.info("MeshManager reading " + name);

	InstancedMesh mesh;
	try {
	    mesh = ParticlePool.parse(name, in);
	}
	finally {
	    try {
		in.close();
	    }
	    catch (IOException e) {
		// a failed close is ignored, the mesh has already been read or has failed to parse
	    }
	}
	
	return mesh;
    }

    private synchronized InstancedMesh createFallbackMesh (String name) {
	// Three vertices and six indices give a tiny shape, so a name that failed to load still maps
	// to a usable mesh.
	float verticesCoords[] = new float[] {
		-1.0f, 0.0f, -1.0f,
		0.0f, 0.0f, 1.0f,
		1.0f, 0.0f, -1.0f,
	};
	byte vertexNormalCoords[] = new byte[] {127, 0, 0, 127, 0, 0, 127, 0, 0, };
	float textureCoords[] = new float[] {-1.0f, -1.0f, 0.0f, 1.0f, 1.0f, -1.0f};
	short indices[] = new short[] {0, 1, 2, 1, 0, 2};

	InstancedMesh mesh = new InstancedMesh(verticesCoords,
		vertexNormalCoords,
		textureCoords,
		null,
		indices,
		1);
	// Filed under the requested name, so getMesh finds the fallback.
	mesh.name = name;
	return mesh;
    }

    /**
     * Pools are keyed by the mesh's name. If that key is already registered, the existing
     * pool is returned and the passed pool is not initialised.
     */
    public synchronized ParticlePool registerMesh(InstancedMesh mesh, boolean withNormals, ParticlePool pool) {
	ParticlePool result = null;

	if (isLoaded(mesh.name)) {
	    // return the currently assigned instance
	    result = getMesh(mesh.name);
	}
	else {
	    if (pool == null) {
		// A mesh with frameCount 1 gets a SpecialParticlePool and any other count a plain
		// ParticlePool, unless the caller supplies its own pool.
		if (mesh.frameCount == 1) {
		    result = new SpecialParticlePool();
		}
		else {
		    result = new ParticlePool();
		}
	    }
	    else {
		result = pool;
	    }

	    result.init(mesh, withNormals);
	    
	    meshes.put(mesh.name, result);
	}

	return result;
    }
    
    public synchronized ParticlePool loadMesh(String meshName, boolean withNormals, ParticlePool pool) {
	ParticlePool result = null;

	if (isLoaded(meshName)) {
	    Logger.info("MeshManager: Already loaded " + meshName);
	    result = getMesh(meshName);
	}
	else {
	    InstancedMesh mesh = null;
	    try {
		mesh = readMesh(meshName);
	    }
	    catch (Exception e) {
		Logger.error("MeshManager: ERROR opening " + meshName);
		// Any exception, not only IOException, leads here; the fallback is registered under
		// meshName, so later lookups find it and the file is not read again until unloadAll.
		mesh = createFallbackMesh(meshName);
	    }

	    result = registerMesh(mesh, withNormals, pool);
	}

	return result;
    }
    
    public synchronized void unloadAll() {
	Logger.info("MeshManager unloading all meshes");
	// Every pool is released before the map is cleared.
	for (String name : (Set<String>)meshes.keySet()) {
	    ((ParticlePool)meshes.get(name)).release();
	}
	meshes.clear();
	lastName = null;
	lastMesh = null;
    }
    
    public boolean isLoaded(String meshName) {
	return meshes.containsKey(meshName);
    }

    public synchronized ParticlePool ensureLoaded(String meshName) {
	return loadMesh(meshName, false, null);
    }

    public ParticlePool getMesh(String meshName) {
	ParticlePool result;

	// The cache compares references with ==, so only the same String object hits; an equal string
	// from elsewhere falls through to the map lookup, which still finds it.
	if (meshName == lastName) {
	    result = lastMesh;
	}
	else {
	    result = (ParticlePool)meshes.get(meshName);
	    if (result == null) {
		Logger.info("MeshManager: Couldn't find " + meshName + ", attempting to load...");
		// loadMesh registers a fallback on error, so the repeated map lookup then finds the newly
		// registered pool.
		ensureLoaded(meshName);
		result = (ParticlePool)meshes.get(meshName);
	    }
	    lastName = meshName;
	    lastMesh = result;
	}

	return result;
    }
}
