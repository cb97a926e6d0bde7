package com.belvinex.shejiao.model;

import java.util.List;

/**
 * A user's home page: the profile and what they keep on it.
 */
public class UsersHomeModel {
    public UsersModel users;
    public List<LoveBooksModel> loveBooks;
    public List<LoveMusicModel> loveMusic;
    public List<LoveMovieModel> loveMovies;
    public List<GiftRecordModel> gifts;
}
