/*
 * Shows the occasions timeline: a scrolling list of tiles beside a strip of months. Tablet-sized
 * screens lay both out horizontally and phones lay them out vertically. onCreate picks the layout
 * and wires the listeners, then waits for either pending setup (onComplete) or the first layout
 * pass before initTimeline builds the month list, the timeline adapter and three popup menus. As
 * the timeline moves, c() on tablets and onScroll on phones compare the visible tiles with the
 * date pointer view to colour month separators and select the matching month. Tapping a month
 * scrolls the timeline, and scrollSuppressed pauses that highlighting until the scroll ends. Tile
 * taps and long presses start other screens or menus, and removing an occasion sends a delete
 * request whose result returns through onSuccess2 or onError.
 */
package com.amazon.android.surprise.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.android.surprise.AppSettings;
import com.amazon.android.surprise.BaseApplication;
import com.amazon.android.surprise.R;
import com.amazon.android.surprise.adapter.MonthAdapter;
import com.amazon.android.surprise.adapter.TimelineAdapter;
import com.amazon.android.surprise.analytics.MetricsHelper;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.model.CompositeContact;
import com.amazon.android.surprise.model.ListItemType;
import com.amazon.android.surprise.model.TimelineData;
import com.amazon.android.surprise.model.TimelineMarketingTile;
import com.amazon.android.surprise.model.TimelineOccasionTile;
import com.amazon.android.surprise.model.TimelineTile;
import com.amazon.android.surprise.network.DeleteRequests;
import com.amazon.android.surprise.network.ResponseListener;
import com.amazon.android.surprise.network.SetupProgressListener;
import com.amazon.android.surprise.network.SurpriseSetupTracker;
import com.amazon.android.surprise.ui.widgets.MenuSection;
import com.amazon.android.surprise.ui.widgets.MenuTray;
import com.amazon.android.surprise.utility.DateUtils;
import com.amazon.android.surprise.utility.SurpriseLogger;
import com.amazon.android.surprise.utility.SurpriseUtils;
import com.devsmart.android.ui.HorizontalListView;
import com.devsmart.android.ui.f;
import com.dallaza.font.FontUtility;

import quick.action.popup.QuickActionItem;
import quick.action.popup.QuickActionPopup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Timeline
 */
public class YourOccasionsActivity extends BaseActivity implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, ResponseListener, SetupProgressListener, f {

    /**
     * Currently selected item on the timeline
     */
    int selectedPosition;

    /**
     * List of months to display on the calendar
     */
    private List<Calendar> months = new ArrayList<Calendar>();

    /**
     * Grid view for months list
     */
    private ListView phoneMonthList;

    /**
     * Horizontal scrolling list view for months list
     */
    private HorizontalListView monthList;

    /**
     * Index of currently selected month
     */
    private int currentMonthIndex = -1;

    /**
     * Name of currently selected month
     */
    private String currentMonthName = "";

    /**
     * Adapter used for rendering the monthly view on the timeline screen
     */
    private MonthAdapter monthAdapter;

    /**
     * Contact to select relationship tile for
     */
    CompositeContact relationshipContact;

    /**
     * Catalog ID to select relationship tile for
     */
    private String relationshipCatalogId;

    /**
     * Adapter used for rendering the timeline view
     */
    TimelineAdapter timelineAdapter;

    /**
     * Loading dialog object
     */
    LoadingVideoDialog loadingDialog;

    /**
     * Horizontal scrolling list view for timeline
     */
    private HorizontalListView timelineList;

    /**
     * Grid view for timeline
     */
    ListView phoneTimelineList;

    /**
     * Menu to display when user long-presses an occasion
     */
    private QuickActionPopup tileActionMenu;

    /**
     * Menu to display when adding a contact
     */
    private QuickActionPopup addContactMenu;

    /**
     * Menu to display when choosing the relationship
     */
    private QuickActionPopup relationshipMenu;

    /**
     * Point in time on the timeline
     */
    View datePointer;

