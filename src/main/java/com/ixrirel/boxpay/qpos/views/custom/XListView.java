/*
 * ListView with pull-down refresh and pull-up load-more, driven by the nested Pull helper that
 * XExpandableListView also uses. The constructor inflates and adds the header, the first
 * setAdapter adds the footer, and every touch goes to Pull.onTouch before normal dispatch. Pull
 * resizes the header height and the footer's bottom margin as the finger moves; on release it
 * either starts a refresh or a load through IXListViewListener or snaps back. Callers end each
 * operation with stopRefresh or stopLoadMore, which return the views to their normal state.
 */
package com.ixrirel.boxpay.qpos.views.custom;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.spec.screen.ScreenAdaptationS;
import com.ixrirel.boxpay.qpos.R;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * 下拉头总在第0行（禁用下拉时高度为0），底部栏在第一次setAdapter时加入一次。
 */
public class XListView extends ListView {

	/** 刷新、加载更多监听 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	private Pull mPull;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPull = new Pull(this, context);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mPull.addFooterOnce();
		super.setAdapter(adapter);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		mPull.onTouch(ev);
		return super.dispatchTouchEvent(ev);
	}

	public void setXListViewListener(IXListViewListener l) {
		mPull.mListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mPull.setPullRefreshEnable(enable);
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

	/**
	 * 下拉头和底部栏：XListView 与 XExpandableListView 共用
	 */
	static class Pull {
		/**
		 * A drag of 90px changes the header height or the footer margin by 50px.
		 */
		private static final float OFFSET_RADIO = 1.8f; // 拖动距离与头部增高之比
		/**
		 * States shared by header and footer: NORMAL when idle, READY past the release threshold,
		 * LOADING while a refresh or load runs.
		 */
		private static final int NORMAL = 0, READY = 1, LOADING = 2;

		private ListView mList;
		IXListViewListener mListener;
		private View vHeaderContent, vHeaderArrow, vHeaderProgress;
		private TextView tHeaderHint, tFooterHint;
		TextView tTime;
		private View vFooter, vFooterContent, vFooterProgress;
		private int mHeaderHeight, mLoadDelta;
		private boolean isRefreshEnable = true, isRefreshing = false;
		private boolean isLoadEnable = false, isLoading = false, isFooterAdded = false;
		/**
		 * -1 means no drag is being tracked; onTouch then takes the next event's position as the
		 * start.
		 */
		private float mLastY = -1;

		Pull(ListView list, Context context) {
			mList = list;
			LayoutInflater inflater = LayoutInflater.from(context);
			ViewGroup header = (ViewGroup) inflater.inflate(R.layout.xlistview_header, null);
			ViewGroup footer = (ViewGroup) inflater.inflate(R.layout.xlistview_footer, null);
			if (context instanceof Activity) {
				ScreenAdaptationS.ScreenAdaptationList((Activity) context, header);
				ScreenAdaptationS.ScreenAdaptationList((Activity) context, footer);
			}
			vHeaderContent = header.findViewById(R.id.xlistview_header_content);
			vHeaderArrow = header.findViewById(R.id.xlistview_header_arrow);
			vHeaderProgress = header.findViewById(R.id.xlistview_header_progressbar);
			tHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
			tTime = (TextView) header.findViewById(R.id.xlistview_header_time);
			// Full header height, read from the first child's layout params; dragging past it
			// makes the header READY, and a refresh snaps back to it.
			mHeaderHeight = ((ViewGroup) vHeaderContent).getChildAt(0).getLayoutParams().height;
			list.addHeaderView(header);

			vFooter = footer;
			vFooterContent = footer.findViewById(R.id.xlistview_footer_content);
			vFooterProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
			tFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
			// Footer margin that must be exceeded to trigger a load, 50 design pixels converted
			// for the screen.
			mLoadDelta = ScreenAdaptationS.getloacVerticalpx(50);
			vFooter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
			// Load-more starts disabled, with the footer content hidden until a caller enables it.
			setPullLoadEnable(false);
		}

		void addFooterOnce() {
			if (!isFooterAdded) {
				isFooterAdded = true;
				mList.addFooterView(vFooter);
			}
		}

		void setPullRefreshEnable(boolean enable) {
			isRefreshEnable = enable;
			if (!enable) {
				stopRefresh();
			}
		}

		void setPullLoadEnable(boolean enable) {
			isLoadEnable = enable;
			isLoading = false;
			setFooterState(NORMAL);
			vFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		}

		void stopRefresh() {
			isRefreshing = false;
			setHeaderState(NORMAL);
			setVisibleHeight(0);
		}

