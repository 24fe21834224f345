/*
 * Shows the phone's contacts in a list and returns the tapped one to the caller. onCreate shows a
 * loading dialog and posts a ContactLoadRunnable one second later; loadContacts walks the contacts
 * provider, builds one Contact per contact id from its data rows, fills the static list and
 * attaches the adapter. Tapping a row puts that Contact in the result intent under "contact" with
 * RESULT_OK and finishes.
 */
package com.daldetec.loan.ui;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daldetec.loan.R;
import com.daldetec.loan.model.Contact;

import java.util.ArrayList;

public class ContactPickerActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
    private ListView listView;

    private ProgressDialog progressDialog;

    /**
     * Static, so it is shared across instances of this screen; each open loads it again.
     */
    private static ArrayList<Contact> contacts;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ppd_activity_contact);
        listView = (ListView)findViewById(R.id.list_view);
        initTitleBar();

        // The list is created empty and loaded again on every open, so it shows the current
        // contacts.
        contacts = new ArrayList<Contact>();

        // The dialog can be cancelled with back but not by touching outside it.
        progressDialog = new ProgressDialog(this, R.style.ppd_loading_dialog);
        progressDialog.setMessage("加载中...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        progressDialog.show();

        // The Handler is bound to the main thread's looper, so the runnable runs on the UI thread
        // after 1000 ms.
        Handler handler = new Handler();
        handler.postDelayed(new ContactLoadRunnable(this), 1000);
    }

    @Override
    protected String getPageTitle()
    {
        return "选择联系人";
    }

    /**
     * 加载手机联系人
     */
    final void loadContacts()
    {
        // One query lists contact ids ordered by sort_key, then one more query per contact reads
        // its data rows, all on the calling thread.
        ContentResolver resolver = getContentResolver();
        Cursor cursor = resolver.query(Uri.parse("content://com.android.contacts/contacts"),
            new String[]{"_id"}, null, null, "sort_key asc");

        // With no cursor the dialog is closed and no adapter is attached, so the list stays empty.
        if (cursor == null)
        {
            if (progressDialog != null)
            {
                progressDialog.dismiss();
            }
            return;
        }

        // Drops entries from any earlier load before this pass refills the list.
        contacts.clear();
        while (cursor.moveToNext())
        {
            Contact contact = new Contact();
            StringBuilder otherNumbers = new StringBuilder();

            int contactId = cursor.getInt(0);
            Uri dataUri = Uri.parse("content://com.android.contacts/" + "contacts/" + contactId + "/data");
            // Each data row's mimetype column says what kind of value its data1 column holds.
            Cursor dataCursor = resolver.query(dataUri, null, null, null, null);

            while (dataCursor.moveToNext())
            {
                String data = dataCursor.getString(dataCursor.getColumnIndex("data1"));

                if (dataCursor.getString(dataCursor.getColumnIndex("mimetype"))
                    .equals("vnd.android.cursor.item/name"))
                {
                    // If a contact has several name rows, the last one read wins.
                    contact.setName(data);
                }
                else if (dataCursor.getString(dataCursor.getColumnIndex("mimetype"))
                    .equals("vnd.android.cursor.item/phone_v2"))
                {
                    // Numbers fill the first empty of three slots; once all three are set each
                    // further number overwrites the third, so numbers A, B, C, D end as A, B and
                    // D.
                    if (TextUtils.isEmpty(contact.getNumber()))
                    {
                        contact.setNumber(data);
                    }
                    else if (TextUtils.isEmpty(contact.getNumber2()))
                    {
                        contact.setNumber2(data);
                    }
                    else
                    {
                        contact.setNumber3(data);
                    }
                }
                else if (dataCursor.getString(dataCursor.getColumnIndex("mimetype"))
                    .equals("vnd.android.cursor.item/email_v2"))
                {
                    // Emails and postal addresses follow the same three-slot rule.
                    if (TextUtils.isEmpty(contact.getEmail()))
                    {
                        contact.setEmail(data);
                    }
                    else if (TextUtils.isEmpty(contact.getEmail2()))
                    {
                        contact.setEmail2(data);
                    }
                    else
                    {
                        contact.setEmail3(data);
                    }
                }
                else if (dataCursor.getString(dataCursor.getColumnIndex("mimetype"))
                    .equals("vnd.android.cursor.item/postal-address_v2"))
                {
                    if (TextUtils.isEmpty(contact.getAddress()))
                    {
                        contact.setAddress(data);
                    }
                    else if (TextUtils.isEmpty(contact.getAddress2()))
                    {
                        contact.setAddress2(data);
                    }
                    else
                    {
                        contact.setAddress3(data);
                    }
                }
                else if (dataCursor.getString(dataCursor.getColumnIndex("mimetype"))
                    .equals("vnd.android.cursor.item/organization"))
                {
                }
            }

            dataCursor.close();

            // Added even when no name or number row was found, so the list holds one entry per
            // contact id.
            contacts.add(contact);
        }
        cursor.close();

        // The adapter reads the static list directly, so it is attached only after the list is
        // complete.
        ContactAdapter adapter = new ContactAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
    }

    class ContactAdapter extends BaseAdapter
    {
        private Context context;

        public ContactAdapter(Context context)
        {
            this.context = context;
        }

        @Override
        public int getCount()
        {
            return contacts.size();
        }

        @Override
        public Object getItem(int position)
        {
            return contacts.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Every row reports id 0; onItemClick goes by position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            Contact contact = contacts.get(position);
            ContactViewHolder holder;

            // Rows are recycled: a new view and holder are made only when convertView is null,
            // otherwise the holder kept in its tag is reused.
            if (convertView == null)
            {
                holder = new ContactViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.ppd_contact_item, null);
                holder.nameView = (TextView)convertView.findViewById(R.id.contact_name);
                holder.numberView = (TextView)convertView.findViewById(R.id.contact_number);

                convertView.setTag(holder);
            }
            else
            {
                holder = (ContactViewHolder)convertView.getTag();
            }

            holder.nameView.setText(contact.getName());
            // Only the first number slot is shown.
            holder.numberView.setText(contact.getNumber());

            return convertView;
        }

        class ContactViewHolder
        {
            TextView nameView;

            TextView numberView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The list has no header views, so position indexes contacts directly.
        Contact contact = contacts.get(position);

        if (contact != null)
        {
            Intent intent = new Intent();
            intent.putExtra("contact", contact);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
