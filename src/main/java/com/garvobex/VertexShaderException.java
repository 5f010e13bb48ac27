/*
 * An Error, not an Exception, carrying the compile log after a fixed heading.
 */
package com.garvobex;

public class VertexShaderException extends Error {

    public VertexShaderException(ShaderProgram shaderProgram, String error) {
        super("Vertex shader compilation failed\n" + error);
    }

}
