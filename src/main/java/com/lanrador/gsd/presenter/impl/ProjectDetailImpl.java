/*
 * Loads a project's header, its first comment and a related item list, and adds or removes the
 * project from the user's collection, reporting each result to the project detail activity. Each
 * request runs on an IO thread, delivers on the main thread, and registers its subscription in one
 * CompositeDisposable, so dispose() ends them all. The three loaders fill their own list in onNext
 * and pass it to the activity in onComplete. The collect calls drive the loading indicator and the
 * collected state instead. For the loaders and cancelCollect, a code other than "100" shows the
 * server's message as a toast.
 */
package com.lanrador.gsd.presenter.impl;

import android.content.Context;

import com.lanrador.gsd.bean.CommentBean;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.bean.ProjectHeadBean;
import com.lanrador.gsd.net.CustomerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.presenter.ProjectDetailPresenter;
import com.lanrador.gsd.ui.activity.ProjectDeatilActivity;
import com.lanrador.gsd.utils.LogUtil;
import com.lanrador.gsd.utils.SpUtil;
import com.lanrador.gsd.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ProjectDetailImpl implements ProjectDetailPresenter {
    
    private static final String TAG = "ProjectDetailImpl";
    private final Context mContext;
    /**
     * One list per loader, reused across calls. Each list is cleared only when a "100" response
     * arrives, so after a rejected response the activity receives the previous contents again.
     */
    private List<ComplexBean.DataBean> dataList = new ArrayList<>();
    private List<ProjectHeadBean> projectInfo = new ArrayList<>();
    private List<CommentBean.DataBean> comment = new ArrayList<>();
    private ProjectDeatilActivity mProjectDeatilActivity;
    /**
     * Once disposed, a CompositeDisposable disposes any subscription added to it later right away,
     * so requests started after dispose() are dropped as soon as they subscribe.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    
    public ProjectDetailImpl(ProjectDeatilActivity projectDeatilActivity) {
        mContext = projectDeatilActivity;
        mProjectDeatilActivity = projectDeatilActivity;
    }
    
    /** Called by the activity at destroy: ends the requests still running. */
    public void dispose() {
        mDisposables.dispose();
    }
    
    @Override
    public void getData(String itemCode) {
        CustomerApiService service = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        service.getProjectDetail(itemCode, SpUtil.getString(mContext, "user_id"))
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new Observer<ProjectHeadBean>() {
                   @Override
                   public void onSubscribe(Disposable d) {
                       // Registering in the first callback lets dispose() cancel the request
                       // before any result arrives.
                       mDisposables.add(d);
                   
                   }
    
                   @Override
                   public void onNext(ProjectHeadBean value) {
                       if (value.code.equals("100")) {
                           projectInfo.clear();
                           // The whole response becomes the single element of the list handed to
                           // updateHeadInfo.
                           projectInfo.add(value);
                       }else {
                           ToastUtils.showShort(mContext,value.message);
                       }
                   }
    
                   @Override
                   public void onError(Throwable e) {
                       LogUtil.i(TAG, "onError....");
                   }
    
                   @Override
                   public void onComplete() {
                       // Runs only on normal completion; after an error the header is not updated
                       // and only a log line is written.
                       mProjectDeatilActivity.updateHeadInfo(projectInfo);
                   }
               });
    }
    
    @Override
    public void getComment(String itemCode) {
        CustomerApiService service = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        service.getProjectDetailComment(itemCode)
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new Observer<CommentBean>() {
                   @Override
                   public void onSubscribe(Disposable d) {
                       mDisposables.add(d);
                   
                   }
    
                   @Override
                   public void onNext(CommentBean value) {
                       if (value.code.equals("100")) {
                           comment.clear();
                            // Only the first comment is kept. A null or empty data list leaves the
                            // list empty, and updateComment still receives it.
                            if(value.data != null && value.data.size() > 0){
                                comment.add(value.data.get(0));
                            }
                       }else {
                           ToastUtils.showShort(mContext,value.message);
                       }
                   }
    
                   @Override
                   public void onError(Throwable e) {
                       LogUtil.i(TAG, "onError....");
                   }
    
                   @Override
                   public void onComplete() {
                       mProjectDeatilActivity.updateComment(comment);
                   }
               });
    }
    
    @Override
    public void getProjectHotItem(String itemId) {
        CustomerApiService service = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        // Sends the item id, the fixed values "1" and "10", and the stored user id.
        service.getProjectHotItem(itemId, "1", "10", SpUtil.getString(mContext, "user_id"))
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new Observer<ComplexBean>() {
                   @Override
                   public void onSubscribe(Disposable d) {
                       mDisposables.add(d);
                   
                   }
    
                   @Override
                   public void onNext(ComplexBean value) {
                       if (value.code.equals("100")) {
                           dataList.clear();
                           dataList.addAll(value.data);
                       }else {
                           ToastUtils.showShort(mContext,value.message);
                       }
                   }
    
                   @Override
                   public void onError(Throwable e) {
                               LogUtil.i(TAG,"onError....");
                   }
    
                   @Override
                   public void onComplete() {
                               // The activity receives the same list object that this presenter
                               // clears and refills on the next call.
                               mProjectDeatilActivity.updateItem(dataList);
                   }
               });
    }
    
    @Override
    public void collect(String itemId) {
        // The loading indicator shown here is hidden in onError or onComplete, whichever one ends
        // the stream.
        mProjectDeatilActivity.showLoading();
        CustomerApiService service = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        // collect and cancelCollect both send the item id, the same fixed "1" and the stored user
        // id.
        service.collect(itemId, "1", SpUtil.getString(mContext, "user_id"))
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new Observer<ComplexBean>() {
                   @Override
                   public void onSubscribe(Disposable d) {
                       mDisposables.add(d);
                   
                   }
    
                   @Override
                   public void onNext(ComplexBean value) {
                       // The server's message is shown for every response, before the code is
                       // checked; only code "100" marks the project as collected.
                       ToastUtils.showShort(mContext, value.message);
                       if(value.code.equals("100")){
                           mProjectDeatilActivity.updataCollectStatus(true);
                       }
                   }
    
                   @Override
                   public void onError(Throwable e) {
                       mProjectDeatilActivity.hideLoading();
                   }
    
                   @Override
                   public void onComplete() {
                       mProjectDeatilActivity.hideLoading();
                   }
               });
    }
    
    @Override
    public void cancelCollect(String itemId) {
        mProjectDeatilActivity.showLoading();
        CustomerApiService service = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        service.delCollect(itemId, "1", SpUtil.getString(mContext, "user_id"))
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new Observer<ComplexBean>() {
                   @Override
                   public void onSubscribe(Disposable d) {
                       mDisposables.add(d);
                   
                   }
    
                   @Override
                   public void onNext(ComplexBean value) {
                       // Unlike collect, this shows the message only when the code is not "100";
                       // on "100" the collected state is cleared with no message.
                       if(value.code.equals("100")){
                           mProjectDeatilActivity.updataCollectStatus(false);
                       }else {
                           ToastUtils.showShort(mContext,value.message);
                       }
                   }
    
                   @Override
                   public void onError(Throwable e) {
                       mProjectDeatilActivity.hideLoading();
                   }
    
                   @Override
                   public void onComplete() {
                       mProjectDeatilActivity.hideLoading();
                   }
               });
    }
    
}
