/*
 * Gathers diary search terms and hands them to ManageDiaryCheckActivity, then closes itself. The
 * terms are a nickname, an account, content text and an optional date range. Dates come from a
 * picker dialog through selectTime, which writes them into fields that the confirm branch reads.
 */
package com.lanrador.gsd.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lvfq.pickerview.TimePickerView;
import com.lanrador.gsd.R;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.utils.Utils;

public class FilterDiaryActivity extends BaseWhiteBarActivity {

    @BindView(R.id.edit_nick)
    EditText mEditNick;
    @BindView(R.id.edit_account)
    EditText mEditAccount;
    @BindView(R.id.edit_content)
    EditText mEditContent;
    @BindView(R.id.rank)
    TextView rank;
    @BindView(R.id.select_etime)
    TextView eTime;
    @BindView(R.id.select_time)
    TextView sTime;
    @BindView(R.id.stime)
    TextView mStime;
    @BindView(R.id.etime)
    TextView mEtime;
    /**
     * Both stay null until picked, and the confirm branch forwards them as they are, so an
     * unpicked date arrives as a null extra.
     */
    private String startTime,endTime;


    @Override
    public int initLayoutId() {
        return R.layout.activity_filter_diary;
    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, getString(R.string.query_diary), "");
    }

    @OnClick({R.id.rl_btn, R.id.rl_select, R.id.rl_item, R.id.btn_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_select:
                selectTime(0);
                break;
            case R.id.rl_btn:
                selectTime(1);
                break;
            case R.id.btn_ok:
                // Text fields are trimmed, so whitespace-only input is sent as an empty string; no
                // field is required before launching.
                String nick = mEditNick.getText().toString().trim();
                String account = mEditAccount.getText().toString().trim();
                String content = mEditContent.getText().toString().trim();
                Intent intent = new Intent(mContext,ManageDiaryCheckActivity.class);
                intent.putExtra("nick",nick);
                intent.putExtra("account",account);
                intent.putExtra("content",content);
                intent.putExtra("stime",startTime);
                intent.putExtra("etime",endTime);
                startActivity(intent);
                // The base class's finishActivity closes this screen after the search screen has
                // been started.
                finishActivity();
                break;
        }
    }
    /**
     * Passing 0 sets the start date and 1 sets the end date; the selected yyyy-MM-dd string is
     * both stored and shown in the matching row, and any other value does nothing.
     */
    public void selectTime(final int type){
        Utils.alertTimerPicker(this, TimePickerView.Type.YEAR_MONTH_DAY, "yyyy-MM-dd", new Utils.TimerPickerCallBack() {
            @Override
            public void onTimeSelect(String date) {
                if (type == 0) {
                    startTime = date;
                    sTime.setText(startTime);
                } else if (type == 1) {
                    endTime = date;
                    eTime.setText(endTime);
                }

            }
        });
    }
}
