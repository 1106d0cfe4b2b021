package valrarix._engine30;

import android.opengl.GLES20;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;

/**
 * A mesh in GL buffers, drawn once for each particle: begin binds it, each particle sets its
 * uniforms and calls drawBound, and end lets it go.
 */
public class ParticlePool {
    private final int[] buffers = new int[2];
    private int vertexCount;
    private int indexCount;
    private boolean withNormals, withColors, withTangents;
    private int stride;

    private ShaderProgram shader;
    private int drawCount, drawFirst;

    /**
     * Reads the plain .model format: whitespace-separated sections, '#' to the end of a line is a
     * comment. "frames N" (1 if absent); "positions N", "normals N", "uvs N", "colors N",
     * "indices N", each followed by its N numbers (normals as signed bytes, colours as 0 to 255);
     * "tag LABEL E" followed by E elements of position, up and forward (9 numbers each).
     * Positions, uvs and indices are required.
     */
    public static InstancedMesh parse(String name, InputStream in) throws IOException {
        String[] tokens = new String(in.readAllBytes(), "UTF-8").replaceAll("#.*", "").trim().split("\\s+");
        int frames = 1;
        float[] positions = null, uvs = null;
        byte[] normals = null, colors = null;
        short[] indices = null;
        HashMap tags = new HashMap();

        for (int i = 0; i < tokens.length; ) {
            String section = tokens[i++];
            if (section.equals("frames")) {
                frames = Integer.parseInt(tokens[i++]);
                continue;
            }
            if (section.equals("tag")) {
                String label = tokens[i++];
                int elements = Integer.parseInt(tokens[i++]);
                PositionTag tag = new PositionTag(elements);
                tag.setLabel(label);
                for (int e = 0; e < elements; e++, i += 9) {
                    tag.setPosition(Float.parseFloat(tokens[i]), Float.parseFloat(tokens[i + 1]), Float.parseFloat(tokens[i + 2]), e);
                    tag.setUp(Float.parseFloat(tokens[i + 3]), Float.parseFloat(tokens[i + 4]), Float.parseFloat(tokens[i + 5]), e);
                    tag.setForward(Float.parseFloat(tokens[i + 6]), Float.parseFloat(tokens[i + 7]), Float.parseFloat(tokens[i + 8]), e);
                }
                tags.put(label, tag);
                continue;
            }

            int count = Integer.parseInt(tokens[i++]);
            float[] values = new float[count];
            for (int k = 0; k < count; k++) {
                values[k] = Float.parseFloat(tokens[i++]);
            }
            switch (section) {
                case "positions": positions = values; break;
                case "uvs": uvs = values; break;
                case "normals": normals = toBytes(values); break;
                case "colors": colors = toBytes(values); break;
                case "indices":
                    indices = new short[count];
                    for (int k = 0; k < count; k++) {
                        indices[k] = (short)values[k];
                    }
                    break;
                default: throw new IOException(name + ": unknown section " + section);
            }
        }
        if (positions == null || uvs == null || indices == null) {
            throw new IOException(name + ": positions, uvs and indices are required");
        }

        InstancedMesh mesh = new InstancedMesh(positions, normals, uvs, colors, indices, frames);
        mesh.name = name;
        mesh.attributes = tags;
        return mesh;
    }

    private static byte[] toBytes(float[] values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte)(int)values[i];
        }
        return bytes;
    }

    /**
     * Uploads the mesh's interleaved vertex data and indices; withNormals adds normals and
     * computed tangents to each vertex.
     */
    public void init(InstancedMesh mesh, boolean withNormals) {
        if (withNormals) {
            mesh.computeTangents();
        }
        float[] data = mesh.getVertexData(withNormals);
        this.withNormals = withNormals;
        withColors = mesh.colors != null;
        withTangents = mesh.tangents != null;
        stride = 4 * (3 + (withNormals ? 3 : 0) + 2 + (withColors ? 4 : 0) + (withTangents ? 3 : 0));
        vertexCount = mesh.getVertexCount();
        indexCount = mesh.indices.length;

        ByteBuffer vertices = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder());
        vertices.asFloatBuffer().put(data);
        ByteBuffer indices = ByteBuffer.allocateDirect(indexCount * 2).order(ByteOrder.nativeOrder());
        indices.asShortBuffer().put(mesh.indices);

        GL20.gl.glGenBuffers(2, buffers, 0);
        GL20.gl.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffers[0]);
        GL20.gl.glBufferData(GLES20.GL_ARRAY_BUFFER, data.length * 4, vertices, GLES20.GL_STATIC_DRAW);
        GL20.gl.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, buffers[1]);
        GL20.gl.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexCount * 2, indices, GLES20.GL_STATIC_DRAW);
        GL20.gl.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GL20.gl.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
    }

    /**
     * Binds the vertices of frame for shader. Each drawBound then draws count indices from first, or
     * all of them when count is negative.
     */
    public void begin(ShaderProgram shader, int frame, int count, int first) {
        this.shader = shader;
        drawCount = (count < 0) ? indexCount : count;
        drawFirst = first;

        GL20.gl.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffers[0]);
        GL20.gl.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, buffers[1]);
        int offset = frame * vertexCount * stride;
        offset = attribute(shader.positionLocation, 3, offset, true);
        offset = attribute(shader.normalLocation, 3, offset, withNormals);
        offset = attribute(shader.uvLocation, 2, offset, true);
        offset = attribute(shader.colorLocation, 4, offset, withColors);
        attribute(shader.tangentLocation, 3, offset, withTangents);
    }

    /**
     * Points location at size floats from offset when the data is present, and returns the offset
     * of the next attribute.
     */
    private int attribute(int location, int size, int offset, boolean present) {
        if (!present) {
            return offset;
        }
        if (location >= 0) {
            GL20.gl.glEnableVertexAttribArray(location);
            GL20.gl.glVertexAttribPointer(location, size, GLES20.GL_FLOAT, false, stride, offset);
        }
        return offset + size * 4;
    }

    /**
     * Draws the bound mesh with the uniforms set since the last draw.
     */
    public void drawBound() {
        GL20.gl.glDrawElements(GLES20.GL_TRIANGLES, drawCount, GLES20.GL_UNSIGNED_SHORT, drawFirst * 2);
    }

    public void end() {
        int[] locations = {shader.positionLocation, shader.normalLocation, shader.uvLocation, shader.colorLocation, shader.tangentLocation};
        for (int location : locations) {
            if (location >= 0) {
                GL20.gl.glDisableVertexAttribArray(location);
            }
        }
        GL20.gl.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GL20.gl.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
    }

    public void draw(ShaderProgram shader) {
        begin(shader, 0, -1, 0);
        drawBound();
        end();
    }

    public void release() {
        GL20.gl.glDeleteBuffers(2, buffers, 0);
    }
}
