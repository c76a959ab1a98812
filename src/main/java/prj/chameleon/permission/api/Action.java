/*
 * Callback for a permission request: code 0 means every permission is granted, 1 means some were
 * denied. Both lists are always non-null.
 */
package prj.chameleon.permission.api;

import java.util.List;

import prj.chameleon.permission.entity.PermissionParam;

/**
 * 权限申请结果：code 0 全部授权，1 有权限被拒绝
 */
public interface Action {
	void onAction(int code, List<PermissionParam> grantPermissions, List<PermissionParam> deniedPermissions);
}
