package valrarix._engine30;

import java.util.ArrayList;
import java.util.List;

/**
 * Put in GL20.gl by tests: records the calls they look at, as "name arguments" lines, and gives
 * each uniform name a location of its own. Calls that create objects still go to GLES20.
 */
public class RecordingGL extends GL20 {
    public final List<String> calls = new ArrayList<>();
    /**
     * Each entry is a copy, so later writes by the caller to the same array leave the recorded
     * matrix unchanged.
     */
    public final List<float[]> matrices = new ArrayList<>();
    private final List<String> uniforms = new ArrayList<>();

    public int count(String call) {
        int count = 0;
        for (String line : calls) {
            // Matches the bare name or the name plus a space, so count("glClear") finds "glClear"
            // but count("glUniform") finds nothing.
            if (line.equals(call) || line.startsWith(call + " ")) {
                count++;
            }
        }
        return count;
    }

    public int location(String uniform) {
        // Each name is stored once, which keeps indexOf stable for repeated lookups.
        if (!uniforms.contains(uniform)) {
            uniforms.add(uniform);
        }
        // Numbering starts at 1, so the first new name gets 1 and the second gets 2, and 0 is
        // never returned.
        return uniforms.indexOf(uniform) + 1;
    }

    @Override
    public int glGetUniformLocation(int program, String name) {
        return location(name);
    }

    @Override
    public void glClear(int mask) {
        calls.add("glClear");
    }

    @Override
    public void glBlendFunc(int sfactor, int dfactor) {
        calls.add("glBlendFunc " + sfactor + " " + dfactor);
    }

    @Override
    public void glDrawElements(int mode, int count, int type, int offset) {
        calls.add("glDrawElements");
    }

    @Override
    public void glUniform1f(int location, float x) {
        calls.add("glUniform1f " + location + " " + x);
    }

    @Override
    public void glUniform3f(int location, float x, float y, float z) {
        calls.add("glUniform3f " + location + " " + x + " " + y + " " + z);
    }

    @Override
    public void glUniformMatrix4fv(int location, int count, boolean transpose, float[] value, int offset) {
        matrices.add(value.clone());
    }

    @Override
    public void glGenFramebuffers(int n, int[] framebuffers, int offset) {
        calls.add("glGenFramebuffers");
        // The call is recorded first and then passed to the superclass, which fills the id array.
        super.glGenFramebuffers(n, framebuffers, offset);
    }

    @Override
    public void glDeleteFramebuffers(int n, int[] framebuffers, int offset) {
        // The delete overrides only record, so nothing reaches the superclass.
        calls.add("glDeleteFramebuffers");
    }

    @Override
    public void glDeleteProgram(int program) {
        calls.add("glDeleteProgram");
    }

    @Override
    public void glDeleteTextures(int n, int[] textures, int offset) {
        calls.add("glDeleteTextures");
    }

    @Override
    public void glDeleteBuffers(int n, int[] buffers, int offset) {
        calls.add("glDeleteBuffers");
    }
}
