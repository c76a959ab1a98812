/*
 * Looks up resource ids by name at runtime in the app's own package instead of through a compiled
 * R class. getIdentifier returns 0 when the name does not exist, so callers must handle a 0 id.
 */
package prj.chameleon.util;

import android.content.Context;

/**
 * 按名称查找资源 id，SDK 不依赖游戏工程的 R 类
 */
public class ResourceUtils {

	public static int getStyleId(Context context, String name) {
		return getIdentifier(context, name, "style");
	}

	public static int getLayoutId(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	public static int getId(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	private static int getIdentifier(Context context, String name, String type) {
		// Searches the context's package, so the SDK's layouts, styles and ids must be merged into
		// the app's package.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
