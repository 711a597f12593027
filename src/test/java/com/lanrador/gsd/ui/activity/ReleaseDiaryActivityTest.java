/*
 * Drives the diary-posting screen end to end under Robolectric, against a stub server started
 * before each test and stopped after it. The first test fills a fake MediaStore provider with
 * three temporary picture files. It walks from the found tab through the category picker and the
 * photo selector. It then takes over the RxJava io scheduler so it can run the three upload
 * requests by hand, in a chosen order, and drop one picture mid-flight. The second test presses
 * send again and again and checks that each missing field is reported in turn and that nothing
 * reaches the server. The static pick and click helpers are package-visible, open to other tests
 * in this package.
 */
package com.lanrador.gsd.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanrador.gsd.R;
import com.lanrador.gsd.Screens;
import com.lanrador.gsd.ui.fragment.FoundFragmentTest;
import com.lanrador.gsd.utils.SpUtil;
import com.lanrador.gsd.wdiget.GridImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.Json;
import stubserver.StubServer;

/** Post a diary with pictures from the found tab; the checks before posting. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class ReleaseDiaryActivityTest {
    /**
     * Its store holds the uploads and diaries that the assertions read.
     */
    private StubServer server;

    /** The device's pictures, as MediaStore answers them. */
    public static class Photos extends ContentProvider {
        /**
         * Absolute paths the provider reports, in insertion order; the first test adds p1 to p3,
         * so the selector lists three pictures and must return exactly this list.
         */
        static final List<String> PATHS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query, whatever its uri, projection, selection or order, gets one DATA column
            // with one row per path; registered under the "media" authority, this is what the
            // selector's image queries see.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : PATHS) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        FoundFragmentTest.enableClicks();
        server = Screens.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Picks the picker's row at index and confirms. */
    static void pick(int index) {
        // Scans every shown dialog and keeps the last one that is still showing and holds a
        // NumberPicker, so a dismissed picker is passed over; root stays null if none matches.
        View root = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && Screens.find(dialog.getWindow().getDecorView(), NumberPicker.class) != null) {
                root = dialog.getWindow().getDecorView();
            }
        }
        NumberPicker wheel = Screens.find(root, NumberPicker.class);
        // Rows count from the wheel's minimum: with a minimum of 0, pick(1) sets value 1, the
        // second row, which in the first test is the category 创业故事.
        wheel.setValue(wheel.getMinValue() + index);
        // Confirms through the view whose text is exactly 确定, searched anywhere in the dialog's
        // decor view.
        click(root, "确定");
    }

    static void click(View root, String text) {
        View v = textView(root, text);
        v.performClick();
        // Draining the paused main looper lets work posted by the click handler, such as
        // dismissing the dialog or updating views, run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search in child order that returns the first view, root included, whose text
     * equals text exactly, or null when none does; click therefore needs such a view to exist
     * under root.
     */
    private static View textView(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private int uploads() {
        // Counts rows in the uploads table under the store's monitor, like the other locked reads
        // of the store in these tests.
        synchronized (server.store()) {
            return server.store().table("uploads").size();
        }
    }

    private String uploaded(int index) {
        synchronized (server.store()) {
            // Returns the url field of the index-th stored upload, in the order the store received
            // them; after the second picture's request runs first, uploaded(0) is that picture's
            // url.
            return Json.str(server.store().table("uploads").get(index), "url");
        }
    }

    // Three pictures picked; the uploads answer 2nd, 3rd, then 1st (the test runs the requests in
    // that order), and the 2nd is removed before the 1st answers.
    @Test
    public void postThreePicturesDropTheSecondAndPublish() throws Exception {
        // The files hold the texts picture 1 to picture 3, so a later fetch of an image url shows
        // which picture it serves.
        File dir = Files.createTempDirectory("photos").toFile();
        for (int i = 1; i <= 3; i++) {
            File f = new File(dir, "p" + i + ".jpg");
            Files.write(f.toPath(), ("picture " + i).getBytes());
            Photos.PATHS.add(f.getAbsolutePath());
        }
        // Registering the provider under "media" answers the selector's picture queries; the
        // camera and storage permissions are granted up front so no permission request interrupts
        // the flow.
        Robolectric.setupContentProvider(Photos.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        FoundFragmentTest.logIn("1", "1001", "0");
        MainActivity main = FoundFragmentTest.openFoundTab();
        main.findViewById(R.id.add_diary).performClick();
        // The release screen is built from the intent MainActivity started on the add_diary tap,
        // so it gets whatever extras that tap set.
        ReleaseDiaryActivity release = Robolectric.buildActivity(ReleaseDiaryActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        ((EditText) release.findViewById(R.id.edit_comment)).setText("第一次来做美甲");
        release.findViewById(R.id.rl_item).performClick();
        pick(1);
        assertEquals("创业故事", ((TextView) release.findViewById(R.id.type_name)).getText().toString());

        GridImageView grid = release.findViewById(R.id.pic_grid);
        // The grid's last child is the add cell; tapping it starts the selector, whose intent is
        // answered later with receiveResult.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        Intent pickPhotos = shadowOf(release).getNextStartedActivity();
        SelectImagActivity select = Robolectric.buildActivity(SelectImagActivity.class, pickPhotos).setup().get();
        GridView photos = select.findViewById(R.id.grid);
        // The selector loads the pictures asynchronously, so the test waits until all three
        // provider rows are in the adapter before tapping items 0, 1 and 2.
        Screens.waitUntil(() -> photos.getAdapter().getCount() == 3);
        for (int i = 0; i < 3; i++) {
            photos.performItemClick(null, i, i);
        }
        select.findViewById(R.id.right_title).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // The selected list comes back in provider order, p1 to p3.
        assertEquals(Photos.PATHS, shadowOf(select).getResultIntent().getStringArrayListExtra("list"));
        List<Runnable> requests = new ArrayList<>();
        // From here each io task is only added to requests and never run by itself, so the test
        // runs uploads one at a time in its own order; the finally block restores the default
        // schedulers, without which later work would be queued and never run.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(requests::add));
        String second;
        try {
            shadowOf(release).receiveResult(pickPhotos, Activity.RESULT_OK, shadowOf(select).getResultIntent());
            // Receiving the selection starts one upload per picture, queued as requests 0, 1 and 2
            // for pictures 1, 2 and 3.
            Screens.waitUntil(() -> requests.size() == 3);
            // Runs the second picture's upload first, so the store's first upload row,
            // uploaded(0), is its url.
            requests.get(1).run();
            second = uploaded(0);
            requests.get(2).run();
            // Idling lets the two answered uploads reach the grid; the second cell's child view is
            // then tapped to remove that picture, which queues a fourth task, the deleteFile call,
            // and only after it does the first picture's upload answer.
            shadowOf(Looper.getMainLooper()).idle();
            ((ViewGroup) grid.getChildAt(1)).getChildAt(1).performClick();
            requests.get(3).run(); // deleteFile
            requests.get(0).run();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            RxJavaPlugins.reset();
        }
        // Three uploads were stored and the deleted second one is gone, leaving two; tapping the
        // first cell's first child then opens the gallery.
        assertEquals(2, uploads());
        ((ViewGroup) grid.getChildAt(0)).getChildAt(0).performClick();
        Intent gallery = shadowOf(release).getNextStartedActivity();
        // The gallery intent lists the two remaining pictures, and its pager shows two pages.
        assertEquals(2, gallery.getStringArrayListExtra("list").size());
        ImagGallryActivity pager = Robolectric.buildActivity(ImagGallryActivity.class, gallery).setup().get();
        assertEquals(2, ((ViewPager) pager.findViewById(R.id.viewpager)).getAdapter().getCount());

        // right_title publishes; the screen finishes and starts the result screen with the new
        // diary id under "did".
        release.findViewById(R.id.right_title).performClick();
        Screens.waitUntil(() -> release.isFinishing());
        Intent result = shadowOf(release).getNextStartedActivity();
        assertEquals(ReleaseDiaryResultActivity.class.getName(), result.getComponent().getClassName());
        JsonObject diary = server.store().find("diaries", "diaryId", result.getStringExtra("did"));
        // Picker row 1 is stored as categoryId "2", and the diary belongs to wuId 1001, the id
        // passed to logIn.
        assertEquals("2", Json.str(diary, "categoryId"));
        assertEquals("0", Json.str(diary, "status"));
        assertEquals("1001", Json.str(diary, "wuId"));
        // as its detail screen asks for them: the 1st and 3rd pictures; the 2nd is gone
        List<String> images = Json.strings(diary, "images");
        // Images follow the grid order, not the upload order: picture 1 comes first although its
        // upload answered last.
        assertEquals("picture 1", new String(Screens.fetch(images.get(0))));
        assertEquals("picture 3", new String(Screens.fetch(images.get(1))));
        assertEquals(2, images.size());
        // The removed picture's url no longer serves a file.
        assertThrows(java.io.FileNotFoundException.class, () -> Screens.fetch(second));

        ReleaseDiaryResultActivity done = Robolectric.buildActivity(ReleaseDiaryResultActivity.class, result).setup().get();
        done.findViewById(R.id.check).performClick();
        // The result screen's check button opens the diary with the same id, passed as "id".
        assertEquals(result.getStringExtra("did"), shadowOf(done).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void staffPostNeedsContentCategoryProjectAndPicture() throws Exception {
        // Third logIn argument "1" is the staff case named by the test, whose post also needs a
        // project; the cached category JSON gives the picker a single row, chosen by pick(0).
        FoundFragmentTest.logIn("2", "1002", "1");
        SpUtil.putString(RuntimeEnvironment.getApplication(), "found_cate_json",
                "{\"code\":\"100\",\"data\":[{\"itemCode\":\"1\",\"itemName\":\"项目风采\"}]}");
        // Baseline count of diaries; the last assertion finds it unchanged, so no send posted
        // anything.
        int diaries = server.store().table("diaries").size();
        ReleaseDiaryActivity release = Robolectric.buildActivity(ReleaseDiaryActivity.class).setup().get();
        View send = release.findViewById(R.id.right_title);
        // Each send with something missing shows one toast naming the first gap in the order
        // content, category, project, picture, and the test fills the gaps in that same order.
        send.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(release.getString(R.string.input_content), ShadowToast.getTextOfLatestToast());
        ((EditText) release.findViewById(R.id.edit_comment)).setText("门店新品");
        send.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(release.getString(R.string.select_diary_type), ShadowToast.getTextOfLatestToast());
        release.findViewById(R.id.rl_item).performClick();
        pick(0);
        send.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(release.getString(R.string.select_project_tip), ShadowToast.getTextOfLatestToast());
        release.findViewById(R.id.rl_select).performClick();
        Intent project = shadowOf(release).getNextStartedActivity();
        // Answers the project picker directly, with the name under "str" and the ids "1"; the
        // screen then shows that name.
        shadowOf(release).receiveResult(project, Activity.RESULT_OK,
                new Intent().putExtra("str", "深层补水护理").putExtra("ids", "1"));
        send.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(release.getString(R.string.select_pic), ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.texts(release).contains("深层补水护理"));
        assertEquals(diaries, server.store().table("diaries").size());
    }
}
