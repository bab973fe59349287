/*
 * The contract of the channel-SDK bridge that the game calls. It covers init with a product code
 * and key, sign-in and role reporting, payment, exit, channel settings, and optional functions
 * chosen by an int type.
 */
package com.qk.game.cocos2dx;

import com.qk.game.entity.GameRoleInfo;
import com.qk.game.entity.OrderInfo;

public interface IQKManager {
	boolean callFunction(int funcType);

	void exit();

	int getChannelType();

	String getExtrasConfig(String key);

	void init(String productCode, String productKey);

	boolean isFunctionSupported(int funcType);

	boolean isShowExitDialog();

	void login();

	void logout();

	void pay(OrderInfo orderInfo, GameRoleInfo gameRoleInfo);

	void setGameRoleInfo(GameRoleInfo gameRoleInfo, boolean isCreate);

	void setIsLandScape(boolean isLandScape);

	void setShowExitDialog(boolean showExitDialog);
}
