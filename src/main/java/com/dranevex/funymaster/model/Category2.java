/*
 * Lists content categories as enum constants, each carrying a Chinese label for display; the
 * constant name serves as the identifier and getDisplayName returns the label.
 */
package com.dranevex.funymaster.model;

public enum Category2 {
	all("全部"),
	
	budejie("百思不得姐"), 
	naocan("脑残对话"), 
	baozou("暴走漫画"),
	
	bxdtt("爆笑动态图"),
	sxjt("爆笑精选"), 
	dongtai("动态图片"),
	xiee("邪恶笑话"),
	qiwen("奇闻趣事"),
	niuren("搞笑牛人"), 
	gxmh("搞笑漫画"), 
	gxdw("搞笑动物"),
	hhgx("哈哈搞笑"), 
	bxsj("爆笑瞬间"),
	baqi("霸气侧漏"), 
	lreg("雷人恶搞"), 
	shentucao("神吐槽"), 
	shehuifu("神回复"),
	meipin("没品图"),
	nht("内涵图"), 
	lxh("冷笑话"), 
	jiecao("找节操"),
	zld("找亮点"),
	zkw("重口味"), 
	xhb("小伙伴"),
	twob("2B青年"),
	psdashen("ps大神"),
	cuojue("错觉"),
	lieqi("猎奇"),
	qiushi("糗事"),
	diaobao("碉堡"),
	linglei("另类"),
	;

	/**
	 * Set once by the constructor and never changed afterwards.
	 */
	private String mDisplayName;

	private Category2(String displayName) {
		this.mDisplayName = displayName;
	}

	public String getDisplayName() {
		return mDisplayName;
	}

}
