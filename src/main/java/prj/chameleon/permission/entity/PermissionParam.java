/*
 * One permission name, plus the text ChannelInterface toasts if it is denied.
 */
package prj.chameleon.permission.entity;

/**
 * 申请的一项权限，及被拒绝时提示玩家的说明
 */
public class PermissionParam {
	private String permission;
	private String deniedText;

	public String getPermission() {
		return permission;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}

	public String getDeniedText() {
		return deniedText;
	}

	public void setDeniedText(String deniedText) {
		this.deniedText = deniedText;
	}
}
