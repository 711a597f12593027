/*
 * Edits the signed-in user's profile: nickname, sex, birthday, interest tags and head image.
 * initView fills the form from values cached through SpUtil, and the interest list and its
 * selected positions come from two cached strings. Tapping the right title button sends all fields
 * in one request. When the server answers code "100", the screen finishes with RESULT_OK so the
 * caller can reload the cache. The head image takes a separate path: the bottom dialog hands
 * camera or album picks to the presenter, onActivityResult routes the photo through cropping, and
 * the cropped file is uploaded at once, apart from the save.
 */
package com.lanrador.gsd.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lvfq.pickerview.TimePickerView;
import com.lanrador.gsd.R;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.bean.CommonBean;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.bean.UserInfoBean;
import com.lanrador.gsd.net.CustomerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.presenter.impl.SelfInfoPresenterImpl;
import com.lanrador.gsd.utils.CropImageUtils;
import com.lanrador.gsd.utils.SpUtil;
import com.lanrador.gsd.utils.ToastUtils;
import com.lanrador.gsd.utils.Utils;
import com.lanrador.gsd.wdiget.BottomDialog;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class SelfInfoActivity extends BaseWhiteBarActivity implements BottomDialog.OnBottomMenuItemClickListener {

    @BindView(R.id.edit_account)
    TextView account;
    @BindView(R.id.edit_name)
    EditText edit_name;
    @BindView(R.id.select_female)
    CheckBox select_female;
    @BindView(R.id.select_male)
    CheckBox select_male;
    @BindView(R.id.select_birthday)
    TextView birthday;
    @BindView(R.id.imag)
    ImageView imag;
    @BindView(R.id.flow_layout)
    TagFlowLayout flow_layout;

    /**
     * 1 means male and 2 means female, as set by the sex buttons and read from the cache with 1 as
     * the default; any other cached value lights neither button but is still sent on save.
     */
    private int preSex = 1;

    /**
     * Birthday in yyyy-MM-dd form from the date picker, or the cached string until the user picks
     * one; it is sent unchanged on save.
     */
    private String birth = "";
    private String nick = "";
    private String phone = "";
    private BottomDialog bottomDialog;
    private SelfInfoPresenterImpl mPresenter;
    public final static int REQUEST_CODE_PERMISSION_STORAGE = 1000;
    public final static int REQUEST_CODE_PERMISSION_CAMERA = 2000;
    /**
     * Zero-based positions into tagsbeanList of the selected interest tags; the set holds each
     * position once, so a tap is a plain add or remove.
     */
    private Set<Integer> selectPos = new HashSet<>();
    /**
     * Interest tags decoded from the cached JSON; their order defines the positions stored in
     * selectPos.
     */
    private List<UserInfoBean.DataBean.InterestListBean> tagsbeanList = new ArrayList<>();

    @Override
    public int initLayoutId() {
        return R.layout.activity_self_info;
    }

    @Override
    public void init() {
        super.init();
        mPresenter = new SelfInfoPresenterImpl(this);
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, getString(R.string.self_info), getString(R.string.conserve));
        setRightTextColor(getResources().getColor(R.color.red));
        nick = SpUtil.getString(mContext, "nick_name");
        phone = SpUtil.getString(mContext, "phone");
        edit_name.setText(nick);
        account.setText(phone);

        preSex = SpUtil.getInt(mContext, "sex", 1);
        if (preSex == 1)
            select_male.setSelected(true);
        else if (preSex == 2)
            select_female.setSelected(true);
        birth = SpUtil.getString(mContext, "birthday");
        birthday.setText(birth);
        Glide.with(mContext).load(SpUtil.getString(mContext, "head_imag_url"))
                .dontAnimate().placeholder(R.drawable.head_def).into(imag);

        showIntersetTag();

        // The three ids are the album, camera and cancel items; taps on them reach
        // onBottomMenuItemClick.
        bottomDialog = new BottomDialog(this, R.layout.dialog_photo_bottom_layout,
                new int[]{R.id.pick_photo_album, R.id.pick_photo_camera, R.id.pick_photo_cancel});
        bottomDialog.setOnBottomMenuItemClickListener(this);
    }

    /**
     * Builds the tag list and its pre-selection from two cache entries: "my_interest_tag" holds
     * comma-separated ids and "intresting_json" holds the full tag list. For example, "3,5"
     * selects positions 2 and 4. An empty string splits to one empty item, which is skipped, and a
     * non-numeric item makes parseInt throw. Each position must fall inside the decoded list,
     * because getIntersetids later reads the list at every position.
     */
    private void showIntersetTag() {
        String json = SpUtil.getString(mContext, "intresting_json");
        String[] tagidArray = SpUtil.getString(mContext, "my_interest_tag").split(",");
        // stored tag ids are 1-based, positions in the list are 0-based
        for (int i = 0; i < tagidArray.length; i++) {
            if (!tagidArray[i].isEmpty())
                selectPos.add(Integer.parseInt(tagidArray[i]) - 1);
        }

        // Gson yields null for an empty JSON string, so the list is cleared and then filled only
        // from a non-null result.
        List<UserInfoBean.DataBean.InterestListBean> data = new Gson().fromJson(json,
                new TypeToken<List<UserInfoBean.DataBean.InterestListBean>>() {
                }.getType());
        tagsbeanList.clear();
        if (data != null) tagsbeanList.addAll(data);
        if (tagsbeanList != null) {

            TagAdapter adapter = new TagAdapter<UserInfoBean.DataBean.InterestListBean>(tagsbeanList) {
                @Override
                public View getView(FlowLayout parent, int position, UserInfoBean.DataBean.InterestListBean bean) {
                    TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.comment_selectable_tag_layout, flow_layout, false);
                    tv.setText(bean.itemName);
                    return tv;
                }
            };
            // Each tap flips the tapped position in the set and pushes the whole set back to the
            // adapter, so the highlighted tags always match selectPos.
            flow_layout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int pos, FlowLayout parent) {
                    if (selectPos.contains(pos)) selectPos.remove(pos);
                    else selectPos.add(pos);
                    adapter.setSelectedList(selectPos);
                    return false;
                }
            });

            adapter.setSelectedList(selectPos);
            flow_layout.setAdapter(adapter);
        }
    }

    @Override
    public void finishActivity() {
        super.finishActivity();
    }

    @Override
    public void rightTitleClick() {
        super.rightTitleClick();
        // The name is trimmed, so a name of only spaces counts as empty and blocks the save.
        String nickname = edit_name.getText().toString().trim();
        if (nickname.isEmpty()) {
            ToastUtils.showShort(mContext, "用户昵称不能为空");
        } else {
            changeUserInfo(nickname);
        }
    }

    /**
     * Sends the user id, preSex, nickname, birth and the tag codes in one request on the io
     * scheduler and handles the reply on the main thread. Code "100" sets RESULT_OK and closes the
     * screen. Any other code leaves the screen open with no message, while onError shows a failure
     * toast. The loading view is hidden by onError or by onComplete.
     */
    private void changeUserInfo(String nickname) {
        showLoading();
        CustomerApiService req = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        req.changeUserInfo(SpUtil.getString(mContext, "user_id"),
                preSex,
                nickname,
                birth, getIntersetids())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ComplexBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ComplexBean value) {
                if (value.code.equals("100")) {
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                ToastUtils.showShort(mContext, "保存失败");
            }

            @Override
            public void onComplete() {
                hideLoading();
            }
        });
    }

    /**
     * Joins the itemCode of each selected tag with commas and drops the last comma. Positions {2,
     * 4} with codes "7" and "9" give "7,9", and an empty selection gives "". The order follows the
     * HashSet's iteration, not the order of taps.
     */
    private String getIntersetids() {
        StringBuilder sb = new StringBuilder();
        for (Integer pos : selectPos) {
            sb.append(tagsbeanList.get(pos).itemCode + ",");
        }
        String str = sb.toString();
        return str != null && str.isEmpty() ? "" : sb.toString().substring(0, sb.toString().length() - 1);
    }

    /**
     * Uploads the cropped image, together with the user id, as the multipart field "file" with an
     * octet-stream body. On code "100" the ImageView shows the local file, decoded again; the
     * cached head image URL is not updated here. A failure only hides the loading view.
     */
    private void changeHeadImag(String path) {
        showLoading();
        File file = new File(path);
        CustomerApiService req = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));

        req.changeHeadImag(filePart, SpUtil.getString(mContext, "user_id")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CommonBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonBean value) {
                if (value.code.equals("100")) {
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    imag.setImageBitmap(bitmap);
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
     * imag_clear empties the name field, edit opens the photo dialog, the sex items update preSex,
     * and select_birthday opens the date picker.
     */
    @OnClick({R.id.edit, R.id.select_female, R.id.select_male,
            R.id.select_birthday, R.id.imag_clear})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.imag_clear:
                edit_name.setText("");
                break;
            case R.id.edit:
                bottomDialog.show();
                break;
            case R.id.select_female:
                // The selected state, not the checked state, marks the sex choice, so each branch
                // unlights the other button itself to keep exactly one lit.
                preSex = 2;
                select_male.setSelected(false);
                select_female.setSelected(true);
                break;
            case R.id.select_male:
                preSex = 1;
                select_male.setSelected(true);
                select_female.setSelected(false);
                break;
            case R.id.select_birthday:
                selectTime();
                break;
        }
    }


    /**
     * Opens a year-month-day picker; the chosen date replaces birth and the label, and it reaches
     * the server only on the next save.
     */
    private void selectTime() {
        String format = "yyyy-MM-dd";
        TimePickerView.Type pickerType = TimePickerView.Type.YEAR_MONTH_DAY;
        Utils.alertTimerPicker(this, pickerType, format, new Utils.TimerPickerCallBack() {
            @Override
            public void onTimeSelect(String date) {
                birth = date;
                birthday.setText(birth);
            }
        });
    }

    /**
     * Camera and album items go to the presenter; any other id, such as cancel, takes no action
     * here.
     */
    @Override
    public void onBottomMenuItemClick(BottomDialog dialog, View view) {
        switch (view.getId()) {
            case R.id.pick_photo_camera:
                mPresenter.tackPhoto();
                break;
            case R.id.pick_photo_album:
                mPresenter.selectPhoto();
                break;
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CropImageUtils calls back through the listener: a photo that was taken or picked is sent
        // on to cropping, and only a cropped path is uploaded through changeHeadImag.
        CropImageUtils.getInstance().onActivityResult(this, requestCode, resultCode, data, new CropImageUtils.OnResultListener() {
            @Override
            public void takePhotoFinish(String path) {
                CropImageUtils.getInstance().cropPicture(SelfInfoActivity.this, path);
            }

            @Override
            public void selectPictureFinish(String path) {
                CropImageUtils.getInstance().cropPicture(SelfInfoActivity.this, path);
            }

            @Override
            public void cropPictureFinish(String path) {
                changeHeadImag(path);
            }
        });
    }
}
