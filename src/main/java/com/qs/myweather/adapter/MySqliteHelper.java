/*
 * Keeps the followed cities in a SQLite table of id, unique name and isdefault flag. It offers
 * inserts, deletes, updates and a full read that turns rows into CityInfo objects. Every method
 * reaches the database through getDataBase(), which returns getReadableDatabase(); that is
 * normally the same writable database unless it can only be opened read-only. A single default is
 * not enforced by the table. It holds only when callers reset every row's flag before setting one.
 */
package com.qs.myweather.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qs.myweather.bean.CityInfo;

import java.util.ArrayList;
import java.util.List;

public class MySqliteHelper extends SQLiteOpenHelper {
	//配置数据库信息
	private static String DBNANE = "city.db";
	/**
	 * onUpgrade is empty, so raising this number would run no migration on existing tables.
	 */
	private static int VERSION = 1;
	private static String TABLENAME = "city";
	private static String NAMECOLUMN = "name";//存城市名的栏位
	private static String ISDEFAULTCOLUMN = "isdefault";//存是否默认的栏位
	
	public MySqliteHelper(Context context) {
		super(context, DBNANE, null, VERSION);
	}

	/**
	 * Because id is an integer primary key, SQLite assigns it when an insert leaves it out.
	 * isdefault has no default value, so rows inserted without it hold NULL.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		//id自增长的主键
		db.execSQL("create table "+TABLENAME+ "("
				+ "id"+" integer primary key ,"
				+NAMECOLUMN+" text not null unique ,"+ISDEFAULTCOLUMN+" integer);"
				);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	
	public SQLiteDatabase getDataBase(){
		return getReadableDatabase();
	}
	
	//下面的是数据的增删改
	//添加一条
	public void addItem(String newValue){
		SQLiteDatabase db = getDataBase();
		// If the name already exists, "or replace" deletes the old row and inserts a new one, so
		// its earlier isdefault becomes NULL.
		db.execSQL("insert or replace  into "+TABLENAME+"("+NAMECOLUMN+") values(?);", new Object[]{newValue});
	}
	
	public void addItem(String newValue,int isdefault){
		// A new default clears the flag on every row first, so only newValue ends up as the
		// default; a city added with 0 leaves the default as it was.
		if (isdefault == 1) {
			resetIsDefault(0);//把其它所有的isdefault重置成0,
		}
		SQLiteDatabase db = getDataBase();
		db.execSQL("insert or replace  into "+TABLENAME+"("+NAMECOLUMN+","+ISDEFAULTCOLUMN+") values(?,?);", new Object[]{newValue, isdefault});
	}
	
	
	//删除一条
	public void deleteItem(String addr){
		SQLiteDatabase db = getDataBase();
		if (db != null) {
			// The name is bound as a parameter. A name with no matching row deletes nothing.
			db.execSQL("delete from "+TABLENAME+" where "+NAMECOLUMN+"=?;", new Object[]{addr});
		}
	}
	
	//删除一条
	public void deleteItem(int id){
		SQLiteDatabase db = getDataBase();
		if (db != null) {
			// The int id is concatenated directly into the SQL.
			db.execSQL("delete from "+TABLENAME+" where id ="+id+";");
		}
	}
	//修改指定id的数据
	public void updateItem(int id,String newValue){
		SQLiteDatabase db = getDataBase();
		if (db != null) {
			db.execSQL("update "+TABLENAME+" set "+NAMECOLUMN+"=? where id ="+id+";", new Object[]{newValue});
		}
	}
	
	//修改指定id的数据
		public void updateItem(int id,String newValue,int isdefault){
			SQLiteDatabase db = getDataBase();
			if (db != null) {
				db.execSQL("update "+TABLENAME+" set "+NAMECOLUMN+"=?,"+ISDEFAULTCOLUMN+"=? where id ="+id+";", new Object[]{newValue, isdefault});
			}
		}
	
	public void updateItem(String OldValue,String newValue,int isdefault){
		SQLiteDatabase db = getDataBase();
		ContentValues values  = new ContentValues();
		values.put(NAMECOLUMN, newValue);
		values.put(ISDEFAULTCOLUMN, isdefault);
		String whereClause = NAMECOLUMN+"=?";
		String[] whereArgs = {OldValue};
		if (db != null) {
			// Rows are matched by their old name. Because names are unique, at most one row
			// changes.
			db.update(TABLENAME, values, whereClause, whereArgs);
		}
		
	}
	
	public void updateItem(String OldValue,int isdefault){
		SQLiteDatabase db = getDataBase();
		ContentValues values  = new ContentValues();
		values.put(ISDEFAULTCOLUMN, isdefault);
		String whereClause = NAMECOLUMN+"=?" ;
		String[] whereArgs = {OldValue};
		if (db != null) {
			// Sets the flag only on the named row and leaves other rows alone. Callers clear the
			// rest first with resetIsDefault(0).
			db.update(TABLENAME, values, whereClause, whereArgs);
		}
		
	}
	
	//清空表所有数据
	public void clearAllItem(){
		SQLiteDatabase db = getDataBase();
		if (db != null) {
			db.delete(TABLENAME, null, null);
		}
	}
	
	//查询所有的
	public List<CityInfo> getAllItems(){
		// Stays null only when getDataBase() returns null. An empty table gives an empty list
		// instead.
		List<CityInfo> citys = null;
		SQLiteDatabase db = getDataBase();
		if (db != null) {
			// With no ORDER BY, the order of the rows is not guaranteed.
			Cursor cursor = db.rawQuery("select * from "+TABLENAME, null);
			citys = new ArrayList<CityInfo>();
			while(cursor.moveToNext()){
				String name = cursor.getString(cursor.getColumnIndex(NAMECOLUMN));
				int isdefault = cursor.getInt(cursor.getColumnIndex(ISDEFAULTCOLUMN));
				CityInfo info = new CityInfo();
				info.setCityname(name);
				// Only a stored 1 counts as default. Both 0 and a NULL flag from addItem(String)
				// read as not default.
				info.setIsdefault(isdefault==1);
				citys.add(info);
			}
			cursor.close();
			return citys;
		}
		return citys;
	}
	
	//重置所有的默认栏位
	public void resetIsDefault(int isdefault){
		SQLiteDatabase db = getDataBase();
		if (db != null) {
			// There is no WHERE clause, so every row is set to the given value.
			db.execSQL("update "+TABLENAME+" set "+ISDEFAULTCOLUMN+"="+isdefault);
		}
	}
}
