/*
 * Books a time slot: the user picks a store, a project and a slot on one of the coming days, then
 * sends the booking with their name and phone. initData reads the launch extras and builds one
 * SelectTimeFragment per date from DateUtils.getTwoWeekDate, with each date shown as a tab.
 * initView uses those extras to decide whether the project and contact details are prefilled or
 * fetched. Store and project choices come back through onActivityResult, and each change pushes
 * the store id and project ids to the current page's fragment via getTime. select records the
 * chosen slot, and click checks every field before upload sends the order.
 */
package com.lanrador.gsd.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.BaseViewNoTitleViewpager2;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.bean.ConfirmOrderBean;
import com.lanrador.gsd.bean.CustomerInfoBean;
import com.lanrador.gsd.bean.DateBean;
import com.lanrador.gsd.net.CustomerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.ui.fragment.SelectTimeFragment;
import com.lanrador.gsd.utils.DateUtils;
import com.lanrador.gsd.utils.SpUtil;
import com.lanrador.gsd.utils.ToastUtils;
import com.lanrador.gsd.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class QuickSubscribActivity extends BaseWhiteBarActivity {

    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.store_info)
    TextView store_info;
    @BindView(R.id.info)
    TextView pro_info;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.phone)
    EditText phone;

    /**
     * Launch extra pro_info: index 0 is the project name and index 1 its ids. It is read only when
     * contact details came with the intent and proname did not.
     */
    private String[] pro_infos;
    /**
     * One fragment per entry in title, in tab order, so a page index picks out both its fragment
     * and its date.
     */
    private List<Fragment> fragmentList;
    private SelectTimeFragment mFragment;
    private List<DateBean> title;
    private String reservationDate; //预约日期
    /**
     * Set by select. While it is null, click refuses to submit.
     */
    private String mTimeId;
    private String mTimeDesc;
    private String customerPhone;
    private String customerName;
    private Dialog dialog;
    private String selectProName;
    /**
     * itemId is the raw itemId extra, passed on to the store picker. itemIds is the project id
     * string actually sent to the fragments and to the order.
     */
    private String itemId;
    private String mStoreName;
    private String mSid;
    private String couponId;
    private String itemName;
    private int currentPos = 0;
    /**
     * Order type sent to uploadOrder. It is replaced by the type extra only when a project name
     * came with the intent.
     */
    private String type = "2";

    @Override
    public int initLayoutId() {
        return R.layout.activity_quick_subscrib;
    }

    private String itemIds;

    @Override
    public void initData() {
        super.initData();
        title = DateUtils.getTwoWeekDate();
        // Until select runs, the booking date defaults to the first date in the list.
        reservationDate = title.get(0).dateNum;
        itemName = getIntent().getStringExtra("proname");
        itemId = getIntent().getStringExtra("itemId");
        mStoreName = getIntent().getStringExtra("store_name");
        mSid = getIntent().getStringExtra("sid");
        pro_infos = getIntent().getStringArrayExtra("pro_info");
        customerName = getIntent().getStringExtra("user_name");
        customerPhone = getIntent().getStringExtra("user_phone");
        couponId = getIntent().getStringExtra("couponId");
        initTabs(title.size());
        BaseViewNoTitleViewpager2 adapter = new BaseViewNoTitleViewpager2(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(adapter);
        // The limit equals the number of pages, so every day's fragment stays alive and any entry
        // of fragmentList can be used for any page.
        mViewPager.setOffscreenPageLimit(title.size());
        // Tabs only exist after this call, so the loop that decorates them must come after it.
        tablayout.setupWithViewPager(mViewPager);
        //为每个日期Tab设置自定义视图和点击事件
        for (int i = 0; i < tablayout.getTabCount(); i++) {
            TabLayout.Tab tab = tablayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getCustomView(i));
                if (tab.getCustomView() != null) {
                    // The custom view's parent is the tab's clickable view. Tagging it with the
                    // index lets mTabOnClickListener find the matching fragment.
                    View tabView = (View) tab.getCustomView().getParent();
                    tabView.setTag(i);
                    tabView.setOnClickListener(mTabOnClickListener);
                }
            }
        }
    }

    private void initTabs(int size) {
        fragmentList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            // Each fragment gets only its date and "order" here. The store and project ids are
            // pushed later through setStoreItemId.
            mFragment =SelectTimeFragment.newInstance(title.get(i).dateNum, "", "", "","order");
            fragmentList.add(mFragment);
        }
    }

    private View.OnClickListener mTabOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The index tag set in initData gives the page position.
            int position = (int) v.getTag();
            currentPos = position;
            SelectTimeFragment itemFragment = (SelectTimeFragment) fragmentList.get(position);
            // The tapped day's fragment gets the current store and items.
            itemFragment.setStoreItemId(mSid, itemIds);
        }
    };

    @Override
    public void initView() {
        super.initView();
        // && binds tighter than ||, so this means (name and phone both given) or proname given.
        // With proname, the first inner branch runs whatever contact extras exist. With both
        // contact extras and no proname, the else branch runs. Otherwise the customer info is
        // fetched. These fields are filled by initData, so this relies on initData having run
        // first.
        if (customerName != null && customerPhone != null || itemName != null) {
            if (itemName != null) {
                getCustomerInfo();
                itemIds = itemId;
                pro_info.setText(itemName);
                type = getIntent().getStringExtra("type");
            } else {
                // In this case the pro_info extra must hold at least two entries.
                itemIds = pro_infos[1];
                selectProName = pro_infos[0];
                // The day fragments are attached on the pager's first layout, after this.
                mViewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        getTime(mSid, itemIds);
                    }
                });
                pro_info.setText(selectProName);
                store_info.setText(mStoreName);
                name.setText(customerName);
                phone.setText(customerPhone);
            }
        } else {
            getCustomerInfo();
        }
        setTitleBarTitle(R.drawable.back, getString(R.string.quick_subscrib), "");
    }

    private View getCustomView(int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.select_time_indicator_red_name, null);
        TextView tv = (TextView) view.findViewById(R.id.name);
        TextView tv1 = (TextView) view.findViewById(R.id.name1);
        tv.setText(title.get(i).weekName);
        String date = title.get(i).dateNum;
        // Shows the text after the first dash, which is the month and day for a year-month-day
        // value. With no dash, indexOf returns -1, index becomes 0, and the whole string is shown.
        int index = date.indexOf("-") + 1;
        String subDate = date.substring(index);
        tv1.setText(subDate);
        return view;
    }

    @Override
    public void finishActivity() {
        super.finishActivity();
    }

    @OnClick({R.id.ok, R.id.rl_select, R.id.rl_btn})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ok:
                // Name and phone are read fresh from the inputs and trimmed. The checks then run
                // in the order store, project, time, name, empty phone, phone format, and the
                // first one that fails shows its toast and stops.
                customerPhone = phone.getText().toString().trim();
                customerName = name.getText().toString().trim();
                if (mSid == null) {
                    ToastUtils.showShort(mContext, getString(R.string.select_store_tip));
                } else if (itemIds == null) {
                    ToastUtils.showShort(mContext, getString(R.string.select_project_tip));
                } else if (mTimeId == null) {
                    ToastUtils.showShort(mContext, getString(R.string.select_subscrib_time));
                } else if (customerName.isEmpty()) {
                    ToastUtils.showShort(mContext, getString(R.string.input_name));
                } else if (customerPhone.isEmpty()) {
                    ToastUtils.showShort(mContext, getString(R.string.input_phone));
                } else if (!Utils.isPhoneNumber(customerPhone)) {
                    ToastUtils.showShort(mContext, getString(R.string.phone_error));
                } else {
                    upload(customerPhone);
                }
                break;
            case R.id.rl_btn:
                Intent intent = new Intent(this, SelectStoreActivity.class);
                // The store picker gets the itemId extra, which is null unless the screen was
                // opened with one.
                intent.putExtra("itemId", itemId);
                startActivityForResult(intent, 1000);
                break;
            case R.id.rl_select:
                // The project can only be changed when the launch intent did not fix one. A store
                // must be chosen first, because the project picker is given its sid.
                if (itemName == null) {
                    if (mStoreName == null) {
                        ToastUtils.showShort(mContext, getString(R.string.select_store_tip));
                    } else {
                        Intent intent1 = new Intent(this, SelectProjectActivity.class);
                        intent1.putExtra("sid", mSid);
                        startActivityForResult(intent1, 2000);
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches read extras from data, so they expect a result intent whenever the result
        // is RESULT_OK.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            mStoreName = data.getStringExtra("name");
            store_info.setText(mStoreName);
            mSid = data.getStringExtra("sid");
            // Slots are requested only once both store and project are known, so whichever is
            // chosen second triggers getTime.
            if (itemIds != null)
                getTime(mSid, itemIds);
        } else if (requestCode == 2000 && resultCode == RESULT_OK) {
            selectProName = data.getStringExtra("str");
            itemIds = data.getStringExtra("ids");
            pro_info.setText(selectProName);
            if (mSid != null)
                getTime(mSid, itemIds);
        }
    }

    private void getTime(String sid, String itemIds) {
        // Only the fragment of the page shown now is updated. Other days get the ids when their
        // tab is tapped.
        SelectTimeFragment itemFragment = (SelectTimeFragment) fragmentList.get(mViewPager.getCurrentItem());
        itemFragment.setStoreItemId(sid, itemIds);

    }

    private void getCustomerInfo() {
        showLoading();
        CustomerApiService req = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        req.getCustomerInfo(SpUtil.getString(mContext, "user_id"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CustomerInfoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CustomerInfoBean value) {
                        // Any other code is ignored without a message. When data is null, the
                        // inputs are left unchanged and both fields become empty strings.
                        if (value.code.equals("100")) {
                            if (value.data != null) {
                                customerName = value.data.customerName;
                                customerPhone = value.data.customerPhone;
                                name.setText(customerName);
                                phone.setText(customerPhone);
                            } else {
                                customerName = "";
                                customerPhone = "";
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });
    }

    /**
     * Inside this method the phone parameter hides the EditText field of the same name, so only
     * the string is in scope.
     */
    private void upload(String phone) {
        showLoading();
        CustomerApiService service = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        // reservationDate, mTimeDesc and mTimeId are the values stored by the last select call,
        // and customerName is the trimmed input from click.
        service.uploadOrder("3", mSid, itemIds, reservationDate, mTimeDesc, mTimeId, phone,
                customerName, type, SpUtil.getString(mContext, "user_id"),couponId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ConfirmOrderBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ConfirmOrderBean value) {
                        if(value.code.equals("100")){
                            // A flag of "1" only shows a toast. A flag of "2" opens
                            // PayorderActivity with the order code, item name and original amount.
                            // With any flag, the screen then closes.
                            if (value.data.flag.equals("1")) {
                                ToastUtils.showShort(mContext, "预约成功");
                            } else if (value.data.flag.equals("2")) {
                                Intent intent = new Intent(mContext, PayorderActivity.class);
                                intent.putExtra("orderCode", value.data.orderCode);
                                intent.putExtra("itemName", value.data.itemName);
                                intent.putExtra("price", value.data.originalAmount);
                                startActivity(intent);
                            }
                            finish();
                        }else{
                            // For any other code, the server message is shown and the form stays
                            // open for another try.
                            ToastUtils.showShort(mContext, value.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        ToastUtils.showShort(mContext, "预约失败");
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });
    }

    /**
     * Stores the chosen slot and its day. Submitting requires mTimeId to be set.
     */
    public void select(String timeId, String timeDesc) {
        mTimeId = timeId;
        mTimeDesc = timeDesc;
        // The date comes from the page showing when select runs, not from the last tapped tab.
        // Example: with page 3 in view, reservationDate becomes title.get(3).dateNum.
        reservationDate = title.get(mViewPager.getCurrentItem()).dateNum;
    }


}
