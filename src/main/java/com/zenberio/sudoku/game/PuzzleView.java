/*
 * Draws a 9x9 Sudoku board and turns touches into cell selections, reading every cell's state from
 * the PuzzleViewFragment given to setParent, which must be set before the first draw or touch.
 * onSizeChanged sizes the cells, and onDraw stacks its layers from mark slots up to the digits, so
 * the order of its calls decides what covers what. Answer checking runs as a step animation: while
 * startCheckAns is set, each draw highlights one column, row or box chosen by indexLoop, reports
 * the step to the fragment and pauses; at step 30 it shows a finish or error page.
 */
package com.zenberio.sudoku.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.zenberio.sudoku.R;
import com.zenberio.sudoku.fragments.PuzzleViewFragment;
import com.zenberio.sudoku.helpers.SoundManager;

public class PuzzleView extends View {
	
	public final static String TAG = "Class PuzzleView";
	
	private PuzzleViewFragment game;
	/**
	 * Pixel bounds of the selected cell, kept in step with indexX and indexY by getRect.
	 */
	private final Rect selRect = new Rect();
	/**
	 * Size of one cell in pixels, a ninth of the view's width and height; zero until onSizeChanged
	 * runs.
	 */
	private float width;
	private float height;
	/**
	 * Selected cell as 0-based column and row, copied to and from the fragment through setX/setY
	 * and getX/getY.
	 */
	private int indexX;
	private int indexY;
	private boolean startCheckAns;
	/**
	 * Check step set through checkLine; drawCheckFinishGame works on one more than this value: 1
	 * to 9 are columns, 11 to 19 rows, 21 to 29 boxes, and 10, 20 and 30 draw nothing.
	 */
	private int indexLoop;
	/**
	 * Error count handed in with each step and read only once indexLoop reaches 30.
	 */
	private int countError;
	/**
	 * Pause in milliseconds after each check step, taken on the drawing thread.
	 */
	public long delayCheckAnswer=50;
	/**
	 * Set once the check finds no errors; after that neither the selection highlight nor touches
	 * act.
	 */
	public boolean endGame;
	
	private Context mContext;
	/**
	 * Time in milliseconds when setParent ran.
	 */
	public long startTime;
		
	public PuzzleView(Context context) {
		super(context);
		
		mContext=context;
	}

