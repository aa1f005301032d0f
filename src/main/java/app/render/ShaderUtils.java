package app.render;

import android.opengl.GLES20;

/**
 * OpenGL ES 2.0 shader helper; it must be called on a thread with a current GL context.
 */
public final class ShaderUtils {

    /*
     * @brief 编译着色器
     */
    public static int compileShader(String sourceCode, int shaderType) {

        int[] status = new int[1];
        int shaderHandle = GLES20.glCreateShader(shaderType);

        GLES20.glShaderSource(shaderHandle, sourceCode);
        GLES20.glCompileShader(shaderHandle);

        GLES20.glGetShaderiv(shaderHandle, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {

            // The compile log is read but not returned or logged. A failed handle is deleted.
            GLES20.glGetShaderInfoLog(shaderHandle);
            GLES20.glDeleteShader(shaderHandle);
            shaderHandle = 0;
        }

        return shaderHandle;
    }
}
