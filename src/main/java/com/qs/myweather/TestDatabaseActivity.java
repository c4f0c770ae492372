/*
 * Debug screen whose public methods, each taking a View so they can act as click handlers, run one
 * MySqliteHelper operation apiece with fixed or random arguments.
 */
package com.qs.myweather;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.qs.myweather.adapter.MySqliteHelper;
import com.qs.myweather.bean.CityInfo;

import java.util.Random;

/**
 * 测试数据库的相关操作
 *
 */
public class TestDatabaseActivity extends Activity{
	private MySqliteHelper sqliteHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.debug_db);
		sqliteHelper = new MySqliteHelper(this);
	}
	
	public void addData(View v){
		
		// nextInt(10) yields 0 to 9, so names run from "item0" to "item9" and repeats are
		// possible.
		sqliteHelper.addItem("item"+ new Random().nextInt(10));
		
	}
	
	
	public void deleteData(View v){
		sqliteHelper.deleteItem("shanghai");
	}
	public void updateData(View v){
		sqliteHelper.updateItem(9, "beijingnew");
	}
	
	public void clearAllData(View v){
		
		 sqliteHelper.clearAllItem();
		
	}
	
	public void showAllData(View v){
		
	// Each stored city's name is printed to standard output.
	for (CityInfo item : sqliteHelper.getAllItems()) {
		System.out.println(item.getCityname());
	}	
		
	}
	

}
