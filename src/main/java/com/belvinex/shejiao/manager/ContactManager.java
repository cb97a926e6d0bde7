package com.belvinex.shejiao.manager;

import android.text.TextUtils;

import com.belvinex.shejiao.db.table.IMContactTable;
import com.belvinex.shejiao.eventbus.ConversationChangeEvent;
import com.belvinex.shejiao.net.ContactsRequest;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import app.conversation.ContactDbHelper;

/**
 * The profiles of chat partners: fetched from the server and kept in the contact table.
 */
public class ContactManager {
    private static ContactManager instance;

    public static synchronized ContactManager getInstance() {
        if (instance == null) {
            instance = new ContactManager();
        }
        return instance;
    }

    /**
     * Asks the server for these accounts' profiles and stores them. A profile already stored is
     * updated in place, so each uid keeps a single row.
     */
    public void requestContacts(List<Integer> uids) {
        new ContactsRequest() {
            @Override
            public void onPostExecute(List<IMContactTable> result) {
                if (result != null) {
                    for (IMContactTable contact : result) {
                        IMContactTable stored = ContactDbHelper.findContact(contact.uid);
                        if (stored != null) {
                            contact.id = stored.id;
                        }
                    }
                    ContactDbHelper.saveContacts(result);
                    // The conversation list reloads so the new names show; an account the server
                    // does not know adds nothing and asks for no reload.
                    if (!result.isEmpty()) {
                        EventBus.getDefault().post(new ConversationChangeEvent());
                    }
                }
            }
        }.request(TextUtils.join(",", uids));
    }
}
