/*
 * Runs a mobile top-up screen: the user types a number, picks one from the contacts or
 * autocomplete history, or starts with the merchant's own number, and the field is kept in "xxx
 * xxxx xxxx" form. Once the text reaches 13 characters and passes AccountEngine.CheckLoginName,
 * the contact name is looked up and MerchantEngine.RequestGetTelephoneOwnerShip is sent; its reply
 * arrives in setReslut, and updatePrice stores the area, type and product list and fills the
 * spinner. goRecharge reads that shared state (mArea, mAreaName, mType, mPrice), hands the number
 * to the merchant engine's phone list and opens the card-swipe screen. The autocomplete history is
 * rebuilt by updatePhones whenever another screen returns here.
 */
package com.ixrirel.boxpay.qpos.controllers.addvalue;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.PhoneLookup;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.pub.utility.LogOut;
import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.model.base.spec.beans.account.MerchantInfo;
import com.ixrirel.boxpay.model.base.spec.beans.merchant.MobileProduct;
import com.ixrirel.boxpay.model.base.spec.beans.merchant.RechargeSql;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.GetTelephoneOwnerShipResult;
import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;
import com.ixrirel.boxpay.model.base.spec.enums.ScreenType;
import com.ixrirel.boxpay.model.engine.busi.account.AccountEngine;
import com.ixrirel.boxpay.model.engine.busi.mertchant.MerchantEngine;
import com.ixrirel.boxpay.model.engine.busi.transceiver.TransMethods;
import com.ixrirel.boxpay.model.engine.com.global.StaticData;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.base.MyApplication;
import com.ixrirel.boxpay.qpos.controllers.merchant.ClickInterface;
import com.ixrirel.boxpay.qpos.views.adapter.AutoTextAdapter;
import com.ixrirel.boxpay.qpos.views.adapter.RechargePriceAdapter;
import com.ixrirel.boxpay.qpos.views.custom.DialogProgress;
import com.ixrirel.boxpay.qpos.views.custom.SingleToast;

import java.util.ArrayList;

public class RechargeActivity extends ActivityKFB {
    /**
     * Outer reference kept for the anonymous listeners below, which need this activity as their
     * Context.
     */
    private RechargeActivity mThis = this;
    private MyApplication mApp;
    private MerchantEngine mMerchantEngine;

    private Button bBack;
    private Button bRecord;
    private Button bPhone;
    private Spinner spCharge;
    private Button bGo;

    private Button bDelete;
    private AutoCompleteTextView ePhone;
    private TextView tImage;
    private TextView tName;
    private TextView tAddress;

    private RechargePriceAdapter mRechargePriceAdapter;

    /**
     * Products for the number last looked up; updatePrice replaces it and the spinner's positions
     * index into it.
     */
    private ArrayList<MobileProduct> mProduct = new ArrayList<MobileProduct>();

    /**
     * Set from the picked contact in onActivityResult.
     */
    String username, usernumber;
    /**
     * lPhone is built from lSql in the same order, so autocomplete positions index lPhone and
     * deletePhone maps them back to lSql by phone string.
     */
    ArrayList<RechargeSql> lSql = new ArrayList<RechargeSql>();
    ArrayList<String> lPhone = new ArrayList<String>();
    /**
     * Stays null when StaticData.mMerchantInfo is null, and is then passed as null to the
     * phone-list calls.
     */
    private String mMerId = null;
    private String mPhone = null;
    private String mArea = null;
    private String mType = null;
    private String mAreaName = null;
    /**
     * Null until the spinner reports a selection; while null, goRecharge saves the number but
     * opens nothing.
     */
    private MobileProduct mPrice = null;

    /**
     * Request code for the contact picker, checked in onActivityResult.
     */
    public final static int LOOK_ADDRESS = 2015;
    public final static int LOOK_INFO = 2000;
    public final static int LOOK_STATE = 2001;

    /**
     * Length of the text just before the latest change, written in beforeTextChanged;
     * onTextChanged only starts a lookup when the new length differs from it.
     */
    private int phoneLength = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before any findViewById in InitView.
        setContentView(R.layout.recharge_main, R.id.layout_main, ScreenType.FULL_VERTICAL_BAR_S);
        mApp = MyApplication.getInstance();
        mApp.addActivity(mThis);

