/*
 * Shows a two-mode history screen: a ledger mode (currentType 0) with project and product tabs,
 * and a consumption mode (currentType 1) with project, product and technician tabs, each filtered
 * by day, month or year. Three fields drive every query: currentType picks the mode, dateType (1
 * day, 2 month, 3 year) picks the period, and dataType holds the selected tab index. The time
 * filter, the tab indicator, the date picker and the popup mode switch each update some of these
 * fields and then call the presenter with a matching period string. Period strings come from
 * arrayTime, today's date split on "-": index 0 alone is the year string, and indexes 0 and 1
 * joined with "-" are the month string. Loaded data comes in through the public show methods,
 * which rebuild the list adapter and toggle the empty image, and through showAmount and showdata
 * for the summary texts.
 */
package com.lanrador.gsd.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lvfq.pickerview.TimePickerView;
import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.HistoryBookConsumRecyAdapter;
import com.lanrador.gsd.adapter.HistoryBookRecyAdapter;
import com.lanrador.gsd.adapter.HistoryBookTechRecyAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.bean.BookConsumeBean;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.bean.HistoryConsumBean;
import com.lanrador.gsd.data.Constant;
import com.lanrador.gsd.presenter.impl.HistoryAccountBookImpl;
import com.lanrador.gsd.utils.DateUtils;
import com.lanrador.gsd.utils.Utils;
import com.lanrador.gsd.wdiget.TimeFilterIndicator;
import com.lanrador.gsd.wdiget.TitleBar;
import com.lanrador.gsd.wdiget.TitleViewpagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史账本页
 */
public class HistoryAccountBookActivity extends BaseWhiteBarActivity implements View.OnClickListener, PopupWindow.OnDismissListener {
    /**
     * Image shown in place of the list whenever the list last passed to a show method is empty.
     */
    @BindView(R.id.empty)
    ImageView empty;
    /**
     * Built in initData with this activity; initView already sends a query through it, so initData
     * has to run before initView.
     */
    private HistoryAccountBookImpl presenter;
    ///筛选tap
    private List<String> mTitlesRecord;
    /**
     * Tab labels for consumption mode; the third tab (index 2) is the technician list, which only
     * the currentType 1 branches handle.
     */
    private List<String> mTitlesConsume;
    /**
     * Period filter whose positions 0, 1 and 2 map to dateType 1, 2 and 3 (today, this month, this
     * year) in the listener set up in initListener.
     */
    @BindView(R.id.time_filter)
    TimeFilterIndicator indicator;
    /**
     * Tab strip whose selected index is copied into dataType; its labels are swapped between
     * mTitlesRecord and mTitlesConsume when the mode changes.
     */
    @BindView(R.id.indicator)
    TitleViewpagerIndicator titleIndicator;
    /**
     * Shown for the project and product tabs in consumption mode, hidden for the technician tab.
     */
    @BindView(R.id.rl_top)
    RelativeLayout rl_top;
    @BindView(R.id.recy)
    RecyclerView recy;

    @BindView(R.id.base_titlebar)
    TitleBar bar;
    @BindView(R.id.today)
    TextView today;
    @BindView(R.id.pre_sale)
    TextView pre_sale;
    @BindView(R.id.scale)
    TextView scale;
    @BindView(R.id.consum_info)
    TextView consum_info;
    /**
     * Created on the first title click and reused afterwards.
     */
    private PopupWindow popupWindow;
    /**
     * Inflated once in initView; it holds the history_book and consum_info choices, whose clicks
     * are handled by onClick.
     */
    private View popView;
    private HistoryBookRecyAdapter adapter;
    private HistoryBookConsumRecyAdapter consumeAdapter;
    private TextView history;
    private TextView consum;
    /**
     * Visible only in ledger mode; its text is set through showAmount.
     */
    @BindView(R.id.count)
    TextView count;
    /**
     * Visible only in consumption mode.
     */
    @BindView(R.id.ll_tap)
    LinearLayout ll_tap;
    /**
     * Shows the period string of the current query; tapping it opens the date picker through
     * click.
     */
    @BindView(R.id.date)
    TextView dateView;
    @BindView(R.id.type_name)
    TextView type_name;
    private Dialog dialog;

