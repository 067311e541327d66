/*
 * Seeds the channel table with a fixed list of 40 channels the first time, then loads the selected
 * and unselected channels into static lists shared by the whole app. init must run before anyone
 * reads chanles_selected or chanles_unselected, which are empty lists until then. The display name
 * is a separate static string with its own getter and setter.
 */
package com.dranevex.funymaster.util;

import android.app.Activity;

import com.dranevex.funymaster.dao.ChanleDataHelper;
import com.dranevex.funymaster.model.ChanleModel;

import java.util.ArrayList;

public class CategoryUtils {
	/**
	 * Each init replaces these references with fresh query results, so a caller holding the old
	 * list keeps seeing the old contents.
	 */
	public static ArrayList<ChanleModel> chanles_selected = new ArrayList<ChanleModel>();
	public static ArrayList<ChanleModel> chanles_unselected = new ArrayList<ChanleModel>();
	/**
	 * getDisplayName returns this empty string until setDisplayName is called.
	 */
	private static String mDisplayName = "";
	public static void init(Activity context, ChanleDataHelper mDBHelper,String isShowSelfChanle) {

		// Seeding runs only when mDBHelper.isNull() is true, and otherwise the stored rows are
		// loaded as they are.
		if (mDBHelper.isNull()) {
			ArrayList<ChanleModel> chanles = new ArrayList<ChanleModel>();
			// Each model takes an id, a name and a flag of 1 or 0, matching the two values passed
			// to query below. 20 of the 40 entries carry 1.
			ChanleModel cm = new ChanleModel(1, "全部", 1);
			chanles.add(cm);
			cm = new ChanleModel(2, "爆笑精选", 1);
			chanles.add(cm);
			cm = new ChanleModel(3, "脑残对话", 1);
			chanles.add(cm);
			

			cm = new ChanleModel(4, "萌死你不偿命", 0);
			chanles.add(cm);
			cm = new ChanleModel(5, "百思不得姐", 1);
			chanles.add(cm);
			

			cm = new ChanleModel(6, "暴走漫画", 1);
			chanles.add(cm);
			cm = new ChanleModel(7, "内涵段子", 0);
			chanles.add(cm);
			cm = new ChanleModel(8, "爆笑动态图", 0);
			chanles.add(cm);
			cm = new ChanleModel(9, "动态图片", 0);
			chanles.add(cm);
			cm = new ChanleModel(10, "快乐麻花", 0);
			chanles.add(cm);
			
			cm = new ChanleModel(11, "搞笑漫画", 1);
			chanles.add(cm);
			cm = new ChanleModel(12, "搞笑牛人", 1);
			chanles.add(cm);
			cm = new ChanleModel(13, "搞笑明星", 1);
			chanles.add(cm);
			cm = new ChanleModel(14, "搞笑动物", 1);
			chanles.add(cm);
			cm = new ChanleModel(15, "哈哈搞笑", 0);
			chanles.add(cm);
			cm = new ChanleModel(16, "创意趣图", 1);
			chanles.add(cm);
			cm = new ChanleModel(17, "雷人恶搞", 0);
			chanles.add(cm);
			cm = new ChanleModel(18, "爆笑瞬间", 0);
			chanles.add(cm);
			cm = new ChanleModel(19, "标语招牌", 0);
			chanles.add(cm);
			
			cm = new ChanleModel(20, "没品图", 1);
			chanles.add(cm);
			cm = new ChanleModel(21, "神回复", 0);
			chanles.add(cm);
			cm = new ChanleModel(22, "神吐槽", 1);
			chanles.add(cm);
			cm = new ChanleModel(23, "神感悟", 1);
			chanles.add(cm);
			
			cm = new ChanleModel(24, "2B青年", 1);
			chanles.add(cm);
			cm = new ChanleModel(25, "ps大神", 0);
			chanles.add(cm);
			
			cm = new ChanleModel(26, "熊孩子", 1);
			chanles.add(cm);
			cm = new ChanleModel(27, "微段子", 0);
			chanles.add(cm);
			cm = new ChanleModel(28, "小伙伴", 0);
			chanles.add(cm);
			cm = new ChanleModel(29, "找亮点", 1);
			chanles.add(cm);
			cm = new ChanleModel(30, "找节操", 0);
			chanles.add(cm);
			cm = new ChanleModel(31, "冷笑话", 0);
			chanles.add(cm);
			cm = new ChanleModel(32, "囧事集", 0);
			chanles.add(cm);
			cm = new ChanleModel(33, "重口味", 0);
			chanles.add(cm);
			cm = new ChanleModel(34, "内涵图", 1);
			chanles.add(cm);
			

			cm = new ChanleModel(35, "漫画", 1);
			chanles.add(cm);
			cm = new ChanleModel(36, "错觉", 0);
			chanles.add(cm);
			cm = new ChanleModel(37, "猎奇", 0);
			chanles.add(cm);
			cm = new ChanleModel(38, "糗事", 1);
			chanles.add(cm);
			cm = new ChanleModel(39, "碉堡", 1);
			chanles.add(cm);
			cm = new ChanleModel(40, "另类", 0);
			chanles.add(cm);

			// All 40 rows go to the helper in a single bulkInsert call, before the queries below
			// read them back.
			mDBHelper.bulkInsert(chanles);
		}
		// The value 1 fills the selected list and 0 fills the unselected list.
		chanles_selected = mDBHelper.query(1);
		chanles_unselected = mDBHelper.query(0);
		
	}
	public static String getDisplayName(){
		return mDisplayName;
	}
	public static void setDisplayName(String displayName){
		mDisplayName = displayName;
	}
}
