/*
 * Callback for logouts the channel starts itself, not the game.
 */
package prj.chameleon.channelapi;

/**
 * 渠道自行发起的账号操作（如悬浮窗注销、切换账号）通知游戏
 */
public interface IAccountActionListener {
	void onAccountLogout();
}
