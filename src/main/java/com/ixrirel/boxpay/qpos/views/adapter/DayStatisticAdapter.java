/*
 * Lists one row per DayStatistic with its date, its amount to two decimals followed by the
 * currency unit, and a BarChart whose length is that amount as a percentage of mMax. The isYear
 * flag only switches the caption between a monthly and a daily amount label. Every getView call
 * inflates a new row instead of reusing the passed view, so bars added to layout_bar never pile up
 * on a recycled row.
 */
package com.ixrirel.boxpay.qpos.views.adapter;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.pub.utility.LogOut;
import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.model.base.spec.beans.merchant.DayStatistic;
import com.ixrirel.boxpay.model.base.spec.screen.ScreenAdaptationV;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.views.custom.BarChart;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 类描述：天统计
 */
public class DayStatisticAdapter extends BaseAdapter {
    private Context mContext = null;
    private ArrayList<DayStatistic> mList  = null; //列表元素
    private LayoutInflater mInflater  = null; //适配器
    private String sRMB;
    /**
     * Largest value the bars scale against; when it is zero or less, no row gets a bar.
     */
    private double mMax = 0.0;
    /**
     * Always two decimals: 12.5 prints as 12.50 and 3 as 3.00.
     */
    DecimalFormat df = new DecimalFormat("#0.00");
    private boolean isYear = false;

    public DayStatisticAdapter(Context mContext, ArrayList<DayStatistic> mList ,double mMax , boolean isYear)
    {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(this.mContext);
        this.mList = mList;
        this.mMax = mMax;
        this.isYear = isYear;
        sRMB = ResourcesUtil.getString(mContext, R.string.rmb_yuan);
    }

    @Override
    public int getCount() {
        return mList.size();
    }//返回item数量

    @Override
    public Object getItem(int position) {return  mList.get(position);}//返回当前当前对象

    @Override
    public long getItemId(int position) {return position;}

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {  view= mInflater.inflate(R.layout.day_statistic_item, null);
       ScreenAdaptationV.SubViewAdaption((RelativeLayout) view.findViewById(R.id.list_main));
       TextView mDate  =(TextView)view.findViewById(R.id.date);
       TextView mCountTip  =(TextView)view.findViewById(R.id.count_tip);
       TextView mCount  =(TextView)view.findViewById(R.id.count);
       RelativeLayout mLayout = (RelativeLayout)view.findViewById(R.id.layout_bar);
       if(isYear == true){
           mCountTip.setText(R.string.statistic_monthAmount);
       }else{
           mCountTip.setText(R.string.statistic_dayAmount);
       }
       DayStatistic mStatistic = mList.get(position);
       if(mStatistic!=null){
          String dateS =  mStatistic.getmDate();
          Spannable WordtoSpan = StringUtil.getDay(mContext, dateS, 38,28);
          mDate.setText(WordtoSpan);
          int w = 0; //取整数
          if(mMax>0){
              double s = mStatistic.getmCount();
              // Percentage of the maximum: amount 300 with mMax 600 gives 50.0, so the bar gets
              // progress 50.
              s = 100*s/mMax;
              LogOut.E("w---------:" + s);
              // Small nonzero shares are raised to 5 so they stay visible: 30 of 600 is 5.0 and 6
              // of 600 is 1.0, and both become w 5. An exact zero keeps w at 0.
              if(s<10.0&&s>0.0){ //如果小于10但不是0
                  w = 5;
              }else{
                  w = (int)s;
              }
          }
          mCount.setText(df.format(mStatistic.getmCount())+ sRMB); //金额
          // No bar for w of 0 or below, as with a zero amount or a non-positive mMax.
          if(w>0){
              BarChart mBar = new BarChart(mContext);
              mBar.setmWidth(ScreenAdaptationV.getloacHorizontalpx(556));
              mBar.setmHeight(ScreenAdaptationV.getloacVerticalpx(40));
              mBar.setmProgress(w);
              // Index 0 makes the bar the layout's first child, so it is drawn before the row's
              // other children in that layout.
              mLayout.addView(mBar,0);
              mBar.Start();
          }
       }
       return  view;
    }

    class HolderView
    {
        public RelativeLayout mLayout ;
        public TextView mDate,mCountTip,mCount,mColumn;
    }

}
