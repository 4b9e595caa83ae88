/*
 * Shows an about screen whose rows open the guide, the feedback screen or a fixed attention
 * dialog, or ask the server for a newer app version. A tap on the update row, when
 * StaticData.HasNet is set, sends AppEngine.GetUpdate. The reply reaches setReslut, which on
 * NET_00 stores the version name, description and download URL in fields and builds a confirm
 * dialog in ShowUpdate; any other reply becomes a toast. Confirming the dialog passes the stored
 * URL to UpdateService. Both the back button and the hardware back key leave through GoBack, which
 * returns RESULT_OK.
 */
package com.ixrirel.boxpay.qpos.controllers.more;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.pub.utility.LogOut;
import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.UpdateResult;
import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;
import com.ixrirel.boxpay.model.base.spec.enums.ScreenType;
import com.ixrirel.boxpay.model.engine.busi.app.AppEngine;
import com.ixrirel.boxpay.model.engine.busi.app.UpdateService;
import com.ixrirel.boxpay.model.engine.busi.transceiver.TransMethods;
import com.ixrirel.boxpay.model.engine.com.global.StaticData;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.base.MyApplication;
import com.ixrirel.boxpay.qpos.controllers.login.GuideActivity;
import com.ixrirel.boxpay.qpos.views.custom.Attention_Dialog;
import com.ixrirel.boxpay.qpos.views.custom.DialogProgress;
import com.ixrirel.boxpay.qpos.views.custom.SingleToast;

public class AboutUsActivity extends ActivityKFB {

    /**
     * Self reference used inside the anonymous listeners, where this would mean the listener
     * object.
     */
    private AboutUsActivity mThis = this;
    private MyApplication mApp;

    private Button bBack;
    private TextView tTitle;
    private TextView tGuide;
    private LinearLayout bGuide;
    private LinearLayout bFeedBack;
    private LinearLayout bAttention;
    private TextView tFeedBack;
    private TextView tUpdate;
    private LinearLayout bUpdate;
    private TextView tAttention;
    private Attention_Dialog mDialog;
    private AppEngine mAppEngine;

    // 升级
    private String mClientName = null;
    /**
     * Filled by setReslut from a successful update reply and read by ShowUpdate; mClientUrl is
     * later put into the UpdateService intent.
     */
    private String mClientDes = null;
    private String mClientUrl = null;