        // Views and data are set up only when CheckMemory returns false.
        if (!super.CheckMemory()) {
            this.mMerchantEngine = MerchantEngine.getInstance();
            InitView();
            InitData();
        }
    }

    protected void InitView() {
        this.bBack = (Button) findViewById(R.id.back);
        this.bRecord = (Button) findViewById(R.id.btn_record);
        this.bPhone = (Button) findViewById(R.id.btn_phone);
        this.spCharge = (Spinner) findViewById(R.id.sp_charge);
        this.bGo = (Button) findViewById(R.id.btn_go);

        this.bDelete = (Button) findViewById(R.id.btn_delete);
        this.tImage = (TextView) findViewById(R.id.image);
        this.tAddress = (TextView) findViewById(R.id.tv_address);
        this.ePhone = (AutoCompleteTextView) findViewById(R.id.et_phone);
        this.tName = (TextView) findViewById(R.id.tv_name);

        bBack.setOnClickListener(mClickListener);
        bRecord.setOnClickListener(mClickListener);
        bPhone.setOnClickListener(mClickListener);
        bGo.setOnClickListener(mClickListener);
        bDelete.setOnClickListener(mClickListener);

        // Focus only changes the buttons when gained; see SetPoneBg.
        ePhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                SetPoneBg(hasFocus);
            }
        });

        // Keeps the number formatted as "xxx xxxx xxxx" while typing and deleting
        ePhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Insertion: spaces are stripped and reinserted after the 3rd and 7th digits; num
                // counts spaces added ahead of the cursor. Example: "138 0013" plus '8' at start 8
                // gives "138 00138", regrouped to "138 0013 8"; s.charAt(8) is '8', so num is 1
                // and the cursor goes to 8+1+1=10.
                if (before == 0) {
                    String phone = s.toString().replace(" ", "");
                    int num = 0;
                    int length = phone.length();
                    if (length >= 4) {
                        phone = phone.subSequence(0, 3) + " "
                                + phone.subSequence(3, length);
                        // Counts the first space only when it was not already in the typed text.
                        if (s.charAt(3) != ' ')
                            num = num + 1;
                        ePhone.setText(phone);
                    }
                    length = phone.length();
                    if (length >= 9) {
                        phone = phone.subSequence(0, 8) + " "
                                + phone.subSequence(8, length);
                        // The second space counts when the typed text had none at index 8,
                        // including when it is too short to reach it.
                        if (s.length() <= 8 || s.charAt(8) != ' ')
                            num = num + 1;
                        ePhone.setText(phone);
                    }
                    ePhone.setSelection(start + 1 + num);
                } else if (before == 1) {

                    if (start != 0 && s.charAt(start - 1) == ' ') {
                        // Removing a character left two spaces side by side, so the digits are
                        // regrouped and the cursor moves back one.
                        if (s.length() > start && s.charAt(start) == ' ') {
                            String phone = s.toString().replace(" ", "");
                            int length = phone.length();
                            if (length >= 4) {
                                phone = phone.subSequence(0, 3) + " "
                                        + phone.subSequence(3, length);
                                ePhone.setText(phone);
                            }
                            length = phone.length();
                            if (length >= 9) {
                                phone = phone.subSequence(0, 8) + " "
                                        + phone.subSequence(8, length);
                                ePhone.setText(phone);
                            }
                            ePhone.setSelection(start - 1);
                        } else {

                            // This concatenation rebuilds the same text; setting it again places
                            // the cursor before the space at start-1.
                            String phone = "" + s.subSequence(0, start - 1)
                                    + s.subSequence(start - 1, s.length());
                            ePhone.setText(phone);
                            ePhone.setSelection(start - 1);
                        }
                    } else if (start == 0 && s != null && s.length() > 0
                            && s.charAt(0) == ' ') {
                        String phone = s.toString().replace(" ", "");
                        int length = phone.length();
                        if (length >= 4) {
                            phone = phone.subSequence(0, 3) + " "
                                    + phone.subSequence(3, length);
                            ePhone.setText(phone);
                        }
                        length = phone.length();
                        if (length >= 9) {
                            phone = phone.subSequence(0, 8) + " "
                                    + phone.subSequence(8, length);
                            ePhone.setText(phone);
                        }
                        ePhone.setSelection(0);
                    }

                }
                if (phoneLength != s.length()) {
                    // 13 characters is 11 digits plus the two spaces.
                    if (s != null && s.length() == 13) {
                        String mPhoneNum = s.toString().replaceAll(" ", "");
                        if (AccountEngine.CheckLoginName(mPhoneNum)) {
                            // The contact name is looked up before the network request, which
                            // shows a progress dialog that setReslut dismisses.
                            goPhone();
                            DialogProgress.getInstance().registDialogProgress(mThis);
                            mMerchantEngine.RequestGetTelephoneOwnerShip(mCommunicate, kfbHandler, mPhoneNum);
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                phoneLength = s.length();
                // When a deletion is about to remove a space at start, the current text is set
                // again and the cursor placed at start.
                if (after == 0 && start != 0 && s.charAt(start) == ' ') {
                    ePhone.setText(s);
                    ePhone.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                bPhone.setVisibility(View.GONE);
                bDelete.setVisibility(View.VISIBLE);


                // A full 13-character number or an empty field shows the contact button; any other
                // length shows delete and clears the contact name.
                if (ePhone.getText().toString().length() == 13
                        || ePhone.getText().toString().length() == 0) {
                    bPhone.setVisibility(View.VISIBLE);
                    bDelete.setVisibility(View.GONE);
                } else {
                    bPhone.setVisibility(View.GONE);
                    bDelete.setVisibility(View.VISIBLE);

                    tName.setText("");
                }
            }
        });

        ePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Tapping a full number swaps back to the delete button.
                if (ePhone.getText().toString().length() == 13) {
                    bPhone.setVisibility(View.GONE);
                    bDelete.setVisibility(View.VISIBLE);
                }

            }
        });

        spCharge.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(
                    AdapterView<?> parent,
                    View view,
                    int position,
                    long id) {
                // position indexes the same list given to RechargePriceAdapter in updatePrice.
                mPrice = mProduct.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Gaining focus shows the delete button and clears the name; losing focus leaves the views as
     * they are.
     */
    protected void SetPoneBg(boolean hasFocus) {
        if (hasFocus) {
            bDelete.setVisibility(View.VISIBLE);
            bPhone.setVisibility(View.GONE);
            tName.setText("");
        }
    }

    protected void InitData() {
        // mMerId must be set before updatePhones, which loads the history for that merchant.
        if (StaticData.mMerchantInfo != null) {
            mMerId = StaticData.mMerchantInfo.getMerId();
        }
        updatePhones();
        // The prefilled number goes through the text watcher like typed input.
        UpdateView(StaticData.mMerchantInfo);
    }

    @Override
    public IServiceData setReslut(String method, IServiceData data) {
        // Only the ownership reply is handled; the progress dialog is dismissed after any reply.
        if (TransMethods.FUN_TELEPHONE_OWNERSHIP.equals(method)) {
            GetTelephoneOwnerShipResult resultData = (GetTelephoneOwnerShipResult) data;
            // Success requires return code NET_00; otherwise the server message is shown, or a
            // network error when no result came back.
            if (resultData == null || !StringUtil.isEqual(TransMethods.NET_00, resultData.getmRetCode())) {
                if (resultData != null) {
                    SingleToast.ShowToast(mThis, resultData.getmMessage());
                } else {
                    SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_net_error));
                }
            } else {
                updatePrice(resultData);
            }
        }
        DialogProgress.getInstance().unRegistDialogProgress();
        return null;
    }

    /**
     * Confirming the dialog opens the record screen.
     */
    private void goDialog() {
        new AlertDialog.Builder(mThis)
                .setTitle(ResourcesUtil.getString(mThis, R.string.toast_tip))
                .setMessage(ResourcesUtil.getString(mThis, R.string.recharge_overtime))
                .setNegativeButton(ResourcesUtil.getString(mThis, R.string.forgetpsd_Sure),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                goRecord();
                            }
                        }).show();
    }

    private void updatePrice(GetTelephoneOwnerShipResult resultData) {
        this.mType = resultData.getmType();
        // Types "0", "1" and "2" pick an icon; any other value leaves the previous icon in place.
        if (StringUtil.isEqual("0", mType)) {
            tImage.setBackgroundResource(R.drawable.ct62x53);
        } else if (StringUtil.isEqual("1", mType)) {
            tImage.setBackgroundResource(R.drawable.mobile62x53);
        } else if (StringUtil.isEqual("2", mType)) {
            tImage.setBackgroundResource(R.drawable.unicom62x53);
        }
        this.mArea = resultData.getmArea();
        this.mAreaName = resultData.getmAreaName();

        tAddress.setText(mAreaName);

        // Clears the old list object, which the previous adapter still refers to, before the new
        // list is taken.
        mProduct.clear();
        // The previous number's product no longer applies; the spinner selects one of the new list.
        mPrice = null;
        mProduct = resultData.getmArray();
        // A missing product list becomes an empty one, so the spinner gets an empty adapter
        // instead of null.
        if (mProduct == null) {
            mProduct = new ArrayList<MobileProduct>();
        }
        mRechargePriceAdapter = new RechargePriceAdapter(mThis, mProduct);
        spCharge.setAdapter(mRechargePriceAdapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through goBack so the result and exit animation match the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(
            int requestCode,
            int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed contact pick is handled here.
        if (RechargeActivity.LOOK_ADDRESS == requestCode && resultCode == RESULT_OK) {
            ContentResolver reContentResolverol = getContentResolver();
            Uri contactData = data.getData();
            @SuppressWarnings("deprecation")
            Cursor cursor = getContentResolver().query(contactData, null, null, null, null);
            // The picked contact URI is read for display name and id; the id then selects that
            // contact's phone rows.
            cursor.moveToFirst();
            this.username = cursor.getString(cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME));
            String contactId = cursor.getString(cursor.getColumnIndex(PhoneLookup._ID));
            cursor.close();

            Cursor phone = reContentResolverol.query(Phone.CONTENT_URI,
                    null,
                    Phone.CONTACT_ID + " = " + contactId,
                    null,
                    null);

            // Each number is cut to its last 11 characters and grouped 3-4-4, e.g.
            // "+8612345678901" becomes "123 4567 8901"; shorter numbers are shown as stored. With
            // several numbers the field ends up holding the last one.
            while (phone.moveToNext()) {
                usernumber = phone.getString(phone.getColumnIndex(Phone.NUMBER));
                StringBuffer sb = new StringBuffer();
                if (usernumber != null && usernumber.length() >= 11) {
                    usernumber = usernumber.substring(usernumber.length() - 11, usernumber.length());
                    sb.append(usernumber.substring(0, 3));
                    sb.append(" ");
                    sb.append(usernumber.substring(3, 7));
                    sb.append(" ");
                    sb.append(usernumber.substring(7, 11));
                } else {
                    sb.append(usernumber);
                }
                ePhone.setText(sb.toString());
                tName.setText(username);
            }
            phone.close();
            // The lookup is sent once for the final number, after the loop, when it passes
            // CheckLoginName.
            String mPhoneNum = ePhone.getText().toString().replaceAll(" ", "");
            if (AccountEngine.CheckLoginName(mPhoneNum)) {
                DialogProgress.getInstance().registDialogProgress(mThis);
                mMerchantEngine.RequestGetTelephoneOwnerShip(mCommunicate, kfbHandler, mPhoneNum);
            }
        } else {
            updatePhones();
        }
    }

    View.OnClickListener mClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back:
                    goBack();
                    break;
                case R.id.btn_go:
                    goRecharge();
                    break;
                case R.id.btn_record:
                    goRecord();
                    break;
                case R.id.btn_phone:
                    // The contact reply comes back to onActivityResult with LOOK_ADDRESS.
                    startActivityForResult(
                            new Intent(
                                    Intent.ACTION_PICK,
                                    ContactsContract.Contacts.CONTENT_URI),
                            RechargeActivity.LOOK_ADDRESS);
                    break;
                case R.id.btn_delete:
                    // Clearing the text goes through the text watcher, which shows the contact
                    // button again for the empty field.
                    ePhone.setText("");
                    tName.setText("");
                    bPhone.setVisibility(View.VISIBLE);
                    bDelete.setVisibility(View.GONE);
                    break;
            }
        }
    };

    protected void goPhone() {
        // Matches contacts whose stored NUMBER equals the digits-only field exactly; with several
        // rows the last name read stays in tName.
        String[] projection = {PhoneLookup.DISPLAY_NAME, Phone.NUMBER};
        Cursor cursor = getContentResolver().query(
                Phone.CONTENT_URI,
                projection,
                Phone.NUMBER + " = ?",
                new String[]{ePhone.getText().toString().replaceAll(" ", "")},
                null);
        LogOut.E("ephone" + ePhone.getText().toString().replaceAll(" ", ""));
        if (cursor != null) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                int nameFieldColumnIndex = cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME);
                String name = cursor.getString(nameFieldColumnIndex);
                tName.setText(name);
            }
            cursor.close();
        }
    }

    /**
     * Fills the field with the merchant's mobile number grouped 3-4-4; getMerMobileNo must hold at
     * least 11 characters for the substring calls.
     */
    private void UpdateView(MerchantInfo mMerchantInfo) {
        if (mMerchantInfo != null) {
            String merName = mMerchantInfo.getMerAnotherName();
            String num = mMerchantInfo.getMerMobileNo();
            if (StringUtil.isNull(merName)) {
                merName = mMerchantInfo.getMerName();
            }

            String n1 = num.substring(0, 3);
            String n2 = num.substring(3, 7);
            String n3 = num.substring(7, 11);
            ePhone.setText(new StringBuilder().append(n1).append(" ").append(n2).append(" ").append(n3).toString());
            // tName gets a fixed resource string instead of a contact name.
            tName.setText(ResourcesUtil.getString(mThis, R.string.recharge_info_me));
        }
    }

    private void goRecharge() {
        // mPhone keeps the display spaces and is stored that way in RechargeSql; the intent
        // receives the digits-only form.
        mPhone = ePhone.getText().toString();
        if (StringUtil.isNull(mPhone)) {
            SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_phone_null));
        } else if (StringUtil.isNull(mAreaName)) {
            SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.recharge_area_null));
        } else {
            String mPhoneNum = mPhone.replaceAll(" ", "");
            if (!AccountEngine.CheckLoginName(mPhoneNum)) {
                SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.recharge_phone_error));
            } else {
                RechargeSql mSql = new RechargeSql(1, mMerId, mPhone, "");
                // The number is handed to addPhone before the product check, so it is added even
                // when no product is selected.
                mMerchantEngine.addPhone(mThis, mSql);
                if (this.mPrice != null) {
                    String price = this.mPrice.getPrice();
                    String disPrice = this.mPrice.getDiscountPrice();
                    // Without a discount price the full price is sent as both amounts.
                    if (StringUtil.isNull(disPrice)) {
                        disPrice = price;
                    }
                    Intent intent = new Intent();
                    intent.setClass(mThis, RechargeSwipCardActivity.class);
                    intent.putExtra("Index", 0);
                    intent.putExtra("Amount", price);
                    intent.putExtra("DisAmount", disPrice);
                    intent.putExtra("mPhone", mPhoneNum);
                    intent.putExtra("mArea", mArea);
                    intent.putExtra("mMobileType", mType);
                    // Request code 2011; on return onActivityResult reloads the history list.
                    mThis.startActivityForResult(intent, 2011);
                    mThis.overridePendingTransition(R.anim.right_in, R.anim.right_out);
                }
            }
        }

    }

    private void updatePhones() {
        // Both lists are rebuilt from the engine's list for mMerId, so lPhone positions follow
        // lSql order.
        lSql = new ArrayList<RechargeSql>();
        lPhone = new ArrayList<String>();
        lSql.clear();
        lPhone.clear();
        lSql = mMerchantEngine.getPhoneList(mThis, mMerId);
        for (RechargeSql mSql : lSql) {
            lPhone.add(mSql.getPhone());
        }
        // The adapter reports single and full deletions through mClickInterface.
        AutoTextAdapter mAdapter = new AutoTextAdapter(this, lPhone, mClickInterface);
        ePhone.setAdapter(mAdapter);
    }

    /**
     * Deletions run against the merchant engine only; lSql and lPhone keep their entries until
     * updatePhones runs again.
     */
    ClickInterface mClickInterface = new ClickInterface() {
        @Override
        public void onClick(int position) {
            deletePhone(position);
        }

        @Override
        public void deleteAll() {
            mMerchantEngine.deleteAllPhone(mThis, mMerId);
        }
    };

    private void deletePhone(int position) {
        // position indexes lPhone; only the first RechargeSql with an equal phone is deleted, so a
        // duplicate number leaves its other rows.
        String phone = lPhone.get(position);
        for (RechargeSql sql : lSql) {
            if (StringUtil.isEqual(phone, sql.getPhone())) {
                int id = sql.getId();
                mMerchantEngine.deletePhone(mThis, id);
                break;
            }
        }
    }

    private void goRecord() {
        Intent intent = new Intent();
        intent.setClass(mThis, RechargeRecordActivity.class);
        // Request code 2012; returning here also reloads the history list.
        mThis.startActivityForResult(intent, 2012);
        mThis.overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    private void goBack() {
        // The result is set before finish so the caller receives RESULT_OK.
        mThis.setResult(RESULT_OK);
        mThis.finish();
        mThis.overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

}
