/*
 * Demonstrates QuickActionPopup. Four test buttons open a main popup built from Delete, Edit and
 * seven more items, and a toggle button opens a second popup with four choices. onCreate must
 * create deleteAction and editAction before calling setupQuickActions, because that method adds
 * them to the new popup. Item clicks go to MainActionClickListener and ToggleActionClickListener,
 * which both receive this activity.
 */
package com.amazon.android.surprise.ui.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.amazon.android.surprise.R;

import quick.action.popup.QuickActionItem;
import quick.action.popup.QuickActionPopup;

public class TestQuickActionActivity extends Activity implements View.OnClickListener {

  QuickActionPopup mainQuickAction;
  /**
   * Package-visible and passed to the QuickActionPopup constructor each time setupQuickActions
   * runs.
   */
  int orientation = 3;
  private QuickActionPopup toggleQuickAction;
  private QuickActionItem deleteAction;
  private QuickActionItem editAction;

  /**
   * Builds a new main popup on each call, so calling it again after orientation changes replaces
   * the popup the test buttons show. The same deleteAction and editAction objects are reused each
   * time.
   */
  final void setupQuickActions() {
    mainQuickAction = new QuickActionPopup(this, orientation);

    mainQuickAction.addActionItem(deleteAction);
    mainQuickAction.addActionItem(editAction);
    // The seven extra items share id 2 with editAction and differ only in their titles.
    mainQuickAction.addActionItem(new QuickActionItem(2, "test 3", getResources().getDrawable(android.R.drawable.ic_menu_info_details)));
    mainQuickAction.addActionItem(new QuickActionItem(2, "test 4", getResources().getDrawable(android.R.drawable.ic_menu_info_details)));
    mainQuickAction.addActionItem(new QuickActionItem(2, "test 5", getResources().getDrawable(android.R.drawable.ic_menu_info_details)));
    mainQuickAction.addActionItem(new QuickActionItem(2, "test 6", getResources().getDrawable(android.R.drawable.ic_menu_info_details)));
    mainQuickAction.addActionItem(new QuickActionItem(2, "test 7", getResources().getDrawable(android.R.drawable.ic_menu_info_details)));
    mainQuickAction.addActionItem(new QuickActionItem(2, "test 8", getResources().getDrawable(android.R.drawable.ic_menu_info_details)));
    mainQuickAction.addActionItem(new QuickActionItem(2, "test 9", getResources().getDrawable(android.R.drawable.ic_menu_info_details)));

    mainQuickAction.setOnActionItemClickListener(new MainActionClickListener(this));
  }

  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.test1:
      case R.id.test2:
      case R.id.test3:
      case R.id.test4:
        // All four test buttons share the main popup, which is shown for the button that was
        // clicked.
        mainQuickAction.show(v);
        break;

      case R.id.toggle:
        toggleQuickAction.show(v);
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.test_activity_quickaction);

    ((Button) findViewById(R.id.test1)).setOnClickListener(this);
    ((Button) findViewById(R.id.test2)).setOnClickListener(this);
    ((Button) findViewById(R.id.test3)).setOnClickListener(this);
    ((Button) findViewById(R.id.test4)).setOnClickListener(this);
    ((Button) findViewById(R.id.toggle)).setOnClickListener(this);

    deleteAction = new QuickActionItem(1, "Delete", getResources().getDrawable(
        android.R.drawable.ic_menu_delete));
    editAction =
        new QuickActionItem(2, "Edit", getResources().getDrawable(
            android.R.drawable.ic_menu_edit));

    // Delete is marked selected before setupQuickActions adds it to the popup.
    deleteAction.markSelected();

    setupQuickActions();
    // The toggle popup is built once, with 1 as its orientation argument and four items with ids 1
    // to 4.
    toggleQuickAction = new QuickActionPopup(this, 1);
    QuickActionItem horizontallr = new QuickActionItem(1, "Horizontal LR");
    QuickActionItem horizontaltb = new QuickActionItem(2, "Horizontal TB");
    QuickActionItem verticallr = new QuickActionItem(3, "Vertical LR");
    QuickActionItem verticaltb = new QuickActionItem(4, "Vertical TB");

    toggleQuickAction.addActionItem(horizontallr);
    toggleQuickAction.addActionItem(horizontaltb);
    toggleQuickAction.addActionItem(verticallr);
    toggleQuickAction.addActionItem(verticaltb);

    toggleQuickAction.setOnActionItemClickListener(new ToggleActionClickListener(this));
  }
}
