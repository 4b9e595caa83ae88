/*
 * Formats order text for display, opens an order's location on a map, and forwards transaction
 * queries to the shared TransceiverEngine. The styling helpers and checkMap are static and need no
 * instance. The four Request methods run on the lazily created singleton from getInstance, whose
 * constructor fetches the TransceiverEngine once. Each Request method reads the merchant type from
 * StaticData.mMerchantInfo, leaving it null when that object is null, and appends it to the
 * forwarded arguments.
 */
package com.ixrirel.boxpay.model.engine.busi.transaction;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.model.base.spec.beans.transaction.OrderDetail;
import com.ixrirel.boxpay.model.base.spec.communication.IManagerCommunicate;
import com.ixrirel.boxpay.model.engine.busi.transceiver.TransceiverEngine;
import com.ixrirel.boxpay.model.engine.com.global.StaticData;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.consume.AddressMapActivity;

public class TransactionEngine {

    private TransceiverEngine mDataRequest;

    /**
     * Holds the single instance; getInstance creates it on the first call and returns the same
     * object afterwards.
     */
    public static TransactionEngine mEngine = null;

    private TransactionEngine() {
        if (mDataRequest == null) {
            mDataRequest = TransceiverEngine.getInstance();
        }
    }

    public static TransactionEngine getInstance() {
        if (mEngine == null) {
            mEngine = new TransactionEngine();
        }
        return mEngine;
    }

    /**
     * 状态（成功/失败/待确认）字体大小设置
     *
     * @param mType   类型
     * @param mStatus 状态
     * @param sfont   大字体
     * @param ssfont  小字体
     * @return Spannable
     */
    static public Spannable OrderStatus(String mType, String mStatus, int sfont, int ssfont) {

        // The size spans index into this concatenation, so the type text must come first. For
        // example, mType "Paid" and mStatus "OK" give "PaidOK", with sfont on 0–4 and ssfont on
        // 4–6. A null argument is concatenated as "null" but then fails on length().
        Spannable mSpan = new SpannableString(mType + mStatus);

        int lType = mType.length();
        int lStatus = mStatus.length();

        // With EXCLUSIVE_EXCLUSIVE, text later inserted at either boundary does not take on the
        // size. Sizes are absolute pixel values.
        mSpan.setSpan(new AbsoluteSizeSpan(sfont), 0, lType, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpan.setSpan(new AbsoluteSizeSpan(ssfont), lType, lType + lStatus, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return mSpan;
    }

    /**
     * 提示文字大小设置
     *
     * @param mType 类型
     * @param sfont 字体
     * @return Spannable
     */
    static public Spannable OrderStatus(String mType, int sfont) {

        Spannable mSpan = new SpannableString(mType);

        int lType = mType.length();

        // One span covers the whole string, so only a single absolute size is applied.
        mSpan.setSpan(new AbsoluteSizeSpan(sfont), 0, lType, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return mSpan;
    }

    /**
     * 交易时间字体大小设置
     *
     * @param mType 时间串
     * @param sfont 字体
     * @return Spannable
     */
    static public Spannable OrderDate(String mType, int sfont) {

        Spannable mSpan = new SpannableString(mType);

        int lType = mType.length();

        mSpan.setSpan(new AbsoluteSizeSpan(sfont), 0, lType, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return mSpan;

    }

    /**
     * 进入地图
     *
     * @param context      当前界面的Activity
     * @param mOrderDetail 当前订单详情对象
     * @param mCode        请求码
     */
    static public void checkMap(final Activity context, OrderDetail mOrderDetail, int mCode) {
        // Null order data or a missing coordinate falls back to "0" below, which the map check
        // treats as having no location.
        String mLon = null;
        String mLit = null;
        /**
         * 判斷原始數據中是否存有經緯度
         */
        if (mOrderDetail != null) {
            mLon = mOrderDetail.getGpsLon();
            mLit = mOrderDetail.getGpsLit();
        }

        if (StringUtil.isNull(mLon)) {
            mLon = "0";
        }
        if (StringUtil.isNull(mLit)) {
            mLit = "0";
        }

        /**
         * 如果经緯度坐標為空，那么不允許地圖显示
         */
        if (StringUtil.isEqual("0", mLon) && StringUtil.isEqual("0", mLit)) {
            new AlertDialog.Builder(context).setTitle(ResourcesUtil.getString(context, R.string.toast_tip))
                    .setMessage(ResourcesUtil.getString(context, R.string.toast_21))
                    .setPositiveButton(ResourcesUtil.getString(context, R.string.toast_ok), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
        } else {
            Intent mIntent = new Intent();
            mIntent.setClass(context, AddressMapActivity.class);
            // In this branch mOrderDetail is never null, because a null detail leaves both
            // coordinates at "0" and takes the dialog path.
            if (mOrderDetail != null) {
                /**
                 * 如果經緯度信息存在，
                 */
                mIntent.putExtra("Lon", mLon);
                mIntent.putExtra("Lit", mLit);
            }
            // Started for a result, so the calling Activity receives the outcome in
            // onActivityResult under mCode.
            context.startActivityForResult(mIntent, mCode);
        }

    }

    /**
     * Forwards all seven arguments unchanged and in order to GetTransactionArray, followed by the
     * merchant type.
     */
    public void RequestTransactionArray(IManagerCommunicate mCommunicate, Handler mHandler, String mBegin,
                                        String mEnd, String mSize, String mLastOrderId, String mSellerMp,
                                        String mMerId) {
        // The merchant type is the only value added to the caller's arguments. It stays null when
        // no merchant info is set.
        String mMerType = null;
        if (StaticData.mMerchantInfo != null) {
            mMerType = StaticData.mMerchantInfo.getMerType();
        }

        mDataRequest.GetTransactionArray(mCommunicate, mHandler, mBegin, mEnd, mSize, mLastOrderId, mSellerMp, mMerId, mMerType);
    }


    public void RequestTransactionDetail(IManagerCommunicate mCommunicate, Handler mHandler, String mOrderId) {

        String mMerType = null;
        if (StaticData.mMerchantInfo != null) {
            mMerType = StaticData.mMerchantInfo.getMerType();
        }
        mDataRequest.GetTransactionDetail(mCommunicate, mHandler, mOrderId, mMerType);
    }

    public void RequestTransactionDate(IManagerCommunicate mCommunicate, Handler mHandler, String mDate, String mMerId, String mSellerMp) {
        String mMerType = null;
        if (StaticData.mMerchantInfo != null) {
            mMerType = StaticData.mMerchantInfo.getMerType();
        }
        mDataRequest.GetTransactionDate(mCommunicate, mHandler, mDate, mMerId, mSellerMp, mMerType);
    }


    /**
     * Sends one order id to GetCanRevoke, adding the merchant type like the other requests.
     */
    public void RequestCanRevoke(IManagerCommunicate mCommunicate, Handler mHandler, String mOrderId) {
        String mMerType = null;
        if (StaticData.mMerchantInfo != null) {
            mMerType = StaticData.mMerchantInfo.getMerType();
        }
        mDataRequest.GetCanRevoke(mCommunicate, mHandler, mOrderId, mMerType);
    }
}
