/*
 * Posts the edited profile to /users/info/update and decodes the returned data into a UsersModel.
 */
package com.belvinex.shejiao.net;

import com.belvinex.shejiao.model.UsersModel;
import com.belvinex.shejiao.net.base.BaseRequest;

import okhttp3.Call;

/**
 * 保存资料：昵称、生日（毫秒）、新头像（Base64，可为空）与喜欢的电影、音乐（id 以逗号分隔）
 */
public class UpdateUsersInfoRequest extends BaseRequest<UsersModel> {

    public UpdateUsersInfoRequest() {
        super(UsersModel.class);
    }

    public Call request(String nickname, long birthday, String avatar, String movieIds, String musicIds) {
        // A null avatar leaves the picture field out entirely; birthday is a primitive long and is
        // always sent.
        return post("/users/info/update", "nickname", nickname, "birthday", birthday, "avatar", avatar,
                "movieIds", movieIds, "musicIds", musicIds);
    }
}
