/*
 * Puts a Service into the foreground with a notification built by reflection on
 * Notification.Builder. startForegroundWithIcon checks that the fixed drawable resource resolves,
 * has buildNotification create a notification with that icon, and passes it to startForeground.
 * Both methods swallow every exception, so failures are silent and buildNotification then returns
 * null.
 */
package com.yy.sdk.cm.resident;

import android.app.Notification;
import android.app.Service;
import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class ForegroundNotifier {

    public static void startForegroundWithIcon(Service context, int id) {
        try {
            // getDrawable throws rather than returning null when the id is missing; the catch
            // below turns that into an early return as well.
            if (context == null || context.getResources().getDrawable(2130838150) == null) {
                return;
            }

            Notification notify = buildNotification((Context) context, 2130838150);
            if (notify != null) {
                context.startForeground(id, notify);
            }
        } catch (Exception e) {
        }
    }

    public static Notification buildNotification(Context context, int iconId) {
        Notification noti = null;
        try {
            Class<?> notiBuilderClazz = Class.forName("android.app.Notification$Builder");

            Constructor<?> notiBuilderConsContext = notiBuilderClazz.getDeclaredConstructor(Context.class);
            notiBuilderConsContext.setAccessible(true);
            Object notiBuilderObj = notiBuilderConsContext.newInstance(context);

            Method setSmallIcon = notiBuilderClazz.getDeclaredMethod("setSmallIcon", int.class);
            Method setTikxt = notiBuilderClazz.getDeclaredMethod("setTicker", CharSequence.class);
            Method setAutocancel = notiBuilderClazz.getDeclaredMethod("setAutoCancel", boolean.class);
            // getDeclaredMethod only finds methods that Builder declares itself, so any failed
            // lookup aborts the build and the method returns null.
            Method getNotification = notiBuilderClazz.getDeclaredMethod("getNotification");
            Method setPriority = notiBuilderClazz.getDeclaredMethod("setPriority", int.class);

            Method setWhen = notiBuilderClazz.getDeclaredMethod("setWhen", long.class);
            setSmallIcon.invoke(notiBuilderObj, iconId);

            setTikxt.invoke(notiBuilderObj, "");
            setAutocancel.invoke(notiBuilderObj, true);
            setPriority.invoke(notiBuilderObj, Notification.PRIORITY_MIN);

            setWhen.invoke(notiBuilderObj, 0);

            noti = (Notification) getNotification.invoke(notiBuilderObj);
            // Plain assignment replaces every flag the builder set with FLAG_AUTO_CANCEL alone.
            noti.flags = Notification.FLAG_AUTO_CANCEL;
        } catch (Exception e) {
        }
        return noti;
    }
}
