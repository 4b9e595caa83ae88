/*
 * Shows the locally stored messages in an XListView with pull refresh and pull load turned off.
 * GetMessage rebuilds lMessage from MerchantEngine's stored messages and refreshes the adapter; it
 * runs at start, after any child activity returns, and after deletions. Tapping an item sets its
 * stored status to true and, for messages with content, opens WebActivity on that URL. The edit
 * button toggles checkbox mode: the first press shows checkboxes, and the second deletes the
 * checked messages and hides the checkboxes again.
 */
package com.ixrirel.boxpay.qpos.controllers.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.model.base.spec.beans.merchant.MessageCenter;
import com.ixrirel.boxpay.model.base.spec.beans.merchant.MessageSql;
import com.ixrirel.boxpay.model.base.spec.enums.ScreenType;
import com.ixrirel.boxpay.model.engine.busi.mertchant.MerchantEngine;
import com.ixrirel.boxpay.model.engine.com.global.StaticData;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.base.MyApplication;
import com.ixrirel.boxpay.qpos.controllers.base.TabActivityKFB;
import com.ixrirel.boxpay.qpos.views.adapter.MessageAdapter;
import com.ixrirel.boxpay.qpos.views.custom.XListView;

import java.util.ArrayList;

/**
 * 消息中心
 *
 */
