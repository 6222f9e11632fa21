/*
 * Holds effect filters in a LinkedHashMap keyed by filter type, where a key may map to null to
 * reserve the type without an instance. Filters are stored with or without immediate init,
 * initialised later through initFilter using the stored texture size and mMediaEffectAPI, and then
 * looked up, given params and destroyed by key. Every key-based lookup rejects a negative key or
 * an empty map. init, destory and processData are empty here, so sizing, teardown and frame
 * processing depend on a subclass.
 */
package com.zaltatro.shortvideo.media.effect;

import android.util.Log;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

import java.util.LinkedHashMap;

public class FilterGroup {
	protected final String TAG = FilterGroup.class.getSimpleName();
	protected MediaEffectAPI mMediaEffectAPI = null;
	/**
	 * Keeps insertion order; putting an existing key replaces the value but keeps the key's
	 * original position.
	 */
	protected LinkedHashMap<Integer, BaseFilter> mFilterList = null;
	//初始化的时候在init中传入数值
	protected int mTextureWidth;
	protected int mTextureHeight;
	public FilterGroup() {
		mFilterList = new LinkedHashMap<Integer, BaseFilter>();
		MediaEffectLog.i(TAG,"FilterGroup()");
	}
	
	/**
	 * 更新参数
	 * @param key
	 * @param baseParam
	 */
	public boolean updateParam(int key,BaseParam baseParam){
		// Returns true only when the key is present and holds an instance; a null slot or a
		// missing key is logged and the param is not applied.
		boolean boRet = false;
		if (null == mFilterList || mFilterList.size() <= 0 || key < 0) {
			Log.e(TAG, "updateParam error mFilterList=" + mFilterList
					+ " mFilterList.size()=" + mFilterList.size() + " filterType="
					+ key);
			return boRet;
		}
		
		if(mFilterList.containsKey(key)){
			BaseFilter baseFilter = mFilterList.get(key);
			if(null != baseFilter){
				baseFilter.updateParam(baseParam);
				boRet = true;
			}else{
				Log.e(TAG, "updateParam error baseFilter is null");
			}
		}else{
			Log.e(TAG, "updateParam error filter not find filterType=" + key);
		}
		return boRet;
	}
	
	/**
	 * 获取参数
	 * @param key
	 * @return
	 */
	public BaseParam getParam(int key){
		// Returns null for a missing key, a null slot or a filter with no param, and logs every
		// call with its result.
		BaseParam baseParam = null;
		if (null == mFilterList || mFilterList.size() <= 0 || key < 0) {
			Log.e(TAG, "getParam error mFilterList=" + mFilterList
					+ " mFilterList.size()=" + mFilterList.size() + " filterType="
					+ key);
		}else if(mFilterList.containsKey(key)){
			BaseFilter baseFilter = mFilterList.get(key);
			if(null != baseFilter){
				baseParam = baseFilter.getParam();
			}else{
				Log.e(TAG, "getParam error baseFilter is null");
			}
		}else{
			Log.e(TAG, "getParam error filter not find filterType=" + key);
		}
		MediaEffectLog.i(TAG,"getParam filterType="+key+" baseParam="+
				(baseParam==null?"null":baseParam.toString()));
		return baseParam;
	}
	
	/**
	 * 检查是否添加过此滤镜
	 * @param key
	 * @return
	 */
	public boolean checkIsAddFilter(int key){
		boolean isAdd = false;
		if (null == mFilterList || mFilterList.size() <= 0 || key < 0) {
			return isAdd;
		}
		// True even for a reserved null slot, whereas checkValueIsNull is true only when an
		// instance is stored.
		isAdd = mFilterList.containsKey(key);
		return isAdd;
	}
	
	/**
	 * 检查是否存在实例
	 * @param key
	 * @return
	 */
	public boolean checkValueIsNull(int key){
		boolean isExist = false;
		if (null == mFilterList || mFilterList.size() <= 0 || key < 0) {
			return isExist;
		}
		
		Object obj = mFilterList.get(key);
		if(null != obj){
			isExist = true;
		}
		return isExist;
	}
 
	/**
	 * 添加滤镜，重复添加会覆盖之前的滤镜
	 * @param baseFilter
	 * @return
	 */
	public boolean addFilter(BaseFilter baseFilter) {
		OpenGlUtils.checkGlError(TAG+" addFilter begin");
		boolean boRet = false;
		if (null != mFilterList) {
			// A filter that is already initialised is stored as it is; any other filter is first
			// initialised with the group's current texture size. Either way it replaces any entry
			// under the same key.
			if(false == baseFilter.getIsInit()){
				baseFilter.init(this.mTextureWidth, this.mTextureHeight, mMediaEffectAPI);
			}
			
			int key = baseFilter.getFilterType();
			mFilterList.put(key, baseFilter);
			
			MediaEffectLog.i(TAG,"addFilter baseFilter="+baseFilter.getFilterType());
		}else{
			Log.e(TAG,
					"addFilter error mFilterList is null");
		}
		OpenGlUtils.checkGlError(TAG+" addFilter end");
		return boRet;
	}
	