    /**
     * Request codes passed with startActivityForResult when the guide and feedback screens are
     * opened.
     */
    public static final int LOOK_GUIDE = 2034;
    public static final int LOOK_FEEDBACK = 2035;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutus_main, R.id.layout_main, ScreenType.FULL_VERTICAL_BAR_S);
        mApp = MyApplication.getInstance();
        mApp.addActivity(mThis);
        // Views and the engine are set up only when CheckMemory returns false.
        if (!super.CheckMemory()) {
            InitView();
            InitData();
        }

    }

    @Override
    protected void InitView() {
        bGuide = (LinearLayout) findViewById(R.id.btn_guide);
        bFeedBack = (LinearLayout) findViewById(R.id.btn_feedBack);
        bUpdate = (LinearLayout) findViewById(R.id.btn_update);
        bBack = (Button) findViewById(R.id.back);
        bAttention = (LinearLayout) findViewById(R.id.btn_attention);

        tGuide = (TextView) findViewById(R.id.tv_guide);
        tGuide.setText(R.string.more_tGuide);
        tAttention = (TextView) findViewById(R.id.tv_attention);
        tAttention.setText(R.string.aboutus_attention);
        tFeedBack = (TextView) findViewById(R.id.tv_feedBack);
        tFeedBack.setText(R.string.more_tFeedBack);
        tUpdate = (TextView) findViewById(R.id.tv_update);
        tUpdate.setText(R.string.more_tUpdate);
        tTitle = (TextView) findViewById(R.id.title);
        tTitle.setText(R.string.aboutus_title);

        bGuide.setOnClickListener(mClickListener);
        bAttention.setOnClickListener(mClickListener);
        bFeedBack.setOnClickListener(mClickListener);
        bUpdate.setOnClickListener(mClickListener);
        bBack.setOnClickListener(mClickListener);
    }

    @Override
    protected void InitData() {
        // CheckUpdate uses this engine, so InitData has to run before the update row can work.
        mAppEngine = AppEngine.getInstance(mThis);
    }

    /**
     * One listener serves all five clickable views and picks the action by view id.
     */
    View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The intent is built on every click but filled and sent only by the guide and
            // feedback cases.
            Intent intent = new Intent();
            switch (id) {
                case R.id.btn_guide:
                    intent.setClass(mThis, GuideActivity.class);
                    intent.putExtra("Login", false);
                    mThis.startActivityForResult(intent, LOOK_GUIDE);
                    mThis.overridePendingTransition(R.anim.right_in, R.anim.right_out);
                    break;
                case R.id.btn_attention: {
                    // A new dialog is made on each tap, and touches outside it do not close it.
                    mDialog = new Attention_Dialog(mThis, R.style.activity_dialog);
                    mDialog.show();
                    mDialog.setCanceledOnTouchOutside(false);
                }
                    break;
                case R.id.btn_feedBack:
                    intent.setClass(mThis, FeedBackActivity.class);
                    mThis.startActivityForResult(intent, LOOK_FEEDBACK);
                    mThis.overridePendingTransition(R.anim.right_in, R.anim.right_out);
                    break;
                case R.id.btn_update:
                    // With no network a toast is shown and no request is sent.
                    if (!StaticData.HasNet) {
                        SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_net_error));
                        return;
                    }
                    CheckUpdate();
                    break;
                case R.id.back:
                    GoBack();
                    break;

                default:
                    break;
            }
        }
    };

    private void CheckUpdate() {
        // Sends the request with the inherited mCommunicate and kfbHandler; setReslut reads the
        // update result under TransMethods.FUN_UPDATE.
        mAppEngine.GetUpdate(mCommunicate, this.kfbHandler);
    }

    @Override
    public IServiceData setReslut(String method, IServiceData data) {
        if (TransMethods.FUN_UPDATE.equals(method)) {
            UpdateResult resultData = (UpdateResult) data;
            if (resultData != null && StringUtil.isEqual(TransMethods.NET_00, resultData.getmRetCode())) {
                mClientDes = resultData.getmDescription();
                mClientUrl = resultData.getmUpdateUrl();
                mClientName = resultData.getmNewVersion();
                ShowUpdate();
            } else if (resultData != null) {
                String Code = resultData.getmRetCode();
                String msg = null;
                // NET_14 shows fixed English text when the app_language resource reads "en"; in
                // other languages, and for every other code, the server's own message is shown.
                if (StringUtil.isEqual(TransMethods.NET_14, Code)) {
                    String mChinese = "en";
                    if (StringUtil.isEqual(mChinese, ResourcesUtil.getString(mThis, R.string.app_language))) {
                        msg = "The software is up to date";
                    }else {
                        msg = resultData.getmMessage();
                    }
                } else {
                    msg = resultData.getmMessage();
                }
                SingleToast.ShowToast(mThis, msg);
            } else {
                SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_36));
            }
        }
        // Runs for every method, not only for update replies.
        DialogProgress.getInstance().unRegistDialogProgress();
        return null;
    }

    private void ShowUpdate() {
        // Description lines are separated by @; each piece gets its own line, so "Fix A@Fix B"
        // becomes "Fix A\nFix B\n" and is stored back in mClientDes.
        if (!StringUtil.isNull(mClientDes)) {
            String[] s = mClientDes.split("@");
            int len = s.length;
            StringBuffer sDes = new StringBuffer();
            LogOut.E("len:" + len);
            for (int i = 0; i < len; i++) {
                sDes.append(s[i]);
                sDes.append("\n");
            }
            mClientDes = sDes.toString();
        }
        // The message is the toast_37 label, a colon and the new version name, then the
        // description from the next line on.
        StringBuffer sb = new StringBuffer();
        sb.append(ResourcesUtil.getString(mThis, R.string.toast_37) + ":");
        sb.append(mClientName);
        sb.append("\n");
        sb.append(mClientDes);
        new AlertDialog.Builder(mThis).setTitle(ResourcesUtil.getString(mThis, R.string.toast_38))
                .setMessage(sb.toString())
                .setPositiveButton(ResourcesUtil.getString(mThis, R.string.toast_39), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming starts UpdateService with the app name, the apk file name,
                        // the download URL from the reply and the package path as extras.
                        String systems = mThis.getResources().getString(R.string.app_name);

                        Intent intent = new Intent();
                        intent.setClass(mThis, UpdateService.class);
                        intent.putExtra("APP_NAME", systems);
                        intent.putExtra("APP_FILE", "BoxPay.apk");
                        intent.putExtra("APP_URL", mClientUrl);
                        intent.putExtra("PACK_PATH", "hefutong");
                        mThis.startService(intent);
                    }
                }).setNegativeButton(ResourcesUtil.getString(mThis, R.string.toast_cancal), null).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same path as the back button and is consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            GoBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Returns RESULT_OK to the caller and slides the screen out to the left.
     */
    protected void GoBack() {
        mThis.setResult(RESULT_OK);
        mThis.finish();
        mThis.overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

}
