/*
 * Shows MobileProduct price options as rows with the list price and, when it differs, a labelled
 * discount price. Both prices use unit prefix and suffix strings loaded once in the constructor.
 * Unlike the other adapters here, it reuses convertView: the first use inflates and scales the row
 * and stores a HoldView as its tag, and later uses fetch that holder. Every field is overwritten
 * on each call, so each visible property has to be reset every time.
 */
package com.ixrirel.boxpay.qpos.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.model.base.spec.beans.merchant.MobileProduct;
import com.ixrirel.boxpay.model.base.spec.screen.ScreenAdaptationS;
import com.ixrirel.boxpay.model.engine.com.global.StaticData;
import com.ixrirel.boxpay.qpos.R;

import java.util.ArrayList;

public class RechargePriceAdapter extends BaseAdapter {

	private Context mContext = null;
	/**
	 * Replaced by the constructor's array, which is stored by reference rather than copied.
	 */
	private ArrayList<MobileProduct> mList = new ArrayList<MobileProduct>();
	private LayoutInflater mInflater = null;
	
	public RechargePriceAdapter(Context mContext, ArrayList<MobileProduct> mContextArray){
		this.mContext = mContext;
		this.mList  = mContextArray;
		this.mInflater = LayoutInflater.from(this.mContext);
		this.sRMB_f = ResourcesUtil.getString(this.mContext, StaticData.resUnitNameP);
		this.sRMB_s = ResourcesUtil.getString(this.mContext, StaticData.resUnitNameN);
		this.sPivce = ResourcesUtil.getString(this.mContext, R.string.recharge_price);
	}

	@Override
	public int getCount() {
		
		return this.mList.size();
	}

	@Override
	public Object getItem(int position) {
	
		return this.mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		HoldView holderView = null;
		
		if(convertView == null){
			convertView = this.mInflater.inflate(R.layout.recharge_price_item, null);
			
			// Screen scaling runs only when a row is first inflated, so recycled rows are not
			// scaled again.
			ScreenAdaptationS.SubViewAdaption((RelativeLayout)convertView.findViewById(R.id.layout_main));
			
			holderView = new HoldView();
			
			holderView.mPrice = (TextView) convertView.findViewById(R.id.price);
			holderView.mDiscountPrice = (TextView) convertView.findViewById(R.id.discountPrice);
			
			convertView.setTag(holderView);
		}else{
			holderView = (HoldView) convertView.getTag();
		}
		
		MobileProduct mProduct = this.mList.get(position);
		
		// The price text is prefix, price and suffix joined with no spaces.
		holderView.mPrice.setText(this.sRMB_f + mProduct.getPrice() + this.sRMB_s);
		StringBuffer sf = new StringBuffer();
		sf.append(this.sRMB_f);
		sf.append(mProduct.getDiscountPrice());
		sf.append(this.sRMB_s);
		
		// The discount line puts the recharge_price label before the same prefix, value and suffix
		// form.
		holderView.mDiscountPrice.setText(this.sPivce + sf.toString());
		
		// Equal price and discount price mean there is no discount to show, so the second line is
		// hidden.
		if(StringUtil.isEqualCase(mProduct.getPrice(), mProduct.getDiscountPrice())){
			holderView.mDiscountPrice.setVisibility(View.GONE);
		}else{
			// recycled rows may have been hidden before
			holderView.mDiscountPrice.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	
	
	class HoldView{
		public TextView mPrice, mDiscountPrice;
	}
	
	
	/**
	 * Label and unit strings, resolved once from resources in the constructor.
	 */
	String sPivce;
	String sRMB_f, sRMB_s;
}
