/*
 * Turns a web URL into an Intent that opens the matching native app (YouTube, Facebook, Google+ or
 * Play Store), or returns null when the URL isn't one of those or the app has no launch intent on
 * the device. Each builder first checks the URL prefix with its is*Url method and uses
 * PackageManager.getLaunchIntentForPackage only as an install test. It then builds a new
 * ACTION_VIEW Intent with NEW_TASK and CLEAR_WHEN_TASK_RESET flags. resolveIntent tries the
 * builders in a fixed order and returns the first non-null result.
 */
package com.cmcm.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @brief: 外站跳转Uri合法性判断与Intent生成辅助类;
 * 例：
 * Intent ins = AppLinkUtils.resolveIntent(mview.getContext(), url);
 * if(ins != null) {
 *      // 当前Url可以被第三方应用处理, 跳转
 *      mview.getContext().startActivity(ins);
 * } else {
 *      mwebView.loadUrl(url);
 * }
 */
public class AppLinkUtils {
	/**
	 * A plain prefix test on scheme and host, so any path or query is accepted. url must not be
	 * null; the intent builders guarantee this by checking it first.
	 */
	public static boolean isYoutubeUrl(String url) {
		return url.startsWith("https://www.youtube.com") || url.startsWith("http://www.youtube.com");
	}

	public static Intent youtubeIntent(Context context, String url) {
		if (context == null || url == null)
			return null;
		
		Intent youtubeIntent = null;
		if (isYoutubeUrl(url)) {
			final String pkgName = "com.google.android.youtube";
			PackageManager pm = context.getPackageManager();
			// The launch intent only proves the app is installed; the Intent returned is a
			// separate VIEW of the original URL, pinned to that package with setPackage.
			final Intent pkgIntent = pm.getLaunchIntentForPackage(pkgName);
			if (pkgIntent != null) {
				youtubeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				youtubeIntent.setPackage(pkgName);
				// NEW_TASK lets the Intent be started from a non-Activity context such as the
				// application context.
				youtubeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_NEW_TASK);
			}
		}
		return youtubeIntent;
	}

	public static boolean isFacebookUrl(String url) {
		return url.startsWith("https://www.facebook.com") || url.startsWith("http://www.facebook.com");
	}

	private static String facebookPageId(String url) {
		// like: http://www.facebook.com/<page id>
		Pattern pattern = Pattern.compile("(http|https)://www.facebook.com/(\\d+)", Pattern.DOTALL);
		Matcher matcher = pattern.matcher(url);
		if (matcher.matches()) {
			return matcher.group(2);
		}
		return null;
	}

	private static String facebookGroupId(String url) {
		// like: https://www.facebook.com/groups/<group id>
		Pattern pattern = Pattern.compile("(http|https)://www.facebook.com/groups/(\\d+)", Pattern.DOTALL);
		Matcher matcher = pattern.matcher(url);
		if (matcher.matches()) {
			return matcher.group(2);
		}
		return null;
	}

	private static String facebookPostId(String url) {
		// like : http://www.facebook.com/<page id>_<post id>
		Pattern pattern = Pattern.compile("(http|https)://www.facebook.com/(\\d+_\\d+)", Pattern.DOTALL);
		Matcher matcher = pattern.matcher(url);
		if (matcher.matches()) {
			return matcher.group(2);
		}
		return null;
	}

	private static String facebookPhotoId(String url) {
		// like : http://www.facebook.com/<page>/photos/<photo id>
		Pattern pattern = Pattern.compile("(http|https)://www.facebook.com/(\\S+)/photos/(\\d+)", Pattern.DOTALL);
		Matcher matcher = pattern.matcher(url);
		if (matcher.matches()) {
			return matcher.group(3);
		}
		return null;
	}

	public static Intent facebookIntent(Context context, String url) {
		if (context == null || url == null)
			return null;

		if (url != null && AppLinkUtils.isFacebookUrl(url)) {
            PackageManager pm = context.getPackageManager();
            Intent launchIntent = null;
			// If the package lookup throws IllegalArgumentException, launchIntent stays null and
			// the method returns null.
			try {
                launchIntent = pm.getLaunchIntentForPackage("com.facebook.katana");
            } catch (IllegalArgumentException exception) {
                // do nothing
            }

            if (launchIntent != null) {
				String pageId = facebookPageId(url);
				if (pageId != null) {
					launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + pageId));
					launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_NEW_TASK);
					return launchIntent;
				}

				String groupId = facebookGroupId(url);
				if (groupId != null) {
					launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://group/" + groupId));
					launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_NEW_TASK);
					return launchIntent;
				}

				String postId = facebookPostId(url);
				if (postId != null) {
					launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://post/" + postId));
					launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_NEW_TASK);
					return launchIntent;
				}

				String photoId = facebookPhotoId(url);
				if (photoId != null) {
					launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://photo/" + photoId));
					launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_NEW_TASK);
					return launchIntent;
				}
			}
		}

		return null;
	}

	public static boolean isGooglePlusUrl(String url) {
		return url.startsWith("https://plus.google.com") || url.startsWith("http://plus.google.com");
	}

	public static Intent googlePlusIntent(Context context, String url) {
		if (context == null || url == null)
			return null;

		Intent intent = null;
		if (AppLinkUtils.isGooglePlusUrl(url)) {
			final String pkgName = "com.google.android.apps.plus";
            PackageManager pm = context.getPackageManager();
            final Intent googlePlusIntent = pm.getLaunchIntentForPackage(pkgName);
            if (googlePlusIntent != null) {
            	intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				intent.setPackage(pkgName);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_NEW_TASK);
            }
		}

		return intent;
	}

	public static boolean isPlayStoreUrl(String url) {
		return url.startsWith("http://play.google.com") || url.startsWith("https://play.google.com");
	}

	public static Intent playStoreIntent(Context context, String url) {
		if (context == null || url == null)
			return null;

		Intent intent = null;
		if (AppLinkUtils.isPlayStoreUrl(url)) {
			final String pkgName = "com.android.vending";
			PackageManager pm = context.getPackageManager();
			final Intent playStoreIntent = pm.getLaunchIntentForPackage(pkgName);
			if (playStoreIntent != null) {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				// Targets one named activity inside the store package via setClassName, instead of
				// only the package.
				intent.setClassName(pkgName, "com.google.android.finsky.activities.MainActivity");
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_NEW_TASK);
			}
		}
		return intent;
	}

	/**
	 * 解析当前URL, 返回可由第三方应用处理的 Intent;
	 * 不需要跳转时返回 null;
	 */
	public static Intent resolveIntent(Context context, String url) {
		// The order decides priority: YouTube, then Facebook, Google+ and Play Store. A null
		// context or url makes every builder return null, so this returns null and the caller can
		// load the URL itself.
		if (youtubeIntent(context, url) != null)
			return youtubeIntent(context, url);
		else if (facebookIntent(context, url) != null)
			return facebookIntent(context, url);
		else if (googlePlusIntent(context, url) != null)
			return googlePlusIntent(context, url);
		else if (playStoreIntent(context, url) != null)
			return playStoreIntent(context, url);
		else
			return null;
	}
}
