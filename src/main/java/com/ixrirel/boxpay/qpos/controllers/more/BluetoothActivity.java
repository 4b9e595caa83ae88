/*
 * Pairs the card reader at the Bluetooth address passed in the intent by running one card read on
 * it, and saves that address for the merchant user when the read succeeds. onCreate builds a
 * Qpos2_1Manager, switches Bluetooth on if needed and starts a 180000 ms fail timer. The first
 * onResume adds a QposCardView, then OpenAndSwip posts a getCardId call to a background
 * HandlerThread. The reader answers through MyHandler: what 0 leads to GoPairSucess, and 3, 4 or 6
 * lead to GoPairFial. The shared isFinish flag lets only the first of success, failure, timeout or
 * back act, and onDestroy sets it, releases the reader and stops the timer and looper.
 */
package com.ixrirel.boxpay.qpos.controllers.more;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.spec.beans.merchant.BluetoothSql;
import com.ixrirel.boxpay.model.base.spec.cswiper.Qpos2_1Manager;
import com.ixrirel.boxpay.model.base.spec.enums.ScreenType;
import com.ixrirel.boxpay.model.engine.busi.mertchant.MerchantEngine;
import com.ixrirel.boxpay.model.engine.com.global.StaticData;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.base.MyApplication;
import com.ixrirel.boxpay.qpos.views.custom.QposCardView;

import zenmeza.qpos.Controller.StatusListener;
import zenmeza.qpos.PosBlueTooth.DeviceBean;

import java.util.Timer;
import java.util.TimerTask;

public class BluetoothActivity extends ActivityKFB {

    /**
     * Self reference used inside the timers, runnables and listeners, where this would mean the
     * inner object.
     */
    private BluetoothActivity mThis = this;
    private MyApplication mApp;

    private TextView tTitle;
    private Button bBack;

    private RelativeLayout lQMain;
    private TextView tAmount;
    private TextView tConsumeTitle;
    private TextView tConsumeUnit;

    private QposCardView mSwipView;
    private boolean isCardInit = false;

    private boolean isPlugin = false;
    private int mWidth = 0;// 界面的宽度
    private int mHeight = 0;// 界面的高度

    private String mAmount = null;// 消费的金额
    private boolean isFinish = false;// 是否识别完成
    private Timer TimeOut = null;

    /**
     * Merchant KSN taken from StaticData.mMerchantInfo and passed to getCardId.
     */
    private String merKsn = null;

    private String mAddress;

    private MerchantEngine mMerchantEngine;
    private String mMerSNNo = null;
    private String mUserId = null;// 用户ID

