/*
 * Checks the test setup itself: an app layout must inflate through its generated R id under
 * Robolectric, and a string from the abs.wechat resource package must resolve, so linked library
 * resources are reachable too.
 */
package com.cyvetor.spot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The linked resources reach Robolectric: a layout of the app inflates through R. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void appLayoutInflatesThroughR() {
        View view = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.ui_about, null);
        assertNotNull(view.findViewById(R.id.about_copy_right));
        assertEquals("Spot", RuntimeEnvironment.getApplication().getString(abs.wechat.R.string.app_name));
    }
}
