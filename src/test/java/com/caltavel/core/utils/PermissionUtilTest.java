/*
 * Drives PermissionUtil.applyPermission through the AndPermission screen under Robolectric and
 * checks the code handed to ResultCallBack. It expects 0 when the permission is already granted,
 * and -1 when it is denied after the rationale dialog. It expects -2 when a permission denied for
 * good leads to the settings dialog and that dialog is cancelled. Each permission screen a step
 * starts is run by hand, and buttons are clicked on the latest dialog.
 */
package com.caltavel.core.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.caltavel.core.R;
import com.caltavel.core.TestCoreApp;
import com.caltavel.core.callback.ResultCallBack;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestCoreApp.class)
public class PermissionUtilTest {
    private static final String CAMERA = Manifest.permission.CAMERA;
    private AppCompatActivity activity;
    private final List<Integer> results = new ArrayList<>();
    /**
     * Collects every result code in order, so a test sees both the values and how many calls came.
     */
    private final ResultCallBack callBack = new ResultCallBack() {
        @Override
        public void callBack(int result) {
            results.add(result);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** Runs the AndPermission screen that the last step started; returns it. */
    private Activity runPermissionScreen() {
        // Takes the intent the activity started and checks that it targets PermissionActivity
        // before building that screen from it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(PermissionActivity.class, intent).create().get();
        // Idling lets the screen's queued work run, such as showing a dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private void clickLatestDialog(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void grantedPermissionReportsSuccess() {
        // With the permission granted up front, the callback already holds 0 right after the call,
        // with no screen run.
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        PermissionUtil.getInstance().applyPermission(activity, CAMERA, callBack);
        assertEquals("[0]", results.toString());
    }

    @Test
    public void deniedAfterRationaleReportsFailure() {
        // Asking for a rationale makes the first screen show the camera explanation dialog.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        PermissionUtil.getInstance().applyPermission(activity, CAMERA, callBack);
        runPermissionScreen();

        Dialog rationale = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.permission_open_camera),
                ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        // button1 is the positive button; a second permission screen follows, and denying there
        // gives -1.
        clickLatestDialog(android.R.id.button1);
        runPermissionScreen().onRequestPermissionsResult(10000, new String[]{CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("[-1]", results.toString());
    }

    @Test
    public void deniedForGoodOffersSettingsAndCancelReportsCancel() {
        // USE_SIP is neither granted nor flagged for a rationale; denying it on the second screen
        // leads to the settings dialog.
        PermissionUtil.getInstance().applyPermission(activity, Manifest.permission.USE_SIP, callBack);
        runPermissionScreen();
        runPermissionScreen().onRequestPermissionsResult(10000, new String[]{Manifest.permission.USE_SIP},
                new int[]{PackageManager.PERMISSION_DENIED});

        Dialog settings = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.permission_call_phone_again),
                ((TextView) settings.findViewById(android.R.id.message)).getText().toString());
        // button2, the negative button, cancels and reports -2.
        clickLatestDialog(android.R.id.button2);
        assertEquals("[-2]", results.toString());
    }
}