    private Qpos2_1Manager mSwiperDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.swip_card_main, R.id.layout_main, ScreenType.FULL_VERTICAL_BAR_S);
        mApp = MyApplication.getInstance();
        mApp.addActivity(mThis);
        if (!super.CheckMemory()) {
            // The address to pair comes from the Address extra; Amount goes into tAmount, which
            // InitView hides.
            mAddress = getIntent().getStringExtra("Address");
            mAmount = getIntent().getStringExtra("Amount");
            isBluetooth = true;
            mSwiperDevice = new Qpos2_1Manager(mThis.getApplicationContext(), isBluetooth);
            // Bluetooth is switched on if it is off, and then the address is handed to the
            // manager.
            if (isBluetooth) {
                if (!mSwiperDevice.isBTEnabled()) {
                    mSwiperDevice.OpenBT();
                    mSwiperDevice.getBTVersion();
                }
                mSwiperDevice.setBluetoothAddress(mAddress);
            }

            InitView();
            InitData();
            TimeOut = new Timer();
            // Fires once; if no outcome has set isFinish by then, the failure path runs on the UI
            // thread.
            TimeOut.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (!isFinish)
                        mThis.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                GoPairFial();
                            }
                        });
                }
            }, 180000);// 三分钟超时
        }

    }

    @Override
    protected void InitView() {
        bBack = (Button) findViewById(R.id.back);
        tTitle = (TextView) findViewById(R.id.title);
        tTitle.setText(ResourcesUtil.getString(mThis, R.string.please_swip));

        tAmount = (TextView) findViewById(R.id.consume_num);
        tConsumeTitle = (TextView) findViewById(R.id.consume_title);
        tConsumeUnit = (TextView) findViewById(R.id.consume_unit);

        lQMain = (RelativeLayout) findViewById(R.id.layout_q);
        tAmount.setVisibility(View.GONE);// 消费的标题和内容默认为隐藏
        tConsumeTitle.setVisibility(View.GONE);
        tConsumeUnit.setVisibility(View.GONE);

        bBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                GoTabActivity(true);
            }
        });
    }

    @Override
    protected void InitData() {
        tAmount.setText(mAmount);
        mMerchantEngine = MerchantEngine.getInstance();
        if (StaticData.mMerchantInfo != null) {
            merKsn = StaticData.mMerchantInfo.getMerSNNo();
            mUserId = StaticData.mMerchantInfo.getMerId();
        }
        // Width and height come from lQMain's layout params as declared in the layout, and size
        // the QposCardView built in InitCard.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) lQMain.getLayoutParams();
        this.mWidth = params.width;
        this.mHeight = params.height;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first resume only, so one card view and one read are set up.
        if (!isCardInit) {
            isCardInit = true;
            InitCard();
        }
    }

    // 初始化读卡界面
    private void InitCard() {
        // A one-shot timer delays card view creation by 10 ms and then adds the view on the UI
        // thread.
        final Timer TimeR = new Timer();
        TimeR.schedule(new TimerTask() {
            @Override
            public void run() {
                TimeR.cancel();
                mThis.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSwipView = new QposCardView(mThis, mWidth, mHeight, 0, isBluetooth);
                        lQMain.addView(mSwipView);
                        // isBluetooth is set true in onCreate, so the read starts right after the
                        // view is added.
                        if (isPlugin || isBluetooth) {
                            OpenAndSwip();
                        }
                    }
                });
            }
        }, 10);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    // 设置读卡状态
    private void setViews(final int index) {
        mSwipView.setIndexView(index);
    }

    /**
     * 读卡
     */
    private void OpenAndSwip() {
        // In the Bluetooth case the setup is posted to the UI thread and skipped once isFinish is
        // set; the other branch runs directly on the calling thread.
        if (isBluetooth) {
            if (!isFinish) {
                mThis.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setViews(1);
                        // Each call starts a new HandlerThread whose looper backs mHandler;
                        // mRunnable2 and the reader's replies run there, and onDestroy quits that
                        // looper.
                        HandlerThread handlerThread = new HandlerThread("AppView");
                        handlerThread.start();
                        mHandler = new MyHandler(handlerThread.getLooper());
                        mHandler.post(mRunnable2);
                    }
                });
            }
        } else {
            setViews(1);
            HandlerThread handlerThread = new HandlerThread("AppView");
            handlerThread.start();
            mHandler = new MyHandler(handlerThread.getLooper());
            mHandler.post(mRunnable2);
        }
    }

    /**
     * Every callback is empty, so status events sent to this listener are ignored.
     */
    private StatusListener mStatusListener = new StatusListener() {

        @Override
        public void onReceiveData(String arg0) {

        }

        @Override
        public void onStatus(int arg0) {

        }

        @Override
        public void onSendData(String arg0) {
        }

        @Override
        public void onPlug(boolean arg0) {

        }

        @Override
        public void LocalBTNameChanged(String arg0) {
        }

        @Override
        public void onCommTimeConsuming(long arg0) {

        }

        @Override
        public void onConnTimeConsuming(long arg0) {
        }

        @Override
        public void RemoteBTDevice(DeviceBean device) {
        }

    };

    MyHandler mHandler = null;

    /**
     * Calls updateKey with mHandler as the target for its replies.
     */
    Runnable mRunnable1 = new Runnable() {
        @Override
        public void run() {
            mSwiperDevice.updateKey(mHandler);
        }
    };

    /**
     * Runs on the handler thread: hides the back button through the UI thread, which also blocks
     * the back key in onKeyDown, then asks the reader for the card id with the merchant KSN.
     */
    Runnable mRunnable2 = new Runnable() {
        @Override
        public void run() {
            if (bBack != null)
                mThis.runOnUiThread(new Thread() {
                    public void run() {
                        bBack.setVisibility(View.GONE);
                    }

                });
            mSwiperDevice.getCardId(mHandler, merKsn);
        }
    };

    private boolean isBluetooth = true;// 是否为蓝牙阅读器

    /**
     * Receives reader results on the HandlerThread looper, so GoPairSucess and GoPairFial run on
     * that thread rather than the UI thread; what 0 means success, 3, 4 and 6 mean failure, and
     * any other value is ignored.
     */
    class MyHandler extends Handler {
        public MyHandler() {
        }

        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                GoPairSucess();
                break;
            case 3:
                GoPairFial();
                break;
            case 4:
                GoPairFial();
                break;
            case 6:
                GoPairFial();
                break;
            default:
                break;
            }
        }
    }

    /**
     * 跳转
     */
    private void GoTabActivity(boolean swip) {
        // The first caller sets isFinish and closes with RESULT_OK; later calls from the timer, a
        // handler message or back return at once.
        if (!isFinish) {
            isFinish = true;
        } else {
            return;
        }
        mThis.setResult(RESULT_OK);
        mThis.finish();
        mThis.overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    private void GoPairSucess() {
        if (!isFinish) {
            isFinish = true;
        } else {
            return;
        }
        // Looks up the stored reader for this user: with none a new record is added, otherwise the
        // existing one is updated, in both cases with the paired address and status "1".
        BluetoothSql mDevice = mMerchantEngine.GetBlueDecice(mThis, mUserId);
        if (mDevice == null) {
            mDevice = new BluetoothSql();
            mDevice.setUser(mUserId);
            mDevice.setAddress(mAddress);
            mDevice.setStatus("1");
            mMerchantEngine.AddBluetooth(mThis, mDevice);
        } else {
            mDevice.setStatus("1");
            mDevice.setAddress(mAddress);
            mMerchantEngine.UpdateBluetooth(mThis, mDevice);
        }
        // Success opens SetUpActivity instead of returning a result to the caller.
        Intent intent = new Intent();
        intent.setClass(mThis, SetUpActivity.class);
        mThis.startActivity(intent);
        mThis.finish();
        mThis.overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    private void GoPairFial() {
        // Failure and timeout just close the screen through the same guarded path as back.
        GoTabActivity(true);
    }

    @Override
    protected void onDestroy() {
        // Setting isFinish first keeps the timer and any later handler message from acting during
        // or after teardown.
        isFinish = true;
        // Teardown errors are caught and printed so that the timer and looper below are still
        // stopped.
        try {
            if (mSwipView != null) {
                mSwipView.destory();
                mSwipView = null;
            }
            if (mSwiperDevice != null) {
                mSwiperDevice.closeBT();
                mSwiperDevice.Destory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After a restart (CheckMemory) the timer was never set up.
        if (TimeOut != null)
            TimeOut.cancel();
        // Quitting the looper ends the HandlerThread started in OpenAndSwip.
        if (mHandler != null)
            mHandler.getLooper().quit();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the back button is hidden, that is once a read has started, the back key is
            // swallowed; otherwise it closes the screen like the back button.
            if (bBack == null || bBack.getVisibility() != View.GONE)
                GoTabActivity(true);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
