/*
 * One test of FullImageUI: it gets three image names and start position 1, must show that page
 * with a count of "2/3", must update the count on a page change, and must finish on back.
 */
package com.cyvetor.spot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** FullImageUI pages the images it is handed from the tapped one and counts them; back closes it. */
@RunWith(RobolectricTestRunner.class)
public class FullImageTest {

    @Test
    public void pagesFromTheTappedImage() {
        PostsEnv.start(false);
        // The extra "intent:other" is the zero-based index of the tapped image, here the second
        // one.
        Intent intent = new Intent().putExtra("intent:list", new ArrayList<>(Arrays.asList("a.png", "b.png", "c.png")))
                .putExtra("intent:other", 1);
        FullImageUI ui = Robolectric.buildActivity(FullImageUI.class, intent).setup().get();
        assertEquals(1, ui.imagePager.getCurrentItem());
        // The hint counts from one: position 1 of three shows "2/3".
        assertEquals("2/3", ui.imageHint.getText().toString());
        ui.imagePager.setCurrentItem(2);
        assertEquals("3/3", ui.imageHint.getText().toString());
        // The back key must close the screen itself.
        ui.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ui.isFinishing());
    }
}