	public PuzzleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mContext=context;
	}
	
	public PuzzleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		mContext=context;
	}
		
	/**
	 * Takes the starting selection from the fragment and makes the view focusable, including in
	 * touch mode.
	 */
	public void setParent(PuzzleViewFragment game) {
		
		this.game=game;
		startCheckAns=false;
		startTime=System.currentTimeMillis();
		
		indexX=this.game.getX();
		indexY=this.game.getY();
		
		setFocusable(true);
		setFocusableInTouchMode(true);
	}
	
	/**
	 * Advances the check: stores the step and error count that the next onDraw uses.
	 */
	public void checkLine(int loop,int countError) {
		
		this.indexLoop=loop;
		this.countError=countError;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		
		super.onSizeChanged(w, h, oldw, oldh);
		
		// A 900 by 900 view gives 100-pixel cells. The selection rectangle depends on these sizes,
		// so it is rebuilt here.
		width=w/9f;
		height=h/9f;
		
		getRect(indexX, indexY, selRect);
	}
	
	/**
	 * Fills rect with the bounds of the 0-based cell (x, y), truncated to whole pixels; with
	 * 100-pixel cells, (2, 1) gives 200,100 to 300,200.
	 */
	private void getRect(int x, int y, Rect rect) {
		
		rect.set((int) (x * width), (int) (y * height),
		(int) (x * width + width), (int) (y * height + height));
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		Paint background = new Paint(); 
		background.setColor(getResources().getColor(R.color.background));
		
		canvas.drawRect(0, 0, getWidth(), getHeight(), background);
		
		
		// Layers go from the bottom up: mark slots, tile colours, check highlights, grid lines,
		// selection, then digits last so nothing paints over them.
		drawMark(canvas); 
		drawColorTiles(canvas);
		
		drawCheckFinishGame(canvas);
		
		drawPuzzle(canvas);
		drawSelect(canvas);
		
		drawNumber(canvas);
	}
	
	protected void drawPuzzle(Canvas canvas) {
		
		Paint puzzle = new Paint(); 
		
		puzzle.setColor(getResources().getColor(R.color.puzzle_peru));
		
		// Thin lines at each cell edge; the second pass thickens every third line by drawing its
		// neighbours one pixel either side, outlining the 3x3 boxes.
		for (int i = 1; i <= 9; i++) {
			canvas.drawLine(0, i * height, getWidth(), i * height, puzzle);
			canvas.drawLine(i * width, 0, i * width, getHeight(), puzzle);
		}
		
		for (int i = 1; i <= 9; i++) {
			if (i == 3 || i == 6 || i == 9) {
				canvas.drawLine(0, i * height, getWidth(), i * height, puzzle);
				canvas.drawLine(0, i * height - 1, getWidth(), i * height - 1,
						puzzle);
				canvas.drawLine(0, i * height + 1, getWidth(), i * height + 1,
						puzzle);
				canvas.drawLine(i * width, 0, i * width, getHeight(), puzzle);
				canvas.drawLine(i * width - 1, 0, i * width - 1, getHeight(),
						puzzle);
				canvas.drawLine(i * width + 1, 0, i * width + 1, getHeight(),
						puzzle);
			}
			
		}
	}
	
	protected void drawSelect(Canvas canvas) {
		
		Paint select = new Paint();
		
		
		select.setColor(getResources().getColor(R.color.puzzle_select));
		
		boolean check=false;
		
		if(endGame==false){
			check=true;
		}
		
		// Highlighted only while the game runs, the row is in range and the selected cell is not
		// one that checkColorTiles flags with 111.
		if (indexY<9 && 
			check &&
			game.checkColorTiles(indexX+1, indexY+1, 111)==false) 
		{
			canvas.drawRect(selRect, select);
		}
		
	}
	
	protected void drawColorTiles(Canvas canvas) {
		
		Paint colorTiles1 = new Paint();
		Paint colorTiles2 = new Paint();
		
		colorTiles1.setColor(getResources().getColor(R.color.puzzle_colorTiles1));
		colorTiles2.setColor(getResources().getColor(R.color.puzzle_colorTiles2));
		
		Rect r = new Rect();
		
		for (int i = 1; i <= 9; i++) {
			for (int j = 1; j <= 9; j++) {
				
				// Cells are 1-based (column, row) here, hence the minus one for getRect. 111 is
				// tested first, so a cell matching both codes gets the first colour.
				if(game.checkColorTiles(i,j,111)){
					getRect(i - 1, j - 1, r);
					canvas.drawRect(r, colorTiles1);
				}else if(game.checkColorTiles(i,j,222)){
					getRect(i - 1, j - 1, r);
					canvas.drawRect(r, colorTiles2);
				}
				
			}
		}
	}
	
	protected void drawNumber(Canvas canvas) {
		
		Paint number2 = new Paint();
		
		number2.setColor(getResources().getColor(R.color.puzzle_number2));
		number2.setStyle(Paint.Style.FILL);
		// Digits are 80% of the cell height and stretched horizontally by width/height so they
		// keep to non-square cells.
		number2.setTextSize(height * 0.8f);
		number2.setFakeBoldText(true);
		number2.setTextScaleX(width / height);
		number2.setTextAlign(Paint.Align.CENTER);
		
		Paint number1 = new Paint();
		
		number1.setColor(getResources().getColor(R.color.puzzle_number1));
		number1.setStyle(Paint.Style.FILL);
		number1.setTextSize(height * 0.8f);
		number1.setFakeBoldText(true);
		number1.setTextScaleX(width / height);
		number1.setTextAlign(Paint.Align.CENTER);
		
		// Each digit is centred in its column, with its baseline a quarter cell below the cell's
		// centre: with 100-pixel cells, cell (1, 1) draws at x 50, baseline 75.
		float x = width / 2;
		float y = height / 2 ;
		
		for (int i = 1; i <= 9; i++) {
			for (int j = 1; j <= 9; j++) {
				
				// Cells flagged 111 use the number1 paint and all others number2.
				if(game.checkColorTiles(i,j,111)){
					
					canvas.drawText(this.game.getNumberString(i,j), i * width - x,
					j * height - y + (y / 2), number1);
				}else{
					canvas.drawText(this.game.getNumberString(i,j), i * width - x,
					j * height - y + (y / 2), number2);
				}
				
				
			}
		}
	}
	
	protected void drawMark(Canvas canvas) {
		
		Paint colorTiles = new Paint();
		Paint light = new Paint();
		Paint numberMark = new Paint();
		
		colorTiles.setColor(getResources().getColor(R.color.puzzle_colorTiles));
		light.setColor(getResources().getColor(R.color.puzzle_light));
		numberMark.setColor(getResources().getColor(R.color.puzzle_numberMark));
		numberMark.setStyle(Paint.Style.FILL);
		numberMark.setTextSize(height * 0.3f);
		numberMark.setFakeBoldText(true);
		numberMark.setTextScaleX(width / height);
		numberMark.setTextAlign(Paint.Align.CENTER);
		
		Rect r = new Rect();
		for (int i = 1; i <= 9; i++) {
			for (int j = 1; j <= 9; j++) {
				
				// Cells flagged with code 0 get a background fill before the slot lines.
				if(game.checkColorTiles(i,j,0)){
					
					getRect(i - 1, j - 1, r);
					canvas.drawRect(r, colorTiles);
				}
				
			}
		}
		
		// Faint lines every third of a cell; horizontal ones skip each third line, which are cell
		// edges drawn later by drawPuzzle, while vertical ones are drawn at all 27 positions.
		for (int i = 1; i <= 27; i++) {
			
			if(i%3!=0){
				canvas.drawLine(0, i * (height/3), getWidth(), i * (height/3), light);
			}
				
			canvas.drawLine(i * (width/3), 0, i * (width/3), getHeight(), light);
		}
		
		float x = (width/3);
		float y = (height/3);
		
		// cont_i is the cell column and cont_pos the slot column 0 to 2 within it; cont_j is the
		// slot row 1 to 3 and start_colums_j the cell row. cont_j is not reset between outer
		// passes, which works because 27 inner steps always leave it at 3.
		int cont_i=1;
		int cont_j=0;
		int cont_pos=-1;
		
		int start_colums_i=1;
		int start_colums_j=1;
		
		int pos_A_to_I=0;
		
		// Each cell is split into a 3x3 grid of small pencil-mark slots
		for (int i = 1 ; i <= 27; i++) {
			
			// Every third step of i moves to the next cell column: i 1 to 3 give column 1 with
			// slots 0, 1, 2, and i 4 starts column 2 at slot 0.
			if(cont_pos<2){
				cont_pos++;
			}else{
				cont_pos=0;
				cont_i++;
			}
			
			start_colums_i=cont_i;
			
			for (int j = 1; j <= 27; j++) {
					
				// The slot row climbs 1, 2, 3 with offsets 0, 2, 4, so cont_j plus the offset is
				// 1, 4 or 7, the first slot number of that row. After row 3 it moves to the next
				// cell row, wrapping from 9 back to 1 for the next column.
				if(cont_j<3){
					cont_j++;

					if(cont_j==2){
						pos_A_to_I=2;
					}else if(cont_j==3){
						pos_A_to_I=4;
					}
							
				}else{

					if(start_colums_j==9){
						start_colums_j=1;
					}else{
						start_colums_j++;
					}
					
					cont_j=1;
					pos_A_to_I=0;
				}
				
				
				// Slots are numbered 1 to 9 left to right, top to bottom: the middle slot of the
				// bottom row gives 3 + 1 + 4 = 8.
				int position=(cont_j+cont_pos)+pos_A_to_I;
				
				String numberDisplay = this.game.getNumberMarkString(start_colums_i,start_colums_j,position);
				
				// Text is centred in its slot column, with its baseline a fifth of a slot above
				// the slot's bottom.
				canvas.drawText(numberDisplay, i * x - (x/2),
				j * y - (y/5), numberMark);
			}
		}

	}
	
	protected void drawCheckFinishGame(Canvas canvas) {
		
		Paint checkFinish = new Paint();
		checkFinish.setColor(getResources().getColor(R.color.puzzle_checkFinish));
		
		Paint checkTilesError = new Paint();
		checkTilesError.setColor(getResources().getColor(R.color.puzzle_checkTilesError));
		
		Log.d(TAG, "startCheckAns :"+startCheckAns);
		
		Rect r = new Rect();
		int loop = 0;
		// loop is one past indexLoop, so step 0 draws column 1.
		if(startCheckAns==true){
			
				
			loop=indexLoop+1;
			
			if(loop<=10){
				
				// Column phase: cell (loop, i) runs down column loop, each painted by whether
				// checkAnswers accepts it; loop 10 passes through without drawing.
				for (int i = 1; i <=9; i++) {
					
					if(loop!=10)
					{
						getRect(loop-1, i-1, r);
							
						if(game.checkAnswers(loop,i)==true){
							canvas.drawRect(r, checkFinish);
						}else{
							canvas.drawRect(r, checkTilesError);
						}
					}
				}
			}
			
			if(loop>10 && loop<=20)
			{ 
				
				int row=loop-10;
				
				for (int i = 1; i <=9; i++) {
					
					if(loop!=20){
						getRect(i-1, row-1, r);
						
						if(game.checkAnswers(i,row)==true){
							canvas.drawRect(r, checkFinish);
						}else{
							canvas.drawRect(r, checkTilesError);
						}
					}

				}
				
			}
			
			if(loop>20 && loop<=30)
			{ 
				
				int firstColumn=0;
				int firstRow=0;
				
				// loop%20 gives 1..9. startIndex maps it to the box's first row, and firstColumn
				// cycles through 1, 4 and 7.
				int box=loop%20;
				firstRow=game.startIndex(box);
				
				if(loop==21 ||loop==24 || loop==27){
					firstColumn=1;
				}else if(loop==22 ||loop==25 || loop==28){
					firstColumn=4;
				}else if(loop==23 ||loop==26 || loop==29){
					firstColumn=7;
				}
				
				for (int i = firstColumn; i < firstColumn+3; i++) {
					for (int j = firstRow; j < firstRow+3; j++) {
						
						if(loop!=30){
							getRect(i-1, j-1, r);
							
							if(game.checkAnswers(i,j)==true){
								canvas.drawRect(r, checkFinish);
							}else{
								canvas.drawRect(r, checkTilesError);
							}
						}
						
					}
				}
				
			}
			
			// Every running step, including the ones that draw nothing, reports indexLoop to the
			// fragment and then pauses.
			game.checkIndexLine(indexLoop);
			
			game.checkLine();
			
			try {
				
				// Blocks the thread that is drawing for delayCheckAnswer milliseconds, pacing the
				// steps; the default 50 ms over 30 steps adds about 1.5 seconds.
				Thread.sleep(delayCheckAnswer);
				
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Reached when indexLoop is 29, one draw before the result below.
			if(loop==30){
				
				game.setCountEdit();
				
			}
		
		}
		
		// Tested outside startCheckAns, so it fires on any draw while indexLoop is 30, until
		// checkLine or resetCheckError changes it. countError is divided by 3 in integers: 6
		// reports 2 errors, while 1 or 2 round to 0 and count as a finish.
		if(indexLoop==30){
			
			int check_error=countError/3;
			
			if(check_error==0){
				
				endGame=true;
				
				game.showPageFinish();
			}else{
				
				game.showPageError(countError/3);
			}
			
			// Stops the animation; indexLoop stays at 30.
			setStartCheckAns(false);
		} 
		
	}
	
	/**
	 * Starts or stops the check animation read by drawCheckFinishGame.
	 */
	public void setStartCheckAns(boolean isStartCheckAns) {
	
		this.startCheckAns=isStartCheckAns;
	}
	
	/**
	 * x and y are 0-based cells from the touch. A touch on the right or bottom edge yields 9,
	 * which is rejected.
	 */
	private void select(int x, int y) {
		
		int y_=y+1;
		int x_=x+1;

		// Moves the selection only to an in-range cell not flagged 111 while the game runs. The
		// old rectangle is invalidated before it moves and the new one after, so both cells
		// repaint.
		if(x<9 && y<9 && game.checkColorTiles(x_, y_, 111)==false &&
		endGame==false ){
			
			invalidate(selRect);
			
			indexX = Math.min(Math.max(x, 0), 9);
			indexY = Math.min(Math.max(y, 0), 9);
			
			game.setX(indexX);
			game.setY(indexY);
			
			getRect(indexX, indexY, selRect);
			invalidate(selRect);
		}
		
		// Runs whether or not the selection moved, so a touch on a flagged cell or on the edge
		// still opens the keypad for the current selection if that cell is not flagged 111.
		if(game.checkColorTiles(indexX+1, indexY+1, 111)==false && 
		endGame==false ){

			SoundManager soundManager = new SoundManager();
			soundManager.playClickSound(mContext);
			
			game.showKeypad(indexX,indexY);
			
		}
			
	}
	
	/**
	 * Clears the check state for a new round: the fragment gets -1 through checkCountError, and
	 * the step and error count go back to 0.
	 */
	public void resetCheckError(){
		
		game.checkCountError(-1);
		
		this.countError=0;
		this.indexLoop=0;
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Selects once a gesture, where it goes down. Returning true on ACTION_DOWN is what
		// delivers the rest of the gesture.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Pixels divide down to a cell: with 100-pixel cells, a touch at (250, 130) selects
			// column 2, row 1.
			select((int) (event.getX() / width),(int) (event.getY() / height));
			return true;
		case MotionEvent.ACTION_UP:
			return true;
		}
		
		return super.onTouchEvent(event);
	}
	
}
