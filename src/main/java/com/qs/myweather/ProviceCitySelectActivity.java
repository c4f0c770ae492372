/*
 * Receives a province index, shows that province's name and loads its cities from the array
 * resource named by the province's pinyin entry. The cities are grouped into rows of three, with
 * "empty" padding the last row, and handed to ListViewAdapter. A click on a city in a row calls
 * setChildCityDatas, which loads the array named pinyin plus "_" plus the position into that row's
 * GridView. A click on one of those child cities returns its name as "cityName" and finishes.
 */
package com.qs.myweather;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.qs.myweather.adapter.ListViewAdapter;
import com.qs.myweather.bean.ListView3Object;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择一个省份后弹出列表
 * 怎样加载listview中ItemView里面的gridview数据
 */
public class ProviceCitySelectActivity extends AbsActivity {
	private Context mContext;
	private String[] provices;
	private String[] citys;
	private String[] mChildCitys;
	/**
	 * The pinyin name of the province is kept so setChildCityDatas can build child array names
	 * from it.
	 */
	private String mProviceNameStr;
	private TextView mProviceName;
	private ListView mLv_provice_city;
	private List<ListView3Object> mDatas = new ArrayList<ListView3Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_city_in_provice);
		mContext = this;
		initHeader();

		initView();
		initEvent();
	}

	private void initView() {
		mProviceName = (TextView) findViewById(R.id.tv_provice);
		mLv_provice_city = (ListView) findViewById(R.id.lv_provice_city);

		// 检查传递过来的provice值
		int ProviceId = getIntent().getIntExtra("proviceId", 0);
		

		// 将provice对应的拼音值加进去,方便待会对号入座城市
		provices = getResources().getStringArray(R.array.all_provices_pinyin);
		mProviceNameStr = getResources().getStringArray(
				R.array.all_provices_pinyin)[ProviceId];
		// 设置界面中省份的名字
		mProviceName.setText(getResources()
				.getStringArray(R.array.all_provices)[ProviceId]);

		// The province's city array is looked up by name, the pinyin string, inside package
		// com.qs.myweather.
		citys = getResources().getStringArray(
				getResources().getIdentifier(provices[ProviceId], "array",
						"com.qs.myweather"));

		int totalLength = citys.length;

		// Rows are built from every third index i (1-based), taking citys[i-3..i-1]; for example 6
		// cities give (0,1,2) and (3,4,5), and an empty array yields no rows.
		if (citys.length % 3 == 0) {

			for (int i = 1; i <= totalLength; i++) {

				if (i % 3 == 0) {
					// 第3个
					ListView3Object object = new ListView3Object();
					object.setCity1(citys[i - 3]);
					object.setCity2(citys[i - 2]);
					object.setCity3(citys[i - 1]);
					mDatas.add(object);

				}
			}
		} else if (citys.length % 3 == 1) {
			// 余一个
			for (int i = 1; i <= totalLength; i++) {

				if (i % 3 == 0) {
					// 第3个
					ListView3Object object = new ListView3Object();
					object.setCity1(citys[i - 3]);
					object.setCity2(citys[i - 2]);
					object.setCity3(citys[i - 1]);
					mDatas.add(object);

				}

				// Because the length leaves remainder 1, the last index is never a multiple of 3,
				// so this adds exactly one extra row; for example 7 cities end with
				// (6,"empty","empty").
				if (i == totalLength) {
					// 最后一个，余一个
					ListView3Object object = new ListView3Object();
					object.setCity1(citys[i - 1]);
					object.setCity2("empty");
					object.setCity3("empty");
					mDatas.add(object);
				}
			}

		} else if (citys.length % 3 == 2) {
			// 余2个
			for (int i = 1; i <= totalLength; i++) {

				if (i % 3 == 0) {
					// 第3个
					ListView3Object object = new ListView3Object();
					object.setCity1(citys[i - 3]);
					object.setCity2(citys[i - 2]);
					object.setCity3(citys[i - 1]);
					mDatas.add(object);

				}

				// The remainder is 2 here, so this final row is again distinct from the full rows
				// added by the i % 3 check.
				if (i == totalLength) {
					// 最后一个，余两个
					ListView3Object object = new ListView3Object();
					// In the two-left case the last row holds citys[n-2] then citys[n-1], e.g. 8
					// cities give (6,7,"empty").
					object.setCity1(citys[i - 2]);
					object.setCity2(citys[i - 1]);
					object.setCity3("empty");
					mDatas.add(object);
				}
			}
		}

		// All three callbacks ignore type and do the same thing, so which of the three cells was
		// tapped does not change what is loaded.
		ListViewAdapter.ListViewItemClick clickItem = new ListViewAdapter.ListViewItemClick() {
			
			@Override
			public void city3Clicked(int type, int position, GridView gv) {
				
				setChildCityDatas(gv,position);
				
			}
			
			@Override
			public void city2Clicked(int type, int position, GridView gv) {
				setChildCityDatas(gv,position);
				
			}
			
			@Override
			public void city1Clicked(int type, int position, GridView gv) {
				
				setChildCityDatas(gv,position);
				
			}

		};
		
		ListViewAdapter adapter = new ListViewAdapter(this, mDatas, clickItem );
		mLv_provice_city.setAdapter(adapter);
		
		
		
	
	}
	

	private void initEvent() {
		
	}
	
	
	/**
	 * 给gridview设置对应城市的值
	 * @param gv
	 * @param position
	 */
	public void setChildCityDatas(GridView gv,int position){
		System.out.println(this.mProviceName+"_"+position);	
		
		String[] childCitys;
		try {
			// getIdentifier returns 0 when no array has that name, and getStringArray then throws
			// the NotFoundException handled below.
			childCitys = getResources() .getStringArray(getResources().getIdentifier( mProviceNameStr
					+ "_" + position, "array",
					"com.qs.myweather"));
			
			mChildCitys = childCitys;
		} catch (Resources.NotFoundException e) {
			//若查询出错，则不显示，并且在日志中打印错误信息
			LinearLayout parent = (LinearLayout) gv.getParent();
			parent.setVisibility(View.GONE);
			
			e.printStackTrace();
			return;
		}
		
		
		//定义模板
		List<Map<String, Object>> datas = new ArrayList<Map<String,Object>>();
		// Each child city is stored under "child_city", the key the adapter binds to
		// city_item_name.
		for (int i=0;i<childCitys.length;i++){
			Map<String, Object> map = new HashMap<String, Object>()	;
			map.put("child_city", childCitys[i]);
			datas.add(map);
		}
		SimpleAdapter simpleAdapter = new SimpleAdapter(mContext, datas, R.layout.city_item, new String[]{"child_city"}, new int[]{R.id.city_item_name});
		
		gv.setAdapter(simpleAdapter);
		
			
		//响应gridview的item点击事件	
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
				
				//返回城市名，跳转到天气界面
	            Intent intent = new Intent(ProviceCitySelectActivity.this,CitysSelectActivity.class);
				// The name is taken from mChildCitys, which holds the array from the most recent
				// successful lookup.
				intent.putExtra("cityName", mChildCitys[position]);
				ProviceCitySelectActivity.this.setResult(RESULT_OK, intent);
				
				ProviceCitySelectActivity.this.finish();
				}
			});
		
		
	}

}