	/**
	 * Stores the filter uninitialised; it stays that way until initFilter or its own init is
	 * called.
	 */
	public boolean addFilterWithNoInit(BaseFilter baseFilter) {
		OpenGlUtils.checkGlError(TAG+" addFilterWithNoInit begin");
		if (null != mFilterList) {
			int key = baseFilter.getFilterType();
			mFilterList.put(key, baseFilter);
			
			MediaEffectLog.i(TAG,"addFilterWithNoInit baseFilter="+baseFilter.getFilterType());
		}else{
			Log.e(TAG,
					"addFilterWithNoInit error mFilterList is null");
		}
		OpenGlUtils.checkGlError(TAG+" addFilterWithNoInit end");
		return false;
	}
	
	public boolean addFilter(int index) {
		// Reserves the key with a null value, whether or not the key was already present.
		mFilterList.put(index, null);
		return true;
	}
	
	/**
	 * 删除滤镜
	 * @param filterType
	 * @return
	 */
	public boolean deleteFilter(int filterType){
		OpenGlUtils.checkGlError(TAG+" deleteFilter begin");
		boolean boRet = false;
		
		if (null == mFilterList || mFilterList.size() <= 0 || filterType < 0) {
			Log.e(TAG, "deleteFilter error mFilterList=" + mFilterList
					+ " mFilterList.size()=" + mFilterList.size() + " filterType="
					+ filterType);
		}else if(mFilterList.containsKey(filterType)){
			BaseFilter baseFilter = mFilterList.get(filterType);
			// A reserved null slot has no instance to destroy.
			if(null != baseFilter){
				baseFilter.destroy();
			}
			// Removal happens whether or not an instance existed, so deleting a reserved slot also
			// returns true.
			mFilterList.remove(filterType);
			boRet = true;
		}else{
			Log.e(TAG, "deleteFilter error filter not find filterType=" + filterType);
		}
		OpenGlUtils.checkGlError(TAG+" deleteFilter end");
		return boRet;
	}
	 
	/**
	 * 延迟初始化某个filter
	 * @param filterType
	 */
	public boolean initFilter(int filterType){
		OpenGlUtils.checkGlError(TAG+" initFilter begin");
		boolean boRet = false;
		
		if (null == mFilterList || mFilterList.size() <= 0 || filterType < 0) {
			Log.e(TAG, "initFilter error mFilterList=" + mFilterList
					+ " mFilterList.size()=" + mFilterList.size() + " filterType="
					+ filterType);
		}else if(mFilterList.containsKey(filterType)){
			BaseFilter baseFilter = mFilterList.get(filterType);
			// A reserved null slot has no instance to initialise and fails.
			if(null != baseFilter && false == baseFilter.getIsInit()){
				baseFilter.init(this.mTextureWidth, this.mTextureHeight,mMediaEffectAPI);
			}
			// True for any stored instance, including one that was already initialised; false for
			// a null slot.
			boRet = (null != baseFilter);
		}else{
			Log.e(TAG, "initFilter error filter not find filterType=" + filterType);
		}
		OpenGlUtils.checkGlError(TAG+" initFilter end");
		return boRet;
	}
	
	/**
	 * 从容器中获取Filter类的实例
	 * @param filterType
	 * @return
	 */
	public BaseFilter getFilter(int filterType){
		BaseFilter baseFilter = null;
		if (null == mFilterList || mFilterList.size() <= 0 || filterType < 0) {
			return baseFilter;
		}
		
		if(mFilterList.containsKey(filterType)){
			baseFilter = mFilterList.get(filterType);
		}
		return baseFilter;
	}
	
	/**
	 * 获取滤镜容器当前已经保存的实例个数
	 * @return
	 */
	public int getFilterListLen(){
		// Counts reserved null slots as well, and returns -1 only when the map is null.
		int len = -1;
		if (null == mFilterList) {
			Log.e(TAG, "getFilterListLen error mFilterList is null");
			return len;
		}
		
		len = mFilterList.size();
		return len;
	}
	
	/**
	 * The base init, destory and processData do nothing, and processData reports false.
	 */
	public void init(int textureWidth, int textureHeight){
	}

	public void destory(){
	}
	
	public boolean processData(MediaData mediaData){
		return false;
	}
}
