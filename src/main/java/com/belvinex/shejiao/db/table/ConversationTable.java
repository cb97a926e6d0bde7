package com.belvinex.shejiao.db.table;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A conversation of the user user_id with the account to_account, as shown in the message list.
 */
@Entity
public class ConversationTable {
    @Id
    public long id;
    public int user_id;
    public int to_account;
    public String session_id;
    public String content;
    public int msg_type;
    public long msg_count;
    public long unread_count;
    public boolean isRecall;
    public boolean is_sticky;
    public long sticky_time;
    public long send_time;
    public String nickname;
    public String avatarUrl;

    public ConversationTable() {
    }
}