    /**
     * Period granularity: 1 day, 2 month, 3 year. It starts at 1 to match the initial "今天" label
     * and the first query for today.
     */
    private int dateType = 1;
    /**
     * Index of the selected tab. Values 0 and 1 occur in both modes; 2 is reachable only through
     * the three-tab consumption list.
     */
    private int dataType = 0;
    /**
     * Screen mode: 0 for the ledger, 1 for consumption. Every listener branches on it first.
     */
    private int currentType = 0;
    /**
     * Reset to 1 on every filter, tab or date change.
     */
    private int pageNo = 1;
    /**
     * Period string of the current query, forwarded as the "time" extra when a row is opened. It
     * holds dayDate, the month string, the year string, or whatever the picker last returned.
     */
    private String selectTime = "";
    /**
     * Today's date, read once in initView; all day, month and year strings are derived from it.
     */
    private String dayDate = "";
    /**
     * day, monthDate and year are the three positional arguments of the ledger queries. After a
     * ledger-mode time filter choice exactly one of them is non-empty.
     */
    private String day = "";
    private String monthDate = "";
    private String year = "";
    /**
     * Today's date split on "-"; only indexes 0 and 1 are read.
     */
    private String[] arrayTime;
    /**
     * Copy of dayDate, compared against a day returned by the picker to decide whether the "today"
     * label stays visible.
     */
    private String todayTime;
    private List<HistoryConsumBean.DataBeanX.DataBean> list = new ArrayList<>();
    private List<ComplexBean.DataBean> techList = new ArrayList<>();

    @Override
    public int initLayoutId() {
        return R.layout.activity_history_account_book;
    }

    @Override
    public void initData() {
        // The base call runs first, then the presenter and both tab label lists are set up before
        // initView uses them.
        super.initData();
        presenter = new HistoryAccountBookImpl(this);
        mTitlesRecord = new ArrayList<>();
        mTitlesRecord.add("项目");
        mTitlesRecord.add("产品");

        mTitlesConsume = new ArrayList<>();
        mTitlesConsume.add("项目");
        mTitlesConsume.add("产品");
        mTitlesConsume.add("技师");
    }

    @Override
    public void initView() {
        super.initView();
        // All three date fields come from a single read of the current time, so the label,
        // dateView and the first query agree.
        dayDate = DateUtils.getCurrentTime();
        todayTime = dayDate;
        selectTime = dayDate;
        arrayTime = dayDate.split("-");
        dateView.setText(dayDate);

        today.setText(String.format(getString(R.string.date_status), "今天"));

        setTitleBarTitle(R.drawable.back, getString(R.string.history_record),
                getString(R.string.filter));

        // Starts in ledger mode on tab 0, matching dataType 0.
        titleIndicator.setData(mTitlesRecord, 0);
        //弹出的类型选择视图
        popView = LayoutInflater.from(mContext).inflate(R.layout.select_book_query_type, null);
        history = (TextView) popView.findViewById(R.id.history_book);
        consum = (TextView) popView.findViewById(R.id.consum_info);

        // The ledger choice is preselected because the screen opens in ledger mode.
        history.setSelected(true);

        history.setOnClickListener(this);
        consum.setOnClickListener(this);

        // First query: ledger projects for today. Arguments are day, month and year by position,
        // so only the first is filled.
        presenter.getTimeProjectData(dayDate, "", "");
    }

