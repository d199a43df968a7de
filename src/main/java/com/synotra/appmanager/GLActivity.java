/*
 * Opens a GLSurfaceView with this activity as its renderer only to query the GL driver. When the
 * surface is created, it gathers the GL version, vendor, renderer and extension strings into an
 * HTML-formatted text. It returns that text as the "result" extra with RESULT_OK and finishes, so
 * no frame is ever drawn. The callbacks run on the GL thread, not the UI thread.
 */
package com.synotra.appmanager;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.res.Resources;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLActivity extends Activity implements GLSurfaceView.Renderer {

	private GLSurfaceView glView;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		glView = new GLSurfaceView(this);
		glView.setRenderer(this);
		setContentView(glView);
	}

	@Override
	public void onDrawFrame(final GL10 gl) {
	}

	@Override
	public void onSurfaceChanged(final GL10 gl, final int width, final int height) {
		gl.glViewport(0, 0, width, height);
	}

	@Override
	public void onSurfaceCreated(final GL10 gl, final EGLConfig config) {
		StringBuffer stBuf = new StringBuffer();

		// Legacy string form of the API level; the DeviceInfo line is only added when the level is
		// above 3.
		int version = Integer.parseInt(Build.VERSION.SDK);

		ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
		ConfigurationInfo cfgInfo = am.getDeviceConfigurationInfo();

		if (version > 3) {
			stBuf.append("<b><u>OpenGL Version supported</u> : </b>" + DeviceInfo.getGlEsVersion(cfgInfo) + "<br>");
		}


		Resources res = getResources();


		// These glGetString queries need a current GL context, which exists only inside renderer
		// callbacks such as this one.
		stBuf.append("<b><u>" + res.getString(R.string.openglversionsuported) + "</u> : </b>"
				+ gl.glGetString(GL10.GL_VERSION) + "<br>");

		stBuf.append("<b><u>" + res.getString(R.string.vendor) + "</u> : </b>" + gl.glGetString(GL10.GL_VENDOR) + "<br>");

		stBuf.append("<b><u>" + res.getString(R.string.renderer) + "</u> : </b>"
				+ gl.glGetString(GL10.GL_RENDERER) + "<br>");

		// The extension list comes back as a single space-separated string and is placed on its
		// own line under the heading.
		stBuf.append("<b><u>" + res.getString(R.string.extensions) + "</u> : </b>" + "<br>"
				+ gl.glGetString(GL10.GL_EXTENSIONS) + "<br>");

		Intent intent = new Intent();
		intent.putExtra("result", stBuf.toString());
		// The result is set before finish, so a caller that started this activity for a result
		// receives the text in the "result" extra.
		setResult(RESULT_OK, intent);
		finish();
	}
}
