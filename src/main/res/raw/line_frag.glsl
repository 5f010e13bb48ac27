precision mediump float;
uniform vec4 c;
void main() {
    gl_FragColor = c;
}
