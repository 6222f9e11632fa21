/*
 * Keeps an adapter's items in one ArrayList that subclasses read and the public methods edit. Each
 * edit first runs the main-thread check and then the onDataChange hook. Replace, append, insert
 * and remove calls ignore null or empty input and out-of-range indexes instead of throwing, and
 * getItem returns null past the end.
 */
package com.zaltatro.composesinger.widgets.emotion;

import android.os.Looper;
import android.widget.BaseAdapter;

import com.zaltatro.datacollect.log.DataCollectLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表 Adapter 基类，提供数据的设置、增加、删除等方法
 */
public abstract class AbstractKGAdapter<T> extends BaseAdapter {
	protected ArrayList<T> mDatas = new ArrayList<T>();

	public AbstractKGAdapter() {
		super();
	}

	public AbstractKGAdapter(List<T> d) {
		setData(d);
	}

	public AbstractKGAdapter(T[] dArray) {
		setData(dArray);
	}

	/**
	 * Throws only when DataCollectLogger reports debug mode and the calling thread's looper is not
	 * the main looper; otherwise it does nothing.
	 */
	protected void checkRunInUiThread(){
		if(DataCollectLogger.isDebugMode()){
			if (Looper.myLooper() != Looper.getMainLooper()){
				throw new RuntimeException( "Make sure the content of your adapter is modified from UI thread");
			}
		}
	}

	public void setData(List<T > d) {
		checkRunInUiThread();
		// Without this check, passing the list returned by getDatas would clear it before copying,
		// leaving the adapter empty.
		if (mDatas == d) {
			return;
		}
		mDatas.clear();
		if (d != null) {
			mDatas.addAll(d);
		}
		onDataChange();
	}

	public void setData(T[] dArray) {
		checkRunInUiThread();
		mDatas.clear();
		if (dArray != null) {
			for (T d : dArray) {
				mDatas.add(d);
			}
		}
		onDataChange();
	}

	public void addData(List<T> d) {
		checkRunInUiThread();
		if (d != null && d.size() > 0) {
			mDatas.addAll(d);
			onDataChange();
		}
	}

	public void addData(T[] dArray) {
		checkRunInUiThread();
		if (dArray != null && dArray.length > 0) {
			for (T d : dArray) {
				mDatas.add(d);
			}
			onDataChange();
		}
	}

	public void addData(T d) {
		checkRunInUiThread();
		if (d != null) {
			mDatas.add(d);
			onDataChange();
		}
	}

	/**
	 * 在指定index位置插入数据
	 */
	public void addData(int index, T d) {
		checkRunInUiThread();
		// index may equal size, which appends: with 3 items, index 3 adds at the end, while index
		// 4 is ignored.
		if (index >= 0 && index <= mDatas.size() && d != null) {
			mDatas.add(index, d);
			onDataChange();
		}
	}

	/**
	 * 在指定index位置插入数据集合
	 */
	public void addData(int index, List<T> dataList) {
		checkRunInUiThread();
		if (index >= 0 && index <= mDatas.size() && dataList != null && dataList.size() > 0) {
			mDatas.addAll(index, dataList);
			onDataChange();
		}
	}

	public void removeData(List<T> d) {
		checkRunInUiThread();
		if (d != null && d.size() > 0) {
			mDatas.removeAll(d);
			onDataChange();
		}
	}

	public void removeData(T d) {
		checkRunInUiThread();
		// onDataChange runs for any non-null d, even when no equal element was found to remove.
		if (d != null) {
			mDatas.remove(d);
			onDataChange();
		}
	}

	public void removeData(int index) {
		checkRunInUiThread();
		if(index >= 0 && index < mDatas.size()){
			mDatas.remove(index);
			onDataChange();
		}
	}
	
	public void clearData() {
		checkRunInUiThread();
		mDatas.clear();
		onDataChange();
	}

	public ArrayList<T> getDatas() {
		return mDatas;
	}

	@SuppressWarnings("unchecked")
	public ArrayList<T> getDatasClone() {
		// ArrayList.clone is shallow, so the copy shares element objects but can be edited without
		// changing mDatas.
		return (ArrayList<T>) getDatas().clone();
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int arg0) {
		if (arg0 >= 0 && arg0 < mDatas.size()) {
			return mDatas.get(arg0);
		}
		return null;
	}

	public abstract T[] getDatasOfArray();

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return arg0;
	}

	/**
	 * Empty hook that runs after each accepted change; subclasses override it to react.
	 */
	protected void onDataChange() {
	}
}
