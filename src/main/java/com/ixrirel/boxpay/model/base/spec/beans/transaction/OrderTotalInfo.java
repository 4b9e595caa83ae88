/*
 * Groups one date's summary strings with the list of OrderInfo entries for it. The list starts
 * empty and is either filled one entry at a time or replaced wholesale.
 */
package com.ixrirel.boxpay.model.base.spec.beans.transaction;

import java.util.ArrayList;

public class OrderTotalInfo
{
	private String mDate=null;
	private String mWeekDay=null;
	private String mTotalAmount=null;
	private String mTotalCount=null;
	private ArrayList<OrderInfo> mOrderArray;
	
	public OrderTotalInfo()
	{
		super();
		mDate=null;
		mWeekDay=null;
		mTotalAmount=null;
		mTotalCount=null;
		mOrderArray=new ArrayList<OrderInfo>();
	}

	public String getmDate() {
		return mDate;
	}

	public void setmDate(String mDate) {
		this.mDate = mDate;
	}

	public String getmWeekDay() {
		return mWeekDay;
	}

	public void setmWeekDay(String mWeekDay) {
		this.mWeekDay = mWeekDay;
	}

	public String getmTotalAmount() {
		return mTotalAmount;
	}

	public void setmTotalAmount(String mTotalAmount) {
		this.mTotalAmount = mTotalAmount;
	}

	public String getmTotalCount() {
		return mTotalCount;
	}

	public void setmTotalCount(String mTotalCount) {
		this.mTotalCount = mTotalCount;
	}

	/**
	 * Returns the internal list itself, so a caller's edits change this object.
	 */
	public ArrayList<OrderInfo> getmOrderArray() {
		return mOrderArray;
	}

	/**
	 * A null order is ignored.
	 */
	public void addOrderArray(OrderInfo mOrder) {
		if(mOrder!=null)
		{
			if(mOrderArray==null)
				mOrderArray=new ArrayList<OrderInfo>();
			this.mOrderArray.add(mOrder);
		}
	}
	/**
	 * Clears the existing list and copies the elements into it, so later changes to the argument
	 * list do not show here. A null argument keeps the current entries. Passing a list of three
	 * items leaves exactly those three.
	 */
	public void setmOrderArray(ArrayList<OrderInfo> mOrderArray) {
		if(mOrderArray!=null)
		{
			int size=mOrderArray.size();
			if(this.mOrderArray==null)
				this.mOrderArray=new ArrayList<OrderInfo>();
			this.mOrderArray.clear();
			for(int i=0;i<size;i++)
			{
				this.mOrderArray.add(mOrderArray.get(i));
			}
		}
	}
	
	
	
}
