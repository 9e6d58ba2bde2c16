/*
 * Pins the generated ids of the splash layout and its logo to fixed values, and checks that the
 * layout inflates under a plain Application with the logo inside.
 */
package com.search.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void splashLayoutInflatesWithTheFirstCommitsIds() {
        // Any resource change that shifts either id fails here, even if inflation still works.
        assertEquals(0x7F0D011E, R.layout.layout_splash);
        assertEquals(2131363065, R.id.splash_logo);
        View splash = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.layout_splash, null);
        assertNotNull(splash.findViewById(R.id.splash_logo));
    }
}
