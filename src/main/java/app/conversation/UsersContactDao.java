/*
 * Keeps the signed-in user's contact list in ObjectBox, where fromUid holds the owner's uid and
 * toUid holds the contact's uid. Reads need a user with a nonzero uid and skip rows whose isDelete
 * flag is set, so a deleted contact stays stored with the flag on. FriendModel objects are copied
 * field by field into table rows, stamped with the owner's uid and saved with put, and both save
 * methods post a ContactsUpdateEvent on the default EventBus after writing. Exceptions are printed
 * and swallowed.
 */
package app.conversation;

import com.belvinex.shejiao.db.table.UsersContactTable;
import com.belvinex.shejiao.db.table.UsersContactTable_;
import com.belvinex.shejiao.eventbus.ContactsUpdateEvent;
import com.belvinex.shejiao.manager.UserManager;
import com.belvinex.shejiao.model.FriendModel;

import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import database.DatabaseManager;

import org.greenrobot.eventbus.EventBus;

public class UsersContactDao {

    /**
     * Returns the current user's non-deleted contact row for toUid. The result is null when no
     * such row exists, when no user is signed in, or when the query fails; findUnique throws if
     * more than one row matches, and the catch turns that into null as well.
     */
    public static UsersContactTable getContact(int toUid) {
        try {
            if (UserManager.getInstance().getUser() != null && UserManager.getInstance().getUser().uid != 0) {
                return DatabaseManager.getBoxStore()
                        .boxFor(UsersContactTable.class)
                        .query()
                        .equal(UsersContactTable_.fromUid, UserManager.getInstance().getUser().uid)
                        .equal(UsersContactTable_.isDelete, false)
                        .equal(UsersContactTable_.toUid, toUid)
                        .build()
                        .findUnique();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Counts only contacts that are not flagged deleted, so the result can be lower than the
     * number of stored rows.
     */
    public static long countContacts() {
        try {
            if (UserManager.getInstance().getUser() != null && UserManager.getInstance().getUser().uid != 0) {
                return DatabaseManager.getBoxStore()
                        .boxFor(UsersContactTable.class)
                        .query()
                        .equal(UsersContactTable_.fromUid, UserManager.getInstance().getUser().uid)
                        .equal(UsersContactTable_.isDelete, false)
                        .build()
                        .count();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Does a case-sensitive substring match on nickname, limited to the current user's non-deleted
     * contacts. It returns null rather than an empty list when no user is signed in or the query
     * fails.
     */
    public static List<UsersContactTable> searchContactsByNickname(String nickname) {
        try {
            if (UserManager.getInstance().getUser() != null && UserManager.getInstance().getUser().uid != 0) {
                return DatabaseManager.getBoxStore()
                        .boxFor(UsersContactTable.class)
                        .query()
                        .contains(UsersContactTable_.nickname, nickname, QueryBuilder.StringOrder.CASE_SENSITIVE)
                        .equal(UsersContactTable_.isDelete, false)
                        .equal(UsersContactTable_.fromUid, UserManager.getInstance().getUser().uid)
                        .build()
                        .find();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes one FriendModel as a contact of the current user. model.id becomes the row id passed
     * to put, so saving the same id again overwrites the same stored row.
     */
    public static void saveFriend(FriendModel model) {
        try {
            if (UserManager.getInstance().getUser() != null && UserManager.getInstance().getUser().uid != 0) {
                UsersContactTable usersContactTable = new UsersContactTable();
                usersContactTable.id = model.id;
                // fromUid comes from the signed-in user, not from the model, and this is what puts
                // the row in that user's query results.
                usersContactTable.fromUid = UserManager.getInstance().getUser().uid;
                usersContactTable.toUid = model.uid;
                usersContactTable.createTime = model.createTime;
                usersContactTable.remark = model.remark;
                usersContactTable.friendFrom = model.friendFrom;
                usersContactTable.isDelete = model.isDelete;
                usersContactTable.sex = model.sex;
                usersContactTable.nickname = model.nickname;
                usersContactTable.UType = model.UType;
                usersContactTable.avatarUrl = model.avatarUrl;
                usersContactTable.birthday = model.birthday;
                usersContactTable.signature = model.signature;
                // The event is posted only after put returns, so if put throws, the catch skips
                // the event.
                DatabaseManager.getBoxStore()
                        .boxFor(UsersContactTable.class)
                        .put(usersContactTable);
                // notify listeners that the contact list changed
                EventBus.getDefault().post(new ContactsUpdateEvent());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets isDelete to the given value on every contact row of the current user, including rows
     * already in that state, and writes them back in one put. No ContactsUpdateEvent is posted
     * here.
     */
    public static void setAllContactsDeleted(boolean isDelete) {
        try {
            if (UserManager.getInstance().getUser() != null
                    && UserManager.getInstance().getUser().uid != 0) {
                List<UsersContactTable> data = DatabaseManager.getBoxStore()
                        .boxFor(UsersContactTable.class)
                        .query()
                        .equal(UsersContactTable_.fromUid, UserManager.getInstance().getUser().uid)
                        .build()
                        .find();

                for (UsersContactTable tempData : data) {
                    tempData.isDelete = isDelete;
                }

                DatabaseManager.getBoxStore()
                        .boxFor(UsersContactTable.class)
                        .put(data);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Converts the list and saves it in one put. ContactsUpdateEvent is still posted when items is
     * null or empty, as long as a user is signed in, even though nothing is written in that case.
     */
    public static void saveFriends(List<FriendModel> items) {
        try {
            if (UserManager.getInstance().getUser() != null
                    && UserManager.getInstance().getUser().uid != 0) {
                if (items != null && items.size() > 0) {
                    List<UsersContactTable> data = new ArrayList<>();
                    for (FriendModel item : items) {
                        UsersContactTable usersContactTable = new UsersContactTable();
                        usersContactTable.id = item.id;
                        usersContactTable.fromUid = UserManager.getInstance().getUser().uid;
                        usersContactTable.toUid = item.uid;
                        usersContactTable.createTime = item.createTime;
                        usersContactTable.remark = item.remark;
                        usersContactTable.friendFrom = item.friendFrom;
                        usersContactTable.isDelete = item.isDelete;
                        usersContactTable.sex = item.sex;
                        usersContactTable.nickname = item.nickname;
                        usersContactTable.UType = item.UType;
                        usersContactTable.avatarUrl = item.avatarUrl;
                        usersContactTable.birthday = item.birthday;
                        usersContactTable.signature = item.signature;
                        data.add(usersContactTable);
                    }
                    DatabaseManager.getBoxStore()
                            .boxFor(UsersContactTable.class)
                            .put(data);
                }
                EventBus.getDefault().post(new ContactsUpdateEvent());

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
