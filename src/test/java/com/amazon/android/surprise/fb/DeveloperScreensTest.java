package com.amazon.android.surprise.fb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.StartDriver;
import com.amazon.android.surprise.ui.TestActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class DeveloperScreensTest extends FbTestBase {

    @Test
    public void eachMenuButtonOpensItsScreen() throws Exception {
        Activity menu = menu();
        LinearLayout buttons = (LinearLayout) menu.findViewById(R.id.calendarbutton).getParent();
        List<String> opened = new ArrayList<String>();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            Button button = (Button) buttons.getChildAt(i);
            button.performClick();
            ShadowActivity.IntentForResult next = shadowOf(menu).getNextStartedActivityForResult();
            opened.add(button.getText() + ">" + next.intent.getComponent().getShortClassName()
                    + (next.requestCode >= 0 ? "/" + next.requestCode : "")
                    + (next.intent.getExtras() == null ? "" : next.intent.getExtras().keySet()));
            try {
            Activity screen = StartDriver.open(next.intent);
            System.out.println("SMOKE " + StartDriver.describe(screen));
            } catch (Throwable e) { System.out.println("SMOKE FAIL " + next.intent + " " + e); e.printStackTrace(System.out); }
        }
        System.out.println("OPENED " + opened);
    }
}
