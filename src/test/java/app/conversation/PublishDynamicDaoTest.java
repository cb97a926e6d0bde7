/*
 * Checks that a saved publish draft can be found again by its id, and that updateStatusByPublishId
 * changes only the row whose publish_id matches, leaving the other draft at status 0.
 */
package app.conversation;

import static org.junit.Assert.assertEquals;

import com.belvinex.shejiao.db.table.PublishDynamicTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PublishDynamicDaoTest {

    @Test
    public void aDraftIsFoundByIdAndItsStatusSetByPublishId() throws Exception {
        TestStore.openAs(10001);
        PublishDynamicTable draft = new PublishDynamicTable();
        draft.content = "周末去爬山";
        draft.publish_id = "pub-1";
        PublishDynamicDao.savePublishDynamic(draft);
        PublishDynamicTable other = new PublishDynamicTable();
        other.publish_id = "pub-2";
        PublishDynamicDao.savePublishDynamic(other);

        PublishDynamicDao.updateStatusByPublishId("pub-1", 2);

        // draft.id is read after saving, so the test relies on savePublishDynamic filling the
        // generated id into the object it was given.
        assertEquals("周末去爬山", PublishDynamicDao.findById(draft.id).content);
        assertEquals(2, PublishDynamicDao.findById(draft.id).status);
        assertEquals(0, PublishDynamicDao.findById(other.id).status);
    }
}
