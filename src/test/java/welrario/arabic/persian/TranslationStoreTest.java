/*
 * Checks TranslationStore against the Robolectric application's database: inserting pairs, setting
 * the fav column, filtering by it and deleting rows. Each test opens the store writable before
 * writing. The rows helper flattens a cursor into one "text1|text2|tag1|tag2|fav;" entry per row
 * and closes it, so each cursor serves a single call.
 */
package welrario.arabic.persian;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TranslationStoreTest {
    final TranslationStore store = new TranslationStore(RuntimeEnvironment.getApplication());

    static String rows(Cursor cursor) {
        StringBuilder rows = new StringBuilder();
        while (cursor.moveToNext())
            rows.append(cursor.getString(1)).append('|').append(cursor.getString(2)).append('|').append(cursor.getString(3))
                    .append('|').append(cursor.getString(4)).append('|').append(cursor.getString(5)).append(';');
        cursor.close();
        return rows.toString();
    }

    @Test
    public void insertKeepsAStoredPairWithItsFavouriteAndListsAllRows() {
        store.openWritable();
        store.insert("a", "b", "fa-IR", "ar");
        store.insert("c", "d", "ar", "fa-IR");
        store.updateFavorite("a", "b", "fa-IR", "ar", "1");
        // Inserting the same texts again with swapped tags adds no row and keeps fav: the expected
        // list holds a|b once with its first tags and fav 1, and c|d with the default 0.
        store.insert("a", "b", "ar", "fa-IR");
        store.openReadable();
        assertEquals("a|b|fa-IR|ar|1;c|d|ar|fa-IR|0;", rows(store.getAll()));
        store.close();
    }

    @Test
    public void updateFavoriteMatchesBothTextsAndTagsAndGetFavoritesFiltersByIt() {
        store.openWritable();
        store.insert("a", "b", "fa-IR", "ar");
        store.insert("c", "d", "fa-IR", "ar");
        // The tags are swapped against the stored row here, and the next call mixes texts from two
        // rows; neither matches, so no row becomes a favourite.
        store.updateFavorite("a", "b", "ar", "fa-IR", "1");
        store.updateFavorite("a", "d", "fa-IR", "ar", "1");
        assertEquals("", rows(store.getFavorites("1")));
        store.updateFavorite("c", "d", "fa-IR", "ar", "1");
        assertEquals("c|d|fa-IR|ar|1;", rows(store.getFavorites("1")));
        // getFavorites takes the flag as a string, so "0" lists the rows that are not favourites.
        assertEquals("a|b|fa-IR|ar|0;", rows(store.getFavorites("0")));
    }

    @Test
    public void deleteByIdRemovesOneRowAndClearAllTheRest() {
        store.openWritable();
        long id = store.insert("a", "b", "fa-IR", "ar");
        store.insert("c", "d", "fa-IR", "ar");
        store.insert("e", "f", "fa-IR", "ar");
        // insert returns the new row's id as a long and deleteById takes an int, hence the cast.
        store.deleteById((int) id);
        assertEquals("c|d|fa-IR|ar|0;e|f|fa-IR|ar|0;", rows(store.getAll()));
        // After clearAll, getAll yields no rows and rows returns an empty string.
        store.clearAll();
        assertEquals("", rows(store.getAll()));
    }
}
