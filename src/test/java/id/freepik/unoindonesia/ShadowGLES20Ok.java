package id.freepik.unoindonesia;

import android.opengl.GLES20;
import java.nio.IntBuffer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/**
 * Robolectric's ShadowGLES20 reports compile/link success only for the int[] overloads; AndroidGL20 uses the IntBuffer ones.
 * The GPU has no extensions: libGDX asks for them when it loads a texture.
 */
@Implements(GLES20.class)
public class ShadowGLES20Ok extends ShadowGLES20 {
  @Implementation
  protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
    // Writes at position() without advancing the buffer, so the caller reads the status from the
    // slot it passed. Any other pname leaves the buffer untouched.
    if (pname == GLES20.GL_COMPILE_STATUS) params.put(params.position(), 1);
  }

  @Implementation
  protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
    if (pname == GLES20.GL_LINK_STATUS) params.put(params.position(), 1);
  }

  @Implementation
  protected static String glGetString(int name) {
    // An empty extension string lists no extensions, and every other name gets the version string.
    return name == GLES20.GL_EXTENSIONS ? "" : "OpenGL ES 2.0";
  }
}
