/*
 * Draws one calendar week as a row of cells, each with a month abbreviation above its day number.
 * bindWeek fills per-cell arrays for a week counted from CalendarView.minDate, using
 * calendarView.tempCalendar as scratch. onDraw reads those arrays, and pickDate maps a touch x
 * back to a date from the same row start. Row height splits the list's inner height over
 * visibleWeeks, and cellWidth holds the whole row width, which drawing and picking divide by the
 * day count.
 */
package com.amazon.android.surprise.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

// Referenced classes of package com.amazon.android.surprise.ui.widgets:
//            CalendarView

final class MonthRowView extends View
{

    private boolean anyInMonth;
    private int cellCount;
    private int cellHeight;
    private final Rect cellBounds;
    /**
     * Holds the full row width from onSizeChanged, not the width of one cell.
     */
    private int cellWidth;
    final CalendarView calendarView;
    /**
     * True for a cell whose date is before today's midnight; such cells are drawn with the
     * disabled color only.
     */
    private boolean beforeMin[];
    private String dayNumbers[];
    private int endMonth;
    private int weekIndex;
    private boolean inMonth[];
    private SimpleDateFormat monthFormat;
    private String monthNames[];
    private boolean noneInMonth;
    private final Paint numberPaint;
    private final Paint labelPaint;
    private Calendar rowStart;
    /**
     * Cell index of the secondary date; bindWeek sets -2 when the row has none.
     */
    private int selectedEnd;
    /**
     * Cell index of the selected date, marked with the range-start drawable; bindWeek sets -2 when
     * the row has none.
     */
    private int selectedStart;
    private int startMonth;

    private void drawCellBackground(Canvas canvas, Drawable drawable, int cell)
    {
        if(drawable != null)
        {
            cellBounds.top = 1;
            cellBounds.bottom = cellHeight - 1;
            // Width 700 and 7 cells give cell 2 the bounds 201 to 300, leaving a one-pixel gap
            // before each cell; top and bottom are also inset by one.
            cellBounds.left = (1 + (cell * cellWidth) / cellCount) - 0;
            cellBounds.right = (-1 + cellBounds.left + cellWidth / cellCount) - 0;
            drawable.setBounds(cellBounds);
            drawable.draw(canvas);
        }
    }

    public final int getStartMonth()
    {
        return startMonth;
    }

    public MonthRowView(CalendarView calendarview, Context context)
    {
        super(context);
        cellBounds = new Rect();
        numberPaint = new Paint();
        labelPaint = new Paint();
        startMonth = -1;
        endMonth = -1;
        weekIndex = -1;
        selectedStart = -1;
        selectedEnd = -1;
        monthFormat = new SimpleDateFormat("MMM", Locale.US);
        calendarView = calendarview;
        int labelSize = calendarview.baseTextSize - 6;
        labelPaint.setAntiAlias(true);
        labelPaint.setStyle(android.graphics.Paint.Style.FILL);
        labelPaint.setTextAlign(android.graphics.Paint.Align.CENTER);
        labelPaint.setTextSize(labelSize);
        numberPaint.setAntiAlias(true);
        numberPaint.setStyle(android.graphics.Paint.Style.FILL);
        numberPaint.setTextAlign(android.graphics.Paint.Align.CENTER);
        numberPaint.setTextSize(calendarView.baseTextSize);
        numberPaint.setFakeBoldText(true);
    }

