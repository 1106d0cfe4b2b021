package valrarix._engine30;

import java.util.HashMap;

/**
 * Positions hold frameCount frames of vertexCount vertices each, stored frame after frame. The uvs
 * are shared by all frames. Normals, colors and tangents are read with the same frame-wide vertex
 * index as positions.
 */
public class InstancedMesh {
	public String name;

	public final float[] positions;
	public final byte[] normals;
	public final float[] uvs;
	public final byte[] colors;
	
	public float[] tangents;
	public HashMap attributes;
	
	public final short[] indices;
	/**
	 * Must be nonzero, because getVertexCount divides by it.
	 */
	public final int frameCount;
	
	private float[] vertexData;
	private boolean withNormals;
	
	public InstancedMesh(float[] positions, byte[] normals, float[] uvs, byte[] colors, short[] indices, int frameCount) {
		this.positions = positions;
		this.normals = normals;
		this.uvs = uvs;
		this.colors = colors;
		this.indices = indices;
		this.frameCount = frameCount;
	}
	
	/**
	 * Inspects the normal, and the per-triangle contributions to the vertex tangent and bitangent
	 * sums, and combines them into a single tangent. Cleans up the tangent to be completely
	 * orthogonal to the normal and scaled by +1 or -1 for bitangent inversion.
	 * @param tangents The set of output tangents.
	 * @param tangentSums Sums of tangent contributions from triangles using this vertex.
	 * @param bitangentSums Sums of bitangents contributions from triangles using this vertex.
	 * @param normals The source of normals for the tangent cleanup.
	 * @param vertex The index of the vertex whose tangents we're considering.
	 */
	private static void computeTangentFrame(float[] tangents, float[] tangentSums, float[] bitangentSums, byte[] normals, int vertex) {
		// Implements the Gram-Schmidt process to clean up the tangent:
		Vector3 normal = Vector3.fromBytes(normals[vertex * 3], normals[vertex * 3 + 1], normals[vertex * 3 + 2]);
		Vector3 tangent = new Vector3(tangentSums[vertex * 3], tangentSums[vertex * 3 + 1], tangentSums[vertex * 3 + 2]);
		
		// tangent' = tangent - (normal * (normal dot tangent));
		normal.scale(normal.dot(tangent));
		tangent.subtract(normal);
		tangent.normalize();
		
		// Check for handedness of the tangent:
		Vector3 normalCheck = Vector3.fromBytes(normals[vertex * 3], normals[vertex * 3 + 1], normals[vertex * 3 + 2]);
		// The cross product of the normal and the tangent gives the bitangent this frame implies.
		// If the accumulated bitangent points the other way, the UV mapping is mirrored and
		// handedness becomes -1.
		Vector3.cross(normalCheck, normalCheck, tangent);
		float handedness = normalCheck.dotComponents(bitangentSums[vertex * 3], bitangentSums[vertex * 3 + 1], bitangentSums[vertex * 3 + 2]) < 0 ? -1 : 1;
		
		// Dividing by ±1 flips the tangent itself for mirrored vertices, so no separate sign is
		// stored.
		tangents[vertex * 3 + 0] = tangent.x / handedness;
		tangents[vertex * 3 + 1] = tangent.y / handedness;
		tangents[vertex * 3 + 2] = tangent.z / handedness;
	}
	/**
	 * Extracts the tangent and bitangent, and accumulates the contributions to the sums for each
	 * vertex in the triangle.
	 * @param tangentSums The set of tangent contribution sums.
	 * @param bitangentSums The set of bitangent contribution sums.
	 * @param positions The source of positions.
	 * @param uvs The source of texture coordinates.
	 * @param offset The offset of the current frame within the position and sum arrays.
	 * @param i1 An index of a vertex belonging to the triangle being considered.
	 * @param i2 An index of a vertex belonging to the triangle being considered.
	 * @param i3 An index of a vertex belonging to the triangle being considered.
	 */
	private static void accumulateTriangle(
		float[] tangentSums, float[] bitangentSums, 
		float[] positions, float[] uvs, 
		int offset, int i1, int i2, int i3)
	{
		// Extract basis vectors for the triangle:
		float edge1x = positions[i2 * 3 + offset + 0] - positions[i1 * 3 + offset + 0];
		// Edges are measured from i1. The offset selects this frame's block of positions, while
		// the UV deltas take no offset because uvs are shared across frames.
		float edge2x = positions[i3 * 3 + offset + 0] - positions[i1 * 3 + offset + 0];
		float edge1y = positions[i2 * 3 + offset + 1] - positions[i1 * 3 + offset + 1];
		float edge2y = positions[i3 * 3 + offset + 1] - positions[i1 * 3 + offset + 1];
		float edge1z = positions[i2 * 3 + offset + 2] - positions[i1 * 3 + offset + 2];
		float edge2z = positions[i3 * 3 + offset + 2] - positions[i1 * 3 + offset + 2];
		
		float deltaU1 = uvs[i2 * 2 + 0] - uvs[i1 * 2 + 0];
		float deltaU2 = uvs[i3 * 2 + 0] - uvs[i1 * 2 + 0];
		float deltaV1 = uvs[i2 * 2 + 1] - uvs[i1 * 2 + 1];
		float deltaV2 = uvs[i3 * 2 + 1] - uvs[i1 * 2 + 1];
		
		// This is the determinant of the UV edge matrix. It is zero when the triangle's three UVs
		// are coincident or collinear.
		float denominator = deltaU1 * deltaV2 - deltaU2 * deltaV1;
		
		// Add the per-triangle contributions to each vertex sum (even though this vertex has no
		// notion of tangent/bitangent, it accumulates the contributions of the triangles it
		// belongs to).
		float tangentX, tangentY, tangentZ, bitangentX, bitangentY, bitangentZ;
		// A UV-degenerate triangle adds nothing instead of dividing by zero. Example: UVs (0,0),
		// (1,0), (0,1) give a denominator of 1, a tangent of edge1 and a bitangent of edge2.
		if (denominator != 0)
		{
			float factor = 1.0f / denominator;
			
			tangentX =	(deltaV2 * edge1x - deltaV1 * edge2x) * factor;
			tangentY =	(deltaV2 * edge1y - deltaV1 * edge2y) * factor;
			tangentZ =	(deltaV2 * edge1z - deltaV1 * edge2z) * factor;
			
			bitangentX =	(deltaU1 * edge2x - deltaU2 * edge1x) * factor;
			bitangentY =	(deltaU1 * edge2y - deltaU2 * edge1y) * factor;
			bitangentZ =	(deltaU1 * edge2z - deltaU2 * edge1z) * factor;
		}
		else
		{
			tangentX = tangentY = tangentZ = 0;
			bitangentX = bitangentY = bitangentZ = 0;
		}
		
		// The same contribution goes to all three corners, so a shared vertex ends up with the sum
		// over every triangle that uses it.
		tangentSums[i1 * 3 + offset + 0] += tangentX;
		tangentSums[i1 * 3 + offset + 1] += tangentY;
		tangentSums[i1 * 3 + offset + 2] += tangentZ;
		tangentSums[i2 * 3 + offset + 0] += tangentX;
		tangentSums[i2 * 3 + offset + 1] += tangentY;
		tangentSums[i2 * 3 + offset + 2] += tangentZ;
		tangentSums[i3 * 3 + offset + 0] += tangentX;
		tangentSums[i3 * 3 + offset + 1] += tangentY;
		tangentSums[i3 * 3 + offset + 2] += tangentZ;
		
		bitangentSums[i1 * 3 + offset + 0] += bitangentX;
		bitangentSums[i1 * 3 + offset + 1] += bitangentY;
		bitangentSums[i1 * 3 + offset + 2] += bitangentZ;
		bitangentSums[i2 * 3 + offset + 0] += bitangentX;
		bitangentSums[i2 * 3 + offset + 1] += bitangentY;
		bitangentSums[i2 * 3 + offset + 2] += bitangentZ;
		bitangentSums[i3 * 3 + offset + 0] += bitangentX;
		bitangentSums[i3 * 3 + offset + 1] += bitangentY;
		bitangentSums[i3 * 3 + offset + 2] += bitangentZ;
	}
	public void computeTangents() {
		int vertexCount = getVertexCount();
		// This is the triangle count. Integer division drops any trailing indices that do not form
		// a whole triangle.
		int triangleCount = indices.length / 3;
		
		// There is one block per frame, and frame j's block starts at vertexCount * 3 * j.
		float tangentSums[] = new float[vertexCount * 3 * frameCount];
		float bitangentSums[] = new float[vertexCount * 3 * frameCount];
		tangents = new float[vertexCount * 3 * frameCount];
		
		// Every sum must be complete before any tangent frame is resolved, so accumulation
		// finishes first.
		for (int j = 0; j < frameCount; j++)
			for (int i = 0; i < triangleCount; i++)
				accumulateTriangle(tangentSums, bitangentSums, positions, uvs, vertexCount * 3 * j, indices[i * 3], indices[i * 3 + 1], indices[i * 3 + 2]);
		
		// Index j * vertexCount + i addresses frame j. Normals therefore need one entry per vertex
		// per frame.
		for (int j = 0; j < frameCount; j++)
			for (int i = 0; i < vertexCount; i++)
				computeTangentFrame(tangents, tangentSums, bitangentSums, normals, j * vertexCount + i);
	}
	
