/*
 * Lets the user write a diary entry, pick its category and, in the default mode, a project, attach
 * pictures, and publish it. When a diary arrives in the intent, the same form updates that diary
 * instead. A picked picture goes through a permission check, the picker, compression and a base64
 * upload. Each upload's URL lands in webUrlList at the same index as its picture in localImagList,
 * so both lists must stay the same length for removal and lookup to hit the right entries. The
 * title-bar action validates the form, sends the joined URLs with publish or update, and opens the
 * result screen on success.
 */
package com.lanrador.gsd.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lvfq.pickerview.OptionsPickerView;
import com.lanrador.gsd.R;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.bean.CommonBeanResult;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.bean.ReleaseDiaryBean;
import com.lanrador.gsd.bean.UploadPicResult;
import com.lanrador.gsd.net.CustomerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.utils.ImageCompressUtils;
import com.lanrador.gsd.utils.SpUtil;
import com.lanrador.gsd.utils.ToastUtils;
import com.lanrador.gsd.utils.Utils;
import com.lanrador.gsd.wdiget.GridImageView;
import com.lanrador.gsd.wdiget.GridImageViewAdapter;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 发布日记页面
 */
public class ReleaseDiaryActivity extends BaseWhiteBarActivity {
    @BindView(R.id.pic_grid)
    GridImageView grid_imag;
    @BindView(R.id.type_name)
    TextView name;
    @BindView(R.id.edit_comment)
    EditText etComment;
    @BindView(R.id.project_consum_info)
    TextView project_consum_info;
    @BindView(R.id.rl_select)
    RelativeLayout rlProject;

    /**
     * The diary being edited; non-null puts the screen in edit mode (see isEditDiary), and null
     * means a new diary.
     */
    private ReleaseDiaryBean.DataBean data;
    /**
     * cateId is the chosen category code, itemId holds the ids returned by the project picker, and
     * commentType is "1" or "0"; rightTitleClick checks all three before sending.
     */
    private String cateId, itemId, commentType;
    /**
     * The intent's "type" extra. Any non-null value hides the project row, but only "found" sets
     * commentType to "0".
     */
    private String flag;
    private static final String TAG = "ReleaseDiaryActivity";
    /**
     * The pictures the grid shows: in edit mode the diary's URLs first, then the local file paths
     * picked here. Their count is passed to the picker as "size".
     */
    private List<String> localImagList = new ArrayList<>();
    /**
     * These are server URLs of uploaded images, at the places of their pictures in localImagList
     * (null while a picture's upload has not answered). This list, not localImagList, is what
     * publish and update send.
     */
    private List<String> webUrlList = new ArrayList<>();
    /**
     * typeList and typeName are filled together from the cached category JSON. The picker shows
     * typeName, and getCateId maps a picked name back to its code through typeList.
     */
    private List<ComplexBean.DataBean> typeList = new ArrayList<>();
    private ArrayList<String> typeName = new ArrayList<>();

    /**
     * Request code for the camera and storage permission request, passed to AndPermission and
     * answered in permissionListener.
     */
    public static final int REQUEST_CODE_PERMISSION_CAMERA = 2000;


    @Override
    public int initLayoutId() {
        return R.layout.activity_release_diary;
    }

    @Override
    public void initData() {
        super.initData();
        data = getIntent().getParcelableExtra("data");
        flag = getIntent().getStringExtra("type");
        // A missing or any other value gives "1", which makes a project required in
        // rightTitleClick; "found" gives "0", where no project is checked.
        if (flag == null || !flag.equals("found")) {
            commentType = "1";
        } else {
            commentType = "0";  //发现
        }

    }

