// Like quad, and also hands the frame position (-1..1, up positive) to the blur.
attribute vec2 p;
varying vec2 t;
varying vec2 q;
void main() {
    gl_Position = vec4(p, 0.0, 1.0);
    t = p * 0.5 + 0.5;
    q = p;
}
