/*
 * Feeds a timeline list with tiles of several kinds: holiday, occasion, marketing, month
 * separator, relationship and spacing. The full constructor copies the timeline's tiles into
 * tiles, may insert a relationship tile for a contact, wraps the list in leading and trailing
 * spacing tiles, then copies the result into visibleTiles. Every positional method reads
 * visibleTiles, not the list given to the superclass. getView builds spacing views fresh and
 * inflates or reuses a layout per tile type, tagging each view with its tile. It then binds
 * colors, titles, dates and a thumbnail loaded through the shared ImageLoader. useGradient
 * switches between horizontal gradient styling and flat vertical styling.
 */
package com.amazon.android.surprise.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.model.CategoryData;
import com.amazon.android.surprise.model.CompositeContact;
import com.amazon.android.surprise.model.ListItemType;
import com.amazon.android.surprise.model.CategoryData2;
import com.amazon.android.surprise.model.TimelineData;
import com.amazon.android.surprise.model.TimelineHolidayTile;
import com.amazon.android.surprise.model.TimelineMarketingTile;
import com.amazon.android.surprise.model.TimelineOccasionTile;
import com.amazon.android.surprise.model.TimelineRelationshipTile;
import com.amazon.android.surprise.model.TimelineSeparatorTile;
import com.amazon.android.surprise.model.TimelineSpacingTile;
import com.amazon.android.surprise.model.TimelineTile;
import com.amazon.android.surprise.ui.BaseActivity;
import com.amazon.android.surprise.utility.DateUtils;
import com.amazon.android.surprise.utility.SurpriseLogger;
import com.dallaza.font.FontSize;
import com.dallaza.font.FontUtility;
import com.dallaza.font.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class TimelineAdapter extends ArrayAdapter
{
    /**
     * True selects GradientDrawable backgrounds, horizontal spacing tiles and today-capsule
     * styling. False selects flat background colors and vertical spacing.
     */
    private boolean useGradient;
    /**
     * The full working list, including any inserted relationship and spacing tiles; filterTiles
     * reads it.
     */
    List<TimelineTile> tiles;
    /**
     * The list that getCount, getItem, getItemViewType, getView and findMonthPosition index into.
     * It starts as a copy of tiles.
     */
    List<TimelineTile> visibleTiles;
    private Context context;
    private CategoryData category;
    private TimelineData timeline;
    private int holidayLayout;
    private int marketingLayout;
    /**
     * Occasion tiles reuse the holiday tile layout.
     */
    private int occasionLayout;
    private int separatorLayout;
    /**
     * Assigned only by the full constructor.
     */
    private int relationshipLayout;
    private LayoutInflater inflater;
    private DisplayImageOptions imageOptions;


    public TimelineAdapter(Context context, CategoryData category, TimelineData timeline, int leadingSpacing, int trailingSpacing, CompositeContact contact, String occasionCatalogId, boolean useGradient)
    {
        // The superclass gets the timeline's own list, but the overridden count and item methods
        // never read it.
        super(context, R.layout.default_row, timeline.getTiles());
        this.context = context;
        this.category = category;
        this.timeline = timeline;
        // Copied so the inserts below leave the timeline's list unchanged.
        tiles = new ArrayList<TimelineTile>(this.timeline.getTiles());
        // A relationship tile is added only for a given contact whose relationship is still empty.
        if(contact != null && contact.getRelationship().isEmpty())
        {
            // Place the relationship tile after the contact's matching occasion, else at the current position
            TimelineRelationshipTile relationshipTile = new TimelineRelationshipTile(contact);
            // Stays -1 when no catalog id is given or no occasion tile matches.
            int oldIdx = -1;
            if(occasionCatalogId != null)
            {
                Iterator itr = tiles.iterator();
                do
                {
                    if(!itr.hasNext())
                        break;
                    TimelineTile tile = (TimelineTile)itr.next();
                    if(tile instanceof TimelineOccasionTile)
                    {
                        TimelineOccasionTile occasionTile = (TimelineOccasionTile)tile;
                        // A match needs both the contact's registry id and the requested catalog
                        // id, each compared without case. The relationship tile then takes that
                        // occasion's date.
                        if(occasionTile.getRegistryId().equalsIgnoreCase(contact.getRegistryId()) && occasionTile.getCatalogId().equalsIgnoreCase(occasionCatalogId))
                        {
                            relationshipTile.setDate(tile.getDate());
                            oldIdx = tiles.indexOf(tile);
                            break;
                        }
                    }
                } while(true);
            }
            if(oldIdx != -1)
                tiles.add(oldIdx + 1, relationshipTile);
            else
            {
                // The index comes from the cached timeline, not from the timeline argument. It is
                // applied before the leading spacing tile is added, and the tile is dated today.
                int currentTileIdx = SurpriseCache.getInstance().getTimeline().getCurrentTileIndex();
                String todaysDate = DateUtils.toDateString(new Date());
                relationshipTile.setDate(todaysDate);
                tiles.add(currentTileIdx, relationshipTile);
            }
        }
        // Added after the relationship insert, so every earlier index moves up by one. For
        // example, a relationship tile at 5 ends at 6.
        tiles.add(0, new TimelineSpacingTile(leadingSpacing, ListItemType.SPACING_LEFT));
        tiles.add(new TimelineSpacingTile(trailingSpacing, ListItemType.SPACING_RIGHT));
        visibleTiles = new ArrayList<TimelineTile>(tiles);
        this.useGradient = useGradient;
        holidayLayout = R.layout.tile_holiday;
        marketingLayout = R.layout.tile_marketing;
        occasionLayout = R.layout.tile_holiday;
        separatorLayout = R.layout.tile_separator;
        relationshipLayout = R.layout.tile_relationship;
        initLoaders();
    }

    /**
     * Builds the adapter with no relationship tile and no spacing tiles, so visibleTiles holds
     * exactly the timeline's tiles.
     */
    public TimelineAdapter(Context context, CategoryData category, TimelineData timeline, boolean useGradient)
    {
        super(context, R.layout.default_row, timeline.getTiles());
        this.context = context;
        this.category = category;
        this.timeline = timeline;
        tiles = new ArrayList<TimelineTile>(this.timeline.getTiles());
        visibleTiles = new ArrayList<TimelineTile>(timeline.getTiles());
        this.useGradient = useGradient;
        holidayLayout = R.layout.tile_holiday;
        marketingLayout = R.layout.tile_marketing;
        occasionLayout = R.layout.tile_holiday;
        separatorLayout = R.layout.tile_separator;
        initLoaders();
    }

    /**
     * Formats the tile's date as a short month name and day, such as "Mar 7", in the default
     * locale. An unparseable date is logged and gives "".
     */
    private static String formatShortDate(TimelineTile tile)
    {
        String nullResult = "";
        String date = tile.getDate();
        java.text.SimpleDateFormat dayFormat = new SimpleDateFormat("MMM d");
        try
        {
            String result = dayFormat.format(DateUtils.parseDate(date));
            return result;
        }
        catch(ParseException e)
        {
            SurpriseLogger.logError(e);
        }
        return nullResult;
    }

    /**
     * Formats the tile's date with the given pattern. getView passes "MMMM yyyy" and
     * findMonthPosition passes "MMMM". An unparseable date is logged and gives "".
     */
    private static String formatDate(TimelineTile tile, String pattern)
    {
        String nullResult = "";
        String date = tile.getDate();
        java.text.SimpleDateFormat dayFormat = new SimpleDateFormat(pattern);
        try
        {
            String result = dayFormat.format(DateUtils.parseDate(date));
            return result;
        }
        catch(ParseException e)
        {
            SurpriseLogger.logError(e);
        }
        return nullResult;
    }

    /**
     * Drops every tile whose type equals the type parsed from the prefix and keeps all the others,
     * spacing tiles included. It reads tiles, not visibleTiles, so each call starts from the full
     * list and leaves visibleTiles unchanged. For example, a prefix that parses to SEPARATOR
     * returns everything except the month separators.
     */
    List<TimelineTile> filterTiles(CharSequence prefix)
    {
        List<TimelineTile> filteredTiles = new ArrayList<TimelineTile>();
        ListItemType discriminator = TimelineTile.parseTileType(prefix.toString());
        synchronized(this)
        {
            Iterator itr = tiles.iterator();
            while(itr.hasNext()) 
            {
                TimelineTile tile = (TimelineTile)itr.next();
                if(tile.getType() != discriminator)
                    filteredTiles.add(tile);
            }
        }
        return filteredTiles;
    }

    /**
     * Called at the end of both constructors. getView relies on the inflater and the image options
     * set here.
     */
    private void initLoaders()
    {
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageOptions = (new DisplayImageOptions.Builder()).cacheInMemory(true).cacheOnDisk(true).build();
    }

    /**
     * Sets the date and relative-day views on holiday and occasion tiles. The layout must contain
     * tile_holiday and date; the when view is optional.
     */
    private void bindTileViews(View tileView, TimelineTile tile)
    {
        View tileHoliday = tileView.findViewById(R.id.tile_holiday);
        TextView dateView = (TextView)tileView.findViewById(R.id.date);
        if(tile.isViewed())
        {
            // On tablets a viewed tile hides its date with INVISIBLE, which keeps its space,
            // and gains 2dp top and bottom padding. Phones clear that padding and keep the date.
            if(BaseActivity.isTabletSizedScreen(context))
            {
                dateView.setVisibility(View.INVISIBLE);
                int holidayPadding = ScreenUtil.dpToPx(context, 2);
                tileHoliday.setPadding(0, holidayPadding, 0, holidayPadding);
            } else
            {
                tileHoliday.setPadding(0, 0, 0, 0);
                dateView.setText(formatShortDate(tile));
            }
        } else
        {
            // Restores visibility and padding, since a recycled view may have been set up for a
            // viewed tile.
            dateView.setVisibility(View.VISIBLE);
            tileHoliday.setPadding(0, 0, 0, 0);
            dateView.setText(formatShortDate(tile));
        }
        TextView whenView = (TextView)tileView.findViewById(R.id.when);
        if(whenView != null)
            if(tile.isViewed())
            {
                // Viewed tiles keep the label's space but hide it.
                whenView.setVisibility(View.INVISIBLE);
            } else
            {
                String relativeTime = relativeDayLabel(tile);
                // An empty label (more than 30 days ahead, or an unparseable date) hides the view
                // with GONE.
                if(!relativeTime.equalsIgnoreCase(""))
                {
                    whenView.setVisibility(View.VISIBLE);
                    whenView.setText(relativeTime);
                    // Today's label in gradient mode gets a capsule background, white text and an
                    // orange date.
                    if(relativeTime.equalsIgnoreCase(context.getString(R.string.today)) && useGradient)
                    {
                        whenView.setBackgroundResource(R.drawable.today_capsule);
                        whenView.setTextColor(context.getResources().getColor(android.R.color.white));
                        dateView.setTextColor(context.getResources().getColor(R.color.surprise_orange));
                    } else
                    if(useGradient)
                    {
                        // Undoes the today styling that a recycled view may still carry. In flat
                        // mode the colors are left as they are.
                        whenView.setBackgroundDrawable(null);
                        whenView.setTextColor(context.getResources().getColor(android.R.color.darker_gray));
                        dateView.setTextColor(context.getResources().getColor(android.R.color.black));
                    }
                } else
                {
                    whenView.setVisibility(View.GONE);
                }
            }
    }

    /**
     * Turns the tile's date into a label relative to DateUtils.getToday(): today, tomorrow,
     * yesterday, N days ago or N days ahead. Dates more than 30 days ahead, or dates that don't
     * parse, give "".
     */
    private String relativeDayLabel(TimelineTile tile)
    {
        String nullResponse = "";
        String date = tile.getDate();
        Date todayDate = DateUtils.getToday();
        try
        {
            Date calendarDate = DateUtils.parseDate(date);
            Calendar timeVal = Calendar.getInstance();
            timeVal.setTime(calendarDate);
            // This moves the tile date to local midnight.
            timeVal.set(Calendar.HOUR_OF_DAY, 0);
            timeVal.set(Calendar.MINUTE, 0);
            timeVal.set(Calendar.SECOND, 0);
            timeVal.set(Calendar.MILLISECOND, 0);
            // Divides the millisecond gap by 86,400,000, the milliseconds in a day, and rounds to
            // the nearest whole day. For example, 3 days ahead gives 259,200,000 / 86,400,000 = 3,
            // and a 23-hour gap rounds to 1.
            long days = Math.round(((float)(timeVal.getTime().getTime() - todayDate.getTime()) / 8.64E+007F));
            // The past has no limit; for example, -45 becomes the days_ago text with 45.
            if(days > 30L)
                return "";
            // The 0, 1 and -1 cases are checked before the general past and future formats.
            if(days == 0L)
                return context.getResources().getString(R.string.today);
            if(days == 1L)
                return context.getResources().getString(R.string.tomorrow);
            if(days == -1L)
                return context.getResources().getString(R.string.yesterday);
            if(days < 0L)
                return String.format(context.getResources().getString(R.string.days_ago), new Object[] {
                    Long.valueOf(Math.abs(days))
                });
            else
                return String.format(context.getResources().getString(R.string.days_forward), new Object[] {
                    Long.valueOf(days)
                });
        }
        catch(ParseException e)
        {
            SurpriseLogger.logError(e);
        }
        return nullResponse;
    }

    /**
     * Finds the index in visibleTiles of a separator whose full month name contains month,
     * ignoring case under US rules. Date.getYear() returns the year minus 1900, and the first
     * match is returned only when year equals that value. Otherwise scanning continues and the
     * last match wins. With no match the result is 0.
     */
    public final int findMonthPosition(String month, int year)
    {
        int result = 0;
        int currentYear = (new Date()).getYear();
        Iterator itrTile = visibleTiles.iterator();
        do
        {
            if(!itrTile.hasNext())
                break;
            TimelineTile aTile = (TimelineTile)itrTile.next();
            if(aTile.getType() == ListItemType.SEPARATOR && formatDate(aTile, "MMMM").toLowerCase(Locale.US).contains(month.toLowerCase(Locale.US)))
            {
                result = visibleTiles.indexOf(aTile);
                if(year == currentYear)
                    break;
            }
        } while(true);
        return result;
    }

    public final TimelineTile getTile(int tileNum)
    {
        // Reads visibleTiles, so the index counts inserted spacing and relationship tiles.
        return (TimelineTile)visibleTiles.get(tileNum);
    }

    @Override
    public final int getCount()
    {
        // Counts visibleTiles, not the list given to the superclass.
        return visibleTiles.size();
    }

    @Override
    public final Filter getFilter()
    {
        // A new ContactFilter bound to this adapter is created on every call.
        return new ContactFilter(this);
    }

    @Override
    public final Object getItem(int tileNum)
    {
        return getTile(tileNum);
    }

    @Override
    public final int getItemViewType(int tileNum)
    {
        // The view type is the tile type's ordinal. getViewTypeCount returns the size of that
        // enum, so every type falls in range for view recycling.
        return ((TimelineTile)visibleTiles.get(tileNum)).getType().ordinal();
    }

    @Override
    public final View getView(int tileNum, View convertView, ViewGroup parent)
    {
        final String emptyString = "";
        TimelineTile tile = (TimelineTile)visibleTiles.get(tileNum);
        // Spacing tiles ignore convertView and get a new RelativeLayout each time. They carry no
        // tag, so a later reuse of them as convertView forces an inflate below.
        if(tile.getType() == ListItemType.SPACING_LEFT || tile.getType() == ListItemType.SPACING_RIGHT)
        {
            convertView = new RelativeLayout(context);
            View paddingSpace = new View(context);
            int paddingSpacing = ((TimelineSpacingTile)tile).getSpacing();
            RelativeLayout.LayoutParams layout = null;
            // -1 is MATCH_PARENT. With the gradient, the spacing sets the width, for example 48px
            // wide and full height; otherwise it sets the height.
            if(useGradient)
                layout = new RelativeLayout.LayoutParams(paddingSpacing, -1);
            else
                layout = new RelativeLayout.LayoutParams(-1, paddingSpacing);
            paddingSpace.setLayoutParams(layout);
            ((RelativeLayout)convertView).addView(paddingSpace);
        } else
        {
            String imageUrl = null;
            // The occasion is looked up by the tile's catalog id. When it is null, the colors
            // below stay 0 (transparent) and no occasion image URL is built.
            CategoryData2 occasion = category.findOccasionByName(tile.getCatalogId());
            TimelineTile currentTile = null;
            if(convertView != null)
                currentTile = (TimelineTile)convertView.getTag();
            ListItemType currentType = currentTile != null ? currentTile.getType() : null;
            // A view is reused only when the tile it was last bound to, stored in its tag, has the
            // same type. Otherwise a new layout is inflated without a parent.
            if(currentType != tile.getType())
                switch(tile.getType())
                {
                case OCCASION:
                    convertView = inflater.inflate(occasionLayout, null);
                    break;

                case HOLIDAY:
                    convertView = inflater.inflate(holidayLayout, null);
                    break;

                case MARKETING:
                    convertView = inflater.inflate(marketingLayout, null);
                    break;

                case SEPARATOR:
                    convertView = inflater.inflate(separatorLayout, null);
                    break;

                case RELATIONSHIP:
                    convertView = inflater.inflate(relationshipLayout, null);
                    break;

                // Spacing types are handled above, so reaching this branch means a type with no
                // layout, and it throws.
                default:
                    Log.e("AmazonSurprise::TimelineAdapter", "ASSERT: Illegal Tile Type!");
                    throw new IllegalStateException("Illegal Tile Type");
                }
            if(tile instanceof TimelineHolidayTile)
            {
                TimelineHolidayTile tileHoliday = (TimelineHolidayTile)tile;
                int color = 0;
                if(occasion != null)
                {
                    imageUrl = CategoryData.buildOccasionUrl(occasion);
                    // bgColor is a hex string without the hash; for example, "FF8800" becomes
                    // "#FF8800". Color.parseColor throws IllegalArgumentException when the string
                    // doesn't parse.
                    color = Color.parseColor((new StringBuilder("#")).append(occasion.getBgColor()).toString());
                }
                ImageView backImage = (ImageView)convertView.findViewById(R.id.thumbnail);
                int padding = ScreenUtil.dpToPx(context, 10);
                backImage.setPadding(padding, padding, padding, padding);
                View background = convertView.findViewById(R.id.background);
                if(useGradient)
                {
                    // In gradient mode the layout's background must be a GradientDrawable, or this
                    // cast fails.
                    GradientDrawable shape = (GradientDrawable)background.getBackground();
                    shape.setColor(color);
                } else
                {
                    background.setBackgroundColor(color);
                }
                TextView title = (TextView)convertView.findViewById(R.id.title);
                title.setText(tileHoliday.getTitle());
                // -1 is opaque white (0xFFFFFFFF).
                title.setTextColor(-1);
                TextView event = (TextView)convertView.findViewById(R.id.event);
                event.setText(context.getResources().getString(R.string.tile_holiday));
                View tileBackground = convertView.findViewById(R.id.tile);
                if(tileBackground != null)
                {
                    if(useGradient)
                    {
                        GradientDrawable shape = (GradientDrawable)tileBackground.getBackground();
                        shape.setColor(color);
                    } else
                    {
                        tileBackground.setBackgroundColor(color);
                    }
                }
                bindTileViews(convertView, tileHoliday);
            } else
            if(tile instanceof TimelineOccasionTile)
            {
                TimelineOccasionTile tileOccasion = (TimelineOccasionTile)tile;
                // The contact comes from the cache by registry id. When it is missing, the name is
                // empty and the image URL is "", so no photo is loaded and the placeholder stays.
                CompositeContact contact = SurpriseCache.getInstance().getContact(tileOccasion.getRegistryId());
                int color = 0;
                if(occasion != null)
                    color = Color.parseColor((new StringBuilder("#")).append(occasion.getBgColor()).toString());
                View tileBackground = convertView.findViewById(R.id.tile);
                if(tileBackground != null)
                {
                    GradientDrawable shape = (GradientDrawable)tileBackground.getBackground();
                    // Occasion tiles always get a white tile background, whatever the occasion
                    // color.
                    shape.setColor(-1);
                }
                View background = convertView.findViewById(R.id.background);
                if(useGradient)
                {
                    GradientDrawable shape = (GradientDrawable)background.getBackground();
                    shape.setColor(color);
                } else
                {
                    background.setBackgroundColor(color);
                }
                TextView title = (TextView)convertView.findViewById(R.id.title);
                title.setText(emptyString);
                if(useGradient)
                    title.setTextColor(-16777216);
                else
                    title.setTextColor(0xffffffff);
                if(contact != null)
                    imageUrl = contact.getPhotoUrl(context);
                else
                    imageUrl = emptyString;
                // The placeholder is set first, so it shows until the contact photo loads, or
                // stays if there is no photo.
                Drawable occasionPerson = getContext().getResources().getDrawable(R.drawable.placeholder_person_large);
                ImageView photo = (ImageView)convertView.findViewById(R.id.thumbnail);
                photo.setImageDrawable(occasionPerson);
                TextView name = (TextView)convertView.findViewById(R.id.name);
                String contactName = emptyString;
                if(contact != null)
                    contactName = contact.getName();
                name.setText(contactName);
                TextView title2 = (TextView)convertView.findViewById(R.id.event);
                title2.setText(tileOccasion.getTitle());
                bindTileViews(convertView, tileOccasion);
            } else
            if(tile instanceof TimelineMarketingTile)
            {
                TimelineMarketingTile tileMarketing = (TimelineMarketingTile)tile;
                View tileBackground = convertView.findViewById(R.id.tile);
                // 0 makes the tile background transparent.
                tileBackground.setBackgroundColor(0);
                TextView header = (TextView)convertView.findViewById(R.id.title);
                header.setText(tileMarketing.getTitle());
                header.setTextColor(-16777216);
                TextView message = (TextView)convertView.findViewById(R.id.message);
                message.setText(tileMarketing.getMessage());
                message.setTextColor(context.getResources().getColor(R.color.surprise));
                String marketingUrl = tileMarketing.getImageUrl();
                // A marketing tile without its own image uses the occasion's image when an
                // occasion was found.
                if(marketingUrl == null && occasion != null)
                    marketingUrl = CategoryData.buildOccasionUrl(occasion);
                imageUrl = marketingUrl;
            } else
            if(tile instanceof TimelineSeparatorTile)
            {
                TimelineSeparatorTile separator = (TimelineSeparatorTile)tile;
                if(separator != null)
                {
                    TextView separatorText = (TextView)convertView.findViewById(R.id.title);
                    separatorText.setTextColor(context.getResources().getColor(android.R.color.darker_gray));
                    // Separators show the full month and year, such as "March" followed by the
                    // year, in the default locale.
                    separatorText.setText(formatDate(separator, "MMMM yyyy"));
                }
            } else
            if(tile instanceof TimelineRelationshipTile)
            {
                TimelineRelationshipTile tileRelationship = (TimelineRelationshipTile)tile;
                TextView title = (TextView)convertView.findViewById(R.id.title);
                title.setText(tileRelationship.getTitle());
                title.setTextColor(-16777216);
            }
            // The tag is what the reuse check above compares on the next bind.
            convertView.setTag(tile);
            // Only large tablets, not small ones, get the larger event font.
            if(BaseActivity.isTabletSizedScreen(context) && !BaseActivity.isSmallTabletSizedScreen(context))
            {
                TextView eventViewTablet = (TextView)convertView.findViewById(R.id.event);
                if(eventViewTablet != null)
                    FontUtility.setFontSize(eventViewTablet, FontSize.LARGE);
            }
            ImageView thumbnail = (ImageView)convertView.findViewById(R.id.thumbnail);
            // A thumbnail is loaded only for a non-empty URL. Separator and relationship tiles
            // never set one, and neither do occasion tiles without a contact.
            if(thumbnail != null && imageUrl != null && imageUrl.length() > 0 && thumbnail != null)
            {
                ImageLoader.getInstance().displayImage(imageUrl, thumbnail, imageOptions);
            }
        }
        return convertView;
    }

    @Override
    public final int getViewTypeCount()
    {
        // Matches the ordinals returned by getItemViewType, one view type per ListItemType value.
        return ListItemType.values().length;
    }
}
