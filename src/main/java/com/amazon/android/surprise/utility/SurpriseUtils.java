package com.amazon.android.surprise.utility;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import com.amazon.android.surprise.model.CompositeContact;
import com.amazon.android.surprise.model.ContactSource;
import com.amazon.android.surprise.model.ListItemType;
import com.amazon.android.surprise.model.TimelineData;
import com.amazon.android.surprise.model.TimelineTile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Utility class for Surprise.
 */
public final class SurpriseUtils {

    /**
     * Retrieves the first email address stored for a contact.
     * @param resolver
     *      Content resolver required to query the device for contact data
     * @param contactId
     *      ID of the contact to retrieve the email address for
     * @return
     *      String of email address or null
     */
    public static String getEmailAddress(ContentResolver resolver, String contactId) {
        // Returns null both when the contact has no email row and when the query fails, so callers
        // cannot tell these cases apart.
        String email = null;
        Cursor cursor = null;

        try {
            cursor = resolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[] {contactId},
                    null);
            // Only the first row is read. With several addresses, the provider's row order decides
            // which one is returned.
            if (cursor.moveToFirst()) {
                email = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
            }
        } catch (Exception e) {
            Log.e("AmazonSurprise::", "Error obtaining Email content provider data.", e);
        } finally {
            // The cursor is closed on every path, including after a caught exception.
            if (cursor != null) {
                cursor.close();
            }
        }

