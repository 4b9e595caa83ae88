/*
 * Expandable list with pull-down refresh and pull-up load-more, reusing XListView.Pull for the
 * header, the footer and touch tracking; the public methods forward to that Pull.
 */
package com.ixrirel.boxpay.qpos.views.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 下拉刷新、上拉加载更多的ExpandableListView，下拉头和底部栏与XListView相同。
 */
public class XExpandableListView extends ExpandableListView {

	/** 刷新、加载更多监听 */
	public interface IXListViewListener extends XListView.IXListViewListener {
	}

	private XListView.Pull mPull;

	public XExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPull = new XListView.Pull(this, context);
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		// Adds the footer at most once and before the adapter is set, since older platform
		// releases only accept footers added before setAdapter.
		mPull.addFooterOnce();
		super.setAdapter(adapter);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Pull sees every touch first but never consumes it; normal dispatch still decides how the
		// touch is handled.
		mPull.onTouch(ev);
		return super.dispatchTouchEvent(ev);
	}

	public void setXListViewListener(IXListViewListener l) {
		mPull.mListener = l;
	}

	public void setPullLoadEnable(boolean enable) {
		mPull.setPullLoadEnable(enable);
	}

	public void stopRefresh() {
		mPull.stopRefresh();
	}

	public void stopLoadMore() {
		mPull.stopLoadMore();
	}

	public void setRefreshTime(String time) {
		mPull.tTime.setText(time);
	}
}
