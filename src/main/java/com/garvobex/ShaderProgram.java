package com.garvobex;

import android.content.Context;
import android.opengl.GLES20;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * A GLSL program built from two raw resources. The vertex position is bound to attribute 0, where
 * StripMesh feeds it. Each program reads one sampler, so setTexture uses unit 0.
 */
public class ShaderProgram {
    /**
     * How far past the sharp band, in -1..1 frame units, the tilt-shift blur reaches full
     * strength. Each source gets it as the macro BLUR_FADE (blur.glsl), and OverlayView shades
     * by it.
     */
    public static final float BLUR_FADE = 0.25f;
    private final int program;

    public ShaderProgram(Context context, int vertexResource, int fragmentResource) {
        int vertex = compile(GLES20.GL_VERTEX_SHADER, read(context, vertexResource));
        if (!compiled(vertex)) {
            throw new VertexShaderException(this, GLES20.glGetShaderInfoLog(vertex));
        }
        int fragment = compile(GLES20.GL_FRAGMENT_SHADER, read(context, fragmentResource));
        if (!compiled(fragment)) {
            throw new IllegalStateException("Fragment shader compilation failed\n" + GLES20.glGetShaderInfoLog(fragment));
        }
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glBindAttribLocation(program, 0, "p");
        GLES20.glLinkProgram(program);
    }

    private static String read(Context context, int resource) {
        try (InputStream input = context.getResources().openRawResource(resource);
             Scanner scanner = new Scanner(input, "UTF-8")) {
            return "#define BLUR_FADE " + BLUR_FADE + "\n" + (scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static boolean compiled(int shader) {
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        return status[0] != 0;
    }

    public void use() {
        GLES20.glUseProgram(program);
    }

    public void setFloat(String name, float value) {
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, name), value);
    }

    public void setVec2(String name, float x, float y) {
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, name), x, y);
    }

    public void setVec3(String name, float x, float y, float z) {
        GLES20.glUniform3f(GLES20.glGetUniformLocation(program, name), x, y, z);
    }

    public void setVec4(String name, double x, double y, double z, double w) {
        GLES20.glUniform4f(GLES20.glGetUniformLocation(program, name), (float) x, (float) y, (float) z, (float) w);
    }

    public void setTexture(String name, int texture) {
        bindTexture(name, texture, 0, GLES20.GL_TEXTURE_2D);
    }

    /**
     * Binds the texture to the unit under the given target (GL_TEXTURE_2D or the external
     * target a SurfaceTexture streams into) and points the sampler at that unit.
     */
    public void bindTexture(String name, int texture, int unit, int target) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(target, texture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, name), unit);
    }
}
