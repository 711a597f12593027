/*
 * Covers the profile avatar flow. A menu from the edit button chooses album or camera. The album
 * path starts a pick, then a crop intent whose output file the test writes itself, and the cropped
 * picture is uploaded and saved as the customer's head portrait on the stub server. The test plays
 * the gallery and crop apps by answering their intents with receiveResult. The camera test checks
 * that a permission request naming camera and write storage starts while they are missing, and
 * that once they are granted the capture intent carries an output uri.
 */
package com.lanrador.gsd.ui.activity;

import static com.lanrador.gsd.ui.activity.LoginActivityTest.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.lanrador.gsd.R;
import com.lanrador.gsd.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.Json;
import stubserver.StubServer;

/** Avatar: album or camera, crop, upload. The gallery, camera and crop apps are hosts. */
@RunWith(RobolectricTestRunner.class)
public class SelfInfoActivityTest {

    private static final String CAMERA = "android.permission.CAMERA";
    private static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private static final String READ = "android.permission.READ_EXTERNAL_STORAGE";

    private StubServer server;
    private SelfInfoActivity profile;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps the roots of its first use; each test has new Robolectric folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        server = Screens.startServer();
        SettingsActivityTest.logInCustomer();
        // Each test gets its own profile activity, whose edit menu pick() opens.
        profile = Robolectric.buildActivity(SelfInfoActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void pick(int menuId) {
        tap(profile.findViewById(R.id.edit));
        // The menu is the latest dialog shown after the edit tap.
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(menuId).performClick();
    }

    @Test
    public void albumPictureIsCroppedAndUploaded() throws Exception {
        shadowOf(profile.getApplication()).grantPermissions(READ);
        String before;
        synchronized (server.store()) {
            // The stored url before the upload, so the wait below can detect the change.
            before = Json.str(server.store().customer("1"), "headPortraitUrl");
        }
        pick(R.id.pick_photo_album);
        Intent album = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        File picture = new File(profile.getCacheDir(), "gallery.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        shadowOf(profile).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        Intent crop = shadowOf(profile).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop output is found by the last path segment of EXTRA_OUTPUT inside the app's
        // external Pictures folder, and the test writes an 8x8 JPEG there as the crop result.
        File cropped = new File(profile.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        try (OutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The crop result carries no data; the upload takes its bytes from that output file, as
        // the final comparison shows.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);
        String[] url = new String[1];
        // The upload runs asynchronously; the one-slot array lets the lambda hand the changed url
        // out to the assertion.
        Screens.waitUntil(() -> {
            synchronized (server.store()) {
                url[0] = Json.str(server.store().customer("1"), "headPortraitUrl");
                return !before.equals(url[0]);
            }
        });
        // the mine page's header asks for this URL: it answers the uploaded picture
        assertArrayEquals(java.nio.file.Files.readAllBytes(cropped.toPath()), Screens.fetch(url[0]));
    }

    @Test
    public void cameraAsksForThePermissionsItChecks() {
        pick(R.id.pick_photo_camera);
        Intent ask = shadowOf(profile).getNextStartedActivity();
        // Without the permissions, the next started activity is a permission request whose list
        // must include camera and write storage.
        List<String> asked = Arrays.asList(ask.getStringArrayExtra("KEY_INPUT_PERMISSIONS"));
        assertTrue(asked.contains(CAMERA));
        assertTrue(asked.contains(WRITE));

        shadowOf(profile.getApplication()).grantPermissions(CAMERA, WRITE);
        pick(R.id.pick_photo_camera);
        Intent camera = shadowOf(profile).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // After the grant, the capture intent has a non-null output uri.
        assertNotEquals(null, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
    }
}
