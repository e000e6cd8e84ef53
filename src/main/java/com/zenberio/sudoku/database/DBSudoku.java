/*
 * Persists one Sudoku game in SQLite across four tables. PUZZLE holds the given value, entered
 * value and color for each of the 81 cells. MARK holds nine pencil-mark slots per cell, and TIME
 * holds a single elapsed-time row. RECORD has one row per difficulty, with a finish count and a
 * status flag for the selected one. insert seeds every row once, update methods change rows by
 * coordinate or id, and query methods fill the public arrays and fields or return single values.
 * Each update and query method opens the writable database and closes it at the end, so no
 * connection is held between calls.
 */
package com.zenberio.sudoku.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBSudoku extends SQLiteOpenHelper {

    private static final String TAG = "DBSudoku";

    private static final String DATABASE_NAME = "Sudoku.db";
    /**
     * Raising this version runs onUpgrade, which drops every table and so all saved progress.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_PUZZLE = "PUZZLE";
    private static final String TABLE_MARK = "MARK";
    private static final String TABLE_TIME = "TIME";
    private static final String TABLE_RECORD = "RECORD";

    private SQLiteDatabase sqlDB;

    /**
     * Arrays are indexed [x][y] with x and y from 1 to 9, leaving index 0 unused. mark adds a
     * third index, the mark digit z from 1 to 9.
     */
    public int[][] question = new int[10][10];
    public int[][] puzzle = new int[10][10];
    public int[][][] mark = new int[10][10][10];
    public int[][] colorTiles = new int[10][10];

    /**
     * Indexed by mark digit 1 to 9 and filled for a single cell by queryUsedsMark.
     */
    public int[] usedsMark = new int[10];

    private boolean ansSuccess;

    public int timeCount;

    public DBSudoku(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column positions are id 0, X 1, Y 2, question_values 3, puzzle_values 4, colors 5.
        // queryValues reads by these positions, so reordering columns breaks it.
        db.execSQL("Create table " + TABLE_PUZZLE + "( id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "X NUMERIC, Y NUMERIC, question_values NUMERIC, puzzle_values NUMERIC, colors TEXT);");
        // Positions are idMARK 0, mark_X 1, mark_Y 2, mark_Z 3, mark_values 4. The mark queries
        // read by position.
        db.execSQL("Create table " + TABLE_MARK + "( idMARK INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "mark_X NUMERIC, mark_Y NUMERIC, mark_Z NUMERIC, mark_values NUMERIC);");
        db.execSQL("Create table " + TABLE_TIME + "( idTimeUse INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "timeCount NUMERIC );");
        // Positions are idRecord 0, nameChoice 1, numFinish 2, status 3. queryNumFinish reads
        // position 2.
        db.execSQL("Create table " + TABLE_RECORD + "( idRecord INTEGER PRIMARY KEY AUTOINCREMENT," +
                "nameChoice TEXT , numFinish NUMERIC, status NUMERIC );");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Recreated tables start empty, so insert has to run again before the update and query
        // methods find rows.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PUZZLE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MARK);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TIME);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECORD);

        onCreate(db);
        // The added column lands after colors at position 6, so the positions 3 to 5 read by
        // queryValues stay the same.
        db.execSQL("ALTER TABLE " + TABLE_PUZZLE + " ADD TIME TEXT");
    }

    /**
     * Seeds 3 RECORD rows, 1 TIME row, 729 MARK rows (9 per cell) and 81 PUZZLE rows. There is no
     * existence check, so running it again adds a second copy of every row.
     */
    public void insert() {
        sqlDB = getWritableDatabase();
        // In a fresh table AUTOINCREMENT gives these rows ids 1, 2 and 3, and those ids are the
        // choice numbers used by updateChoice and queryValuesChoice. Easy starts selected.
        sqlDB.execSQL("INSERT INTO " + TABLE_RECORD + "(nameChoice,numFinish,status) " + "VALUES('Easy',0,1);");
        sqlDB.execSQL("INSERT INTO " + TABLE_RECORD + "(nameChoice,numFinish,status) " + "VALUES('Midium',0,0);");
        sqlDB.execSQL("INSERT INTO " + TABLE_RECORD + "(nameChoice,numFinish,status) " + "VALUES('Hard',0,0);");
        sqlDB.execSQL("INSERT INTO " + TABLE_TIME + "(timeCount) " + "VALUES(0);");

        // x is the outer loop, so PUZZLE rows go in row-major order: (1,1) to (1,9), then (2,1).
        // queryValues depends on this order.
        for (int x = 1; x <= 9; x++) {
            for (int y = 1; y <= 9; y++) {
                for (int z = 1; z <= 9; z++) {
                    sqlDB.execSQL("INSERT INTO " + TABLE_MARK + "(mark_X, mark_Y, mark_Z ,mark_values) " +
                            "VALUES(" + x + ", " + y + ", " + z + ",0 );");
                }
                sqlDB.execSQL("INSERT INTO " + TABLE_PUZZLE + "(X, Y, question_values ,puzzle_values,colors) " +
                        "VALUES(" + x + ", " + y + ", 0,0,0 );");
            }
        }
        sqlDB.close();
    }

    /**
     * colors is an int and is written unquoted into the TEXT column colors.
     */
    public void updateQuestion(int x, int y, int valuesQuestion, int valuesPuzzle, int colors) {
        sqlDB = getWritableDatabase();
        // Matches exactly one seeded cell by coordinates and sets both the given and the entered
        // value.
        sqlDB.execSQL("UPDATE " + TABLE_PUZZLE + " SET question_values = " + valuesQuestion + ", puzzle_values = " + valuesPuzzle + ", colors = " + colors + "  WHERE X = " + x + " AND Y = " + y + ";");
        sqlDB.close();
    }

    public void updateAns(int x, int y, int values, int colors) {
        sqlDB = getWritableDatabase();
        // Changes only the entered value and color, leaving question_values as set.
        sqlDB.execSQL("UPDATE " + TABLE_PUZZLE + " SET puzzle_values = " + values + ", colors = " + colors + "  WHERE X = " + x + " AND Y = " + y + ";");
        sqlDB.close();
    }

    public void updateMark(int x, int y, int valueMark) {
        sqlDB = getWritableDatabase();
        // valueMark is both the stored value and the slot z, so mark 5 writes 5 into slot z=5. Any
        // nonzero value counts as set. SQL identifiers ignore case, so MARK_VALUES matches
        // mark_values.
        sqlDB.execSQL("UPDATE " + TABLE_MARK + " SET MARK_VALUES = " + valueMark +
                "  WHERE MARK_X = " + x + " AND MARK_Y = " + y + " AND MARK_Z = " + valueMark + ";");
        sqlDB.close();
    }

    public void updateDeleteMark(int x, int y, int z) {
        sqlDB = getWritableDatabase();
        // Writing 0 clears the slot, and queryValuesMark skips zero slots.
        sqlDB.execSQL("UPDATE " + TABLE_MARK + " SET mark_values = " + 0 +
                "  WHERE mark_X = " + x + " AND mark_Y = " + y + " AND mark_Z = " + z + ";");
        sqlDB.close();
    }

    public void updateTime(int timeCount) {
        sqlDB = getWritableDatabase();
        // WHERE 1 = 1 updates every row of TIME, which holds only the single seeded row.
        sqlDB.execSQL("UPDATE " + TABLE_TIME + " SET  timeCount = " + timeCount +
                "  WHERE 1 = 1 ;");
        sqlDB.close();
    }

    public void clearTable() {
        sqlDB = getWritableDatabase();
        // Resets time and all marks but leaves PUZZLE and RECORD untouched.
        sqlDB.execSQL("UPDATE " + TABLE_TIME + " SET  timeCount = 0 " +
                "WHERE  timeCount != " + 0 + " ;");
        sqlDB.execSQL("UPDATE " + TABLE_MARK + " SET MARK_VALUES = 0 " +
                "WHERE MARK_VALUES != " + 0 + " ;");
        sqlDB.close();
    }

    public void updateChoice(int choice) {
        sqlDB = getWritableDatabase();
        // Together the two statements leave the chosen id as the only row with status 1. Example:
        // choice 2 sets row 2 to 1 and rows 1 and 3 to 0. An id with no row sets all three to 0.
        sqlDB.execSQL("UPDATE " + TABLE_RECORD + " SET  status = 1 " +
                " WHERE idRecord = " + choice + ";");
        sqlDB.execSQL("UPDATE " + TABLE_RECORD + " SET  status = 0 " +
                " WHERE idRecord != " + choice + ";");
        sqlDB.close();
    }

    public void updateNumFinish(int choice) {
        sqlDB = getWritableDatabase();
        // Adds one to the finish count of the row whose id equals choice.
        sqlDB.execSQL("UPDATE " + TABLE_RECORD + " SET  numFinish = numFinish + 1 " +
                " WHERE idRecord = " + choice + ";");
        sqlDB.close();
    }

    public void queryValues() {
        sqlDB = getWritableDatabase();
        Cursor result = null;
        try {
            // There is no ORDER BY, so the loop below assumes rows come back in insertion order.
            result = sqlDB.rawQuery("SELECT * FROM " + TABLE_PUZZLE + " WHERE 1 = 1", null);

            if (result.getCount() > 0) {
                // rows were inserted row by row, 9 cells per row
                int xQ = 1, yQ = 1;
                while (result.moveToNext()) {
                    question[xQ][yQ] = result.getInt(3);
                    puzzle[xQ][yQ] = result.getInt(4);
                    colorTiles[xQ][yQ] = result.getInt(5);
                    // y runs 1 to 9 and then wraps to 1 while x advances, so the read after (1,9)
                    // goes to (2,1). Past 81 rows, xQ reaches 10, the array write throws, and the
                    // catch ends the read.
                    if (yQ < 9) {
                        yQ++;
                    } else {
                        yQ = 1;
                        xQ++;
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            if (result != null) {
                result.close();
            }
            // Closing in finally releases the cursor and database even when the loop throws.
            sqlDB.close();
        }
    }

    /**
     * Returns true once any cell has a nonzero entered value. If the query throws, statusCreate
     * stays null and unboxing it on return throws NullPointerException.
     */
    public boolean queryStatusCreate() {
        Boolean statusCreate = null;
        sqlDB = getWritableDatabase();
        try {
            Cursor result = sqlDB.rawQuery("SELECT * FROM " + TABLE_PUZZLE + " WHERE puzzle_values != 0", null);

            if (result.getCount() > 0) {
                statusCreate = true;
            } else {
                statusCreate = false;
            }
            result.close();
        } catch (Exception e) {
        } finally {
            sqlDB.close();
        }
        return statusCreate;
    }

    public void queryValuesMark() {
        sqlDB = getWritableDatabase();
        try {
            // Only nonzero slots are read, so a slot cleared in the database keeps any older value
            // in mark from an earlier call.
            Cursor result = sqlDB.rawQuery("SELECT * FROM " + TABLE_MARK + " WHERE mark_values != 0 ", null);

            if (result.getCount() > 0) {
                while (result.moveToNext()) {
                    // Coordinates come from the columns rather than row order, so this read does
                    // not depend on the order rows are returned.
                    int xM = result.getInt(1);
                    int yM = result.getInt(2);
                    int zM = result.getInt(3);
                    mark[xM][yM][zM] = result.getInt(4);
                }
            }
            result.close();
        } catch (Exception e) {
        } finally {
            sqlDB.close();
        }
    }

    public void queryUsedsMark(int indexX, int indexY) {
        sqlDB = getWritableDatabase();
        try {
            // Reads all nine slots of one cell, zeros included, so usedsMark[1..9] is fully
            // overwritten for that cell.
            Cursor result = sqlDB.rawQuery("SELECT * FROM " + TABLE_MARK + " WHERE mark_X = " + indexX + " AND mark_Y = " + indexY, null);

            if (result.getCount() > 0) {
                while (result.moveToNext()) {
                    int zU = result.getInt(3);
                    usedsMark[zU] = result.getInt(4);
                }
            }
            result.close();
        } catch (Exception e) {
        } finally {
            sqlDB.close();
        }
    }

    public void queryValuesTimeUse() {
        sqlDB = getWritableDatabase();
        try {
            Cursor result = sqlDB.rawQuery("SELECT * FROM " + TABLE_TIME + " WHERE 1 = 1 ", null);

            if (result.getCount() > 0) {
                while (result.moveToNext()) {
                    // TIME holds one row, so the loop sets timeCount once. With extra rows the
                    // last one read wins.
                    timeCount = result.getInt(1);
                }
            }
            result.close();
        } catch (Exception e) {
        } finally {
            sqlDB.close();
        }
    }

    /**
     * Returns true when no cell has an entered value of 0, meaning all 81 are filled. It does not
     * check whether the values are correct. On an exception the previous ansSuccess is returned,
     * which is false before any successful call.
     */
    public boolean queryAnsSuccess() {
        sqlDB = getWritableDatabase();
        try {
            Cursor result = sqlDB.rawQuery("SELECT * FROM " + TABLE_PUZZLE + " WHERE puzzle_values = 0", null);

            if (result.getCount() > 0) {
                ansSuccess = false;
            } else {
                ansSuccess = true;
            }
            result.close();
        } catch (Exception e) {
        } finally {
            sqlDB.close();
        }
        return ansSuccess;
    }

    /**
     * Returns the idRecord of the selected row: 1 Easy, 2 Midium, 3 Hard as seeded. It returns 0
     * when no row is selected or the query fails.
     */
    public int queryValuesChoice() {
        int choice = 0;
        sqlDB = getWritableDatabase();
        try {
            Cursor result = sqlDB.rawQuery("SELECT * FROM " + TABLE_RECORD + " WHERE status = 1 ", null);

            if (result.getCount() > 0) {
                while (result.moveToNext()) {
                    choice = result.getInt(0);
                }
            }
            result.close();
        } catch (Exception e) {
        } finally {
            sqlDB.close();
        }
        return choice;
    }

    /**
     * Reads numFinish (position 2) of the selected row, or returns 0 when none is selected or the
     * query fails.
     */
    public int queryNumFinish() {
        int numFinish = 0;
        sqlDB = getWritableDatabase();
        try {
            Cursor result = sqlDB.rawQuery("SELECT * FROM " + TABLE_RECORD + " WHERE status = 1 ", null);

            if (result.getCount() > 0) {
                while (result.moveToNext()) {
                    numFinish = result.getInt(2);
                }
            }
            result.close();
        } catch (Exception e) {
        } finally {
            sqlDB.close();
        }
        return numFinish;
    }

    /**
     * The getters return the live arrays, so callers see later query results and their own writes
     * change this object's state.
     */
    public int[][] getQuestion() {
        return question;
    }

    public int[][] getPuzzle() {
        return puzzle;
    }

    public int[][][] getMark() {
        return mark;
    }

    public int[][] getColorTiles() {
        return colorTiles;
    }

    public int[] getUsedsMark() {
        return usedsMark;
    }
}
