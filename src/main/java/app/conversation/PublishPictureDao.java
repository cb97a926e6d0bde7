/*
 * Queries and saves pictures that belong to a published dynamic and are linked to it by the
 * dynamicId column. Pictures can be listed for one dynamic, found by their pathMd5 string, or
 * counted by status within one dynamic. Every failure is printed and mapped to null, zero or a
 * no-op, so a null list means an error and an empty list means the dynamic has no pictures.
 */
package app.conversation;

import com.belvinex.shejiao.db.table.PublishDynamicPictureTable;
import com.belvinex.shejiao.db.table.PublishDynamicPictureTable_;

import io.objectbox.query.QueryBuilder;

import java.util.List;

import database.DatabaseManager;

public class PublishPictureDao {
    public static List<PublishDynamicPictureTable> findPicturesByDynamicId(long dynamicId) {
        try {
            return DatabaseManager.getBoxStore().boxFor(PublishDynamicPictureTable.class)
                    .query()
                    .equal(PublishDynamicPictureTable_.dynamicId, dynamicId)
                    .build()
                    .find();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static PublishDynamicPictureTable findPictureByPathMd5(String pathMd5) {
        try {
            return DatabaseManager.getBoxStore().boxFor(PublishDynamicPictureTable.class)
                    .query()
                    .equal(PublishDynamicPictureTable_.pathMd5, pathMd5, QueryBuilder.StringOrder.CASE_SENSITIVE)
                    .build()
                    .findFirst();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Both equal conditions must hold, so only pictures of the given dynamic that have exactly
     * that status are counted; 0 comes back on an error as well as when nothing matches.
     */
    public static long countByStatusAndDynamicId(int status, long dynamicId) {
        try {
            return DatabaseManager.getBoxStore().boxFor(PublishDynamicPictureTable.class)
                    .query()
                    .equal(PublishDynamicPictureTable_.status, status)
                    .equal(PublishDynamicPictureTable_.dynamicId, dynamicId)
                    .build()
                    .count();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static void savePicture(PublishDynamicPictureTable item) {
        try {
            DatabaseManager.getBoxStore()
                    .boxFor(PublishDynamicPictureTable.class)
                    .put(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
