/*
 * Stores published dynamic entries in ObjectBox and looks them up by local id or by the publish_id
 * string. updateStatusByPublishId loads the first match, changes its status and writes it back
 * through savePublishDynamic. Errors are printed and swallowed, so a lookup returns null and a
 * write does nothing when it fails.
 */
package app.conversation;

import com.belvinex.shejiao.db.table.PublishDynamicTable;
import com.belvinex.shejiao.db.table.PublishDynamicTable_;

import io.objectbox.query.QueryBuilder;

import database.DatabaseManager;

public class PublishDynamicDao {
    public static PublishDynamicTable findById(long id) {
        try {
            return DatabaseManager.getBoxStore().boxFor(PublishDynamicTable.class)
                    .query()
                    .equal(PublishDynamicTable_.id, id)
                    .build()
                    .findFirst();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void savePublishDynamic(PublishDynamicTable publishDynamic) {
        try {
            DatabaseManager.getBoxStore()
                    .boxFor(PublishDynamicTable.class)
                    .put(publishDynamic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches publish_id exactly and case-sensitively. When no row matches nothing is written, and
     * when several match only the first one found is updated.
     */
    public static void updateStatusByPublishId(String publishId, int status) {
        try {
            PublishDynamicTable data = DatabaseManager.getBoxStore().boxFor(PublishDynamicTable.class)
                    .query()
                    .equal(PublishDynamicTable_.publish_id, publishId, QueryBuilder.StringOrder.CASE_SENSITIVE)
                    .build()
                    .findFirst();
            if (data != null) {
                data.status = status;
                savePublishDynamic(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
