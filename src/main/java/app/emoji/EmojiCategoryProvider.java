package app.emoji;

import OooO0OO.o0000O0_2;

import com.vanniktech.emoji.EmojiProvider;
import com.vanniktech.emoji.ios.category.OooO00o_2;
import com.vanniktech.emoji.ios.category.OooOO0_2;
import com.vanniktech.emoji.ios.category.OooOOO_2;
import com.vanniktech.emoji.ios.category.OooOo00_2;
import com.vanniktech.emoji.ios.category.Oooo000_2;
import com.vanniktech.emoji.ios.category.o00Oo0_2;
import com.vanniktech.emoji.ios.category.o0OoOo0_2;

import o0O0ooO.OooO0OO_2;

/**
 * Supplies the emoji picker's categories; the array order is the order they are offered in.
 */
public class EmojiCategoryProvider implements EmojiProvider {
    @o0000O0_2
    @Override
    public OooO0OO_2[] getCategories() {
        // A new array and new category objects are built on every call.
        return new OooO0OO_2[]{
                new Oooo000_2(),
                new com.vanniktech.emoji.ios.category.OooO0OO_2(),
                new OooOOO_2(),
                new OooO00o_2(),
                new o00Oo0_2(),
                new OooOo00_2(),
                new o0OoOo0_2(),
                new OooOO0_2()
        };
    }
}
