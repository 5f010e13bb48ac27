// Full-frame quad; m turns and mirrors the texture coordinates (see CameraView.onDrawFrame).
attribute vec2 p;
uniform vec4 m;
varying vec2 t;
void main() {
    gl_Position = vec4(p, 0.0, 1.0);
    t = vec2(0.5 + m.x * p.x + m.z * p.y, 0.5 + m.y * p.y + m.w * p.x);
}
