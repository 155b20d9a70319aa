/*
 * Builds the card editor. onCreate sizes and arranges the three page layouts, inflates one Slot
 * view per editable place, and redisplays whatever the restored Surprise already holds. Page
 * images load asynchronously, and each loaded page gets its slots laid out again at the measured
 * size. A tap on a slot starts an editor activity. onActivityResult writes the result into the
 * SurpriseDraft and the slot views, then copies the whole state back into the intent. Static
 * helpers let the separate listener classes reach this activity's private state.
 */
package com.amazon.android.surprise.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.SurpriseFolder;
import com.amazon.android.surprise.analytics.MetricsHelper;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.model.CardData;
import com.amazon.android.surprise.model.EditableMetaLayout;
import com.amazon.android.surprise.model.PageMetaLayout;
import com.amazon.android.surprise.model.Surprise;
import com.amazon.android.surprise.ui.cardflip.CardAnimations;
import com.amazon.android.surprise.ui.widgets.ShrinkTextView;
import com.amazon.android.surprise.utility.RectDouble;
import com.amazon.android.surprise.utility.SurpriseLogger;
import com.dallaza.font.ScreenUtil;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import quick.action.popup.QuickActionItem;
import quick.action.popup.QuickActionPopup;

/**
 * Personalises a card: its three pages (0 front, 1 inside left, 2 inside right) are shown with
 * their page images, and every slot the card layout defines (texts, a voice message, a photo or
 * video, a signature, a gift card) opens its editor. Next puts the resulting Surprise under
 * CARDDATA and goes on to delivery, or to the recipient picker when no recipient is known yet.
 *
 * Slot rectangles and font sizes of the card layout are fractions of the page size.
 */
