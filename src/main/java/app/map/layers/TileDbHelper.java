/*
 * Creates the local SQLite database with two tables. One holds tile rows (index, data, time, tile
 * id); the other holds located places (name, latitude, longitude, scale, time and a saved flag).
 * SQLiteOpenHelper calls onCreate the first time the database is opened, and that call builds both
 * tables.
 */
package app.map.layers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TileDbHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "arcgis.db";
    public static final String TAB_TILE = "map";
    public static final String TAB_LOCATE = "locate";
    public static final String id = "id";
    public static final String TILE_INDEX = "TILE_INDEX";
    public static final String TILE_DATA = "TILE_DATA";
    public static final String TILE_TIME = "TILE_TIME";

    public static final String TILE_ID = "TILE_ID";

    public static final String LOCATE_TILE_NAME = "TILE_NAME";
    public static final String LOCATE_TILE_LAT = "TILE_LAT";
    public static final String LOCATE_TILE_LNG = "TILE_LNG";
    public static final String LOCATE_TILE_SCALE = "TILE_SCALE";
    /**
     * Uses the same column name as TILE_TIME, so both tables carry a TILE_TIME column.
     */
    public static final String LOCATE_TILE_TIME = "TILE_TIME";
    public static final String LOCATE_IS_SAVED = "IS_SAVED";

    public static final int DATABASE_VERSION = 1;

    /**
     * The database file is not created here; it is opened or created on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    public TileDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With if not exists, each statement does nothing when the table is already present.
        // Because the id column uses autoincrement, no id value is handed out again after its row
        // is deleted.
        db.execSQL("create table if not exists " + TAB_TILE + "(" + id + " integer primary key autoincrement, " +
                TILE_INDEX + " TEXT, " + TILE_DATA + " TEXT, " + TILE_TIME + " TEXT, " +
                TILE_ID + " INTEGER)");
        db.execSQL("create table if not exists " + TAB_LOCATE + "(" + id + " integer primary key autoincrement, " +
                LOCATE_TILE_NAME + " TEXT, " + LOCATE_TILE_LAT + " TEXT, " + LOCATE_TILE_LNG + " TEXT, "
                + LOCATE_TILE_SCALE + " TEXT, " + LOCATE_TILE_TIME + " TEXT, " + LOCATE_IS_SAVED +
                " BOOLEAN)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
