/*
 * Launches the start screen twice on one Robolectric application and checks what each launch
 * opens. The first launch must finish itself after starting the main screen and then the tutorial
 * above it. Skipping the tutorial goes through a confirmation dialog, stores the seen flag and
 * leaves a dialog showing over the main screen. The second launch reads that stored flag and must
 * start the main screen alone, so the steps only work in this order.
 */
package com.dalsara.esender.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dalsara.esender.TestApp;
import com.dalsara.esender.R;
import com.dalsara.esender.view.dialing.Tutorial;
import com.syrodex.zulinbang.model.SpCache;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The backend is started once for the class, before any activity exists.
     */
    @BeforeClass
    public static void backend() throws Exception {
        TestApp.startBackend();
    }

    @Test
    public void firstStartShowsTheTutorialAboveTheMainScreenThenOnlyTheMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(Robolectric.setupActivity(FirstActivity.class).isFinishing());
        // Robolectric hands out the last started first: the tutorial opened above the main screen
        Intent tutorial = shadowOf(app).getNextStartedActivity();
        // The second pop gives the main screen, which was started before the tutorial.
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(Tutorial.class.getName(), tutorial.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertTrue(TestApp.visibleText(mainActivity.findViewById(R.id.ll_main_tabs)).contains(app.getString(R.string.start_tab_service)));

        Tutorial tutorialActivity = Robolectric.buildActivity(Tutorial.class, tutorial).setup().get();
        tutorialActivity.findViewById(R.id.tv_skip).performClick();
        // The skip text only opens a confirmation dialog; the button inside it is what ends the
        // tutorial.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_skip).performClick();
        assertTrue(tutorialActivity.isFinishing());
        assertTrue(SpCache.INSTANCE.getTutorail());
        // the main screen below takes the end of the tutorial: the settings hint
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Clears leftover intents so the second launch can be checked for starting exactly one
        // activity.
        shadowOf(app).clearNextStartedActivities();
        Robolectric.setupActivity(FirstActivity.class);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Null here means the second launch opened no tutorial.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
