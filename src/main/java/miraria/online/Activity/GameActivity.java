/*
 * Runs one game of a sliding-number puzzle, in either classic mode (timer counts up, score saved
 * per grid size) or arcade mode (countdown timer, score added across levels). onCreate reads the
 * mode and grid size from the launching intent and preferences, builds a grid of Square views
 * inside a TableLayout, and starts a one-second timer runnable whose posting is tied to the
 * activity lifecycle. Each touch slides the touched square into an adjacent empty cell, recolours
 * the neighbours, and checks for a win when the empty cell lands on the bottom-right position. A
 * win or an expired countdown stops the timer, shows a result dialog and may write a high score to
 * XML.
 */
package miraria.online.Activity;

import Others.XmlUtil;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import miraria.online.BO.HighScore;
import miraria.online.BO.HighScoreArcade;
import miraria.online.BO.Square;
import miraria.online.Common.CommonUtility;
import miraria.online.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class GameActivity extends Activity implements View.OnTouchListener {
    /**
     * Created by setTimer or setTimerCountDown; each run reposts itself on handler every 1000 ms,
     * so it keeps ticking until removeCallbacks is called.
     */
    private Runnable updateTimeTask;
    protected Handler handler;
    
    protected TextView tvTimer;
    protected TextView tvSquaresMovementsDesc; 
    protected TextView tvHSTitle;
    protected TextView tvHSDesc;
    
    protected FrameLayout frmLayoutGame;
    protected TableLayout tblLayout;
    
    protected Drawable squaresSkin;
    protected Drawable squaresSkinCorrectPosition;
    protected float factorySize;
    
    /**
     * Numerator of the classic score formula in getActualScoreClassic.
     */
    final int maxScore = 10000;
    
    protected int maxRow = 4;
    protected int maxCol = 4;
    
    final int minRow = 1;
    final int minCol = 1;
    
    /**
     * Square view ids are the row digits followed by the column digits, so the bottom-right cell
     * of the default 4x4 grid has id 44; getPreferences recomputes this for the real grid size.
     */
    protected int lastSquare = Integer.parseInt(maxRow + "" + maxCol);
    Date startTime;
    Date endTime;
    Date currentTime;
    
    protected boolean isClassicMode;
    protected int timeCountDown;
    protected int level;
    protected int score;
    protected String gameMode;
    protected int actualIndexArcade;
    protected int squareTextStyle;
    
    /**
     * Counts only moves that actually slid a square into the empty cell; it feeds both score
     * formulas and the on-screen counter.
     */
    protected int squaresMovements = 0;
    
    /**
     * Indexed from 1, so row 0 and column 0 are unused; createGrid fills it with 1..n-1 in reading
     * order and leaves the bottom-right cell at 0 for the empty square.
     */
    protected int[][] victoryGrid = new int[maxRow + 1][maxCol + 1];
    
    protected String gridSize = "";
    /**
     * Holds the starting numbers and grid size as "numbers_size", the same form that
     * getPreferences and createGrid parse from the challengeNumbers extra.
     */
    private String challengeNumbersMsg; 
    
    /**
     * Cleared on victory so onResume does not restart the timer after the game is over.
     */
    protected boolean timerCanResume = true;
    protected boolean isOnlineMode;
        
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game); 
                
        try
        {
        	
        	// The order matters: the mode must be known before preferences are read, the grid size
        	// must be set before initControls sizes text by column count, and the skin and text
        	// style must be loaded before createGrid builds squares with them.
        	getGameMode();
        	getPreferences();
        	initControls();
        	getSquaresSkinFromPreferences();
        	createGrid();
        	checkNumbersInCorrectPositionInit();
        	
        	// Both timer setups create updateTimeTask but do not post it; the first post happens
        	// in onStart and onResume.
        	if (isClassicMode)	        	
        		setTimer();
        	else        	
        		setTimerCountDown();   
        	
        	if (isClassicMode)
        		tvHSDesc.setText(getHighScore());        	
        	else
        	{
	        	// Arcade mode reuses the high-score labels to show the current level instead.
	        	tvHSTitle.setText("Level:");	        	
	        	tvHSDesc.setText(String.valueOf(level));	        	
        	}
	        	
        }
        catch (Exception ex)
        {
        	 // Any failure during setup, such as a missing intent extra or an unparsable grid
        	 // size, shows the message and closes the activity.
        	 CommonUtility.showToasterShort(this,ex.getMessage());
        	 finish();
        }              
    }
      
    @Override
	protected void onStart() {
		super.onStart();

		// Removing before posting keeps onStart and onResume, which both run when the activity
		// appears, from queueing the runnable twice.
		handler.removeCallbacks(updateTimeTask);
		handler.postDelayed(updateTimeTask, 1000);		
	}  
    
	@Override
	protected void onStop() {
		// Records when the activity left the screen, so a later score calculation measures up to
		// this point unless a victory overwrites it.
		endTime = new Date();
		
		super.onStop();
		handler.removeCallbacks(updateTimeTask);		
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		handler.removeCallbacks(updateTimeTask);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		handler.removeCallbacks(updateTimeTask);
		
		// After a win the timer stays stopped even when the activity comes back to the foreground.
		if (timerCanResume)
			handler.postDelayed(updateTimeTask, 1000);		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (handler != null)
			handler.removeCallbacks(updateTimeTask);
		
		// Setting handler to null after removal drops the reference once the activity is
		// destroyed.
		handler = null;
	}

	private int getActualScoreClassic()
    {
        // Elapsed milliseconds between start and end; wrapping them in a Date only carries the
        // number.
        Date elapsedTime = new Date((endTime.getTime() - startTime.getTime()));
        
        double factor = (double)elapsedTime.getTime() / 10000.0;
        
        // The result drops as time and moves grow: 60000 ms gives a factor of 6, and with 100
        // moves the score is (10000 - 100) / 6 = 1650.
        return (int)((maxScore - squaresMovements) / factor);        
    }
    
    private int getActualScoreArcade()
    {
        Date elapsedTime = new Date((endTime.getTime() - startTime.getTime()));
        
        // A fixed 4000 ms is taken off the elapsed time before it is compared with the countdown.
        long initTime = 4000;        
        long currentTime = (elapsedTime.getTime() - initTime);
        
        int totalInitTime = timeCountDown * 1000;        
        long totalTime = (totalInitTime - currentTime);
        
        // Remaining milliseconds minus moves: with a 120 s countdown, 34000 ms elapsed and 50
        // moves, currentTime is 30000, totalTime is 90000 and the score is 89950.
        return (int)(totalTime - (long)squaresMovements);      
    }
    
    private void writeHighScoreArcadeToXml(int actualScore, int actualLevel)
    {
        HighScoreArcade highScoreArcade = new HighScoreArcade();
        XmlUtil xmlUtil = new XmlUtil();
        
        highScoreArcade.setLevel(actualLevel);
        highScoreArcade.setValue(actualScore);
        highScoreArcade.setGameMode(gameMode);
        
        // XmlUtil takes a list, so the single result is wrapped in one.
        ArrayList<HighScoreArcade> highScores = new ArrayList<HighScoreArcade>();
        highScores.add(highScoreArcade);
        
        xmlUtil.writeHighScoreArcadeToXml(this, highScores);
    }
    
    private void writeHighScoreToXml(int actualScore, String actualTime, String actualSteps)
    {
        HighScore highScore = new HighScore();
        XmlUtil xmlUtil = new XmlUtil();
        
        // Grid size is stored in the same "RxC" form that getHighScore uses to build its file
        // name.
        highScore.setGridSize(maxRow + "x" + maxCol);
        highScore.setValue(actualScore);
        highScore.setTime(actualTime);
        highScore.setSteps(actualSteps);
        
        ArrayList<HighScore> highScores = new ArrayList<HighScore>();
        highScores.add(highScore);
        
        xmlUtil.writeHighScoreToXml(this, highScores);
    }

    
	@Override
	public boolean onTouch(View v,MotionEvent event) {
		Square square;
		String message = "";
		String title = "";
		String previousGame = "";
		String nextGame = "";
		int actualScore;
		boolean goToNextLevel = false;
		
		square = (Square)v;
		
		// The move happens first, so after it the touched square is the empty one when a slide
		// took place.
		moveSquare(square);
			
		// The board can only be solved with the empty cell at the bottom-right, and after a slide
		// that is where the touched square sits, so isVictory runs only when the touched square
		// has the last id.
		if (isLastSquare(square))
		{	
			if (isVictory())
			{				
				// Stops the clock and fixes endTime before any score is computed from it.
				timerCanResume = false;
				endTime = new Date();
				handler.removeCallbacks(updateTimeTask);
			
				if (isClassicMode)
				{
					actualScore = getActualScoreClassic();
					
					title = getString(R.string.WinMessage);
					message = getString(R.string.Time) + tvTimer.getText() + "\n" + 
				              getString(R.string.Steps) + squaresMovements + "\n" + getString(R.string.Score) + actualScore;
					nextGame = getString(R.string.NewGame);
					previousGame = getString(R.string.BackToMenu);
				}
				else
				{					
					actualScore = getActualScoreArcade();

					// The level index is compared with the last index of the Levels array: any
					// earlier level offers Continue, the last one ends the arcade run.
					if (actualIndexArcade != (getResources().getIntArray(R.array.Levels).length - 1))
					{					
						title = getString(R.string.ContinueMessage);
						nextGame = getString(R.string.Continue);	
						goToNextLevel = true;
					}
					else
					{
						title = getString(R.string.WinMessageArcade);					
						previousGame = getString(R.string.BackToMenu);
					}
					
					// Arcade scores accumulate: the total carried in through the intent's score
					// extra is added to this level's result.
					actualScore = score + actualScore;
										
					message = getString(R.string.Time) + tvTimer.getText() + "\n" + 
							  getString(R.string.Steps) + squaresMovements + "\n" + getString(R.string.TotalScore) + actualScore;
				}
				
				/*Classic*/
				if (isClassicMode)
				{
					// The share text includes challengeNumbersMsg so the same starting layout can
					// be sent as a challenge.
					CommonUtility.showGameDialogClassic(
		        			this,
		        			title,
		        			message,
		        			nextGame,
		        			previousGame,
		        			true,
		        			String.format(getString(R.string.shareMsgChallenge),tvTimer.getText(),squaresMovements,actualScore, challengeNumbersMsg)
		        			);
					
					// Classic mode writes a high-score entry on every win and lets XmlUtil decide
					// what is kept.
					writeHighScoreToXml(actualScore, tvTimer.getText().toString(), String.valueOf(squaresMovements));
				}	
				/*Arcade*/
				else
				{
					CommonUtility.showGameDialogArcade(
		        			this,
		        			title,
		        			message,
		        			nextGame,
		        			previousGame,
		        			true,
		        			actualIndexArcade,
		        			actualScore,
		        			gameMode
		        			);
					
					// When moving on to another level the running total is passed to the dialog,
					// and a score is written only at the end of the run.
					if (!goToNextLevel)					
						writeHighScoreArcadeToXml(actualScore,level);					
				}				
			}			
		}
		
		return true;
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not leave the game directly; it shows a confirmation dialog and consumes the
        // key.
        if(keyCode == KeyEvent.KEYCODE_BACK) {         
            CommonUtility.showGameDialog(this,
                    getString(R.string.GameDialogTitle),
                    getString(R.string.GameDialogContent),
                    getString(R.string.ExitDialogOK),
                    getString(R.string.ExitDialogKO),
                    isClassicMode);                 
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    public void getGameMode()
    {
		// Assumes the launching intent carries extras; a missing bundle throws, and onCreate then
		// closes the activity.
		isClassicMode = getIntent().getExtras().
						getBoolean("isClassicMode");
			
		if (!isClassicMode)
		{
			timeCountDown = getIntent().getExtras().
							getInt("timeCountDown");
		
			level = getIntent().getExtras().
							getInt("level");
		
			score = getIntent().getExtras().
							getInt("score");
			
			actualIndexArcade = getIntent().getExtras().
				getInt("actualIndexArcade");
			
			gameMode = getIntent().getExtras().
				getString("gameMode");
		}
    }
    
    public void getPreferences()
    {
    	if(isClassicMode)
    	{
    		// The grid size comes from the gridSize preference, falling back to "4x4".
    		gridSize = getSharedPreferences("gridSize", MODE_PRIVATE).getString("gridSize", "4x4" );
    		String newGridSize; 
    		
    		//challenge numbers
    		newGridSize = getIntent().getExtras().getString("challengeNumbers");

    		// A challenge string has the form "numbers_size", so the part after the underscore
    		// overrides the preference.
    		if(newGridSize != null)
    			gridSize = newGridSize.split("_")[1].toLowerCase();
    	}
		else	    	
		{
			gridSize = getIntent().getExtras().
							getString("gridSize");
		}
    	
    	// gridSize must be "RxC" with a lowercase x; for example "3x5" gives 3 rows and 5 columns.
    	maxRow = Integer.valueOf(gridSize.split("x")[0]);
    	maxCol = Integer.valueOf(gridSize.split("x")[1]);    	
    	
    	// Rebuilds the bottom-right id from the real size, for example 3 and 5 give 35.
    	lastSquare = Integer.parseInt(maxRow + "" + maxCol);
    	
		// Reallocated here because the field initializer used the default 4x4 size.
		victoryGrid = new int[maxRow + 1][maxCol + 1];
    }
    
    private String getHighScore()
    {
    	String highScoreFileName = "highscores_" + maxRow + "x" + maxCol + ".xml";
    	return new XmlUtil().getHighScoreFromXml(highScoreFileName, this);
    }
    
    private void initControls() 
    {
    	handler = new Handler();
    	tvTimer = (TextView)findViewById(R.id.tvTimer);
    	tvSquaresMovementsDesc = (TextView)findViewById(R.id.tvSquaresMovementsDesc);
    	tvHSTitle = (TextView)findViewById(R.id.tvHSTitle);
    	tvHSDesc = (TextView)findViewById(R.id.tvHSDesc);
    	
        frmLayoutGame = (FrameLayout)findViewById(R.id.frmGame); 
        tblLayout = new TableLayout(this);
        tblLayout.setLayoutParams(new TableLayout.LayoutParams(
                TableLayout.LayoutParams.FILL_PARENT,TableLayout.LayoutParams.FILL_PARENT));
                
        // Base text size shared by all squares, scaled down as the column count rises; getSquare
        // uses four fifths of it.
        factorySize = (float)((CommonUtility.getDisplayWidth(this)/maxCol)/CommonUtility.getFactorySize(CommonUtility.getDisplayWidth(this)));
    }
    
    private void getSquaresSkinFromPreferences()
    {
        String _squaresSkinColor;
        int _drawableId = 0;

        // Classic mode reads the skin from saved preferences, while arcade mode takes it from the
        // intent.
        if (isClassicMode)
        	_squaresSkinColor = CommonUtility.loadPreferences("skinSquaresColor", "black dark", this).toLowerCase();        
        else
        	_squaresSkinColor = getIntent().getExtras().getString("skinSquaresColor").toLowerCase();           
        
        // Skin names are compared in lower case; each known name picks both a square drawable and
        // a matching text style.
        if (_squaresSkinColor.contentEquals("blue dark"))
        {
            _drawableId = R.drawable.game_buttons_blue_dark;
            squareTextStyle = R.style.BlueDark;
        }
        else
        {
            if (_squaresSkinColor.contentEquals("black dark"))
            {
                _drawableId = R.drawable.game_buttons_black_dark;
                squareTextStyle = R.style.BlackDark;
            }
            else
            {
                if (_squaresSkinColor.contentEquals("purple dark"))
                {
                    _drawableId = R.drawable.game_buttons_purple_dark;
                    squareTextStyle = R.style.PurpleDark;
                }
                else
                {
                    if (_squaresSkinColor.contentEquals("blue light"))
                    {
                        _drawableId = R.drawable.game_buttons_blue_light;
                        squareTextStyle = R.style.BlueLight; 
                    }
                    else
                    {
                        if (_squaresSkinColor.contentEquals("green light"))
                        {
                            _drawableId = R.drawable.game_buttons_green_light;
                            squareTextStyle = R.style.GreenLight;
                        }
                        else
                        {
                            if (_squaresSkinColor.contentEquals("orange light"))
                            {
                                _drawableId = R.drawable.game_buttons_orange_light;
                                squareTextStyle = R.style.OrangeLight;
                            }
                            else
                            {
                                if (_squaresSkinColor.contentEquals("purple light"))
                                {
                                    _drawableId = R.drawable.game_buttons_purple_light;
                                    squareTextStyle = R.style.PurpleLight;     
                                }
                                else                            
                                {
                                    if (_squaresSkinColor.contentEquals("red light"))
                                    {
                                        _drawableId = R.drawable.game_buttons_red_light;
                                        squareTextStyle = R.style.RedLight;
                                    }
                                    else
                                    {
                                        if (_squaresSkinColor.contentEquals("yellow light"))
                                        {
                                            _drawableId = R.drawable.game_buttons_yellow_light;
                                            squareTextStyle = R.style.YellowLight;
                                        }                         
                                    }                                
                                }
                            }
                        }
                    }
                }
            }
        }
        
        // If no name matched, _drawableId is still 0 and the resource lookup fails, which the
        // catch in onCreate turns into a toast and a finish.
        squaresSkin = getResources().getDrawable(_drawableId);
        squaresSkinCorrectPosition = getResources().getDrawable(R.drawable.game_buttons_correct_position);
    }
    
    private void createGrid() 
    {  	
    	ArrayList<Integer> initialNumbers = new ArrayList<Integer>();
		
		//challenge numbers
		String challengeNumbers = getIntent().getExtras().getString("challengeNumbers");

		if(challengeNumbers != null)
		{
		    // Only the part before the underscore holds the comma-separated starting numbers.
		    String[] challengeNumbersArr = challengeNumbers.split("_")[0].split(",");
		    
		    for(int i=0;i<challengeNumbersArr.length;i++)
		        initialNumbers.add(Integer.parseInt(challengeNumbersArr[i]));
		}
		else		
			initialNumbers = CommonUtility.getRandomNumbers(maxRow*maxCol,this);
    	
        int index = 0;
        
        int counter = 1;
        
        for (int i = minRow; i <= maxRow; i++) 
        {
            TableRow tr = new TableRow(this);           
         
            for (int j = minCol; j <= maxCol; j++) 
            {
            	// Fills victoryGrid with 1, 2, 3... in reading order, stopping before the last
            	// cell so it stays 0.
            	if (counter < maxRow * maxCol)
            	{         		
            		victoryGrid[i][j] = counter;
            		counter++;
            	}
            	
            	// The final cell always gets the number n = rows * columns, which setEmptySquare
            	// then blanks, so the puzzle always starts with the empty cell at the
            	// bottom-right.
            	if (index==(maxRow*maxCol)-1)            				
            		tr.addView(getSquare(i, j, maxRow*maxCol));
            	else
            		tr.addView(getSquare(i, j, initialNumbers.get(index)));   
            	
                index++;                
            }
            
            tblLayout.addView(tr);
        }
                
        // Runs after all rows are added, because it finds the last square by id inside tblLayout.
        setEmptySquare();
        
        // Saved in the same "numbers_size" form that the challengeNumbers extra is parsed from.
        challengeNumbersMsg = CommonUtility.getNumbersCommaSeparated(initialNumbers) + "_" + gridSize;
        
        frmLayoutGame.addView(tblLayout);
    }
    
    private void setEmptySquare()
    {
    	Drawable emptySquare = getResources().getDrawable(R.drawable.game_button_empty);
        
        // A disabled view does not pass touches to its listener, so the empty cell cannot be
        // tapped directly.
        tblLayout.findViewById(lastSquare).setEnabled(false);
        ((Square)tblLayout.findViewById(lastSquare)).setIsEmptySquare(true);
        ((Square)tblLayout.findViewById(lastSquare)).setText("");
        ((Square)tblLayout.findViewById(lastSquare)).setBackgroundDrawable(emptySquare);        
    }
    
    private Square getSquare(int x, int y, int number) 
    {
        Square _square = new Square(this);

        // Squares share four fifths of the display width; on a 480-pixel screen with 4 columns
        // each is (480 - 96) / 4 = 96 wide.
        _square.setWidth((CommonUtility.getDisplayWidth(this)-(CommonUtility.getDisplayWidth(this)/5))/maxCol);
        _square.setCoord_X(x);
        _square.setCoord_Y(y);
        _square.setText("" + number);
        _square.setTextSize(TypedValue.COMPLEX_UNIT_DIP, factorySize - (factorySize/5));
        _square.setEnabled(true);
        // The id joins row and column digits, for example row 2, column 3 gives 23;
        // getSquaresToCheck and isVictory look squares up by the same rule.
        _square.setId(Integer.parseInt("" + x + y));
        _square.setBackgroundDrawable(squaresSkin);
        _square.setTextAppearance(this,squareTextStyle);
        _square.setIsEmptySquare(false);
        
        // Every square sends its touches to this activity's onTouch.
        _square.setOnTouchListener(this);

        return _square;
    }
    
    protected void checkNumbersInCorrectPositionInit()
    {
    	int index = 0;
    	
        for (int i = 1; i <= maxRow; i++) 
        {           
            for (int j = 1; j <= maxCol; j++) 
            {            	
            	index++;                
                
                Square _square = ((Square)tblLayout.findViewById(Integer.parseInt("" + i + j)));
                
                // Compares each label with its reading-order position: matches get the highlight
                // skin, the blank square gets the empty drawable, and all others get the normal
                // skin.
                if (_square.getText().toString().contentEquals(Integer.toString(index)))
                	_square.setBackgroundDrawable(squaresSkinCorrectPosition);
                else if (_square.getText().toString().contentEquals(""))
                	_square.setBackgroundDrawable(getResources().getDrawable(R.drawable.game_button_empty));
                else if (!_square.getText().toString().contentEquals(Integer.toString(index)) && 
                		 !_square.getText().toString().contentEquals(""))
                    _square.setBackgroundDrawable(squaresSkin);                
            }             
        }
    }
    
    private void checkActualNumbersInCorrectPosition(Square currentSquare)
    {    	    	
    	// Only the neighbours of the moved square are rechecked, since a move changes at most the
    	// cell that received the number.
    	ArrayList<Square> squares = getSquaresToCheck(currentSquare);
    	
        for (int i = 0; i <  squares.size(); i++) 
        {                          
            if (victoryGrid[(squares.get(i)).getCoord_X()][(squares.get(i)).getCoord_Y()] == Integer.parseInt((squares.get(i)).getText().toString()))
            	(squares.get(i)).setBackgroundDrawable(squaresSkinCorrectPosition);
            else if ((squares.get(i)).getText().toString().contentEquals(""))
            	(squares.get(i)).setBackgroundDrawable(getResources().getDrawable(R.drawable.game_button_empty));
            else if (victoryGrid[(squares.get(i)).getCoord_X()][(squares.get(i)).getCoord_Y()] != Integer.parseInt((squares.get(i)).getText().toString()) && 
            		 !(squares.get(i)).getText().toString().contentEquals(""))
               (squares.get(i)).setBackgroundDrawable(squaresSkin);
        }
    }
    
    public void moveSquare(Square currentSquare) 
    {
        Drawable buttonBackground = null;
        
        // Only orthogonal neighbours are considered, so a square can slide only into an adjacent
        // empty cell, never diagonally.
        ArrayList<Square> squares = getSquaresToCheck(currentSquare);

        for (int i = 0; i < squares.size(); i++) {
            if ((squares.get(i)).getIsEmptySquare()) {
            	// Kept before the swap because the empty neighbour's background is handed to the
            	// touched square afterwards.
            	buttonBackground = ((squares.get(i)).getBackground());
                
            	// the touched square and the empty neighbour swap text and background
            	switchSquareSetting((squares.get(i)),
            						currentSquare.getText(),
            						true,
            						false, 
            						currentSquare.getBackground());
            	
                // The touched square becomes the empty one: blank text, disabled and with the
                // empty background.
                switchSquareSetting(currentSquare,
						"",
						false,
						true, 
						buttonBackground);
                
                squaresMovements++;
                
                tvSquaresMovementsDesc.setText(String.valueOf(squaresMovements));
                
                // Runs after the swap, when the neighbour now holds the moved number.
                checkActualNumbersInCorrectPosition(currentSquare);
                
                // Only one cell is empty, so the search stops after the first match.
                break;
            }
        }
    }
    
    public boolean isLastSquare(Square currentSquare)
    {
    	// Compares by view id, which is the bottom-right cell's row and column digits.
    	return currentSquare.getId() == lastSquare;  	
    }

    private void switchSquareSetting(Square _square, 
    								 CharSequence text,
    								 boolean isEnabled,
    								 boolean isEmptySquare, 
    								 Drawable background) {

        _square.setEnabled(isEnabled);
        _square.setText(text);
        _square.setIsEmptySquare(isEmptySquare);
        _square.setBackgroundDrawable(background);
    }
    
    /**
     * Collects up to four neighbours in the order up, left, down, right; a corner such as 11 in a
     * 4x4 grid yields only 21 and 12, an edge cell yields three.
     */
    private ArrayList<Square> getSquaresToCheck(Square currentSquare)
    {
    	ArrayList<Square> squares = new ArrayList<Square>();
    	
        if (currentSquare.getCoord_X() - 1 >= minRow) 
        {
            int idRes = ((Integer.parseInt("" + (currentSquare.getCoord_X() - 1) + currentSquare.getCoord_Y())));
            squares.add((Square)tblLayout.findViewById(idRes));           
        }

        if (currentSquare.getCoord_Y() - 1 >= minCol) 
        {
            int idRes = ((Integer.parseInt(""+currentSquare.getCoord_X()+(currentSquare.getCoord_Y() - 1))));
            squares.add((Square)tblLayout.findViewById(idRes));           
        }

        if (currentSquare.getCoord_X() + 1 <= maxRow) 
        {
            int idRes = ((Integer.parseInt("" + (currentSquare.getCoord_X() + 1) + currentSquare.getCoord_Y())));
            squares.add((Square)tblLayout.findViewById(idRes));           
        }

        if (currentSquare.getCoord_Y() + 1 <= maxCol) 
        {
            int idRes = ((Integer.parseInt("" + currentSquare.getCoord_X() + (currentSquare.getCoord_Y() + 1))));
            squares.add((Square)tblLayout.findViewById(idRes));           
        }
        
        return  squares;
    }
     
    public boolean isVictory() 
    {
        int index = 0;
        int num = 1;
        
        try {
                        	
            for (int i = 1; i <= maxRow; i++) 
            {           
                for (int j = 1; j <= maxCol; j++) 
                {                
                    String actualValue = ((Square)findViewById(Integer.parseInt("" + i + j))).getText().toString();
                    
                    // The blank cell counts as the highest number, so a solved 2x2 board reads 1,
                    // 2, 3 and then 4 for the empty corner.
                    if (!actualValue.matches(""))
                    	index = Integer.parseInt(actualValue);                                       
                    else                     		
                    	index = maxRow * maxCol;
                    
                    // Returns at the first cell that is out of reading order.
                    if (index != num)
                    	return false;                                     
                    
                    num++;
                    // After a full pass index is 1, so the final check returns true; index stays 0
                    // only when the loop fails on its first cell.
                    index = 1;
                }             
            }
        }
        catch (Exception ex)
        {
        	 CommonUtility.showToasterShort(this,ex.getMessage());
        }       
        
        return index != 0;
    } 
    
    private void setTimerCountDown()
    {
    	currentTime = new Date(); 
        // Date normalizes seconds above 59 into minutes, so a countdown of 90 shows as 01:30.
        currentTime.setMinutes(0);
        currentTime.setSeconds(timeCountDown);        	
        
        tvTimer.setText(new SimpleDateFormat("mm:ss").format(currentTime));
    	
    	startTime = new Date();
    	
    	updateTimeTask = new Runnable() {
    		  
    		public void run() {		
    		    // Reposts before updating, so the tick continues every second until
    		    // removeCallbacks stops it.
    		    handler.postDelayed(this, 1000);
    		    updateTimeCountDown();
    		}
    	};
			
    }
    
    private void updateTimeCountDown()
    {
    	// Decrementing past zero seconds borrows from the minutes, so 01:00 becomes 00:59.
    	currentTime.setSeconds(currentTime.getSeconds() - 1);
    	
    	tvTimer.setText(new SimpleDateFormat("mm:ss").format(currentTime));
    		    	
    	// At 00:00 the level is lost: the timer stops and the dialog reports the total carried in
    	// from earlier levels.
    	if ((currentTime.getSeconds() == 0) && (currentTime.getMinutes() == 0))    	
    	{
    		endTime = new Date();
    		handler.removeCallbacks(updateTimeTask);
    			
    		CommonUtility.showGameDialogArcade(
				    this,    					
					getString(R.string.LoseMessage),
					getString(R.string.TotalScore) + score, 				
					getString(R.string.NewGame),
					getString(R.string.BackToMenu),
					false,
					actualIndexArcade,
					0,
					gameMode
					);
    		    		
    		// Only a total from earlier levels greater than zero is written as a high score.
    		if (score > 0)
    			writeHighScoreArcadeToXml(score, level);
    	}
    }
    
    private void setTimer()
    {
    	// Starts from zero minutes and seconds; the display shows only minutes and seconds.
    	currentTime = new Date(0); 
        currentTime.setMinutes(0);
        currentTime.setSeconds(0);
        
        tvTimer.setText(new SimpleDateFormat("mm:ss").format(currentTime));
    	
    	startTime = new Date();
    	
    	updateTimeTask = new Runnable() {
    		  
    		public void run() {		
    		    handler.postDelayed(this, 1000);
    		    updateTime();
    		}
    	};
			
    }
    
    private void updateTime()
    {
    	// Adding past 59 seconds carries into the minutes, so 00:59 becomes 01:00.
    	currentTime.setSeconds(currentTime.getSeconds() + 1);
    	
    	tvTimer.setText(new SimpleDateFormat("mm:ss").format(currentTime));    	
    }
        
}
