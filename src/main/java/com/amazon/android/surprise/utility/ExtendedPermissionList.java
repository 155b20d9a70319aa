/*
 * Fixed list of eight Facebook permission names, the seven basic ones plus friends_birthday,
 * exposed as FacebookSessionHandler.EXTENDED_PERMISSIONS.
 */
package com.amazon.android.surprise.utility;

import java.util.ArrayList;

final class ExtendedPermissionList
  extends ArrayList<String>
{
  ExtendedPermissionList()
  {
    add("friends_birthday");
    add("read_friendlists");
    add("user_about_me");
    add("user_birthday");
    add("user_friends");
    add("user_likes");
    add("user_photos");
    add("user_videos");
  }
}
