/*
 * Shows one diary for checking: a header, its images and its comments in a single RecyclerView,
 * and lets the user delete the diary or pass it. The intent supplies the diary id and a status.
 * initView builds the adapter over the headInfo, imagList and commentList collections, which the
 * network callbacks later clear and refill in place before calling notifyDataSetChanged. The
 * header loads once from initView, while comments reload on every onResume. Delete and pass each
 * go through a confirmation dialog, and on success they set RESULT_OK and close the screen.
 */
package com.lanrador.gsd.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.CheckDiaryDetailAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.bean.CommonBeanResult;
import com.lanrador.gsd.bean.DiaryDetailBean;
import com.lanrador.gsd.bean.DiaryDetailCommentBean;
import com.lanrador.gsd.net.CustomerApiService;
import com.lanrador.gsd.net.ManagerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.utils.LogUtil;
import com.lanrador.gsd.utils.SpUtil;
import com.lanrador.gsd.utils.ToastUtils;
import com.lanrador.gsd.wdiget.CustomNormalDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckDiaryDetailActivity extends BaseWhiteBarActivity{

    @BindView(R.id.recy)
    RecyclerView recy;
    /**
     * Row whose visibility is set from status in initView.
     */
    @BindView(R.id.ll_item)
    LinearLayout ll_item;
    private CheckDiaryDetailAdapter adapter;
    /**
     * Header fields keyed by name, every value kept as a string; filled by getHeadInfo and handed
     * to the adapter at construction.
     */
    private Map<String,String> headInfo = new HashMap<>();
    private ArrayList<DiaryDetailBean.DataBean.DiaryImageListBean> imagList = new ArrayList<>();
    private List<DiaryDetailCommentBean.DataBean> commentList = new ArrayList<>();
    private String diaryId;
    private String cateId;
    /**
     * Read from the "status" extra and 0 when the extra is absent; only the values 0 and 1 change
     * ll_item.
     */
    private int status;
    private String dcId;
    @Override
    public int initLayoutId() {
        return R.layout.activity_check_diary_detail;
    }

    @Override
    public void initData() {
        super.initData();
        // initView reads status and getHeadInfo sends diaryId, so these fields need to be set
        // before initView runs.
        diaryId = getIntent().getStringExtra("id");
        cateId = getIntent().getStringExtra("cate_id");
        status = getIntent().getIntExtra("status",0);
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back,getString(R.string.diary_detail),"");
        // The three collections are never reassigned after this, only cleared and refilled, so the
        // same instances stay shared with the adapter.
        adapter = new CheckDiaryDetailAdapter(mContext,headInfo,imagList,commentList);
        recy.setAdapter(adapter);
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.setFocusableInTouchMode(false);
        recy.setFocusable(false);
        // Status 0 shows the row and 1 hides it; any other value keeps the visibility from the
        // layout file.
        if (status == 0){
            ll_item.setVisibility(View.VISIBLE);
        }else if(status == 1){
            ll_item.setVisibility(View.GONE);
        }

        // The header is fetched only here, once per creation; comments are fetched in onResume so
        // they refresh on each return to the screen.
        getHeadInfo();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // This also runs on first display, so comments load alongside the header; each call
        // replaces the whole list rather than appending to it.
        getCommentList();
    }
    @OnClick({R.id.delete,R.id.pass})
    public void click(View view){
        switch (view.getId()){
            case R.id.delete:
                showTipDialog(100);
                break;
            case R.id.pass:
                showTipDialog(200);
                break;
        }
    }
    /**
     * The type code picks both the prompt and, in doRight, the action: 100 asks about deleting and
     * calls deleteDiary, 200 uses the check prompt and calls passThrough. Any other code gives an
     * empty message and a confirm button that only dismisses.
     */
    private void showTipDialog(int type){
        String msg = "";
        switch (type){
            case 100:
                msg = "确定要删除该日志吗？";
                break;
            case 200:
                msg = getString(R.string.diary_check_tip);
                break;
        }
        CustomNormalDialog dialog = new CustomNormalDialog(mContext, msg, mContext.getString(R.string.cancel), mContext.getString(R.string.ok));
        dialog.inite();
        dialog.setClicklistener(new CustomNormalDialog.ClickListenerInterface() {
            @Override
            public void doLeft() {
                dialog.dismiss();
            }

            @Override
            public void doRight() {
                switch (type){
                    case 100:
                        deleteDiary(diaryId);
                        break;
                    case 200:
                        passThrough(diaryId);
                        break;
                }
                // The dialog closes as soon as the request starts, not when it returns; the result
                // arrives later in that request's observer.
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * 头部信息
     */
    private void getHeadInfo() {
        showLoading();
        CustomerApiService req = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        // Sends the stored manager_id with diaryId; results are observed on the main thread so the
        // callbacks can change the collections and the adapter.
        req.getDiaryDetail(SpUtil.getString(mContext, "manager_id"),diaryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DiaryDetailBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DiaryDetailBean value) {
                        // Only code "100" counts as success; any other code leaves the previous
                        // header and images in place.
                        if (value.code.equals("100")) {
                            headInfo.clear();
                            // An exception inside this block is logged and skipped, so headInfo
                            // can be left partly filled while the image list below is still
                            // replaced.
                            try{
                                favorStatus = value.data.favoriteStatus;
                                favorCount = value.data.favoriteCount;
                                headInfo.put("content",value.data.content);
                                headInfo.put("nickname",value.data.nickname);
                                headInfo.put("createDate",value.data.createDate);
                                headInfo.put("headimgUrl",value.data.headimgUrl);
                                headInfo.put("commentCount",value.data.commentCount);
                                headInfo.put("browseCount",value.data.browseCount);
                                headInfo.put("concernedStatus",value.data.concernedStatus);
                                headInfo.put("favoriteCount",favorCount);
                                headInfo.put("type",value.data.type);
                                headInfo.put("diaryId",value.data.diaryId);
                                headInfo.put("favoriteStatus",favorStatus);
                                shopId = value.data.shopId;
                                userNickname = value.data.nickname;
                            }catch (Exception e){
                                LogUtil.e("error",e.toString());
                            }
                            imagList.clear();
                            imagList.addAll(value.data.diaryImageList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }

                    // The adapter refreshes only on completion, so after an error the screen keeps
                    // what it showed before; initPos() is called before each refresh here and in
                    // getCommentList.
                    @Override
                    public void onComplete() {
                        hideLoading();
                        adapter.initPos();
                        adapter.notifyDataSetChanged();
                    }
                });
    }
    /**
     * Set from the header response; shopId stays 0 until a successful load.
     */
    private String favorStatus;
    private String favorCount;
    private int shopId;
    private String userNickname;
    private String replyType;
    private String toUid;
    private String drId;
    /**
     * 获取日志评论列表
     */
    private void getCommentList() {
        CustomerApiService req = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        // The same fixed arguments 1 and 5 go with every call, so each reload repeats the same
        // request and replaces commentList with its result.
        req.getDiaryComment(SpUtil.getString(mContext, "manager_id"),diaryId,1,5)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DiaryDetailCommentBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DiaryDetailCommentBean value) {
                        if (value.code.equals("100")) {
                            commentList.clear();
                            commentList.addAll(value.data);
                        }
                    }

                    // Errors are ignored with no toast and no refresh, so the old comments stay on
                    // screen.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        adapter.initPos();
                        adapter.notifyDataSetChanged();
                    }
                });
    }
    /**
     * 删除日志
     */
    private void deleteDiary(String diaryId) {
        showLoading();
        CustomerApiService service = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        service.delDiary(diaryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonBeanResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CommonBeanResult value) {
                        // Any other code leaves the screen open with no message, unlike
                        // passThrough.
                        if (value.code.equals("100")) {
                            // The finish() override sets the same result.
                            setResult(RESULT_OK);
                            finish();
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
     * 审核日志
     */
    private void passThrough(String diaryId) {
        showLoading();
        // Unlike the other requests here, the pass call goes through ManagerApiService.
        ManagerApiService service = RetrofitManager.getInstance(mContext).createReq(ManagerApiService.class);
        service.passCheck(diaryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonBeanResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CommonBeanResult value) {
                        if (value.code.equals("100")) {
                            setResult(RESULT_OK);
                            finish();
                        }else {
                            // Failure codes show the server's message; network errors only hide
                            // the loading state.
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
    /**
     * Every exit through finish(), including a back press that reaches the default handling,
     * reports RESULT_OK. The caller therefore cannot tell a plain close from a delete or a pass by
     * the result code alone.
     */
    @Override
    public void finish() {
        setResult(RESULT_OK);
        super.finish();
    }
}
