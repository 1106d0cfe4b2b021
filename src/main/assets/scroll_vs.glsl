// scroll vertex shader: transform by u_mvp, uv scrolled by u_offset.xy
attribute vec3 a_position;
attribute vec2 a_uv;
uniform mat4 u_mvp;
uniform vec3 u_offset;
varying vec2 v_uv;
void main() {
    gl_Position = u_mvp * vec4(a_position, 1.0);
    v_uv = a_uv + u_offset.xy;
}