    @Override
    public void initView() {
        super.initView();
        // In edit mode the grid, text and category are filled from the diary before the adapter is
        // set.
        if (isEditDiary()) {
            setTitleBarTitle(R.drawable.off, getString(R.string.edit_diary), getString(R.string.release));
            showView();
        } else {
            setTitleBarTitle(R.drawable.off, getString(R.string.release_diary), getString(R.string.release));

        }
        // Any type extra hides the project row, even a value other than "found".
        if (flag != null) {
            rlProject.setVisibility(View.GONE);
        }

        setRightTextColor(getResources().getColor(R.color.main_theme_color));
        grid_imag.setAdapter(new GridImageViewAdapter() {

            @Override
            protected void onDisplayImage(Context context, ImageView imageView, Object path) {
                String pathUrl = "";
                if (((String) path).contains("http")) {
                    pathUrl = (String) path;
                } else {
                    pathUrl = "file://" + (String) path;
                }

                Glide.with(context).load(pathUrl).centerCrop().into(imageView);
            }

            @Override
            protected void onAddClick(Context context, List list) {
                // From API 23 on, camera and storage permissions are checked at runtime first;
                // older versions go straight to the picker.
                if (Build.VERSION.SDK_INT >= 23) {//6.0或更高系统特殊处理
                    checkPermission(REQUEST_CODE_PERMISSION_CAMERA);
                } else {
                    skipToSelectPic();
                }
            }

            @Override
            protected int getShowStyle() {
                return 1;
            }

            @Override
            protected void onItemImageClick(Context context, int index, List list) {
                // Opens the gallery on the tapped picture, passing the grid's whole list and the
                // tapped index.
                Intent intent = new Intent(mContext, ImagGallryActivity.class);
                intent.putStringArrayListExtra("list", (ArrayList<String>) list);
                intent.putExtra("pos", index);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public void initListener() {
        super.initListener();
        grid_imag.setOnClick(new GridImageView.OnClick() {
            @Override
            public void onDel(int position) {
                // The grid shows localImagList; its uploaded URL (once there) goes too. delPic
                // reads the URL at this position when it is called, so it must run before the
                // removal.
                if (webUrlList.get(position) != null) {
                    delPic(position);
                }
                // Removing the same index from both lists keeps them aligned. With [a,b,c] and
                // [u1,null,u3], deleting position 1 gives [a,c] and [u1,u3].
                webUrlList.remove(position);
                localImagList.remove(position);


            }
        });


    }

    private boolean isEditDiary() {
        if (data != null) {
            return true;
        }
        return false;
    }

    /**
     * Puts the diary's image URLs in both lists, so in edit mode each existing picture already
     * counts as uploaded and index i matches in both.
     */
    private void showView() {
        webUrlList.clear();
        for (ReleaseDiaryBean.DataBean.DiaryImageListBean bean : data.diaryImageList) {
            webUrlList.add(bean.imageUrl);
        }
        localImagList.addAll(webUrlList);

        grid_imag.setImageData(localImagList, true);
        etComment.setText(data.content);
        name.setText(data.categoryName);
        cateId = data.categoryId;
    }

    /**
     * rl_select opens the single-choice project picker with the shop id, and its answer returns to
     * onActivityResult as request 2000. rl_item shows the category picker.
     */
    @OnClick({R.id.rl_select, R.id.rl_item})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.rl_select:
                Intent selectPro = new Intent(this, SelectProjectActivity.class);
                selectPro.putExtra("sid", Utils.getShopId(mContext));
                selectPro.putExtra("type", "single");
                startActivityForResult(selectPro, 2000);

                break;

            case R.id.rl_item:
                // Categories are parsed from the cached JSON only while typeName is empty. Without
                // a cache, the picker opens with whatever typeName holds.
                if (typeName.isEmpty() && !SpUtil.getString(mContext, "found_cate_json").isEmpty()) {

                    getTypeList();
                } else {
                    showSelect();
                }

                break;
        }
    }

    /**
     * Checks run in order, and the first failure shows its toast: empty text, no category, no
     * project while commentType is "1", then no uploaded picture. Only a form that passes all four
     * checks is sent.
     */
    @Override
    public void rightTitleClick() {
        super.rightTitleClick();
        String content = etComment.getText().toString().trim();
        if (content.isEmpty()) {
            ToastUtils.showShort(mContext, getString(R.string.input_content));

        } else if (cateId == null) {
            ToastUtils.showShort(mContext, getString(R.string.select_diary_type));

        } else if (itemId == null && commentType.equals("1")) {
            ToastUtils.showShort(mContext, getString(R.string.select_project_tip));

        } else if (Collections.frequency(webUrlList, null) == webUrlList.size()) {
            ToastUtils.showShort(mContext, getString(R.string.select_pic));

        } else {
            if(isEditDiary()){
                updateDiary(content);

            }else {
                release(content);

            }


        }
    }

    private void release(String content) {
        showLoading();
        CustomerApiService req = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        // Publishes with the stored manager id, the category, the type, the text, the shop id, the
        // project ids (null when no project is needed) and the comma-joined URLs.
        req.releaseMyDiary(SpUtil.getString(mContext, "manager_id"), cateId, commentType, content, Utils.getShopId(mContext), itemId, getImagStr()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonBeanResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CommonBeanResult value) {
                        // Code "100" means success: the new diary's id and category go to the
                        // result screen, and this screen closes. Any other code shows the server's
                        // message.
                        if (value.code.equals("100")) {
                            Intent intent = new Intent(mContext, ReleaseDiaryResultActivity.class);
                            intent.putExtra("did", value.data.diaryId);
                            intent.putExtra("cate", value.data.categoryId);
                            startActivity(intent);
                            finishActivity();
                        } else {
                            ToastUtils.showShort(mContext, value.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Loading is hidden on both error and completion. An error also shows
                        // its message.
                        hideLoading();
                        ToastUtils.showShort(mContext, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });
    }

    /**
     * This joins the uploaded URLs with commas and drops the trailing one, e.g. ["a",null,"b"]
     * gives "a,b". rightTitleClick ensures one is there before this runs.
     */
    private String getImagStr() {

        StringBuilder sb = new StringBuilder();
        for (String url : webUrlList) {
            if (url != null) {
                sb.append(url + ",");
            }
        }
        String str = sb.toString();
        return str.substring(0, str.length() - 1);
    }

    private void updateDiary(String content) {
        showLoading();

        CustomerApiService req = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        // An update sends the diary's id in place of the shop and project ids; its success
        // handling matches release.
        req.updateDiary(SpUtil.getString(mContext, "manager_id"), data.diaryId, cateId, commentType, content, getImagStr()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonBeanResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CommonBeanResult value) {
                        if (value.code.equals("100")) {
                            Intent intent = new Intent(mContext, ReleaseDiaryResultActivity.class);
                            intent.putExtra("did", value.data.diaryId);
                            intent.putExtra("cate", value.data.categoryId);
                            startActivity(intent);
                            finishActivity();
                        } else {
                            ToastUtils.showShort(mContext, value.message);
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
     * path is the compressed file sent as base64. picked is the path chosen in the picker and
     * finds the picture's index when the answer arrives, because indexes may shift if pictures are
     * removed in the meantime.
     */
    private void uploadFile(String path, String picked) {
        // Each upload shows loading on its own and hides it on error or completion.
        showLoading();
        String base = Utils.imageToBase64(path);
        CustomerApiService req = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        req.uploadPic("3", base).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UploadPicResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UploadPicResult value) {
                        if (value.code.equals("100")) {
                            // Only a successful upload adds a URL, at its picture's place
                            // (unless the picture was removed meanwhile).
                            int place = localImagList.indexOf(picked);
                            if (place >= 0) {
                                webUrlList.set(place, value.data);
                            }
                        } else {
                            ToastUtils.showShort(mContext, value.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        ToastUtils.showShort(mContext, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });
    }

    /**
     * Asks the server to delete the URL at this position. The URL is read when the method is
     * called, so the entry must still be in the list. Only an answer other than "100" is shown to
     * the user.
     */
    private void delPic(int position){
        showLoading();
        CustomerApiService service = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        service.delPic("3",webUrlList.get(position)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonBeanResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CommonBeanResult value) {
                        if(!value.code.equals("100")){
                            ToastUtils.showShort(mContext,value.message);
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
    private void getTypeList() {
        String json = SpUtil.getString(mContext, "found_cate_json");
        // The cached JSON is parsed as a ComplexBean. Only code "100" fills the lists; otherwise
        // the picker still opens with the current names.
        ComplexBean bean = new Gson().fromJson(json, ComplexBean.class);
        if (bean.code.equals("100")) {
            typeName.clear();
            for (int i = 0; i < bean.data.size(); i++) {
                typeName.add(bean.data.get(i).itemName);
            }
            typeList.addAll(bean.data);

        }
        showSelect();
    }

    private void showSelect() {
        OptionsPickerView pickerView = new OptionsPickerView(mContext);
        pickerView.setPicker(typeName);
        //是否循环
        pickerView.setCyclic(false);
        //是否可以点击外面取消
        pickerView.setCancelable(true);
        pickerView.setTextSize(16.0f);
        pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 is the index of the picked name in typeName. Its code is looked up by
                // name, so for duplicate names the first match wins.
                String itemName = typeName.get(options1);
                cateId = getCateId(itemName);
                name.setText(itemName);
            }
        });
        pickerView.show();


    }

    /**
     * Searches typeList in order by item name. It returns null when no bean matches, which leaves
     * cateId null so that rightTitleClick asks for a category.
     */
    private String getCateId(String itemName) {
        for (ComplexBean.DataBean bean : typeList) {
            if (bean.itemName.equals(itemName)) {
                return bean.itemCode;
            }
        }
        return null;
    }

    /**
     * Answers the runtime request started in checkPermission: a grant opens the picker, and a
     * denial shows a toast.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            switch (requestCode) {
                case REQUEST_CODE_PERMISSION_CAMERA: {
                    skipToSelectPic();
                    break;
                }
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            switch (requestCode) {
                case REQUEST_CODE_PERMISSION_CAMERA: {
                    ToastUtils.showShort(mContext,
                            getResources().getString(R.string.not_camera_permission));
                    break;
                }
            }
        }

    };

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void checkPermission(int permissionType) {
        switch (permissionType) {
            case REQUEST_CODE_PERMISSION_CAMERA: {
                // The request is skipped only when both camera and storage are already granted;
                // otherwise both are requested and the listener decides what happens.
                if (!AndPermission.hasPermission(mContext, Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AndPermission.with(this)
                            .requestCode(REQUEST_CODE_PERMISSION_CAMERA)
                            .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .callback(permissionListener)
                            .start();
                } else {
                    skipToSelectPic();

                }
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1000 is the image picker and 2000 the project picker; each is handled only on
        // RESULT_OK.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            ArrayList<String> newList = data.getStringArrayListExtra("list");
            localImagList.addAll(newList);
            // Each new picture gets a null URL slot so both lists keep the same length. With 2
            // existing pictures and 3 picked, localImagList has 5 entries and webUrlList is
            // [u1,u2,null,null,null].
            webUrlList.addAll(Collections.nCopies(newList.size(), (String) null));
            grid_imag.setImageData(localImagList, true);
            if(!newList.isEmpty()){
                // Only a non-empty pick is compressed and uploaded; the grid already shows the
                // local files.
                compressPic(newList);
            }

        } else if (requestCode == 2000 && resultCode == RESULT_OK) {
            String proName = data.getStringExtra("str");
            project_consum_info.setText(proName);
            // The project name is displayed, and its ids are kept as itemId for publishing.
            itemId = data.getStringExtra("ids");

        }
    }

    /**
     * Compresses each picked file into the imag_thum cache directory and starts uploads only once
     * all of them have succeeded. If a compression fails, its error is shown and pathList never
     * reaches the picked count, so nothing from that batch is uploaded.
     */
    private void compressPic(ArrayList<String> path){
        List<String> pathList = new ArrayList<>();

        Luban.with(this)
                .load(path)
                .ignoreBy(100)
                .setTargetDir(ImageCompressUtils.getPhotoCacheDir(mContext, "imag_thum").getAbsolutePath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        pathList.add(file.getAbsolutePath());
                        if(pathList.size() == path.size()){
                            // Files come back in the order given, so the i-th is the i-th picked.
                            for (int i = 0; i < pathList.size(); i++) {
                                uploadFile(pathList.get(i), path.get(i));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(mContext, e.getMessage());
                    }
                }).launch();


    }

    private void skipToSelectPic() {
        Intent intent = new Intent(this, SelectImagActivity.class);
        // The current picture count goes to the picker as "size", and its result returns to
        // onActivityResult as request 1000.
        intent.putExtra("size", localImagList.size());
        startActivityForResult(intent, 1000);
    }

}
