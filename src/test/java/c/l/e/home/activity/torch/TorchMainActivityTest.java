/*
 * Tests the flashlight screen. It registers cameras with the shadow CameraManager and checks that
 * a click refuses when no camera has a flash. When one does, clicks turn its torch on and off and
 * flip the button text.
 */
package c.l.e.home.activity.torch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.widget.Button;

import c.l.e.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TorchMainActivityTest {

    /**
     * Builds a new activity each time, so it sees the cameras registered so far.
     */
    private static Button open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.torch_button);
    }

    @Test
    public void turnsTheFlashOnAndOffAndRefusesWithoutOne() {
        CameraManager cameras = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        // Default characteristics have no FLASH_INFO_AVAILABLE, so this camera does not count as a
        // flash.
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        open().performClick();
        assertEquals("没有可用的闪光灯", ShadowToast.getTextOfLatestToast());

        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        // With camera "0" still there, the torch must pick "1", the only one with a flash.
        shadowOf(cameras).addCamera("1", flash);
        Button button = open();
        button.performClick();
        assertTrue(shadowOf(cameras).getTorchMode("1"));
        // The button text names the next action: with the torch on, it offers to turn it off.
        assertEquals("关闭手电筒", button.getText());
        button.performClick();
        assertFalse(shadowOf(cameras).getTorchMode("1"));
        assertEquals("打开手电筒", button.getText());
    }
}