    /**
     * Show the timeline coach marks on top of the content
     */
    static void showCoachMarks(YourOccasionsActivity activity) {
        // The overlay is built on activity.contentContainer, so onCreate must already have
        // assigned that field before this runs.
        TimelineCoachMarksView coachMarks = new TimelineCoachMarksView(activity,
                activity.contentContainer);
        // MATCH_PARENT in both directions, added to the window's content frame, makes the overlay
        // cover the whole screen above the timeline.
        coachMarks.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // The same tablet-size check that picks the horizontal or vertical timeline layout picks
        // the coach-mark layout here, so the marks line up with the widgets on screen.
        if (BaseActivity.isTabletSizedScreen(activity)) {
            coachMarks.showTabletLayout();
        } else {
            coachMarks.showPhoneLayout();
        }
        // The overlay is added as the last child, so it draws on top of the existing content.
        activity.contentContainer.addView(coachMarks);
        coachMarks.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_in));
    }

    /**
     * Update the current month based on which tiles intersect with the date pointer
     * (tablet timeline scroll callback)
     */
    @Override
    public final void c() {
        // While a tap on the month strip drives the timeline scroll, this flag is set and the pass
        // is skipped, so positions passed mid-scroll never reselect other months; d() clears the
        // flag and reruns this method.
        if (scrollSuppressed)
            return;

        // Any exception from date parsing or view lookup is logged and ends this pass only; the
        // next scroll callback starts over from the first visible child.
        try {
            for (int i = 0; i < timelineList.getChildCount(); i++) {
                View child = timelineList.getChildAt(i);
                // Only children whose tag is a TimelineTile are examined; the instanceof test
                // already rejects a null tag.
                if (child.getTag() != null && child.getTag() instanceof TimelineTile) {
                    TimelineTile t = (TimelineTile) child.getTag();
                    // getYear on java.util.Date returns years since 1900, the same offset
                    // onItemClick builds by subtracting 1900 before it calls findPosition, so both
                    // paths look months up alike.
                    Date d = DateUtils.parseDate(t.getDate());

                    // A full month name in the default locale, compared later with the labels in
                    // the month strip.
                    String dateName = new SimpleDateFormat("MMMM", Locale.getDefault()).format(d);
                    // noinspection deprecation
                    int year = d.getYear();

                    // Spacing tiles only pad the ends of the list and take no part in the
                    // highlighting; note that their date is still parsed above before they are
                    // skipped.
                    if (t.getType() == ListItemType.SPACING_LEFT
                            || t.getType() == ListItemType.SPACING_RIGHT)
                        continue;

                    // Highlight the month name as the separator intersects with the date pointer
                    if (child.getLeft() < datePointer.getLeft()
                            && child.getRight() > datePointer.getLeft()) {
                        // This branch is taken when the child straddles the pointer's left edge,
                        // e.g. a child spanning 250 to 450 with the pointer's left at 300.
                        if (t.getType() == ListItemType.SEPARATOR) {
                            TextView title = (TextView) child.findViewById(R.id.title);
                            title.setTextColor(getResources().getColor(R.color.surprise_orange));
                        }
                        // A negative position means the month is not in the strip, and a match
                        // with currentMonthIndex means it is already selected, so the strip is
                        // only moved and recoloured when the pointer crosses into a new month.
                        int pos = monthAdapter.findPosition(dateName, year);
                        if (pos >= 0 && pos != currentMonthIndex) {
                            currentMonthName = dateName;
                            currentMonthIndex = pos;
                            // The offset passed is the pointer's left edge negated plus half of
                            // monthList.b(); e.g. a left of 300 and b() of 120 give -240.
                            monthList.a(pos, (datePointer.getLeft() * -1)
                                    + (monthList.b() / 2));
                            // The adapter's selection is updated here, but the colours of the rows
                            // already on screen are set directly in the loop below.
                            monthAdapter.setSelectedPosition(pos);
                            // Highlight and bold the month name
                            for (int j = 0; j < monthList.getChildCount(); j++) {
                                View monthView = monthList.getChildAt(j);
                                // Each month row shows its label in the standard
                                // android.R.id.text1 view.
                                TextView monthText = (TextView) monthView
                                        .findViewById(android.R.id.text1);

                                CharSequence text = monthText.getText();
                                String month = text.toString().toLowerCase(
                                        Locale.getDefault());
                                // This is a substring test on lowercased text: a short label such
                                // as "jun" matches the full name "june". Rows that do not match
                                // turn gray and regular, and the matching row turns orange and
                                // bold.
                                if (!dateName.toLowerCase(Locale.getDefault())
                                        .contains(month)) {
                                    monthText
                                            .setTextColor(getResources().getColor(
                                                    android.R.color.darker_gray));
                                    FontUtility.setFontFamily(monthText, "regular");
                                } else {
                                    monthText.setTextColor(getResources().getColor(
                                            R.color.surprise_orange));
                                    FontUtility.setFontFamily(monthText, "bold");
                                }
                            }
                        }
                    }
                    // We have passed the date pointer, highlight the month the item belongs to
                    else if (child.getLeft() < datePointer.getLeft()) {
                        // Separators already left of the pointer stay orange only while they
                        // belong to the current month, and turn gray otherwise.
                        if (t.getType() == ListItemType.SEPARATOR) {
                            if (dateName.equalsIgnoreCase(currentMonthName)) {
                                TextView title = (TextView) child.findViewById(R.id.title);
                                title.setTextColor(getResources().getColor(
                                        R.color.surprise_orange));
                            } else {
                                TextView title = (TextView) child.findViewById(R.id.title);
                                title.setTextColor(getResources().getColor(
                                        android.R.color.darker_gray));
                            }
                        }
                    }
                    // We have yet to reach the date pointer
                    else {
                        // Separators right of the pointer turn gray unless they belong to the
                        // current month; the current month's separator keeps whatever colour it
                        // already has.
                        if (t.getType() == ListItemType.SEPARATOR
                                && !dateName.equalsIgnoreCase(currentMonthName)) {
                            TextView title = (TextView) child.findViewById(R.id.title);
                            title.setTextColor(getResources().getColor(android.R.color.darker_gray));
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Errors are logged and not rethrown, so a bad tile date never breaks scrolling.
            SurpriseLogger.logError(e);
        }
    }

    /**
     * Scrolling finished on tablet layout; update state variables
     */
    @Override
    public final void d() {
        // The flag must be cleared before c() runs, otherwise c() would return at once and leave
        // the month strip stale after a month-driven scroll.
        scrollSuppressed = false;
        c();
        // Stores the value of timelineList.a() in tabletScrollPosition once each scroll ends.
        tabletScrollPosition = timelineList.a();
    }

    /**
     * Whether or not scrolling is suppressed
     */
    private boolean scrollSuppressed;

    /**
     * Initialize the activity
     */
    private void initTimeline() {
        // Create a calendar and initialize it
        Calendar c = Calendar.getInstance();
        // The day is forced to 1 so that changing MONTH below never overflows; a day of 31 moved
        // into a 30-day month would roll into the following month. The time fields are zeroed so
        // every entry starts at midnight.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        // The loop runs from the previous month up to 12 months ahead, 14 entries in all. Calendar
        // is lenient by default, so for January (index 0) i runs from -1 to 12, and -1 becomes
        // December of the previous year while 12 becomes January of the next.
        int i = c.get(Calendar.MONTH) - 1;
        int maximum = c.get(Calendar.MONTH) + 13;
        for (; i < maximum; i++) {
            // Each entry gets its own Calendar copied from c, so changing one month never changes
            // the others.
            Calendar date = Calendar.getInstance();
            date.setTimeInMillis(c.getTimeInMillis());
            date.set(Calendar.MONTH, i);
            months.add(date);
        }

        // The same months list feeds either the horizontal strip or the phone ListView, and the
        // adapter is told which screen size it renders for.
        monthAdapter = new MonthAdapter(this, months, isTabletSizedScreen());
        if (isTabletSizedScreen()) {
            // For tablet layout, use a horizontal scrolling list view
            monthList.a(monthAdapter);
        } else {
            // For phone layout use grid view
            phoneMonthList.setAdapter(monthAdapter);
        }

        // Add the timeline data
        TimelineData timeline = SurpriseCache.getInstance().getTimeline();
        // Weed out duplicate tile types
        SurpriseUtils.removeDuplicateTiles(timeline);

        // These margins are read from the laid-out date pointer, which is why this method runs
        // only after layout. On a tablet, a list 1000 px wide with the pointer's left at 300 gives
        // 300 and 700.
        if (isTabletSizedScreen()) {
            int fullLeftMargin = datePointer.getLeft();
            int fullRightMargin = timelineList.getWidth() - datePointer.getLeft();
            timelineAdapter = new TimelineAdapter(this, SurpriseCache.getInstance()
                    .getCategories(), timeline, fullLeftMargin, fullRightMargin,
                    relationshipContact, relationshipCatalogId, isTabletSizedScreen());
        } else {
            // The phone version measures from the top instead: a list 400 px high with the
            // pointer's top at 120 gives 120 and 280.
            int topMargin = datePointer.getTop();
            int bottomMargin = phoneTimelineList.getHeight() - datePointer.getTop();
            timelineAdapter = new TimelineAdapter(this, SurpriseCache.getInstance()
                    .getCategories(), timeline, topMargin, bottomMargin,
                    relationshipContact, relationshipCatalogId, isTabletSizedScreen());
        }

        // -1 marks a missing extra; the fallback is the cache's current tile index, so without an
        // explicit start the timeline opens at that tile.
        int startIndex = getIntent().getIntExtra("EXTRA_START_INDEX", -1);
        if (startIndex == -1)
            startIndex = SurpriseCache.getInstance().getTimeline().getCurrentTileIndex();
        // Initialize the date filter (if required)
        if (!AppSettings.isShowHolidays())
            timelineAdapter.getFilter().filter("holiday");

        // The tablet start offset is the pointer's left edge minus half its width, negated; a left
        // of 300 and a width of 40 give -280, the same formula used when a month is tapped.
        if (isTabletSizedScreen()) {
            timelineList.a(timelineAdapter);
            timelineList.a(startIndex,
                    (datePointer.getLeft() - (datePointer.getWidth() / 2)) * -1);
        } else {
            phoneTimelineList.setAdapter(timelineAdapter);
            // On phones the scroll to startIndex runs from a runnable posted 100 ms later, after
            // the adapter has been set on the list.
            phoneTimelineList.postDelayed(new ScrollToPositionRunnable(this, startIndex), 100);
        }

        // Build the context menu for adding contacts
        QuickActionItem facebook = new QuickActionItem(1, getResources().getString(
                R.string.quick_addcontact_facebook), getResources().getDrawable(
                R.drawable.ic_contact_facebook));
        QuickActionItem cal = new QuickActionItem(2, getResources().getString(
                R.string.quick_addcontact_calendar), getResources().getDrawable(
                R.drawable.ic_contact_calendar));
        QuickActionItem device = new QuickActionItem(3, getResources().getString(
                R.string.quick_addcontact_device), getResources().getDrawable(
                R.drawable.ic_contact_device));
        QuickActionItem manual = new QuickActionItem(4, getResources().getString(
                R.string.quick_addcontact_new), getResources().getDrawable(
                R.drawable.ic_contact_add));

        // Add-contact items are added in id order 1 to 4: Facebook, calendar, device and manual.
        addContactMenu = new QuickActionPopup(this, 1);
        addContactMenu.addItem(facebook);
        addContactMenu.addItem(cal);
        addContactMenu.addItem(device);
        addContactMenu.addItem(manual);

        // The menu listeners receive this activity, which gives them access to its package-visible
        // fields such as selectedPosition.
        addContactMenu.setOnActionItemClickListener(new YourOccasionsAddMenuListener(this));
        // Build the context menu for occasion actions
        QuickActionItem send = new QuickActionItem(1, getResources().getString(
                R.string.quick_timeline_send), getResources().getDrawable(
                R.drawable.ic_send_surprise));
        QuickActionItem edit = new QuickActionItem(2, getResources().getString(
                R.string.quick_timeline_edit), getResources().getDrawable(R.drawable.ic_edit_tile));
        QuickActionItem remove = new QuickActionItem(3, getResources().getString(
                R.string.quick_timeline_remove), getResources().getDrawable(
                R.drawable.ic_remove_tile));
        QuickActionItem manage = new QuickActionItem(4, getResources().getString(
                R.string.quick_timeline_manage), getResources().getDrawable(
                R.drawable.ic_manage_friend));

        // The tile action menu's second constructor argument depends on screen size, while
        // relationshipMenu below always uses the tablet value.
        if (isTabletSizedScreen()) {
            tileActionMenu = new QuickActionPopup(this, 19);
        } else {
            tileActionMenu = new QuickActionPopup(this, 17);
        }
        // Items are added as send, edit, manage, remove, so manage (id 4) is shown before remove
        // (id 3); the on-screen order differs from the id order.
        tileActionMenu.addItem(send);
        tileActionMenu.addItem(edit);
        tileActionMenu.addItem(manage);
        tileActionMenu.addItem(remove);

        tileActionMenu.setOnActionItemClickListener(new YourOccasionsTileMenuListener(this));
        // Build the menu for choosing a relationship
        QuickActionItem male = new QuickActionItem(1, getResources().getString(
                R.string.relationship_male_title));
        QuickActionItem female = new QuickActionItem(2, getResources().getString(
                R.string.relationship_female_title));

        // The relationship menu has only two text items with no icons, ids 1 and 2.
        relationshipMenu = new QuickActionPopup(this, 19);
        relationshipMenu.addItem(male);
        relationshipMenu.addItem(female);

        relationshipMenu.setOnActionItemClickListener(new YourOccasionsRelationshipMenuListener(
                this));

        // Show coach marks (if they haven't been shown yet)
        SharedPreferences prefs = BaseApplication.getInstance().getApplicationContext()
                .getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
        // The coach marks are scheduled only while this preference is false; this method reads it
        // but never writes it.
        boolean coachMarksShown = prefs.getBoolean("TimelineCoachMarksShown", false);
        if (!coachMarksShown) {
            // The coach marks appear one second after the timeline has been built.
            contentContainer.postDelayed(new YourOccasionsCoachMarkRunnable(this), 1000);
        }
    }

    /**
     * ViewGroup containing the content
     */
    ViewGroup contentContainer;

    /**
     * Initialize the activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Base setup must run first even when the screen then gives up below.
        super.onCreate(savedInstanceState);

        SurpriseCache cache = SurpriseCache.getInstance();
        // When a profile is pending or there is no connection, the method returns right after the
        // base setup: no content view, listeners or fields are set, and the timeline is never
        // built.
        if (!cache.isProfilePending() && isConnected()) {
            // When launched from the start flow, the timeline gets its own layout with a visible
            // cancel button and slide transitions; otherwise it is placed inside the menu tray.
            if (getIntent().getBooleanExtra("EXTRA_FROM_START", false)) {
                setContentView(R.layout.activity_your_occasions);
                View cancelButton = findViewById(R.id.cancel_button);
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setOnClickListener(new YourOccasionsCloseListener(this));

                // The entry slide is skipped when EXTRA_ANIMATE_DISABLED is true, but the finish
                // animations are always set, as the mirror of the entry slide.
                if (!getIntent().getBooleanExtra("EXTRA_ANIMATE_DISABLED", false))
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                setFinishAnimationIn(R.anim.slide_in_left);
                setFinishAnimationOut(R.anim.slide_out_right);
            } else {
                setContentView(R.layout.menu_main);
                // setContentView with menu_main comes first, and MenuTray is then given the
                // timeline layout id.
                new MenuTray(this, R.layout.activity_your_occasions);
            }
        } else {
            return;
        }

        // The window's content frame serves both as the target of the layout listener below and as
        // the parent that the coach marks overlay is added to.
        contentContainer = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);

        // datePointer is the reference view that every highlight and scroll offset in this class
        // is measured against.
        datePointer = findViewById(R.id.date_pointer);

        // On tablets the timeline and the month strip both send item clicks here; onItemClick
        // tells them apart by the view id android.R.id.list.
        if (isTabletSizedScreen()) {
            ((ImageButton) findViewById(R.id.addoccasion)).setOnClickListener(this);
            findViewById(R.id.createsurprise).setOnClickListener(this);
            findViewById(R.id.addfriends).setOnClickListener(this);
            timelineList = (HorizontalListView) findViewById(android.R.id.list);
            timelineList.setOnItemClickListener(this);
            timelineList.setOnItemLongClickListener(this);
            timelineList.a(this);
            monthList = (HorizontalListView) findViewById(R.id.monthlist);
            monthList.setOnItemClickListener(this);
        } else {
            ((LinearLayout) findViewById(R.id.addoccasion)).setOnClickListener(this);
            ((LinearLayout) findViewById(R.id.createsurprise)).setOnClickListener(this);
            ((LinearLayout) findViewById(R.id.addfriends)).setOnClickListener(this);
            // On phones only the timeline list gets this activity as its scroll listener, so
            // onScroll and onScrollStateChanged only ever see the timeline.
            phoneTimelineList = (ListView) findViewById(android.R.id.list);
            phoneTimelineList.setOnItemClickListener(this);
            phoneTimelineList.setOnItemLongClickListener(this);
            phoneTimelineList.setOnScrollListener(this);
            phoneMonthList = (ListView) findViewById(R.id.monthlist);
            phoneMonthList.setOnItemClickListener(this);
        }

        // Check to see if we need to select a relationship tile for a specific contact
        String recipientId = getIntent().getStringExtra(
                "EXTRA_REQUEST_RELATIONSHIP_CONTACT");
        // The contact is looked up only when the extra is present, while the catalog id is read
        // unconditionally and may be null; both go to TimelineAdapter in initTimeline.
        if (recipientId != null)
            this.relationshipContact = SurpriseCache.getInstance().getContact(recipientId);
        relationshipCatalogId = getIntent().getStringExtra(
                "EXTRA_REQUEST_RELATIONSHIP_CATALOGID");

        // With pending setup, a loading dialog is shown and the tracker reports back through
        // onComplete, which builds the timeline, or through an error callback.
        if (SurpriseCache.getInstance().hasPending()) {
            loadingDialog = new LoadingVideoDialog(this);
            loadingDialog.show();
            // This activity is passed twice, as the Context and as the progress listener.
            new SurpriseSetupTracker().start(this, this);
        } else {
            // The spacing margins are read from the laid-out date pointer, so the timeline is
            // built once the layout has placed it.
            contentContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener is removed before initTimeline runs, so the timeline is built
                    // exactly once even though global layout fires many times.
                    if (datePointer.getLeft() + datePointer.getTop() > 0) {
                        contentContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        initTimeline();
                    }
                }
            });
        }
    }

    /**
     * Click handler
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        // Views are identified by id, and ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.addfriends:
                MetricsHelper.recordClickstreamRef("gc_su_tl_fo_addff", "Timeline",
                        "pageTouch");
                // addContactMenu is created in initTimeline, so a tap before the timeline has been
                // built does nothing.
                if (addContactMenu != null)
                    addContactMenu.show(v);
                break;

            case R.id.createsurprise:
                // Show the occasion/recipient wizard
                MetricsHelper.recordClickstreamRef("gc_su_tl_fo_send", "Timeline",
                        "pageTouch");
                // WIZARDMODE is set to true in the extras bundle.
                intent = new Intent(YourOccasionsActivity.this, OccasionPickerActivity.class);
                Bundle b = new Bundle();
                b.putBoolean("WIZARDMODE", true);
                intent.putExtras(b);
                startActivity(intent);
                break;

            case R.id.addoccasion:
                MetricsHelper.recordClickstreamRef("gc_su_tl_fo_addocc", "Timeline",
                        "pageTouch");
                intent = new Intent(this, NewOccasionActivity.class);
                // Every add flow started from this screen uses request code RESULT_ID_REFRESH_DATA.
                startActivityForResult(intent, RESULT_ID_REFRESH_DATA);
                break;
        }

    }

    /**
     * Timeline position recorded when scrolling finishes on the tablet layout
     */
    private int tabletScrollPosition;
    /**
     * First visible timeline position recorded when scrolling stops on the phone layout
     */
    private int phoneScrollPosition;

    /**
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView,
     *      android.view.View, int, long)
     * @param av
     *            contextual AdapterView
     * @param v
     *            tapped item dispatching the event
     * @param pos
     *            position of the item in the list
     * @param id
     *            ID of the item (not used)
     */
    @Override
    public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
        // Tapped on one of the tiles
        if (av.getId() == android.R.id.list) {
            // The position is stored before dispatch because the HOLIDAY and OCCASION branches,
            // and openOccasionWizard, read the tile back through selectedPosition.
            selectedPosition = pos;
            TimelineTile tile = ((TimelineAdapter) av.getAdapter()).getTile(pos);
            // The clickstream tag is formatted from the tapped tile, so each tile type records its
            // own key.
            MetricsHelper.recordClickstreamRef(MetricsHelper.formatTile(tile, "gc_su_tl_ti_%s"), "Timeline", "pageTouch");
            Intent intent;
            // Marketing tiles have a single action associated with them
            switch (tile.getType()) {
                // The marketing action is matched by exact string; an action that matches none of
                // these starts nothing. Several branches use startActivityForResult with
                // RESULT_ID_REFRESH_DATA, and the rest use plain startActivity.
                case MARKETING:
                    TimelineMarketingTile tileMarketing = (TimelineMarketingTile) tile;
                    String uri = tileMarketing.getAction();
                    // "add-contacts" and "manage-contacts" do the same thing: open family and
                    // friends and set the tray section to FNF.
                    if (uri.equals("add-contacts")) {
                        intent = new Intent(this, FamilyAndFriendsActivity.class);
                        MenuTray.setCurrentSection(MenuSection.FNF);
                        startActivity(intent);
                    }
                    // Start the contact picker activity with device contacts
                    else if (uri.equals("add-contacts-device")) {
                        intent = new Intent(this, DeviceContactsActivity.class);
                        startActivityForResult(intent, RESULT_ID_REFRESH_DATA);
                    }
                    // Start the contact picker activity with facebook contacts
                    else if (uri.equals("add-contacts-facebook")) {
                        intent = new Intent(this, FacebookContactsActivity.class);
                        startActivityForResult(intent, RESULT_ID_REFRESH_DATA);
                    }
                    // Start the contact picker activity with a manually added contact
                    else if (uri.equals("add-contact-manual")) {
                        intent = new Intent(this, AddContactActivity.class);
                        startActivityForResult(intent, RESULT_ID_REFRESH_DATA);
                    }
                    // Start the occasion addition flow, preselecting a catalog occasion if
                    // available
                    else if (uri.equals("add-occasion")) {
                        intent = new Intent(this, NewOccasionActivity.class);
                        // Preselect an occasion if tile specifies one
                        if (!TextUtils.isEmpty(tileMarketing.getCatalogId()))
                            intent.putExtra("EXTRA_CATALOGID",
                                    tileMarketing.getCatalogId());
                        // The catalog extra is added only when the tile's catalog id is non-empty.
                        startActivityForResult(intent, RESULT_ID_REFRESH_DATA);
                    }
                    // Add occasions from calendar
                    else if (uri.equals("add-occasions-calendar")) {
                        intent = new Intent(this, AddCalendarContactsActivity.class);
                        startActivityForResult(intent, RESULT_ID_REFRESH_DATA);
                    }
                    // Start the card picker activity to send a card
                    else if (uri.equals("browse-cards")) {
                        intent = new Intent(this, CardPickerActivity.class);
                        Bundle b = new Bundle();
                        b.putBoolean("WIZARDMODE", true);
                        b.putString("CATALOGID", tileMarketing.getCatalogId());
                        intent.putExtras(b);
                        startActivity(intent);
                    }
                    // View all friends and family
                    else if (uri.equals("manage-contacts")) {
                        intent = new Intent(this, FamilyAndFriendsActivity.class);
                        MenuTray.setCurrentSection(MenuSection.FNF);
                        startActivity(intent);
                    }
                    // Show the settings activity
                    else if (uri.equals("show-settings")) {
                        intent = new Intent(this, SettingsActivity.class);
                        MenuTray.setCurrentSection(MenuSection.SETTINGS);
                        startActivity(intent);
                    }
                    // Send feedback
                    else if (uri.equals("send-feedback")) {
                        // Feedback uses a different activity for each screen size, and both set
                        // the FEEDBACK tray section.
                        if(isTabletSizedScreen()){
                            intent = new Intent(this, SendFeedbackActivityTablet.class);
                        }else{
                            intent = new Intent(this, SendFeedbackActivityPhone.class);
                        }
                        MenuTray.setCurrentSection(MenuSection.FEEDBACK);
                        startActivity(intent);
                    }
                    // If there is a catalog ID, show the occasion type first, else show the
                    // recipient
                    else if (uri.equals("send-surprise")) {
                        // This checks only for null, so an empty catalog id still takes the
                        // occasion-type path, unlike "add-occasion", which uses TextUtils.isEmpty.
                        if (tileMarketing.getCatalogId() != null) {
                            intent = new Intent(this, OccasionTypeActivity.class);
                            Bundle b = new Bundle();
                            b.putString("CATALOGID", tileMarketing.getCatalogId());
                            b.putBoolean("WIZARDMODE", true);
                            intent.putExtras(b);
                            startActivity(intent);
                        } else {
                            intent = new Intent(this, RecipientPickerActivity.class);
                            Bundle b = new Bundle();
                            b.putBoolean("WIZARDMODE", true);
                            intent.putExtras(b);
                            startActivity(intent);
                        }
                    }
                    break;
                // The holiday tile is read again from timelineAdapter at selectedPosition, which
                // equals pos here, and is passed as a parcelable together with its catalog id.
                case HOLIDAY:
                    // Show the recipient picker
                    intent = new Intent(YourOccasionsActivity.this, RecipientPickerActivity.class);
                    Bundle b = new Bundle();
                    TimelineTile tileHoliday = timelineAdapter.getTile(selectedPosition);
                    b.putParcelable("TILEDATA", tileHoliday);
                    b.putString("CATALOGID", tileHoliday.getCatalogId());
                    b.putBoolean("WIZARDMODE", true);
                    intent.putExtras(b);
                    startActivity(intent);
                    break;
                // Tapped on an occasion tile
                case OCCASION:
                    openOccasionWizard();
                    break;
                // Requires selection of a relationship
                case RELATIONSHIP:
                    // The relationship menu is anchored at the tapped tile. Tile types with no
                    // case here, such as separators and spacing, only record the metric.
                    relationshipMenu.show(v);
                    break;
            }
        } else {
            // Get the month that was selected
            String monthName = (String) monthAdapter.getItem(pos);
            // A null calendar marks a spacing row with no month, and the tap is ignored.
            Calendar monthCalendar = monthAdapter.getCalendar(pos);
            // "spacing" rows have no month.
            if (monthCalendar == null) {
                return;
            }

            // Subtracting 1900 matches the Date.getYear offset used by c() and onScroll, so
            // findMonthPosition and findPosition receive the same year form as during scrolling.
            int year = monthCalendar.get(Calendar.YEAR) - 1900;
            MetricsHelper.recordClickstreamRef(MetricsHelper.formatCalendar(monthCalendar,"gc_su_tl_hm_mo_%s"),"Timeline", "pageTouch" );
            // Position of the timeline tile to scroll to
            int timelinePosition = timelineAdapter.findMonthPosition(monthName, year);
            ((MonthAdapter) av.getAdapter()).setSelectedPosition(pos);

            // The flag is set before the programmatic scroll so that scroll callbacks leave the
            // month selection alone until d() or the idle scroll state clears it.
            if (isTabletSizedScreen()) {
                scrollSuppressed = true;
                // The same offset as the tablet start position in initTimeline: e.g. -280 for a
                // pointer at left 300 with width 40.
                timelineList.a(timelinePosition,
                        ((datePointer.getLeft() - (datePointer.getWidth() / 2)) * -1));

                // Move the caret to the new position and load data
                int monthPos = monthAdapter.findPosition(monthName, year);

                // When the tapped month is already current, nothing else changes; otherwise
                // notifyDataSetChanged redraws the strip with the new selection.
                if (monthPos >= 0 && monthPos != currentMonthIndex) {
                    currentMonthName = monthName;
                    currentMonthIndex = monthPos;
                    monthAdapter.setSelectedPosition(monthPos);
                    monthAdapter.notifyDataSetChanged();
                }
            } else {
                scrollSuppressed = true;
                // The smooth scroll needs API 11 or higher; on older versions the list jumps
                // straight to the position.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                    // The tile is placed the pointer's height above its top, e.g. a top of 200 and
                    // a height of 30 put it 170 px from the top.
                    phoneTimelineList.smoothScrollToPositionFromTop(timelinePosition,
                            datePointer.getTop() - datePointer.getHeight());
                } else {
                    phoneTimelineList.setSelectionFromTop(timelinePosition,
                            datePointer.getTop() - datePointer.getHeight());
                }

                // Move the caret to the new position and load data
                int monthPos = monthAdapter.findPosition(monthName, year);

                if (monthPos >= 0 && monthPos != currentMonthIndex) {
                    currentMonthName = monthName;
                    currentMonthIndex = monthPos;
                    monthAdapter.setSelectedPosition(monthPos);
                    monthAdapter.notifyDataSetChanged();

                }
            }
        }
    }

    /**
     * Open occasion wizard for the occasion tile selected on the timeline
     */
    final void openOccasionWizard() {
        // WIZARDMODE is set to true, as in the other occasion flows started from this screen.
        Intent intent = new Intent(YourOccasionsActivity.this, OccasionTypeActivity.class);
        Bundle b = new Bundle();
        // The cast requires selectedPosition to point at an occasion tile; both onItemClick's
        // OCCASION branch and onItemLongClick set it only in that case.
        TimelineOccasionTile tile = (TimelineOccasionTile) timelineAdapter.getTile(selectedPosition);
        b.putString("CATALOGID",
                tile.getCatalogId());
        b.putBoolean("WIZARDMODE", true);
        // The recipient is found in the cache by the tile's registry id and is passed along with
        // the tile and its catalog id.
        CompositeContact contact = SurpriseCache.getInstance().getContact(
                tile.getRegistryId());
        b.putParcelable("TILEDATA", tile);
        b.putParcelable("RECIPIENT", contact);
        intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * @see android.widget.AdapterView.OnItemLongClickListener#onItemLongClick(android.widget.AdapterView,
     *      android.view.View, int, long)
     * @param parent
     *            dispatching AdapterView
     * @param v
     *            tapped view
     * @param position
     *            position of tapped view
     * @param id
     *            ID of tapped view (not used)
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
        // Long-click listeners are registered only on the timeline lists in onCreate, so the
        // adapter here is always the TimelineAdapter.
        TimelineTile tile = ((TimelineAdapter) parent.getAdapter()).getTile(position);
        // Only occasion tiles offer the action menu
        if (tile.getType() == ListItemType.OCCASION) {
            // selectedPosition changes only for occasion tiles, so the menu actions work on the
            // tile that was pressed.
            selectedPosition = position;
            View thumbnail = v.findViewById(R.id.thumbnail);
            // The action menu is anchored at the tile's thumbnail rather than at the whole row.
            tileActionMenu.show(thumbnail);
            // Returning true consumes the long press, so no item click follows; other tile types
            // return false and keep the normal behaviour.
            return true;
        }

        return false;
    }

    /**
     * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView,
     *      int)
     * @param view
     *            List view being scrolled
     * @param scrollState
     *            Scrolling state
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // When scrolling stops, the flag is cleared and the highlight pass runs once. onScroll
        // ignores its arguments and reads phoneTimelineList directly, so null and zeros are fine
        // here.
        if (scrollState == SCROLL_STATE_IDLE) {
            scrollSuppressed = false;
            onScroll(null, 0, 0, 0);
            // The first visible position is recorded in phoneScrollPosition once the list is idle.
            phoneScrollPosition = phoneTimelineList.getFirstVisiblePosition();
        }
    }

    /**
     * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView, int,
     *      int, int)
     * @param view
     *            Item being scrolled
     * @param firstVisibleItem
     *            Position of the first visible item
     * @param visibleItemCount
     *            Total number of visible items
     * @param totalItemCount
     *            Total number of items
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // While a month tap is scrolling the list, this pass is skipped, the same as in c().
        if (scrollSuppressed)
            return;

        try {
            // This mirrors c() but compares top and bottom edges with the pointer's top instead of
            // left and right.
            for (int i = 0; i < phoneTimelineList.getChildCount(); i++) {
                View child = phoneTimelineList.getChildAt(i);

                if (child.getTag() != null && child.getTag() instanceof TimelineTile) {
                    TimelineTile t = (TimelineTile) child.getTag();
                    Date d = DateUtils.parseDate(t.getDate());
                    // noinspection deprecation
                    int year = d.getYear();
                    String dateName = new SimpleDateFormat("MMMM", Locale.getDefault()).format(d);

                    if (t.getType() == ListItemType.SPACING_LEFT
                            || t.getType() == ListItemType.SPACING_RIGHT)
                        continue;
                    // Highlight the month name as the separator intersects with the date pointer
                    if (child.getTop() < datePointer.getTop()
                            && child.getBottom() > datePointer.getTop()) {
                        // This branch is taken when the child straddles the pointer's top, e.g. a
                        // child from 150 to 260 with the pointer's top at 200.
                        if (t.getType() == ListItemType.SEPARATOR) {
                            TextView title = (TextView) child.findViewById(R.id.title);
                            title.setTextColor(getResources().getColor(R.color.surprise_orange));
                        }

                        // The month is only moved and recoloured when the pointer enters a month
                        // not yet selected; a negative position means the month is not in the
                        // strip.
                        int pos = monthAdapter.findPosition(dateName, year);
                        // Highlight and bold the month name and scroll to it
                        if (pos >= 0 && pos != currentMonthIndex) {
                            currentMonthName = dateName;
                            currentMonthIndex = pos;

                            // Scroll to the selected item
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                                // The month strip places the selected month at half the pointer's
                                // top; a top of 200 puts it 100 px from the top.
                                phoneMonthList.smoothScrollToPositionFromTop(pos,
                                        datePointer.getTop() / 2);
                            } else {
                                phoneMonthList.setSelectionFromTop(pos, datePointer.getTop() / 2);
                            }

                            monthAdapter.setSelectedPosition(pos);
                            // The month list is asked to lay out again after its selection has
                            // changed.
                            phoneMonthList.requestLayout();

                            // Highlight and bold the month name
                            for (int j = 0; j < phoneMonthList.getChildCount(); j++) {
                                View monthView = phoneMonthList.getChildAt(j);
                                TextView monthText = (TextView) monthView
                                        .findViewById(android.R.id.text1);

                                CharSequence text = monthText.getText();
                                String month = text.toString().toLowerCase(Locale.getDefault());
                                // The same substring rule as in c(): a lowercased label contained
                                // in the full month name marks the current month.
                                if (!dateName.toLowerCase(Locale.getDefault()).contains(month)) {
                                    monthText
                                            .setTextColor(getResources().getColor(
                                                    android.R.color.darker_gray));
                                    FontUtility.setFontFamily(monthText, "regular");
                                } else {
                                    monthText.setTextColor(getResources().getColor(
                                            R.color.surprise_orange));
                                    FontUtility.setFontFamily(monthText, "bold");
                                }
                            }
                        }
                    }
                    // We have passed the date pointer, highlight the month the item belongs to
                    else if (child.getTop() < datePointer.getTop()) {
                        // Separators above the pointer stay orange only for the current month.
                        if (t.getType() == ListItemType.SEPARATOR) {
                            if (dateName.equalsIgnoreCase(currentMonthName)) {
                                TextView title = (TextView) child.findViewById(R.id.title);
                                title.setTextColor(getResources().getColor(
                                        R.color.surprise_orange));
                            } else {
                                TextView title = (TextView) child.findViewById(R.id.title);
                                title.setTextColor(getResources().getColor(
                                        android.R.color.darker_gray));
                            }
                        }
                    }
                    // We have yet to reach the date pointer
                    else {
                        // Separators below the pointer turn gray unless they belong to the current
                        // month.
                        if (t.getType() == ListItemType.SEPARATOR
                                && !dateName.equalsIgnoreCase(currentMonthName)) {
                            TextView title = (TextView) child.findViewById(R.id.title);
                            title.setTextColor(getResources().getColor(android.R.color.darker_gray));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Errors are logged so that scrolling continues.
            SurpriseLogger.logError(e);
        }
    }

    /**
     * Error handler
     * 
     * @param aCode
     *            Error code
     * @param aMessage
     *            Error message
     * @param requestID
     *            Request ID
     */
    @Override
    public void onError(int aCode, String aMessage, int requestID) {
        // The error message and request id are passed to showError after the loading dialog
        // closes.
        loadingDialog.dismiss();
        showError(aMessage, false, requestID);
    }

    /**
     * Error handler
     * 
     * @param requestID
     *            Request ID
     * @param aMessage
     *            Error message
     */
    @Override
    public void onError2(int requestID, String aMessage) {
        // This callback takes its arguments in the opposite order to onError but handles them the
        // same way.
        loadingDialog.dismiss();
        showError(aMessage, false, requestID);
    }

    /**
     * Setup completion callback
     */
    @Override
    public void onComplete() {
        // On the setup path, the timeline is built here rather than from the layout listener in
        // onCreate.
        loadingDialog.dismiss();
        // Initialize our timeline object and adapter
        initTimeline();
    }

    /**
     * @param aProgress
     *            Setup progress (not used)
     */
    @Override
    public void onProgress(double aProgress) {

    }

    /**
     * Request success callback
     * 
     * @param aCode
     *            Result code
     * @param aData
     *            Data
     */
    @Override
    public void onSuccess2(int aCode, JSONObject aData) {
        // Only codes 6 and 7 are handled, and any other code is ignored. Both call restart(); code
        // 6 calls it before dismissing the dialog, while code 7 dismisses the dialog and shows the
        // removal toast first.
        switch (aCode) {
            case 6:
                restart();
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                break;
            case 7:
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                Toast.makeText(this,
                        getResources().getString(R.string.addcontact_remove_occasion),
                        Toast.LENGTH_SHORT).show();
                restart();
                break;
        }
    }

    /**
     * Remove the occasion from the list
     */
    protected final void removeOccasion() {
        // Remove occasion from the timeline
        TimelineOccasionTile tile = (TimelineOccasionTile) timelineAdapter.getTile(selectedPosition);
        // The dialog is shown before the request and is dismissed by onSuccess2 or the error
        // callbacks.
        loadingDialog = new LoadingVideoDialog(this);
        loadingDialog.show();
        // This activity is both the Context and the response listener, so the outcome of the
        // delete arrives in onSuccess2 or onError.
        new DeleteRequests().deleteOccasion(this, this, tile.getRegistryId(),
                tile.getOccasionId());
    }
}