    public final void bindWeek(int week, int selectedDay, int secondaryDay, int month)
    {
        selectedStart = selectedDay - 1;
        selectedEnd = secondaryDay - 1;
        cellCount = calendarView.daysPerWeek;
        weekIndex = week;
        calendarView.tempCalendar.setTimeInMillis(calendarView.minDate.getTimeInMillis());
        CalendarView calendarview = calendarView;
        // This moves forward weekIndex whole weeks from minDate.
        calendarview.tempCalendar.add(Calendar.WEEK_OF_YEAR, weekIndex);
        calendarView.tempCalendar.setFirstDayOfWeek(calendarView.firstDayOfWeek);
        dayNumbers = new String[cellCount];
        monthNames = new String[cellCount];
        inMonth = new boolean[cellCount];
        beforeMin = new boolean[cellCount];
        // Steps back to the week's first day; for example, with firstDayOfWeek Sunday (1), a
        // Wednesday (4) gives -3.
        int dayOffset = calendarView.firstDayOfWeek - calendarView.tempCalendar.get(Calendar.DAY_OF_WEEK);
        calendarView.tempCalendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        rowStart = (Calendar)calendarView.tempCalendar.clone();
        startMonth = calendarView.tempCalendar.get(Calendar.MONTH);
        noneInMonth = true;
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        for(int cell = 0; cell < cellCount; cell++)
        {
            boolean inCurrentMonth;
            if(calendarView.tempCalendar.get(Calendar.MONTH) == month)
                inCurrentMonth = true;
            else
                inCurrentMonth = false;
            inMonth[cell] = inCurrentMonth;
            anyInMonth |= inCurrentMonth;
            noneInMonth = !inCurrentMonth & noneInMonth;
            dayNumbers[cell] = String.format(Locale.getDefault(), "%d", new Object[] {
                Integer.valueOf(calendarView.tempCalendar.get(Calendar.DAY_OF_MONTH))
            });
            String labels[] = monthNames;
            int monthIndex = calendarView.tempCalendar.get(Calendar.MONTH);
            // Labels come from a fixed English list indexed by Calendar.MONTH, where 0 is JAN,
            // whatever the device locale.
            labels[cell] = (new String[] {
                "JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"
            })[monthIndex].toUpperCase(Locale.US);
            // tempCalendar keeps minDate's time of day and today is set to midnight, so only days
            // before today are marked; today itself is not.
            if(calendarView.tempCalendar.before(today))
                beforeMin[cell] = true;
            else
                beforeMin[cell] = false;
            calendarView.tempCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        // Each loop pass advances one day, so tempCalendar ends on the day after the row. Stepping
        // back from a 1st keeps endMonth on the last cell's month. For example, a row ending Jan
        // 31 stops on Feb 1 and goes back to January.
        if(calendarView.tempCalendar.get(Calendar.DAY_OF_MONTH) == 1)
            calendarView.tempCalendar.add(Calendar.DAY_OF_MONTH, -1);
        endMonth = calendarView.tempCalendar.get(Calendar.MONTH);
    }

    public final boolean pickDate(float x, Calendar calendar)
    {
        boolean picked;
        float scaled;
        float width;
        // Touches left of 0 or beyond the row width fail and clear the target calendar.
        if(x < 0.0F || x > (float)cellWidth)
        {
            picked = false;
            calendar.clear();
        } else
        {
            picked = true;
            // The cell index is x times daysPerWeek divided by the row width, truncated. For
            // example, x 350 on a 700-wide 7-day row gives 3.5, so the date is rowStart + 3 days.
            scaled = (x - (float)0) * (float)calendarView.daysPerWeek;
            width = (0 + cellWidth) - 0;
            calendar.setTimeInMillis(rowStart.getTimeInMillis());
            calendar.add(Calendar.DAY_OF_MONTH, (int)(scaled / width));
        }
        return picked;
    }

    public final int getEndMonth()
    {
        return endMonth;
    }

    public final Calendar getRowStart()
    {
        return rowStart;
    }

    @Override
    protected final void onDraw(Canvas canvas)
    {
        float labelSize = labelPaint.getTextSize();
        // The number sits labelSize + numberSize / 5 below the label, with the pair centered
        // vertically. For example, label 14, number 20 and cellHeight 60 give an offset of 18, a
        // label baseline of 28 and a number baseline of 46.
        float numberOffset = labelSize + numberPaint.getTextSize() / 5F;
        int baseline = (int)(((float)cellHeight + labelSize - numberOffset) / 2.0F);
        int count = cellCount;
        int doubleCount = count * 2;
        for(int cell = 0; cell < count; cell++)
        {
            // Past days get only the disabled text color, with no background and no selection
            // marks.
            if(beforeMin[cell])
            {
                numberPaint.setColor(calendarView.disabledTextColor);
            } else
            {
                // The secondary day gets a solid selectedColor fill and white text. The
                // range-start drawable is painted over any other background.
                if(cell == selectedEnd)
                {
                    drawCellBackground(canvas, new ColorDrawable(calendarView.selectedColor), cell);
                } else
                if(inMonth[cell])
                    drawCellBackground(canvas, calendarView.inMonthDrawable, cell);
                else
                    drawCellBackground(canvas, calendarView.outMonthDrawable, cell);
                if(cell == selectedStart)
                    drawCellBackground(canvas, calendarView.rangeStartDrawable, cell);
                if(cell == selectedEnd)
                    numberPaint.setColor(Color.WHITE);
                else
                    numberPaint.setColor(inMonth[cell] ? calendarView.selectedColor : calendarView.outMonthTextColor);
            }
            labelPaint.setColor(numberPaint.getColor());
            // The cell center is (2 * cell + 1) / (2 * count) of the width, multiplied before
            // dividing. For example, on a 700 px row of 7 cells, cell 0 is at 50 and cell 3 at
            // 350.
            int centerX = ((2 * cell + 1) * cellWidth) / doubleCount;
            canvas.drawText(monthNames[cell], centerX, baseline, labelPaint);
            canvas.drawText(dayNumbers[cell], centerX, baseline + numberOffset, numberPaint);
        }

    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Height comes from the list's current height, not from the measure spec. For example, 420
        // px with 10 px padding at top and bottom and 5 visible weeks gives 80.
        cellHeight = (calendarView.listView.getHeight() - calendarView.listView.getPaddingTop() - calendarView.listView.getPaddingBottom()) / calendarView.visibleWeeks;
        setMeasuredDimension(android.view.View.MeasureSpec.getSize(widthMeasureSpec), cellHeight);
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        cellWidth = w;
    }

}
