/*
 * Supplies month labels for a list, formatted from a list of Calendar values, padded with
 * invisible spacer entries, and with one position drawn as selected. Positions are shifted by the
 * single leading spacer, which getCalendar undoes. findPosition maps a text hint back to a
 * position.
 */
package com.amazon.android.surprise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amazon.android.surprise.R;
import com.dallaza.font.FontUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class MonthAdapter extends BaseAdapter {

	private Context context;
	private List<String> labels;
	private List<Calendar> calendars;
	
	/**
	 * -1 means no position is highlighted.
	 */
	private int selectedPosition = -1;
	
	public MonthAdapter(Context context2, List<Calendar> calendars2, boolean fullMonthNames) {
		calendars = calendars2;
		labels = new ArrayList<String>();
		
		// The labels are one spacer, then one label per calendar, then four spacers; with 12
		// calendars that gives 17 positions, of which 1 to 12 hold months.
		labels.add("spacing");
		
		String style = "MMM";
		if(fullMonthNames) {
			style = "MMMM";
		}
		// Uses the default locale: "MMM" gives short month names and "MMMM" gives full ones.
		SimpleDateFormat format = new SimpleDateFormat(style);
		for(Calendar cal: calendars) {
			labels.add(format.format(cal.getTime()));
		}
		labels.add("spacing");
		labels.add("spacing");
		labels.add("spacing");
		labels.add("spacing");
		context = context2;
	}
	
	public final int findPosition(String monthHint, int year)
	{
		int result = -1;
		// Date.getYear counts years since 1900, so year only equals defYear when it is passed in
		// that form.
		int defYear = (new Date()).getYear();
		
		if(monthHint != null) {
			String monthHintLower = monthHint.toLowerCase(Locale.getDefault());
			for(int i=0;i<getCount();i++) {
				String label = ((String)getItem(i)).toLowerCase(Locale.getDefault());
				// Matches when the hint contains the label, so with short labels a hint giving the
				// full month name also matches. If several labels match, the first is returned
				// when year equals defYear and the last otherwise, for example the later of two
				// Januaries.
				if(monthHintLower.contains(label)) {
					result = i;
					if(year == defYear) {
						return i;
					}
				}
			}
		}
		
		return result;
	}
	
	public final void setSelectedPosition(int position) {
		selectedPosition = position;
	}
	
	public final Calendar getCalendar(int position) {
		Calendar result = null;
		// Undoes the leading spacer: position 1 maps to calendars index 0, and the spacer
		// positions give null.
		position--;
		if(position<calendars.size() && position>=0) {
			result = calendars.get(position);
		}
		return result; 
	}
	
	@Override
	public final int getCount() {
		return labels.size();
	}

	@Override
	public final Object getItem(int position) {
		return labels.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.month_item, null);
		
		TextView textView = ((TextView) rowView.findViewById(android.R.id.text1));
		
		if (position != selectedPosition) {
			textView.setTextColor(context.getResources().getColor(android.R.color.darker_gray));
			FontUtility.setFontFamily(textView, "regular");
		} else {
			textView.setTextColor(context.getResources().getColor(R.color.surprise_orange));
			FontUtility.setFontFamily(textView, "bold");
		}
		
		textView.setText(labels.get(position));
		// Spacers are made invisible rather than gone, so they still take up room in the list.
		if (((String) getItem(position)).equalsIgnoreCase("spacing")) {
			textView.setVisibility(View.INVISIBLE);
		} else {
			textView.setVisibility(View.VISIBLE);
		}
		return rowView;
	}
	
}