    @Override
    public void initListener() {
        super.initListener();

        // Period filter: resets paging and shows the label. The ledger branch also fills day,
        // monthDate and year because getHistoryBook reads those fields. The consumption branch
        // only needs selectTime, which getHistoryConsum passes together with dateType.
        indicator.setOnTimeSelect(new TimeFilterIndicator.OnTimeSelect() {
            @Override
            public void onWhichSelect(int which) {
                pageNo = 1;
                today.setVisibility(View.VISIBLE);
                if (currentType == 0) {
                    switch (which) {
                        case 0:
                            dateType = 1;
                            today.setText(String.format(getString(R.string.date_status), "今天"));
                            selectTime = dayDate;
                            day = selectTime;
                            monthDate = "";
                            year = "";

                            getHistoryBook();
                            break;
                        case 1:
                            dateType = 2;
                            today.setText(String.format(getString(R.string.date_status), "当月"));
                            // Example: with arrayTime holding parts Y, M and D, selectTime and
                            // monthDate become "Y-M", and getHistoryBook then queries ("", "Y-M",
                            // "").
                            selectTime = arrayTime[0] + "-" + arrayTime[1];
                            day = "";
                            monthDate = selectTime;
                            year = "";

                            getHistoryBook();
                            break;
                        case 2:
                            dateType = 3;
                            today.setText(String.format(getString(R.string.date_status), "今年"));
                            selectTime = arrayTime[0];
                            day = "";
                            monthDate = "";
                            year = selectTime;

                            getHistoryBook();
                            break;
                    }
                } else if (currentType == 1) {
                    switch (which) {
                        case 0:
                            dateType = 1;
                            today.setText(String.format(getString(R.string.date_status), "今天"));
                            selectTime = dayDate;

                            getHistoryConsum();
                            break;
                        case 1:
                            dateType = 2;
                            today.setText(String.format(getString(R.string.date_status), "当月"));
                            selectTime = arrayTime[0] + "-" + arrayTime[1];

                            getHistoryConsum();
                            break;
                        case 2:
                            dateType = 3;
                            today.setText(String.format(getString(R.string.date_status), "今年"));
                            selectTime = arrayTime[0];

                            getHistoryConsum();
                            break;
                    }
                }
            }
        });

        // Tab change: selectTime is recomputed from dateType, so any date picked earlier is
        // replaced by the current day, month or year. The queries below build the same
        // current-period strings directly.
        titleIndicator.setOnTimeSelect(new TitleViewpagerIndicator.OnTimeSelect() {
            @Override
            public void onWhichSelect(int which) {
                dataType = which;
                pageNo = 1;
                // Example: dateType 2 gives arrayTime[0] + "-" + arrayTime[1], dateType 3 gives
                // arrayTime[0], and any other value gives dayDate.
                selectTime = dateType == 1 ? dayDate : dateType == 2 ? arrayTime[0] + "-" + arrayTime[1] : arrayTime[0];
                if (currentType == 0) {
                    // Ledger mode: the project and product queries share the positional (day,
                    // month, year) form, and only the slot for the active granularity is filled.
                    if (which == 0) {
                        switch (dateType) {
                            case 1:
                                presenter.getTimeProjectData(dayDate, "", "");
                                break;
                            case 2:
                                presenter.getTimeProjectData("", arrayTime[0] + "-" + arrayTime[1], "");
                                break;
                            case 3:
                                presenter.getTimeProjectData("", "", arrayTime[0]);
                                break;
                        }
                    } else if (which == 1) {
                        switch (dateType) {
                            case 1:
                                presenter.getTimeProductData(dayDate, "", "");
                                break;
                            case 2:
                                presenter.getTimeProductData("", arrayTime[0] + "-" + arrayTime[1], "");
                                break;
                            case 3:
                                presenter.getTimeProductData("", "", arrayTime[0]);
                                break;
                        }
                    }
                } else if (currentType == 1) {
                    // Consumption tabs 0 and 1 both use getHistoryProjectConsum and differ only in
                    // the code "3" or "5". The numeric third argument equals dateType for the
                    // period string passed.
                    if (which == 0) {
                        type_name.setText(getString(R.string.project_consum));
                        rl_top.setVisibility(View.VISIBLE);

                        switch (dateType) {
                            case 1:
                                presenter.getHistoryProjectConsum(dayDate, "3", 1);
                                break;
                            case 2:
                                presenter.getHistoryProjectConsum(arrayTime[0] + "-" + arrayTime[1], "3", 2);
                                break;
                            case 3:
                                presenter.getHistoryProjectConsum(arrayTime[0], "3", 3);
                                break;
                        }
                    } else if (which == 1) {
                        type_name.setText(getString(R.string.product_consume));
                        rl_top.setVisibility(View.VISIBLE);

                        switch (dateType) {
                            case 1:
                                presenter.getHistoryProjectConsum(dayDate, "5", 1);
                                break;
                            case 2:
                                presenter.getHistoryProjectConsum(arrayTime[0] + "-" + arrayTime[1], "5", 2);
                                break;
                            case 3:
                                presenter.getHistoryProjectConsum(arrayTime[0], "5", 3);
                                break;
                        }
                    } else if (which == 2) {
                        // The technician tab hides the summary row and queries the technician list
                        // instead.
                        rl_top.setVisibility(View.GONE);

                        switch (dateType) {
                            case 1:
                                presenter.getHistoryConsumTech(dayDate, 1);
                                break;
                            case 2:
                                presenter.getHistoryConsumTech(arrayTime[0] + "-" + arrayTime[1], 2);
                                break;
                            case 3:
                                presenter.getHistoryConsumTech(arrayTime[0], 3);
                                break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Consumption-mode query for the current selectTime and dateType. dateView is updated even
     * when dataType matches none of the three tabs and nothing is sent.
     */
    private void getHistoryConsum() {
        dateView.setText(selectTime);
        if (dataType == 0) {
            presenter.getHistoryProjectConsum(selectTime, "3", dateType);
        } else if (dataType == 1) {
            presenter.getHistoryProjectConsum(selectTime, "5", dateType);
        } else if (dataType == 2) {
            presenter.getHistoryConsumTech(selectTime, dateType);
        }
    }

    /**
     * Ledger-mode query that relies on day, monthDate and year having just been set by the period
     * filter. Only tabs 0 and 1 issue a request.
     */
    private void getHistoryBook() {
        dateView.setText(selectTime);
        if (dataType == 0) {
            presenter.getTimeProjectData(day, monthDate, year);
        } else if (dataType == 1) {
            presenter.getTimeProductData(day, monthDate, year);
        }
    }

    /**
     * Opens a picker whose granularity follows dateType (day, month or year format). The callback
     * stores the chosen string in selectTime and dateView, then queries for it.
     */
    @OnClick({R.id.date})
    public void click(View view) {
        // Paging restarts before the picker opens, even if the picker is then closed without a
        // choice.
        pageNo = 1;
        switch (view.getId()) {
            case R.id.date:
                TimePickerView.Type pickerType;
                String format;

                if (currentType == 0) {
                    switch (dateType) {
                        case 1:
                            format = "yyyy-MM-dd";
                            pickerType = TimePickerView.Type.YEAR_MONTH_DAY;

                            Utils.alertTimerPicker(this, pickerType, format, new Utils.TimerPickerCallBack() {
                                @Override
                                public void onTimeSelect(String date) {
                                    selectTime = date;
                                    dateView.setText(selectTime);
                                    // The "today" label stays visible only when the picked day
                                    // equals today's date. INVISIBLE keeps its layout space, so
                                    // dateView does not shift.
                                    today.setVisibility(date.equals(todayTime) ? View.VISIBLE : View.INVISIBLE);

                                    if (dataType == 0) {
                                        presenter.getTimeProjectData(date, "", "");
                                    } else if (dataType == 1) {
                                        presenter.getTimeProductData(date, "", "");
                                    }
                                }
                            });
                            break;
                        case 2:
                            format = "yyyy-MM";
                            pickerType = TimePickerView.Type.YEAR_MONTH;

                            Utils.alertTimerPicker(this, pickerType, format, new Utils.TimerPickerCallBack() {
                                @Override
                                public void onTimeSelect(String date) {
                                    selectTime = date;
                                    dateView.setText(selectTime);
                                    // Visible only when the picked month equals the current month
                                    // string built from arrayTime.
                                    today.setVisibility(date.equals(arrayTime[0] + "-" + arrayTime[1]) ? View.VISIBLE : View.INVISIBLE);

                                    if (dataType == 0) {
                                        presenter.getTimeProjectData("", date, "");
                                    } else if (dataType == 1) {
                                        presenter.getTimeProductData("", date, "");
                                    }
                                }
                            });
                            break;
                        case 3:
                            format = "yyyy";
                            pickerType = TimePickerView.Type.YEAR;

                            Utils.alertTimerPicker(this, pickerType, format, new Utils.TimerPickerCallBack() {
                                @Override
                                public void onTimeSelect(String date) {
                                    selectTime = date;
                                    dateView.setText(selectTime);
                                    // Visible only when the picked year equals arrayTime[0].
                                    today.setVisibility(date.equals(arrayTime[0]) ? View.VISIBLE : View.INVISIBLE);

                                    if (dataType == 0) {
                                        presenter.getTimeProjectData("", "", date);
                                    } else if (dataType == 1) {
                                        presenter.getTimeProductData("", "", date);
                                    }
                                }
                            });
                            break;
                    }
                } else if (currentType == 1) {
                    // Consumption mode uses the same pickers, but every query passes dateType
                    // along with the picked string rather than filling positional slots.
                    switch (dateType) {
                        case 1:
                            format = "yyyy-MM-dd";
                            pickerType = TimePickerView.Type.YEAR_MONTH_DAY;

                            Utils.alertTimerPicker(this, pickerType, format, new Utils.TimerPickerCallBack() {
                                @Override
                                public void onTimeSelect(String date) {
                                    selectTime = date;
                                    dateView.setText(selectTime);
                                    today.setVisibility(date.equals(todayTime) ? View.VISIBLE : View.INVISIBLE);

                                    if (dataType == 0) {
                                        // The project tab sends code "3", the product tab "5", and
                                        // the technician tab uses its own call.
                                        presenter.getHistoryProjectConsum(date, "3", dateType);
                                    } else if (dataType == 1) {
                                        presenter.getHistoryProjectConsum(date, "5", dateType);
                                    } else if (dataType == 2) {
                                        presenter.getHistoryConsumTech(date, dateType);
                                    }
                                }
                            });
                            break;
                        case 2:
                            format = "yyyy-MM";
                            pickerType = TimePickerView.Type.YEAR_MONTH;

                            Utils.alertTimerPicker(this, pickerType, format, new Utils.TimerPickerCallBack() {
                                @Override
                                public void onTimeSelect(String date) {
                                    selectTime = date;
                                    dateView.setText(selectTime);
                                    today.setVisibility(date.equals(arrayTime[0] + "-" + arrayTime[1]) ? View.VISIBLE : View.INVISIBLE);

                                    if (dataType == 0) {
                                        presenter.getHistoryProjectConsum(date, "3", dateType);
                                    } else if (dataType == 1) {
                                        presenter.getHistoryProjectConsum(date, "5", dateType);
                                    } else if (dataType == 2) {
                                        presenter.getHistoryConsumTech(date, dateType);
                                    }
                                }
                            });
                            break;
                        case 3:
                            format = "yyyy";
                            pickerType = TimePickerView.Type.YEAR;

                            Utils.alertTimerPicker(this, pickerType, format, new Utils.TimerPickerCallBack() {
                                @Override
                                public void onTimeSelect(String date) {
                                    selectTime = date;
                                    dateView.setText(selectTime);
                                    today.setVisibility(date.equals(arrayTime[0]) ? View.VISIBLE : View.INVISIBLE);

                                    if (dataType == 0) {
                                        presenter.getHistoryProjectConsum(date, "3", dateType);
                                    } else if (dataType == 1) {
                                        presenter.getHistoryProjectConsum(date, "5", dateType);
                                    } else if (dataType == 2) {
                                        presenter.getHistoryConsumTech(date, dateType);
                                    }
                                }
                            });
                            break;
                    }
                }
                break;
        }
    }

    @Override
    public void finishActivity() {
        super.finishActivity();
    }

    /**
     * Opens the filter screen with the current mode and tab. The period is not passed.
     */
    @Override
    public void rightTitleClick() {
        super.rightTitleClick();
        Intent intent = new Intent(mContext, FilterActivity.class);
        intent.putExtra("type", Constant.HISTORY_RECORD);
        intent.putExtra("pageType", currentType);
        intent.putExtra("dataType", dataType);
        startActivity(intent);
    }

    /**
     * The first call builds the popup around popView; later calls just show the same instance
     * again.
     */
    @Override
    public void titleClick() {
        super.titleClick();
        if (popupWindow == null) {
            // popView is wrapped in a match-parent layout so that taps on the wrapper outside
            // popView reach the dismiss listener below.
            LinearLayout layout = new LinearLayout(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (popView != null) {
                popView.setLayoutParams(params);
            }
            layout.addView(popView);
            popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable plus outside-touchable with a background drawable lets a touch outside the
            // popup close it.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);

            popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent_bg));
            popupWindow.setOnDismissListener(this);

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        }
        // Drops the popup directly beneath the title bar with no offset.
        popupWindow.showAsDropDown(bar, 0, 0);
    }

    /**
     * Mode switch from the popup. Both choices first reset to today, the day filter and tab 0, and
     * close the popup, so each mode starts from the same state as the first screen.
     */
    @Override
    public void onClick(View v) {
        today.setText(String.format(getString(R.string.date_status), "今天"));
        dateView.setText(dayDate);
        selectTime = dayDate;
        dateType = 1;
        dataType = 0;
        // Moves the period filter back to its first position so it matches dateType 1.
        indicator.setWhichSelect(0);

        hidePop();
        switch (v.getId()) {
            case R.id.consum_info:
                currentType = 1;
                ll_tap.setVisibility(View.VISIBLE);
                // Consumption mode shows the tab row and the summary row, and hides the ledger
                // amount.
                rl_top.setVisibility(View.VISIBLE);
                count.setVisibility(View.GONE);
                setTitleBarTitle(getString(R.string.history_consume));
                select(consum);
                titleIndicator.setData(mTitlesConsume, 0);
                type_name.setText(getString(R.string.project_consum));

                // First consumption query: project tab (code "3") for today with dateType 1.
                presenter.getHistoryProjectConsum(dayDate, "3", dateType);
                break;
            case R.id.history_book:
                currentType = 0;
                // Ledger mode hides the consumption tab row and shows the amount text again.
                ll_tap.setVisibility(View.GONE);
                count.setVisibility(View.VISIBLE);
                setTitleBarTitle(getString(R.string.history_record));
                select(history);
                titleIndicator.setData(mTitlesRecord, 0);
                type_name.setText(getString(R.string.profit_amount));

                // Same starting query as initView, so returning to ledger mode shows the project
                // list for today.
                presenter.getTimeProjectData(dayDate, "", "");
                break;
        }
    }

    /**
     * Clears both choices and then marks the given one, so exactly one popup option is
     * highlighted.
     */
    private void select(TextView view) {
        history.setSelected(false);
        consum.setSelected(false);
        view.setSelected(true);
    }

    /**
     * Dismisses only when the popup exists and is showing, so it is safe to call before the first
     * title click.
     */
    private void hidePop() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onDismiss() {

    }

    /**
     * Ledger result entry point: creates a new adapter and layout manager on each call. The click
     * listener captures this list parameter, so row positions index into the data shown at that
     * time; list must be non-null because isEmpty is called on it.
     */
    public void showItemView(final List<BookConsumeBean.DataBean.PerformanceListBean> list) {
        adapter = new HistoryBookRecyAdapter();
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, ListViewActivity.class);
                intent.putExtra("type", "history_book");
                // The detail screen receives the row's noteType and itemId plus the current period
                // string and granularity.
                intent.putExtra("noteType", list.get(position).noteType);
                intent.putExtra("itemid", list.get(position).itemId);
                intent.putExtra("time", selectTime);
                intent.putExtra("dateType", dateType);
                startActivity(intent);
            }
        });

        empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        // The type "project" is set for every ledger list, including the product tab.
        adapter.setType("project");
        adapter.setNewData(list);
    }

    /**
     * Consumption result entry point for the project and product tabs; like showItemView, it
     * replaces the adapter on each call.
     */
    public void showHistoryConsum(List<HistoryConsumBean.DataBeanX.DataBean> historyConsum) {
        consumeAdapter = new HistoryBookConsumRecyAdapter();
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.setAdapter(consumeAdapter);
        consumeAdapter.setNewData(historyConsum);

        consumeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, ListViewActivity.class);
                intent.putExtra("type", "history_book");
                intent.putExtra("noteType", historyConsum.get(position).noteType);
                // itemId is converted with String.valueOf, so the extra is sent as a String.
                intent.putExtra("itemid", String.valueOf(historyConsum.get(position).itemId));
                intent.putExtra("time", selectTime);
                intent.putExtra("dateType", dateType);
                startActivity(intent);
            }
        });

        empty.setVisibility(historyConsum.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Technician result entry point. The adapter is a local variable, not the adapter field, so
     * later ledger or consumption calls always create their own.
     */
    public void showTechView(final List<ComplexBean.DataBean> techList) {
        HistoryBookTechRecyAdapter adapter = new HistoryBookTechRecyAdapter();
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.setAdapter(adapter);
        adapter.setNewData(techList);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, ListViewActivity.class);
                intent.putExtra("type", "history_book");
                // Technician rows always open with noteType "3" and no itemid extra; the detail
                // screen gets only the period and granularity.
                intent.putExtra("noteType", "3");
                intent.putExtra("time", selectTime);
                intent.putExtra("dateType", dateType);
                startActivity(intent);
            }
        });

        empty.setVisibility(techList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the ledger total shown in count, which is visible only in ledger mode.
     */
    public void showAmount(String value) {
        count.setText(value);
    }

    /**
     * Arguments are positional: pre goes to pre_sale, consum to consum_info and sca to scale.
     */
    public void showdata(String pre, String consum, String sca) {
        pre_sale.setText(pre);
        consum_info.setText(consum);
        scale.setText(sca);
    }
}
