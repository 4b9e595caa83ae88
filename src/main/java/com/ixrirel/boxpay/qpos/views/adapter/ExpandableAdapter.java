/*
 * Backs an expandable list in which each group is an OrderTotalInfo for one date, showing its
 * formatted date, total count and total amount. Its children are that date's OrderInfo entries,
 * drawn like DayTransactionAdapter rows. Group and child rows are recycled through holder objects
 * kept as view tags, so each bind sets every text and background again. Only the first group is
 * compared with today's date for the today label. Child backgrounds alternate by a running index
 * over all children of all groups, so the stripes continue unbroken from one group into the next.
 */
package com.ixrirel.boxpay.qpos.views.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.pub.utility.DateUtil;
import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.model.base.spec.beans.transaction.OrderInfo;
import com.ixrirel.boxpay.model.base.spec.beans.transaction.OrderTotalInfo;
import com.ixrirel.boxpay.model.base.spec.screen.ScreenAdaptationS;
import com.ixrirel.boxpay.model.base.spec.screen.ScreenAdaptationV;
import com.ixrirel.boxpay.model.engine.busi.transaction.TransactionEngine;
import com.ixrirel.boxpay.model.engine.com.global.StaticData;
import com.ixrirel.boxpay.qpos.R;

import java.util.ArrayList;

public class ExpandableAdapter extends BaseExpandableListAdapter {
    private   Context  mContext = null;
    /**
     * Replaced by the caller's list; each group needs a non-null order list, because child counts
     * and lookups call size and get on it directly.
     */
    private  ArrayList<OrderTotalInfo> mArray = new ArrayList<OrderTotalInfo>();
    private LayoutInflater mInflater=null; //适配器
    /**
     * 定义：字体颜色
     */
    int numColor = Color.parseColor("#FFA500");
    /**
     * Label strings read once in the constructor; sDay and sMonth, declared further down, are
     * filled in there as well.
     */
    String mCounts,sToday,sRevoked,sRMB_f,sRMB_s;

    public ExpandableAdapter(Context context, ArrayList<OrderTotalInfo> mContentArray) {
        mContext = context;
        mArray = mContentArray;
        mInflater = LayoutInflater.from(this.mContext);
        mCounts = ResourcesUtil.getString(mContext,R.string.transaction_count);  //笔
        sToday = ResourcesUtil.getString(mContext,R.string.transaction_today);   //今天
        sDay = ResourcesUtil.getString(mContext,R.string.transaction_day);
        sMonth = ResourcesUtil.getString(mContext,R.string.transaction_month);
        sRevoked = ResourcesUtil.getString(mContext,R.string.transaction_revoke);   //撤销
        sRMB_f = ResourcesUtil.getString(mContext, StaticData.resUnitNameP);
        sRMB_s = ResourcesUtil.getString(mContext, StaticData.resUnitNameN);
    }

    String sDay,sMonth;

    /**
     *
     * @return  父节点的大小
     */
    @Override
    public int getGroupCount() {
        return mArray.size();
    }

    /**
     *
     * @param groupPosition 所有父节点的position
     * @return 当前父节点的子节点的大小
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // An empty order list gives a group that expands to nothing.
        return mArray.get(groupPosition).getmOrderArray().size();
    }

    /**
     * 得到当前父节点对象
     */
    @Override
    public Object getGroup(int groupPosition) {
        return mArray.get(groupPosition);
    }

