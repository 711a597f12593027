package com.lanrador.gsd.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.Screens;
import com.lanrador.gsd.ui.activity.MainActivity;
import com.lanrador.gsd.ui.activity.SelectCityActivity;
import com.lanrador.gsd.ui.activity.StoreDetailActivity;
import com.lanrador.gsd.wdiget.bottombar.BottomBarLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class NearbyFragmentTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Screens.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // The located position orders the stores; a picked city narrows them, also while typing a
    // name; a row opens the store.
    @Test
    public void locatedStoresNarrowToThePickedCityAndTheTypedName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(112.9388);
        here.setLatitude(28.2287);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomBarLayout) main.findViewById(R.id.bbl)).getChildAt(2).performClick();
        View nearby = CategoryFragmentTest.fragment(main, NearbyFragment.class).getView();
        final RecyclerView recy = nearby.findViewById(R.id.recy);
        Screens.waitUntil(() -> recy.getAdapter().getItemCount() == 3);
        assertEquals("悦颜美容岳麓店", name(recy, 0));
        assertEquals("悦颜美容江汉路店", name(recy, 2));

        nearby.findViewById(R.id.location).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        final SelectCityActivity cities = Robolectric.buildActivity(SelectCityActivity.class, pick.intent).setup().get();
        Screens.waitUntil(() -> Screens.texts(cities).contains("武汉市"));
        ((RecyclerView) cities.findViewById(R.id.recy)).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(cities.isFinishing());
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        assertEquals("武汉市", ((TextView) nearby.findViewById(R.id.location)).getText().toString());
        Screens.waitUntil(() -> recy.getAdapter().getItemCount() == 1);
        assertEquals("悦颜美容江汉路店", name(recy, 0));

        EditText box = nearby.findViewById(R.id.edit);
        box.setText("岳麓");
        Screens.waitUntil(() -> recy.getAdapter().getItemCount() == 0);
        box.setText("江汉");
        Screens.waitUntil(() -> recy.getAdapter().getItemCount() == 1);

        recy.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(StoreDetailActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("3", store.getStringExtra("shopId"));
    }

    private static String name(RecyclerView recy, int position) {
        return ((TextView) recy.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.name)).getText().toString();
    }
}
