/*
 * Lists the followed cities. The default city is marked with a home icon and its delete and
 * set-default controls are hidden, while every other row offers them. Delete removes the city from
 * the in-memory list and from the database. Set default writes the name to preferences, clears the
 * flag on every list item and every table row, then sets it on the chosen city, so list, table and
 * preferences agree. Each change calls notifyDataSetChanged so the rows are redrawn.
 */
package com.qs.myweather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.qs.myweather.Common.CommonUtils;
import com.qs.myweather.R;
import com.qs.myweather.bean.CityInfo;

import java.util.List;

public class MyCityListView extends BaseAdapter {
	private Context mContext;
	private List<CityInfo> mDatas;
	private MySqliteHelper mSqliteHelper;
	
	public MyCityListView(Context context,List<CityInfo> datas,MySqliteHelper sqliteHelper){
		this.mContext = context;
		this.mDatas = datas;
		this.mSqliteHelper = sqliteHelper;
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Prints every city's default flag on each getView call. This is logging only and does not
		// affect the result.
		for (CityInfo temp : mDatas) {
			System.out.println("city "+temp.getCityname()+" is "+temp.isIsdefault());
		}
		final CityInfo cityinfo = mDatas.get(position);
		View convertviews  = convertView;
		// A recycled view may come from another row, so both branches below set every visibility
		// and background explicitly.
		if (convertviews == null) {
			convertviews = LayoutInflater.from(mContext).inflate(R.layout.attention_item_city, null);
		}
		
		ImageButton delete = (ImageButton) convertviews.findViewById(R.id.delete_bt);
		TextView set_default = (TextView) convertviews.findViewById(R.id.setdef_bt);
		TextView att_city = (TextView) convertviews.findViewById(R.id.left_city_tv);
		ImageView home_logo = (ImageView) convertviews.findViewById(R.id.home_city);
		
		if (cityinfo.isIsdefault()) {
			home_logo.setVisibility(View.VISIBLE);
			delete.setVisibility(View.INVISIBLE);
			convertviews.findViewById(R.id.layout_button).setVisibility(View.INVISIBLE);
			set_default.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
		}
		else {
			home_logo.setVisibility(View.INVISIBLE);
			delete.setVisibility(View.VISIBLE);
			convertviews.findViewById(R.id.layout_button).setVisibility(View.VISIBLE);
			set_default.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.setdefault_bg));
		}
		att_city.setText(cityinfo.getCityname());
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// remove(Object) drops the first element equal to cityinfo. The database row is
				// then deleted by name, and the name column is unique.
				mDatas.remove(cityinfo);
				mSqliteHelper.deleteItem(cityinfo.getCityname());
				notifyDataSetChanged();
			};
		});

		set_default.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtils.setDefaultCityToSharedPref(mContext, cityinfo.getCityname());
				for (CityInfo item : mDatas) {
					item.setIsdefault(false);
				}
				cityinfo.setIsdefault(true);
				// The order matters: every row is reset to 0 before the chosen city is set to 1.
				// In the reverse order the new default would be cleared as well.
				mSqliteHelper.resetIsDefault(0);
				mSqliteHelper.updateItem(cityinfo.getCityname(), 1);
				notifyDataSetChanged();
			};
		});
		return convertviews;
	}
}
