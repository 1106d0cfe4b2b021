/*
 * Tests mesh loading: MeshManager caching, fallback and unloading against the app's assets, and
 * ParticlePool.parse on small text models. In these models each section keyword is followed by a
 * count and that many numbers. parse wraps a string as a UTF-8 stream for a mesh named "test".
 */
package valrarix._engine30;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MeshTest {
    private final RecordingGL gl = new RecordingGL();

    @After
    public void restore() {
        GL20.gl = new GL20();
    }

    private static InstancedMesh parse(String model) throws IOException {
        return ParticlePool.parse("test", new ByteArrayInputStream(model.getBytes("UTF-8")));
    }

    @Test
    public void managerLoadsCachesFallsBackAndUnloadsAll() {
        GL20.gl = gl;
        Assets.setContext(RuntimeEnvironment.getApplication());
        MeshManager meshes = new MeshManager();

        // A one-frame asset mesh comes back as a SpecialParticlePool, and asking for the same name
        // again returns the cached object.
        ParticlePool ground = meshes.getMesh("ground");
        assertTrue("a one-frame asset mesh", ground instanceof SpecialParticlePool);
        assertNotSame(ground, meshes.getMesh("mech"));
        assertSame(ground, meshes.getMesh("ground"));

        // A missing mesh still yields a non-null pool, cached under its name like a real one.
        ParticlePool missing = meshes.getMesh("no_such_mesh");
        assertTrue(missing != null && meshes.isLoaded("no_such_mesh"));
        assertSame(missing, meshes.getMesh("no_such_mesh"));

        meshes.unloadAll();
        // Unloading ground, mech and the fallback gives three buffer deletions and forgets the
        // names.
        assertEquals(3, gl.count("glDeleteBuffers"));
        assertFalse(meshes.isLoaded("ground"));
    }

    @Test
    public void parseReadsSectionsTagsAndRejectsBrokenModels() throws IOException {
        // Counts are numbers of values, not vertices: 9 positions make 3 vertices, and 6 uvs make
        // 3 pairs.
        InstancedMesh mesh = parse("# a triangle with a tag\nframes 1\npositions 9 0 0 0 1 0 0 0 0 1\n"
                + "uvs 6 0 0 1 0 0 1\nindices 3 0 1 2\ntag muzzle 1 1 2 3 0 0 1 0 1 0\n");
        assertEquals("test", mesh.name);
        assertEquals(3, mesh.getVertexCount());
        // After the tag's name and a 1 come its position 1 2 3, its up 0 0 1 and its forward 0 1
        // 0.
        assertEquals("Tag Pos 1.0 2.0 3.0   Up: 0.0 0.0 1.0   Fw: 0.0 1.0 0.0", mesh.attributes.get("muzzle").toString());

        // The rejected models are one with no indices, one whose count of 3 is followed by only
        // two numbers, and one with an unknown section.
        String[] broken = {"positions 9 0 0 0 1 0 0 0 0 1 uvs 6 0 0 1 0 0 1", "positions 3 0 0", "shape 1 0"};
        for (String model : broken) {
            try {
                parse(model);
                fail(model);
            }
            catch (IOException | RuntimeException expected) {
            }
        }
    }

    @Test
    public void vertexDataInterleavesNormalsAndTangentsOnRequest() throws IOException {
        // A right triangle at (0,0,0), (1,0,0) and (0,1,0), with normals of 127, which read as +z.
        String triangle = "positions 9 0 0 0 1 0 0 0 1 0 normals 9 0 0 127 0 0 127 0 0 127 indices 3 0 1 2 uvs 6 ";
        InstancedMesh mesh = parse(triangle + "0 0 1 0 0 1");
        assertArrayEquals(new float[] {0, 0, 0, 0, 0}, Arrays.copyOf(mesh.getVertexData(false), 5), 0);
        // Without normals and tangents, each vertex is a position and a uv, 5 floats, so 15 for
        // three vertices.
        assertEquals(15, mesh.getVertexData(false).length);

        mesh.computeTangents();
        float[] data = mesh.getVertexData(true);
        // 3 + 3 + 2 + 3 = 11 floats per vertex, 33 for three vertices.
        assertEquals("position, normal, uv, tangent", 33, data.length);
        // The first vertex has position 0, a +z normal, a uv of 0 0 and a tangent of +x, because u
        // grows along x.
        assertArrayEquals(new float[] {0, 0, 0, 0, 0, 1, 0, 0, 1, 0, 0}, Arrays.copyOf(data, 11), 1e-6f);

        // Mirrored uvs give a tangent of -x, which the handedness turns back to +x.
        InstancedMesh mirrored = parse(triangle + "1 0 0 0 1 1");
        mirrored.computeTangents();
        assertArrayEquals(new float[] {1, 0, 0}, Arrays.copyOf(mirrored.tangents, 3), 1e-6f);
    }
}
