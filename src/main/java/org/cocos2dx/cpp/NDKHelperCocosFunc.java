/*
 * Runnable that keeps a message name and JSON params and, when run, passes both to
 * AndroidNDKHelper.SendMessageWithParameters.
 */
package org.cocos2dx.cpp;

import com.easyndk.classes.AndroidNDKHelper;

import org.json.JSONObject;

//发给 native 游戏的一条消息, 在 GL 线程上运行
public class NDKHelperCocosFunc implements Runnable {
	private String name;
	private JSONObject params;

	public NDKHelperCocosFunc(String name, JSONObject params) {
		this.name = name;
		this.params = params;
	}

	@Override
	public void run() {
		AndroidNDKHelper.SendMessageWithParameters(name, params);
	}
}
