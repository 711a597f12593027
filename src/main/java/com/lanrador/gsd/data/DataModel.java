/*
 * Fills caller-supplied lists with option data for linked pickers, where each inner list belongs
 * to the entry at the same index one level up. initData builds three levels, customer type then
 * booking method then source, and initYearMonthData builds years then months. Both methods only
 * append, so callers must pass empty lists; calling again on the same lists duplicates every entry
 * and breaks the index pairing.
 */
package com.lanrador.gsd.data;

import com.lanrador.gsd.bean.ProvinceBean;
import com.lanrador.gsd.utils.DateUtils;

import java.util.ArrayList;

public class DataModel {

    /***
     * 初始化预约筛选的三级联动选项（客户类型-预约方式-来源）
     **/
    public static void initData(ArrayList<ProvinceBean> options1Items, ArrayList<ArrayList<String>> options2Items, ArrayList<ArrayList<ArrayList<String>>> options3Items) {
        // The ids 0, 1 and 3 are labels only; the lists below match these entries by position 0, 1
        // and 2, not by id.
        options1Items.add(new ProvinceBean(0, "全部", "", ""));
        options1Items.add(new ProvinceBean(1, "新客户", "", ""));
        options1Items.add(new ProvinceBean(3, "老客户", "", ""));

        ArrayList<String> options2Items_01 = new ArrayList<>();
        options2Items_01.add("全部");

        ArrayList<String> options2Items_02 = new ArrayList<>();
        options2Items_02.add("线上预约");
        options2Items_02.add("线下预约");

        ArrayList<String> options2Items_03 = new ArrayList<>();
        options2Items_03.add("线上预约");
        options2Items_03.add("线下预约");

        // Add order must follow options1Items: index 0 is 全部 (all), 1 is new customers, 2 is
        // existing customers.
        options2Items.add(options2Items_01);
        options2Items.add(options2Items_02);
        options2Items.add(options2Items_03);

        // Each holds one inner list per second-level entry, so _01 ends with one list while _02
        // and _03 each end with two, online then offline.
        ArrayList<ArrayList<String>> options3Items_01 = new ArrayList<>();
        ArrayList<ArrayList<String>> options3Items_02 = new ArrayList<>();
        ArrayList<ArrayList<String>> options3Items_03 = new ArrayList<>();

        ArrayList<String> options3Items_01_01 = new ArrayList<>();
        options3Items_01_01.add("全部");
        options3Items_01_01.add("会员");
        options3Items_01_01.add("广告");
        options3Items_01_01.add("团购");
        options3Items_01_01.add("礼券");
        options3Items_01_01.add("老带新");
        options3Items_01_01.add("中庭活动");
        options3Items_01.add(options3Items_01_01);

        ArrayList<String> options3Items_02_01 = new ArrayList<>();
        options3Items_02_01.add("不涉及(会员)");
        options3Items_02_01.add("贵宾礼券");
        options3Items_02_01.add("团购");
        options3Items_02_01.add("微信支付");
        options3Items_02_01.add("活动全免券");
        options3Items_02.add(options3Items_02_01);

        ArrayList<String> options3Items_02_02 = new ArrayList<>();
        options3Items_02_02.add("会员");
        options3Items_02_02.add("广告");
        options3Items_02_02.add("团购");
        options3Items_02_02.add("礼券");
        options3Items_02_02.add("老带新");
        options3Items_02_02.add("中庭活动");
        options3Items_02.add(options3Items_02_02);

        ArrayList<String> options3Items_03_01 = new ArrayList<>();
        options3Items_03_01.add("不涉及(会员)");
        options3Items_03_01.add("贵宾礼券");
        options3Items_03_01.add("团购");
        options3Items_03_01.add("微信支付");
        options3Items_03_01.add("活动全免券");
        options3Items_03.add(options3Items_03_01);

        ArrayList<String> options3Items_03_02 = new ArrayList<>();
        options3Items_03_02.add("会员");
        options3Items_03_02.add("广告");
        options3Items_03_02.add("团购");
        options3Items_03_02.add("礼券");
        options3Items_03_02.add("老带新");
        options3Items_03_02.add("中庭活动");
        options3Items_03.add(options3Items_03_02);

        // Example: picks (1, 1, 2) mean 新客户, then 线下预约, then options3Items.get(1).get(1).get(2),
        // which is 团购.
        options3Items.add(options3Items_01);
        options3Items.add(options3Items_02);
        options3Items.add(options3Items_03);
    }

    /**
     * Year entries come from DateUtils.getTenYears() after a leading 全部 at index 0.
     */
    public static void initYearMonthData(ArrayList<String> options1Items, ArrayList<ArrayList<String>> options2Items) {
        options1Items.add("全部");
        ArrayList<String> tenYears = DateUtils.getTenYears();
        options1Items.addAll(tenYears);

        ArrayList<String> options2Items_01 = new ArrayList<>();
        options2Items_01.add("全部");
        options2Items.add(options2Items_01);

        // Starting at 1 adds one month list per year from getTenYears, so with ten years
        // options1Items has 11 entries and options2Items also ends with 11; this holds only if
        // options1Items was empty on entry.
        for (int m = 1; m < options1Items.size(); m++) {

            // A fresh list each pass gives every year its own copy, and 全部 at index 0 makes each
            // month's index equal its number, e.g. index 3 is 03.
            ArrayList<String> options2Items_02 = new ArrayList<>();
            options2Items_02.add("全部");
            options2Items_02.add("01");
            options2Items_02.add("02");
            options2Items_02.add("03");
            options2Items_02.add("04");
            options2Items_02.add("05");
            options2Items_02.add("06");
            options2Items_02.add("07");
            options2Items_02.add("08");
            options2Items_02.add("09");
            options2Items_02.add("10");
            options2Items_02.add("11");
            options2Items_02.add("12");
            options2Items.add(options2Items_02);
        }
    }
}
