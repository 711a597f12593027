package com.lanrador.gsd.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.Screens;
import com.lanrador.gsd.bean.AllSubscribBean;
import com.lanrador.gsd.ui.fragment.StatisticsFragment;
import com.lanrador.gsd.utils.DateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import stubserver.StubServer;

// The statistics dashboard counts what the app writes. A member registered in RegistActivity,
// a booking made in ConfirmOrderActivity and a consumption record written in WriteRecordActivity
// each move its month's figure (this month's; the booked day's for the booking), on the dashboard
// page and on the screen its tile opens, by exactly that record.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class DataAnalyseActivityTest {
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
    public void registrationBookingAndRecordMoveThisMonthsFigures() throws Exception {
        String month = new SimpleDateFormat("yyyy-MM", Locale.US).format(new Date());
        String day = BookingScreens.day(1); // its last hour has not begun
        List<BigDecimal> before = figures(month, day.substring(0, 7));

        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        RegistActivityTest.type(regist, R.id.edit_account, "13912345678");
        StatisticsScreens.tap(regist.findViewById(R.id.code));
        Screens.waitUntil(() -> server.lastCode("13912345678") != null);
        RegistActivityTest.type(regist, R.id.edit_pwd, server.lastCode("13912345678"));
        StatisticsScreens.tap(regist.findViewById(R.id.regist));
        SetPwdActivity setPwd = Robolectric.buildActivity(SetPwdActivity.class, RegistActivityTest.waitForStart(regist)).setup().get();
        RegistActivityTest.type(setPwd, R.id.edit_pwd, "pass88");
        StatisticsScreens.tap(setPwd.findViewById(R.id.ok));
        RegistActivityTest.waitForStart(setPwd);

        BookingScreens.login();
        ConfirmOrderActivity confirm = ConfirmOrderActivityTest.open();
        ConfirmOrderActivityTest.answer(confirm, R.id.rl_select, ConfirmOrderActivityTest.store2());
        ConfirmOrderActivityTest.answer(confirm, R.id.rl_info, new Intent().putExtra("timeid", "12")
                .putExtra("tiemDesc", "20:00-21:00").putExtra("reserationDate", day));
        StatisticsScreens.tap(confirm.confirm);
        Screens.waitUntil(confirm::isFinishing);

        StaffCardScreens.loginManager(); // a record of one item used, for the booking in progress
        AllSubscribBean.DataBean booking = new AllSubscribBean.DataBean();
        booking.orderId = "102";
        booking.customerName = "周晓";
        booking.customerPhone = "13900000021";
        booking.itemIds = "5";
        booking.itemNames = "肩颈舒缓理疗";
        booking.tech = new AllSubscribBean.DataBean.TechBean();
        booking.tech.name = "刘芳";
        booking.tech.techId = "2";
        WriteRecordActivity write = Robolectric.buildActivity(WriteRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WriteRecordActivity.class).putExtra("type", "add")
                        .putExtra("data", booking)).setup().get();
        java.lang.reflect.Field types = WriteRecordActivity.class.getDeclaredField("typeList");
        types.setAccessible(true);
        Screens.waitUntil(() -> ((List<?>) types.get(write)).size() == 4);
        StaffCardScreens.tap(write, R.id.ll_pay_type);
        StaffCardScreens.pick(1);
        ((EditText) write.findViewById(R.id.edit_info)).setText("188");
        StaffCardScreens.tap(write, R.id.ok);
        Screens.waitUntil(write::isFinishing);

        // dashboard: registrations, reservations, consumption, members without consumption, sales;
        // then the registration, reservation and consumption screens, and the customer structure's
        // customers of a known age (周晓, whom the record names by phone)
        List<BigDecimal> moved = Arrays.asList(BigDecimal.ONE, BigDecimal.ONE, new BigDecimal(188), BigDecimal.ONE,
                BigDecimal.ZERO, BigDecimal.ONE, BigDecimal.ONE, new BigDecimal(188), BigDecimal.ONE);
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < moved.size(); i++) {
            expected.add(before.get(i).add(moved.get(i)).stripTrailingZeros().toPlainString());
        }
        List<String> after = new ArrayList<>();
        for (BigDecimal n : figures(month, day.substring(0, 7))) {
            after.add(n.stripTrailingZeros().toPlainString());
        }
        assertEquals(expected, after);
    }

    /** The month's figures, with the reservations (dashboard and screen) of the booked month. */
    private static List<BigDecimal> figures(String month, String booked) throws Exception {
        List<BigDecimal> out = figures(month);
        if (!booked.equals(month)) {
            List<BigDecimal> next = figures(booked);
            out.set(1, next.get(1));
            out.set(6, next.get(6));
        }
        return out;
    }

    /**
     * A month's figures of every shop (a member registered in the app has none) on the dashboard
     * page, then on the screens its tiles open (with the month). The requests run on the main
     * thread here, so each screen shows its answers once set up and tapped.
     */
    @SuppressWarnings("unchecked")
    private static List<BigDecimal> figures(String month) throws Exception {
        StatisticsScreens.loginManager("");
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            DataAnalyseActivity activity = Robolectric.buildActivity(DataAnalyseActivity.class).setup().get();
            if (DateUtils.getMonthList().contains(month)) {
                StatisticsScreens.tap(StatisticsScreens.text(activity.findViewById(R.id.indicator), month));
            } else { // next month: its page as the dashboard makes one
                activity.getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content, StatisticsFragment.getInstance(month)).commitNow();
                shadowOf(Looper.getMainLooper()).idle();
            }
            View page = page(activity, month);
            List<BigDecimal> out = new ArrayList<>();
            for (int id : new int[]{R.id.regist_num, R.id.subscrib_num, R.id.consum_amount, R.id.not_active_num, R.id.sale_amount}) {
                out.add(new BigDecimal(((TextView) page.findViewById(id)).getText().toString()));
            }
            out.add(number(open(activity, page, R.id.regist, RegistStatisticsActivity.class, month), "注册总数："));
            out.add(number(open(activity, page, R.id.subscrib, CustomerSubscribActivity.class, month), "预约总数："));
            out.add(number(open(activity, page, R.id.ll_consume, ConsumeAmountActivity.class, month), "消费"));
            Activity structure = open(activity, page, R.id.customer_struct_anay, MemberConsumActivity.class, month);
            java.lang.reflect.Field ages = MemberConsumActivity.class.getDeclaredField("numData"); // the chart's counts
            ages.setAccessible(true);
            out.add(new BigDecimal(((List<Integer>) ages.get(structure)).stream().mapToInt(Integer::intValue).sum()));
            return out;
        } finally {
            RxJavaPlugins.reset();
        }
    }

    /** Taps a tile of the page and opens the screen it starts, which must be of the type and month. */
    private static Activity open(Activity dashboard, View page, int tile, Class<?> type, String month) throws Exception {
        StatisticsScreens.tap(page.findViewById(tile));
        Activity screen = StatisticsScreens.openNext(dashboard);
        assertEquals(type.getName() + " " + month, screen.getClass().getName() + " " + screen.getIntent().getStringExtra("time"));
        return screen;
    }

    /** The number right after label in the first text of the screen starting with it. */
    private static BigDecimal number(Activity screen, String label) {
        for (TextView t : StatisticsScreens.all(screen.getWindow().getDecorView(), TextView.class)) {
            String text = t.getText().toString();
            if (text.startsWith(label) && text.length() > label.length() && Character.isDigit(text.charAt(label.length()))) {
                return new BigDecimal(text.substring(label.length()).replaceAll("[^0-9.].*", ""));
            }
        }
        throw new AssertionError("no " + label);
    }

    private static View page(DataAnalyseActivity activity, String month) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (month.equals(f.getArguments().getString("time"))) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + month);
    }
}
