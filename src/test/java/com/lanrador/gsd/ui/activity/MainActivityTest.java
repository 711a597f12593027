/*
 * Checks MainActivity's bottom bar and pager wiring, and the update prompt it shows at start from
 * values stored in preferences. The update tests write update_version (and, in some tests, the
 * description, the download URL and gsd_config's force_update_flag) before building the activity,
 * then inspect the latest dialog. One test grants storage and watches the stub server's downloads
 * table. Another walks AndPermission's PermissionActivity to deny storage. Only the download test
 * starts a server, inside try/finally so the server is stopped even when an assertion fails.
 */
package com.lanrador.gsd.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.Screens;
import com.lanrador.gsd.utils.SpUtil;
import com.lanrador.gsd.wdiget.UpdateTipDialog;
import com.lanrador.gsd.wdiget.CustomViewPager;
import com.lanrador.gsd.wdiget.bottombar.BottomBarItem;
import com.lanrador.gsd.wdiget.bottombar.BottomBarLayout;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsFiveTabsAndATabTapChangesThePage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomBarLayout bar = activity.findViewById(R.id.bbl);
        CustomViewPager pager = activity.findViewById(R.id.main_viewpager);

        // Five bar items and five pages line up, so the tab at an index selects the page at the
        // same index.
        assertEquals(5, bar.getChildCount());
        for (int i = 0; i < 5; i++) {
            assertTrue(bar.getChildAt(i) instanceof BottomBarItem);
        }
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        bar.getChildAt(4).performClick();
        // Idling lets whatever the tab click posted finish before the current page is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, pager.getCurrentItem());
    }

    // A stored newer version prompts; OK with storage granted downloads download_url.
    @Test
    public void newerStoredVersionPromptsAndOkDownloadsThePackage() throws Exception {
        StubServer server = Screens.startServer();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // 1.0.1 ranks above the installed 1.0.0, so the prompt appears as soon as the activity
            // is set up.
            SpUtil.putString(app, "update_version", "1.0.1");
            SpUtil.putString(app, "update_version_desc", "新增门店导航");
            // Points the download at the stub server, which records each download it serves in its
            // downloads table.
            SpUtil.putString(app, "download_url", server.baseUrl() + "app/download.wx");
            // Granting storage up front lets OK go straight to the download, with no permission
            // screen in between.
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

            Dialog prompt = ShadowDialog.getLatestDialog();
            assertTrue(prompt instanceof UpdateTipDialog);
            assertEquals("新增门店导航", ((TextView) prompt.findViewById(R.id.content)).getText().toString());
            assertEquals(View.VISIBLE, prompt.findViewById(R.id.cancel).getVisibility());
            prompt.findViewById(R.id.ok).performClick();
            // OK closes the prompt right away, before the download is done.
            assertFalse(prompt.isShowing());

            Store store = server.store();
            // Done once exactly one download is recorded and the latest dialog is no longer
            // showing.
            Screens.waitUntil(() -> store.table("downloads").size() == 1
                    && !ShadowDialog.getLatestDialog().isShowing());
            // The stand-in's bytes are no package signed like the app: nothing is installed.
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            server.stop();
        }
    }

    // A forced update hides cancel; refusing storage only toasts not_autho.
    @Test
    public void refusedStorageOnForcedUpdateOnlyToasts() {
        Application app = RuntimeEnvironment.getApplication();
        // 2.0 ranks above the installed version; the force flag is written straight into the
        // gsd_config preferences as a boolean.
        SpUtil.putString(app, "update_version", "2.0");
        app.getSharedPreferences("gsd_config", 0).edit().putBoolean("force_update_flag", true).apply();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog prompt = ShadowDialog.getLatestDialog();
        // On a forced update cancel is gone, so OK is the only button left on the prompt.
        assertEquals(View.GONE, prompt.findViewById(R.id.cancel).getVisibility());

        prompt.findViewById(R.id.ok).performClick();
        // AndPermission opens its screen twice: once to check the rationale, once to ask.
        PermissionActivity permission;
        // Each pass builds PermissionActivity from the next started intent; the loop stops on the
        // pass that actually requested a permission.
        do {
            Intent ask = shadowOf(activity).getNextStartedActivity();
            assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
            permission = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        } while (shadowOf(permission).getLastRequestedPermission() == null);
        // Feeding PERMISSION_DENIED back with that request's code acts like the user refusing
        // storage.
        permission.onRequestPermissionsResult(shadowOf(permission).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals(activity.getString(R.string.not_autho), ShadowToast.getTextOfLatestToast());
        // The prompt is still the latest dialog, so the refusal opened no other dialog.
        assertTrue(ShadowDialog.getLatestDialog() == prompt);
    }

    // The stored version must rank above the installed 1.0.0: "1.0" equals it, so no prompt.
    @Test
    public void storedVersionEqualToInstalledShowsNoPrompt() {
        // No server is started here; the comparison uses only the stored string and the installed
        // version.
        SpUtil.putString(RuntimeEnvironment.getApplication(), "update_version", "1.0");
        Robolectric.buildActivity(MainActivity.class).setup();
        // With no prompt, no dialog was shown at all during setup.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