	public void buildVertexData(boolean withNormals) {
		// Per vertex: 3 position floats, then 3 normal floats if requested, 2 UV floats, 4 color
		// floats if colors exist, and 3 tangent floats whenever tangents have been computed,
		// whatever the flag. Example: 4 vertices, 2 frames, no colors, flag set and tangents
		// present gives 8 * 11 = 88 floats.
		vertexData = new float[positions.length + (withNormals ? normals.length : 0) + uvs.length * frameCount + (colors != null ? colors.length : 0) + (tangents != null ? tangents.length : 0)];
		
		int vertexCount = getVertexCount();
		int dataIndex = 0;
		Vector3 v = new Vector3();
		int totalVertexCount = frameCount * vertexCount;
		for (int i = 0; i < totalVertexCount; i++) {
			vertexData[dataIndex++] = positions[i * 3];
			vertexData[dataIndex++] = positions[i * 3 + 1];
			vertexData[dataIndex++] = positions[i * 3 + 2];
			
			// Optionally include the normalized vertex normal:
			if (withNormals) {
				v.set(normals[i * 3], normals[i * 3 + 1], normals[i * 3 + 2]);
				v.normalize();
				
				vertexData[dataIndex++] = v.x;
				vertexData[dataIndex++] = v.y;
				vertexData[dataIndex++] = v.z;
			}
			
			// The UV is taken from the vertex's position within its frame, because all frames
			// share one UV set.
			vertexData[dataIndex++] = uvs[(i % vertexCount) * 2];
			vertexData[dataIndex++] = uvs[(i % vertexCount) * 2 + 1];
			
			if (colors != null) {
				// Masking with 0xFF reads the byte as unsigned, so byte -1 becomes 1.0 rather than
				// a negative value.
				vertexData[dataIndex++] = (colors[i * 4] & 0xFF) / 255.0f;
				vertexData[dataIndex++] = (colors[i * 4 + 1] & 0xFF) / 255.0f;
				vertexData[dataIndex++] = (colors[i * 4 + 2] & 0xFF) / 255.0f;
				vertexData[dataIndex++] = (colors[i * 4 + 3] & 0xFF) / 255.0f;
			}
			
			if (tangents != null) {
				vertexData[dataIndex++] = tangents[i * 3];
				vertexData[dataIndex++] = tangents[i * 3 + 1];
				vertexData[dataIndex++] = tangents[i * 3 + 2];
			}
		}
		
		// This records the layout so getVertexData can tell when a rebuild is needed.
		this.withNormals = withNormals;
	}
		
	/**
	 * Gets the number of vertices associated with this mesh.
	 * @return The vertex count.
	 */
	public int getVertexCount() {
		return positions.length / 3 / frameCount;
	}
	/**
	 * Gets the interleaved vertex data for this mesh, rebuilding it when needed. The vertex data
	 * contains, in order, positions, normals (if requested), texture coordinates, colors (if
	 * applicable), and tangents (if computed).
	 * @param withNormals Whether to include normal information.
	 * @return An array of interleaved vertex data.
	 */
	public float[] getVertexData(boolean withNormals) {
		// Only these two conditions trigger a rebuild. Calling computeTangents() does not clear
		// the cache, so it must run before the first build for tangents to appear.
		if (vertexData == null || withNormals != this.withNormals)
			buildVertexData(withNormals);
		
		return vertexData;
	}
	
}
