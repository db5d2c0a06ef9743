/*
 * Reads device contacts through ContentResolver queries and turns the rows into ContactInfo
 * objects, with helpers that read one phone entry from a given URI and strip a number down to
 * digits. getAllContacts and getAllContactInfo walk raw contacts and issue one data query per raw
 * contact, keeping the last name row and the last phone row seen. fetchContact walks aggregated
 * contacts and creates one ContactInfo per phone row. The methods share no state, and each one
 * opens its own cursors. The caller must already hold the contacts read permission.
 */
package com.dalsara.esender.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import com.dalsara.esender.model.bean.ContactInfo;
import com.caltavel.core.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactUtils {

    /**
     * Returns one ContactInfo per raw contact, in provider order, with id set to the aggregated
     * CONTACT_ID, so two raw contacts merged into one person give two entries with the same id.
     * name and phone stay null when the raw contact has no such data row.
     */
    public static List<ContactInfo> getAllContacts(Context context) {
        List<ContactInfo> list = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        Uri contactsUri = Uri.parse("content://com.android.contacts/raw_contacts");
        Uri dataUri = Uri.parse("content://com.android.contacts/data");

        // Only the two ids are projected, so each row costs one more data query below.
        Cursor cursor = resolver.query(contactsUri, new String[]{ContactsContract.RawContacts._ID, ContactsContract.RawContacts.CONTACT_ID}, null, null, null);
        while (cursor.moveToNext()){
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts.CONTACT_ID));
            ContactInfo contactInfo = new ContactInfo();
            contactInfo.id = contactId;
            // Data rows are filtered by the raw contact's own _ID, not by CONTACT_ID, so each
            // query returns only this raw contact's fields.
            Cursor dataCursor = resolver.query(dataUri, new String[]{ContactsContract.Data.MIMETYPE, ContactsContract.Data.DATA1},
                    "raw_contact_id=?", new String[]{cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts._ID))}, null);
           while (dataCursor.moveToNext()){
               String mimetype = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Data.MIMETYPE));
               String data = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Data.DATA1));
               // Only structured-name and phone MIME types are used, and other rows such as email
               // are ignored. DATA1 holds the display name for the first type and the number for
               // the second. A later row of the same type overwrites an earlier one.
               if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(mimetype)){
                   contactInfo.name = data;
               }else if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimetype)){
                   contactInfo.phone = data;
               }
           }
           // Added even when neither field was found, so the list may hold entries that carry only
           // an id.
           list.add(contactInfo);
           dataCursor.close();
        }
        cursor.close();

        return list;
    }


    /**
     * Same walk as getAllContacts, but it reads columns by position and drops raw contacts whose
     * CONTACT_ID is empty. The entries it returns carry name and phone and never an id.
     */
    public static List<ContactInfo> getAllContactInfo(Context context){
        ArrayList<ContactInfo> contactList = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        Uri rawUri = Uri.parse("content://com.android.contacts/raw_contacts");
        Uri dataUri = Uri.parse("content://com.android.contacts/data");
        Cursor rawContacts = resolver.query(rawUri, new String[]{ContactsContract.RawContacts.CONTACT_ID, ContactsContract.RawContacts._ID},
                null, null, null);
        while (rawContacts.moveToNext()) {
            // Index 1 is _ID and index 0 is CONTACT_ID, matching the projection order above, so
            // reordering the projection would swap these.
            String raw_contact_id = rawContacts.getString(1);
            if (TextUtils.isEmpty(rawContacts.getString(0))) continue;
            Cursor dataCursor = resolver.query(dataUri, new String[]{ContactsContract.Data.DATA1, ContactsContract.Data.MIMETYPE},
                    "raw_contact_id=?", new String[]{raw_contact_id}, null);
            HashMap<String, String> map = new HashMap<>();
            ContactInfo contactInfo = new ContactInfo();
            while (dataCursor.moveToNext()){
                String data1 = dataCursor.getString(0);
                String mimeType = dataCursor.getString(1);
                if (mimeType.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
                    map.put("phone", data1);
                    contactInfo.phone = data1;
                }else if (mimeType.equals(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)) {
                    map.put("name", data1);
                    contactInfo.name = data1;
                }
            }
            contactList.add(contactInfo);
            dataCursor.close();
        }
        rawContacts.close();

        return contactList;
    }

    /**
     * Unlike the rest, an instance method. It walks every aggregated contact and, for those
     * flagged with a phone number, iterates their phone rows. It returns nothing and changes no
     * state.
     */
    public void printContacts(Context context) {
        ContentResolver resolver = context.getContentResolver();
        String uriStrContacts = "content://com.android.contacts/contacts";
        Uri uri = Uri.parse(uriStrContacts);
        Cursor cursor = resolver.query(uri, null, null, null, null);

        // moveToFirst followed by do-while also visits the first row. An empty table skips the
        // block, and the cursor is then closed.
        if (cursor.moveToFirst()) {
            int fieldIndex_Id = cursor.getColumnIndex(ContactsContract.Data._ID);

            int fieldIndex_Name = cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME);

            do{
                String id = cursor.getString(fieldIndex_Id);

                String name = cursor.getString(fieldIndex_Name);
                int has_number = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                if (has_number > 0) {
                    // The selection embeds the contact id directly, e.g. contact_id=42, and passes
                    // no selection arguments.
                    Cursor phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + id, null, null);
                    if (phones.moveToFirst()) {
                        do {
                            String number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                        } while (phones.moveToNext());
                    }
                    phones.close();
                }
            }while(cursor.moveToNext());
        }
        cursor.close();
    }


    /**
     * Returns one ContactInfo per phone row of every contact that has a number, with id set to the
     * contact's _ID. How name is built depends on the phone type. Mobile keeps the plain display
     * name. Main, home, work, work fax, home fax and other become name@number, e.g. Ann with work
     * number 5550100 gives Ann@5550100. Custom and pager rows go only into the per-contact info
     * list, so they never reach the result. Any other type falls to default and is skipped.
     */
    public static List<ContactInfo> fetchContact(Context context) {

        List<ContactInfo> result = new ArrayList<ContactInfo>();

        ContentResolver cr = context.getContentResolver();

        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

        // With no contacts, the loop and the summary logging are skipped, and an empty list is
        // returned after the cursor is closed.
        if (cur.getCount() > 0) {

            while (cur.moveToNext()) {

                // Recreated for each contact and never returned, so entries added only here are
                // gone after that contact's iteration.
                List<ContactInfo> info = new ArrayList<>();

                String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));

                String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                // Contacts without the phone-number flag produce no entry at all.
                if (cur.getInt(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {

                    // The id goes in as a ? argument, so each query returns only this contact's
                    // phone rows.
                    Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,

                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);

                    while (pCur.moveToNext()) {
                        ContactInfo contactInfo = new ContactInfo();
                        contactInfo.id=id;
                        String strPhoneNumber = pCur.getString(pCur.getColumnIndex(
                                ContactsContract.CommonDataKinds.Phone.NUMBER));
                        // Boxed to Integer, then unboxed by the switch below.
                        Integer typeInt = pCur.getInt(pCur.getColumnIndex(
                                ContactsContract.CommonDataKinds.Phone.TYPE));
                        String type;
                        switch (typeInt) {
                            case ContactsContract.CommonDataKinds.Phone.TYPE_MAIN:
                                try {
                                    type = "main";
                                    // For a non-null number the second operand is true, so the row
                                    // is kept even when the number is empty. A null number makes
                                    // equals throw, and the catch logs it, so that row is skipped.
                                    if (strPhoneNumber.equals("") || strPhoneNumber != null) {
                                        contactInfo.phone = strPhoneNumber;
                                        contactInfo.name = name  + "@" + strPhoneNumber;
                                        LogUtil.dd("电话", strPhoneNumber + "  name   " + name + "  type  " + type);
                                        info.add(contactInfo);
                                        result.add(contactInfo);
                                    }
                                }catch (Exception e){
                                    LogUtil.dd("电话", e.toString());
                                }
                                break;
                            case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                                try {
                                    type = "home";
                                    if (strPhoneNumber.equals("") || strPhoneNumber != null) {
                                        contactInfo.phone = strPhoneNumber;
                                        contactInfo.name = name + "@" + strPhoneNumber;
                                        LogUtil.d("电话：", strPhoneNumber + "  name   " + name + "  type  " + type);
                                        info.add(contactInfo);
                                        result.add(contactInfo);
                                    }
                                }catch (Exception e){
                                    LogUtil.dd("电话", e.toString());
                                }
                                break;
                            case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                                try {
                                    type = "mobile";
                                    if (strPhoneNumber.equals("") || strPhoneNumber != null) {
                                        contactInfo.phone = strPhoneNumber;
                                        // Mobile is the only case whose name is not suffixed with
                                        // the number.
                                        contactInfo.name = name;
                                        LogUtil.dd("电话",strPhoneNumber + "  name   " + name + "  type  " + type);
                                        info.add(contactInfo);
                                        result.add(contactInfo);
                                    }
                                }catch (Exception e){
                                    LogUtil.dd("电话", e.toString());
                                }
                                break;
                            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                                try {
                                    type = "work";
                                    if (strPhoneNumber.equals("") || strPhoneNumber != null) {
                                        contactInfo.phone = strPhoneNumber;
                                        contactInfo.name = name + "@" + strPhoneNumber;
                                        LogUtil.dd("电话", strPhoneNumber + "  name   " + name + "  type  " + type);
                                        info.add(contactInfo);
                                        result.add(contactInfo);
                                    }
                                }catch (Exception e){
                                    LogUtil.dd("电话", e.toString());
                                }
                                break;
                            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
                                try {
                                    type = "faxwork";
                                    if (strPhoneNumber.equals("") || strPhoneNumber != null) {
                                        contactInfo.phone = strPhoneNumber;
                                        contactInfo.name = name + "@" + strPhoneNumber;
                                        LogUtil.dd("电话", strPhoneNumber + "  name   " + name + "  type  " + type);
                                        info.add(contactInfo);
                                        result.add(contactInfo);
                                    }
                                }catch (Exception e){
                                    LogUtil.dd("电话", e.toString());
                                }
                                break;
                            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:
                                try {
                                    type = "eaxhome";
                                    if (strPhoneNumber.equals("") || strPhoneNumber != null) {
                                        contactInfo.phone = strPhoneNumber;
                                        contactInfo.name = name + "@" + strPhoneNumber;
                                        LogUtil.dd("电话", strPhoneNumber + "  name   " + name + "  type  " + type);
                                        info.add(contactInfo);
                                        result.add(contactInfo);
                                    }
                                }catch (Exception e){
                                    LogUtil.dd("电话", e.toString());
                                }
                                break;
                            case ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM:
                                try {
                                    if (strPhoneNumber.equals("") || strPhoneNumber != null) {
                                        contactInfo.phone = strPhoneNumber;
                                        contactInfo.name = name + "@" + strPhoneNumber;
                                        LogUtil.dd("电话", strPhoneNumber);
                                        // There is no result.add here, so custom-type numbers are
                                        // left out of the returned list.
                                        info.add(contactInfo);
                                    }
                                }catch (Exception e){
                                    LogUtil.dd("电话", e.toString());
                                }
                                break;
                            case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER:
                                try {
                                    // TYPE_OTHER rows are logged with the label home.
                                    type = "home";
                                    if (strPhoneNumber.equals("") || strPhoneNumber != null) {
                                        contactInfo.phone = strPhoneNumber;
                                        contactInfo.name = name + "@" + strPhoneNumber;
                                        LogUtil.dd("电话", strPhoneNumber + "  name   " + name + "  type  " + type);
                                        info.add(contactInfo);
                                        result.add(contactInfo);
                                    }
                                }catch (Exception e){
                                    LogUtil.dd("电话", e.toString());
                                }
                                break;
                            case ContactsContract.CommonDataKinds.Phone.TYPE_PAGER:
                                try {
                                    if (strPhoneNumber.equals("") || strPhoneNumber != null) {
                                        contactInfo.phone = strPhoneNumber;
                                        contactInfo.name = name + "@" + strPhoneNumber;
                                        LogUtil.dd("电话", strPhoneNumber);
                                        // Like the custom case, pager numbers are added only to
                                        // info and not to result.
                                        info.add(contactInfo);
                                    }
                                }catch (Exception e){
                                    LogUtil.dd("电话", e.toString());
                                }
                                break;
                            // Types not listed, such as work mobile or assistant, create no entry.
                            default:
                                break;
                        }
                    }

                    pCur.close();
                    // result spans all contacts, so this logs the running total so far, not the
                    // count for this contact.
                    LogUtil.dd("电话"," iner通讯录 数量："+result.size());

                }

            }

            // Debug dump of every collected name and number before the list is returned.
            for (int i=0;i<result.size();i++){
                LogUtil.dd("电话list",result.get(i).name+ " --- number  "+result.get(i).phone);
            }
            LogUtil.dd("电话list"," list 通讯录 数量："+result.size());

        }

        cur.close();

        return result;

    }



    /**
     * Reads only the first row of the given URI and returns {display name, number} taken from the
     * phone data columns. Returns null when the query yields no cursor or no rows, so callers must
     * check for null before indexing.
     */
    public static String[] getAllPhoneContacts(Context context, Uri uri) {
        String[] contact = new String[2];
        ContentResolver resolver = context.getContentResolver();
        Cursor phoneCursor = resolver.query(uri, null, null, null, null);

        if (phoneCursor != null && phoneCursor.moveToFirst()) {
            contact[0] = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            contact[1] = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            Log.i("contacts", contact[0]);
            Log.i("contactsUsername", contact[1]);
            phoneCursor.close();
            return contact;

        } else {
            return null;
        }
    }

    /**
     * Deletes every character that is not an ASCII digit, e.g. +1 (555) 010-2000 becomes
     * 15550102000. A string with no digits becomes empty.
     */
    public static String formatPhoneNum(String phoneNum) {
        String regEx = "[^0-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(phoneNum);
        return m.replaceAll("");
    }

}
