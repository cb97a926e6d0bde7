/*
 * Reads and writes contact rows in the ObjectBox store, opening the contact box from the shared
 * store on every call. Lookups match on the uid property. Each method catches its own exceptions
 * and prints the trace, so callers get null, false or a silent no-op instead of an error.
 */
package app.conversation;

import com.belvinex.shejiao.db.table.IMContactTable;
import com.belvinex.shejiao.db.table.IMContactTable_;

import java.util.List;

import database.DatabaseManager;

public class ContactDbHelper {

    /**
     * Returns every stored contact, unfiltered. If the query throws, it returns null rather than
     * an empty list.
     */
    public static List<IMContactTable> getAllContacts() {
        try {
            return DatabaseManager
                    .getBoxStore()
                    .boxFor(IMContactTable.class)
                    .query()
                    .build()
                    .find();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 在数据库中查找联系人
    public static IMContactTable findContact(int to_account) {
        try {
            return DatabaseManager
                    .getBoxStore()
                    .boxFor(IMContactTable.class)
                    .query()
                    .equal(IMContactTable_.uid, to_account)
                    .build()
                    .findUnique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 判断数据库中是否存在联系人
    public static boolean hasContact(long uid) {
        try {
            return DatabaseManager
                    .getBoxStore()
                    .boxFor(IMContactTable.class)
                    .query()
                    .equal(IMContactTable_.uid, uid)
                    .build()
                    .count() > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // 保存到数据库
    public static void saveContact(IMContactTable contactTable) {
        try {
            DatabaseManager
                    .getBoxStore()
                    .boxFor(IMContactTable.class)
                    .put(contactTable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 保存到数据库
    public static void saveContacts(List<IMContactTable> contacts) {
        try {
            DatabaseManager
                    .getBoxStore()
                    .boxFor(IMContactTable.class)
                    .put(contacts);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