public class MessageCenterActivity extends ActivityKFB implements View.OnClickListener{
	private MessageCenterActivity mThis = this;																		
	private MyApplication mApp;																			
	private Button bBack;
	private TextView tEdit;
	private XListView lView;
	private MessageAdapter mAdapter;
	private MerchantEngine mMerchantEngine;
	private ArrayList<MessageCenter> lMessage = new ArrayList<MessageCenter>();
	private boolean isEdit = false;
	private boolean isMore = true;
	/**
	 * Request code for WebActivity; onActivityResult reloads whatever code comes back.
	 */
	public static final int LOOK_MESSAGE = 2018;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_center_main, R.id.layout_main,ScreenType.FULL_VERTICAL_BAR_S);
		mApp = MyApplication.getInstance();
		mApp.addActivity(mThis);
		if(!super.CheckMemory())
		{
			// Defaults to true when the extra is absent, which makes GoBack simply finish.
			isMore = getIntent().getBooleanExtra("More", true);
			InitView();
			InitData();
		}
		
	}
	@Override
	protected void InitView() {
		
		bBack = (Button) findViewById(R.id.back);
		tEdit = (TextView) findViewById(R.id.edit);
		lView = (XListView) findViewById(R.id.list);
		lView.setPullRefreshEnable(false);
		lView.setPullLoadEnable(false);
		lView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int pos =0;
				// Positions above 0 are shifted down by one, so position 3 reads lMessage index 2;
				// positions 0 and 1 both map to index 0.
				if (position > 0) {
					pos = position -1;
				}
				MessageCenter mMsg=lMessage.get(pos);
				// The status is stored before the URL check, so it changes for every tapped
				// message, including messages without content.
				mMerchantEngine.SetMessageStatus(mThis, mMsg.getId(), true);
				if(mMsg.isUrl())
				{
					Intent intent=new Intent();
					intent.setClass(mThis, WebActivity.class);
					intent.putExtra("Url", mMsg.getUrl());
					mThis.startActivityForResult(intent,LOOK_MESSAGE);
					mThis.overridePendingTransition(R.anim.right_in, R.anim.right_out);
				}
			}
		});
		tEdit.setOnClickListener(this);
		bBack.setOnClickListener(this);
	}
	@Override
	protected void InitData() {
		mMerchantEngine = MerchantEngine.getInstance();
		StaticData.mHasMsg=false;
		GetMessage();
	}
	private void GetMessage(){
		lMessage.clear();
		ArrayList<MessageSql> lSql=mMerchantEngine.GetMessageList(mThis);
		if(lSql!=null)
		{
			for (MessageSql msg:lSql) {
				MessageCenter mMessage=new MessageCenter();
				mMessage.setId(msg.getId());
				mMessage.setTitle(msg.getTitle());
				mMessage.setMsg(msg.getDes());
				mMessage.setTime(msg.getDate());
				mMessage.setSelect(false);
				mMessage.setUrl(msg.getContent());
				// Status "1" sets the flag. A message with empty content is forced to status true
				// and no URL, so tapping it opens nothing.
				if(StringUtil.isEqual("1", msg.getStatus()))
				{
					mMessage.setStatus(true);
				}
				else
				{
					mMessage.setStatus(false);
				}
				if(StringUtil.isNull(msg.getContent()))
				{
					mMessage.setUrl(false);
					mMessage.setStatus(true);
				}

				lMessage.add(mMessage);
			}
		}
		// The adapter is created on the first load with checkboxes hidden; later loads only notify
		// it.
		if(mAdapter==null)
		{
			mAdapter = new MessageAdapter(mThis, lMessage, mInterface);
			mAdapter.setShowCheck(false);
			lView.setAdapter(mAdapter);
		}
		else
		{
			mAdapter.notifyDataSetChanged();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads before delegating, so the status set by the tap is shown once the user returns.
		GetMessage();
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * The adapter reports checkbox changes here by position; Delete reads the select flag set
	 * here, and GetMessage resets it to false.
	 */
	CheckInterface mInterface=new CheckInterface() {
		@Override
		public void setChecked(int pos,boolean isCheck) {
			MessageCenter mMsg=lMessage.get(pos);
			mMsg.setSelect(isCheck);
		}
	};
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id)
		{
		case R.id.back:
			GoBack();
			break;
		case R.id.edit:
			ShowEdit();
			break;
		}
		
	}
	
	private void GoBack()
	{
		// With isMore true the screen finishes with RESULT_OK; otherwise it opens TabActivityKFB
		// with Index 3 and then finishes.
		if(isMore)
		{
			mThis.setResult(RESULT_OK); 
			mThis.finish();
			mThis.overridePendingTransition(R.anim.left_in, R.anim.left_out);
		}
		else
		{
			Intent mIntent=new Intent();
			mIntent.setClass(mThis, TabActivityKFB.class);
			mIntent.putExtra("Index", 3);
			mThis.startActivity(mIntent);
			mThis.finish();
			mThis.overridePendingTransition(R.anim.left_in, R.anim.left_out);
		}
		
	}

	private void ShowEdit()
	{
		// Delete runs before the flag flips, so a press in edit mode deletes the checked messages,
		// leaves edit mode and restores the edit label.
		if(isEdit)
		{
			Delete();
		}
		isEdit=!isEdit;
		mAdapter.setShowCheck(isEdit);
		mAdapter.notifyDataSetChanged();
		if(isEdit)
		{
			tEdit.setText(ResourcesUtil.getString(mThis, R.string.message_delete));
		}
		else
		{
			tEdit.setText(ResourcesUtil.getString(mThis, R.string.message_edit));
		}
		
	}	
	
	private void Delete()
	{
		// Collects the ids of selected messages into an array, which is empty when nothing is
		// checked, deletes them in one engine call and reloads the list.
		int size=lMessage.size();
		ArrayList<Integer> lId=new ArrayList<Integer>();
		for (int i = 0; i < size; i++) {
			MessageCenter msg=lMessage.get(i);
			if (msg.isSelect()) {
				lId.add(msg.getId());
			}
		}
	
		int count=lId.size();
		Integer[] ids=new Integer[count];
		for (int j = 0; j < count; j++) {
			ids[j]=lId.get(j);
		}

		mMerchantEngine.DeleteMessageList(mThis, ids);
		GetMessage();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { // 处理手机返回键，手机返回键的keycode是4
		boolean flag = false; // 执行完，因该返回true
		// The back key goes through GoBack and is consumed; other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GoBack();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	

	
}