		void stopLoadMore() {
			isLoading = false;
			setFooterState(NORMAL);
		}

		private void startLoadMore() {
			// Ignored while disabled or already loading, so footer taps and pull-ups call
			// onLoadMore at most once per load.
			if (isLoadEnable && !isLoading) {
				isLoading = true;
				setFooterState(LOADING);
				if (mListener != null) {
					mListener.onLoadMore();
				}
			}
		}

		private int getVisibleHeight() {
			return vHeaderContent.getLayoutParams().height;
		}

		private void setVisibleHeight(int height) {
			ViewGroup.LayoutParams lp = vHeaderContent.getLayoutParams();
			// Clamped at 0, so an upward drag can shrink the header but never make its height
			// negative.
			lp.height = Math.max(0, height);
			vHeaderContent.setLayoutParams(lp);
		}

		private int getBottomMargin() {
			// The footer content must sit in a LinearLayout; params from any other parent fail
			// this cast.
			return ((LinearLayout.LayoutParams) vFooterContent.getLayoutParams()).bottomMargin;
		}

		private void setBottomMargin(int margin) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) vFooterContent.getLayoutParams();
			lp.bottomMargin = Math.max(0, margin);
			vFooterContent.setLayoutParams(lp);
		}

		private void setHeaderState(int state) {
			vHeaderArrow.setVisibility(state == LOADING ? View.INVISIBLE : View.VISIBLE);
			vHeaderArrow.setRotation(state == READY ? 180 : 0);
			vHeaderProgress.setVisibility(state == LOADING ? View.VISIBLE : View.INVISIBLE);
			tHeaderHint.setText(state == READY ? R.string.xlistview_header_hint_ready
					: state == LOADING ? R.string.xlistview_header_hint_loading
					: R.string.xlistview_header_hint_normal);
		}

		private void setFooterState(int state) {
			vFooterProgress.setVisibility(state == LOADING ? View.VISIBLE : View.INVISIBLE);
			tFooterHint.setVisibility(state == LOADING ? View.INVISIBLE : View.VISIBLE);
			tFooterHint.setText(state == READY ? R.string.xlistview_footer_hint_ready
					: R.string.xlistview_footer_hint_normal);
		}

		void onTouch(MotionEvent ev) {
			// Starts tracking on DOWN, or on any event after a release has reset mLastY to -1.
			if (mLastY == -1 || ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
				mLastY = ev.getRawY();
			}
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				float deltaY = ev.getRawY() - mLastY;
				mLastY = ev.getRawY();
				// Pull-down applies only at the top of the list and only while the header is
				// already open or the finger moves down, so moving up inside an open header
				// shrinks it first.
				if (isRefreshEnable && !isRefreshing && mList.getFirstVisiblePosition() == 0
						&& (getVisibleHeight() > 0 || deltaY > 0)) {
					// 下拉：头部增高，超过头部高度即可松开刷新
					setVisibleHeight(getVisibleHeight() + (int) (deltaY / OFFSET_RADIO));
					setHeaderState(getVisibleHeight() > mHeaderHeight ? READY : NORMAL);
					// Keeps the list pinned to the first row while the header grows.
					mList.setSelection(0);
				} else if (isLoadEnable && !isLoading && isFooterAdded
						&& mList.getLastVisiblePosition() == mList.getCount() - 1
						&& (getBottomMargin() > 0 || deltaY < 0)) {
					// 上拉：底部栏抬高，超过阈值即可松开加载
					setBottomMargin(getBottomMargin() - (int) (deltaY / OFFSET_RADIO));
					setFooterState(getBottomMargin() > mLoadDelta ? READY : NORMAL);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mLastY = -1;
				// A running refresh keeps its header; otherwise an open header either starts a
				// refresh or collapses to 0.
				if (!isRefreshing && getVisibleHeight() > 0) {
					if (isRefreshEnable && getVisibleHeight() > mHeaderHeight) {
						isRefreshing = true;
						setHeaderState(LOADING);
						setVisibleHeight(mHeaderHeight);
						if (mListener != null) {
							mListener.onRefresh();
						}
					} else {
						setVisibleHeight(0);
					}
				}
				if (getBottomMargin() > 0) {
					// Read before the margin is reset to 0, after which the threshold could no
					// longer be checked.
					boolean load = getBottomMargin() > mLoadDelta;
					setBottomMargin(0);
					if (load) {
						startLoadMore();
					} else {
						setFooterState(NORMAL);
					}
				}
				break;
			}
		}
	}
}
