/*
 * Runs one Sudoku game screen: it builds or reloads a 9x9 grid, takes entries and pencil marks
 * from two keypad dialogs, stores each change through DBSudoku, times play and reports a win or an
 * error count. A background task either generates a grid (createValue fills the solution numA,
 * copyValue and removeValue blank cells into numB, which becomes puzzle, and updateDB stores it)
 * or reloads one in continueGame. Its UI-thread finish redraws the view and starts the clock. All
 * grids use indices 1 to 9 while the selected cell is zero-based, so keypad callbacks add 1. When
 * no blanks remain, checkFinishGame tells PuzzleView to start checking answers.
 */
package com.zenberio.sudoku.fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenberio.sudoku.R;
import com.zenberio.sudoku.activitys.MainActivity;
import com.zenberio.sudoku.database.DBSudoku;
import com.zenberio.sudoku.dialogs.GameStatusBaseDialog;
import com.zenberio.sudoku.dialogs.Keypad;
import com.zenberio.sudoku.dialogs.KeypadMark;
import com.zenberio.sudoku.game.PuzzleView;
import com.zenberio.sudoku.helpers.CircleTransform;
import com.zenberio.sudoku.helpers.SoundManager;
import com.zenberio.sudoku.helpers.UtilsHelper;
import com.google.android.gms.games.Player;
import com.squareup.picasso.Picasso;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class PuzzleViewFragment extends BaseFragment implements Keypad.OnKeyPadListener, KeypadMark.OnKeyPadMarkListener {

    public static final String Key_selectChoice = "org.example.sudoku.selectChoice";
    private static final String FLAG_START = "FLAG_START";
    private static final String TAG = "Class Game";
    public PuzzleView puzzleView;
    /**
     * The player's grid, indexed 1 to 9 with index 0 unused, 0 meaning empty; after a new game it
     * is the same array as numB.
     */
    public int[][] puzzle = new int[10][10];
    public TextView mTextCounterTimer, mTextViewProfile;
    public ImageView mImageProfile;
    private Timer mTimer;
    /**
     * mTimerCount is in milliseconds; selX and selY are the zero-based cell chosen in PuzzleView;
     * loop is the line index set by checkIndexLine and read by checkLine.
     */
    private int mTimerCount, choiceSelect, countError, editCount, totalFinish, selX, selY, loop;
    /**
     * The full solution filled by createValue or loaded as the saved question; checkAnswers
     * compares against it.
     */
    private int[][] numA = new int[10][10];
    /**
     * The grid with cells removed; checkFinishGame counts its zeros to decide if the board is
     * full.
     */
    private int[][] numB = new int[10][10];
    /**
     * Per-cell colour codes: 111 for generated clues, 222 for player entries, 0 after a delete.
     */
    private int[][] colorTiles = new int[10][10];
    /**
     * Pencil marks as [x][y][digit], holding the digit itself when marked and 0 otherwise.
     */
    private int[][][] mark = new int[10][10][10];
    private boolean isFirstStart;
    private DBSudoku dbSudoku;
    private ProgressDialog progressDialog;
    private MainActivity mMainActivity;
    private Keypad mKeypad;
    private KeypadMark mKeypadMark;

    /**
     * The "type" argument is read in onCreate as choiceSelect: 0, 1 or 2 pick a level, 5 resumes
     * the saved game.
     */
    public static PuzzleViewFragment newInstance(int choice) {
        PuzzleViewFragment myFragment = new PuzzleViewFragment();
        Bundle args = new Bundle();
        args.putInt("type", choice);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mMainActivity = ((MainActivity) getActivity());
        // set flag first start game
        this.isFirstStart = true;

        this.choiceSelect = getArguments().getInt("type");
        dbSudoku = new DBSudoku(getActivity());

        // Add keypad fragment dialog
        mKeypad = Keypad.newInstance();
        // Both keypads are created once per fragment and reused; their isShow flag keeps a second
        // show call from stacking a dialog.
        mKeypad.setOnKeyPadListener(this);

        // Add keypad mark fragment dialog
        mKeypadMark = KeypadMark.newInstance();
        mKeypadMark.setOnKeyPadMarkListener(this);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout is attached only by the fragment manager through
        // the returned view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_puzzle_view, null);

        this.puzzleView = view.findViewById(R.id.puzzleViewGame);
        this.puzzleView.setParent(this);

        // Init View for show Profile.
        mImageProfile = view.findViewById(R.id.imageProfile);
        mTextViewProfile = view.findViewById(R.id.textViewProfile);
        mTextCounterTimer = view.findViewById(R.id.textCounterTimer);

        // The Mark button opens the pencil-mark keypad for the selected cell.
        view.findViewById(R.id.buttonMark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeypadMark(selX, selY);
            }
        });

        updateProfile(mMainActivity.mPlayer);

        return view;
    }

    /**
     * onActivityCreated can run again when the view is rebuilt, while onCreate sets isFirstStart
     * only once per instance, so the guard keeps a rebuilt view from starting another load task.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // Start the game only once
        if (isFirstStart) {
            startGameFromSelect();
            isFirstStart = false;
        }

        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Update SignIn Profile.
     *
     * @param player : player
     */
    public void updateProfile(Player player) {
        String displayName;
        String displayImageUri;

        // With no signed-in player the image URI is null, and Picasso then shows the placeholder
        // without loading anything.
        if (player == null) {
            displayName = "Hello, anonymous user";
            displayImageUri = null;
        } else {
            displayName = player.getDisplayName();
            displayImageUri = player.getHiResImageUrl();
        }

        Picasso
                .with(mMainActivity)
                .load(displayImageUri)
                .placeholder(R.drawable.ic_contact_picture_holo_light)
                .error(R.drawable.ic_contact_picture_holo_light)
                .transform(new CircleTransform())
                .into(mImageProfile);

        mTextViewProfile.setText(displayName);
    }

    public PuzzleView getPuzzleView() {
        return this.puzzleView;
    }

    /**
     * Stop Counting.
     */
    @Override
    public void onPause() {
        // Cancelling stops ticks while hidden; a finished game needs nothing since its timer was
        // already stopped in onGameWin.
        if (mTimer != null && !puzzleView.endGame) {
            mTimer.cancel();
        }
        super.onPause();
    }

    /**
     * Continue Counting.
     */
    @Override
    public void onResume() {
        // mTimer is non-null only after onGameStart, so a resume before the grid has loaded starts
        // no clock; startTimer carries on from the current mTimerCount.
        if (mTimer != null && !puzzleView.endGame) {
            startTimer();
        }
        super.onResume();
    }

    /**
     * Save data when leave game.
     */
    @Override
    public void onDestroy() {
        // Only a game whose clock started is saved, which keeps saveDataOnExitGame from cancelling
        // a null timer.
        if (mTimer != null) {
            saveDataOnExitGame();
        }
        super.onDestroy();
    }

    /**
     * A finished game stores time 0, which continueGame reads as "start a new game" instead of
     * reloading the board.
     */
    public void saveDataOnExitGame() {
        mTimer.cancel();
        if (puzzleView.endGame) {
            dbSudoku.updateTime(0);
        } else {
            dbSudoku.updateTime(mTimerCount);
        }

    }

    /**
     * Each call cancels and replaces mTimer, which runs on when a game loads while paused. Ticks
     * run on the Timer thread each second and post to the UI thread, so mTimerCount, counted in
     * milliseconds, only changes there.
     */
    public void startTimer() {

        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        try {
            if (mTimer != null) {
                mTimer.scheduleAtFixedRate(new TimerTask() {
                    public void run() {
                        // The tick shows the count before adding 1000, so the first tick, one
                        // second in, shows a count of 0 ms.
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                mTextCounterTimer.setText(UtilsHelper.timeFormat(mTimerCount));
                                mTimerCount += 1000;
                            }
                        });
                    }
                }, 1000, 1000);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Handles a timer that never started, and returns the milliseconds counted so far.
     */
    public int stopTimer() {

        if (mTimer != null) {
            mTimer.cancel();
        }
        return mTimerCount;
    }

    /**
     * A fragment destroyed while its game loaded starts no clock.
     */
    public void onGameStart() {
        if (isAdded()) {
            startTimer();
        }
    }

    /**
     * Stops the clock first so the time shown in the dialog and submitted later is final; level is
     * choiceSelect, 0 to 2.
     */
    public void onGameWin(final int level) {

        // Stop count time.
        stopTimer();

        // Update level to finish
        dbSudoku.updateNumFinish(level + 1);
        // updateNumFinish receives the one-based level, matching the +1 offset updateDB uses for
        // the stored choice.
        dbSudoku.queryNumFinish();

        String title = getResources().getString(R.string.you_can_solve_puzzle);
        String passLevel = getResources().getString(R.string.your_pass_level);
        String levelName = checkChoice(level);
        String useTime = getResources().getString(R.string.use_time) + " " + UtilsHelper.timeFormat(mTimerCount);

        String detail = title + "\n" + passLevel + " " + levelName + "\n" + useTime;

        // Dialog info game
        GameStatusBaseDialog gameStatusBaseDialog = new GameStatusBaseDialog(mMainActivity);
        gameStatusBaseDialog.setTitle(R.string.win);
        gameStatusBaseDialog.setImageStatus(R.drawable.image_success);
        gameStatusBaseDialog.setDetail(detail);
        gameStatusBaseDialog.show();

        // The score is submitted only when the dialog is dismissed, using the time frozen by
        // stopTimer.
        gameStatusBaseDialog.setGameStatusBaseDialogListener(new GameStatusBaseDialog.GameStatusBaseDialogListener() {
            @Override
            public void dismiss() {
                mMainActivity.submitScore(level, mTimerCount);
            }
        });

        // Play Success Game
        SoundManager clickSound = new SoundManager();
        clickSound.playWinSound(getActivity());
    }

    public void onGameAnsError(final int errorCount) {
        String detailText = getResources().getString(R.string.error_detail);
        String unit = getResources().getString(R.string.error_unit);

        // Dialog info game
        GameStatusBaseDialog gameStatusBaseDialog = new GameStatusBaseDialog(mMainActivity);
        gameStatusBaseDialog.setTitle(R.string.error);
        gameStatusBaseDialog.setImageStatus(R.drawable.image_error);
        gameStatusBaseDialog.setDetail(detailText + " " + errorCount + " " + unit);
        gameStatusBaseDialog.show();

        // Play Error Game
        SoundManager clickSound = new SoundManager();
        clickSound.playErrorSound(getActivity());
    }

    public void onGameKeyWriteAnsFinish(boolean isFinish) {
        if (isFinish) {
            startCheckAnswers();
        }
    }

    /**
     * Maps level 0, 1 or 2 to its title string; any other value returns null.
     */
    public String checkChoice(int choice) {
        String strChoice = null;
        switch (choice) {
            case 0:
                strChoice = getResources().getString(R.string.title_level_easy);
                break;
            case 1:
                strChoice = getResources().getString(R.string.title_level_medium);
                break;
            case 2:
                strChoice = getResources().getString(R.string.title_level_hard);
                break;
        }
        return strChoice;
    }

    /* if choiceSelect = 5 continue game  */
    public void startGameFromSelect() {
        Log.d(TAG, "choiceSelect " + choiceSelect);
        // 5 is the resume choice; any other value builds a new grid at that level.
        if (choiceSelect == 5) {
            new StartContinueGameTask().execute();//load saved game and continue game
        } else {
            new StartNewGameTask().execute();
        }
    }

    /**
     * Runs on the AsyncTask worker thread; getValue fills numA, numB and colorTiles before
     * updateDB writes them.
     */
    private void startNewGame() {
        int numRemove = getChoice(choiceSelect);
        puzzle = getValue(numRemove);
        // insert to Question & Ans table DB
        updateDB();
    }

    private void startPage() {
        if (puzzleView != null) {
            puzzleView.invalidate();
        }
    }

    /**
     * Runs on the worker thread; the saved choice comes back as stored by updateDB and the saved
     * time becomes the clock's starting value.
     */
    private void continueGame() {
        int queryChoice = dbSudoku.queryValuesChoice();
        // updateDB stores choiceSelect + 1, so a stored 3 gives back level 2 (hard).
        this.choiceSelect = queryChoice - 1;
        dbSudoku.queryValues();
        dbSudoku.queryValuesMark();
        dbSudoku.queryValuesTimeUse();
        this.mTimerCount = dbSudoku.timeCount;

        // A saved time of 0 marks a finished or never-timed game (see saveDataOnExitGame), so a
        // fresh grid is built at the saved level instead of reloading.
        if (mTimerCount == 0) {
            int numRemove = getChoice(choiceSelect);
            puzzle = getValue(numRemove);
            // insert to Question & Ans table DB
            updateDB();
        } else {
            numA = dbSudoku.getQuestion();
            numB = dbSudoku.getPuzzle();
            puzzle = dbSudoku.getPuzzle();
            mark = dbSudoku.getMark();
            colorTiles = dbSudoku.getColorTiles();
        }
    }

    /**
     * Creates the row when none exists, then clears the table and rewrites all 81 cells with
     * solution, current entry and colour.
     */
    private void updateDB() {
        if (!dbSudoku.queryStatusCreate()) {
            dbSudoku.insert();
        }
        dbSudoku.updateChoice(this.choiceSelect + 1);
        // clear data table.
        dbSudoku.clearTable();
        for (int x = 1; x <= 9; x++) {
            for (int y = 1; y <= 9; y++) {
                // The solution from numA is stored as the question; continueGame loads it back
                // into numA for checkAnswers.
                int valuesQuestion = numA[x][y];
                int colors = getColorTiles(x, y);
                int valuesAns = getNumber(x, y);
                dbSudoku.updateQuestion(x, y, valuesQuestion, valuesAns, colors);
            }
        }
    }

    // Setter x, y to numpad receive data.
    public void setX(int indexX) {
        this.selX = indexX;
    }

    public int getX() {
        return this.selX;
    }

    public void setY(int indexY) {
        this.selY = indexY;
    }

    public int getY() {
        return this.selY;
    }

    public void showPageFinish() {
        puzzleView.resetCheckError();
        onGameWin(this.choiceSelect);
    }

    public void showPageError(int errorCount) {
        puzzleView.resetCheckError();
        onGameAnsError(errorCount);
    }

    /**
     * Lets the view step through up to 31 check steps (loop 0 to 30, set by checkIndexLine); past
     * 30 it returns false so the caller can stop.
     */
    public boolean checkLine() {

        if (loop <= 30) {
            puzzleView.checkLine(this.loop, this.countError);
            puzzleView.invalidate();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stores indexLoop + 1 as the next step and returns it; index 30 gives 31, which makes
     * checkLine return false.
     */
    public int checkIndexLine(int indexLoop) {
        this.loop = indexLoop + 1;
        return this.loop;
    }

    /**
     * Called after every entry or delete; it counts empty cells in numB, which for a new game is
     * the same array as puzzle.
     */
    public boolean checkFinishGame() {
        int count = 0;
        for (int i = 1; i <= 9; i++) {
            for (int j = 1; j <= 9; j++) {
                if (numB[i][j] == 0) {
                    count++;
                }
            }
        }

        // isEdit runs only when the board is full, thanks to the short-circuit, so edits while
        // blanks remain never use up editCount.
        if (count == 0 && isEdit()) {
            onGameKeyWriteAnsFinish(true);
            return true;
        } else {
            onGameKeyWriteAnsFinish(false);
            return false;
        }
    }

    public void startCheckAnswers() {
        puzzleView.setStartCheckAns(true);
        puzzleView.invalidate();
    }

    /**
     * Each mismatch with the solution adds one to countError; it never resets here.
     */
    public boolean checkAnswers(int x, int y) {
        if (this.numA[x][y] == this.puzzle[x][y]) {
            return true;
        } else {
            checkCountError(countError);
            return false;
        }
    }

    public void checkCountError(int countError) {
        this.countError = countError + 1;
    }

    /**
     * Allows one extra completion step per three errors, e.g. 7 errors give editCount 2.
     */
    public void setCountEdit() {
        this.editCount = countError / 3;
        Log.d(TAG, "EditCount = " + editCount);
    }

    /**
     * With editCount 0 the board counts as ready; otherwise each call takes one off and reports
     * ready only when it reaches 0, e.g. 2 gives false then true.
     */
    public boolean isEdit() {
        boolean flag = true;
        if (this.editCount > 0) {
            this.editCount--;
            if (this.editCount != 0) {
                flag = false;
            }
        }
        return flag;
    }

    public int getColorTiles(int x, int y) {
        return this.colorTiles[x][y];
    }

    /**
     * Rejects indices outside 0 to 9 so neighbour lookups at the grid edge return false instead of
     * throwing.
     */
    public boolean checkColorTiles(int x, int y, int colorCode) {
        if (x > -1 && x < 10 && y < 10 && y > -1) {
            if (this.colorTiles[x][y] == colorCode) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Marks each clue left in numB with 111; it must run after removeValue so blanked cells stay
     * uncoloured.
     */
    public void setColorTiles() {
        for (int i = 1; i <= 9; i++) {
            for (int j = 1; j <= 9; j++) {
                if (numB[i][j] != 0) {
                    colorTiles[i][j] = 111;
                }
            }
        }
    }

    /**
     * Stores the selection for the keypad callbacks, which add 1 to reach the 1-based arrays.
     */
    public void showKeypad(int indexX, int indexY) {
        selX = indexX;
        selY = indexY;

        if (!mKeypad.isShow) {
            mKeypad.show(getFragmentManager(), "Keypad");
        }
    }

    @Override
    public void onKeyPadOnClickNumber(int number) {
        // selX and selY are zero-based, so selection (0,0) writes puzzle[1][1].
        setNumber(selX + 1, selY + 1, number);
        puzzleView.invalidate();
    }

    @Override
    public void onKeyPadOnClickDelete() {
        setDelete(selX + 1, selY + 1, 0);
        puzzleView.invalidate();
    }

    /**
     * Clears the entry and its colour in memory and in storage through a new DBSudoku instance,
     * then checks whether the board is full.
     */
    public void setDelete(int x, int y, int tail) {
        DBSudoku dbSudoku = new DBSudoku(getActivity());

        puzzle[x][y] = tail;
        colorTiles[x][y] = 0;
        dbSudoku.updateAns(x, y, tail, 0);
        // While extra steps are pending, a delete adds one back, so erasing and re-entering a cell
        // does not use up the allowance.
        if (editCount != 0) {
            this.editCount++;
        }
        checkFinishGame();
    }

    /**
     * Writes the entry with colour 222 in memory and storage, then runs checkFinishGame, which
     * starts answer checking when the last blank is filled.
     */
    public void setNumber(int x, int y, int tail) {
        DBSudoku dbSudoku = new DBSudoku(getActivity());

        puzzle[x][y] = tail;
        colorTiles[x][y] = 222;
        dbSudoku.updateAns(x, y, tail, 222);
        checkFinishGame();
        Log.d(TAG, "puzzle [" + x + "][" + y + "] = " + puzzle[x][y]);
    }

    public int getNumber(int x, int y) {
        return puzzle[x][y];
    }

    public String getNumberString(int x, int y) {
        int num = getNumber(x, y);
        return num == 0 ? "" : String.valueOf(num);
    }

    /**
     * Loads the cell's current marks (1-based) so the mark keypad can show them and setNumberMark
     * can decide between adding and removing.
     */
    public void showKeypadMark(int indexX, int indexY) {
        dbSudoku.queryUsedsMark(indexX + 1, indexY + 1);
        int[] useds = dbSudoku.getUsedsMark();
        for (int i = 1; i <= 9; i++) {
            Log.d(TAG, "setListeners i = " + useds[i]);
        }
        selX = indexX;
        selY = indexY;

        if (!mKeypadMark.isShow) {
            mKeypadMark.setUsedItem(useds);
            mKeypadMark.show(getFragmentManager(), "KeypadMark");
        }

    }

    @Override
    public void onKeyPadMarkOnClickNumber(int number) {
        setNumberMark(selX + 1, selY + 1, number);
        puzzleView.invalidate();
    }

    @Override
    public void onKeyPadMarkOnClickDelete() {

        setDeleteNumberMark(selX + 1, selY + 1);
        puzzleView.invalidate();
    }

    public void setDeleteNumberMark(int x, int y) {
        DBSudoku dbSudoku = new DBSudoku(getActivity());
        for (int z = 1; z <= 9; z++) {
            dbSudoku.updateDeleteMark(x, y, z);
            mark[x][y][z] = 0;
        }
    }

    public void setNumberMark(int x, int y, int tile) {
        // Read before the local dbSudoku is declared, so this uses the field instance on which
        // showKeypadMark loaded this cell's marks; after the next line the name means the new
        // local.
        int[] useds = dbSudoku.getUsedsMark();
        DBSudoku dbSudoku = new DBSudoku(getActivity());

        // A digit already marked, e.g. useds[4] == 4, is removed; otherwise it is added.
        if (useds[tile] != 0 && useds[tile] == tile) {
            dbSudoku.updateDeleteMark(x, y, tile);
            mark[x][y][tile] = 0;
        } else {
            dbSudoku.updateMark(x, y, tile);
            mark[x][y][tile] = tile;
        }
    }

    // Get value on mark [x][y][z]
    protected int getNumberMark(int x, int y, int z) {
        return mark[x][y][z];
    }

    public String getNumberMarkString(int x, int y, int z) {
        int num = getNumberMark(x, y, z);
        return num == 0 ? "" : String.valueOf(num);
    }

    /*
        Set number remove.
     */
    private int getChoice(int choiceSelect) {
        // Number of cells to blank per level: 0 gives 25, 1 gives 35, 2 gives 45, and any other
        // value falls back to 25.
        int num;
        switch (choiceSelect) {
            case 0:
                num = 25;
                break;
            case 1:
                num = 35;

                break;
            case 2:
                num = 45;

                break;
            default:
                num = 25;
                break;

        }
        return num;
    }

    /**
     * Order matters: the full solution, then a copy, then blanks in the copy, then clue colours
     * from the blanked copy; it returns numB itself.
     */
    private int[][] getValue(int num) {
        int[][] b;
        createValue();
        copyValue();
        b = removeValue(num);
        setColorTiles();
        return b;
    }

    //Phương thức khởi tạo a[x][y]
    private void createValue() {
        // Counts every random pick across the whole grid; at 10000 the grid restarts from row 1.
        int attempts = 0;
        for (int i = 1; i <= 9; i++) {
            // c counts dead ends in the current row and d counts band restarts; both reset when
            // the row advances.
            int data = 0;
            int c = 0;
            int d = 0;
            for (int j = 1; j <= 9; j++) {
                boolean conflict;
                boolean rollback;
                do {
                    conflict = false;
                    data = random();
                    rollback = false;
                    // The digit is already in this row; if column and block are free it is only a
                    // row clash, still counted as a dead end in c.
                    if (checkRow(i, data)) {
                        conflict = true;
                        if (!checkColumn(j, data) && !checkBlock(i, j, data)) {
                            c++;
                        }
                    }
                    // Column clash with row and block free: in rows 1 to 8 with i + j > 9, the
                    // row's current 3-column band is cleared and refilled from its first column.
                    if (checkColumn(j, data)) {
                        conflict = true;
                        if (!checkRow(i, data) && !checkBlock(i, j, data)) {
                            if (i != 9 && i + j > 9) {
                                int max = stopIndex(j);
                                for (int k = startIndex(j); k <= max; k++) {
                                    numA[i][k] = 0;
                                }
                                // The loop keeps going with j at the band's first column, e.g. j 8
                                // resets to 7 after clearing columns 7 to 9.
                                j = startIndex(j);
                                d++;
                            }
                            // After 20 band restarts the row is abandoned through a rollback, and
                            // one more dead end is counted.
                            if (d == 20) {
                                rollback = true;
                                d = 0;
                                c++;
                            }
                        }
                    }
                    // A block clash on a digit the row lacks means no digit fits in the last band
                    // (columns 7 to 9), so the row is rolled back.
                    if (checkBlock(i, j, data)) {
                        conflict = true;
                        if (checkRow(i, data)) {
                            conflict = true;
                        } else if (j >= 7 && j <= 9) {
                            rollback = true;
                        }
                    }

                    // Rollback clears cells and sets j to 9 so the inner loop ends; the outer i++
                    // then refills from the row after the new i.
                    if (rollback) {
                        // From row 3 on, ten dead ends in a row clear this row and the one above;
                        // i = 5 becomes 3, and i++ resumes at row 4.
                        if (i > 2 && c == 10) {
                            for (int m = i - 1; m <= i; m++) {
                                for (int k = 1; k <= 9; k++) {
                                    numA[m][k] = 0;
                                }
                            }
                            i = i - 2;
                            c = 0;
                        } else {
                            // Otherwise only this row's cells up to j are cleared and i - 1
                            // followed by i++ refills the same row.
                            for (int k = 1; k <= j; k++) {
                                numA[i][k] = 0;
                            }
                            i = i - 1;
                        }
                        j = 9;
                        conflict = false;
                    }

                    // Too many attempts: restart the whole grid
                    if (++attempts == 10000) {
                        for (int m = 1; m <= i; m++) {
                            for (int k = 1; k <= 9; k++) {
                                numA[m][k] = 0;
                            }
                        }
                        // i = 0 with j = 9 ends the inner loop so the outer i++ restarts at row 1
                        // on an empty grid.
                        i = 0;
                        j = 9;
                        conflict = false;
                        attempts = 0;
                    }
                } while (conflict);
                // A rolled-back pick is never written, since the cells it relied on were just
                // cleared.
                if (!rollback) {
                    numA[i][j] = data;

                }
            }
        }
    }

    /**
     * Returns true when the digit is already in the row, meaning a clash; empty cells hold 0 and
     * never match 1 to 9.
     */
    private boolean checkRow(int row, int data) {
        for (int y = 1; y <= 9; y++) {
            if (numA[row][y] == data) {
                return true;
            }
        }

        return false;
    }

    private boolean checkColumn(int column, int data) {
        for (int x = 1; x <= 9; x++) {
            if (numA[x][column] == data) {
                return true;
            }
        }

        return false;
    }

    /**
     * Scans the 3x3 block holding (row, column), e.g. (5, 8) scans rows 4 to 6 and columns 7 to 9.
     */
    private boolean checkBlock(int row, int column, int data) {
        int rowStart = startIndex(row);
        int rowStop = stopIndex(row);
        int columnStart = startIndex(column);
        int columnStop = stopIndex(column);

        for (int x = rowStart; x <= rowStop; x++) {
            for (int y = columnStart; y <= columnStop; y++) {
                if (numA[x][y] == data) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Maps 1 to 9 to the first index of its 3-wide band (1, 4 or 7); any other value gives 0.
     */
    public int startIndex(int index) {
        int start = 0;
        switch (index) {
            case 1:
                start = 1;
                break;
            case 2:
                start = 1;
                break;
            case 3:
                start = 1;
                break;
            case 4:
                start = 4;
                break;
            case 5:
                start = 4;
                break;
            case 6:
                start = 4;
                break;
            case 7:
                start = 7;
                break;
            case 8:
                start = 7;
                break;
            case 9:
                start = 7;
                break;
        }
        return start;
    }

    public int stopIndex(int index) {
        int stop = 0;
        switch (index) {
            case 1:
                stop = 3;
                break;
            case 2:
                stop = 3;
                break;
            case 3:
                stop = 3;
                break;
            case 4:
                stop = 6;
                break;
            case 5:
                stop = 6;
                break;
            case 6:
                stop = 6;
                break;
            case 7:
                stop = 9;
                break;
            case 8:
                stop = 9;
                break;
            case 9:
                stop = 9;
                break;
        }
        return stop;
    }

    public void clearValue() {
        for (int i = 1; i <= 9; i++) {
            for (int j = 1; j <= 9; j++) {
                numA[i][j] = 0;
            }
        }
    }

    /**
     * Copies only indices 1 to 9; numB then starts as the full solution before removeValue blanks
     * cells.
     */
    private void copyValue() {
        for (int i = 1; i <= 9; i++) {
            for (int j = 1; j <= 9; j++) {
                numB[i][j] = numA[i][j];
            }
        }
    }

    /**
     * Each removal picks random cells until it finds a filled cell whose block has fewer than 5
     * blanks, so no block ever holds more than 5.
     */
    private int[][] removeValue(int num) {
        for (int times = 1; times <= num; times++) {
            boolean check = false;
            do {
                int x = random();
                int y = random();
                if (numB[x][y] != 0) {
                    int blanks = checkNumRemove(x, y);
                    // With 45 removals on 9 blocks capped at 5, every block ends with exactly 5
                    // blanks.
                    if (blanks < 5) {
                        numB[x][y] = 0;
                        check = true;
                    } else {
                        check = false;
                    }
                }
            } while (!check);
        }
        return numB;
    }

    /**
     * Counts zeros in numB in the block around (row, column); the cell itself is still filled when
     * removeValue calls this.
     */
    private int checkNumRemove(int row, int column) {
        int num = 0;
        int rowStart = startIndex(row);
        int rowStop = stopIndex(row);
        int columnStart = startIndex(column);
        int columnStop = stopIndex(column);

        for (int x = rowStart; x <= rowStop; x++) {
            for (int y = columnStart; y <= columnStop; y++) {
                if (numB[x][y] == 0) {
                    num++;
                }
            }
        }

        return num;
    }

    /**
     * Returns a digit from 1 to 9 by redrawing whenever nextInt(10) gives 0.
     */
    private int random() {
        Random gen = new Random();
        int num;
        do {
            num = gen.nextInt(10);

        } while (num == 0);
        return num;
    }

    /*----------------------------------------------------------------------------------------------
                                block handle new game
     ----------------------------------------------------------------------------------------------*/
    private class StartNewGameTask extends AsyncTask<Boolean, Void, Boolean> {
        @Override
        protected void onPreExecute() {

            progressDialog = ProgressDialog.show(getActivity(), "", getResources().getString(R.string.loading), true, false);
        }

        /**
         * Runs the generation off the UI thread while the non-cancelable progress dialog from
         * onPreExecute is shown.
         */
        @Override
        protected Boolean doInBackground(Boolean... params) {
            startNewGame();
            return true;
        }

        /**
         * Runs on the UI thread after the grid is ready: closes the dialog, redraws, then starts
         * the clock through onGameStart.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            progressDialog.dismiss();
            startPage();
            onGameStart();
        }
    }

    private class StartContinueGameTask extends AsyncTask<Boolean, Void, Boolean> {

        @Override
        protected void onPreExecute() {

            progressDialog = ProgressDialog.show(getActivity(), "", getResources().getString(R.string.loading), true, false);
        }

        @Override
        protected Boolean doInBackground(Boolean... params) {
            continueGame();
            return true;
        }

        /**
         * Starts the clock from the restored mTimerCount that continueGame loaded.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            progressDialog.dismiss();
            startPage();
            onGameStart();

            // Saved answers are complete -> start checking them.
            if (dbSudoku.queryAnsSuccess()) {
                onGameKeyWriteAnsFinish(true);
            }
        }
    }
}
