package com.drarezo.SequoiaMobileFTP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The resources that aapt packs from src/main/res are the ones Robolectric loads: the project's
 * manifest, its strings and its drawables, a registered "?E2" image being a state list.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest
{
	@Test
	public void manifestAndResourcesAreThoseOfTheProject()
	{
		Application app = RuntimeEnvironment.getApplication();
		assertEquals("com.drarezo.SequoiaMobileFTP", app.getPackageName());
		assertEquals("Sequoia Mobile FTP", app.getString(R.string.app_name));
		// A plain image resource must load as a bitmap, not as a state list.
		assertTrue(app.getDrawable(R.drawable.ic_zr_upload_15) instanceof BitmapDrawable);

		StateListDrawable selector = (StateListDrawable) app.getDrawable(R.drawable.btn_upload_48_selector);
		// The pressed state and the empty state must select different drawables. Otherwise the
		// selector is not a working state list.
		selector.setState(new int[] {android.R.attr.state_pressed});
		Drawable pressed = selector.getCurrent();
		selector.setState(new int[0]);
		assertNotSame(pressed, selector.getCurrent());
	}
}
