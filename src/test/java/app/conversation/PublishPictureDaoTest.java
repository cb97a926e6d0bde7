/*
 * Checks how PublishPictureDao links pictures to a publish draft through the picture's dynamic
 * relation. Pictures are saved against one of two drafts, then looked up by draft id and by
 * pathMd5, and counted per upload status within a draft. The picture saved for the other draft
 * shows that lookups and counts stay within the requested draft.
 */
package app.conversation;

import static org.junit.Assert.assertEquals;

import com.belvinex.shejiao.db.table.PublishDynamicPictureTable;
import com.belvinex.shejiao.db.table.PublishDynamicTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PublishPictureDaoTest {

    /**
     * Attaches the picture to its draft with setTarget and saves it at once. Nothing is returned,
     * so the test reads pictures back only through the DAO.
     */
    private static void picture(PublishDynamicTable draft, String pathMd5, int status) {
        PublishDynamicPictureTable picture = new PublishDynamicPictureTable();
        picture.pathMd5 = pathMd5;
        picture.status = status;
        picture.dynamic.setTarget(draft);
        PublishPictureDao.savePicture(picture);
    }

    @Test
    public void aDraftsPicturesAreFoundAndCountedByUploadStatus() throws Exception {
        TestStore.openAs(10001);
        PublishDynamicTable draft = new PublishDynamicTable();
        PublishDynamicDao.savePublishDynamic(draft);
        PublishDynamicTable other = new PublishDynamicTable();
        PublishDynamicDao.savePublishDynamic(other);
        picture(draft, "a1", 0);
        picture(draft, "b2", 1);
        picture(other, "c3", 0);

        assertEquals(2, PublishPictureDao.findPicturesByDynamicId(draft.id).size());
        assertEquals(draft.id, PublishPictureDao.findPictureByPathMd5("b2").dynamic.getTargetId());
        // The draft has a1 at status 0 and b2 at status 1. c3, also at status 0, belongs to the
        // other draft and is not counted, so each count is 1.
        assertEquals(1, PublishPictureDao.countByStatusAndDynamicId(0, draft.id));
        assertEquals(1, PublishPictureDao.countByStatusAndDynamicId(1, draft.id));
    }
}
