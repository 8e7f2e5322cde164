/*
 * Runs whole measurements on the home page with a shadowed camera. The test feeds it made-up
 * preview frames whose brightness pulses at a set rate. It then checks the page text, the stored
 * latest reading, the camera's release and whether ResultActivity follows. The cases are a good
 * reading after a permission grant, dark frames with no finger, and leaving the screen early.
 */
package co.galdevex.donhiptim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import co.galdevex.donhiptim.history.History;
import co.galdevex.donhiptim.home.HomeFragment;
import co.galdevex.donhiptim.latest.Latest;
import co.galdevex.donhiptim.result.ResultActivity;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

@Config(shadows = MeasureTest.OpenedCamera.class)
public class MeasureTest extends AppTestBase {
    /** Robolectric's camera, remembering the one the app opened so frames can be fed to it. */
    @Implements(Camera.class)
    public static class OpenedCamera extends ShadowCamera {
        /**
         * Static so that feedFrames can reach the camera the page opened; each open replaces it.
         */
        static Camera opened;

        @Implementation
        protected static Camera open() {
            return opened = ShadowCamera.open();
        }
    }

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private HomeFragment home;

    @Before
    public void openMeasureScreen() {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        home = fragment(main, HomeFragment.class);
    }

    /**
     * Feeds a frame each 50 ms until the clock has moved on by the given time. The red level
     * pulses at the given rate, as the lit fingertip would at the frame's time.
     */
    private void feedFrames(long millis, int luma, int beatsPerMinute) {
        Camera.Size size = OpenedCamera.opened.getParameters().getPreviewSize();
        int pixels = size.width * size.height;
        // Preview frames are NV21: one luma byte per pixel, then interleaved V and U bytes, half
        // as many. For a 4x2 preview, bytes 0-7 are luma and bytes 8-11 hold two V,U pairs, with U
        // at the neutral 128.
        byte[] frame = new byte[pixels * 3 / 2];
        for (int i = pixels; i < frame.length; i += 2) {
            frame[i] = (byte) 170; // V: reddish
            frame[i + 1] = (byte) 128;
        }
        // SystemClock follows Robolectric's paused clock, which only idle moves, so 15000 ms of
        // frames means 300 callbacks 50 ms apart.
        for (long now = SystemClock.elapsedRealtime(), end = now + millis; now < end; now = SystemClock.elapsedRealtime()) {
            // At 72 beats per minute the sine repeats every 60000 / 72 ≈ 833 ms, about 17 frames,
            // and with luma 150 the Y bytes swing between 142 and 158.
            Arrays.fill(frame, 0, pixels, (byte) (luma + Math.round(8 * Math.sin(2 * Math.PI * beatsPerMinute * now / 60000.0))));
            shadowOf(OpenedCamera.opened).invokePreviewCallback(frame);
            idle(50);
        }
    }

    private String text(int id) {
        return ((TextView) home.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void measuresAfterPermissionStoresLatestAndOpensResult() {
        home.getView().findViewById(R.id.progress_circular).performClick();
        // Without the permission, the tap only asks for it. The test grants it and then gives the
        // answer to the activity, which passes it on to the fragment.
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});

        feedFrames(15000, 150, 72);
        List<Latest> latest = db().daoLatest().get();
        assertEquals(1, latest.size());
        assertEquals(72, latest.get(0).bpm, 4);
        assertEquals(app.getString(R.string.done), text(R.id.bpm));
        assertEquals("" + latest.get(0).bpm, text(R.id.value));
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.latest).getVisibility());
        assertTrue(shadowOf(OpenedCamera.opened).isReleased());

        // ResultActivity starts only after a delay, hence the extra 2000 ms of idling before
        // looking for it.
        idle(2000);
        Intent result = shadowOf(main).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        History history = new Gson().fromJson(result.getStringExtra("json_data"), History.class);
        assertEquals(latest.get(0).bpm, history.bpm);
        assertEquals(latest.get(0).timestamp, history.timestamp);
        assertEquals(latest.get(0).chart, history.chart);
    }

    @Test
    public void noFingerShowsErrorAndStoresNothing() {
        // Granted before the tap, so measuring starts without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        home.getView().findViewById(R.id.progress_circular).performClick();
        // Luma 40 is dark enough that no finger is detected within the first second.
        feedFrames(1000, 40, 72);
        assertEquals(app.getString(R.string.touch_finger_again), text(R.id.bpm));

        feedFrames(14000, 40, 72);
        assertEquals(app.getString(R.string.error_messured), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.touch_to_messued), text(R.id.bpm));
        assertTrue(db().daoLatest().get().isEmpty());
        assertTrue(shadowOf(OpenedCamera.opened).isReleased());
    }

    @Test
    public void leavingDuringMeasurementOrBeforeResultDropsItWithoutCrash() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        home.getView().findViewById(R.id.progress_circular).performClick();
        feedFrames(5000, 150, 72);
        // Torn down five seconds in; idling a further 12 s must neither store a reading nor crash.
        controller.pause().stop().destroy();
        idle(12000);
        assertTrue(db().daoLatest().get().isEmpty());

        // Builds a fresh activity. The new open replaces OpenedCamera.opened, so the frames below
        // reach the new camera.
        openMeasureScreen();
        home.getView().findViewById(R.id.progress_circular).performClick();
        feedFrames(15000, 150, 72);
        assertEquals(1, db().daoLatest().get().size());
        // Destroyed after the reading is stored but before the delayed start of the result screen,
        // which then must not happen.
        controller.pause().stop().destroy();
        idle(2000);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
