/*
 * Switches the camera flash as a torch. onCreate picks the first camera that reports a flash unit,
 * and each button click toggles that camera's torch and updates the button label. Without such a
 * camera, or when the camera list cannot be read, cameraId stays null and clicks only show a
 * toast.
 */
package c.l.e.home.activity.torch;

import android.app.Activity;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import c.l.e.R;

/**
 * 手电筒：开关相机闪光灯
 */
public class MainActivity extends Activity {

    private CameraManager cameraManager;
    private String cameraId;    // 带闪光灯的相机，没有则为 null
    /**
     * Tracks only the state this activity last set; it starts false.
     */
    private boolean torchOn;
    private Button torchButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_torch);
        torchButton = (Button) findViewById(R.id.torch_button);
        cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String id : cameraManager.getCameraIdList()) {
                // Boolean.TRUE.equals treats a missing FLASH_INFO_AVAILABLE value as no flash
                // instead of failing on unboxing null.
                if (Boolean.TRUE.equals(cameraManager.getCameraCharacteristics(id)
                        .get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    cameraId = id;
                    break;
                }
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        torchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cameraId == null) {
                    Toast.makeText(MainActivity.this, "没有可用的闪光灯", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    cameraManager.setTorchMode(cameraId, !torchOn);
                    // The flag and label change only after setTorchMode returns, so a
                    // CameraAccessException leaves both matching the previous state.
                    torchOn = !torchOn;
                    torchButton.setText(torchOn ? "关闭手电筒" : "打开手电筒");
                } catch (CameraAccessException e) {
                    Toast.makeText(MainActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
