/*
 * Captures the current frame, then, on the Android UI thread, either shares it at once or asks for
 * write-storage permission and shares once that is granted. The captured Pixmap waits in a field
 * between those steps. share writes it to uno_score.png in the public pictures folder, disposes it
 * and sends the file through a chooser.
 */
package id.freepik.unoindonesia.services;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.ScreenUtils;

import id.freepik.unoindonesia.AndroidLauncher;
import id.freepik.unoindonesia.Utilities.Callback;

import java.io.File;

/**
 * Shares a screenshot of the result screen through an Android share intent. The picture is saved
 * to the shared pictures folder, so the storage permission is asked for first when it is missing.
 */
public class ScreenshotSharer implements Callback {
    static final int STORAGE_PERMISSION_REQUEST = 7;
    private AndroidLauncher activity;
    private Pixmap screenshot;

    public ScreenshotSharer(AndroidLauncher activity) {
        this.activity = activity;
    }

    /**
     * Runs on the render thread, where the frame can be read.
     */
    @Override
    public void execute() {
        // The whole back buffer is read at its real pixel size. This has to happen here, on the
        // render thread, before the UI-thread work below.
        screenshot = ScreenUtils.getFrameBufferPixmap(0, 0, Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    share();
                } else {
                    activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_REQUEST);
                }
            }
        });
    }

    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the answer to this class's own request code counts, and only when the first result
        // is granted. A refusal leaves the screenshot held in the field.
        if (requestCode == STORAGE_PERMISSION_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            share();
        }
    }

    private void share() {
        // Stops a second share after the pixmap has already been written and disposed.
        if (screenshot == null) {
            return;
        }
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        File file = new File(folder, "uno_score.png");
        PixmapIO.writePNG(Gdx.files.absolute(file.getAbsolutePath()), screenshot);
        // A Pixmap holds native memory, so it is disposed as soon as the PNG is written. The field
        // is then cleared so the guard above sees it.
        screenshot.dispose();
        screenshot = null;

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        activity.startActivity(Intent.createChooser(intent, "Share your score"));
    }
}
