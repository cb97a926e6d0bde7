/*
 * Stores contacts singly and in bulk, then reads them back by uid. findContact returns the row or
 * null, hasContact reports presence, and getAllContacts returns every saved row. contact() is
 * package-visible so other tests can seed profiles with it.
 */
package app.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belvinex.shejiao.db.table.IMContactTable;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactDbHelperTest {

    static IMContactTable contact(int uid, String nickname) {
        IMContactTable contact = new IMContactTable();
        contact.uid = uid;
        contact.nickname = nickname;
        return contact;
    }

    @Test
    public void savedProfilesAreFoundByUid() throws Exception {
        TestStore.openAs(10001);
        ContactDbHelper.saveContact(contact(20, "Ann"));
        // After this call three rows exist, for uids 20, 21 and 22.
        ContactDbHelper.saveContacts(Arrays.asList(contact(21, "Ben"), contact(22, "Cat")));

        assertEquals("Ben", ContactDbHelper.findContact(21).nickname);
        assertTrue(ContactDbHelper.hasContact(22));
        assertFalse(ContactDbHelper.hasContact(23));
        // An unknown uid gives null rather than throwing.
        assertNull(ContactDbHelper.findContact(23));
        // Single and bulk saves together make three rows.
        assertEquals(3, ContactDbHelper.getAllContacts().size());
    }
}
