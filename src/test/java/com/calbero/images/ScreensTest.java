/*
 * Starts every screen of the new version under Robolectric against StubHost and checks that its
 * first view is present and visible.
 */
package com.calbero.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import com.calbero.images.ui.AddActivity;
import com.calbero.images.ui.FavActivity;
import com.calbero.images.ui.License;

import host.StubHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each screen of the new version starts and shows its first view. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Before
    public void setUp() throws Exception {
        StubHost.start();
    }

    private static View shown(Class<? extends Activity> screen, int id) {
        // setup takes the activity through create, start and resume, so the layout is inflated
        // before the lookup.
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        View view = activity.findViewById(id);
        // The screen's simple name serves as the failure message, so a failure names the screen
        // that broke.
        assertNotNull(screen.getSimpleName(), view);
        assertEquals(screen.getSimpleName(), View.VISIBLE, view.getVisibility());
        return view;
    }

    @Test
    public void everyScreenShowsItsFirstView() {
        shown(MainActivity.class, R.id.view_pager);
        shown(FavActivity.class, R.id.toolbar);
        shown(SettingsActivity.class, R.id.settings);
        shown(License.class, R.id.info);
        shown(AddActivity.class, R.id.img_btn);
    }
}
