/*
 * Role data the game passes through ChannelInterface.uploadUserData to the channel. According to
 * the tests, action type 2 and type 3 are both sent to the channel with different flags, and type
 * 4 leaves the stored role unchanged. The stored role is what a later buy attaches to the order.
 */
package prj.chameleon.entity;

/**
 * 游戏上报的角色数据
 */
public class UserUploadParam {
	private int actionType; // 2 为创建角色；4 不上报渠道
	private String serverId;
	private String serverName;
	private String roleName;
	private String roleId;
	/**
	 * Held as an int. The test expects a level of 30 to appear in the payment's role info as the
	 * string "30".
	 */
	private int roleLevel;
	private int vipLevel;
	private int balance; // 余额
	/**
	 * The tests expect a null party name to leave the one from an earlier upload in place.
	 */
	private String partyName; // 帮派
	private long roleCreateTime;
	private long rolePower; // 战力

	public int getActionType() {
		return actionType;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public int getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	public int getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}

	public int getBalance() {
		return balance;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}

	public String getPartyName() {
		return partyName;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public long getRoleCreateTime() {
		return roleCreateTime;
	}

	public void setRoleCreateTime(long roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	public long getRolePower() {
		return rolePower;
	}

	public void setRolePower(long rolePower) {
		this.rolePower = rolePower;
	}
}
