/*
 * Shows rows of three city names each and lets the user expand a child grid under the row that was
 * tapped. A city's flat index is row*3 + column, and it is stored as the text view's tag. A click
 * hides the grid opened last, shows this row's grid with the arrow under the tapped column, and
 * hands the row, the flat index and the GridView to the ListViewItemClick callback. Only the grid
 * recorded in NeedHideView is hidden before another opens. The static mPosition and the
 * mChildCitys list are only stored and returned here.
 */
package com.qs.myweather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.qs.myweather.R;
import com.qs.myweather.bean.ListView3Object;

import java.util.List;

public class ListViewAdapter extends BaseAdapter {
	private Context mContext;
	private List<ListView3Object> mDatas;
	private List<String> mChildCitys;
	/**
	 * Static, so every instance shares this value and it outlives any single adapter.
	 */
	private static int mPosition = 0;//记录选choose中,选中的position
	/**
	 * Grid container opened by the most recent click, hidden before the next one is shown. It is
	 * null until the first click.
	 */
	private View NeedHideView;
	private ListViewItemClick myClicked;
	
	public ListViewAdapter(Context context,List<ListView3Object> datas,ListViewItemClick clicked){
		this.mDatas = datas;
		this.mContext = context;
		this.myClicked = clicked;
		
	}
	
	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// ViewHolder只是用来更方便而已、并不是一定需要的。
	private class ViewHolder{
		public TextView city1,city2,city3;
		public View gridView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ListView3Object object = mDatas.get(position);
		// The convertView argument is ignored and a fresh row is inflated on each call. Visibility
		// set on one row, such as the INVISIBLE cells below, therefore never carries over to
		// another row.
		View view = LayoutInflater.from(mContext).inflate(R.layout.city_item_listview, null);
		
		final ViewHolder holder = new ViewHolder();
		holder.city1 = (TextView) view.findViewById(R.id.city_item_name1);
		holder.city2 = (TextView) view.findViewById(R.id.city_item_name2);
		holder.city3 = (TextView) view.findViewById(R.id.city_item_name3);
		holder.gridView = view.findViewById(R.id.child_city);
		// Example: row 2 gets tags 6, 7 and 8. The click handlers recover the row as pos/3, and
		// both 6/3 and 8/3 give 2.
		holder.city1.setTag(position*3);
		holder.city2.setTag(position*3+1);
		holder.city3.setTag(position*3+2);
		view.setTag(holder);
		holder.city1.setText(object.getCity1());
		//处理最后一行可能会出现 empty字符串的bug,当然正常情况也可能出现..
		if (position == mDatas.size()-1) {
			if (object.getCity2().equals("empty")) {
				holder.city2.setVisibility(View.INVISIBLE);
			}else {
				holder.city2.setText(object.getCity2());
			}
			//3
			if (object.getCity3().equals("empty")) {
				holder.city3.setVisibility(View.INVISIBLE);
			}else {
				holder.city3.setText(object.getCity3());
			}
		}else {
			holder.city2.setText(object.getCity2());
			holder.city3.setText(object.getCity3());
		}
		
		
		holder.city1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag was set as an int, so toString() followed by parseInt gives back the
				// flat index.
				int pos = Integer.parseInt(v.getTag().toString());
				//先把状态重置,然后再处理自己的视图等状态
				if (NeedHideView != null) {
					NeedHideView.setVisibility(View.GONE);
				}
				//然后再处理自己的视图等状态
				holder.gridView.setVisibility(View.VISIBLE);
				// Exactly one arrow stays visible, the one under the column that opened the grid.
				holder.gridView.findViewById(R.id.arrow_city3).setVisibility(View.INVISIBLE);
				holder.gridView.findViewById(R.id.arrow_city2).setVisibility(View.INVISIBLE);
				holder.gridView.findViewById(R.id.arrow_city1).setVisibility(View.VISIBLE);
				GridView child_content = (GridView) holder.gridView.findViewById(R.id.gv_child_city);
				NeedHideView = holder.gridView;
				// The callback receives the row (pos/3), the flat index and this row's GridView,
				// which it is expected to fill.
				myClicked.city1Clicked(pos/3, pos,child_content);
			}
		});
		
		holder.city2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos = Integer.parseInt(v.getTag().toString());
				//先把状态重置,然后再处理自己的视图等状态
				if (NeedHideView != null) {
					NeedHideView.setVisibility(View.GONE);
				}
				//然后再处理自己的视图等状态
				holder.gridView.setVisibility(View.VISIBLE);
				holder.gridView.findViewById(R.id.arrow_city1).setVisibility(View.INVISIBLE);
				holder.gridView.findViewById(R.id.arrow_city3).setVisibility(View.INVISIBLE);
				holder.gridView.findViewById(R.id.arrow_city2).setVisibility(View.VISIBLE);
				GridView child_content = (GridView) holder.gridView.findViewById(R.id.gv_child_city);
				NeedHideView = holder.gridView;
				
				// Same flow as city1, but the column-two arrow is shown and city2Clicked is
				// called.
				myClicked.city2Clicked(pos/3, pos,child_content);
			}
		});
		
		holder.city3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				int pos = Integer.parseInt(v.getTag().toString());
				if (NeedHideView != null) {
					NeedHideView.setVisibility(View.GONE);
				}
				//然后再处理自己的视图等状态
				holder.gridView.setVisibility(View.VISIBLE);
				holder.gridView.findViewById(R.id.arrow_city1).setVisibility(View.INVISIBLE);
				holder.gridView.findViewById(R.id.arrow_city2).setVisibility(View.INVISIBLE);
				holder.gridView.findViewById(R.id.arrow_city3).setVisibility(View.VISIBLE);
				GridView child_content = (GridView) holder.gridView.findViewById(R.id.gv_child_city);
				NeedHideView = holder.gridView;
				// Same flow for the third column. For row 1 this passes index 1 and position 5.
				myClicked.city3Clicked(pos/3, pos, child_content);
			}
		});
		
		return view;
	}

	public static int getPosition() {
		return mPosition;
	}

	public static void setPosition(int position) {
		ListViewAdapter.mPosition = position;
	}

	public List<String> getmChildCitys() {
		return mChildCitys;
	}

	public void setmChildCitys(List<String> mChildCitys) {
		this.mChildCitys = mChildCitys;
	}

	/**
	 * One method per column. For every method, index is the row and position is the flat city
	 * index.
	 */
	public interface ListViewItemClick{
		public void city1Clicked(int index,int position,GridView view);
		public void city2Clicked(int index,int position,GridView view);
		public void city3Clicked(int index,int position,GridView view);
	}
}