public class CardCustomizationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for startActivityForResult. They must stay distinct, because onActivityResult
     * chooses its handling by code and passes unknown codes to the superclass.
     */
    private static final int REQUEST_VIDEO_ALBUM = 3;
    private static final int REQUEST_PHOTO_ALBUM = 4;
    private static final int REQUEST_PHOTO_CAMERA = 5;
    private static final int REQUEST_PHOTO_EDIT = 6;
    private static final int REQUEST_VIDEO_SYSTEM = 8;
    private static final int REQUEST_PHOTO_FACEBOOK = 9;
    private static final int REQUEST_VIDEO_FACEBOOK = 10;
    private static final int REQUEST_TEXT = 11;
    private static final int REQUEST_AUDIO = 12;
    private static final int REQUEST_SIGNATURE = 13;
    private static final int REQUEST_GIFT_DESIGN = 14;
    private static final int REQUEST_GIFT_AMOUNT = 15;
    private static final int REQUEST_VIDEO_CAPTURE = 16;

    /** File name of the signature in the app files dir (AddSignatureActivity writes it). */
    private static final String SIGNATURE_FILE = "Signature.png";
    /** Page width / height used before a page image is known. */
    private static final double PAGE_ASPECT = 0.7d;

    /** One editable place on a page. */
    private static final class Slot {
        /**
         * Decides how the slot is named in onClick and which root fields addSlot may fill.
         */
        PlaceholderType type;
        /**
         * The page index, 0 to 2; layoutSlots positions the slot only when it lays out this page.
         */
        int page;
        /**
         * Left, top, width and height as fractions of the page size.
         */
        RectDouble rect;
        /**
         * Set only for text slots; null for the photo, audio, signature and gift slots.
         */
        EditableMetaLayout layout;
        /**
         * The inflated view, added to its page layout and kept INVISIBLE until layoutSlots first
         * sizes it.
         */
        View root;
        ShrinkTextView textView;
        View placeholder;
        View removeButton;
        /**
         * Computed by layoutSlots and passed to AddTextActivity as FONTSIZE.
         */
        int fontPx;
    }

    /**
     * Wraps the Surprise being built, whose surprise field carries media paths, gift data and
     * edited texts to the next screen. It stays null when onCreate returns early.
     */
    SurpriseDraft surprise;
    CardData cardData;
    MediaPlayer mediaPlayer;
    /**
     * Checked by onPause to decide whether the video needs resetting; resetVideoView and showVideo
     * clear it.
     */
    boolean isVideoPlaybackPending;
    /**
     * The output uri of a system video capture. It is saved in state, so it survives this screen
     * being recreated while the camera is open.
     */
    Uri videoCaptureUri;
    /**
     * The file a camera photo is written to. It is saved in state for the REQUEST_PHOTO_CAMERA
     * result.
     */
    String pendingPhotoPath;
    /**
     * Selects the SimpleSurprise or Personalized clickstream names.
     */
    boolean isSimpleSurprise;
    boolean isTabletLayout;
    boolean isSwipeHintShown;
    boolean isPagerFirstPage;
    int scrollOffset;
    HorizontalScrollView cardScrollView;
    View cardFrontLayout;
    View cardLeftLayout;
    View cardRightLayout;
    View leftCardImage;
    View rightCardImage;
    View rightTextRoot;
    View rightValueRoot;
    View textAudioRoot;
    View signatureRoot;
    View giftCardContainer;

    /**
     * The parent of the three page layouts; on a tablet it is centred by its left margin.
     */
    private View cardRoot;
    /**
     * Set once in onCreate from isTabletSizedScreen. It drives page sizing, click wiring and when
     * openCard is called; openCard and closeCard themselves check isTabletLayout.
     */
    private boolean tabletScreen;
    /**
     * Page size estimated from the screen; it is used until a page layout has been measured.
     */
    private int pageWidth;
    private int pageHeight;
    /**
     * One flag per page, set by onImageLoaded; on a tablet the card opens only when all three are
     * true.
     */
    private final boolean[] pageLoaded = new boolean[3];
    /**
     * True from the start of the open animation until resetCardLayout, so repeated calls to
     * openCard start no second animation.
     */
    private boolean cardOpening;
    /**
     * Kept in build order: text slots of every page first, then the photo, signature and gift
     * slots.
     */
    private final List<Slot> slots = new ArrayList<Slot>();
    /**
     * Page images are cached in memory and on disk, so a recreated screen does not download them
     * again.
     */
    private final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    private QuickActionPopup photoPopup;
    private QuickActionPopup videoPopup;
    private VideoView videoView;
    private ImageButton videoPlayButton;
    private ImageButton audioToggle;
    /**
     * The id of the text whose editor is open. It is kept in state, so the REQUEST_TEXT result
     * reaches the right slot even after recreation.
     */
    private String editingTextId;
    /**
     * The file clearGiftCardImage deletes; giftCardFile is the one refreshGiftCardView decodes.
     */
    private String giftCardPath;
    private String giftCardFile;
    /**
     * The design chosen in the gift card picker, held until the amount step commits it to the
     * Surprise.
     */
    private String pendingGiftAsin;
    private String pendingGiftImageUrl;
    private String pendingGiftMerchantId;

    // ----- calls from the slot listeners -----

    static void setEnabledRecursive(CardCustomizationActivity activity, View view, boolean enabled) {
        // Null-safe, because slot roots such as rightTextRoot or signatureRoot stay null on cards
        // without that slot.
        if (view == null) {
            return;
        }
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Recurses depth-first, so every descendant gets the same enabled state as the group.
            for (int i = 0; i < group.getChildCount(); i++) {
                setEnabledRecursive(activity, group.getChildAt(i), enabled);
            }
        }
    }

    static void setViewEnabled(CardCustomizationActivity activity, View view, boolean enabled) {
        setEnabledRecursive(activity, view, enabled);
    }

    /**
     * Asks before a slot is emptied; the callback runs only on the positive button.
     */
    static void confirmAction(CardCustomizationActivity activity, ActionCallback callback) {
        // The negative button only dismisses, so the slot keeps its content.
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.card_remove_confirm))
                .setPositiveButton(activity.getString(R.string.card_remove), new DialogConfirmListener(activity, callback))
                .setNegativeButton(activity.getString(R.string.card_keep), new DialogCancelListener2(activity))
                .create().show();
    }

    static void runAction(CardCustomizationActivity activity, ActionCallback callback) {
        confirmAction(activity, callback);
    }

    static void clearGiftCardImage(CardCustomizationActivity activity) {
        if (activity.giftCardPath != null) {
            // The gift card image file is deleted before the fields are cleared, so nothing points
            // at it afterwards.
            new File(activity.giftCardPath).delete();
        }
        activity.giftCardPath = null;
        activity.giftCardFile = null;
        // The view is absent on cards without a gift slot, hence the null check.
        ImageView image = (ImageView) activity.findViewById(R.id.gift_card);
        if (image != null) {
            image.setImageDrawable(null);
        }
    }

    /**
     * Shows the gift card with its remove button when an amount is set, else the placeholder.
     */
    static void refreshGiftCardView(CardCustomizationActivity activity) {
        View placeholder = activity.findViewById(R.id.gift_card_placeholder);
        // Returns when the card layout has no gift slot.
        if (placeholder == null) {
            return;
        }
        View remove = activity.findViewById(R.id.gift_card_remove);
        // Any positive amount counts as set; 0.0 shows the placeholder again.
        if (activity.surprise.surprise.getGiftAmount() > 0.0d) {
            // With no new file the image already shown is kept.
            if (activity.giftCardFile != null) {
                ((ImageView) activity.findViewById(R.id.gift_card)).setImageBitmap(
                        activity.decodeScaled(activity.giftCardFile));
            }
            placeholder.setVisibility(View.GONE);
            activity.giftCardContainer.setVisibility(View.VISIBLE);
            remove.setVisibility(View.VISIBLE);
        } else {
            placeholder.setVisibility(View.VISIBLE);
            activity.giftCardContainer.setVisibility(View.GONE);
            remove.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Keeps the customisation (the Surprise and the edited card texts) in the intent, so a
     * recreated screen, e.g. after the camera, starts from it.
     */
    static void saveCardState(CardCustomizationActivity activity) {
        // Writing into the intent's extras means onCreate reads the same values back when the
        // screen is recreated without a saved bundle.
        activity.writeState(activity.getIntent());
    }

    static void setGiftCardPath(CardCustomizationActivity activity, String path) {
        activity.giftCardPath = path;
    }

    /**
     * After the open flip the front stays hidden at full scale and the inside left page shows.
     */
    static void resetCardLayout(CardCustomizationActivity activity) {
        // Clearing the flag lets openCard run again.
        activity.cardOpening = false;
        activity.cardFrontLayout.setScaleX(1f);
        activity.cardFrontLayout.setVisibility(View.INVISIBLE);
        activity.cardLeftLayout.setScaleX(1f);
        activity.cardLeftLayout.setVisibility(View.VISIBLE);
    }

    static void loadImageOnLayout(CardCustomizationActivity activity, RelativeLayout page, ImageView image, int index) {
        // Slots are placed first at the current size, so they are visible before the image
        // arrives; onImageLoaded places them again once it does.
        activity.layoutSlots(index, page);
        ImageLoader.getInstance().displayImage(activity.cardData.buildPageUrl(index), image, activity.imageOptions,
                new ImageLoadListener(activity, index));
    }

    static ImageView resolveImageView(ImageView image) {
        return image;
    }

    /**
     * A page image arrived: its slots are laid out again at the page's final size. On a tablet
     * the card opens once all three pages are in.
     */
    static void onImageLoaded(CardCustomizationActivity activity, int index) {
        // The page is laid out again before its flag is set, so by the time the card opens every
        // slot already has its final size.
        activity.layoutSlots(index, (RelativeLayout) activity.pageView(index));
        activity.pageLoaded[index] = true;
        if (activity.tabletScreen && activity.pageLoaded[0] && activity.pageLoaded[1] && activity.pageLoaded[2]) {
            activity.openCard();
        }
    }

    static Uri createVideoUri() {
        // Returns null when the folder does not exist, so the caller must handle a missing uri.
        File dir = SurpriseFolder.getFolder();
        if (!dir.exists()) {
            return null;
        }
        // Locale.US keeps the digits ASCII whatever the device locale; the name follows the
        // pattern VID_yyyyMMdd_HHmmss.mp4.
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return Uri.fromFile(new File(dir, "VID_" + stamp + ".mp4"));
    }

    /**
     * Stops the video, rewinds it and shows its play button again.
     */
    final void resetVideoView() {
        // Acts only when a video has been set; the flag below is cleared either way.
        if (videoView != null && surprise.surprise.getFooter() != null) {
            videoView.pause();
            videoView.seekTo(0);
            videoPlayButton.setVisibility(View.VISIBLE);
        }
        isVideoPlaybackPending = false;
    }

    // ----- screen -----

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here leaves surprise null; onBackPressed and onSaveInstanceState check for
        // that.
        if (SurpriseCache.getInstance().isProfilePending() || !isConnected()) {
            return;
        }
        Bundle extras = getIntent().getExtras();
        // The saved bundle is used only when it holds CARDDATA. Otherwise the intent extras are
        // used, which saveCardState also keeps up to date.
        Bundle state = savedInstanceState != null && savedInstanceState.containsKey("CARDDATA")
                ? savedInstanceState : extras;
        cardData = state.getParcelable("CARDDATA");
        // The catalog id always comes from the launch extras, never from saved state; without one,
        // the card's first catalog id is used.
        String catalogId = extras.getString("CATALOGID");
        if (catalogId == null) {
            catalogId = cardData.getCard().getFirstCatalogId();
        }
        Surprise saved = state.getParcelable("CARD_SURPRISE");
        // A restored Surprise keeps every edit made so far; otherwise a new one starts from the
        // card's id, its quick-gift flag and the catalog id.
        surprise = new SurpriseDraft(saved != null ? saved
                : new Surprise(cardData.getCard().getId(), cardData.getCard().getQuickGift(), catalogId));
        surprise.giftCardImageUrl = state.getString("GIFT_CARD_IMAGE_URL");
        giftCardFile = state.getString("GIFT_CARD_FILE");
        giftCardPath = state.getString("GIFT_CARD_PATH");
        pendingPhotoPath = state.getString("PENDING_PHOTO");
        editingTextId = state.getString("EDITING_TEXT");
        pendingGiftAsin = state.getString("PENDING_GIFT_ASIN");
        pendingGiftImageUrl = state.getString("PENDING_GIFT_IMAGE_URL");
        pendingGiftMerchantId = state.getString("PENDING_GIFT_MERCHANT");
        videoCaptureUri = state.getParcelable("VIDEO_URI");
        // The quick-gift path (OccasionType) sends no SCREEN_FROM.
        isSimpleSurprise = !extras.containsKey("SCREEN_FROM") || cardData.getCard().getQuickGift();
        // Must be known before arrangePages, which sizes the pages by it.
        tabletScreen = isTabletSizedScreen();

        setContentView(R.layout.activity_card_customization);
        findViewById(R.id.cancel_button).setOnClickListener(this);
        findViewById(R.id.next).setOnClickListener(this);
        cardScrollView = (HorizontalScrollView) findViewById(R.id.card_scroll);
        cardRoot = findViewById(R.id.card_root);
        cardFrontLayout = findViewById(R.id.card_front);
        cardLeftLayout = findViewById(R.id.card_left);
        cardRightLayout = findViewById(R.id.card_right);
        leftCardImage = findViewById(R.id.left_page_image);
        rightCardImage = findViewById(R.id.right_page_image);
        arrangePages();

        // Created before buildSlots, because addAudioSlot sets its completion listener.
        mediaPlayer = new MediaPlayer();
        buildPopups();
        buildSlots();
        // Runs after buildSlots, because it fills the slot views just built.
        restoreSlots();

        ImageView[] images = {(ImageView) findViewById(R.id.front_page_image),
                (ImageView) leftCardImage, (ImageView) rightCardImage};
        // Each page image gets a layout listener built with its page layout and page index.
        for (int i = 0; i < images.length; i++) {
            images[i].getViewTreeObserver().addOnGlobalLayoutListener(
                    new CardImageLayoutListener(this, (RelativeLayout) pageView(i), images[i], i));
        }
        View photoView = findViewById(R.id.photo_container);
        View secondView = findViewById(R.id.signature_image);
        // Falls back to the page images when the card has no photo or signature slot.
        cardRoot.getViewTreeObserver().addOnGlobalLayoutListener(new PhotoLayoutListener(this,
                photoView != null ? photoView : leftCardImage,
                secondView != null ? secondView : rightCardImage, cardRoot));
        // On a tablet the front and inside left pages react to taps, and the right-page texts, the
        // gift value, the voice message and the signature start disabled.
        if (tabletScreen) {
            cardFrontLayout.setOnClickListener(this);
            cardLeftLayout.setOnClickListener(this);
            setEnabledRecursive(this, rightTextRoot, false);
            setEnabledRecursive(this, rightValueRoot, false);
            setEnabledRecursive(this, textAudioRoot, false);
            setEnabledRecursive(this, signatureRoot, false);
        }
    }

    /**
     * Phone: front, inside left and inside right side by side in the scroll view, each a screen
     * wide, so scrolling by the screen width shows the inside. Tablet: a closed card, the front over the inside right page, centred; the
     * inside left page appears when the card opens.
     */
    private void arrangePages() {
        int screenWidth = ScreenUtil.getScreenWidth(this);
        // Phone pages are a screen wide; tablet pages are 30% of it, e.g. 480 px on a 1600 px
        // screen.
        pageWidth = tabletScreen ? (int) (screenWidth * 0.3d) : screenWidth;
        // Height comes from PAGE_ASPECT, e.g. 1080 / 0.7 gives 1542 px.
        pageHeight = (int) (pageWidth / PAGE_ASPECT);
        RelativeLayout.LayoutParams front = (RelativeLayout.LayoutParams) cardFrontLayout.getLayoutParams();
        RelativeLayout.LayoutParams left = (RelativeLayout.LayoutParams) cardLeftLayout.getLayoutParams();
        RelativeLayout.LayoutParams right = (RelativeLayout.LayoutParams) cardRightLayout.getLayoutParams();
        front.width = pageWidth;
        left.width = pageWidth;
        right.width = pageWidth;
        front.height = pageHeight;
        left.height = pageHeight;
        right.height = pageHeight;
        // The inside right page always follows the inside left one.
        right.addRule(RelativeLayout.RIGHT_OF, R.id.card_left);
        if (tabletScreen) {
            // On a tablet the front lies exactly over the inside right page, so the closed card
            // shows only the front.
            front.addRule(RelativeLayout.ALIGN_LEFT, R.id.card_right);
            cardLeftLayout.setVisibility(View.INVISIBLE);
            ViewGroup.MarginLayoutParams rootParams = (ViewGroup.MarginLayoutParams) cardRoot.getLayoutParams();
            // Centres three page widths on the screen, e.g. 1600 / 2 - 1440 / 2 = 80 px. max keeps
            // the margin from going negative.
            rootParams.leftMargin = Math.max(0, screenWidth / 2 - (3 * pageWidth) / 2);
        } else {
            left.addRule(RelativeLayout.RIGHT_OF, R.id.card_front);
        }
        for (int i = 0; i < 3; i++) {
            try {
                // The colour is hex without '#', e.g. "FF0000". A missing or bad colour, or a card
                // with fewer pages, throws and is caught.
                pageView(i).setBackgroundColor(Color.parseColor("#" + page(i).getColor()));
            } catch (Exception e) {
                // a page without a colour keeps the default background
            }
        }
    }

    private View pageView(int index) {
        // Any index other than 0 or 1 maps to the inside right page.
        return index == 0 ? cardFrontLayout : index == 1 ? cardLeftLayout : cardRightLayout;
    }

    private PageMetaLayout page(int index) {
        // Throws IndexOutOfBoundsException when the card has fewer pages than the index.
        return cardData.getCard().getPages().get(index);
    }

    private int pageColor(int index) {
        try {
            // Falls back to white when the colour is missing or cannot be parsed.
            return Color.parseColor("#" + page(index).getColor());
        } catch (Exception e) {
            return Color.WHITE;
        }
    }

    private void buildPopups() {
        // The item ids 1 to 6 are distinct across both popups, so the source listeners can tell
        // every choice apart.
        photoPopup = new QuickActionPopup(this, 1);
        photoPopup.addActionItem(new QuickActionItem(1, getString(R.string.photo_from_album)));
        photoPopup.addActionItem(new QuickActionItem(2, getString(R.string.photo_take)));
        photoPopup.addActionItem(new QuickActionItem(3, getString(R.string.photo_from_facebook)));
        photoPopup.setOnActionItemClickListener(new PhotoSourceListener(this));
        videoPopup = new QuickActionPopup(this, 1);
        videoPopup.addActionItem(new QuickActionItem(4, getString(R.string.video_from_album)));
        videoPopup.addActionItem(new QuickActionItem(5, getString(R.string.video_record)));
        videoPopup.addActionItem(new QuickActionItem(6, getString(R.string.video_from_facebook)));
        videoPopup.setOnActionItemClickListener(new VideoSourceListener(this));
    }

    /**
     * One slot per text of each page, and one photo/video, signature and gift card slot on the
     * first page whose layout has a rectangle for it.
     */
    private void buildSlots() {
        LayoutInflater inflater = getLayoutInflater();
        // Pages beyond the third are ignored; a card with fewer pages simply builds fewer slots.
        int pageCount = Math.min(3, cardData.getCard().getPages().size());
        for (int i = 0; i < pageCount; i++) {
            RelativeLayout pageLayout = (RelativeLayout) pageView(i);
            for (EditableMetaLayout text : page(i).getTexts()) {
                // A text without a rectangle has no place on the page and gets no slot.
                if (text.getRect() == null) {
                    continue;
                }
                Slot slot = addSlot(placeholderTypeOf(text, i), i, text.getRect(), text,
                        inflater.inflate(R.layout.card_slot_text, pageLayout, false), pageLayout);
                slot.textView = (ShrinkTextView) slot.root.findViewById(R.id.slot_text);
                slot.placeholder = slot.root.findViewById(R.id.slot_text_placeholder);
                slot.removeButton = slot.root.findViewById(R.id.slot_text_remove);
                // Both views carry the Slot as their tag, so onClick's last branch can open the
                // editor for them.
                slot.placeholder.setTag(slot);
                slot.textView.setTag(slot);
                slot.placeholder.setOnClickListener(this);
                slot.textView.setOnClickListener(this);
                slot.removeButton.setOnClickListener(new EditableMetaClickListener(this, text, slot.placeholder, slot.textView));
                // Only the first text flagged as audio gets the voice message button.
                if (slot.type == PlaceholderType.AUDIOEDITPLACEHOLDER && textAudioRoot == null) {
                    addAudioSlot(inflater, pageLayout, i, text.getRect());
                }
            }
        }
        // A second pass, so every text slot exists before the media slots are added.
        for (int i = 0; i < pageCount; i++) {
            RelativeLayout pageLayout = (RelativeLayout) pageView(i);
            // The photo slot's root is attached to the page on creation, so after the first one
            // findViewById finds it and no second photo slot is made.
            if (findViewById(R.id.photo_placeholder) == null && cardData.getPicRect(i) != null) {
                addSlot(PlaceholderType.PHOTOVIDEOPLACEHOLDER, i, cardData.getPicRect(i), null,
                        inflater.inflate(R.layout.card_slot_photo, pageLayout, false), pageLayout);
                // These views are found through the activity only because addSlot has just
                // attached the inflated root.
                findViewById(R.id.add_photo_button).setOnClickListener(this);
                findViewById(R.id.add_video_button).setOnClickListener(this);
                findViewById(R.id.photo_remove).setOnClickListener(new PhotoRemoveListener(this));
                videoView = (VideoView) findViewById(R.id.card_video);
                videoPlayButton = (ImageButton) findViewById(R.id.video_play);
                videoPlayButton.setOnClickListener(new VideoStartListener(this, videoView));
                videoView.setOnClickListener(new VideoToggleListener(this, videoView, videoPlayButton));
                videoView.setOnCompletionListener(new VideoCompletionListener(this, videoPlayButton));
                findViewById(R.id.video_remove).setOnClickListener(new VideoRemoveListener(this, videoView));
            }
            // Only the first page with a signature rectangle gets the slot; the field then blocks
            // the others.
            if (signatureRoot == null && cardData.getSigRect(i) != null) {
                signatureRoot = addSlot(PlaceholderType.SIGNATUREPLACEHOLDER, i, cardData.getSigRect(i), null,
                        inflater.inflate(R.layout.card_slot_signature, pageLayout, false), pageLayout).root;
                findViewById(R.id.signature_placeholder).setOnClickListener(this);
                findViewById(R.id.signature_remove).setOnClickListener(
                        new SignatureRemoveListener(this, (ImageView) findViewById(R.id.signature_image)));
            }
            // Likewise, only one gift slot is made.
            if (giftCardContainer == null && cardData.getGiftRect(i) != null) {
                addSlot(PlaceholderType.GIFTPLACEHOLDER, i, cardData.getGiftRect(i), null,
                        inflater.inflate(R.layout.card_slot_gift, pageLayout, false), pageLayout);
                giftCardContainer = findViewById(R.id.gift_card_container);
                findViewById(R.id.gift_card_placeholder).setOnClickListener(this);
                findViewById(R.id.gift_card_remove).setOnClickListener(new GiftCardClickListener(this, giftCardContainer));
            }
        }
    }

    private void addAudioSlot(LayoutInflater inflater, RelativeLayout pageLayout, int index, RectDouble textRect) {
        // The voice message button sits in the lower right corner of its text, a fifth of the
        // page wide.
        double size = 0.2d;
        // A square below the text's lower right corner: width 0.2 of the page, height 0.2 × 0.7 of
        // it. For a text ending at right 0.9, bottom 0.6, the rectangle is 0.7 to 0.9 across and
        // 0.6 to 0.74 down.
        RectDouble rect = new RectDouble(Double.valueOf(textRect.getRight() - size), Double.valueOf(textRect.getBottom()),
                textRect.getRight(), Double.valueOf(textRect.getBottom() + size * PAGE_ASPECT));
        textAudioRoot = addSlot(PlaceholderType.AUDIOEDITPLACEHOLDER, index, rect, null,
                inflater.inflate(R.layout.card_slot_audio, pageLayout, false), pageLayout).root;
        // text_placeholder is the audio slot's button, unlike the per-text placeholders, which are
        // tagged with their Slot.
        findViewById(R.id.text_placeholder).setOnClickListener(this);
        audioToggle = (ImageButton) findViewById(R.id.audio_toggle);
        audioToggle.setOnClickListener(new AudioToggleListener(this, audioToggle));
        findViewById(R.id.audio_remove).setOnClickListener(new TextRemoveListener(this, audioToggle));
        mediaPlayer.setOnCompletionListener(new AudioCompletionListener(this, audioToggle));
    }

    private Slot addSlot(PlaceholderType type, int index, RectDouble rect, EditableMetaLayout layout, View root,
            RelativeLayout pageLayout) {
        Slot slot = new Slot();
        slot.type = type;
        slot.page = index;
        slot.rect = rect;
        slot.layout = layout;
        slot.root = root;
        // Hidden until layoutSlots gives it a size, so it never shows at its inflated size.
        root.setVisibility(View.INVISIBLE);
        pageLayout.addView(root);
        slots.add(slot);
        // Only the first slot of each type becomes the root that is disabled on a tablet.
        if (type == PlaceholderType.RIGHTEDITONLYPLACEHOLDER && rightTextRoot == null) {
            rightTextRoot = root;
        } else if (type == PlaceholderType.RIGHT_VALUE_EDITONLYPLACEHOLDER && rightValueRoot == null) {
            rightValueRoot = root;
        }
        return slot;
    }

    private static PlaceholderType placeholderTypeOf(EditableMetaLayout text, int index) {
        // The audio flag wins over the page; a null flag counts as false.
        if (text.getAudio() != null && text.getAudio().booleanValue()) {
            return PlaceholderType.AUDIOEDITPLACEHOLDER;
        } else if (index == 0) {
            return PlaceholderType.FRONTEDITONLYPLACEHOLDER;
        } else if (index == 2 && "giftValue".equalsIgnoreCase(text.getType())) {
            return PlaceholderType.RIGHT_VALUE_EDITONLYPLACEHOLDER;
        } else if (index == 2) {
            return PlaceholderType.RIGHTEDITONLYPLACEHOLDER;
        }
        return PlaceholderType.EDITONLYPLACEHOLDER;
    }

    /**
     * Places each slot of a page at its rectangle and shows the texts in the card's style.
     */
    private void layoutSlots(int index, RelativeLayout pageLayout) {
        // A page with no measured size yet (width or height 0) uses the estimated page size.
        int width = pageLayout.getWidth() > 0 ? pageLayout.getWidth() : pageWidth;
        int height = pageLayout.getHeight() > 0 ? pageLayout.getHeight() : pageHeight;
        for (Slot slot : slots) {
            if (slot.page != index) {
                continue;
            }
            // For a rectangle 0.1, 0.2, 0.8 × 0.1 on a 1080 × 1542 page, the slot is 864 × 154 px
            // at 108, 308.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    (int) Math.round(slot.rect.getWidth() * width), (int) Math.round(slot.rect.getHeight() * height));
            params.leftMargin = (int) Math.round(slot.rect.getLeft() * width);
            params.topMargin = (int) Math.round(slot.rect.getTop() * height);
            slot.root.setLayoutParams(params);
            slot.root.setVisibility(View.VISIBLE);
            if (slot.textView != null) {
                double fontSize = slot.layout.getFontSize();
                // A font size of at most 1 is a fraction of the page height (0.03 × 1542 gives 46
                // px); a larger one is taken as pixels.
                slot.fontPx = (int) Math.round(fontSize <= 1.0d ? fontSize * height : fontSize);
                showText(slot);
            }
        }
    }

    private void showText(Slot slot) {
        // A font size that came out as zero or below falls back to 12 px.
        if (slot.fontPx <= 0) {
            slot.fontPx = 12;
        }
        AddTextActivity.applyStyle(slot.textView, slot.layout, cardData, slot.fontPx, true);
        // A null or empty text shows the placeholder and hides the remove button.
        boolean hasText = slot.layout.getText() != null && slot.layout.getText().length() > 0;
        slot.textView.setVisibility(hasText ? View.VISIBLE : View.GONE);
        slot.placeholder.setVisibility(hasText ? View.GONE : View.VISIBLE);
        slot.removeButton.setVisibility(hasText ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Shows what the Surprise already holds (a screen recreated from saved state).
     */
    private void restoreSlots() {
        Surprise s = surprise.surprise;
        // The photo takes precedence over a video. After setPhoto and setVideo, the subtitle holds
        // the photo path and the footer the video path; the headline and tagline hold the audio
        // and signature paths.
        if (s.getSubtitle() != null) {
            showPhoto(s.getSubtitle());
        } else if (s.getFooter() != null) {
            showVideo(s.getFooter());
        }
        if (s.getHeadline() != null) {
            showAudio(s.getHeadline());
        }
        if (s.getTagline() != null) {
            showSignature(s.getTagline());
        }
        // Only a card with a gift slot has a gift view to refresh.
        if (giftCardContainer != null) {
            refreshGiftCardView(this);
        }
    }

    private void openCard() {
        // cardOpening stops a second tap from stacking another animation on the running one.
        if (isTabletLayout || cardOpening) {
            return;
        }
        cardOpening = true;
        // All three layouts slide right by half a page, e.g. 240 px for a 480 px page, over 500
        // ms.
        float shift = pageWidth / 2f;
        ObjectAnimator anim = ObjectAnimator.ofFloat(cardRightLayout, "translationX", new float[]{shift});
        anim.setDuration(500L);
        anim.start();
        anim = ObjectAnimator.ofFloat(cardLeftLayout, "translationX", new float[]{shift});
        anim.setDuration(500L);
        anim.start();
        anim = ObjectAnimator.ofFloat(cardFrontLayout, "translationX", new float[]{shift});
        anim.setDuration(500L);
        // Only the front's animation carries the completion listener, so the finishing work runs
        // once.
        anim.addListener(new CardAnimationCompletion(this, cardRoot));
        anim.start();
    }

    private void closeCard() {
        if (!isTabletLayout) {
            return;
        }
        CardAnimations.animateCloseCardNoFade(cardRoot, new CardSlideInAnimation(this));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cancel_button) {
            onBackPressed();
        } else if (id == R.id.next) {
            goToNextStep();
        } else if (id == R.id.card_front) {
            openCard();
        } else if (id == R.id.card_left) {
            closeCard();
        } else if (id == R.id.add_photo_button) {
            photoPopup.show(view);
        } else if (id == R.id.add_video_button) {
            videoPopup.show(view);
        } else if (id == R.id.text_placeholder) {
            MetricsHelper.recordClickstreamRef("gc_su_pc_a", "Personalized", "pageTouch");
            startActivityForResult(new Intent(this, AddRecordingActivity.class), REQUEST_AUDIO);
        } else if (id == R.id.signature_placeholder) {
            MetricsHelper.recordClickstreamRef("gc_su_pc_s", "Personalized", "pageTouch");
            Intent intent = new Intent(this, AddSignatureActivity.class);
            intent.putExtra("CARDDATA", cardData);
            intent.putExtra("BACKGROUND", pageColor(slotPage(PlaceholderType.SIGNATUREPLACEHOLDER)));
            intent.putExtra("LOCATION", SIGNATURE_FILE);
            startActivityForResult(intent, REQUEST_SIGNATURE);
        } else if (id == R.id.gift_card_placeholder) {
            MetricsHelper.recordClickstreamRef(isSimpleSurprise ? "gc_su_si_gc" : "gc_su_pc_gc",
                    isSimpleSurprise ? "SimpleSurprise" : "Personalized", "pageTouch");
            startActivityForResult(new Intent(this, ThirdPartyGCPickerActivity.class), REQUEST_GIFT_DESIGN);
        } else if (view.getTag() instanceof Slot) {
            Slot slot = (Slot) view.getTag();
            // Recorded so that the REQUEST_TEXT result updates the slot that opened the editor.
            editingTextId = slot.layout.getId();
            Intent intent = new Intent(this, AddTextActivity.class);
            intent.putExtra("EDITABLE", slot.layout);
            intent.putExtra("CARDDATA", cardData);
            intent.putExtra("FONTSIZE", slot.fontPx);
            intent.putExtra("BACKGROUND", pageColor(slot.page));
            startActivityForResult(intent, REQUEST_TEXT);
        }
    }

    private int slotPage(PlaceholderType type) {
        for (Slot slot : slots) {
            if (slot.type == type) {
                return slot.page;
            }
        }
        // Falls back to page 0 when no slot of that type exists.
        return 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result changes nothing and skips the state save below.
        if (resultCode != RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        Bundle extras = data != null ? data.getExtras() : null;
        switch (requestCode) {
            // Every photo source leads to PhotoEditActivity, which crops the photo to the slot's
            // shape before it is stored.
            case REQUEST_PHOTO_ALBUM:
                startPhotoEdit(extras.getString("FILENAME"));
                break;
            case REQUEST_PHOTO_CAMERA:
                // The camera writes to the path chosen before launch, which is kept in state
                // across recreation.
                startPhotoEdit(pendingPhotoPath);
                break;
            case REQUEST_PHOTO_FACEBOOK:
                // A Facebook photo arrives as a file name in the app's files dir.
                startPhotoEdit(getFileStreamPath(extras.getString("FILENAME")).getAbsolutePath());
                break;
            case REQUEST_PHOTO_EDIT:
                surprise.setPhoto(extras.getString("EXTRA_FILE_PATH"));
                // A photo and a video exclude each other; setting the photo clears the video.
                surprise.setVideo(null);
                showPhoto(surprise.surprise.getSubtitle());
                break;
            case REQUEST_VIDEO_ALBUM:
                setVideo(extras.getString("FILENAME"));
                break;
            case REQUEST_VIDEO_SYSTEM:
                // Prefers the uri this screen asked the camera to write to; without one, the
                // result's data uri is used.
                setVideo(pathOf(videoCaptureUri != null ? videoCaptureUri : data.getData()));
                break;
            case REQUEST_VIDEO_CAPTURE:
                setVideo(extras.getString("EXTRA_VIDEO_FILE_NAME"));
                break;
            case REQUEST_VIDEO_FACEBOOK:
                // A Facebook video arrives as a file name in the SurpriseFolder.
                setVideo(new File(SurpriseFolder.getFolder(), extras.getString("FILENAME")).getAbsolutePath());
                break;
            case REQUEST_AUDIO:
                surprise.setAudio(extras.getString("FILENAME"));
                showAudio(surprise.surprise.getHeadline());
                break;
            case REQUEST_SIGNATURE:
                // The signature is always the fixed file passed to AddSignatureActivity as
                // LOCATION.
                surprise.setSignature(getFileStreamPath(SIGNATURE_FILE).getAbsolutePath());
                showSignature(surprise.surprise.getTagline());
                break;
            case REQUEST_TEXT:
                onTextEdited((EditableMetaLayout) extras.getParcelable("EDITABLE"));
                break;
            // Step one of two: the chosen design is held and the amount picker opens with the
            // current amount; nothing is committed until REQUEST_GIFT_AMOUNT.
            case REQUEST_GIFT_DESIGN:
                pendingGiftAsin = extras.getString("EXTRA_THIRD_PARTY_GC_ASIN");
                pendingGiftImageUrl = extras.getString("EXTRA_THIRD_PARTY_GC_IMAGE_URL");
                pendingGiftMerchantId = extras.getString("EXTRA_THIRD_PARTY_MERCHANTID");
                Intent amount = new Intent(this, AddGiftCardActivity.class);
                amount.putExtra("GCVALUE", (float) surprise.surprise.getGiftAmount());
                amount.putExtra("EXTRA_THIRD_PARTY_GC_IMAGE_URL", pendingGiftImageUrl);
                amount.putExtra("EXTRA_THIRD_PARTY_GC_ASIN", pendingGiftAsin);
                startActivityForResult(amount, REQUEST_GIFT_AMOUNT);
                break;
            // Step two commits the amount together with the design held from step one.
            case REQUEST_GIFT_AMOUNT:
                surprise.setGiftCardAmount(extras.getFloat("GCVALUE"));
                surprise.setGiftCardId(pendingGiftAsin);
                surprise.setGiftCardImageUrl(pendingGiftImageUrl);
                // Checkout sends the quantity as the merchant id (mid); null leaves its default.
                surprise.surprise.setQuantity(pendingGiftMerchantId);
                giftCardFile = extras.getString("FILENAME");
                refreshGiftCardView(this);
                // Added after refreshGiftCardView has made the container visible, so it runs on
                // the following layout pass.
                giftCardContainer.getViewTreeObserver().addOnGlobalLayoutListener(new GiftCardSaveListener(this));
                break;
            // Unknown codes go to the superclass and skip the state save.
            default:
                super.onActivityResult(requestCode, resultCode, data);
                return;
        }
        // Every handled result is written into the intent, so a recreated screen keeps it.
        saveCardState(this);
        if (!tabletScreen && cardScrollView != null) {
            // Phones only; post defers the scroll until the pending layout has run.
            cardScrollView.post(new ScrollToCurrentRunnable(this));
        }
    }

    private void startPhotoEdit(String path) {
        // A null path, such as a camera result with no pending path, starts nothing.
        if (path == null) {
            return;
        }
        // The default of 1 is used when there is no photo slot.
        double aspect = 1.0d;
        for (Slot slot : slots) {
            if (slot.type == PlaceholderType.PHOTOVIDEOPLACEHOLDER && slot.rect.getHeight() > 0) {
                // Converts the rectangle's fractions into a pixel ratio: 0.8 × 0.4 of a page gives
                // 0.8 / 0.4 × 0.7 = 1.4.
                aspect = slot.rect.getWidth() / slot.rect.getHeight() * PAGE_ASPECT;
            }
        }
        Intent intent = new Intent(this, PhotoEditActivity.class);
        intent.putExtra("EXTRA_FILE_PATH", path);
        intent.putExtra("EXTRA_ASPECT", aspect);
        startActivityForResult(intent, REQUEST_PHOTO_EDIT);
    }

    private void setVideo(String path) {
        if (path == null) {
            return;
        }
        surprise.setVideo(path);
        // Setting a video clears the photo, mirroring REQUEST_PHOTO_EDIT.
        surprise.setPhoto(null);
        showVideo(path);
    }

    private String pathOf(Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file uri already holds the path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // A content uri is resolved through the MediaStore DATA column of its first row.
            cursor = getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            SurpriseLogger.logError(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // With no row, or after an error, the uri's own path is the fallback.
        return uri.getPath();
    }

    private void onTextEdited(EditableMetaLayout edited) {
        for (Slot slot : slots) {
            // Every slot whose layout id matches is updated; the loop does not stop at the first
            // match.
            if (slot.layout != null && slot.layout.getId().equals(editingTextId)) {
                slot.layout.setText(edited.getText());
                slot.layout.setDefaultText(edited.getText());
                slot.layout.setColor(edited.getColor());
                showText(slot);
                // The edited layout goes into the Surprise at once, so a state save keeps the
                // text.
                surprise.surprise.addLayout(slot.layout);
            }
        }
        // Cleared so a later result cannot update the same slot again.
        editingTextId = null;
    }

    private void showPhoto(String path) {
        // Cards without a photo slot have no photo views, so nothing is shown.
        if (findViewById(R.id.photo_container) == null) {
            return;
        }
        ((ImageView) findViewById(R.id.photo_image)).setImageBitmap(decodeScaled(path));
        findViewById(R.id.photo_remove).setVisibility(View.VISIBLE);
        findViewById(R.id.photo_placeholder).setVisibility(View.GONE);
        findViewById(R.id.video_container).setVisibility(View.GONE);
        findViewById(R.id.photo_container).setVisibility(View.VISIBLE);
    }

    private void showVideo(String path) {
        if (videoView == null) {
            return;
        }
        videoView.setVideoPath(path);
        isVideoPlaybackPending = false;
        videoPlayButton.setVisibility(View.VISIBLE);
        findViewById(R.id.video_remove).setVisibility(View.VISIBLE);
        findViewById(R.id.photo_placeholder).setVisibility(View.GONE);
        findViewById(R.id.photo_container).setVisibility(View.GONE);
        findViewById(R.id.video_container).setVisibility(View.VISIBLE);
    }

    private void showAudio(String path) {
        if (audioToggle == null) {
            return;
        }
        try {
            // reset lets the player take a new file after a previous one; prepare runs
            // synchronously on the UI thread.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
        } catch (Exception e) {
            SurpriseLogger.logError(e);
        }
        audioToggle.setImageResource(R.drawable.audio_play);
        findViewById(R.id.audio_remove).setVisibility(View.VISIBLE);
        findViewById(R.id.text_placeholder).setVisibility(View.INVISIBLE);
        findViewById(R.id.audio_placed).setVisibility(View.VISIBLE);
    }

    private void showSignature(String path) {
        ImageView image = (ImageView) findViewById(R.id.signature_image);
        if (image == null) {
            return;
        }
        image.setImageBitmap(decodeScaled(path));
        image.setVisibility(View.VISIBLE);
        findViewById(R.id.signature_remove).setVisibility(View.VISIBLE);
        findViewById(R.id.signature_placeholder).setVisibility(View.INVISIBLE);
    }

    /**
     * Decodes an image file at most about a page wide.
     */
    private Bitmap decodeScaled(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // The first pass reads only the dimensions, so no pixels are decoded.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // The sample size doubles while half the sampled width still reaches a page: for a 4000 px
        // image and a 1080 px page it becomes 2, giving about 2000 px; a 1500 px image stays at 1.
        // A pageWidth of 0 decodes at full size.
        while (pageWidth > 0 && bounds.outWidth / (options.inSampleSize * 2) >= pageWidth) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The Surprise replaces the CardData under CARDDATA from here on. A known recipient goes
     * straight to the delivery options; otherwise the recipient is picked first.
     */
    private void goToNextStep() {
        MetricsHelper.recordClickstreamRef(isSimpleSurprise ? "gc_su_si_nx" : "gc_su_pc_nx",
                isSimpleSurprise ? "SimpleSurprise" : "Personalized", "pageTouch");
        // Stops video and audio first, so nothing keeps playing behind the next screen.
        resetVideoView();
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mediaPlayer.seekTo(0);
        }
        Surprise s = surprise.surprise;
        // The occasion title is set to the URL of the front page image.
        s.setOccasionTitle(cardData.buildPageUrl(0));
        for (Slot slot : slots) {
            if (slot.layout != null) {
                // As AddTextActivity does, an unset colour (white) becomes the card colour shown.
                if (slot.layout.getColor() == Color.WHITE) {
                    // White counts as unset and becomes the palette colour at the layout's colour
                    // index.
                    slot.layout.setColor(cardData.getCard().getColors().get(slot.layout.getColorIndex()));
                }
                // The default text takes the current text, so the layout carries what the user
                // entered.
                slot.layout.setDefaultText(slot.layout.getText());
                s.addLayout(slot.layout);
            }
        }
        // Works on a copy, so this screen's own intent keeps its extras for a later return.
        Bundle extras = new Bundle(getIntent().getExtras());
        // CARD_SURPRISE is removed, so the next screen receives the Surprise only under CARDDATA.
        extras.remove("CARD_SURPRISE");
        extras.putParcelable("CARDDATA", s);
        Intent intent;
        // A recipient passed in from earlier screens decides the route.
        if (extras.getParcelable("RECIPIENT") != null) {
            intent = new Intent(this, CardDeliveryOptionsActivity.class);
        } else {
            intent = new Intent(this, RecipientPickerActivity.class);
            extras.putBoolean("EXTRA_SEE_ALL_FLOW", true);
        }
        intent.putExtras(extras);
        startActivity(intent);
    }

    private void writeState(Intent intent) {
        Bundle state = new Bundle();
        writeState(state);
        // putExtras merges into the intent, replacing these keys and keeping all other extras.
        intent.putExtras(state);
    }

    private void writeState(Bundle state) {
        // Here CARDDATA still holds the CardData; only goToNextStep puts a Surprise under that
        // key.
        state.putParcelable("CARDDATA", cardData);
        state.putParcelable("CARD_SURPRISE", surprise.surprise);
        state.putString("GIFT_CARD_IMAGE_URL", surprise.giftCardImageUrl);
        state.putString("GIFT_CARD_FILE", giftCardFile);
        state.putString("GIFT_CARD_PATH", giftCardPath);
        state.putString("PENDING_PHOTO", pendingPhotoPath);
        state.putString("EDITING_TEXT", editingTextId);
        state.putString("PENDING_GIFT_ASIN", pendingGiftAsin);
        state.putString("PENDING_GIFT_IMAGE_URL", pendingGiftImageUrl);
        state.putString("PENDING_GIFT_MERCHANT", pendingGiftMerchantId);
        state.putParcelable("VIDEO_URI", videoCaptureUri);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is written when onCreate returned early and surprise is still null.
        if (surprise != null) {
            writeState(outState);
        }
    }

    @Override
    public void onBackPressed() {
        // With no Surprise (onCreate returned early) the screen closes without asking.
        if (surprise == null) {
            super.onBackPressed();
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.card_exit_confirm))
                .setPositiveButton(getString(R.string.card_discard), new CardFinishDialogListener(this))
                .setNegativeButton(getString(R.string.card_stay), new DialogCancelListener(this))
                .create().show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Audio is paused and rewound, so it starts from the beginning when the user returns.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mediaPlayer.seekTo(0);
            audioToggle.setImageResource(R.drawable.audio_play);
        }
        if (isVideoPlaybackPending) {
            resetVideoView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Set to null after release, so the null checks elsewhere never touch a released
            // player.
            mediaPlayer = null;
        }
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }
}
