/*
 * Fixed list of seven Facebook permission names, each of which FacebookSessionHandler requires
 * before it starts its connection request.
 */
package com.amazon.android.surprise.utility;

import java.util.ArrayList;

final class BasicPermissionList
  extends ArrayList<String>
{
  BasicPermissionList()
  {
    add("read_friendlists");
    add("user_about_me");
    add("user_birthday");
    add("user_friends");
    add("user_likes");
    add("user_photos");
    add("user_videos");
  }
}
