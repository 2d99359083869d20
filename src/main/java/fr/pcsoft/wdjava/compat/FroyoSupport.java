/*
 * Adds platform-backed plugin state, recorder profile and external cache directory handling on top
 * of EclairSupport. These replace the base class's reflective setter, manual encoder setup and
 * null cache directory.
 */
package fr.pcsoft.wdjava.compat;

import android.content.Context;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.webkit.WebSettings;

import java.io.File;

public class FroyoSupport extends EclairSupport {

	public FroyoSupport() {
	
	}
	
	@Override
	public void setPluginState(WebSettings parametreWeb,boolean bActive) {
		parametreWeb.setPluginState(bActive?WebSettings.PluginState.ON:WebSettings.PluginState.OFF);
	}
	
	@Override
	public void resetRecorder(MediaRecorder medRec,boolean bCam) {
		// The flag selects the profile inversely: false gives the high-quality camcorder profile
		// and true gives the low-quality one.
		medRec.setProfile(CamcorderProfile.get(!bCam ? CamcorderProfile.QUALITY_HIGH : CamcorderProfile.QUALITY_LOW));
	}
	
	@Override
	public File getCacheDirectory(Context context) {
		return context.getExternalCacheDir();
	}
}
