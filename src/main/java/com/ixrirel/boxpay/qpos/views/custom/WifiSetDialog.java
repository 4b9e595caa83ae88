/*
 * Shows a dialog built from the swipe-card settings layout, fits its main layout to the screen,
 * and passes clicks on its ok and cancle buttons to the BluetoothInterface given at construction.
 */
package com.ixrirel.boxpay.qpos.views.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixrirel.boxpay.model.base.spec.screen.ScreenAdaptationS;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.more.BluetoothInterface;

public class WifiSetDialog extends Dialog {
    private Button bOk;
    private Button bCancle;
    private Context mContext;
    private WifiSetDialog mThis = this;
    private BluetoothInterface mInterface;

    /**
     * inft must not be null, because both button handlers call it without a check.
     */
    public WifiSetDialog(Context context, int theme,
                         BluetoothInterface inft) {
        super(context, theme);
        mContext = context;
        mInterface = inft;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.swipecard_set_dialog);
        LinearLayout rtLayout = (LinearLayout) findViewById(R.id.main_layout);
        ScreenAdaptationS.SubViewAdaption(rtLayout);

        // Must follow setContentView, since findViewById only finds views in the inflated layout
        // and the buttons would otherwise be null.
        InitView();
    }

    private void InitView() {
        bOk = (Button) findViewById(R.id.ok);
        bCancle = (Button) findViewById(R.id.cancle);
        bOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog stays open after either click; closing it is left to the interface's
                // implementation.
                mInterface.ok();
            }
        });
        bCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mInterface.cancle();
            }
        });
    }

}
