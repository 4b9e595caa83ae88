/*
 * Shows one day's orders as a flat list. Each row has the order time as hour and minute, the
 * amount between the currency prefix and suffix strings, a revoked label for status "2020", and a
 * background that alternates by position. Rows are recycled through a HoldViewChild stored as the
 * view's tag, so every visual property is set again on each bind. It uses the same
 * check_child_item layout and the same styling steps as ExpandableAdapter's child rows.
 */
package com.ixrirel.boxpay.qpos.views.adapter;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.pub.utility.DateUtil;
import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.model.base.spec.beans.transaction.OrderInfo;
import com.ixrirel.boxpay.model.base.spec.screen.ScreenAdaptationV;
import com.ixrirel.boxpay.model.engine.busi.transaction.TransactionEngine;
import com.ixrirel.boxpay.model.engine.com.global.StaticData;
import com.ixrirel.boxpay.qpos.R;

import java.util.ArrayList;

public class DayTransactionAdapter extends BaseAdapter {
    private Context mContext = null;
    /**
     * Replaced by the caller's list in the constructor; the adapter only reads it.
     */
    private ArrayList<OrderInfo> lOrder = new ArrayList<OrderInfo>();
    private LayoutInflater mInflater=null; //适配器
    String sRevoked,sRMB_f,sRMB_s;

    public DayTransactionAdapter(Context Context,ArrayList<OrderInfo> mlOrder )
    {
        mContext = Context;
        mInflater = LayoutInflater.from(this.mContext);
        lOrder = mlOrder;
        sRevoked = ResourcesUtil.getString(mContext,R.string.transaction_revoke);   //撤销
        // sRMB_f is placed before the amount and sRMB_s after it when the detail text is built.
        sRMB_f = ResourcesUtil.getString(mContext, StaticData.resUnitNameP);
        sRMB_s = ResourcesUtil.getString(mContext, StaticData.resUnitNameN);
    }

    @Override
    public int getCount(){
        return lOrder.size();
    }

    @Override
    public Object getItem(int position) {
        return  lOrder.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        HoldViewChild holderView = null;
        if(view==null){
            view = mInflater.inflate(R.layout.check_child_item, null);
            // Scaling runs only when a row is first inflated; recycled rows already carry it.
            ScreenAdaptationV.SubViewAdaption((LinearLayout) view.findViewById(R.id.list_main));
            holderView = new HoldViewChild();
            holderView.mLayout = (RelativeLayout)view.findViewById(R.id.layout);
            holderView.mDate = (TextView)view.findViewById(R.id.date);
            holderView.mAmount = (TextView)view.findViewById(R.id.amount);
            holderView.mLine = (TextView)view.findViewById(R.id.line);
            view.setTag(holderView);
        }else{
            holderView = (HoldViewChild)view.getTag();
        }
        OrderInfo mInfo = lOrder.get(position);
        if(mInfo!=null){
            //设置时间显示
            String dateS = mInfo.getTime();
            // Keeps only the hour and minute of the yyyyMMddHHmmss time, so the date and seconds
            // are dropped.
            dateS = DateUtil.StringToFormat(dateS, "yyyyMMddHHmmss", "HH:mm");  //11:50
            Spannable WordtoSpan = TransactionEngine.OrderDate(dateS, ScreenAdaptationV.getSizeFont(40));
            holderView.mDate.setText(WordtoSpan);
            //设置明细显示
            StringBuffer sf = new StringBuffer();
            sf.append(sRMB_f);
            sf.append(mInfo.getAmount());
            sf.append(sRMB_s);
            String status = mInfo.getStatus();   //状态
            Spannable mSpan;
            // Status "2020" selects line25x97_1 and appends the revoked label in a 25-size font
            // after the 40-size amount; other statuses get line25x97_2 and no label.
            if(StringUtil.isEqualCase("2020",status)){  //如果是撤销
                holderView.mLine.setBackgroundResource(R.drawable.line25x97_1);
                mSpan = TransactionEngine.OrderStatus(sf.toString(),"("+sRevoked+")",
                        ScreenAdaptationV.getSizeFont(40),ScreenAdaptationV.getSizeFont(25));
            }else{
                // Both branches set the line drawable, so a recycled row never keeps the previous
                // order's style.
                holderView.mLine.setBackgroundResource(R.drawable.line25x97_2);
                mSpan = TransactionEngine.OrderStatus(sf.toString(), ScreenAdaptationV.getSizeFont(40));
            }
            holderView.mAmount.setText(mSpan);
            //设置背景色
            if (position % 2 == 0) {  //如果是双数
                holderView.mLayout.setBackgroundResource(R.drawable.child_s);
            } else {
                holderView.mLayout.setBackgroundResource(R.drawable.child_f);
            }
        }
        return view;
    }

    class HoldViewChild
    {
        public RelativeLayout mLayout = null;
        public TextView mAmount = null; //金额
        public TextView mLine = null; //横线
        public TextView mDate = null; //时分
    }
}
