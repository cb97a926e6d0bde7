/*
 * Keeps the local copy of the logged-in user's follow list. FollowModel objects become FollowTable
 * rows with from_uid set to the current uid, are stored in ObjectBox, and are read back by count,
 * nickname search and single-target checks. Every method first requires a logged-in user with a
 * non-zero uid and otherwise does nothing or returns a default. Both save methods post a
 * ContactsChangedEvent on the default EventBus so contact listeners can reload. Exceptions are
 * printed and swallowed.
 */
package app.conversation;

import com.belvinex.shejiao.db.table.FollowTable;
import com.belvinex.shejiao.db.table.FollowTable_;
import com.belvinex.shejiao.eventbus.ContactsChangedEvent;
import com.belvinex.shejiao.manager.UserManager;
import com.belvinex.shejiao.model.FollowModel;

import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import database.DatabaseManager;

import org.greenrobot.eventbus.EventBus;

public class FollowDao {
    /**
     * Returns the single row from the current user to tuid, whether or not isFollow is set. More
     * than one match makes findUnique throw, which is caught and yields null.
     */
    private static FollowTable getFollow(int tuid) {
        try {
            if (UserManager.getInstance().getUser() != null && UserManager.getInstance().getUser().uid != 0) {
                QueryBuilder<FollowTable> queryBuilder = DatabaseManager.getBoxStore().boxFor(FollowTable.class).query();
                return queryBuilder
                        .equal(FollowTable_.from_uid, UserManager.getInstance().getUser().uid)
                        .equal(FollowTable_.to_uid, tuid)
                        .build()
                        .findUnique();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Counts only rows with isFollow true, so stored rows for unfollowed users are excluded.
     * Returns 0 when no user is logged in or the query fails.
     */
    public static long countFollowing() {
        try {
            if (UserManager.getInstance().getUser() != null && UserManager.getInstance().getUser().uid != 0) {
                QueryBuilder<FollowTable> queryBuilder = DatabaseManager.getBoxStore().boxFor(FollowTable.class).query();
                return queryBuilder
                        .equal(FollowTable_.from_uid, UserManager.getInstance().getUser().uid)
                        .equal(FollowTable_.isFollow, true)
                        .build()
                        .count();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return 0L;
    }

    /**
     * The nickname match is a case-sensitive substring test, so "ann" does not match "Anna".
     * Returns null rather than an empty list when no user is logged in or on error, so callers
     * must check for null.
     */
    public static List<FollowTable> searchFollows(String nickname) {
        try {
            if (UserManager.getInstance().getUser() != null && UserManager.getInstance().getUser().uid != 0) {
                QueryBuilder<FollowTable> queryBuilder = DatabaseManager.getBoxStore().boxFor(FollowTable.class).query();
                return queryBuilder
                        .contains(FollowTable_.nickname, nickname, QueryBuilder.StringOrder.CASE_SENSITIVE)
                        .equal(FollowTable_.isFollow, true)
                        .equal(FollowTable_.from_uid, UserManager.getInstance().getUser().uid)
                        .build()
                        .find();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A missing row and a row with isFollow false both give false.
     */
    public static boolean isFollowing(int tuid) {
        try {
            if (UserManager.getInstance().getUser() != null && UserManager.getInstance().getUser().uid != 0) {
                FollowTable table = getFollow(tuid);
                if(table != null) return table.isFollow;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void saveFollows(List<FollowModel> list) {
        try {
            if (UserManager.getInstance().getUser() != null && UserManager.getInstance().getUser().uid != 0) {
                // A null or empty list skips the write but still reaches the event post below.
                if(list != null && list.size() > 0) {
                    List<FollowTable> tables = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        FollowModel model = list.get(i);
                        FollowTable table = new FollowTable();
                        // Copying the model's id makes put update the stored row with that id, or
                        // insert a new row when the id is 0.
                        table.id = model.id;
                        // from_uid comes from the current session, not the model, so each row
                        // belongs to whoever is logged in at save time.
                        table.from_uid = UserManager.getInstance().getUser().uid;
                        table.to_uid = model.uid;
                        table.createTime = model.createTime;
                        table.isFollow = model.isFollow;
                        table.sex = model.sex;
                        table.nickname = model.nickname;
                        table.UType = model.UType;
                        table.avatarUrl = model.avatarUrl;
                        table.birthday = model.birthday;
                        table.signature = model.signature;
                        table.loginTime = model.loginTime;
                        tables.add(table);
                    }

                    DatabaseManager.getBoxStore().boxFor(FollowTable.class).put(tables);
                }

                // Posted whenever a user is logged in, even when nothing was saved.
                EventBus.getDefault().post(new ContactsChangedEvent());
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same mapping as saveFollows for one model. A null model throws on the first field
     * access; the exception is caught, so nothing is saved and no event is posted.
     */
    public static void saveFollow(FollowModel model) {
        try {
            if (UserManager.getInstance().getUser() != null && UserManager.getInstance().getUser().uid != 0) {
                FollowTable table = new FollowTable();
                table.id = model.id;
                table.from_uid = UserManager.getInstance().getUser().uid;
                table.to_uid = model.uid;
                table.createTime = model.createTime;
                table.isFollow = model.isFollow;
                table.sex = model.sex;
                table.nickname = model.nickname;
                table.UType = model.UType;
                table.avatarUrl = model.avatarUrl;
                table.birthday = model.birthday;
                table.signature = model.signature;
                table.loginTime = model.loginTime;

                DatabaseManager.getBoxStore().boxFor(FollowTable.class).put(table);

                // Reached only if the put did not throw.
                EventBus.getDefault().post(new ContactsChangedEvent());
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