        return email;
    }


    /**
     * Strips a trailing ".", ".0" or ".00" from a decimal value, keeping the value up to the decimal point.
     * @param value
     *      The monetary amount of the savings expressed as a string
     * @return
     *      A newly formated monetary amount
     */
    public static String stripDecimalSuffix(String value) {
        // Only the text from the first "." onward is checked. "12.00" and "12." become "12", while
        // "12.50" and "12.000" are returned unchanged.
        if(value.contains(".")) {
            String decimalSuffix = value.substring(value.indexOf("."));
            if(decimalSuffix.equalsIgnoreCase(".") || decimalSuffix.equalsIgnoreCase(".0") ||
                    decimalSuffix.equalsIgnoreCase(".00")) {
                value = value.substring(0, value.indexOf("."));
            }
        }
        return value;
    }


    /**
     * Load all available email addresses together with their contact ids and names.
     * @param resolver
     *      An android content resolver to be used to gain access to contacts and emails
     * @return
     *      A list of compositeContact objects, one per email address
     */
    private static List<CompositeContact> loadEmailContacts(ContentResolver resolver) {
        // One entry is made per email row, so a contact with two addresses appears twice. Rows
        // come sorted by display name.
        List<CompositeContact> emailContacts = new ArrayList<CompositeContact>();
        String projection[] = new String[] {
                ContactsContract.CommonDataKinds.Email.CONTACT_ID,
                ContactsContract.CommonDataKinds.Email.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Email.DATA
        };

        Cursor emailCursor = null;
        try {
            emailCursor = resolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    projection,
                    null,
                    null,
                    ContactsContract.CommonDataKinds.Email.DISPLAY_NAME);

            if (emailCursor != null) {
                final int idIndex = emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME);
                final int contactIdIndex = emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.CONTACT_ID);
                final int emailIndex = emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);

                while (emailCursor.moveToNext()) {
                    final CompositeContact currentContact = new CompositeContact();

                    // The note carries the contact id, which getMergedContacts uses as the join
                    // key against loadContacts.
                    currentContact.setNote(emailCursor.getString(contactIdIndex));
                    currentContact.setName(emailCursor.getString(idIndex));
                    currentContact.setEmail(emailCursor.getString(emailIndex));

                    emailContacts.add(currentContact);
                }
            }

        } catch (Exception e) {
            // On failure the entries read before the exception are still returned.
            SurpriseLogger.logError(e);
        } finally {
            if (emailCursor != null) {
                emailCursor.close();
            }
        }
        return emailContacts;
    }


    /**
     * Loads all contacts, adds their email addresses and, if permitted, their birthdays and anniversaries.
     * @param hasBirthPermission
     *      Whether birthday and anniversary dates should be loaded as well
     * @param resolver
     *      The content resolver used to query contact data
     * @return
     *      The list of merged contacts
     */
    public static List<CompositeContact> getMergedContacts(boolean hasBirthPermission, ContentResolver resolver) {
        // Query the content provider for contact data
        List<CompositeContact> internalContacts = loadContacts(resolver);
        List<CompositeContact> emailContacts = loadEmailContacts(resolver);
        // This is the same list object as internalContacts, so all merging below edits the
        // returned contacts in place.
        List<CompositeContact> finalContacts = internalContacts;

        // load the defined contacts first, and then based on those, if possible go find their email addresses
        for (CompositeContact currentEmailContact : emailContacts) {
            // Email entries whose id matches no loaded contact are dropped. That includes contacts
            // that loadContacts skipped for having no display name.
            for (CompositeContact currentContact : internalContacts) {
                // Both notes hold contact ids, so this matches by id, not by name.
                if (currentContact.getNote().equals(currentEmailContact.getNote())) {

                    // A contact may have several email addresses; only the first one found is kept
                    // and the secondary email addresses are ignored.
                    if ((currentContact.getEmail() != null) && (currentContact.getEmail().length() > 0)) {
                        break;
                    }

                    // The break stops at the first contact with this id, so at most one contact
                    // receives each address.
                    currentContact.setEmail(currentEmailContact.getEmail());
                    break;
                }
            }
        }

        // query for additional dates as long as we have permission
        if(hasBirthPermission) {
            List<CompositeContact> birthdays, anniversaries;

            // Get birthday info
            birthdays = SurpriseUtils.loadBirthdays(resolver);
            anniversaries = SurpriseUtils.loadAnniversaries(resolver);


            // Walk through the birthday dates and add them to the contact in question
            for(CompositeContact peep : birthdays) {
                for(CompositeContact otherPeep : internalContacts) {
                    // A contact with several birthday rows keeps the date from the last matching
                    // row, since each match overwrites the previous one.
                    if(otherPeep.getNote().equals(peep.getNote())) {
                        otherPeep.setBirthday(peep.getBirthday());
                        otherPeep.setHasBirthday(true);
                        break;
                    }
                }
            }

            // Walk through the anniversary dates and add them to the contact in question
            for(CompositeContact peep : anniversaries) {
                for(CompositeContact otherPeep : internalContacts) {
                    // As with birthdays, the last anniversary row read for a contact wins.
                    if(otherPeep.getNote().equals(peep.getNote())) {
                        otherPeep.setAnniversaryDate(peep.getAnniversaryDate());
                        otherPeep.setAnniversary(true);
                        break;
                    }
                }
            }
        }

        return finalContacts;
    }



    /**
     * Method that flags duplicate holiday and occasion tiles for sorting later
     * @param data
     *      The timeline data before being sorted
     */
    public static void removeDuplicateTiles(TimelineData data) {
        // Tiles are only marked viewed, never removed, so the list size and order stay the same.
        ListItemType currentType = null;

        String initialDate = "";
        String currentDate = "";

        // get handle to the tiles
        ArrayList<TimelineTile> tiles = data.getTiles();
        // Each holiday or occasion tile is compared with the date of the most recent earlier
        // holiday or occasion tile, skipping other tile types in between. Example: HOLIDAY on the
        // 5th, a gift tile, OCCASION on the 5th, then HOLIDAY on the 6th marks only the third
        // tile.
        for(int k=0; k<tiles.size(); k++) {
            currentType = tiles.get(k).getType();
            currentDate = tiles.get(k).getDate();
            if(currentType == ListItemType.HOLIDAY || currentType == ListItemType.OCCASION) {
                // Before any holiday or occasion tile has been seen, initialDate still holds its
                // starting literal, so the first such tile is never marked.
                if(initialDate != "" && currentDate.equalsIgnoreCase(initialDate)) {
                    tiles.get(k).markViewed();
                }
            } else {
                // Carrying the previous date forward keeps other tile types from breaking a run of
                // equal holiday or occasion dates.
                currentDate = initialDate;
            }

            // reset
            initialDate = currentDate;
        }
    }


    /**
     * Load all available contacts and return that list
     * @param resolver
     *              A reference to the content resolver
     * @return
     *              A list of all available contacts
     */
    private static List<CompositeContact> loadContacts(ContentResolver resolver) {
        List<CompositeContact> contacts = new ArrayList<CompositeContact>();
        Cursor cursor = null;
        Uri CONTENT_URI = ContactsContract.Contacts.CONTENT_URI;

        String[] projection = new String[] {
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.PHOTO_ID};

        try {
            // Grab the relevant information
            cursor = resolver.query(CONTENT_URI, projection, null, null, null);
            final int idIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            final int contactIdIndex = cursor.getColumnIndex(ContactsContract.Contacts._ID);

            while (cursor.moveToNext()) {
                final CompositeContact currentContact = new CompositeContact();
                currentContact.setName(cursor.getString(idIndex));
                // The contact id goes into the note field, which every merge in getMergedContacts
                // relies on.
                currentContact.setNote(cursor.getString(contactIdIndex));
                currentContact.setSource(ContactSource.LOCAL);

                // Contacts with a null or empty display name are left out, so they never receive
                // emails, birthdays or anniversaries.
                if ((currentContact.getName() != null) && (currentContact.getName().length() > 0)) {
                    contacts.add(currentContact);
                } 
            }
        } catch (Exception e) {
            // On failure the contacts read so far are returned instead of an empty list.
            SurpriseLogger.logError(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contacts;
    }

    /**
     * Deletes a file from the storage located at the path provided.
     * @param path
     *      The path to the file that should be deleted
     */
    public static void deleteFile(String path) {
        // A null path or a missing file does nothing. A failed delete is only logged, never
        // thrown.
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                if (!file.delete()) {
                    Log.e("AmazonSurprise::", "Error: " + path + " cannot be deleted.");
                }
            }
        }
    }

    /**
     * Load all available birthdays contacts
     * @param resolver
     *      The content resolver used to query contact events
     */
    private static List<CompositeContact> loadBirthdays(ContentResolver resolver) {
        List<CompositeContact> birthdays = new ArrayList<CompositeContact>();

        // setup selection parameters
        Cursor cursor = null;
        Uri CONTENT_URI = ContactsContract.Data.CONTENT_URI;
        String MIME = "mimetype= ?";
        String TYPE = "data2=3"; // birthday
        // The mimetype is bound through this argument, while the event type is written into the
        // selection text.
        String [] arr = new String[]{ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE} ;

        //-----------------------------
        // Query for birthday dates with contact names
        //-----------------------------
        try{
            // Grab the relevant information
            cursor = resolver.query(CONTENT_URI, new String[]{
                            ContactsContract.Contacts.DISPLAY_NAME, // Display name of contact
                            ContactsContract.CommonDataKinds.Event.CONTACT_ID,   // ID of contact
                            ContactsContract.CommonDataKinds.Event.START_DATE,  // The date
                            ContactsContract.CommonDataKinds.Event.TYPE  // The event type
                    },
                    MIME + " AND " + TYPE, arr, null);


            // Walk the cursor and create objects
            final int dateIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.START_DATE);
            final int nameIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            final int idIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.CONTACT_ID);
            while(cursor.moveToNext()) {
                final CompositeContact currentContact = new CompositeContact();
                // The date is stored as the raw string from the provider and is not parsed here.
                currentContact.setBirthday(cursor.getString(dateIndex));
                currentContact.setHasBirthday(true);
                currentContact.setName(cursor.getString(nameIndex));
                currentContact.setNote(cursor.getString(idIndex));
                birthdays.add(currentContact);
            }
        }catch(Exception e) {
            // On failure the birthdays read so far are returned.
            SurpriseLogger.logError(e);
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return birthdays;
    }


    /**
     * Load all available anniversary contacts
     * @param resolver
     *      The content resolver used to query contact events
     */
    private static List<CompositeContact> loadAnniversaries(ContentResolver resolver) {
        List<CompositeContact> anniversaries = new ArrayList<CompositeContact>();

        // setup selection parameters
        Cursor cursor = null;
        Uri CONTENT_URI = ContactsContract.Data.CONTENT_URI;
        String MIME = "mimetype= ?";
        String TYPE = "data2=1"; // anniversary
        String [] arr = new String[]{ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE} ;

        //-----------------------------
        // Query for anniversary dates with contact names
        //-----------------------------
        try{
            // Grab the relevant information
            cursor = resolver.query(CONTENT_URI, new String[]{
                            ContactsContract.Contacts.DISPLAY_NAME, // Display name of contact
                            ContactsContract.CommonDataKinds.Event.CONTACT_ID,   // ID of contact
                            ContactsContract.CommonDataKinds.Event.START_DATE,  // The date
                            ContactsContract.CommonDataKinds.Event.TYPE  // The event type
                    },
                    MIME + " AND " + TYPE, arr, null);


            // Walk the cursor and create objects
            final int dateIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.START_DATE);
            final int nameIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            final int idIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.CONTACT_ID);
            while(cursor.moveToNext()) {
                final CompositeContact currentContact = new CompositeContact();
                // The date is kept as the raw provider string, as it is for birthdays.
                currentContact.setAnniversaryDate(cursor.getString(dateIndex));
                currentContact.setAnniversary(true);
                currentContact.setName(cursor.getString(nameIndex));
                currentContact.setNote(cursor.getString(idIndex));
                anniversaries.add(currentContact);
            }
        }catch(Exception e) {
            // On failure the anniversaries read so far are returned.
            SurpriseLogger.logError(e);
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return anniversaries;
    }


}
