/*
 * Binds a PointZombieBean to a point_zombie_item row. The row shows a name, a NumberSeekBar with
 * the member share of member plus notMember as a whole percentage, both counts as text, and a
 * MyPieChart3. The chart gets four counts taken from the item's list. member and notMember must
 * parse as numbers, because both go through Float.parseFloat.
 */
package com.lanrador.gsd.adapter;

import android.widget.TextView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.PointZombieBean;
import com.lanrador.gsd.utils.DecimalUtil;
import com.lanrador.gsd.wdiget.MyPieChart3;
import com.lanrador.gsd.wdiget.NumberSeekBar;

import java.text.DecimalFormat;
import java.util.List;

public class PointZombieAdapter extends BaseQuickAdapter<PointZombieBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, PointZombieBean item, int position) {
        // Both arrays have four slots. If list is null or its size is not four, num stays all
        // zeros, names holds nulls, and the chart still receives them.
        int[] num = new int[4];
        String[] names = new String[4];
        TextView name = helper.getView(R.id.name);
        NumberSeekBar bar = helper.getView(R.id.progressbar);
        TextView not_member = helper.getView(R.id.not_member);
        TextView member = helper.getView(R.id.member);
        TextView txt1 = helper.getView(R.id.txt1);
        TextView txt2 = helper.getView(R.id.txt2);
        TextView txt3 = helper.getView(R.id.txt3);
        TextView txt4 = helper.getView(R.id.txt4);
        MyPieChart3 piechart = helper.getView(R.id.piechart);

        name.setText(item.name);
        String memberNum = item.member;
        String unmemberNum = item.notMember;
        // Zero members leaves the bar empty, and the percentage branch never divides.
        if (Float.parseFloat(memberNum) == 0) {
            bar.setProgress(0);
        } else {
            // Example: member "3" and notMember "1" give amount "4", and 3/4 formats as "0.75".
            // Multiplying by "100" gives "75.00", so the progress is 75. For a 2/3 share, the
            // two-decimal rounding gives "0.67" and a progress of 67.
            DecimalFormat df = new DecimalFormat("0.00");
            String amount = DecimalUtil.add(memberNum, unmemberNum);
            String percent = df.format((Float.parseFloat(memberNum)) / Float.parseFloat(amount));
            String result = DecimalUtil.multiply(percent, "100");
            bar.setProgress((int) Float.parseFloat(result));
        }
        member.setText(String.format(mContext.getString(R.string.member_num), item.member));
        not_member.setText(String.format(mContext.getString(R.string.not_member_num), item.notMember));

        List<PointZombieBean.DataBean> list = item.list;
        // Titles and counts are filled only for a list of exactly four entries, and each entry's
        // num must parse as an int.
        if (list != null && list.size() == 4) {
            txt1.setText(list.get(0).title);
            txt2.setText(list.get(1).title);
            txt3.setText(list.get(2).title);
            txt4.setText(list.get(3).title);
            for (int i = 0; i < list.size(); i++) {
                num[i] = Integer.parseInt(list.get(i).num);
                // The chart gets empty labels, so its slices carry no names; txt1 to txt4 show the
                // titles instead.
                names[i] = "";
            }
        }
        piechart.setData(num, names);
    }

    public PointZombieAdapter() {
        super(R.layout.point_zombie_item);
    }
}
