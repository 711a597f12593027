/*
 * Handles the account-and-password login screen. Setup creates an AccountLoginPresenterImpl that
 * takes this fragment as its LoginView. View setup pre-fills the account from a stored value and
 * shows the password toggle in place of the code view. A single click handler routes each tap:
 * switching the host LoginActivity to code login, opening password recovery, clearing the account,
 * checking and submitting the credentials to the presenter, or toggling password visibility.
 */
package com.lanrador.gsd.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lvfq.pickerview.OptionsPickerView;
import com.lanrador.gsd.R;
import com.lanrador.gsd.base.BaseFragment;
import com.lanrador.gsd.presenter.impl.AccountLoginPresenterImpl;
import com.lanrador.gsd.ui.activity.FindPwdActivity;
import com.lanrador.gsd.ui.activity.LoginActivity;
import com.lanrador.gsd.utils.SpUtil;
import com.lanrador.gsd.utils.ToastUtils;
import com.lanrador.gsd.view.LoginView;

import java.util.ArrayList;

public class AccountLoginFragment extends BaseFragment implements LoginView {
	private static final String TAG = "AccountLoginFragment";
	@BindView(R.id.edit_account)
	EditText edit_account;
	@BindView(R.id.edit_pwd)
	EditText edit_pwd;
	@BindView(R.id.code)
	TextView code;
	@BindView(R.id.visible)
	ImageView visible;

	/**
	 * Created in init with this fragment as its view; the login branch of click calls it, so init
	 * must have run before a login tap arrives.
	 */
	private AccountLoginPresenterImpl mPresenter;
	/**
	 * Holds the trimmed password read by the latest login or visibility tap.
	 */
	private String mPwd;
	/**
	 * Starts true, so the first tap on the toggle reveals the password; each tap flips it together
	 * with the icon's selected state, and true again means the next tap reveals.
	 */
	private boolean changeToVisible = true;
	private String mNewStr;
	private Dialog dialog;


	@Override
	protected View initLayout() {
		return  View.inflate(mContext, R.layout.fragment_login, null);
	}

	@Override
	protected void init() {
		super.init();
		mPresenter = new AccountLoginPresenterImpl(this);
	}

	@Override
	protected void initView() {
		super.initView();
		// The empty default stands for no stored value, and in that case the field is left as the
		// layout gives it.
		String acc = SpUtil.getString(mContext, "bind_phone", "");
		if(!acc.equals("")){
			edit_account.setText(acc);
		}
        // This screen uses the password field, so the eye toggle is shown, the code view is hidden
        // and the hint is set to the password prompt.
        visible.setVisibility(View.VISIBLE);
        code.setVisibility(View.GONE);
        edit_pwd.setHint(getString(R.string.pwd));
	}

	@Override
	protected void initListener() {
		super.initListener();
	}

	@OnClick({R.id.code_login, R.id.forget, R.id.imag_clear, R.id.login, R.id.visible, R.id.code})
	public void click(View view) {
		switch (view.getId()) {
			case R.id.code_login:
				((LoginActivity)getActivity()).showFragment(1);
				break;
			case R.id.forget:
				startActivity(new Intent(mContext, FindPwdActivity.class));
				break;
			case R.id.imag_clear:
				edit_account.setText("");
				break;
			case R.id.login:
				// Both values are trimmed before the check, so input of only spaces counts as
				// empty and shows the toast, and a password with leading or trailing spaces is
				// sent without them.
				String account = edit_account.getText().toString().trim();
				mPwd = edit_pwd.getText().toString().trim();
				if (!account.isEmpty() && !mPwd.isEmpty() ) {
					mPresenter.accountLogin(account, mPwd);
				} else {
					ToastUtils.showShort(mContext, getString(R.string.info_has_empty));
				}
				break;
			case R.id.visible:
				mPwd = edit_pwd.getText().toString().trim();
				// HideReturnsTransformationMethod shows the characters as typed;
				// PasswordTransformationMethod masks them again.
				if (changeToVisible) {
					visible.setSelected(true);
					changeToVisible = false;
					edit_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					visible.setSelected(false);
					changeToVisible = true;
					edit_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				// Changing the transformation method moves the cursor, so it is put back at the
				// end. The full text length is used, so the index stays in range.
				edit_pwd.setSelection(edit_pwd.getText().length());
				break;
		}
	}


	private void changeUrl(){
        ArrayList<String> list = new ArrayList<>();
        list.add("测试环境");
        list.add("正式环境");
        list.add("开发后台测试");
        OptionsPickerView pickerView = new OptionsPickerView(mContext);
        pickerView.setPicker(list);//一级选择器
        pickerView.setCyclic(false);
        pickerView.setCancelable(true);
        pickerView.setTextSize(16);
        pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                switch (options1) {
                    case 0:
                        SpUtil.putString(mContext, "request_url", "http://testwxreservation.example");
                        break;
                    case 1:
                        SpUtil.putString(mContext, "request_url", "http://wxreservation.example");
                        break;
                    case 2:
                        SpUtil.putString(mContext, "request_url", "http://dev-tunnel.example/gsd_reservation_weixin");
                        break;
                }
            }
        });
        pickerView.show();
    }
}
