/*
 * Feeds an autocomplete drop-down with strings from the list the caller passes in, narrowed by a
 * prefix filter, with a delete button on each row. The filter copies the shared original list
 * under mLock on its worker thread and keeps at most maxMatch case-insensitive prefix matches.
 * publishResults then swaps those matches in as mObjects, the list the adapter actually shows. A
 * delete reports the string's index in the original list to the ClickInterface, removes it from
 * both lists and redraws. mObjects is set only by publishResults, so the filter has to run before
 * the list asks for a count.
 */
package com.ixrirel.boxpay.qpos.views.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.merchant.ClickInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 适配器
 */
public class AutoTextAdapter extends BaseAdapter  implements Filterable{
    private Context mContext = null;
    private LayoutInflater mInflater=null;
    private ClickInterface mClickInterface = null;
    private ArrayFilter mFilter =null;
    /**
     * Replaced wholesale by each filter result; a delete removes from it in place.
     */
    private List<String> mObjects = null;  //现在显示的
    /**
     * The very list object the caller passed in, not a copy, so a delete here also shrinks the
     * caller's list.
     */
    private ArrayList<String> mOriginalValues = null; //最原始的
    /**
     * Guards reads and removals of mOriginalValues, which happen both on the filter's worker
     * thread and in the click handler on the UI thread.
     */
    private final Object mLock = new Object(); //不能改的
    /**
     * Caps prefix matches; zero or less means no cap.
     */
    private int maxMatch = 10; //提示有多少个


    public AutoTextAdapter(Context context, ArrayList<String> mList,ClickInterface mClickInterface)
    {
        this.mContext = context;
        this.mClickInterface = mClickInterface;
        this.mOriginalValues = mList;
        mInflater = LayoutInflater.from(this.mContext);
    }
    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public Object getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        HolderView holderView = null;
        if (view == null)
        {
            view = mInflater.inflate(R.layout.auto_text_item, null);
            holderView = new HolderView();
            holderView.mName =(TextView)view.findViewById(R.id.name);
            holderView.mDelete =(TextView)view.findViewById(R.id.delete);
            view.setTag(holderView);
        }else
        {
            holderView = (HolderView)view.getTag();
        }
        holderView.mName.setTextColor(Color.BLACK);
        holderView.mDelete.setBackgroundResource(R.drawable.delete60x59_1);
        // A new listener on every bind captures the row's current position, so after a delete and
        // redraw each row carries its updated index.
        holderView.mDelete.setOnClickListener(new mListener(position));
        holderView.mName.setText(mObjects.get(position));
        return view;
    }

    /**
     * Handles the delete button of one row: reports the entry's index in the original list, removes
     * it from both lists, then redraws.
     */
    class mListener implements View.OnClickListener
    {
        private int pos;
        public mListener(int pos)
        {
            this.pos = pos;
        }

        @Override
        public void onClick(View v)
        {   //得到当前删除的数据
            String name = mObjects.get(pos);
            //从原始数据中删除
            synchronized (mLock) {
            // Only the first equal entry is handled; with duplicates, indexOf and remove both land
            // on that same first occurrence, so the reported index matches the removed element.
            for (String temp : mOriginalValues)
            {
                if(StringUtil.isEqual(name,temp)){
                    // Reported before the removal, with its index in the original (caller's) list,
                    // which the caller reads the number from.
                    mClickInterface.onClick(mOriginalValues.indexOf(temp));
                    mOriginalValues.remove(temp);
                    // Breaking right after the remove stops the for-each from advancing an
                    // iterator over a list it just changed, which would throw
                    // ConcurrentModificationException.
                    break;
                }
            }
            }
            // Removed by position, not by value, so only the clicked row goes even if mObjects
            // holds the same string twice.
            mObjects.remove(pos);
            AutoTextAdapter.this.notifyDataSetChanged();
        }
    }

    class HolderView
    {
        public TextView mName,mDelete;
    }

    @Override
    public Filter getFilter() {
        if(mFilter==null){
            mFilter = new ArrayFilter();
        }
        return mFilter;
    }
    private class ArrayFilter extends android.widget.Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            //第一次默认的
            if (prefix == null || prefix.length() == 0) {
                // An empty prefix shows a copy of every original entry, not limited by maxMatch.
                synchronized (mLock) {
                    Log.i("tag", "mOriginalValues.size="+ mOriginalValues.size());
                    ArrayList<String> list = new ArrayList<String>(
                            mOriginalValues);
                    results.values = list;
                    results.count = list.size();
                }
            } else {
                //匹配出来的
                String prefixString = prefix.toString().toLowerCase();
                final ArrayList<String> values;
                synchronized (mLock) {
                    // Snapshot taken under the lock, then matched outside it, so deletions on the
                    // UI thread are not held up during the scan.
                    values = new ArrayList<String>(mOriginalValues);
                }
                final int count = values.size();
                final ArrayList<String> newValues = new ArrayList<String>(
                        count);
                for (int i = 0; i < count; i++) {
                    final String value = values.get(i);
                    final String valueText = value.toLowerCase();
                    // Both sides are lowercased, so prefix "ab" matches "ABc".
                    if (valueText.startsWith(prefixString)) {
                         newValues.add(value);
                    }
                    // Checked after each add: with maxMatch 10, the tenth match makes size 10 > 9
                    // and the loop stops, so at most 10 are returned.
                    if (maxMatch > 0) {
                        if (newValues.size() > maxMatch - 1) {
                            break;
                        }
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }
        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // 返回值显示最新的。
            mObjects = (List<String>) results.values;
            // A null results.values becomes an empty list, so getCount never sees null after the
            // first publish.
            if (mObjects == null) {
                mObjects = new ArrayList<String>();
            }
            // An empty result invalidates the adapter instead of only reporting a change.
            if (results.count > 0)
                notifyDataSetChanged();
            else
                notifyDataSetInvalidated();
        }
    }
}