    /**
     *得到当前父节点对象的子节点对象
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition must be below getChildrenCount for that group, since it indexes the
        // group's order list directly.
        return mArray.get(groupPosition).getmOrderArray().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are only positions within the group, which is why hasStableIds returns false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds(){
        return false;
    }


    /**
     * 子节点可被选中
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows take clicks from the expandable list.
        return true;
    }


    class HoldView
    {
        public  TextView mDate = null; //日期
        public  TextView mCount = null; //总数
        public  TextView mAmount = null; //总金额
    }

    /**
     *
     * 声明：父view,保存父节点中的数据
     * @param groupPosition 所有父节点中的position,从0开始
     * @param isExpanded  ,父节点视觉对象是否是展开的父节点视觉对象
     * @param view 返回父节点显示的视觉对象
     * @param parent
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        HoldView holderView = null;
        if(view==null)
        {
            view = mInflater.inflate(R.layout.check_group_item, null);
            ScreenAdaptationS.SubViewAdaption((LinearLayout)view.findViewById(R.id.list_main));
            holderView = new HoldView();
            holderView.mDate = (TextView)view.findViewById(R.id.date);  //日期
            holderView.mCount = (TextView)view.findViewById(R.id.count);
            holderView.mAmount = (TextView)view.findViewById(R.id.amount);
            view.setTag(holderView);
        }else{
            holderView = (HoldView)view.getTag();
        }
        OrderTotalInfo mOrderTotal = mArray.get(groupPosition); //根据第一等级排序返回所对应的对象，然后系统返回视图显示在ExpandableListView
        if(mOrderTotal!=null){
            String sOrderDate = mOrderTotal.getmDate(); //yyyyMMdd
            // The month and day labels sit as literal text between the M and dd fields, so month
            // 3, day 5 renders as 3, the month label, 05, then the day label.
            String dateHeard  = "M"+sMonth+"dd"+sDay; //  M月dd日
            String sFormatDate = DateUtil.StringToFormat(sOrderDate, "yyyyMMdd", dateHeard);
            holderView.mDate.setText(sFormatDate);
            if(groupPosition==0){  //如果是当天第一条显示
                String sNowDate = DateUtil.GetNowDate("yyyyMMdd");
                // A result of 0 means both yyyyMMdd strings are the same day; later groups are
                // never compared, so at most one header gets the today suffix.
                int iDate = DateUtil.compare_dateY(sOrderDate, sNowDate, "yyyyMMdd"); //对比
                if(iDate==0){
                    // setText above runs first on every bind, so a recycled header that once
                    // showed the today suffix loses it before this append.
                    holderView.mDate.append("("+sToday+")");  //今天
                }
            }
            // The count is followed by its unit label, and the amount sits between the currency
            // prefix and suffix.
            holderView.mCount.setText(mOrderTotal.getmTotalCount()+mCounts);
            holderView.mAmount.setText(sRMB_f+mOrderTotal.getmTotalAmount()+sRMB_s);
        }
        return view;
    }


    class HoldViewChild
    {
        public  RelativeLayout mLayout = null;
        public  TextView mAmount = null; //金额
        public  TextView mLine = null; //横线
        public  TextView mDate = null; //时分
    }
    /**
     *子view
     * @param groupPosition
     * @param childPosition
     * @param isLastChild  是否为子节点中最后一个对象，这个没有用到
     * @param view
     * @param parent
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        HoldViewChild holderView = null;  //首先定义holder来得到对象
        if(view==null){
            view = mInflater.inflate(R.layout.check_child_item, null);
            // Layout scaling uses ScreenAdaptationS once per inflated child row, while the font
            // sizes below still come from ScreenAdaptationV.
            ScreenAdaptationS.SubViewAdaption((LinearLayout)view.findViewById(R.id.list_main));
            holderView = new HoldViewChild();
            holderView.mLayout = (RelativeLayout)view.findViewById(R.id.layout);
            holderView.mDate = (TextView)view.findViewById(R.id.date);
            holderView.mAmount = (TextView)view.findViewById(R.id.amount);
            holderView.mLine = (TextView)view.findViewById(R.id.line);
            view.setTag(holderView);
        }else{
            holderView = (HoldViewChild)view.getTag();
        }
        OrderInfo mInfo = mArray.get(groupPosition).getmOrderArray().get(childPosition); //根据第一等级、第二等级排序返回所对应的对象，然后系统返回视图显示在ExpandableListView
        if(mInfo!=null){
            //设置时间显示
            String dateS = mInfo.getTime();
            // Only the hour and minute of the order's time are shown.
            dateS = DateUtil.StringToFormat(dateS, "yyyyMMddHHmmss", "HH:mm");  //11:50
            Spannable WordtoSpan = TransactionEngine.OrderDate(dateS,ScreenAdaptationV.getSizeFont(40));
            holderView.mDate.setText(WordtoSpan);
            //设置明细显示
            StringBuffer sf = new StringBuffer();
            sf.append(sRMB_f);
            sf.append(mInfo.getAmount()); //金额
            sf.append(sRMB_s);
            String status = mInfo.getStatus();
            Spannable mSpan;
            // Status "2020" gets line25x97_1 and the revoked label at font 25 after the 40-size
            // amount; others get line25x97_2 and no label. Both branches set the drawable so
            // recycled rows drop the old one.
            if(StringUtil.isEqualCase("2020",status)){  //如果是撤销
               holderView.mLine.setBackgroundResource(R.drawable.line25x97_1);
               mSpan = TransactionEngine.OrderStatus(sf.toString(),"("+sRevoked+")",
                       ScreenAdaptationV.getSizeFont(40),ScreenAdaptationV.getSizeFont(25));
            }else{
               holderView.mLine.setBackgroundResource(R.drawable.line25x97_2);
               mSpan = TransactionEngine.OrderStatus(sf.toString(),
                       ScreenAdaptationV.getSizeFont(40));
            }
            holderView.mAmount.setText(mSpan);
            //设置背景：按所有子节点的总序号交替
            int num = 0;
            // Adds up the child counts of all earlier groups: with groups of 3 and 2 children,
            // group 0 child 2 gets num 2 and child_s, while group 1 child 0 gets num 3 and
            // child_f, so neighbours across the boundary differ.
            for (int i = 0; i < groupPosition; i++) {
                    num = num + mArray.get(i).getmOrderArray().size();
            }
            num = num+childPosition;
            if (num % 2 == 0) {  //如果是双数
              holderView.mLayout.setBackgroundResource(R.drawable.child_s);
            } else {
              holderView.mLayout.setBackgroundResource(R.drawable.child_f);
            }
        }
        return view;
    }
}
