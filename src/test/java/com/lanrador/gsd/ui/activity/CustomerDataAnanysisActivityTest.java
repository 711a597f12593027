/*
 * Checks the registration charts of the customer data screen by reading the histogram views'
 * private lists through reflection. The first test reads the year chart, then the month chart of a
 * picked year. The second test logs in for shop "99" and routes RxJava's undeliverable errors into
 * a list. It then waits until both charts hold the activity's own lists and expects the month
 * chart empty with no error recorded. RxJavaPlugins.reset in finally keeps the handler from
 * reaching later tests.
 */
package com.lanrador.gsd.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.Screens;
import com.lanrador.gsd.wdiget.HistogramChartView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.plugins.RxJavaPlugins;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

// Registrations by year, and by month of the year picked.
@RunWith(RobolectricTestRunner.class)
public class CustomerDataAnanysisActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Screens.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void yearBarsThenTheMonthsOfAPickedYear() throws Exception {
        StatisticsScreens.loginManager("1");
        CustomerDataAnanysisActivity activity = Robolectric.buildActivity(CustomerDataAnanysisActivity.class).setup().get();
        HistogramChartView years = activity.findViewById(R.id.histogram);
        HistogramChartView months = activity.findViewById(R.id.histogram2);
        // The year labels fill once the answer arrives; until then the list is empty.
        Screens.waitUntil(() -> !shown(years, "xValues").isEmpty());
        assertEquals(Arrays.asList("2024", "2025", "2026"), shown(years, "xValues"));
        assertEquals(Arrays.asList("1", "2", "9"), shown(years, "x3Values"));
        assertEquals(Arrays.asList(1, 1, 6), shown(years, "mBarOne"));
        // Agrees with 9 against the previous year's 2: (9 - 2) / 2 = 3.5, shown as +350%.
        assertEquals("+350%", shown(years, "x2Values").get(2));

        StatisticsScreens.tap(activity.findViewById(R.id.date));
        StatisticsScreens.pick(2025);
        assertEquals("2025", ((TextView) activity.findViewById(R.id.date)).getText().toString());
        // Picking a year reloads the month chart, so the test waits on entry 10, the eleventh
        // month.
        Screens.waitUntil(() -> "1".equals(shown(months, "x3Values").get(10)));
        assertEquals(12, shown(months, "xValues").size());
        assertEquals(1, shown(months, "mBarTwo").get(2));
    }

    // A failed answer (an unknown shop) leaves the charts empty instead of crashing them.
    @Test
    public void failedAnswerLeavesTheChartsEmpty() throws Exception {
        StatisticsScreens.loginManager("99");
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            CustomerDataAnanysisActivity activity = Robolectric.buildActivity(CustomerDataAnanysisActivity.class).setup().get();
            HistogramChartView years = activity.findViewById(R.id.histogram);
            HistogramChartView months = activity.findViewById(R.id.histogram2);
            // Identity, not equality: the charts must hold the very lists the activity keeps,
            // which shows the failed answer still handed them over.
            Screens.waitUntil(() -> shown(years, "xValues") == own(activity, "xYears")
                    && shown(months, "xValues") == own(activity, "xMonths"));
            assertTrue(shown(months, "xValues").isEmpty());
            // Comparing with an empty list puts any caught throwable into the failure message.
            assertEquals(new ArrayList<Throwable>(), crashes);
        } finally {
            RxJavaPlugins.reset();
        }
    }

    /**
     * Reads a private field of the activity by name, so renaming that field fails the test at
     * getDeclaredField.
     */
    private static Object own(CustomerDataAnanysisActivity activity, String name) throws Exception {
        Field field = CustomerDataAnanysisActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(activity);
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> shown(HistogramChartView chart, String name) throws Exception {
        Field field = HistogramChartView.class.getDeclaredField(name);
        field.setAccessible(true);
        return (List<T>) field.get(chart);
    }
}
