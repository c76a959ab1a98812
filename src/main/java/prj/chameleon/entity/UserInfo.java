/*
 * Mutable account and role holder kept by each SingleSDK. String fields start as "" rather than
 * null.
 */
package prj.chameleon.entity;

/**
 * 当前登录账号及最近一次上报的角色信息
 */
public class UserInfo {
	public String uid = "";
	public String name = "";
	public String sessionID = "";
	public String serverID = "";
	public String serverName = "";
	public String roleName = "";
	public String roleId = "";
	public String roleLevel = "";
	public int vipLevel;
}
