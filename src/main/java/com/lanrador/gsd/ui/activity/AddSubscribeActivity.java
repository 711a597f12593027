/*
 * Builds a reservation from choices made in several steps and sends it to the server. The screen
 * shows one tab per day over two weeks, each backed by its own SelectTimeFragment, and tracks the
 * selected day's date and page. The customer, project and technician come back from other screens
 * through onActivityResult. Choosing a project or technician resets the choices that depend on it
 * and pushes the project ids and technician id into the current day's fragment. The customer
 * source is chosen in a picker filled from a server list. The confirm button checks every choice
 * in form order before posting.
 */
package com.lanrador.gsd.ui.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lvfq.pickerview.OptionsPickerView;
import com.lanrador.gsd.R;
import com.lanrador.gsd.base.BaseViewNoTitleViewpager2;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.bean.ConfirmOrderBean;
import com.lanrador.gsd.bean.DateBean;
import com.lanrador.gsd.data.Constant;
import com.lanrador.gsd.net.CustomerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.net.StoreManagerApiService;
import com.lanrador.gsd.ui.fragment.SelectTimeFragment;
import com.lanrador.gsd.utils.DateUtils;
import com.lanrador.gsd.utils.ToastUtils;
import com.lanrador.gsd.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AddSubscribeActivity extends BaseWhiteBarActivity {
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.phone_num)
    TextView phone_num;
    @BindView(R.id.info)
    TextView project;
    @BindView(R.id.time_info)
    TextView comsumerInfo;
    @BindView(R.id.technician_consum_info)
    TextView technician_consum_info;
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    /**
     * Ends up holding only the last page built by initTabs; pages are reached through
     * fragmentList.
     */
    private SelectTimeFragment mFragment;
    private List<Fragment> fragmentList;
    /**
     * Day entries for the tabs; index i matches tab i and fragmentList entry i.
     */
    private List<DateBean> title;
    private String consumerName;
    private String consumerphone;
    private String consumerId;
    /**
     * Full source entries from the server; getItemCode looks up a code here by its display name.
     */
    private ArrayList<ComplexBean.DataBean> whereList= new ArrayList<>();
    /**
     * Display names of whereList in the same order, which is what the picker shows.
     */
    private ArrayList<String> fromList = new ArrayList<>();
    private String selectProName;
    private String selectProIds;
    private String techName;
    private String mTimeId;
    private String mTimeDesc;
    private String mItemCode;
    private String techid;
    /**
     * Date string sent with the reservation; it follows the selected day.
     */
    private String reservationDate;
    /**
     * Page index that getTechProjectTime updates when a project or technician changes.
     */
    private int currentPos=0;

    @Override
    public int initLayoutId() {
        return R.layout.activity_add_subscribe;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, getString(R.string.add_subscrib), "");
        title = DateUtils.getTwoWeekDate();
        // The pager does not report a selection for its starting page, so the first day is set as
        // the default here.
        reservationDate = title.get(0).dateNum;
        // Must run before the adapter is built, because it creates fragmentList.
        initTabs(title.size());
        BaseViewNoTitleViewpager2 adapter = new BaseViewNoTitleViewpager2(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(adapter);
        // A limit equal to the page count keeps every day's page retained, so the fragments in
        // fragmentList stay the ones being shown.
        mViewPager.setOffscreenPageLimit(title.size());
        // Creates one tab per pager page; their titles are then replaced by the custom views in
        // the loop below.
        tablayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDay(position);
            }
        });
        for (int i = 0; i < tablayout.getTabCount(); i++) {
            TabLayout.Tab tab = tablayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getCustomView(i));
                if (tab.getCustomView() != null) {
                    // The custom view's parent is the tab's own view, so the tag and listener go
                    // there and the whole tab area reports its index.
                    View tabView = (View) tab.getCustomView().getParent();
                    tabView.setTag(i);
                    tabView.setOnClickListener(mTabOnClickListener);
                }
            }
        }
        // Loads the customer source list once, at start, to fill the picker.
        getCustomerInfo();
    }

    /**
     * Runs on a tab tap. A tap on another day moves the pager, whose listener selects that day, so
     * only a tap on the day already shown selects it again here.
     */
    private View.OnClickListener mTabOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag was stored as an Integer in initView and is unboxed here.
            int position = (int) v.getTag();
            if (position == mViewPager.getCurrentItem()) {
                selectDay(position);
            }
        }
    };

    /**
     * Records the page, pushes the current project ids and technician into that date's fragment,
     * and makes its date the reservation date.
     */
    private void selectDay(int position) {
        currentPos= position;
        SelectTimeFragment fragment = (SelectTimeFragment) fragmentList.get(position);
        // The ids are passed as they stand, even when no project or technician has been chosen
        // yet.
        fragment.setItemId(selectProIds,techid);
        reservationDate = title.get(position).dateNum;
    }

    private View getCustomView(int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.select_time_indicator_red_name, null);
        TextView tv = (TextView) view.findViewById(R.id.name);
        TextView tv1 = (TextView) view.findViewById(R.id.name1);
        tv.setText(title.get(i).weekName);
        String date = title.get(i).dateNum;
        // Keeps everything after the first hyphen: "a-b-c" shows as "b-c". With no hyphen, indexOf
        // gives -1 and the whole string is kept.
        int index = date.indexOf("-");
        date = date.substring(index + 1);
        tv1.setText(date);
        return view;
    }

    private void getCustomerInfo() {
        RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class)
                .getBanner("reservation_source")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ComplexBean value) {
                        // "100" is treated as success. Only a success replaces both lists; on
                        // failure the server's message is shown and the old lists stay.
                        if (value.code.equals("100")) {
                            whereList.clear();
                            whereList.addAll(value.data);
                            fromList.clear();
                            // fromList is rebuilt in whereList's order, so a picker index and a
                            // whereList index mean the same entry.
                            for (int i = 0; i < value.data.size(); i++) {
                                fromList.add(value.data.get(i).itemName);
                            }
                        } else {
                            ToastUtils.showShort(mContext, value.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(mContext, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void initTabs(int size) {
        fragmentList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            // Each page gets its own date and the role's shop. The mode argument is neither "order"
            // nor "arrange": the page shows the chosen technician's times once setItemId runs.
            mFragment = SelectTimeFragment.newInstance(title.get(i).dateNum,  "", Utils.getShopId(mContext), "", "");
            fragmentList.add(mFragment);
        }
    }

    @OnClick({R.id.ll_name, R.id.ll_phone, R.id.rl_select, R.id.ok,R.id.rl_info,R.id.rl_item})
    public void click(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_info:
                // The technician chooser is given the project ids, so a project must be chosen
                // first.
                if (selectProName==null) {
                    ToastUtils.showShort(mContext, getString(R.string.select_project_tip));
                    break;
                }
                 intent = new Intent(mContext, SelectTechSingleActivity.class);
                intent.putExtra("itemsId", selectProIds);
                startActivityForResult(intent, 3000);
                break;
            case R.id.rl_item:
                showSelectDialog();
                break;
            case R.id.ll_name:
            // The name row and the phone row open the same customer chooser, which returns both
            // values.
            case R.id.ll_phone:
                intent = new Intent(AddSubscribeActivity.this, SelectActivity.class);
                intent.putExtra("type", Constant.SELECT_COMSUMER);
                startActivityForResult(intent, 1000);
                break;
            case R.id.rl_select:
                intent = new Intent(AddSubscribeActivity.this, SelectProjectActivity.class);
                intent.putExtra("sid", Utils.getShopId(mContext));
                startActivityForResult(intent, 2000);
                break;
            case R.id.ok:
                // Checks run in form order. The first missing choice shows its own tip and stops,
                // so at most one message appears per tap.
                if (consumerName == null || consumerphone == null) {
                    ToastUtils.showShort(mContext, getString(R.string.select_customer));
                    return;
                }
                if (selectProName == null) {
                    ToastUtils.showShort(mContext, getString(R.string.select_project_tip));
                    return;
                }
                if (techName == null) {
                    ToastUtils.showShort(mContext, getString(R.string.select_tech));
                    return;
                }
                if (mTimeId == null) {
                    ToastUtils.showShort(mContext, getString(R.string.select_time));
                    return;
                }
                if (mItemCode == null) {
                    ToastUtils.showShort(mContext, getString(R.string.select_customer_from));
                    return;
                }
                addSubscribe();
                break;

        }
    }

    private void addSubscribe() {
        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        // reservationDate is whichever date was set last, by initView or by a page change.
        req.addSubscribe(techid, Utils.getShopId(mContext), selectProIds, reservationDate, mTimeDesc, mTimeId, consumerName, consumerphone, mItemCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ConfirmOrderBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ConfirmOrderBean value) {
                        // The server's message is shown whatever the result; only a "100" reply
                        // closes the screen, so the user can retry after a failure.
                        ToastUtils.showShort(mContext, value.message);
                        if (value.code.equals("100")) {
                         AddSubscribeActivity.this.finish();
                         }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(mContext, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void showSelectDialog() {
        OptionsPickerView pickerView = new OptionsPickerView<>(mContext);
        // Shows whatever fromList holds now; before the source list arrives, or after it fails,
        // the picker has no entries.
        pickerView.setPicker(fromList);
        pickerView.setCyclic(false);
        pickerView.setCancelable(true);
        pickerView.setTextSize(16);
        pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Only the first column is used; options1 indexes fromList.
                String itemName = fromList.get(options1);
                mItemCode = getItemCode(itemName);
                comsumerInfo.setText(itemName);
            }
        });
        pickerView.show();
    }

    /**
     * Linear search by display name: the first match wins, so duplicate names map to the earliest
     * code. No match returns an empty string.
     */
    private String getItemCode(String itemName) {
        String itemCode="";
        String name;
        for (int i = 0; i < whereList.size(); i++) {
            name = whereList.get(i).itemName;
            if (name.equals(itemName)) {
                itemCode = whereList.get(i).itemCode;
                break;
            }
        }
        return itemCode;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch checks RESULT_OK, so a cancelled chooser changes nothing.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            consumerName = data.getStringExtra("value");
            consumerphone = data.getStringExtra("phone");
            consumerId = data.getStringExtra("uid");
            name.setText(consumerName);
            phone_num.setText(consumerphone);
        }else if (requestCode == 2000 && resultCode == RESULT_OK) {
            selectProName = data.getStringExtra("str");
            selectProIds = data.getStringExtra("ids");
            // A new project clears the chosen technician name and time slot, since both were
            // picked for the old project.
            techName=null;
            mTimeId = null;
            mTimeDesc = null;
            technician_consum_info.setText("");
            project.setText(selectProName);
            project.setTextColor(getResources().getColor(R.color.red));
            // techid is not cleared here, so if a technician was chosen before, the current day's
            // page is refreshed with the new project ids and that technician id.
            getTechProjectTime();
        } else if (requestCode == 3000 && resultCode == RESULT_OK) {
            techName = data.getStringExtra("name");
            techid = data.getStringExtra("techid");
            // A new technician clears the time slot, since it belonged to the previous technician.
            mTimeId = null;
            mTimeDesc = null;
            technician_consum_info.setText(techName);
            getTechProjectTime();
        }
    }
    private void getTechProjectTime() {
        // Runs only once both ids exist, and only for the current page; other pages get the ids in
        // selectDay when they are shown.
        if (techid!=null&&selectProIds!=null) {
            SelectTimeFragment fragment = (SelectTimeFragment) fragmentList.get(currentPos);
            fragment.setItemId(selectProIds,techid);
        }
    }

    @Override
    public void finishActivity() {
        super.finishActivity();
    }

    /**
     * Stores the chosen time slot; both values stay until a new project or technician clears them.
     */
    public void select(String timeId, String timeDesc) {
        this.mTimeId = timeId;
        this.mTimeDesc = timeDesc;
    }
}
