/*
 * Builds the home screen: three upcoming timeline tiles, a row of popular occasion categories
 * followed by a "see all" entry, and a button that starts the send-surprise flow.
 * onActivityCreated either shows a loading dialog and starts a setup tracker, which reports back
 * through onComplete or onError, or calls populateContent directly when nothing is pending.
 * populateContent reads the cached timeline, categories and profile and picks visible tiles with
 * findNextVisibleIndex. It stores the chosen tiles in the slot fields and registers the slot and
 * arrow listeners, so those clicks reach onClick only after it has run. onTileClicked maps each
 * tile type or marketing link to the screen it opens.
 */
package com.amazon.android.surprise.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.android.surprise.AppSettings;
import com.amazon.android.surprise.BaseApplication;
import com.amazon.android.surprise.R;
import com.amazon.android.surprise.adapter.TimelineAdapter;
import com.amazon.android.surprise.analytics.MetricsHelper;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.model.CategoryData;
import com.amazon.android.surprise.model.ListItemType;
import com.amazon.android.surprise.model.CategoryData2;
import com.amazon.android.surprise.model.TimelineData;
import com.amazon.android.surprise.model.TimelineMarketingTile;
import com.amazon.android.surprise.model.TimelineOccasionTile;
import com.amazon.android.surprise.model.TimelineTile;
import com.amazon.android.surprise.network.SetupProgressListener;
import com.amazon.android.surprise.network.SurpriseSetupTracker;
import com.amazon.android.surprise.ui.widgets.MenuSection;
import com.amazon.android.surprise.ui.widgets.MenuTray;
import com.amazon.android.surprise.utility.SurpriseUtils;
import com.dallaza.font.FontUtility;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeFragment extends Fragment implements View.OnClickListener, SetupProgressListener {

    /**
     * Activity-level content root found in populateContent. Coach marks are added to it and the
     * delayed coach-mark task is posted on it.
     */
    ViewGroup contentContainer;

    /**
     * Tiles shown in the three slots, kept so a click on a slot opens its matching tile.
     */
    TimelineTile slot1Tile;
    TimelineTile slot2Tile;
    TimelineTile slot3Tile;

    /**
     * Index of the first visible tile after the three shown. The bottom text opens the occasion
     * list there.
     */
    private int nextTileIndex;

    /**
     * Category thumbnails are cached in memory and on disk, so repeat loads reuse them.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();

    /**
     * startIndex is a timeline index; EXTRA_FROM_START is always true from this fragment.
     */
    void openYourOccasions(int startIndex) {
        Intent intent = new Intent(getActivity(), YourOccasionsActivity.class);
        intent.putExtra("EXTRA_START_INDEX", startIndex);
        intent.putExtra("EXTRA_FROM_START", true);
        getActivity().startActivity(intent);
    }

    void onTileClicked(TimelineTile tile) {

        // Records a clickstream tag built from the tile and the pattern before dispatching on the
        // tile type.
        MetricsHelper.recordClickstreamRef(MetricsHelper.formatTile(tile, "gc_su_hs_uo_%s"), "HomeScreen", "pageTouch");

        // Occasion tiles pass the contact cached under their registry ID as RECIPIENT. Holiday
        // tiles carry only a catalog ID and start at the recipient picker.
        if (tile.getType() == ListItemType.OCCASION) {

            TimelineOccasionTile occasionTile = (TimelineOccasionTile) tile;

            Intent intent = new Intent(getActivity(), OccasionTypeActivity.class);

            Bundle bundle = new Bundle();
            bundle.putString("CATALOGID", occasionTile.getCatalogId());
            bundle.putBoolean("WIZARDMODE", true);
            bundle.putParcelable("RECIPIENT", SurpriseCache.getInstance().getContact(occasionTile.getRegistryId()));
            intent.putExtras(bundle);

            startActivity(intent);

        } else if (tile.getType() == ListItemType.HOLIDAY) {

            String catalogId = tile.getCatalogId();

            Intent intent = new Intent(getActivity(), RecipientPickerActivity.class);

            Bundle bundle = new Bundle();
            bundle.putString("CATALOGID", catalogId);
            bundle.putBoolean("WIZARDMODE", true);
            intent.putExtras(bundle);

            startActivity(intent);

        } else if (tile.getType() == ListItemType.MARKETING) {

            TimelineMarketingTile marketingTile = (TimelineMarketingTile) tile;

            String link = marketingTile.getLink();

            // The link string selects the action, and an unrecognized link does nothing. The five
            // links that call startActivityForResult all share request code 1234.
            if (link.equals("add-contacts")) {
                // Add contacts
                Intent intent = new Intent(getActivity(), FamilyAndFriendsActivity.class);
                // The static menu section is set before the screen starts and matches the
                // destination: FNF here and for manage-contacts, SETTINGS and FEEDBACK below.
                MenuTray.setCurrentSection(MenuSection.FNF);
                startActivity(intent);

            } else if (link.equals("add-contacts-device")) {

                startActivityForResult(new Intent(getActivity(), DeviceContactsActivity.class), 1234);

            } else if (link.equals("add-contacts-facebook")) {

                startActivityForResult(new Intent(getActivity(), FacebookContactsActivity.class), 1234);

            } else if (link.equals("add-contact-manual")) {

                startActivityForResult(new Intent(getActivity(), AddContactActivity.class), 1234);

            } else if (link.equals("add-occasion")) {

                Intent intent = new Intent(getActivity(), NewOccasionActivity.class);

                // A null or empty catalog ID is left out, so the new-occasion screen then gets no
                // EXTRA_CATALOGID at all.
                if (!TextUtils.isEmpty(marketingTile.getCatalogId())) {
                    intent.putExtra("EXTRA_CATALOGID", marketingTile.getCatalogId());
                }

                startActivityForResult(intent, 1234);

            } else if (link.equals("add-occasions-calendar")) {

                startActivityForResult(new Intent(getActivity(), AddCalendarContactsActivity.class), 1234);

            } else if (link.equals("browse-cards")) {

                Intent intent = new Intent(getActivity(), CardPickerActivity.class);

                Bundle bundle = new Bundle();
                bundle.putBoolean("WIZARDMODE", true);
                bundle.putString("CATALOGID", marketingTile.getCatalogId());

                intent.putExtras(bundle);

                startActivity(intent);

            } else if (link.equals("manage-contacts")) {
                // Manage contacts
                Intent intent = new Intent(getActivity(), FamilyAndFriendsActivity.class);
                MenuTray.setCurrentSection(MenuSection.FNF);
                startActivity(intent);

            } else if (link.equals("show-settings")) {

                Intent intent = new Intent(getActivity(), SettingsActivity.class);
                MenuTray.setCurrentSection(MenuSection.SETTINGS);
                startActivity(intent);

            } else if (link.equals("send-feedback")) {

                Intent intent;
                if(BaseActivity.isTabletSizedScreen(getActivity())) {
                    intent = new Intent(getActivity(), SendFeedbackActivityTablet.class);
                } else {
                    intent = new Intent(getActivity(), SendFeedbackActivityPhone.class);
                }

                MenuTray.setCurrentSection(MenuSection.FEEDBACK);
                startActivity(intent);
            } else if (link.equals("send-surprise")) {

                // With a catalog ID the occasion type screen opens directly; without one the flow
                // starts at the recipient picker.
                if (marketingTile.getCatalogId() != null) {

                    Intent intent = new Intent(getActivity(), OccasionTypeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("CATALOGID", marketingTile.getCatalogId());
                    bundle.putBoolean("WIZARDMODE", true);
                    intent.putExtras(bundle);
                    startActivity(intent);

                } else {

                    Intent intent = new Intent(getActivity(), RecipientPickerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("WIZARDMODE", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }

        }

    }

    /**
     * Locates the index of the next tile at or after the given index that should be displayed
     * based on the type of tile at that index and the current settings.
     *
     * @param index index to start the search at
     * @return the index of the tile that should be displayed, or the input index if no suitable
     * index could be found.
     */
    private static int findNextVisibleIndex(int index) {
        TimelineData timeline = SurpriseCache.getInstance().getTimeline();

        // With holidays enabled in settings only separators are skipped; otherwise holiday tiles
        // are skipped too.
        boolean alwaysShow = AppSettings.isShowHolidays();

        // If this is a visible type already, then just return the index.
        // Separators are always skipped, holidays only when they are not shown.
        if (((TimelineTile) timeline.getTiles().get(index)).getType() == ListItemType.SEPARATOR || !alwaysShow &&
                ((TimelineTile) timeline.getTiles().get(index)).getType() == ListItemType.HOLIDAY) {
            // The scan starts at index, which is already known to be hidden, and returns the first
            // visible tile. For example, with tiles [occasion, separator, holiday, occasion],
            // holidays hidden and index 1, it returns 3. If no visible tile follows, the input
            // index comes back unchanged.
            for (int foundIndex = index; foundIndex < timeline.getTiles().size(); ++foundIndex) {
                if (((TimelineTile) timeline.getTiles().get(foundIndex)).getType() != ListItemType.SEPARATOR && (alwaysShow ||
                        ((TimelineTile) timeline.getTiles().get(foundIndex)).getType() != ListItemType.HOLIDAY)) {
                    return foundIndex;
                }
            }

        }

        return index;
    }

    private View rightPanel;

    private void populateContent() {
        // Coach marks are added to this activity-level container, so they overlay the whole
        // content area and not just this fragment.
        contentContainer = (ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        final TimelineData timeline = SurpriseCache.getInstance().getTimeline();

        // Runs before any index is taken, so the indices below refer to the timeline as this call
        // leaves it.
        SurpriseUtils.removeDuplicateTiles(timeline);

        final TimelineAdapter adapter = new TimelineAdapter(
                getActivity(),
                SurpriseCache.getInstance().getCategories(),
                timeline,
                isTabletLayout);

        ViewGroup occasionSlot1 = (ViewGroup) getView().findViewById(R.id.occasion_slot_1);
        ViewGroup occasionSlot2 = (ViewGroup) getView().findViewById(R.id.occasion_slot_2);
        ViewGroup occasionSlot3 = (ViewGroup) getView().findViewById(R.id.occasion_slot_3);

        int next;

        // Tablets put gesture handlers on the three slots and the right panel. Phones use plain
        // clicks, routed through onClick.
        if (isTabletLayout) {
            rightPanel.setOnTouchListener(new HomeOccasionTouchHandler(this, getActivity()));
            occasionSlot1.setOnTouchListener(new HomeLeftPageGesture(this, getActivity()));
            occasionSlot2.setOnTouchListener(new HomeRightPageGesture(this, getActivity()));
            occasionSlot3.setOnTouchListener(new HomeCenterPageGesture(this, getActivity()));
        } else {
            occasionSlot1.setOnClickListener(this);
            occasionSlot2.setOnClickListener(this);
            occasionSlot3.setOnClickListener(this);
        }

        // Each slot takes the next visible tile after the previous one, starting from the
        // timeline's current index. For example, with current index 0 and tile 1 a separator, the
        // slots get tiles 0, 2 and 3 and nextTileIndex is searched from 4. Each view comes from
        // the adapter with no recycled view.
        next = findNextVisibleIndex(timeline.getCurrentTileIndex());
        slot1Tile = (TimelineTile) (timeline.getTiles().get(next));
        occasionSlot1.addView(adapter.getView(next, null, occasionSlot1));

        next = findNextVisibleIndex(next + 1);
        slot2Tile = (TimelineTile) (timeline.getTiles().get(next));
        occasionSlot2.addView(adapter.getView(next, null, occasionSlot2));

        next = findNextVisibleIndex(next + 1);
        slot3Tile = (TimelineTile) (timeline.getTiles().get(next));
        occasionSlot3.addView(adapter.getView(next, null, occasionSlot3));

        nextTileIndex = findNextVisibleIndex(next + 1);

        ((TextView) getView().findViewById(R.id.text_next_occasion)).setText(getActivity().getString(R.string.home_next_occasion));
        getView().findViewById(R.id.arrow_view).setOnClickListener(this);
        getView().findViewById(R.id.bottom_text).setOnClickListener(this);

        // Tablets show four popular categories and phones two, taken in order from the front of
        // the profile's popular occasion names.
        int count = isTabletLayout ? 4 : 2;

        List<String> popular = SurpriseCache.getInstance().getProfile().getPopularOccasions();

        ViewGroup categoryList = (ViewGroup) getView().findViewById(R.id.popular_category_list);
        for (int i = 0; i < count; i++) {
            String categoryName = popular.get(i);

            // Categories are matched by name. The match is stored as the button tag and read back
            // in onClick to get its catalog ID.
            CategoryData2 category = SurpriseCache.getInstance().getCategories().findOccasionByName(categoryName);


            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.item_popular_category, null);
            view.findViewById(R.id.category_button).setOnClickListener(this);
            view.findViewById(R.id.category_button).setTag(category);
            TextView title = (TextView) view.findViewById(R.id.name);
            title.setText(category.getTitle());

            FontUtility.setFontFamily(title, "regular");

            final ImageView thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            ImageLoader loader = ImageLoader.getInstance();

            categoryList.addView(view);

            // The stored background color has no leading '#', so one is added before parsing; the
            // thumbnail is tinted with it using MULTIPLY.
            thumbnail.setColorFilter(Color.parseColor("#" + category.getBgColor()), PorterDuff.Mode.MULTIPLY);


            // The image loads asynchronously; a HomeFragmentHolderA built with this fragment
            // receives the loading callbacks.
            loader.displayImage(CategoryData.buildOccasionUrl(category), thumbnail, displayOptions, new HomeFragmentHolderA(this));
        }

        // The final "see all" entry reuses the category row layout with its own click listener, a
        // fixed tint and the blank image, and sets no category tag.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_popular_category, null);
        view.findViewById(R.id.category_button).setOnClickListener(new HomeGetStartedClickListener(this));
        TextView btn = (TextView) view.findViewById(R.id.name);
        btn.setText(getResources().getString(R.string.home_see_all));
        FontUtility.setFontFamily(btn, "regular");

        final ImageView thumbnail = (ImageView) view.findViewById(R.id.thumbnail);

        ImageLoader loader = ImageLoader.getInstance();

        categoryList.addView(view);

        thumbnail.setColorFilter(getResources().getColor(R.color.category_all_color), PorterDuff.Mode.MULTIPLY);

        loader.displayImage(CategoryData.buildUrlForKey("blank"), thumbnail, displayOptions, new HomeFragmentHolderB(this));

        // The coach marks are scheduled only while the HomeCoachMarksShown preference is false,
        // one second after the content is filled.
        if (!BaseApplication.getInstance().getApplicationContext().getSharedPreferences("AppPreferences", Context.MODE_PRIVATE).getBoolean("HomeCoachMarksShown", false))
            contentContainer.postDelayed(new HomeCoachMarksRunnable(this), 1000);
    }

    void openCardPicker() {
        Intent intent = new Intent(getActivity(), CardPickerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("WIZARDMODE", true);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * On tablets the first mark points at popular occasions and on phones at upcoming ones; the
     * overlay fills the container and fades in.
     */
    void showCoachMarks() {
        CoachMarkOverlay coachMarks = new CoachMarkOverlay(getActivity(), contentContainer);
        coachMarks.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        if (BaseActivity.isTabletSizedScreen(getActivity())) {
            coachMarks.showPopularOccasionsMark();
        } else {
            coachMarks.showUpcomingOccasionsMark();
        }
        contentContainer.addView(coachMarks);
        coachMarks.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
    }

    private LoadingVideoDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set here, before populateContent uses it to choose the slot handlers and the category
        // count.
        isTabletLayout = ((BaseActivity)getActivity()).isTabletSizedScreen();

        getView().findViewById(R.id.send_surprise_button).setOnClickListener(this);
        rightPanel = getView().findViewById(R.id.right_panel);

        // When setup work is pending, the content waits. The tracker calls onComplete or onError
        // on this fragment, and both dismiss this dialog.
        if (SurpriseCache.getInstance().hasPending()) {
            loadingDialog = new LoadingVideoDialog(getActivity());
            loadingDialog.show();

            SurpriseSetupTracker tracker = new SurpriseSetupTracker();
            tracker.start(getActivity(), this);

        } else {
            populateContent();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_surprise_button:
                MetricsHelper.recordClickstreamRef("gc_su_hs_gs_ss", "HomeScreen", "pageTouch");
                Intent sendSurpriseIntent = new Intent(getActivity(), OccasionPickerActivity.class);
                Bundle sendSurpriseIntentBundle = new Bundle();
                sendSurpriseIntentBundle.putBoolean("WIZARDMODE", true);
                sendSurpriseIntent.putExtras(sendSurpriseIntentBundle);
                startActivity(sendSurpriseIntent);

                break;
            case R.id.occasion_slot_1:
                onTileClicked(slot1Tile);
                break;
            case R.id.occasion_slot_2:
                onTileClicked(slot2Tile);
                break;
            case R.id.occasion_slot_3:
                onTileClicked(slot3Tile);
                break;
            case R.id.arrow_view:
                MetricsHelper.recordClickstreamRef("gc_su_hs_uo_next", "HomeScreen", "pageTouch");
                // The arrow opens the list at the timeline's current index and the bottom text at
                // nextTileIndex. Both record the same clickstream tag.
                openYourOccasions(SurpriseCache.getInstance().getTimeline().getCurrentTileIndex());
                break;
            case R.id.bottom_text:
                MetricsHelper.recordClickstreamRef("gc_su_hs_uo_next", "HomeScreen", "pageTouch");
                openYourOccasions(nextTileIndex);
                break;
            case R.id.category_button:

                // Only popular category buttons reach this case, each with a CategoryData2 tag.
                // The "see all" button shares the ID but uses its own listener.
                String catalogId = ((CategoryData2)view.getTag()).getCatalogId();

                MetricsHelper.recordClickstreamRef(MetricsHelper.formatString(catalogId, "gc_su_hs_gs_%s"), "HomeScreen", "pageTouch");

                Intent intent = new Intent(getActivity(), OccasionTypeActivity.class);

                Bundle bundle = new Bundle();
                bundle.putString("CATALOGID", catalogId);
                bundle.putBoolean("WIZARDMODE", true);
                intent.putExtras(bundle);

                startActivity(intent);
                break;
        }
    }

    /**
     * Chosen in onActivityCreated from the activity's screen size; read by populateContent.
     */
    private boolean isTabletLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        return view;
    }

    @Override
    public final void onProgress(double percent) {

    }

    @Override
    public final void onComplete() {
        // Runs only on the tracker path, where onActivityCreated has already created and shown
        // loadingDialog.
        loadingDialog.dismiss();
        populateContent();
    }

    @Override
    public final void onError(int errorCode, String description, int type) {

        loadingDialog.dismiss();
        // Only the error type fills the generic message; the error code and description are not
        // shown.
        String error = String.format(getString(R.string.generic_error), type);
        DialogAlertActivity.show(getActivity(), getString(R.string.alert), error, false);

    }

}
