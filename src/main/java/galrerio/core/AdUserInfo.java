/*
 * Supplies a user's birth date, location, age and name, plus a refresh hook.
 */
package galrerio.core;

import android.location.Location;

import java.util.Date;

public interface AdUserInfo {
    Date getBirthDate();

    Location getLocation();

    int getAge();

    String getUserName();

    void refresh();
}
