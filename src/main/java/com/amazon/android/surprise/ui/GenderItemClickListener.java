/*
 * Turns a gender pick into a RelationshipPickerActivity launch with request code 1, passing the
 * choice as the GENDER_OPTIONS extra and storing it in relationshipType.
 */
package com.amazon.android.surprise.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

final class GenderItemClickListener implements AdapterView.OnItemClickListener
{
    final GenderPickerActivity activity;

    
    GenderItemClickListener(GenderPickerActivity activity)
    {
        this.activity = activity;
    }

    
    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view,
            int position, long id)
    {
        // Only rows 0 and 1 react: row 0 sends 0 and sets MALE, row 1 overwrites both with 1 and
        // FEMALE; any other row does nothing.
        if (position == 0 || position == 1)
        {
            Bundle extras = new Bundle();
            extras.putInt("GENDER_OPTIONS", 0);
            activity.relationshipType = Gender.MALE;
            if (position == 1)
            {
                extras.putInt("GENDER_OPTIONS", 1);
                activity.relationshipType = activity.relationshipType =
                    Gender.FEMALE;
            }
            Intent intent = new Intent(activity, RelationshipPickerActivity.class);
            intent.putExtras(extras);
            activity.startActivityForResult(intent, 1);
        }
    }

}
